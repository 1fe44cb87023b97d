// Stand-in for Bukkit's HandlerList: the handlers registered for one event class, in priority order.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private record Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void register(Plugin plugin, Listener listener, Method method, EventPriority priority) {
        handlers.add(new Handler(plugin, listener, method, priority));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void unregister(Plugin plugin) {
        handlers.removeIf(h -> h.plugin == plugin);
    }

    /** Runs each handler whose parameter the event is an instance of; one that throws is logged and the others still run. */
    public void call(Event event, Logger logger) {
        for (Handler h : new ArrayList<>(handlers))
            if (h.method.getParameterTypes()[0].isInstance(event))
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException e) {
                    logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.method, e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
    }
}
