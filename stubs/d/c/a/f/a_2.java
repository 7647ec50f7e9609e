package d.c.a.f;

/**
 * Replacement for the particle library's alpha modifier: a particle's alpha goes from "from" to
 * "to" (0-255) between startMs and endMs of its life.
 */
public class a_2 {
    final int from, to;
    final long startMs, endMs;

    public a_2(int from, int to, long startMs, long endMs) {
        this.from = from;
        this.to = to;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public int alphaAt(long ms) {
        return Math.round(from + (to - from) * c_2.progress(ms, startMs, endMs));
    }
}
