// Stand-in for Bukkit's ChatColor: the formatting codes the plug-in uses, written as their § code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), RED('c'), LIGHT_PURPLE('d'), GREEN('a'), BOLD('l'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
