/*
 * Runs a star burst on a transparent overlay view. emit records the emit rectangle and rate,
 * attaches the overlay to the parent and posts a frame that reposts itself on the main-thread
 * Handler. Each frame starts the stars due by elapsed time, taken from a pool of maxParticles
 * built in the constructor, moves the active stars, returns finished ones to the pool and redraws.
 * When emission has ended and no star is alive, it stops posting and detaches the overlay. Each
 * setScaleRange or setRotationSpeedRange call adds another initializer instead of replacing the
 * last one.
 */
package com.torrono.tv.lib.component.leonids;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.torrono.tv.lib.component.leonids.animation.ParticleAnimation;
import com.torrono.tv.lib.component.leonids.initializer.ParticleInitializer;
import com.torrono.tv.lib.component.leonids.initializer.RotationSpeedInitializer;
import com.torrono.tv.lib.component.leonids.initializer.ScaleInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Emits stars from the border of a rectangle around a point (the focused view's outline) that fly
 * outwards. The stars are drawn by a view laid over the parent; a frame runs every 33 ms on the
 * main thread while stars are emitted or alive. Use it on the main thread only.
 */
public class ParticleSystem {

    /**
     * About 30 frames per second.
     */
    private static final long FRAME_MS = 33;
    /** Stars leave their edge within this angle either side of straight out. */
    private static final double SPREAD_RADIANS = Math.toRadians(30);

    private ViewGroup parentView;
    private final int maxParticles;
    private final long timeToLive;
    /**
     * Screen density, used to turn dp speeds into pixels.
     */
    private final float pixelsPerDp;
    private final Random random = new Random();
    /**
     * A star sits in exactly one of pool and active, so their sizes always add up to maxParticles.
     */
    private final List<Particle> pool = new ArrayList<>();
    private final List<Particle> active = new ArrayList<>();
    private final List<ParticleInitializer> initializers = new ArrayList<>();
    private final List<ParticleAnimation> animations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ParticleField field;

    private float speedMin;
    private float speedMax;
    private int emitHalfWidth;
    private int emitHalfHeight;
    private float transmittingDistance;
    private int emitX;
    private int emitY;
    private float particlesPerMillisecond;
    private long emitStart;
    private long emitEnd;
    /**
     * Stars counted since emitStart, including those skipped for lack of a free slot.
     */
    private int emittedCount;
    private boolean emitting;
    /**
     * True while the frame runnable is posted; it keeps emit from posting a second chain of
     * frames.
     */
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            onFrame(SystemClock.uptimeMillis());
            // The frame reposts itself only while running; onFrame clears the flag when everything
            // has finished.
            if (running) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        Context context = parentView.getContext();
        this.pixelsPerDp = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < maxParticles; i++) {
            // Each star gets its own mutated copy, so setBounds and setAlpha in draw do not reach
            // the other stars or the caller's drawable. A drawable without a constant state is
            // shared by every star.
            pool.add(new Particle(drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable));
        }
        field = new ParticleField(context);
    }

    /**
     * Speeds in dp per millisecond.
     */
    public void setSpeedRange(float speedMin, float speedMax) {
        // For example, 0.1 dp/ms at density 2 gives 0.2 px/ms. Both speeds stay 0 if this is never
        // called, and the stars then do not move.
        this.speedMin = speedMin * pixelsPerDp;
        this.speedMax = speedMax * pixelsPerDp;
    }

    public void setScaleRange(float minScale, float maxScale) {
        initializers.add(new ScaleInitializer(minScale, maxScale));
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        initializers.add(new RotationSpeedInitializer(minRotationSpeed, maxRotationSpeed));
    }

    public void addAnimation(ParticleAnimation animation) {
        animations.add(animation);
    }

    public void setEmitHalfWidth(int emitHalfWidth) {
        this.emitHalfWidth = Math.max(0, emitHalfWidth);
    }

    public void setEmitHalfHeight(int emitHalfHeight) {
        this.emitHalfHeight = Math.max(0, emitHalfHeight);
    }

    /**
     * How far a star may fly from its edge, as a dimension resource; 0 leaves only the time limit.
     */
    public void setTransmittingDistanceDimenId(int dimenId) {
        // Particle.update checks distance only when maxDistance > 0, so a resource id of 0 leaves
        // the time limit alone.
        transmittingDistance = dimenId == 0 ? 0 : parentView.getResources().getDimension(dimenId);
    }

    /**
     * Emits particlesPerSecond stars around (x, y), in window coordinates, for emittingTime ms.
     */
    public void emit(int x, int y, int particlesPerSecond, int emittingTime) {
        emitX = x;
        emitY = y;
        // 60 per second gives 0.06 per ms, so 30 stars are due after 500 ms.
        particlesPerMillisecond = particlesPerSecond / 1000f;
        emitStart = SystemClock.uptimeMillis();
        emitEnd = emitStart + emittingTime;
        emittedCount = 0;
        emitting = true;
        attachField(parentView);
        // A second emit while frames are running restarts the window and the count but reuses the
        // running chain.
        if (!running) {
            running = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    /**
     * Moves only where new stars start; stars already flying keep their starting point.
     */
    public void updateEmitPoint(int x, int y) {
        emitX = x;
        emitY = y;
    }

    public void setParentView(ViewGroup parentView) {
        if (this.parentView != parentView) {
            this.parentView = parentView;
            // The overlay moves only if it is showing now; otherwise the next emit attaches it to
            // the new parent.
            if (field.getParent() != null) {
                attachField(parentView);
            }
        }
    }

    /**
     * No new stars; those in the air fly on until their end.
     */
    public void stopEmitting() {
        emitting = false;
    }

    /**
     * Removes every star and the drawing view at once.
     */
    public void cancel() {
        emitting = false;
        running = false;
        handler.removeCallbacks(frame);
        // Every live star goes back to the pool, so the next emit has the full count.
        pool.addAll(active);
        active.clear();
        if (field.getParent() instanceof ViewGroup) {
            ((ViewGroup) field.getParent()).removeView(field);
        }
    }

    void onFrame(long now) {
        if (emitting) {
            // The end is checked first, so no star starts at or after emitEnd.
            if (now >= emitEnd) {
                emitting = false;
            } else {
                // The due count is cumulative from emitStart, so a late frame catches up. At 60/s
                // a frame at 100 ms gives due 6. With 4 stars free in the pool, 4 start and
                // emittedCount becomes 6.
                int due = (int) ((now - emitStart) * particlesPerMillisecond);
                while (emittedCount < due && !pool.isEmpty()) {
                    activateParticle(now);
                    emittedCount++;
                }
                // Stars that found no free slot are skipped, not owed.
                emittedCount = Math.max(emittedCount, due);
            }
        }
        // Walking backwards keeps remove(i) from shifting stars not yet visited.
        for (int i = active.size() - 1; i >= 0; i--) {
            Particle particle = active.get(i);
            if (!particle.update(now)) {
                active.remove(i);
                pool.add(particle);
            }
        }
        // Redraws every frame, including the last one, so the final positions are cleared from the
        // overlay.
        field.invalidate();
        // The frame chain ends only when nothing is left to emit and no star is alive.
        if (!emitting && active.isEmpty()) {
            running = false;
            if (field.getParent() instanceof ViewGroup) {
                ((ViewGroup) field.getParent()).removeView(field);
            }
        }
    }

    private void activateParticle(long now) {
        // Taking from the end of the list avoids shifting its elements.
        Particle particle = pool.remove(pool.size() - 1);
        // A point on the rectangle's border, each side chosen by its length, and the outward
        // direction of that side.
        float width = emitHalfWidth * 2;
        float height = emitHalfHeight * 2;
        // A position along the perimeter: top, bottom, left, then right. For half sizes 50 and 20,
        // width is 100, height 40 and the perimeter 280. along = 150 falls on the bottom edge at x
        // = emitX, y = emitY + 20, with angle π/2.
        float along = random.nextFloat() * (2 * width + 2 * height);
        float x;
        float y;
        double angle;
        // The top edge points at -π/2, which is up because screen y grows downward.
        if (along < width) {
            x = emitX - emitHalfWidth + along;
            y = emitY - emitHalfHeight;
            angle = -Math.PI / 2;
        } else if (along < 2 * width) {
            x = emitX - emitHalfWidth + (along - width);
            y = emitY + emitHalfHeight;
            angle = Math.PI / 2;
        } else if (along < 2 * width + height) {
            x = emitX - emitHalfWidth;
            y = emitY - emitHalfHeight + (along - 2 * width);
            angle = Math.PI;
        } else {
            x = emitX + emitHalfWidth;
            y = emitY - emitHalfHeight + (along - 2 * width - height);
            angle = 0;
        }
        // Turns the direction by up to SPREAD_RADIANS either way.
        angle += (random.nextDouble() * 2 - 1) * SPREAD_RADIANS;
        // Speed is spread evenly between speedMin and speedMax.
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        particle.activate(x, y, (float) (Math.cos(angle) * speed), (float) (Math.sin(angle) * speed),
                transmittingDistance, timeToLive, now, animations);
        // Initializers run after activate, because activate resets scale and rotationSpeed and
        // would otherwise undo them.
        for (ParticleInitializer initializer : initializers) {
            initializer.initialize(particle, random);
        }
        // Runs at age 0 to set the position and rotation and apply the animations before the star
        // is first drawn.
        particle.update(now);
        active.add(particle);
    }

    private void attachField(ViewGroup parent) {
        // When the overlay is already attached here, nothing changes, so repeated emits do not add
        // it twice.
        if (field.getParent() == parent) {
            return;
        }
        if (field.getParent() instanceof ViewGroup) {
            ((ViewGroup) field.getParent()).removeView(field);
        }
        // Added last and at full size, so it covers the whole parent and draws above its other
        // children.
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view the stars are drawn on; it takes no focus or touches.
     */
    private class ParticleField extends View {
        private final int[] location = new int[2];

        ParticleField(Context context) {
            super(context);
            // Not focusable or clickable, so it does not take focus or clicks from the views it
            // covers.
            setFocusable(false);
            setClickable(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Stars are positioned in window coordinates; subtracting the overlay's place in the
            // window maps them onto its own canvas.
            getLocationInWindow(location);
            for (Particle particle : active) {
                particle.draw(canvas, location[0], location[1]);
            }
        }
    }
}
