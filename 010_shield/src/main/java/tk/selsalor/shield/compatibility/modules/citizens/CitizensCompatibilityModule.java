/*
 * Module for the Citizens plugin. Its name is the key used to look up that plugin, and it owns a
 * Citizens worker.
 */
package tk.selsalor.shield.compatibility.modules.citizens;

import tk.selsalor.shield.compatibility.CompatibilityModule;

public class CitizensCompatibilityModule extends CompatibilityModule {

    public CitizensCompatibilityModule() {
        super("Citizens", new CitizensCompatibilityWorker());
    }

    @Override
    public void onEnable() {

    }

    @Override
    public void onDisable() {

    }
}
