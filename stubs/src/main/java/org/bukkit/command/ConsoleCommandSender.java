// Stand-in for the Bukkit API (see README.md): the console, which has every permission.
package org.bukkit.command;

import standin.Out;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) {
        Out.line("console", message);
    }

    public boolean hasPermission(String node) {
        return true;
    }

    public boolean isOp() {
        return true;
    }

    public String getName() {
        return "CONSOLE";
    }
}
