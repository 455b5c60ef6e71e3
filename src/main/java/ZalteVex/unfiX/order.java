/*
 * Runs as the main plugin class. On enable it stores itself in a static field, looks up the
 * Essentials plugin and a Vault permission provider, registers the MainMenu and PreviewMenu
 * listeners, binds cmd as the command executor, writes the default config, and builds a map from
 * each Essentials kit name to the item stacks that kit contains. Its static getters hand the
 * plugin, Essentials, the permission provider and that kit map to other classes, so the plugin and
 * Essentials come back null and the map empty until onEnable has run. A static initializer fills
 * an integer table and then three decoded strings: the Essentials plugin name, the command name
 * and the separator for kit lines.
 */
package ZalteVex.unfiX;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.Kit;
import com.earth2me.essentials.MetaItemStack;
import com.earth2me.essentials.textreader.IText;
import com.earth2me.essentials.textreader.SimpleTextInput;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.ess3.api.IItemDb;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class order extends JavaPlugin {
    private static Permission perms;
    private static Essentials ess;
    /**
     * Holds 0, 1, 2, 3 and 8 at indexes 0 to 4.
     */
    private static int[] constants;
    private static String[] strings;
    private static order plugin;
    /**
     * Maps each kit name to its parsed items. The map object is created once in the static block
     * and shared through getKitItems, so callers holding it see later loads.
     */
    private static HashMap<String, ArrayList<ItemStack>> kitItems;

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initConstants() {
        constants = new int[5];
        // Both XOR terms are 0x1D, so the mask clears every bit and the entry is 0.
        constants[0] = (0x66 ^ 0x7B) & ~(0x27 ^ 0x3A);
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        // 0x7c ^ 0x74 is 8, the DES key length in bytes.
        constants[4] = 0x7c ^ 0x74;
    }

    @Override
    public void onEnable() {
        // Set before anything else so that getInstance returns this plugin for the rest of
        // enabling.
        plugin = this;
        // getPlugin returns null when no plugin of that name is loaded, so ess stays null in that
        // case.
        ess = (Essentials) Bukkit.getPluginManager().getPlugin(strings[constants[0]]);
        setupPerm();
        Bukkit.getPluginManager().registerEvents(new MainMenu(), this);
        Bukkit.getPluginManager().registerEvents(new PreviewMenu(), this);
        getCommand(strings[constants[1]]).setExecutor(new cmd());
        saveDefaultConfig();
        // Runs last because it reads the kits through ess, which must already be set.
        loadAllKits();
    }

    @Override
    public void onDisable() {
    }

    static {
        // The constants must exist before initStrings runs, since it sizes and indexes its array
        // from them.
        initConstants();
        initStrings();
        perms = null;
        kitItems = new HashMap<>();
    }

    private boolean setupPerm() {
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if (rsp != null) {
            perms = rsp.getProvider();
        }
        // Returns true when a provider was registered and false otherwise; perms keeps its earlier
        // value when no registration exists.
        return perms != null ? (constants[1] != 0) : (constants[0] != 0);
    }

    public static order getInstance() {
        return plugin;
    }

    public static HashMap<String, ArrayList<ItemStack>> getKitItems() {
        return kitItems;
    }

    // Decrypts Base64 ciphertext using the digest of the given key as the secret key.
    private static String decryptWithDigest(String input, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance(
                    (""))
                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                    (""));

            Cipher c = Cipher.getInstance("");

            // Mode 2 is Cipher.DECRYPT_MODE.
            c.init(constants[2], secretKeySpec);

            byte[] bytes = c.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));

            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure prints the stack trace and falls through to return null for that string.
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[0]] = decryptWithDigest("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decodeXor("", "");
    }

    public static Permission getPerm() {
        return perms;
    }

    public static Essentials getEss() {
        return ess;
    }

    // Base64-decodes the input and XORs each character with the repeating key.
    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decodedUnobfuscatedBuilder = new StringBuilder();

        // The key index starts at 0 and wraps by modulo, so with a 3-character key the fourth
        // character is XORed with key[0].
        int decodedBuilderIndex = constants[0];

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

            // Keeps the first 8 bytes of the digest, since a DES key is 8 bytes.
            SecretKeySpec key1 = new SecretKeySpec(Arrays.copyOf(digestOfPassword, constants[4]), "DES");

            Cipher c = Cipher.getInstance("DES");

            c.init(constants[2], key1);

            byte[] bytes = c.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)));

            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadAllKits() {
        // getKeys(false) lists only the top-level kit names, not nested keys.
        Iterator<String> iterator = getEss().getKits().getKits().getKeys(constants[0] != 0).iterator();
        while (iterator.hasNext()) {
            String kitKey = iterator.next();
            // A fresh list per kit, filled by the lambda below. It is stored even if loading the
            // kit throws, so every kit name gets an entry, possibly empty.
            ArrayList<ItemStack> itemStackList = new ArrayList<>();

            try {
                Kit kit = new Kit(kitKey, getEss());
                IText input = new SimpleTextInput(kit.getItems());

                // Each kit line describes one item: token 0 is the item name, token 1 an optional
                // amount, and tokens from index 2 on are metadata.
                input.getLines().forEach(e -> {
                    String[] kitItem = e.split(strings[constants[2]]);

                    try {
                        IItemDb itemDb = getEss().getItemDb();
                        ItemStack item = itemDb.get(kitItem[constants[0]],
                                kitItem.length > constants[1] ? Integer.parseInt(kitItem[constants[1]]) : constants[1]);
                        if (item == null || item.getType() == Material.AIR) {
                            // Returns from the lambda only, so this line is skipped and the rest
                            // of the kit still loads.
                            return;
                        }

                        MetaItemStack stack = new MetaItemStack(item);
                        // For example, a line split into a name, "3" and one meta token yields a
                        // stack of 3 whose meta is parsed starting at token index 2.
                        if (kitItem.length > constants[2]) {
                            stack.parseStringMeta(null, constants[1] != 0, kitItem, constants[2], getEss());
                        }

                        itemStackList.add(stack.getItemStack());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // put replaces any earlier list for the same kit name when this method runs again,
            // while names no longer listed stay in the map.
            kitItems.put(kitKey, itemStackList);
        }
    }
}
