// Part of the stand-in server (see README.md): starts the console host as its own process on a
// folder, the way a user starts it, with the plug-ins given as jars or class folders, feeds it
// console lines and "stop", and returns everything it printed. The tests drive it.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class HostDriver {
    private HostDriver() {
    }

    /** Runs the host on folder with this module's own classes as the plug-in. */
    public static String run(File folder, String... lines) throws IOException, InterruptedException {
        return run(folder, List.of("target/classes"), lines);
    }

    public static String run(File folder, List<String> plugins, String... lines) throws IOException, InterruptedException {
        return run(folder, List.of(), plugins, lines);
    }

    /** Runs the host with these options for its Java VM, such as system properties. */
    public static String run(File folder, List<String> jvmOptions, List<String> plugins, String... lines) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", hostClassPath()));
        cmd.addAll(jvmOptions);
        cmd.add(Host.class.getName());
        for (String p : plugins) {
            cmd.add(new File(p).getAbsolutePath());
        }
        folder.mkdirs();
        File log = File.createTempFile("host", ".log");
        Process process = new ProcessBuilder(cmd).directory(folder).redirectErrorStream(true).redirectOutput(log).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        }
        if (!process.waitFor(5, TimeUnit.MINUTES)) {
            process.destroyForcibly();
        }
        String out = Files.readString(log.toPath());
        log.delete();
        System.out.println(out);
        return out;
    }

    /** What the host printed after it read this console line (the first time). */
    public static String after(String out, String line) {
        int i = out.indexOf("[console>] " + line + "\n");
        if (i < 0) {
            throw new AssertionError("no console line " + line);
        }
        return out.substring(i + line.length() + 12);
    }

    /** The test's class path without the module's own classes, so the plug-in loads as a plug-in. */
    private static String hostClassPath() {
        List<String> keep = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(entry).getAbsoluteFile();
            if (!f.equals(new File("target/classes").getAbsoluteFile()) && !f.equals(new File("target/test-classes").getAbsoluteFile())) {
                keep.add(entry);
            }
        }
        return String.join(File.pathSeparator, keep);
    }
}
