/*
 * JUnit tests for a custom help plugin, run through HostDriver.run. They check the /help pages,
 * per-topic permissions, a custom command that prints its help, and /chelp. The expected strings
 * show the next scripted line echoed as [console>], which marks where one command's output ends.
 */
package io.hotmail.com.jacob_vejvoda.custom_help;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class custom_helpTest {
    @TempDir
    File dir;

    @Test
    void helpShowsTheConfiguredPagesBehindTopicPermissions() throws Exception {
        // Steve is op. Alex is given customhelp.rules only before his second /help rules.
        String out = HostDriver.run(dir, "join Steve", "join Alex", "op Steve", "Steve /help", "Steve /help rules", "Steve /help nothing",
                "Steve /helpop x", "Alex /help rules", "perm Alex customhelp.rules", "Alex /help rules");
        assertTrue(after(out, "Steve /help").startsWith("[to Steve] §6--- §lHelp §r§6---\n[to Steve] §e/help rules §7- the rules\n[to Steve] §e/rules §7- the rules, too\n[console>]"));
        assertTrue(after(out, "Steve /help rules").startsWith("[to Steve] §cBe nice to each other.\n[to Steve] §cNo griefing.\n[console>]"));
        // An unknown topic prints nothing, so the echo of the next line follows straight after it.
        assertTrue(after(out, "Steve /help nothing").startsWith("[console>] Steve /helpop x\n[to Steve] Unknown command."));
        assertTrue(after(out, "Alex /help rules").startsWith("[to Alex] §cYou do not have permission to do that!\n"));
        // The perm line prints nothing itself. Alex's next /help rules then shows the page.
        assertTrue(after(out, "perm Alex customhelp.rules").contains("[console>] Alex /help rules\n[to Alex] §cBe nice to each other."));
    }

    @Test
    void customCommandShowsItsHelpInsteadOfRunning() throws Exception {
        String out = HostDriver.run(dir, "join Steve", "join Alex", "op Steve", "Steve /rules", "Alex /rules");
        assertTrue(after(out, "Steve /rules").startsWith("[to Steve] §cRule 1: be nice.\n[console>]"));
        // Alex, not op, is refused /rules.
        assertTrue(after(out, "Alex /rules").startsWith("[to Alex] §cYou do not have permission to do that!\n[log]"));
    }

    @Test
    void chelpReloadsOrShowsUsage() throws Exception {
        // Steve is not op here, yet /chelp reload goes through, and an unknown argument lists the
        // usage lines.
        String out = HostDriver.run(dir, "join Steve", "Steve /chelp reload", "Steve /chelp what");
        assertTrue(after(out, "Steve /chelp reload").startsWith("[to Steve] §eCustomHelp Config Reloaded.\n[console>]"));
        assertTrue(after(out, "Steve /chelp what").startsWith("[to Steve] §6--- §lCustom Help §r§6---\n[to Steve] §e/help\n[to Steve] §e/help <specific>\n"
                + "[to Steve] §e/<customCommand>\n[to Steve] §e/chelp reload\n"));
    }
}
