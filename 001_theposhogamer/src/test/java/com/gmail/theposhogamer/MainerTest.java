/*
 * JUnit tests for a double-jump feature. Each test scripts a host session through HostDriver.run
 * with console-style lines such as join, op, move, fly, wait and player commands. The test then
 * checks the transcript that comes back, reading the text after a given line with after. The
 * @TempDir field gives each test its own folder, and the plugin's config.yml sits under
 * plugins/DoubleJump there, so a test can edit it during or between runs.
 */
package com.gmail.theposhogamer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class MainerTest {
    @TempDir
    File dir;

    @Test
    void doubleJumpLaunchesThenCoolsDown() throws Exception {
        // Steve jumps once in survival, tries again in creative during the cooldown, and tries a
        // third time after the waits. Alex jumps two seconds in and is then moved again.
        String out = HostDriver.run(dir, "join Steve", "op Steve", "join Alex", "op Alex", "move Alex 2.5 64 0.5", "move Steve 0.5 64 0.5", "fly Steve",
                "gamemode Steve creative", "fly Steve", "gamemode Steve survival", "wait 2", "fly Alex", "wait 1.5", "move Alex 2.5 64 1.5",
                "move Steve 0.5 64 1.5", "fly Steve");
        // after takes the first "fly Steve" in the transcript, so jump holds the launch from the
        // first attempt.
        String jump = after(out, "fly Steve");
        assertTrue(after(out, "move Steve 0.5 64 0.5").startsWith("[Steve] allow flight true"));
        // The expected order matters: allow-flight is switched off first, then come the velocity,
        // the sound and the flame effect.
        assertTrue(jump.startsWith("[Steve] allow flight false\n[Steve] velocity 0.0,1.0,1.5\n[Steve] sound BAT_TAKEOFF 1.0 0.0\n[Steve] effect MOBSPAWNER_FLAMES x110"));
        // contains is used because the cooldown warning comes from the second "fly Steve", which
        // lies further on in the text after the gamemode line.
        assertTrue(after(out, "gamemode Steve creative").contains("[to Steve] §cWait a moment before you jump again!"));
        // Steve's third attempt comes 3.5 seconds of waits after the refused one, and it launches
        // again, so the cooldown is over by then.
        assertTrue(after(out, "move Steve 0.5 64 1.5").contains("[Steve] velocity 0.0,1.0,1.5"));
        assertTrue(after(out, "fly Alex").startsWith("[Alex] allow flight false\n[Alex] velocity"));
        // Moving again 1.5 seconds after his jump must not start with Alex being granted flight.
        assertFalse(after(out, "move Alex 2.5 64 1.5").startsWith("[Alex] allow flight true"));
    }

    @Test
    void creativeUnlistedWorldsAndPlayersWithoutPermissionAreLeftAlone() throws Exception {
        // Three cases are kept apart: Steve in the nether world, Alex in creative, and Bob, who
        // joins without op.
        String out = HostDriver.run(dir, "join Steve", "op Steve", "world nether", "join Alex", "op Alex", "gamemode Alex creative",
                "move Steve nether 0 64 0", "fly Steve", "move Alex 0 64 0", "fly Alex", "join Bob", "move Bob 0 64 0");
        assertTrue(after(out, "fly Steve").startsWith("[Steve] flying true"));
        // No velocity line anywhere in the transcript means neither Steve nor Alex was launched.
        assertFalse(out.contains("velocity"));
        assertTrue(after(out, "fly Alex").startsWith("[Alex] flying true"));
        // Bob's move shows a fall distance reset to 0.0, while the next check confirms he is never
        // given flight.
        assertTrue(after(out, "move Bob 0 64 0").startsWith("[Bob] fall distance 0.0"));
        assertFalse(out.contains("[Bob] allow flight"));
    }

    @Test
    void toggleHelpAndReload() throws Exception {
        File config = new File(dir, "plugins/DoubleJump/config.yml");
        // A background thread waits for config.yml to exist, then overwrites it with a single
        // toggleoff message while the run is still going.
        new Thread(() -> {
            try {
                while (!config.exists()) {
                    Thread.sleep(20);
                }
                // This half-second pause and the scripted 2-second wait place the edit after the
                // file is created but before /dj reload runs. If the write came later, the
                // reloaded message would not read Edited.
                Thread.sleep(500);
                java.nio.file.Files.writeString(config.toPath(), "Messages:\n  toggleoff: '&cEdited.'\n");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        String out = HostDriver.run(dir, "wait 2", "join Steve", "op Steve", "Steve /dj toggle", "move Steve 0 64 0", "Steve /doublejump toggle",
                "move Steve 0 64 1", "Steve /dj", "Steve /dj reload", "Steve /dj toggle");
        assertTrue(after(out, "Steve /dj toggle").startsWith("[to Steve] §cDouble jump is off."));
        assertFalse(after(out, "move Steve 0 64 0").startsWith("[Steve] allow flight true"));
        assertTrue(after(out, "Steve /doublejump toggle").startsWith("[to Steve] §aDouble jump is on."));
        assertTrue(after(out, "move Steve 0 64 1").startsWith("[Steve] allow flight true"));
        assertTrue(after(out, "Steve /dj").startsWith("[to Steve] §2Double Jump By ExampleAuthor\n[to Steve] §aType /dj reload"));
        assertTrue(after(out, "Steve /dj reload").startsWith("[to Steve] §aDoubleJump Reloaded"));
        // lastIndexOf reads from the final toggle, the one after the reload, where the edited text
        // must show.
        assertTrue(out.substring(out.lastIndexOf("Steve /dj toggle")).contains("[to Steve] §cEdited."));
        // The edit is still on disk once the run is over.
        assertTrue(java.nio.file.Files.readString(config.toPath()).contains("Edited."));
    }

    @Test
    void fallDamageIsCancelledOnlyWithPermissionAndSetting() throws Exception {
        // Steve is op and Bob is not. Bob's 3 damage leaving him at 17.0 means players start at 20
        // health.
        String out = HostDriver.run(dir, "join Steve", "op Steve", "join Bob", "damage Steve FALL 3", "damage Bob FALL 3");
        assertTrue(out.contains("[Steve] damage FALL cancelled"));
        assertTrue(out.contains("[Bob] damaged FALL 3.0, health 17.0"));
        // The second run reuses the same folder with a config holding only RemoveFallDamage:
        // false, and then even op Steve takes the full 3 damage.
        new File(dir, "plugins/DoubleJump/config.yml").delete();
        java.nio.file.Files.writeString(new File(dir, "plugins/DoubleJump/config.yml").toPath(), "RemoveFallDamage: false\n");
        out = HostDriver.run(dir, "join Steve", "op Steve", "damage Steve FALL 3");
        assertTrue(out.contains("[Steve] damaged FALL 3.0, health 17.0"));
    }
}
