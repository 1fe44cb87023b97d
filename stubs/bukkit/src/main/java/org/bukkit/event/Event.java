// Stand-in for Bukkit's Event: something that happened, carried to the listeners of its handler list.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
