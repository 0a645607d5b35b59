package tk.selsalor.shield.compatibility;

/**
 * Worker part of a module, started and stopped by CompatibilityModule's enable and disable.
 */
public abstract class CompatibilityWorker {

    /**
     * Starts the worker
     */
    public abstract void startWorker();

    /**
     * Stops the worker
     */
    public abstract void stopWorker();
}
