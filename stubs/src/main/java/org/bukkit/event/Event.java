// Stand-in for the Minecraft server: the base of every event that plugins listen to.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
