/*
 * JUnit tests for a display-name plugin, run through HostDriver.run. Joins put players into a
 * group kept in players.yml, and chat lines are formatted by group. The /spp, /spn, /spr, /spg and
 * /spc commands edit groups, nicknames, settings and messages. Some tests write config.yml before
 * the run, and the file helper reads the plugin's files afterwards to check what was saved. The
 * expected strings echo the next scripted line as [console>], which shows where a command printed
 * nothing more.
 */
package me.SelroNix.SimplePlayDisplay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class DisplayTest {
    @TempDir
    File dir;

    /**
     * Reads a file from plugins/SimplePlayDisplay after a run. Files.readString throws if the file
     * is not there.
     */
    private String file(String name) throws Exception {
        return Files.readString(new File(dir, "plugins/SimplePlayDisplay/" + name).toPath());
    }

    @Test
    void joinPutsNewPlayersIntoThePlayerGroupAndSetsNames() throws Exception {
        // The long name has seventeen letters. The check reads from the quit, so it covers the
        // rejoin.
        String out = HostDriver.run(dir, "join Steve", "join LongNameOfSixteen", "quit LongNameOfSixteen", "join LongNameOfSixteen");
        assertTrue(after(out, "join Steve").startsWith("[Steve] display name Steve\n[broadcast] §e§rSteve §ajoined the game\n"));
        assertTrue(file("players.yml").contains("  Steve:\n    group: player\n    nick: Steve\n"));
        // The list name is cut to 16 characters: §f takes two, and LongNameOfSixt fills the other
        // fourteen.
        assertTrue(after(out, "quit LongNameOfSixteen").contains("[LongNameOfSixteen] list name §fLongNameOfSixt\n[LongNameOfSixteen] display name LongNameOfSixteen\n"));
    }

    @Test
    void chatIsFormattedByGroupAndColoursNeedThePermission() throws Exception {
        // Steve chats once without and once with sp.colors. Then Alex, opped before joining, moves
        // him into a group named nogroup.
        String out = HostDriver.run(dir, "join Steve", "Steve hello &cworld", "perm Steve sp.colors", "Steve hello &cworld & more",
                "op Alex", "join Alex", "Alex /spp Steve nogroup", "Steve hi");
        // Without the permission, &c is left as typed, and the line takes the player group's
        // prefix and colours.
        assertTrue(after(out, "Steve hello &cworld").startsWith("[Steve] list name §fSteve\n[chat] [player]§r Steve§r: §fhello &cworld\n"));
        // With the permission, &c becomes §c, the lone & stays, and the first letter is
        // capitalised.
        assertTrue(after(out, "Steve hello &cworld & more").startsWith("[Steve] list name §fSteve\n[chat] [player]§r Steve§r: §fHello §cworld & more\n"));
        // A group with no settings gets a notice to the player instead of a formatted line, and no
        // SEVERE log line appears.
        assertTrue(after(out, "Steve hi").startsWith("[to Steve] §3You are in an invalid group! no formatting is to be applied!"));
        assertFalse(after(out, "Steve hi").contains("SEVERE"));
    }

    @Test
    void leaveAndDeathMessagesComeFromTheConfig() throws Exception {
        // Each damage cause is paired with the death broadcast expected for it.
        String[][] deaths = {{"BLOCK_EXPLOSION", "exploded to death"}, {"CONTACT", "tried to tickle a cactus"}, {"CUSTOM", "customed"},
            {"DROWNING", "tried to be a fish, but failed"}, {"ENTITY_ATTACK", "was attacked until dead"},
            {"ENTITY_EXPLOSION", "exploded while trying to flirt with a creeper"}, {"FALL", "forgot his parachute"},
            {"FALLING_BLOCK", "got squashed by a cube"}, {"FIRE", "isn't immune to fire"},
            {"FIRE_TICK", "caught on fire and decided not to put himself out"}, {"LAVA", "turned into magma"},
            {"LIGHTNING", "got Struck by Lightning to death"}, {"MAGIC", "got dead by potions"}, {"PROJECTILE", "was brutally executed by arrow"},
            {"STARVATION", "tried to fast for too long"}, {"SUFFOCATION", "tried to become a ghost and live in a wall"},
            {"SUICIDE", "was rather depressed anyways"}, {"THORNS", "got thorned"}, {"VOID", "dug a little to deep"},
            {"WITHER", "got pooped on by a wither"}};
        // Steve takes 20 damage of each cause and respawns before the next, then quits.
        List<String> lines = new ArrayList<>(List.of("join Steve"));
        for (String[] d : deaths) {
            lines.add("damage Steve " + d[0] + " 20");
            lines.add("respawn Steve");
        }
        lines.add("quit Steve");
        // mkdirs creates the plugin folder first, because writeString does not create missing
        // folders. The file set here holds only a leave message.
        new File(dir, "plugins/SimplePlayDisplay").mkdirs();
        Files.writeString(new File(dir, "plugins/SimplePlayDisplay/config.yml").toPath(), "LeaveMessage: '&7[name] left R&&D & went home'\n");
        String out = HostDriver.run(dir, lines.toArray(new String[0]));
        for (String[] d : deaths) {
            assertTrue(after(out, "damage Steve " + d[0] + " 20").contains("[broadcast] Steve " + d[1] + "\n"), d[0]);
        }
        // &7 turns into §7, the doubled && collapses to one &, and [name] becomes Steve, while the
        // & before "went" is left alone.
        assertTrue(after(out, "quit Steve").startsWith("[broadcast] §7Steve left R&D & went home\n"));
    }

    @Test
    void playerNickAndReloadCommands() throws Exception {
        // Steve is opped before joining. Alex is not, and he serves as the target and as the
        // unpermitted sender.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "join Alex", "Steve /spp", "Steve /spp Alex", "Steve /spp Alex vip",
                "Steve /spp Nobody vip", "Steve /spp a b c", "Alex /spp Steve vip", "Steve /spn &bStevie", "Steve /spn", "Steve /spn &aAl Alex",
                "Steve /spn x Nobody", "Alex /spn x Steve", "Alex /spr", "Steve /spr");
        // /spp with 0, 1, 2 and 3 arguments gives, in turn, the usage, "not enough", the change
        // and "too many"; an offline target is refused.
        assertTrue(after(out, "Steve /spp").startsWith("[to Steve] §3Try /spp <player> <new group>"));
        assertTrue(after(out, "Steve /spp Alex").startsWith("[to Steve] §3Not enough arguments! Try /spp Alex <new group>"));
        assertTrue(after(out, "Steve /spp Alex vip").startsWith("[to Steve] §8Alex's group was set to §7vip"));
        assertTrue(after(out, "Steve /spp Nobody vip").startsWith("[to Steve] §3That player is not online right now!"));
        assertTrue(after(out, "Steve /spp a b c").startsWith("[to Steve] §3That is to many argumants!"));
        assertTrue(after(out, "Alex /spp Steve vip").startsWith("[to Alex] §eYou do not have the correct permission to set a players group."));
        // &b becomes §b. The display name ends with §r, and the reply puts §r before the nickname.
        assertTrue(after(out, "Steve /spn &bStevie").startsWith("[Steve] display name §bStevie§r\n[to Steve] §8your nickname is now: §r§bStevie"));
        assertTrue(after(out, "Steve /spn").startsWith("[to Steve] §8your nickname is: §r§bStevie"));
        // With a nickname and a player name, the target gets the new display name and a note, and
        // the sender a confirmation. Here the display name has no trailing §r, unlike Steve's own.
        assertTrue(after(out, "Steve /spn &aAl Alex").startsWith("[Alex] display name §aAl\n[to Alex] §8your nickname is now: §r§aAl\n[to Steve] §8Alex's nickname is now: §r§aAl"));
        assertTrue(after(out, "Steve /spn x Nobody").startsWith("[to Steve] §3That player is not online right now!"));
        assertTrue(after(out, "Alex /spn x Steve").startsWith("[to Alex] §eYou do not have the correct permission to set a nickname."));
        assertTrue(after(out, "Alex /spr").startsWith("[to Alex] §eYou do not have the correct permission to reload the configs."));
        // Reload reports the config file and players.yml separately, in that order.
        assertTrue(after(out, "Steve /spr").startsWith("[to Steve] §8Reloading Config file...\n[to Steve] §8Config reloaded!\n[to Steve] §8Reloading Players.yml\n[to Steve] §8Players.yml reloaded!"));
        // players.yml stores the nickname with the § code already converted.
        assertTrue(file("players.yml").contains("nick: §aAl"));
    }

    @Test
    void groupsAreAddedListedChangedAndRemoved() throws Exception {
        // A group is added twice, listed, changed in several settings, given an unknown setting,
        // removed twice and listed again.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "Steve /spg", "Steve /spg add vip", "Steve /spg add vip", "Steve /spg list",
                "Steve /spg change vip", "Steve /spg change vip prefix", "Steve /spg change vip prefix &6[VIP]", "Steve /spg change vip defaultchatcolor &e",
                "Steve /spg change player defaulttabcolor &c", "Steve /spg change vip colour &1", "Steve /spg remove vip", "Steve /spg remove vip", "Steve /spg list");
        assertTrue(after(out, "Steve /spg").startsWith("[to Steve] §3Try /spg <add,remove,change,list>"));
        // Adding vip twice puts the second echo between the success line and the duplicate notice.
        assertTrue(after(out, "Steve /spg add vip").startsWith("[to Steve] §8Added group §7vip\n[console>] Steve /spg add vip\n[to Steve] that group is already set!"));
        assertTrue(after(out, "Steve /spg list").startsWith("[to Steve] §8The current groups are: §7player§8, §7vip"));
        assertTrue(after(out, "Steve /spg change vip").startsWith("[to Steve] §3Try /spg change vip <setting> <new value>"));
        // A setting named without a value shows its current value, here the default prefix text.
        assertTrue(after(out, "Steve /spg change vip prefix").startsWith("[to Steve] §8The current §7prefix§8 setting for group §7vip§8 is: §r[add prefix]"));
        assertTrue(after(out, "Steve /spg change vip prefix &6[VIP]").startsWith("[to Steve] §8prefix for group §7vip§8 was set to: §r§6[VIP]"));
        assertTrue(after(out, "Steve /spg change vip defaultchatcolor &e").startsWith("[to Steve] §8defaultchatcolor for group §7vip§8 was set to: §r§e"));
        // Changing the player group's tab colour updates Steve's list name at once, since he is in
        // that group.
        assertTrue(after(out, "Steve /spg change player defaulttabcolor &c").startsWith("[to Steve] §8defaulttabcolor for group §7player§8 was set to: §r§c\n[Steve] list name §cSteve"));
        // An unknown setting name is rejected with this message.
        assertTrue(after(out, "Steve /spg change vip colour &1").startsWith("[to Steve] §8Invalind setting for group: §7vip"));
        // Removing twice: the second echo sits between the removal and the "does not exist"
        // notice.
        assertTrue(after(out, "Steve /spg remove vip").startsWith("[to Steve] §8Removed group §7vip\n[console>] Steve /spg remove vip\n[to Steve] that group does not exist!"));
        // lastIndexOf reads the final list, where only player is left.
        assertTrue(out.substring(out.lastIndexOf("Steve /spg list")).contains("[to Steve] §8The current groups are: §7player\n"));
    }

    @Test
    void configCommandShowsAndSavesTheMessages() throws Exception {
        // Each /spc form is run with and without a value: for join, for leave, for one death cause
        // and for all.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "Steve /spc", "Steve /spc join", "Steve /spc join Hello &a[name]",
                "Steve /spc leave Bye [name]", "Steve /spc leave", "Steve /spc death fall [name] fell", "Steve /spc death fall", "Steve /spc death all",
                "Steve /spc death all x", "Steve /spc death gravity", "Steve /spc other");
        assertTrue(after(out, "Steve /spc").startsWith("[to Steve] §3Not enough arguments! Try: /spc join/leave/death [args]\n[to Steve] /spc <join|leave|death> [message]"));
        assertTrue(after(out, "Steve /spc join").startsWith("[to Steve] §8The current §7JOIN §8message is: §r§e[dname] §ajoined the game"));
        // The message comes back with a space after its last word, and that space is saved to the
        // file too.
        assertTrue(after(out, "Steve /spc join Hello &a[name]").startsWith("[to Steve] §8Join message set to: §rHello §a[name] "));
        assertTrue(after(out, "Steve /spc leave").startsWith("[to Steve] §8The current §7LEAVE §8 message is: §rBye [name] "));
        assertTrue(after(out, "Steve /spc death fall [name] fell").startsWith("[to Steve] §8Death message for §7fall§8 was set to: §r[name] fell "));
        assertTrue(after(out, "Steve /spc death fall").startsWith("[to Steve] §8The current death message for §7fall§8 is: §r[name] fell "));
        // "death all" lists each cause under a lowercased name without underscores, starting with
        // blockexplosion.
        assertTrue(after(out, "Steve /spc death all").startsWith("[to Steve] §7blockexplosion§8: §r[name] exploded to death\n"));
        // Giving "all" a value is refused.
        assertTrue(after(out, "Steve /spc death all x").startsWith("[to Steve] §8To prevent mass raging"));
        // A cause that is not a death cause is refused.
        assertTrue(after(out, "Steve /spc death gravity").startsWith("[to Steve] §8That is not a way to die."));
        assertTrue(after(out, "Steve /spc other").startsWith("[to Steve] §3You did something wrong! Try /spc <join,leave,death>"));
        String config = file("config.yml");
        // config.yml keeps the & codes unconverted, unlike the § codes shown in chat.
        assertTrue(config.contains("JoinMessage: 'Hello &a[name] '") && config.contains("LeaveMessage: 'Bye [name] '") && config.contains("fall: '[name] fell '"), config);
    }
}
