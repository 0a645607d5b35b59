// Stand-in for the Bukkit API (see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    /**
     * The damager is dropped; Bukkit keeps it for getDamager().
     */
    public EntityDamageByEntityEvent(Entity damager, Entity entity, DamageCause cause) {
        super(entity, cause);
    }
}
