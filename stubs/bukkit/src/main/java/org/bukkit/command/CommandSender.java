// Stand-in for Bukkit's CommandSender: a player or the console, who gets messages and has permissions.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();

    boolean hasPermission(String permission);
}
