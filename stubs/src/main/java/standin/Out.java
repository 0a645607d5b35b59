// Part of the stand-in server (see README.md): every line a player or the console would notice is
// printed here, one line each, tagged with who sees it. Effects and particles are summed up per
// console line or tick, one line per viewer and name, with their count and the box they fill.
package standin;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;

public final class Out {
    private static final PrintStream OUT = System.out;
    private static final Map<String, double[]> effects = new LinkedHashMap<>();

    private Out() {
    }

    /** Prints text under the tag; each line of a text with line breaks gets the tag. */
    public static synchronized void line(String tag, String text) {
        for (String part : text.split("\n", -1)) {
            OUT.println("[" + tag + "] " + part);
        }
        OUT.flush();
    }

    public static String num(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.toString(d);
        }
        double r = Math.round(d * 1000) / 1000.0;
        return Double.toString(r == 0 ? 0.0 : r);
    }

    public static synchronized void effect(String tag, String what, Location l) {
        double[] e = effects.computeIfAbsent(tag + "\u0000" + what, k -> new double[] {0, l.getX(), l.getY(), l.getZ(), l.getX(), l.getY(), l.getZ()});
        e[0]++;
        double[] p = {l.getX(), l.getY(), l.getZ()};
        for (int i = 0; i < 3; i++) {
            e[1 + i] = Math.min(e[1 + i], p[i]);
            e[4 + i] = Math.max(e[4 + i], p[i]);
        }
    }

    public static synchronized void flush() {
        for (Map.Entry<String, double[]> en : effects.entrySet()) {
            String[] k = en.getKey().split("\u0000");
            double[] e = en.getValue();
            String from = num(e[1]) + "," + num(e[2]) + "," + num(e[3]);
            String to = num(e[4]) + "," + num(e[5]) + "," + num(e[6]);
            line(k[0], k[1] + " x" + (int) e[0] + (from.equals(to) ? " at " + from : " from " + from + " to " + to));
        }
        effects.clear();
    }
}
