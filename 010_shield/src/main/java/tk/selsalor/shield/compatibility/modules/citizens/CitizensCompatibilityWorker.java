/*
 * Worker for the Citizens module, tagged through the annotation as a method-type worker. It has no
 * start or stop work and offers an NPC check.
 */
package tk.selsalor.shield.compatibility.modules.citizens;

import org.bukkit.entity.Entity;

import tk.selsalor.shield.compatibility.CompatibilityWorker;
import tk.selsalor.shield.compatibility.CompatibleModuleWorkerClass;

@CompatibleModuleWorkerClass(MASTER_MODULE_CLASS = CitizensCompatibilityModule.class, COMPATIBILITY_WORKER_TYPE = CompatibleModuleWorkerClass.CompatibilityWorkerType.METHOD)
public class CitizensCompatibilityWorker extends CompatibilityWorker {

    @Override
    public void startWorker() {
    }

    @Override
    public void stopWorker() {

    }

    /**
     * True when the entity carries any metadata under the key NPC, whichever plugin set it.
     */
    public boolean isCitizensNPC(Entity entity) {
        if (entity.hasMetadata("NPC")) {
            return true;
        }
        return false;
    }
}
