/*
 * Integration tests that run a server from a script of console lines through HostDriver.run. They
 * check the returned transcript by the text that follows chosen script lines, and they read the
 * ranktime table straight from MariaDB. Each test starts from a dropped table, which MySQLDatabase
 * creates again when it connects.
 */
package syrinor.ranktime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

/** Needs the MariaDB that stubs/mariadb starts. */
class RankTimeTest {
    @TempDir
    File dir;

    private static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/ranktime", "ranktime", "ranktime");
    }

    private static List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        // expire is an epoch time in milliseconds, so subtracting the current time in milliseconds
        // leaves the time still to run.
        try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("SELECT server, name, expire - UNIX_TIMESTAMP() * 1000, command FROM ranktime")) {
            while (rs.next()) {
                // The time left is rounded to the nearest ten seconds so that small delays don't
                // matter: 59300 ms gives 5.93, which rounds to 6, times 10 is 60.
                rows.add(rs.getString(1) + " " + rs.getString(2) + " " + Math.round(rs.getLong(3) / 10000.0) * 10 + " " + rs.getString(4));
            }
        }
        return rows;
    }

    @BeforeEach
    void emptyTable() throws Exception {
        try (Connection c = db()) {
            c.createStatement().executeUpdate("DROP TABLE IF EXISTS ranktime");
        }
    }

    @Test
    void timedRankRunsItsCommandWhenTheTimeIsOver() throws Exception {
        // Alex gets 60 seconds and then 2 seconds of vip. The empty table at the end shows that
        // the second call leaves no row behind for the first.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "op Alex", "join Alex", "Steve /ranktime Alex 60", "Steve /ranktime Alex 2 vip",
                "wait 0.5", "wait 2");
        assertTrue(after(out, "Steve /ranktime Alex 60").startsWith("[to Steve] §bRanktime has been set to §f§l60§b seconds for player alex"));
        assertFalse(after(out, "wait 0.5").startsWith("[dispatch]"));
        assertTrue(after(out, "wait 2").startsWith("[dispatch] CONSOLE: perm alex rank.vip false\n[server] alex rank.vip false\n[log]"));
        assertEquals(List.of(), rows());
        // The host stops one second after the call, before the expiry, and the row outlives it
        // with the name in lower case and the <player> placeholder kept.
        out = HostDriver.run(dir, "op Steve", "join Steve", "Steve /ranktime Steve 60", "wait 1");
        assertEquals(List.of(":25565 steve 60 deop <player>"), rows());
    }

    @Test
    void wrongArgumentsAndMissingPermission() throws Exception {
        // The four calls are, in order, an unknown type, missing seconds, seconds that aren't a
        // number and a sender without op.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "join Alex", "Steve /ranktime Alex 5 gold", "Steve /ranktime Alex", "Steve /ranktime Alex soon",
                "Alex /ranktime Alex 5");
        assertTrue(after(out, "Steve /ranktime Alex 5 gold").startsWith("[to Steve] §cInvalid command type! Available command types: §fdefault, vip\n"));
        assertTrue(after(out, "Steve /ranktime Alex").startsWith("[to Steve] /ranktime <player> <seconds> [type]\n"));
        assertTrue(after(out, "Steve /ranktime Alex soon").startsWith("[to Steve] /ranktime <player> <seconds> [type]\n"));
        assertTrue(after(out, "Alex /ranktime Alex 5").startsWith("[to Alex] You don't have permission for this command!\n"));
    }

    @Test
    void joinRunsOrSchedulesTheStoredExpiryAndQuitKeepsIt() throws Exception {
        // Alex gets 1 second and Bob 3, and both leave at 0.2 s. Alex rejoins at about 1.7 s, past
        // his expiry, and Bob rejoins at about 2.2 s, before his.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "op Alex", "join Alex", "join Bob", "Steve /ranktime Alex 1", "Steve /ranktime Bob 3",
                "wait 0.2", "quit Alex", "quit Bob", "wait 1.5", "join Alex", "wait 0.5", "join Bob", "wait 0.5", "wait 2");
        String offline = after(out, "quit Bob");
        // Only the stretch while both are offline is checked: no command may run for a player who
        // isn't online.
        assertFalse(offline.substring(0, offline.indexOf("[console>] join Alex")).contains("[dispatch]"));
        assertTrue(after(out, "join Alex").contains("[dispatch] CONSOLE: deop alex\n[server] alex is no longer op\n[console>] join Bob"));
        assertFalse(after(out, "join Bob").startsWith("[broadcast] §eBob joined the game\n[dispatch]"));
        assertTrue(after(out, "wait 2").contains("[dispatch] CONSOLE: deop bob\n"));
        assertEquals(List.of(), rows());
    }
}
