package com.plattysoft.leonids.modifiers;

/**
 * Replacement for the particle library's scale modifier: a particle's scale goes from "from" to
 * "to" between startMs and endMs of its life.
 */
public class ScaleModifier {
    final float from, to;
    final long startMs, endMs;

    public ScaleModifier(float from, float to, long startMs, long endMs) {
        this.from = from;
        this.to = to;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public float scaleAt(long ms) {
        return from + (to - from) * progress(ms, startMs, endMs);
    }

    static float progress(long ms, long startMs, long endMs) {
        return Math.max(0f, Math.min(1f, (ms - startMs) / (float) Math.max(1, endMs - startMs)));
    }
}
