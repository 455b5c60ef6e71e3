// Stand-in for Essentials' Kit: a kit of kits.yml (items: lines "<item> [amount] [name:..] [lore:..|..]",
// delay: seconds between uses, negative for one use), given to users with a cooldown kept per user.
package com.earth2me.essentials;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Kit {
    private final String name;
    private final Essentials ess;

    public Kit(String name, Essentials ess) {
        this.name = name;
        this.ess = ess;
    }

    private ConfigurationSection section() throws Exception {
        ConfigurationSection section = ess.getKits().getKits().getConfigurationSection(name);
        if (section == null) {
            throw new Exception("No kit named " + name);
        }
        return section;
    }

    public List<String> getItems() throws Exception {
        return section().getStringList("items");
    }

    // 0 when the kit may be used now, -1 when never again, else the time of the next use in milliseconds.
    public long getNextUse(User user) throws Exception {
        int delay = section().getInt("delay");
        Long lastUse = user.getKitTimestamp(name);
        if (lastUse == null) {
            return 0;
        }
        if (delay < 0) {
            return -1;
        }
        long nextUse = lastUse + delay * 1000L;
        return nextUse <= System.currentTimeMillis() ? 0 : nextUse;
    }

    public void expandItems(User user) throws Exception {
        for (String line : getItems()) {
            String[] parts = line.split(" ");
            MetaItemStack stack = new MetaItemStack(ess.getItemDb().get(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 1));
            stack.parseStringMeta(null, true, parts, 2, ess);
            user.getBase().give(stack.getItemStack());
        }
    }

    public void setTime(User user) {
        user.setKitTimestamp(name, System.currentTimeMillis());
    }
}
