package dungeons;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;

import standin.Console;

/** The stand-in server in a folder of its own, with the plug-in loaded from target/classes, driven by console lines. */
class TestServer {
    private static TestServer last;
    final Server server;
    final LokiDungeons plugin;
    /** What was printed while the server started. */
    final String started;
    private final Console console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int read;

    /** Stops the server that ran before, as event handler lists are shared by every server in the JVM. */
    TestServer(File folder, boolean enable) throws Exception {
        if (last != null)
            last.server.stop();
        // Recorded so that the next TestServer stops this one before it starts.
        last = this;
        File data = new File(folder, "plugins/LokiDungeons");
        data.mkdirs();
        // Written before the plug-in is loaded, so the config it reads holds the enable flag.
        Files.writeString(new File(data, "config.yml").toPath(), "enable: " + enable + "\n");
        // UTF-8 matches the decoding in run, since the § of colour codes is not ASCII.
        server = new Server(folder, new PrintStream(out, true, "UTF-8"));
        PluginManager pm = server.getPluginManager();
        plugin = (LokiDungeons) pm.loadPlugin(new File("target/classes"));
        pm.enablePlugin(plugin);
        console = new Console(server);
        started = run();
    }

    /** Takes the console lines and gives what was printed since the last call. */
    String run(String... lines) {
        for (String line : lines)
            console.line(line);
        String all = out.toString(StandardCharsets.UTF_8);
        String printed = all.substring(read);
        // read counts chars of the decoded text, not bytes of out.
        read = all.length();
        return printed;
    }
}
