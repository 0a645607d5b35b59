/*
 * Marks a worker class with the module it belongs to and the kind of work it does. Runtime
 * retention keeps both readable through reflection.
 */
package tk.selsalor.shield.compatibility;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CompatibleModuleWorkerClass {

    Class<? extends CompatibilityModule> MASTER_MODULE_CLASS() default CompatibilityModule.class;
    CompatibilityWorkerType COMPATIBILITY_WORKER_TYPE() default CompatibilityWorkerType.CUSTOM;

    enum CompatibilityWorkerType {
        INVOKATION,
        EVENT,
        PACKET,
        CUSTOM,
        METHOD
    }
}
