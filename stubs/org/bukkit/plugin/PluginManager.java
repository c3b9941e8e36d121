// Stand-in for the Bukkit API (not served here): finds @EventHandler methods and hands each event to them, LOWEST to MONITOR.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(EventHandler annotation, Listener listener, Method method) {}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation != null && method.getParameterCount() == 1) handlers.add(new Handler(annotation, listener, method));
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
	}

	// A handler that throws is reported, and the others still run.
	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}
}
