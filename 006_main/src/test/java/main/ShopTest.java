/*
 * JUnit tests for a donation offer and a /shop reload command, run through HostDriver.run. They
 * check chat replies, admin notices and the stored list in plugins/SuperShop/config.yml.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.HostDriver.after;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.HostDriver;

class ShopTest {
    @TempDir
    File dir;

    @Test
    void donateStoresOneOfferPerPlayerAndTellsTheAdmins() throws Exception {
        // Alex is made op and receives the notice about Steve's offer.
        String out = HostDriver.run(dir, "join Steve", "join Alex", "op Alex", "Steve /donate diamond sword 10", "Steve /donate again please", "Alex /donate gold");
        assertTrue(after(out, "Steve /donate diamond sword 10").startsWith("[to Steve] §aThank you, your donation offer was saved.\n"
                + "[to Steve] §7An admin will contact you soon.\n[to Alex] §6Steve §ehas made a donation offer.\n[console>]"));
        // A second offer kicks Steve. The expected text still has the admin notice after the leave
        // broadcast.
        assertTrue(after(out, "Steve /donate again please").startsWith("[Steve] kicked: §cYou have already made a donation offer.\n"
                + "[broadcast] §eSteve left the game\n[to Alex] §6Steve §ehas made a donation offer.\n[console>]"));
        // A one-word offer is refused with the usage text, which asks for at least two words.
        assertTrue(after(out, "Alex /donate gold").startsWith("[to Alex] §cUsage: /donate <item> <price>\n[to Alex] §7Describe what you would like to donate,\n"
                + "[to Alex] §7with at least two words,\n[to Alex] §7for example: /donate diamond sword 10\n"));
        String config = Files.readString(new File(dir, "plugins/SuperShop/config.yml").toPath());
        // The list holds one entry: the offer text followed by the player's name in brackets, with
        // nothing from the second attempt.
        assertTrue(config.contains("donation:\n  list:\n  - diamond sword 10 [Steve]\n"), config);
        assertFalse(config.contains("again please"));
    }

    @Test
    void shopReloadNeedsThePermission() throws Exception {
        // Steve lacks op. The console can reload but cannot make an offer.
        String out = HostDriver.run(dir, "join Steve", "join Alex", "op Alex", "Steve /shop reload", "Alex /shop reload", "Alex /shop", "shop reload", "donate gold bar");
        assertTrue(after(out, "Steve /shop reload").startsWith("[to Steve] §cYou don't have permission to execute this command!"));
        assertTrue(after(out, "Alex /shop reload").startsWith("[to Alex] §aConfigFile has been successfully reloaded."));
        assertTrue(after(out, "shop reload").startsWith("[console] §aConfigFile has been successfully reloaded."));
        assertTrue(after(out, "donate gold bar").startsWith("[console] §cOnly players can make a donation offer!"));
        // A bare /shop reports too few arguments.
        assertTrue(after(out, "Alex /shop").startsWith("[to Alex] §4Error: §cToo few arguments, please use /shop reload"));
    }
}
