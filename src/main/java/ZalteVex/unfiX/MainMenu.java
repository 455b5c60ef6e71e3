/*
 * Builds and runs a chest-style kit menu for a player's primary permission group. A command
 * listener opens the menu when a typed command matches an entry in a configured list. open() fills
 * a new inventory with border panes, two close buttons and one kit item, whose look depends on
 * whether the group has a kit and whether its cooldown has ended. The click listener finds the
 * menu by its title and cancels the click. It then closes the menu, opens a preview, or hands out
 * the kit and reopens the menu so the item shows its new state. All text, item settings and config
 * keys come from the static strings and constants tables, which the static initializer fills
 * before anything else runs.
 */
package ZalteVex.unfiX;

import com.earth2me.essentials.Kit;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainMenu implements Listener {

    /**
     * Table of indices, sizes and flags used across the class. It indexes strings, picks inventory
     * slots and, when compared with zero, stands in for booleans.
     */
    private static int[] constants;
    /**
     * Sized by constants[66] and filled at class load with config keys, placeholders and
     * replacement text; any slot initStrings does not assign stays null.
     */
    private static String[] strings;
    /**
     * Menu is shared by all players and replaced on every call to open, so it only holds the
     * inventory built last. ClickMenu recognises the menu by comparing a clicked inventory's title
     * with INVENTORY_NAME.
     */
    public static Inventory Menu; public static String INVENTORY_NAME;

    static {
        // Order matters: initStrings and color both index through constants, and the title is read
        // from strings, so constants must exist first.
        initConstants();
        initStrings();
        INVENTORY_NAME = color(strings[constants[0]]);
    }
    @EventHandler
    public void cmd(PlayerCommandPreprocessEvent e){
        // The command list is read from the config on every command event, so a reloaded config
        // takes effect without a restart.
        Iterator<String> iterator = order.getInstance().getConfig().getStringList(strings[constants[47]]).iterator();
        while (iterator.hasNext()) {
            String command = iterator.next();
            // A space is added to both sides so only whole command words match. With prefix P and
            // command kit, "Pkit" and "Pkit x" match, but "Pkits" does not.
            if ((e.getMessage() + " ").startsWith(strings[constants[48]] + command + " ")) {
                // constants[4] is one, so the command is cancelled and never reaches its normal
                // handler. The method returns after the first match, so the menu opens only once.
                e.setCancelled(constants[4] != 0); open(e.getPlayer()); return;
            }
        }
    }
    public static void open(Player player){
        // A new inventory is built for each call, and the player's entry in PreviewMenu.pages,
        // keyed by name, is reset to constants[0]. Bukkit needs the size constants[2] to be a
        // multiple of nine.
        Menu = Bukkit.createInventory(null, constants[2], INVENTORY_NAME); PreviewMenu.pages.put(player.getName(), constants[0]);
        // border slots filled with glass panes
        String group = order.getPerm().getPrimaryGroup(player); List<Integer> borderSlots = Arrays.asList(constants[0], constants[4], constants[6], constants[7], constants[8], constants[9], constants[10], constants[11], constants[12], constants[13], constants[14], constants[16], constants[18], constants[20], constants[22], constants[24], constants[1], constants[26], constants[27], constants[29], constants[31], constants[33]);
        // One pane instance is reused for every border slot. With the numeric STAINED_GLASS_PANE
        // material, the durability value picks the pane colour.
        ItemStack border = new ItemBuilder(new ItemStack(Material.STAINED_GLASS_PANE)).setDurability((short) constants[3]).setName(strings[constants[4]]).toItemStack();
        for (int i : borderSlots) Menu.setItem(i , border);
        // Placeholders are replaced line by line in the lore list taken from the config before it
        // is attached to the item.
        List<String> lore = order.getInstance().getConfig().getStringList(strings[constants[6]]); lore.replaceAll(s -> s.replace(strings[constants[49]], strings[constants[50]]));
        // The item type is looked up by the numeric material id stored in the config, and its
        // durability comes from a separate key.
        ItemStack back = new ItemBuilder(new ItemStack(Material.getMaterial(order.getInstance().getConfig().getInt(strings[constants[7]]))))
                .setDurability((short) order.getInstance().getConfig().getInt(strings[constants[8]]))
                .setName(order.getInstance().getConfig().getString(strings[constants[9]]).replace(strings[constants[10]], strings[constants[11]])).setLore(lore).toItemStack();
        // The same close item goes in two slots. ClickMenu matches it by display name, so either
        // slot closes the menu.
        Menu.setItem(constants[34], back); Menu.setItem(constants[35], back);
        // The group name is put into the lore so each group sees its own text. The available,
        // absent and cooldown items each read their own set of config keys.
        List<String> lore1 = order.getInstance().getConfig().getStringList(strings[constants[12]]); lore1.replaceAll(s -> s.replace(strings[constants[51]], strings[constants[52]]).replace(strings[constants[53]], group));
        ItemStack available = new ItemBuilder(new ItemStack(Material.getMaterial(order.getInstance().getConfig().getInt(strings[constants[13]]))))
                .setDurability((short) order.getInstance().getConfig().getInt(strings[constants[3]]))
                .setName(order.getInstance().getConfig().getString(strings[constants[15]]).replace(strings[constants[17]], strings[constants[19]]).replace(strings[constants[21]], group)).setLore(lore1).toItemStack();
        List<String> lore2 = order.getInstance().getConfig().getStringList(strings[constants[23]]); lore2.replaceAll(s -> s.replace(strings[constants[54]], strings[constants[55]]).replace(strings[constants[56]], group));
        ItemStack absent = new ItemBuilder(new ItemStack(Material.getMaterial(order.getInstance().getConfig().getInt(strings[constants[25]]))))
                .setDurability((short) order.getInstance().getConfig().getInt(strings[constants[14]]))
                .setName(order.getInstance().getConfig().getString(strings[constants[16]]).replace(strings[constants[28]], strings[constants[30]]).replace(strings[constants[32]], group)).setLore(lore2).toItemStack();
        List<String> lore3 = order.getInstance().getConfig().getStringList(strings[constants[5]]); lore3.replaceAll(s -> s.replace(strings[constants[57]], strings[constants[58]]).replace(strings[constants[59]], group));
        ItemStack inCoolDown = new ItemBuilder(new ItemStack(Material.getMaterial(order.getInstance().getConfig().getInt(strings[constants[36]]))))
                .setDurability((short) order.getInstance().getConfig().getInt(strings[constants[37]]))
                .setName(order.getInstance().getConfig().getString(strings[constants[38]]).replace(strings[constants[18]], strings[constants[20]]).replace(strings[constants[39]], group)).setLore(lore3).toItemStack();
        // Kits are looked up by the lowercased group, so group "VIP" maps to kit "vip". If there
        // is no such kit the slot shows absent. If there is one, a next-use value of 0 gives
        // available; any other value gives inCoolDown.
        try { Kit kit = new Kit(group.toLowerCase(), order.getEss()); Menu.setItem(constants[5], order.getKitItems().containsKey(group.toLowerCase()) ? ((kit.getNextUse(order.getEss().getUser(player)) == 0L) ? available : inCoolDown) : absent); }
        catch (Exception e) { e.printStackTrace(); player.openInventory(Menu); return; } player.openInventory(Menu);
    }
    @EventHandler
    public void ClickMenu(InventoryClickEvent e){
        // The cast assumes the clicker is a Player. The group is read before the inventory checks
        // below.
        Player player = (Player) e.getWhoClicked(); String group = order.getPerm().getPrimaryGroup(player);
        // The reference items are rebuilt from the config on every click. A clicked item counts as
        // one of them only if every type, durability, name and lore setting yields an item
        // identical to the one open placed.
        List<String> lore2 = order.getInstance().getConfig().getStringList(strings[constants[40]]); lore2.replaceAll(s -> s.replace(strings[constants[60]], strings[constants[61]]).replace(strings[constants[62]], group));
        ItemStack available = new ItemBuilder(new ItemStack(Material.getMaterial(order.getInstance().getConfig().getInt(strings[constants[41]]))))
                .setDurability((short) order.getInstance().getConfig().getInt(strings[constants[42]]))
                .setName(order.getInstance().getConfig().getString(strings[constants[43]]).replace(strings[constants[44]], strings[constants[45]]).replace(strings[constants[22]], group)).setLore(lore2).toItemStack();
        List<String> lore3 = order.getInstance().getConfig().getStringList(strings[constants[35]]); lore3.replaceAll(s -> s.replace(strings[constants[63]], strings[constants[64]]).replace(strings[constants[65]], group));
        ItemStack notPurchased = new ItemBuilder(new ItemStack(Material.getMaterial(order.getInstance().getConfig().getInt(strings[constants[24]]))))
                .setDurability((short) order.getInstance().getConfig().getInt(strings[constants[1]]))
                .setName(order.getInstance().getConfig().getString(strings[constants[26]]).replace(strings[constants[27]], strings[constants[29]]).replace(strings[constants[31]], group)).setLore(lore3).toItemStack();
        if (e.getInventory() == null) return;
        // Items that are null, air or unnamed are skipped by hasNullPointer. Any inventory whose
        // title equals INVENTORY_NAME is treated as this menu.
        if (!hasNullPointer(e.getCurrentItem()) && e.getInventory().getName().equals(INVENTORY_NAME)){
            // Every click inside the menu is cancelled, so no item can be taken or moved.
            e.setCancelled(constants[4] != 0);
            // The close button is matched by its configured display name with one placeholder
            // replaced. The item type is ignored, so both close slots work.
            if (e.getCurrentItem().getItemMeta().getDisplayName().equals(order.getInstance().getConfig().getString(strings[constants[33]]).replace(strings[constants[34]], strings[constants[2]]))) { e.getWhoClicked().closeInventory(); return; }
            // ItemStack.equals compares type, durability and meta, so any difference in name or
            // lore makes this fail.
            if (e.getCurrentItem().equals(available))
                if(e.getClick().isRightClick()) { PreviewMenu.open(player); return; }
                else if (e.getClick().isLeftClick()) {
                    try {
                        Kit check = new Kit(group.toLowerCase(), order.getEss());
                        // The permission is a configured prefix followed by the exact-case group
                        // name. Without it the menu closes and nothing is given.
                        if (player.hasPermission(strings[constants[46]] + group)) {
                            // Items are handed out first and then the cooldown is started.
                            // Reopening afterwards redraws the kit slot, which now shows the
                            // cooldown item.
                            check.expandItems(order.getEss().getUser(player));
                            check.setTime(order.getEss().getUser(player));
                            open(player);
                        } else player.closeInventory();
                    } catch(Exception ex) { ex.printStackTrace(); }
                    // The return is reached only on a left click of the available item, whether or
                    // not the kit was given.
                    return;
                }
            // An item matching notPurchased only supports preview. Left clicks on it do nothing.
            if (e.getCurrentItem().equals(notPurchased)) if(e.getClick().isRightClick()) PreviewMenu.open(player);
        }
    }
    /**
     * Turns the alternate colour-code character held in constants[1] into Bukkit's section-sign
     * codes.
     */
    private static String color(String i){ return ChatColor.translateAlternateColorCodes((char) constants[1],i); }
    /**
     * The key string is hashed with a MessageDigest and the digest is used as the secret key. The
     * Base64 text is decoded and decrypted in mode constants[6], which is 2, the value of
     * Cipher.DECRYPT_MODE. On any failure the stack trace is printed and null is returned.
     */
    private static String decryptAes(String encryptedText, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance(""); byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ""); Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKey); byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch(Exception e) { e.printStackTrace(); return null; }
    }
    /**
     * Serves as the loop condition in xorDecode.
     */
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }
    /**
     * Works like decryptAes, but cuts the digest to constants[12] bytes, since DES takes a short
     * fixed-length key.
     */
    private static String decryptDes(String encryptedText, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance(""); byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES"); cipher.init(constants[6], secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    /**
     * Each entry is stored at a scattered index taken from constants, so a slot's position in this
     * method says nothing about its index. Any decode that fails leaves null in its slot.
     */
    private static void initStrings() {
        MainMenu.strings = new String[constants[66]]; MainMenu.strings[constants[0]] = xorDecode("", "");
        MainMenu.strings[constants[4]] = decryptAes("", ""); MainMenu.strings[constants[6]] = xorDecode("", "");
        MainMenu.strings[constants[7]] = xorDecode("", ""); MainMenu.strings[constants[8]] = decryptAes("", "");
        MainMenu.strings[constants[9]] = xorDecode("", ""); MainMenu.strings[constants[10]] = xorDecode("", "");
        MainMenu.strings[constants[11]] = decryptAes("", ""); MainMenu.strings[constants[12]] = decryptAes("", "");
        MainMenu.strings[constants[13]] = decryptAes("", ""); MainMenu.strings[constants[3]] = decryptAes("", "");
        MainMenu.strings[constants[15]] = xorDecode("", ""); MainMenu.strings[constants[17]] = xorDecode("", "");
        MainMenu.strings[constants[19]] = decryptAes("", ""); MainMenu.strings[constants[21]] = decryptAes("", "");
        MainMenu.strings[constants[23]] = decryptAes("", ""); MainMenu.strings[constants[25]] = decryptDes("", "");
        MainMenu.strings[constants[14]] = decryptAes("", ""); MainMenu.strings[constants[16]] = decryptAes("", "");
        MainMenu.strings[constants[28]] = decryptDes("", ""); MainMenu.strings[constants[30]] = decryptDes("", "");
        MainMenu.strings[constants[32]] = decryptDes("", ""); MainMenu.strings[constants[5]] = decryptDes("", "");
        MainMenu.strings[constants[36]] = xorDecode("", ""); MainMenu.strings[constants[37]] = decryptDes("", "");
        MainMenu.strings[constants[38]] = xorDecode("", ""); MainMenu.strings[constants[18]] = xorDecode("", "");
        MainMenu.strings[constants[20]] = xorDecode("", ""); MainMenu.strings[constants[39]] = xorDecode("", "");
        MainMenu.strings[constants[40]] = xorDecode("", ""); MainMenu.strings[constants[41]] = xorDecode("", "");
        MainMenu.strings[constants[42]] = decryptDes("", ""); MainMenu.strings[constants[43]] = decryptDes("", "");
        MainMenu.strings[constants[44]] = decryptAes("", ""); MainMenu.strings[constants[45]] = xorDecode("", "");
        MainMenu.strings[constants[22]] = decryptAes("", ""); MainMenu.strings[constants[35]] = xorDecode("", "");
        MainMenu.strings[constants[24]] = decryptAes("", ""); MainMenu.strings[constants[1]] = decryptAes("", "");
        MainMenu.strings[constants[26]] = decryptDes("", ""); MainMenu.strings[constants[27]] = decryptAes("", "");
        MainMenu.strings[constants[29]] = decryptDes("", ""); MainMenu.strings[constants[31]] = decryptAes("", "");
        MainMenu.strings[constants[33]] = decryptDes("", ""); MainMenu.strings[constants[34]] = xorDecode("", "");
        MainMenu.strings[constants[2]] = decryptDes("", ""); MainMenu.strings[constants[46]] = xorDecode("", "");
        MainMenu.strings[constants[47]] = decryptDes("", ""); MainMenu.strings[constants[48]] = decryptDes("", "");
        MainMenu.strings[constants[49]] = xorDecode("", ""); MainMenu.strings[constants[50]] = xorDecode("", "");
        MainMenu.strings[constants[51]] = decryptDes("", ""); MainMenu.strings[constants[52]] = xorDecode("", "");
        MainMenu.strings[constants[53]] = decryptAes("", ""); MainMenu.strings[constants[54]] = decryptAes("", "");
        MainMenu.strings[constants[55]] = decryptAes("", ""); MainMenu.strings[constants[56]] = decryptAes("", "");
        MainMenu.strings[constants[57]] = decryptDes("", ""); MainMenu.strings[constants[58]] = decryptDes("", "");
        MainMenu.strings[constants[59]] = xorDecode("", ""); MainMenu.strings[constants[60]] = decryptAes("", "");
        MainMenu.strings[constants[61]] = xorDecode("", ""); MainMenu.strings[constants[62]] = xorDecode("", "");
        MainMenu.strings[constants[63]] = xorDecode("", "");
        MainMenu.strings[constants[64]] = decryptDes("", "");
        MainMenu.strings[constants[65]] = decryptDes("", "");
    }
    /**
     * There are 67 entries. Entries 4, 6 and 7 are the lengths of one-, two- and three-space
     * strings, so 1, 2 and 3. In the other expressions Java applies + and - first, then ^, then &.
     */
    private static void initConstants() {
        MainMenu.constants = new int[67];
        // -" ".length() is -1. Parentheses group each sum before the XOR, and the two XOR results
        // are then joined with &.
        constants[0] = (128 + 112 - 229 + 181 ^ 72 + 110 - 137 + 89) & (194 + 19 - 75 + 101 ^ 50 + 62 - 52 + 109 ^ (-" ".length()));
        constants[1] = 23 ^ 24 ^ (75 ^ 98);
        constants[2] = 56 ^ 21;
        constants[3] = 134 ^ 129 ^ (207 ^ 194);
        // This 1 is also read as true wherever the code tests constants[4] != 0.
        constants[4] = " ".length();
        constants[5] = (30 + 58 - -2 + 56 ^ 13 + 91 - 51 + 79);
        // This 2 also serves as the cipher mode in both decrypt methods.
        constants[6] = "  ".length();
        constants[7] = "   ".length();
        constants[8] = 71 ^ 53 ^ (48 ^ 70);
        constants[9] = 110 ^ 74 ^ (71 ^ 102);
        constants[10] = 54 ^ 100 ^ (217 ^ 141);
        constants[11] = 28 ^ 27;
        constants[12] = 207 ^ 199;
        constants[13] = 89 ^ 67 ^ (145 ^ 130);
        constants[14] = (140 + 148 - 169 + 36 ^ 15 + 94 - 18 + 47);
        constants[15] = 133 ^ 138 ^ (98 ^ 102);
        constants[16] = 140 ^ 166 ^ (112 ^ 72);
        constants[17] = 12 ^ 113 ^ (78 ^ 63);
        constants[18] = 124 ^ 72 ^ (80 ^ 126);
        constants[19] = (187 + 44 - 78 + 53 ^ 91 + 134 - 106 + 76);
        constants[20] = (160 + 100 - 100 + 5 ^ 33 + 39 - -67 + 51);
        constants[21] = 94 ^ 80;
        constants[22] = 7 ^ 97 ^ (0 ^ 69);
        constants[23] = 168 ^ 167;
        constants[24] = 12 ^ 41;
        constants[25] = 172 ^ 177 ^ (144 ^ 157);
        constants[26] = 121 ^ 94;
        constants[27] = 100 ^ 76;
        constants[28] = 4 ^ 23;
        constants[29] = 15 ^ 38;
        constants[30] = (15 + 122 - 35 + 63 ^ 160 + 69 - 123 + 71);
        constants[31] = 72 ^ 98;
        constants[32] = 193 ^ 163 ^ (113 ^ 6);
        constants[33] = " ".length() ^ (146 ^ 184);
        constants[34] = 114 ^ 94;
        constants[35] = 172 ^ 136;
        constants[36] = 255 ^ 148 ^ (241 ^ 141);
        constants[37] = 109 ^ 117;
        constants[38] = (69 + 110 - 83 + 48 ^ 23 + 81 - 56 + 89);
        constants[39] = 118 ^ 106;
        constants[40] = 78 ^ 107 ^ (121 ^ 65);
        constants[41] = 139 ^ 133 ^ (183 ^ 167);
        constants[42] = 12 ^ 19;
        constants[43] = (38 + 58 - 91 + 173 ^ 9 + 15 - 8 + 130);
        constants[44] = 177 ^ 144;
        constants[45] = 142 ^ 172;
        constants[46] = 188 ^ 146;
        constants[47] = (16 + 126 - 108 + 105 ^ 160 + 143 - 139 + 0);
        constants[48] = 16 ^ 87 ^ (63 ^ 72);
        constants[49] = 58 ^ 11;
        constants[50] = 35 ^ 56 ^ (173 ^ 132);
        constants[51] = 104 ^ 91;
        constants[52] = (37 + 97 - 131 + 144 ^ 26 + 32 - -93 + 16);
        constants[53] = 21 ^ 32;
        constants[54] = 117 ^ 67;
        constants[55] = 129 ^ 182;
        constants[56] = 99 ^ 91;
        constants[57] = 89 ^ 96;
        constants[58] = 17 ^ 43;
        constants[59] = 20 ^ 47;
        constants[60] = (138 + 65 - 125 + 100 ^ 81 + 6 - -25 + 30);
        constants[61] = 156 ^ 161;
        constants[62] = 156 ^ 166 ^ (13 ^ 9);
        constants[63] = (176 + 161 - 298 + 145 ^ 109 + 66 - 167 + 127);
        constants[64] = 112 ^ 48;
        constants[65] = 16 ^ 106 ^ (96 ^ 91);
        constants[66] = (188 + 12 - 28 + 60 ^ 35 + 69 - 78 + 144);
    }
    /**
     * A non-air item with a display name returns constants[0] != 0. Anything else, including null,
     * returns true, so ClickMenu skips it.
     */
    private boolean hasNullPointer(ItemStack object)  {
        if (object != null && object.getType() != Material.AIR && object.getItemMeta().getDisplayName() != null) return constants[0] != 0;
        return constants[4] != 0;
    }
    /**
     * The input is Base64-decoded first, then each character is XORed with the key character at
     * the same position, cycling through the key. With a three-character key, characters 0 to 4
     * use key characters 0, 1, 2, 0, 1.
     */
    private static String xorDecode(String inputText, final String Key) {
        inputText = new String(Base64.getDecoder().decode(inputText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder(); char[] chars = Key.toCharArray(); int index = constants[0];
        char[] charArray = inputText.toCharArray(); int size = charArray.length; int pointer = constants[0];
        while (isLessThan(pointer, size)) {
            char element = charArray[pointer]; builder.append((char) (element ^ chars[index % chars.length])); index ++; pointer ++;
        }
        // The result is built one character at a time, so its length always equals the decoded
        // input's length.
        return String.valueOf(builder);
    }
}
