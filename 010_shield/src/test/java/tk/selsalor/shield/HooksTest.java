/*
 * Integration tests for the shield plugin's optional hooks: WorldGuard regions, Citizens NPCs, a
 * shared MySQL table for cross-server enabling, and the update check. Each test writes the config
 * through MainTest.config, runs a HostDriver script with a chosen plugin classpath, and checks the
 * transcript and, for MySQL, the shield_users table. Runs within one test share the temp folder,
 * so a later run keeps the config written before it.
 */
package tk.selsalor.shield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;
import static tk.selsalor.shield.MainTest.OFF;
import static tk.selsalor.shield.MainTest.ON;
import static tk.selsalor.shield.MainTest.P;
import static tk.selsalor.shield.MainTest.config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.HostDriver;

/** WorldGuard, Citizens, cross-server enabling (needs the MariaDB of stubs/mariadb) and the update check. */
class HooksTest {
    @TempDir
    File dir;

    /**
     * The plugin classes plus the WorldGuard jar, so the host also loads a plugin named
     * WorldGuard.
     */
    static final List<String> WORLDGUARD = List.of("target/classes", "../stubs/target/server-worldguard.jar");

    @Test
    void worldGuardRegionsRestrictTheShield() throws Exception {
        config(dir, "WorldGuard:\n  enable: false=>WorldGuard:\n  enable: true");
        String out = HostDriver.run(dir, WORLDGUARD, "op Steve", "join Steve", "join Alex", "move Alex 30 64 30", "Steve /shield get", "hold Steve 8",
                "Steve /shield toggle", "move Steve 15 64 15", "move Alex 17 64 15", "move Alex 16 64 15", "move Steve 15 64 15.5",
                "Steve /shield get", "Steve /shield toggle", "click Steve right", "shield reload");
        assertTrue(out.contains("[log] [Shield] WorldGuard support is enabled, hooking!\n[log] [Shield] Successfully hooked into WorldGuard\n"));
        assertTrue(after(out, "shield reload").contains("[log] [Shield] Successfully hooked into WorldGuard\n"));
        String refused = "[to Steve] " + P + "§cThe shield is disabled in this region!\n";
        // Once Steve stands at z 15.5, get, toggle and right click are each refused, every message
        // directly after its script line.
        assertTrue(after(out, "move Steve 15 64 15.5").startsWith("[console>] Steve /shield get\n" + refused + "[console>] Steve /shield toggle\n" + refused
                + "[console>] click Steve right\n" + refused));
        // No velocity line appears anywhere in this run, so nobody is pushed.
        assertFalse(out.contains("velocity"));
        config(dir, "WorldGuard:\n  enable: false\n  regions:\n    - shop=>WorldGuard:\n  enable: true\n  regions:\n    - spawn");
        // Only the listed region blocks the shield now: Steve is refused where he joins and gets
        // the item in slot 8 after moving to z 16.
        out = HostDriver.run(dir, WORLDGUARD, "op Steve", "join Steve", "Steve /shield get", "move Steve 15 64 15", "move Steve 15 64 16", "Steve /shield get");
        assertTrue(after(out, "Steve /shield get").startsWith(refused));
        assertTrue(after(out, "move Steve 15 64 16").startsWith("[console>] Steve /shield get\n[Steve] slot 8 " + OFF));
        // The jar is left out while the config from the previous run still enables the hook, so
        // startup logs that it can't hook.
        out = HostDriver.run(dir);
        assertTrue(out.contains("[log] [Shield] Can't hook into WorldGuard! WorldGuard is not installed!\n"));
    }

    @Test
    void citizensNpcsAreNotPushed() throws Exception {
        List<String> plugins = List.of("target/classes", "../stubs/target/server-citizens.jar");
        // Bot is made an NPC, then Bot and Alex are moved next to Steve after he toggles his
        // shield; the same script runs again further down.
        String[] lines = {"op Steve", "join Steve", "join Bot", "npc Bot", "join Alex", "move Alex 20 64 20", "move Bot 10 64 10", "Steve /shield toggle",
            "move Bot 2 64 0.5", "move Bot 1.5 64 0.5", "move Alex 0.5 64 -1.5", "move Steve 0.5 64 1", "shield reload", "move Bot 1.5 64 1"};
        config(dir, "enableCompatibilityMode: false=>enableCompatibilityMode: true");
        String out = HostDriver.run(dir, plugins, lines);
        assertTrue(after(out, "npc Bot").startsWith("[console] Bot is an NPC now"));
        assertTrue(out.contains("[log] [Shield] Loaded Compatibility Mode for plugin: Citizens\n"));
        assertTrue(after(out, "shield reload").contains("[log] [Shield] Loaded Compatibility Mode for plugin: Citizens\n"));
        // Alex, a real player beside Steve, is pushed, but Bot never is, even after the reload
        // loads the compatibility mode again.
        assertFalse(out.contains("[Bot] velocity"));
        assertTrue(after(out, "move Steve 0.5 64 1").startsWith("[Alex] velocity"));
        // With autoDetect off, the Citizens compatibility mode is still loaded and the NPC still
        // isn't pushed.
        config(dir, "enableCompatibilityMode: false=>enableCompatibilityMode: true", "autoDetect: true=>autoDetect: false");
        out = HostDriver.run(dir, plugins, lines);
        assertTrue(out.contains("[log] [Shield] Loaded Compatibility Mode for plugin: Citizens\n"));
        assertFalse(out.contains("[Bot] velocity"));
    }

