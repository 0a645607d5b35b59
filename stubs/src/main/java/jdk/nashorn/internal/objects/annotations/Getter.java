// Stand-in for the JDK 8 internal annotation that 010_shield puts on its getters (see README.md):
// Java 17 no longer has it. It marks a method and does nothing else.
package jdk.nashorn.internal.objects.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Getter {
}
