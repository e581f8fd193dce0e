// Stand-in for the Minecraft server: an experience orb.
package org.bukkit.entity;

import org.bukkit.Location;

public class ExperienceOrb extends Entity {
    private int experience;

    public ExperienceOrb(EntityType type, Location location) {
        super(type, location);
    }

    public void setExperience(int value) {
        experience = value;
    }
}
