/*
 * Particle properties are chosen once per particle in oneShot: the initializers run first, in the
 * order they were added, then angle and rotation speed are drawn from the stored ranges. Each
 * oneShot adds its own full-size overlay view and a linear ValueAnimator that updates every
 * particle from the elapsed play time and redraws the overlay, which is removed when the animator
 * ends or is cancelled. The setters only affect later oneShot calls.
 */
package com.galmeto.game.room.particle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.galmeto.game.room.particle.initializer.MinMaxInitializer;
import com.galmeto.game.room.particle.initializer.ParticleInitializer;
import com.galmeto.game.room.particle.initializer.RangeInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Gift effect: a one-shot burst of image particles from the centre of a view, drawn on an overlay
 * of the activity's content and removed when the time to live has passed.
 */
public class ParticleBurst {

    private final Activity activity;
    private final int maxParticles;
    private final Bitmap image;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<ParticleInitializer> initializers = new ArrayList<ParticleInitializer>();

    private float minAngle = 0;
    private float maxAngle = 360;
    private float minRotationSpeed;
    private float maxRotationSpeed;

    public ParticleBurst(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        // Decoded once and shared by every particle; a failed decode leaves it null and makes
        // oneShot do nothing.
        this.image = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
        this.timeToLive = timeToLive;
    }

    /**
     * Speed in px per ms, in every direction.
     */
    public ParticleBurst setSpeedRange(float min, float max) {
        // Each call adds another initializer instead of replacing the earlier one, and the angle
        // range is left as it is (0 to 360 unless set).
        initializers.add(new MinMaxInitializer(min, max));
        return this;
    }

    /**
     * Speed in px per ms, directions between the two angles in degrees (0 = right, clockwise);
     * a max below the min wraps over 360, so 320..40 is a cone to the right.
     */
    public ParticleBurst setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        initializers.add(new MinMaxInitializer(minSpeed, maxSpeed));
        this.minAngle = minAngle;
        // 320..40 is stored as 320..400; the cosine and sine in the particle handle angles past
        // 360.
        this.maxAngle = maxAngle < minAngle ? maxAngle + 360 : maxAngle;
        return this;
    }

    public ParticleBurst setScaleRange(float min, float max) {
        initializers.add(new RangeInitializer(min, max));
        return this;
    }

    /**
     * Rotation speed in degrees per second.
     */
    public ParticleBurst setRotationSpeedRange(float min, float max) {
        // Both default to 0, so particles do not turn unless this is called.
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    /**
     * Emits count particles (at most maxParticles) once from the centre of the emitter view.
     */
    public void oneShot(View emitter, int count) {
        if (image == null || emitter == null) {
            return;
        }
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null) {
            return;
        }
        int[] emitterPos = new int[2];
        int[] parentPos = new int[2];
        emitter.getLocationInWindow(emitterPos);
        parent.getLocationInWindow(parentPos);
        // Both positions are window coordinates, so their difference places the emitter inside the
        // content view: an emitter at (100, 300), 80 by 40, under content at (0, 75) gives a
        // centre of (140, 245).
        float cx = emitterPos[0] - parentPos[0] + emitter.getWidth() / 2f;
        float cy = emitterPos[1] - parentPos[1] + emitter.getHeight() / 2f;

        final List<AudioEncoder> particles = new ArrayList<AudioEncoder>();
        // A count of 0 or less makes no particles but still adds the overlay for timeToLive.
        int n = Math.min(count, maxParticles);
        for (int i = 0; i < n; i++) {
            AudioEncoder p = new AudioEncoder(image);
            for (ParticleInitializer initializer : initializers) {
                initializer.initialize(p, random);
            }
            // Drawn uniformly between the two angles; with the defaults that is any direction.
            p.angle = minAngle + random.nextFloat() * (maxAngle - minAngle);
            p.rotationSpeed = minRotationSpeed + random.nextFloat() * (maxRotationSpeed - minRotationSpeed);
            p.start(cx, cy);
            particles.add(p);
        }

        final BurstView view = new BurstView(activity, particles);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Time since the start, not since the last frame, because each particle computes
                // its position from its start point.
                long elapsed = animation.getCurrentPlayTime();
                for (AudioEncoder p : particles) {
                    p.update(elapsed, timeToLive);
                }
                view.invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing on cancel as well as on end keeps the overlay from staying after a
                // cancelled burst.
                parent.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                parent.removeView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Draws particles in list order, so later particles paint over earlier ones.
     */
    private static class BurstView extends View {
        private final List<AudioEncoder> particles;

        BurstView(Context context, List<AudioEncoder> particles) {
            super(context);
            this.particles = particles;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (AudioEncoder p : particles) {
                p.draw(canvas);
            }
        }
    }
}
