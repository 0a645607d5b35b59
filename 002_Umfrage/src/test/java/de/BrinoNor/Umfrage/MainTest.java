/*
 * JUnit tests for a yes/no poll, driven through HostDriver.run. They match the broadcast and
 * private messages in the returned transcript. One test walks polls from start to result, covering
 * the one-vote rule and the timing. The other covers a missing question and a missing permission.
 */
package de.BrinoNor.Umfrage;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class MainTest {
    @TempDir
    File dir;

    /**
     * Prefix at the start of each expected poll line, used to build the expected strings.
     */
    private static final String P = "§7[§6M§7] ";

    @Test
    void pollCountsOneVotePerPlayerAndAnnouncesTheResult() throws Exception {
        // Steve votes twice and Alex once, so the first poll ends 1 to 1. The later polls named
        // Zweite and Dritte test the timer.
        String out = HostDriver.run(dir, "join Steve", "op Steve", "join Alex", "Steve /umfrage Ist es &agut?", "Steve /ja", "Steve /nein",
                "Alex /nein", "wait 59", "wait 2", "Steve /umfrage Zweite", "wait 30", "Steve /umfrage Dritte", "Alex /nein", "wait 31", "wait 30");
        assertTrue(after(out, "Steve /umfrage Ist es &agut?").startsWith("[broadcast] \n[broadcast] " + P + "§4§lUmfrage:\n[broadcast] " + P + "Ist es §agut? \n"));
        assertTrue(after(out, "Steve /ja").startsWith("[to Steve] " + P + "§aDu hast für Ja abgestimmt."));
        assertTrue(after(out, "Steve /nein").startsWith("[to Steve] " + P + "§4Du hast bereits an der Umfrage teilgenommen!"));
        assertTrue(after(out, "Alex /nein").startsWith("[to Alex] " + P + "§aDu hast für Nein abgestimmt."));
        // There is no result after 59 seconds, but after 2 more (61 in all) the tally is
        // broadcast. So the poll ends between those two marks.
        assertFalse(after(out, "wait 59").startsWith("[broadcast]"));
        assertTrue(after(out, "wait 2").contains(P + "§4§lAuswertung zur Frage: Ist es §agut? \n[broadcast] " + P + "§a§lJa: §71 Stimme(n)\n[broadcast] "
                + P + "§c§lNein: §71 Stimme(n)\n[broadcast] " + P + "§8Es haben gleich viele für Ja und Nein gevotet."));
        assertFalse(after(out, "wait 31").startsWith("[broadcast]"));
        // "wait 30" occurs twice, so lastIndexOf picks the second. It brings the time since Dritte
        // to 31 + 30 = 61 seconds, when Alex's single Nein gives a NEIN result.
        assertTrue(out.substring(out.lastIndexOf("wait 30")).contains("Auswertung zur Frage: Dritte \n[broadcast] " + P + "§a§lJa: §70 Stimme(n)\n[broadcast] " + P + "§c§lNein: §71 Stimme(n)\n[broadcast] " + P + "§8§lDie Umfrage ergab §c§lNEIN"));
    }

    @Test
    void pollNeedsAQuestionAndThePermission() throws Exception {
        // Alex is not op, so the same command with a question is refused for lack of permission.
        String out = HostDriver.run(dir, "join Steve", "op Steve", "join Alex", "Steve /umfrage", "Alex /umfrage Frage");
        assertTrue(after(out, "Steve /umfrage").startsWith("[to Steve] " + P + "Du musst eine Frage angeben."));
        assertTrue(after(out, "Alex /umfrage Frage").startsWith("[to Alex] " + P + "Keine Permissions."));
    }
}
