/*
 * Starts the plugin on a test server over a temporary folder and checks what the enable flag
 * changes. When it is on, the plugin generates the dungeons world and its commands answer. When it
 * is off there is no world and no dungeons.lyaml, commands reply that the plugin is disabled, and
 * config.yml holds "enable: false". The last test stops the server and builds a new one over the
 * same folder, so crypt must come back from dungeons.lyaml.
 */
package dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void enabledPluginCreatesTheDungeonsWorldFromItsGenerator() throws Exception {
        TestServer s = new TestServer(folder.getRoot(), true);
        assertTrue(s.plugin.isEnabled());
        // Block ids are read at several heights, one of them away from the 3/3 column, so the
        // expected ids pin down the layers the world's generator lays by height.
        assertEquals("7\n1\n1\n3\n3\n2\n0\n", s.run("block dungeons 3 0 3", "block dungeons 3 1 3", "block dungeons 9 15 -4",
                "block dungeons 3 16 3", "block dungeons 3 19 3", "block dungeons 3 20 3", "block dungeons 3 21 3"));
        // /ldrd with no dungeon name must answer with its usage line, and no SEVERE entry may
        // appear in the output.
        String out = s.run("join alice op", "alice /ldcd", "alice /ldrd");
        assertFalse(out.contains("SEVERE"));
        assertTrue(out.contains("[to alice] /ldrd DUNGEON"));
    }

    @Test
    public void disabledByConfigRegistersNothing() throws Exception {
        TestServer s = new TestServer(folder.getRoot(), false);
        assertFalse(s.plugin.isEnabled());
        assertNull(s.server.getWorld("dungeons"));
        assertFalse(s.started.contains("SEVERE"));
        assertFalse(new File(s.plugin.getDataFolder(), "dungeons.lyaml").exists());
        assertTrue(s.run("join alice op", "alice /ldcd").contains("[to alice] Cannot execute command 'ldcd': LokiDungeons is disabled."));
        assertTrue(Files.readString(new File(s.plugin.getDataFolder(), "config.yml").toPath()).contains("enable: false"));
    }

    @Test
    public void dungeonsAreSavedOnStopAndLoadedOnStart() throws Exception {
        TestServer s = new TestServer(folder.getRoot(), true);
        s.run("join alice op", "alice goto dungeons 0 21 0", "alice hold 369", "alice left 0 20 0", "alice right 10 30 10", "alice /ldcd crypt 400");
        s.server.stop();
        assertTrue(Files.readString(new File(s.plugin.getDataFolder(), "dungeons.lyaml").toPath()).contains("crypt:"));
        TestServer again = new TestServer(folder.getRoot(), true);
        // The 400 ticks given to /ldcd show as a 20s reset time, 400 / 20.
        assertTrue(again.run("join alice op", "alice /ldcd").contains("[to alice] [LokiDungeons]: crypt: 0 packs, 0 bosses, reset time: 20s"));
    }
}