    /**
     * Counts the rows of shield_users, which the test below reads as the number of players whose
     * shield is stored as on.
     */
    private static int enabledUsers() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/shield", "shield", "shield");
                ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM shield_users")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void crossServerEnablingKeepsTheShieldOnInMySQL() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/shield", "shield", "shield")) {
            c.createStatement().executeUpdate("DROP TABLE IF EXISTS shield_users");
        }
        config(dir, "MySQL:\n  enable: false=>MySQL:\n  enable: true", "CrossServerEnabling:\n  enable: false=>CrossServerEnabling:\n  enable: true");
        // In the first run Steve joins with the shield off and turns it on, which leaves one row.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "wait 0.5", "Steve /shield toggle", "wait 0.5");
        assertTrue(out.contains("[log] [Shield] Successfully connected to the Database: shield\n"));
        assertTrue(after(out, "join Steve").contains("[Steve] slot 8 " + OFF));
        assertEquals(1, enabledUsers());
        // A new run reads the stored state, so Steve joins with the shield on; after the reload
        // reconnects, turning it off removes the row.
        out = HostDriver.run(dir, "op Steve", "join Steve", "wait 0.5", "Steve /shield reload", "Steve /shield toggle", "wait 0.5");
        assertTrue(after(out, "join Steve").contains("[Steve] slot 8 " + ON));
        assertTrue(after(out, "Steve /shield reload").contains("[log] [Shield] Disconnecting from Database: shield...\n"));
        assertTrue(after(out, "Steve /shield reload").contains("[log] [Shield] Successfully connected to the Database: shield\n"));
        assertTrue(after(out, "Steve /shield toggle").contains("your shield is now §coff"));
        assertEquals(0, enabledUsers());
        // Taking shield.use away while the shield is on also removes the row within a second.
        out = HostDriver.run(dir, "op Steve", "join Steve", "wait 0.5", "Steve /shield toggle", "wait 0.5", "perm Steve shield.use false", "wait 1");
        assertEquals(0, enabledUsers());
        // Port 3399 has no database, so connecting fails three times and cross-server enabling is
        // refused because MySQL isn't connected.
        config(dir, "MySQL:\n  enable: false=>MySQL:\n  enable: true", "port: 3306=>port: 3399", "CrossServerEnabling:\n  enable: false=>CrossServerEnabling:\n  enable: true");
        out = HostDriver.run(dir);
        assertTrue(out.contains("[log] SEVERE [Shield] Failed to connect to the Database 3 times!\n"));
        assertTrue(out.contains("[log] WARNING [Shield] MySQL must be connected to a database to use CrossServerEnabling!\n"));
    }

    @Test
    void updateCheckAsksTheUpdateAddress() throws Exception {
        HttpServer updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updates.createContext("/api/versionAPI.php", exchange -> {
            byte[] answer = "{\"programID\":2,\"updateURL\":\"http://updates.example/shield.jar\",\"name\":\"Shield\",\"version\":\"1.6\"}\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        updates.start();
        config(dir, "checkForUpdates: false=>checkForUpdates: true");
        try {
            // The -D options make the server JVM send plain HTTP requests through this local
            // server as a proxy, so the update request reaches the handler whatever host it names.
            String out = HostDriver.run(dir, List.of("-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + updates.getAddress().getPort()), List.of("target/classes"),
                    "op Steve", "join Steve");
            // The answer's version 1.6 is newer than the running 1.5, so the update is logged and
            // the joining op is told.
            assertTrue(out.contains("[log] [Shield] A update is avaible!\n[log] [Shield] Old version -> 1.5 | Available version: 1.6\n"
                    + "[log] [Shield] Download at: http://updates.example/shield.jar\n"));
            assertTrue(after(out, "join Steve").startsWith("[to Steve] " + P + " §cThe new version §41.6 §cis now avaible!\n[to Steve] " + P + " §cYou can download it on Spigot!\n"));
        } finally {
            updates.stop(0);
        }
        // With the server stopped, nothing answers on that port; the plugin then logs that no
        // version is available and tells the player nothing.
        String out = HostDriver.run(dir, List.of("-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + updates.getAddress().getPort()), List.of("target/classes"),
                "op Steve", "join Steve");
        assertTrue(out.contains("[log] [Shield] No new version available!\n"));
        assertFalse(out.contains("[to Steve]"));
    }
}
