/*
 * JUnit tests for a maintenance mode, run through HostDriver.run in a temporary folder. The first
 * test runs three sessions on the same folder, so the mode switched in one session is seen by the
 * next.
 */
package de.oblazo.wartungde;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class HauptklasseTest {
    @TempDir
    File dir;

    @Test
    void maintenanceModeIsSwitchedAndSurvivesARestart() throws Exception {
        String out = HostDriver.run(dir, "join Steve", "op Steve", "Steve /wartung", "Steve /wartung an");
        assertTrue(after(out, "Steve /wartung").startsWith("[to Steve] §7[§cSystem§7] Nutze §c/wartung §7[§can§7|§caus§7]\n[to Steve] /wartung [an|aus]"));
        assertTrue(after(out, "Steve /wartung an").startsWith("[to Steve] §7[§cSystem§7] §7Du hast den Wartungs-Modus §2aktiviert§7!"));
        // Second session: Alex tries to join before anyone switches maintenance off and is
        // refused, then gets in after Steve's /wartung aus.
        out = HostDriver.run(dir, "join Alex", "op Steve", "join Steve", "Steve /wartung aus", "join Alex");
        assertTrue(after(out, "join Alex").startsWith("[Alex] refused: §7[§cSystem§7] "));
        assertTrue(after(out, "Steve /wartung aus").contains("[broadcast] §eAlex joined the game"));
        // Third session: maintenance is off, and Alex, never opped here, gets back only the usage
        // line for /wartung an.
        out = HostDriver.run(dir, "join Alex", "Alex /wartung an");
        assertTrue(after(out, "join Alex").startsWith("[broadcast] §eAlex joined the game"));
        assertTrue(after(out, "Alex /wartung an").startsWith("[to Alex] /wartung [an|aus]"));
    }

    @Test
    void duringMaintenanceOnlyWhitelistedPlayersAndOpsGetIn() throws Exception {
        // Maintenance is switched on from the console. The whitelist entry is lowercase, yet Alex
        // gets in, as does the op Bob, while Carl is refused.
        String out = HostDriver.run(dir, "wartung an", "whitelist add alex", "op Bob", "join Alex", "join Bob", "join Carl", "ping");
        assertTrue(after(out, "join Alex").startsWith("[broadcast] §eAlex joined the game"));
        assertTrue(after(out, "join Bob").startsWith("[broadcast] §eBob joined the game"));
        assertTrue(after(out, "join Carl").startsWith("[Carl] refused: §7[§cSystem§7] \n[Carl] §7Der Server ist momentan in §cWartung"));
        // The ping reply carries the maintenance MOTD while the mode is on.
        assertTrue(after(out, "ping").startsWith("[ping] motd \"§7[§cSystem§7] Unser Server ist momentan in Wartung! \n[ping] §7Wir sind schnellst möglich wieder §2Online\" players 2/0"));
    }
}
