// Stand-in for Bukkit's ConsoleCommandSender: the server console, whose messages go to the log.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.getLogger().info(message);
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String m : messages)
            sendMessage(m);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
