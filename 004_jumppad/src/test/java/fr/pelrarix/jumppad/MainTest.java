/*
 * JUnit tests for a jump pad. Blocks are placed with setblock, a player moves across them, and the
 * transcript from HostDriver.run is checked for the launch and for fall-damage handling. Other
 * tests cover the /jumppad command's help, info and reload behind permissions. They also cover how
 * config.yml and lang.yml in plugins/JumpPad are written and kept across runs.
 */
package fr.pelrarix.jumppad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class MainTest {
    @TempDir
    File dir;

    @Test
    void padLaunchesAndSparesTheNextFall() throws Exception {
        // The pad at 5,5 stands on redstone over obsidian. The one at 8,8 has no obsidian under
        // its redstone and must not launch.
        String out = HostDriver.run(dir, "setblock 5 64 5 GOLD_PLATE", "setblock 5 63 5 REDSTONE_BLOCK", "setblock 5 62 5 OBSIDIAN",
                "setblock 8 64 8 GOLD_PLATE", "setblock 8 63 8 REDSTONE_BLOCK", "join Steve", "move Steve 8.5 64 8.5", "move Steve 8.5 64 8.6",
                "move Steve 5.5 64 5.5", "move Steve 5.5 64 5.6", "damage Steve FALL 5", "damage Steve FALL 4");
        assertFalse(after(out, "move Steve 8.5 64 8.6").startsWith("[Steve] velocity"));
        // Stepping onto the 5,5 plate does not launch at once; the next move while on it does.
        assertFalse(after(out, "move Steve 5.5 64 5.5").startsWith("[Steve] velocity"));
        // The launch's y of 1.0 and z of 3.0 line up with the Power LocY: 1 and Power Multiply: 3
        // that /jumppad info shows.
        assertTrue(after(out, "move Steve 5.5 64 5.6").startsWith("[Steve] velocity 0.0,1.0,3.0\n[Steve] sound FIREWORK_LAUNCH 1.0 1.0\n[Steve] effect MOBSPAWNER_FLAMES x1 at 5.5,64.0,5.5"));
        // The first fall after the launch is cancelled and the one after it is not, so 20 − 4
        // leaves health at 16.0.
        assertTrue(after(out, "damage Steve FALL 5").startsWith("[Steve] damage FALL cancelled"));
        assertTrue(after(out, "damage Steve FALL 4").startsWith("[Steve] damaged FALL 4.0, health 16.0"));
    }

    @Test
    void commandShowsHelpInfoAndReloadsBehindPermissions() throws Exception {
        // Steve is op, Alex is not, and the last line runs from the console.
        String out = HostDriver.run(dir, "join Steve", "join Alex", "op Steve", "Steve /jumppad", "Steve /jumppad info", "Steve /jumppad reload",
                "Alex /jumppad info", "Alex /jumppad reload", "jumppad info");
        assertTrue(after(out, "Steve /jumppad").startsWith("[to Steve] §4--- [§bJumpPad§4] ---\n[to Steve] §cPlugin by Tollerby\n"));
        assertTrue(after(out, "Steve /jumppad").contains("[to Steve] §6Version 0.2\n[to Steve] /jumppad [info|reload]\n"));
        assertTrue(after(out, "Steve /jumppad info").startsWith("[to Steve] §4--- [§bJumpPad§4] ---\n[to Steve] §aFirst block: GOLD_PLATE\n"));
        assertTrue(after(out, "Steve /jumppad info").contains("[to Steve] §aPower Multiply: 3\n[to Steve] §6Power LocY: 1\n"));
        assertTrue(after(out, "Steve /jumppad info").contains("[to Steve] §6No Fall Damage: true\n"));
        assertTrue(after(out, "Steve /jumppad reload").startsWith("[to Steve] §4--- [§bJumpPad§4] ---\n[to Steve] §aConfig reloaded !"));
        assertTrue(after(out, "Alex /jumppad info").startsWith("[to Alex] §4--- [§bJumpPad§4] ---\n[to Alex] §cYou don't have permission for that!"));
        assertTrue(after(out, "Alex /jumppad reload").startsWith("[to Alex] §4--- [§bJumpPad§4] ---\n[to Alex] §cYou don't have permission for that!"));
        // At the console, the prefix and the not-a-player text come out as SEVERE log lines,
        // followed by the usage line.
        assertTrue(after(out, "jumppad info").startsWith("[log] SEVERE §4--- [§bJumpPad§4] ---\n[log] SEVERE §cYou should be a player!\n[console] /jumppad [info|reload]"));
    }

    @Test
    void filesAreWrittenReplacedWhenOutdatedAndLangKeepsEdits() throws Exception {
        File data = new File(dir, "plugins/JumpPad");
        // A run with no lines just starts the plugin, so that both files exist on disk.
        HostDriver.run(dir);
        assertTrue(Files.readString(new File(data, "config.yml").toPath()).startsWith("version_config: 0.2\n"));
        assertTrue(Files.readString(new File(data, "lang.yml").toPath()).contains("should_be_player"));
        // config.yml is set back to version 0.1 with Multiply 9, and lang.yml is cut to a single
        // edited key.
        Files.writeString(new File(data, "config.yml").toPath(), "version_config: 0.1\nPower:\n  Multiply: 9\n");
        Files.writeString(new File(data, "lang.yml").toPath(), "no-permissions: '&cNein!'\n");
        String out = HostDriver.run(dir, "join Alex", "Alex /jumppad info");
        // The outdated config has been swapped for one with Multiply 3.
        assertTrue(Files.readString(new File(data, "config.yml").toPath()).contains("Multiply: 3"));
        assertTrue(after(out, "Alex /jumppad info").startsWith("[to Alex] §4--- [§bJumpPad§4] ---\n[to Alex] §cNein!"));
        String lang = Files.readString(new File(data, "lang.yml").toPath());
        // lang.yml keeps the edited line and gets the prefix and should_be_player keys back, three
        // lines in all.
        assertTrue(lang.contains("no-permissions: '&cNein!'") && lang.contains("prefix:") && lang.contains("should_be_player:"), lang);
        assertEquals(3, lang.lines().count());
    }
}
