package com.telvadex.durabilitywarning;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.BeforeClass;
import org.junit.Test;

// One run through the stand-in server, split at the reload.
public class DurabilityWarningPluginTest {
    private static String written, before, after;

    @BeforeClass
    public static void scenario() throws Exception {
        Path config = Path.of("plugins/DurabilityWarning/config.yml");
        // Deleting the saved config first makes saveDefaultConfig copy the bundled default again.
        // A file left over from an earlier run would otherwise remain, and start would compare
        // against it.
        Files.deleteIfExists(config);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        // Bob's pickaxe has 1561-1530=31 left. His helmet goes from 0 to 330, leaving 33, then to
        // 370, which passes 363 and breaks it.
        System.setIn(new ByteArrayInputStream(("join Bob en_us op\njoin Ivan ru_ru\njoin Al en\ngive Al main IRON_SHOVEL 249\n"
            + "give Bob main DIAMOND_PICKAXE 1530\ngive Bob helmet DIAMOND_HELMET 0\ngive Bob boots DIAMOND_BOOTS 420 unbreakable\n"
            + "give Ivan main IRON_AXE 240\ngive Ivan helmet DIAMOND_HELMET 350 Lucky Hat\nwait 1\ndamage Bob helmet 330\nwait 1\n"
            + "damage Bob helmet 40\nwait 0.5\ncmd Ivan durabilitywarning reload\ncmd console durabilitywarning\n").getBytes()));
        Bukkit.main(new String[] { "target/classes" });
        written = Files.readString(config);
        Files.writeString(config, written.replace(" axe: true", " axe: false").replace("seconds: 4", "seconds: 1"));
        Bukkit.run("cmd Bob durabilitywarning reload");
        // 2.5 seconds rounds to 50 ticks, the same time the script waited before the reload.
        Bukkit.run("wait 2.5");
        // Everything before the first "reloaded" in the output counts as before, so no earlier
        // printed line may contain that word.
        String[] shown = out.toString().split("reloaded");
        before = shown[0];
        after = shown[1];
    }

    @Test public void start() throws Exception { assertTrue(written.equals(Files.readString(Path.of("target/classes/config.yml")))); }

    @Test public void warning() { assertTrue(before.contains("Bob ACTION_BAR: §x§F§F§5§5§5§5diamond pickaxe §7breaks soon: §e31 §7left\nBob SOUND: BLOCK_NOTE_BLOCK_PLING 1.0 1.2")); }

    @Test public void broken() { assertTrue(before.contains("Bob ACTION_BAR: §cdiamond helmet broke!") && before.split("broke!")[1].contains("pickaxe")); }

    @Test public void reload() { assertTrue(before.contains("топор") && !after.contains("топор")); }

    @Test public void thresholdAndRepeat() {
        // The assertions expect exactly one pickaxe warning before the helmet breaks, at least two
        // after the reload, and no warning for the undamaged helmet with 363 left.
        assertTrue(before.split("broke!")[0].split("pickaxe").length == 2 && after.split("pickaxe").length > 2 && before.contains("§e33") && !before.contains("363"));
    }

    @Test public void skipsUnbreakableAndUnsupported() { assertTrue(!before.contains("boots") && !before.contains("Al ")); }

    @Test public void russianAndCustomNames() { assertTrue(before.contains("топор §7скоро сломается: §e10") && before.contains("Lucky Hat")); }

    @Test public void permissionAndUsage() { assertTrue(before.contains("Ivan CHAT: §cNo permission.") && before.contains("console CHAT: §eUse: /durabilitywarning reload")); }
}
