// Stand-in for the Bukkit API (see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityDamageEvent extends CancellableEvent {
    public enum DamageCause {
        BLOCK_EXPLOSION, CONTACT, CUSTOM, DROWNING, ENTITY_ATTACK, ENTITY_EXPLOSION, FALL, FALLING_BLOCK, FIRE,
        FIRE_TICK, LAVA, LIGHTNING, MAGIC, PROJECTILE, STARVATION, SUFFOCATION, SUICIDE, THORNS, VOID, WITHER
    }

    /**
     * No damage amount is kept, unlike Bukkit's event with getDamage and setDamage.
     */
    private final Entity entity;
    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }
}
