package tk.selsalor.shield;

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

    /**
     * Message prefix, and the shield item as the host prints it when off and on.
     */
    static final String P = "§5[Shield] ";
    static final String OFF = "BLAZE_ROD x1 \"§6Shield\" [§7Status: §coff, §7Right-click to toggle]";
    static final String ON = "BLAZE_ROD x1 \"§6Shield\" [§7Status: §aon, §7Right-click to toggle]";

    /** Writes the shipped config.yml with each "old=>new" replacement made. */
    static void config(File dir, String... changes) throws Exception {
        // Every call starts again from the shipped file, so changes from an earlier call are not
        // kept.
        String config = Files.readString(new File("target/classes/config.yml").toPath());
        for (String change : changes) {
            // An empty new text fails here: split drops the trailing empty part, so c has no
            // second element.
            String[] c = change.split("=>");
            // A missing old text fails the test rather than leaving the config unchanged.
            assertTrue(config.contains(c[0]), c[0]);
            // Replaces every occurrence, not only the first.
            config = config.replace(c[0], c[1]);
        }
        new File(dir, "plugins/Shield").mkdirs();
        Files.writeString(new File(dir, "plugins/Shield/config.yml").toPath(), config);
    }

    @Test
    void commandsGiveToggleAndReload() throws Exception {
        String out = HostDriver.run(dir, "op Steve", "join Steve", "join Alex", "Steve /shield", "Steve /shield get", "hold Steve 8",
                "Steve /shield toggle", "click Steve right", "Alex /shield", "Alex /shield get", "Steve /shield foo", "Steve /shield reload",
                "shield reload", "shield foo", "give Steve BLAZE_ROD 0", "hold Steve 0", "Steve /shield toggle");
        // Hotbarslot 9 in the shipped config shows up as slot 8.
        assertTrue(after(out, "join Steve").startsWith("[Steve] slot 8 " + OFF + "\n[broadcast]"));
        assertTrue(after(out, "Steve /shield").startsWith("[to Steve] §7--------------- §5YouTuber Shield §7---------------\n[to Steve] §e/shield §7- §2This list\n"));
        assertTrue(after(out, "Steve /shield get").startsWith("[Steve] slot 8 " + OFF + "\n[to Steve] " + P + "§7Here is your shield.\n"));
        assertTrue(after(out, "Steve /shield toggle").startsWith("[Steve] slot 8 " + ON + "\n[Steve] title \"§5Shield\" \"§aon\"\n"
                + "[Steve] sound NOTE_PLING 2.0 1.0\n[to Steve] " + P + "§7Steve, your shield is now §aon§7.\n"));
        assertTrue(after(out, "click Steve right").startsWith("[Steve] slot 8 " + OFF + "\n[Steve] title \"§5Shield\" \"§coff\"\n"
                + "[Steve] sound NOTE_PLING 2.0 1.0\n[to Steve] " + P + "§7Steve, your shield is now §coff§7.\n"));
        assertTrue(after(out, "Alex /shield").startsWith("[to Alex] " + P + "§cYou don't have permission to do that!\n"));
        assertTrue(after(out, "Alex /shield get").startsWith("[to Alex] " + P + "§cYou don't have permission to do that!\n"));
        assertTrue(after(out, "Steve /shield foo").startsWith("[to Steve] " + P + "§cUse /shield [get|toggle|reload]\n"));
        assertTrue(after(out, "Steve /shield reload").startsWith("[to Steve] " + P + "§cReloading the config!...\n[to Steve] " + P + "§cSuccesfully reloaded the config!\n"));
        assertTrue(after(out, "shield reload").startsWith("[log] [Shield] Reloading config...\n[log] [Shield] The config has been reloaded!\n"));
        assertTrue(after(out, "shield foo").startsWith("[log] [Shield] Illegal Arguments!\n"));
        assertTrue(after(out, "hold Steve 0").contains("[to Steve] " + P + "§7Steve, your shield is now §aon§7.\n"));
    }

    @Test
    void shieldUsersPushOthersAwayExceptWhereDisabled() throws Exception {
        // Steve stands at the spawn, 0.5 64 0.5. Alex two blocks away is not pushed, at 1.5 blocks
        // he is; Bob has shield.bypass and is never shown pushed. Once Steve is in the nether,
        // Alex is not pushed.
        String[] lines = {"op Steve", "join Steve", "join Alex", "join Bob", "perm Bob shield.bypass", "move Alex 10 64 10", "move Bob 0.5 64 2",
            "Steve /shield toggle", "move Alex 2.5 64 0.5", "move Alex 2 64 0.5", "move Steve 1 64 0.5", "world world_nether", "move Steve world_nether 1 64 0.5",
            "move Alex 2 64 1"};
        String out = HostDriver.run(dir, lines);
        String push = "velocity 1.5,0.5,0.0\n[Alex] title \"§cStay back!\" \"§7Someone has a shield\"\n[Alex] sound NOTE_BASS 2.0 1.0\n";
        assertTrue(after(out, "move Alex 2.5 64 0.5").startsWith("[console>] move Alex 2 64 0.5\n[Alex] " + push + "[console>]"));
        assertTrue(after(out, "move Steve 1 64 0.5").startsWith("[Alex] " + push + "[console>]"));
        assertFalse(after(out, "move Alex 2 64 1").contains("velocity"));
        // Listing world in MultiWorld stops all pushing there.
        config(dir, "MultiWorld:\n  enable: false\n  worlds:\n    - world_nether=>MultiWorld:\n  enable: true\n  worlds:\n    - world");
        out = HostDriver.run(dir, lines);
        assertFalse(out.contains("velocity"));
    }

    @Test
    void everyShapeIsDrawnAroundShieldUsers() throws Exception {
        // Shape, hollow flag, then the particle count and the corners of the box they fill around
        // Steve at 0.5 64 0.5.
        String[][] shapes = {{"POINT", "true", "x1 at 0.5,64.0,0.5"}, {"CIRCLE", "true", "x13 from -2.47,64.0,-2.433 to 3.5,64.0,3.492"},
            {"CIRCLE", "false", "x113 from -2.5,64.0,-2.5 to 3.5,64.0,3.5"}, {"SPHERE", "true", "x644 from -2.0,63.12,-2.0 to 3.0,68.12,3.0"},
            {"SPHERE", "false", "x895 from -2.0,63.12,-2.0 to 3.0,68.12,3.0"}, {"CONE", "true", "x1536 from -8.925,64.0,-8.925 to 9.925,73.13,9.925"},
            {"NOFLEXZONE", "true", "x1600 from -2.5,62.5,-2.5 to 3.5,68.5,3.5"}, {"CUBE", "true", "x158 from -1.0,64.12,-1.0 to 2.0,67.12,2.0"},
            {"CUBE", "false", "x1728 from -3.0,62.0,-3.0 to 2.5,67.5,2.5"}, {"HELIX", "true", "x10 from -2.47,64.0,-2.433 to 3.5,68.5,3.492"}};
        for (String[] shape : shapes) {
            config(dir, "effectType: CIRCLE=>effectType: " + shape[0], "isHollow: true=>isHollow: " + shape[1]);
            String out = HostDriver.run(dir, "op Steve", "join Steve", "Steve /shield toggle", "wait 0.1");
            assertTrue(after(out, "wait 0.1").startsWith("[world] effect MOBSPAWNER_FLAMES " + shape[2] + "\n"), shape[0] + " " + shape[1]);
        }
        // PACKETS sends the circle to each player as particles instead of one world effect.
        config(dir, "particleMode: BUKKIT=>particleMode: PACKETS");
        String out = HostDriver.run(dir, "op Steve", "join Steve", "join Alex", "Steve /shield toggle", "wait 0.1", "perm Steve shield.use false", "wait 1");
        assertTrue(after(out, "wait 0.1").startsWith("[Steve] particle FLAME " + shapes[1][2] + "\n[Alex] particle FLAME " + shapes[1][2] + "\n"));
        // Losing shield.use stops the particles.
        assertFalse(after(out, "perm Steve shield.use false").contains("particle"));
    }

    @Test
    void theItemStaysWithItsOwner() throws Exception {
        // The shield item cannot be moved or dropped, other items can; on death only the sword
        // drops and the shield returns to slot 8 at respawn.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "give Steve DIAMOND_SWORD 0", "invclick Steve 8", "hold Steve 8", "drop Steve",
                "hold Steve 0", "drop Steve", "give Steve DIAMOND_SWORD 0", "invclick Steve 0", "give Steve DIAMOND_SWORD 1", "damage Steve VOID 30",
                "respawn Steve");
        File config = new File(dir, "plugins/Shield/config.yml");
        // Rewrites the config one second in, while the server waits two seconds, so the reload
        // below reads item STICK, name Guard and hotbar slot 1.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                config(dir, "itemtype: BLAZE_ROD=>itemtype: STICK", "itemname: '&6Shield'=>itemname: '&6Guard'", "hotbarslot: 9=>hotbarslot: 1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        String named = HostDriver.run(dir, "op Steve", "join Steve", "wait 2", "shield reload", "Steve /shield get", "damage Steve VOID 30");
        // After that reload the old BLAZE_ROD item is no longer kept as the shield and drops on
        // death.
        assertTrue(after(named, "damage Steve VOID 30").contains("[world] drop BLAZE_ROD x1 \"§6Shield\""));
        assertTrue(after(out, "invclick Steve 8").startsWith("[console>] hold Steve 8"));
        assertTrue(after(out, "hold Steve 8").contains("[console>] drop Steve\n[console>] hold Steve 0"));
        assertTrue(after(out, "hold Steve 0").contains("[console>] drop Steve\n[Steve] slot 0 empty\n[world] item DIAMOND_SWORD x1 dropped"));
        assertTrue(after(out, "invclick Steve 0").startsWith("[Steve] slot 0 empty\n"));
        assertTrue(after(out, "damage Steve VOID 30").contains("[broadcast] Steve died\n[world] drop DIAMOND_SWORD x1 at 0.5,64.0,0.5\n[console>] respawn Steve\n"
                + "[Steve] slot 8 " + OFF + "\n[Steve] respawned"));
    }

    @Test
    void listedWorldsRefuseTheShield() throws Exception {
        // The shipped world list names world_nether.
        config(dir, "MultiWorld:\n  enable: false=>MultiWorld:\n  enable: true");
        String out = HostDriver.run(dir, "op Steve", "join Steve", "hold Steve 8", "world world_nether", "move Steve world_nether 0 64 0",
                "Steve /shield get", "Steve /shield toggle", "click Steve right", "move Steve world 0 64 0", "Steve /shield toggle",
                "move Steve world_nether 0 64 0", "wait 0.5", "move Steve world 0.5 64 0.5", "wait 0.5");
        String refused = "[to Steve] " + P + "§cThe shield is disabled in world_nether!\n";
        assertTrue(after(out, "Steve /shield get").startsWith(refused + "[console>] Steve /shield toggle\n" + refused + "[console>] click Steve right\n" + refused));
        // Toggled on in world and carried through the nether, the shield is drawn again once Steve
        // is back.
        assertTrue(after(out, "wait 0.5").startsWith("[console>] move Steve world 0.5 64 0.5\n[console>] wait 0.5\n[world] effect MOBSPAWNER_FLAMES x13"));
        // With world listed, joining there gives no shield item.
        config(dir, "MultiWorld:\n  enable: false\n  worlds:\n    - world_nether=>MultiWorld:\n  enable: true\n  worlds:\n    - world");
        out = HostDriver.run(dir, "op Steve", "join Steve");
        assertTrue(after(out, "join Steve").startsWith("[broadcast] §eSteve joined the game\n"));
    }
}
