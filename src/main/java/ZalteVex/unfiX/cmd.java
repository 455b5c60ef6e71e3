/*
 * Handles the plugin's command by opening the MainMenu inventory, either for the player who ran it
 * or, from the console, for the player named in the first argument. A static initializer fills the
 * integer table first and then the message table, because initMessages sizes and indexes its array
 * from the integer table. The two private decoders turn stored Base64 text into the three replies
 * sent when the argument is missing, the player is not found, or the player is offline.
 */
package ZalteVex.unfiX;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cmd implements CommandExecutor {
    /**
     * Holds 1, 0, 2, 3 and 8 at indexes 0 to 4; these serve as array indexes, the boolean result,
     * the cipher mode and the key length.
     */
    private static int[] constants;

    /**
     * Reply texts: index 0 for a missing argument, 1 for an unknown player, 2 for an offline
     * player.
     */
    private static String[] messages;

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = " ".length();
        // Both XOR terms equal 0x30, so the mask clears every bit and the entry is 0.
        constants[1] = (0x55 ^ 0x65) & ~(0xbc ^ 0x8c);
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        // 0x7b ^ 0x11 is 0x6a and 0x4f ^ 0x2d is 0x62, which XOR to 8, the byte length of a DES
        // key.
        constants[4] = 0x7b ^ 0x11 ^ (0x4f ^ 0x2d);
    }

    // Base64-decodes the input and XORs each character with the repeating key.
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decodedUnobfuscatedBuilder = new StringBuilder();

        // The key position starts at 0 and advances once per character, and the modulo wraps it
        // around the key.
        int decodedBuilderIndex = constants[1];

        char[] decodedUnobfuscatedArray = input.toCharArray();

        char[] keyCharArray = key.toCharArray();

        for (int decodedArrayIndex = decodedBuilderIndex, decodedArrayLength = decodedUnobfuscatedArray.length; isLessThan(decodedArrayIndex, decodedArrayLength); decodedArrayIndex++) {

            char encryptedChar = decodedUnobfuscatedArray[decodedArrayIndex];

            decodedUnobfuscatedBuilder.append((char) (encryptedChar ^ (keyCharArray)[decodedBuilderIndex % keyCharArray.length]));

            decodedBuilderIndex++;
        }

        return String.valueOf(decodedUnobfuscatedBuilder);
    }

    // Decrypts Base64 DES ciphertext with a key derived from the digest of the given key.
    private static String decryptDes(String input, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");

            byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));

            // The digest is cut to its first 8 bytes because DES takes exactly an 8-byte key.
            SecretKeySpec key1 = new SecretKeySpec(Arrays.copyOf(digestOfPassword, constants[4]), "DES");

            Cipher c = Cipher.getInstance("DES");

            // Mode 2 is Cipher.DECRYPT_MODE.
            c.init(constants[2], key1);

            byte[] bytes = c.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));

            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure prints the stack trace and falls through to return null, which leaves
            // that message slot null.
            e.printStackTrace();
        }
        return null;
    }

    static {
        initConstants();
        initMessages();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A player sender always opens their own menu, and any arguments are ignored.
        if (sender instanceof Player) {
            MainMenu.open((Player) sender);
            // constants[0] is 1, so every branch returns true and Bukkit never shows the command's
            // usage text.
            return constants[0] != 0;
        }

        if (args.length == 0) {
            sender.sendMessage(messages[constants[1]]);
            return constants[0] != 0;
        }

        // Only args[0] is read, and any further arguments are ignored.
        Player target = Bukkit.getPlayer(args[constants[1]]);


        if (target == null) {
            sender.sendMessage(messages[constants[0]]);
            return constants[0] != 0;
        }

        if (!target.isOnline()) {
            sender.sendMessage(messages[constants[2]]);
            return constants[0] != 0;
        }

        MainMenu.open(target);

        return constants[0] != 0;
    }

    private static void initMessages() {
        // Three slots, matching the indexes 0, 1 and 2 that onCommand reads.
        messages = new String[constants[3]];
        messages[constants[1]] = decryptDes("", "");
        messages[constants[0]] = decodeXor("", "");
        messages[constants[2]] = decryptDes("", "");
    }
}
