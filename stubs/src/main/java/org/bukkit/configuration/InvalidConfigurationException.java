// Stand-in for the Bukkit API (see README.md).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    /**
     * Only this constructor is declared; Bukkit also offers message constructors.
     */
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
