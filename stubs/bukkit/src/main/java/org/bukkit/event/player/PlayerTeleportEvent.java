// Stand-in for Bukkit's PlayerTeleportEvent: only the causes of a teleport, which the plug-in names.
package org.bukkit.event.player;

public class PlayerTeleportEvent {
    public enum TeleportCause { NETHER_PORTAL, PLUGIN }
}
