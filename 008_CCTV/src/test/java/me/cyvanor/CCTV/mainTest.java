/*
 * JUnit tests for CCTV links between a camera block and a screen block, run through
 * HostDriver.run. Players create both with a command followed by a click, link them, view through
 * the camera by clicking the screen, and delete links. The run helper puts a fixed setup in front
 * of each script. The links helper reads Links.txt, where each line holds camera, screen, public
 * flag and creator separated by slashes. Some tests start a second run on the same folder to check
 * what is read back at start-up.
 */
package me.cyvanor.CCTV;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class mainTest {
    @TempDir
    File dir;

    /**
     * Prefix of the plugin's chat lines to Steve.
     */
    private static final String CCTV = "[to Steve] §6[CCTV Camera] ";

    /** Steve makes camera cam1 of obsidian at 10 65 10 and screen scr1 of black wool at 0 64 3. */
    private String run(String... lines) throws Exception {
        // Alex and Bob get cctv.use but not op. Each creation is a command followed by a click on
        // the block: left for the camera, right for the screen.
        List<String> all = new ArrayList<>(List.of("op Steve", "join Steve", "join Alex", "join Bob", "perm Alex cctv.use", "perm Bob cctv.use",
                "setblock 10 65 10 OBSIDIAN", "setblock 0 64 3 WOOL:15", "Steve /cctv create camera cam1", "click Steve left 10 65 10",
                "Steve /cctv create screen scr1", "click Steve right 0 64 3"));
        all.addAll(Arrays.asList(lines));
        return HostDriver.run(dir, all.toArray(new String[0]));
    }

    /**
     * Reads the link file after a run; it is empty once every link is gone.
     */
    private String links() throws Exception {
        return Files.readString(new File(dir, "plugins/CCTV Camera/Data/Links.txt").toPath());
    }

    @Test
    void cameraAndScreenAreCreatedAndLinked() throws Exception {
        // Alex tries to start a camera while Steve's setup is still open. A second link then uses
        // a dispenser camera and a WOOL:7 screen, with no public switch.
        String out = run("Alex /cctv create camera x", "Steve /cctv modify public true", "Steve /cctv link",
                "setblock 20 65 20 DISPENSER:2", "Steve /cctv create camera d", "click Steve left 20 65 20", "Steve /cctv create screen ds",
                "setblock 0 64 5 WOOL:7", "click Steve right 0 64 5", "Steve /cctv link");
        assertTrue(after(out, "click Steve left 10 65 10").startsWith(CCTV + "§aCamera Created!"));
        assertTrue(after(out, "click Steve right 0 64 3").startsWith(CCTV + "§aScreen Created!"));
        assertTrue(after(out, "Alex /cctv create camera x").startsWith("[to Alex] §6[CCTV Camera] §cSomeone is currently setting up a camera. Please wait"));
        assertTrue(after(out, "Steve /cctv modify public true").startsWith(CCTV + "§aCamera was set to public"));
        assertTrue(after(out, "Steve /cctv link").startsWith("[to Steve] \n" + CCTV + "§aLink Created!"));
        // Each line holds the camera as x=y=z=world with name, material and facing, then the
        // screen as x=y=z=world with name and material, then the public flag and the creator. The
        // second line shows false because modify public ran only before the first link.
        assertEquals("10=65=10=world,cam1,OBSIDIAN,NORTH/0=64=3=world,scr1,WOOL/true,Steve/0\n"
                + "20=65=20=world,d,DISPENSER,SOUTH/0=64=5=world,ds,WOOL/false,Steve/0\n", links());
    }

    @Test
    void wrongBlocksAndTakenPlacesEndTheProcess() throws Exception {
        // Each step here ends its process: a camera click on air, a camera or screen where one
        // already exists, and a screen click on air. Then "test vars" shows Steve still listed in
        // both create modes.
        String out = run("Steve /cctv link", "Steve /cctv create camera c2", "click Steve left 1 64 1", "Steve /cctv create camera c3",
                "click Steve left 10 65 10", "Steve /cctv create screen s2", "click Steve right 0 64 3", "Steve /cctv create screen s3",
                "click Steve right 1 64 1", "Steve /cctv test vars");
        assertTrue(after(out, "click Steve left 1 64 1").startsWith("[to Steve] §c[CCTV Camera] Block clicked is not of the specified block type! Restart the process"));
        assertTrue(after(out, "Steve /cctv create camera c3").contains(CCTV + "§cThere is already a camera here! Please restart the process."));
        assertTrue(after(out, "Steve /cctv create screen s2").contains(CCTV + "§cThere is already a screen here! Please restart the process."));
        // Air reports ID 0, and the reply lists the accepted screen IDs.
        assertTrue(after(out, "click Steve right 1 64 1").startsWith("[to Steve] §c[CCTV Camera] Block clicked is not of the specified block type! Please restart the process!\n"
                + "[to Steve] §c[CCTV Camera] Block ID clicked - 0. Accepted Block IDS - 35:15,35:7"));
        assertTrue(after(out, "Steve /cctv test vars").startsWith("[to Steve] cameraCreateMode : Steve, \n[to Steve] screenCreateMode : Steve, \n"));
    }

    @Test
    void viewingFreezesShieldsAndRestoresOnExit() throws Exception {
        String out = run("Steve /cctv modify public true", "Steve /cctv link", "click Alex right 0 64 3", "move Alex 12 64 12",
                "damage Alex ENTITY_ATTACK 3 Bob", "Alex /cctv", "Alex /spawn", "break Alex 1 64 1", "click Bob right 0 64 3", "Alex /cctv exit",
                "click Bob right 0 64 3", "click Bob right 10 65 10", "click Bob right 0 64 3", "click Bob right", "click Bob right 0 64 3", "quit Bob");
        String view = after(out, "click Alex right 0 64 3");
        // Viewing turns the camera block to glass with glowstone under it. It hides Alex from the
        // others, who still see obsidian there. Alex is put half a block in from the camera's x
        // and z and one block down, 10,65,10 giving 10.5,64.0,10.5, with night vision.
        assertTrue(view.startsWith("Camera is public.\n[world] block 10,65,10 GLASS\n[world] block 10,64,10 GLOWSTONE\n[Steve] hides Alex\n"
                + "[Steve] sees block 10.0,65.0,10.0 OBSIDIAN\n[Bob] hides Alex\n[Bob] sees block 10.0,65.0,10.0 OBSIDIAN\n"
                + "[Alex] teleported to world 10.5,64.0,10.5 0.0 0.0\n[Alex] potion NIGHT_VISION 2000000000 1\n"), view);
        // Any move puts the viewer back at 10.5,64.0,10.5.
        assertTrue(after(out, "move Alex 12 64 12").startsWith("[Alex] teleported to world 10.5,64.0,10.5 0.0 0.0"));
        // Damage to a viewer is cancelled.
        assertTrue(after(out, "damage Alex ENTITY_ATTACK 3 Bob").startsWith("[Alex] damage ENTITY_ATTACK cancelled"));
        assertTrue(after(out, "Alex /cctv").startsWith("[to Alex] §7=-=-=-=-=-CCTV Camera Commands"));
        // Only /cctv commands get through while viewing.
        assertTrue(after(out, "Alex /spawn").startsWith("[to Alex] §cYou cannot enter non CCTV commands while viewing a camera!"));
        // Breaking a block and Bob's click on the screen in use both print nothing here, so the
        // next two echoes follow straight on.
        assertTrue(after(out, "break Alex 1 64 1").startsWith("[console>] click Bob right 0 64 3\n[console>] Alex /cctv exit\n"));
        // Exit undoes each step: Alex is shown again, night vision is removed, he lands at
        // 0.5,64.0,0.5, and both blocks are put back.
        assertTrue(after(out, "Alex /cctv exit").startsWith("[Steve] shows Alex\n[Alex] shows Alex\n[Bob] shows Alex\n[Alex] potion NIGHT_VISION removed\n"
                + "[Alex] teleported to world 0.5,64.0,0.5 0.0 0.0\n[world] block 10,65,10 OBSIDIAN\n[world] block 10,64,10 AIR\n"));
        // Bob, viewing now, is sent out by a right click on the camera block.
        assertTrue(after(out, "click Bob right 10 65 10").contains("[Bob] teleported to world 0.5,64.0,0.5 0.0 0.0\n[world] block 10,65,10 OBSIDIAN\n"));
        // A right click on no block also ends Bob's view.
        assertTrue(after(out, "click Bob right").contains("[Bob] teleported to world 0.5,64.0,0.5 0.0 0.0\n[world] block 10,65,10 OBSIDIAN\n"));
        // Quitting while viewing restores the same things as exit.
        assertTrue(after(out, "quit Bob").contains("[Bob] potion NIGHT_VISION removed\n[Bob] teleported to world 0.5,64.0,0.5 0.0 0.0\n"
                + "[world] block 10,65,10 OBSIDIAN\n[world] block 10,64,10 AIR\n"));
    }

    @Test
    void privateLinksAreForTheCreatorAndSpies() throws Exception {
        // The link stays private. Bob is given cctv.admin.spy before he tries.
        String out = run("Steve /cctv link", "click Alex right 0 64 3", "perm Bob cctv.admin.spy", "click Bob right 0 64 3");
        assertTrue(after(out, "click Alex right 0 64 3").startsWith("[to Alex] §cYou did not create this camera and therefore connot use it."));
        assertTrue(after(out, "click Bob right 0 64 3").startsWith("[world] block 10,65,10 GLASS"));
    }

    @Test
    void cameraInUseRefusesASecondViewerAndDispenserLocksTheView() throws Exception {
        new File(dir, "plugins/CCTV Camera").mkdirs();
        // The camera block list is set in config.yml before the plugin first starts; this run then
        // builds cameras of GLASS and a dispenser.
        Files.writeString(new File(dir, "plugins/CCTV Camera/config.yml").toPath(), "Camera:\n  Camera Block IDS: '20'\n");
        // This sets up three public links: a glass camera, a dispenser camera and a second glass
        // camera that reuses the name glass.
        String out = HostDriver.run(dir, "op Steve", "join Steve", "join Alex", "join Bob", "perm Alex cctv.use", "perm Bob cctv.use",
                "setblock 10 65 10 GLASS", "setblock 0 64 3 WOOL:15", "setblock 20 65 20 DISPENSER:3", "setblock 0 64 5 WOOL:7",
                "Steve /cctv create camera glass", "click Steve left 10 65 10", "Steve /cctv create screen s1", "click Steve right 0 64 3",
                "Steve /cctv modify public true", "Steve /cctv link", "Steve /cctv create camera disp", "click Steve left 20 65 20",
                "Steve /cctv create screen s2", "click Steve right 0 64 5", "Steve /cctv modify public true", "Steve /cctv link",
                "setblock 30 65 30 GLASS", "setblock 0 64 7 WOOL:15", "Steve /cctv create camera glass", "click Steve left 30 65 30",
                "Steve /cctv create screen s3", "click Steve right 0 64 7", "Steve /cctv modify public true", "Steve /cctv link",
                "click Alex right 0 64 3", "click Bob right 0 64 3", "Alex /cctv exit", "click Bob right 0 64 3", "click Alex right 0 64 5",
                "move Alex 20.5 64 20.5 0 30", "Alex /cctv exit", "click Alex right 0 64 7");
        assertTrue(after(out, "click Alex right 0 64 3").startsWith("Camera is public."));
        // While Alex views, Bob is refused.
        assertTrue(after(out, "click Bob right 0 64 3").startsWith("[to Bob] §c[CCTV Camera] Camera is currently in use.\n"));
        // After Alex exits, Bob's retry succeeds.
        assertTrue(after(out, "Alex /cctv exit").contains("[console>] click Bob right 0 64 3\nCamera is public."));
        assertTrue(after(out, "click Alex right 0 64 5").contains("[Alex] teleported to world 20.5,64.0,20.5 90.0 0.0"));
        // The dispenser view has yaw 90.0, and a move with yaw 0 and pitch 30 is reset to it.
        assertTrue(after(out, "move Alex 20.5 64 20.5 0 30").startsWith("[Alex] teleported to world 20.5,64.0,20.5 90.0 0.0"));
        // after is applied twice to reach the exit following the dispenser view, where DISPENSER:3
        // is put back with its data.
        assertTrue(after(after(out, "click Alex right 0 64 5"), "Alex /cctv exit").contains("[world] block 20,65,20 DISPENSER:3\n"));
        // The second glass camera opens despite its duplicate name, and its block shows as GLASS.
        assertTrue(after(out, "click Alex right 0 64 7").startsWith("Camera is public.\n[world] block 30,65,30 GLASS"));
    }

    @Test
    void linksAreDeletedOnlyByTheirCreator() throws Exception {
        // Alex can neither delete Steve's link nor break its screen. Steve then deletes the link
        // by confirming and clicking the screen, relinks, and breaks the new screen.
        String out = run("Steve /cctv link", "Alex /cctv delete confirm", "click Alex left 10 65 10", "break Alex 0 64 3", "Steve /cctv delete link",
                "Steve /cctv delete confirm", "click Steve left 0 64 3", "setblock 10 65 10 OBSIDIAN", "setblock 0 64 3 WOOL:7",
                "Steve /cctv create camera c", "click Steve left 10 65 10", "Steve /cctv create screen s", "click Steve right 0 64 3", "Steve /cctv link",
                "break Steve 0 64 3");
        assertTrue(after(out, "click Alex left 10 65 10").startsWith("[to Alex] §4That's not your Link!"));
        assertTrue(after(out, "break Alex 0 64 3").startsWith("[to Alex] §6[CCTV Camera] §cYou can't destroy a screen!\n[console>]"));
        assertTrue(after(out, "Steve /cctv delete link").startsWith("[to Steve] §4Are you sure you want to contine? If so, type /cctv delete confirm"));
        // Deleting turns both blocks to air, camera first.
        assertTrue(after(out, "click Steve left 0 64 3").startsWith("[world] block 10,65,10 AIR\n[world] block 0,64,3 AIR\n" + CCTV + "§aLink Unregistered."));
        // Breaking a linked screen clears the camera block, reports the removal, then clears the
        // screen.
        assertTrue(after(out, "break Steve 0 64 3").startsWith("[world] block 10,65,10 AIR\n" + CCTV + "§aScreen Destroyed; Link Unregistered.\n[world] block 0,64,3 AIR"));
        // Both removals leave Links.txt empty.
        assertEquals("", links());
    }

    @Test
    void linksSurviveARestartAndCommandsNeedAPlayer() throws Exception {
        // The first run saves a public link. Its create camera line gives no name.
        run("Steve /cctv modify public true", "Steve /cctv create camera", "Steve /cctv link");
        // The second run has no Steve; the same blocks are placed again before Alex views.
        String out = HostDriver.run(dir, "setblock 10 65 10 OBSIDIAN", "setblock 0 64 3 WOOL:15", "join Alex", "perm Alex cctv.use",
                "click Alex right 0 64 3", "cctv", "Alex /cctv exit");
        assertTrue(out.contains("[log] [CCTV Camera] Getting Links..."));
        assertTrue(after(out, "click Alex right 0 64 3").startsWith("Camera is public."));
        // The console is refused CCTV commands.
        assertTrue(after(out, "cctv").startsWith("[console] You must be a player to use CCTV commands."));
        assertFalse(out.contains("Too Few Arguments"));
    }
}
