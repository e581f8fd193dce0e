// Stand-in for the Minecraft server: entity types, each with the class the stand-in creates for it.
package org.bukkit.entity;

public enum EntityType {
    EXPERIENCE_ORB(ExperienceOrb.class), FIREWORK(Firework.class), PLAYER(Player.class),
    HORSE(LivingEntity.class), COW(LivingEntity.class), PIG(LivingEntity.class), SHEEP(LivingEntity.class),
    CHICKEN(LivingEntity.class), ZOMBIE(LivingEntity.class), SKELETON(LivingEntity.class), CREEPER(LivingEntity.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}
