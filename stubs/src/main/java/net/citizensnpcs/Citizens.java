// Stand-in for the Citizens plug-in (see README.md), loaded by the host as the plug-in named
// Citizens from stubs/target/server-citizens.jar. "/npc NAME" makes an online player one of its
// NPCs: the entity gets the "NPC" metadata that Citizens gives its NPCs.
package net.citizensnpcs;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Citizens extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player npc = args.length == 1 ? getServer().getPlayer(args[0]) : null;
        if (npc == null) {
            return false;
        }
        npc.setMetadata("NPC", true);
        sender.sendMessage(npc.getName() + " is an NPC now");
        return true;
    }
}
