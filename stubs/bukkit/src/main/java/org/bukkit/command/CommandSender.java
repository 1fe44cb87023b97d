// Stand-in for Bukkit's CommandSender: a player or the console, who gets messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    String getName();
}
