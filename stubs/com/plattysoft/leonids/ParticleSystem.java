/*
 * Builds one Burst view per oneShot call, placed over the activity's content frame at the centre
 * of the given view and removed after timeToLive ms. Speeds and starting rotation are drawn when
 * the Burst is built, while acceleration, rotation speed, fade and modifiers are read on every
 * frame. With several modifiers of one kind, only the last one added sets the value.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

/**
 * Replacement for Leonids, the particle library DailyBonus3 uses for its coin burst, which no
 * registry serves: a one-shot effect drawn over the activity's content, with the members its
 * caller uses. Speeds are pixels per ms, acceleration pixels per ms squared at an angle in
 * degrees, rotation speed degrees per second.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private float accelX, accelY;
    private int minRotation, maxRotation;
    private float rotationSpeed;
    private long fadeOut;
    private final List<AlphaModifier> alphaModifiers = new ArrayList<>();
    private final List<ScaleModifier> scaleModifiers = new ArrayList<>();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getDrawable(drawableRes);
        this.timeToLive = timeToLive;
    }

    public void setSpeedByComponentsRange(float minX, float maxX, float minY, float maxY) {
        minSpeedX = minX;
        maxSpeedX = maxX;
        minSpeedY = minY;
        maxSpeedY = maxY;
    }

    public void setAcceleration(float acceleration, int angle) {
        accelX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        accelY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
    }

    public void setInitialRotationRange(int minRot, int maxRot) {
        minRotation = minRot;
        maxRotation = maxRot;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public void setFadeOut(long fadeOutMs) {
        fadeOut = fadeOutMs;
    }

    public void addModifier(AlphaModifier modifier) {
        alphaModifiers.add(modifier);
    }

    public void addModifier(ScaleModifier modifier) {
        scaleModifiers.add(modifier);
    }

    /** Fires count particles (at most the maximum) from the centre of the view. */
    public void oneShot(View from, int count) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] rootAt = new int[2];
        from.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + from.getWidth() / 2f;
        float y = at[1] - rootAt[1] + from.getHeight() / 2f;
        final Burst burst = new Burst(activity, Math.min(count, maxParticles), x, y);
        root.addView(burst, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.postDelayed(() -> root.removeView(burst), timeToLive);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private class Burst extends View {
        private final long start = SystemClock.uptimeMillis();
        private final float x0, y0;
        private final float[][] particles;

        Burst(Context context, int count, float x0, float y0) {
            super(context);
            this.x0 = x0;
            this.y0 = y0;
            particles = new float[count][];
            for (int i = 0; i < count; i++) {
                particles[i] = new float[]{between(minSpeedX, maxSpeedX), between(minSpeedY, maxSpeedY), between(minRotation, maxRotation)};
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            long t = SystemClock.uptimeMillis() - start;
            int half = drawable.getIntrinsicWidth() / 2;
            drawable.setBounds(-half, -half, half, half);
            for (float[] p : particles) {
                int alpha = 255;
                for (AlphaModifier m : alphaModifiers) alpha = m.alphaAt(t);
                if (fadeOut > 0 && t > timeToLive - fadeOut) alpha = (int) (alpha * (timeToLive - t) / fadeOut);
                float scale = 1f;
                for (ScaleModifier m : scaleModifiers) scale = m.scaleAt(t);
                canvas.save();
                canvas.translate(x0 + p[0] * t + accelX * t * t / 2, y0 + p[1] * t + accelY * t * t / 2);
                canvas.rotate(p[2] + rotationSpeed * t / 1000f);
                canvas.scale(scale, scale);
                drawable.setAlpha(alpha);
                drawable.draw(canvas);
                canvas.restore();
            }
            postInvalidateOnAnimation();
        }
    }
}
