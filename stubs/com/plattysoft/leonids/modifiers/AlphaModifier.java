package com.plattysoft.leonids.modifiers;

/**
 * Replacement for the particle library's alpha modifier: a particle's alpha goes from "from" to
 * "to" (0-255) between startMs and endMs of its life.
 */
public class AlphaModifier {
    final int from, to;
    final long startMs, endMs;

    public AlphaModifier(int from, int to, long startMs, long endMs) {
        this.from = from;
        this.to = to;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public int alphaAt(long ms) {
        return Math.round(from + (to - from) * ScaleModifier.progress(ms, startMs, endMs));
    }
}
