package com.torrono.tv.lib.component.leonids;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.torrono.tv.lib.component.leonids.animation.ParticleAnimation;

import java.util.List;

/**
 * One star of the particle effect. The initializers set scale and rotationSpeed when it is
 * emitted; the animations change alpha while it lives.
 */
public class Particle {

    public float scale = 1f;
    /** degrees per millisecond */
    public float rotationSpeed;
    public int alpha = 255;

    private final Drawable image;
    private float startX;
    private float startY;
    private float speedX;
    private float speedY;
    private float maxDistance;
    private long timeToLive;
    private long startTime;
    private float x;
    private float y;
    private float rotation;
    private List<ParticleAnimation> animations;

    public Particle(Drawable image) {
        this.image = image;
    }

    /**
     * Starts the particle at (x, y) moving at (speedX, speedY) pixels per millisecond, for at most
     * timeToLive milliseconds or maxDistance pixels (0 for no limit).
     */
    void activate(float x, float y, float speedX, float speedY, float maxDistance, long timeToLive, long startTime,
                  List<ParticleAnimation> animations) {
        this.startX = x;
        this.startY = y;
        this.x = x;
        this.y = y;
        this.speedX = speedX;
        this.speedY = speedY;
        this.maxDistance = maxDistance;
        this.timeToLive = timeToLive;
        this.startTime = startTime;
        this.animations = animations;
        this.rotation = 0;
        this.alpha = 255;
        this.scale = 1f;
        this.rotationSpeed = 0;
    }

    /**
     * Moves the particle to the given time; false when its life is over.
     */
    boolean update(long now) {
        long age = now - startTime;
        if (age > timeToLive) {
            return false;
        }
        x = startX + speedX * age;
        y = startY + speedY * age;
        if (maxDistance > 0) {
            float dx = x - startX;
            float dy = y - startY;
            if (dx * dx + dy * dy > maxDistance * maxDistance) {
                return false;
            }
        }
        rotation = rotationSpeed * age;
        if (animations != null) {
            for (ParticleAnimation animation : animations) {
                animation.apply(this, age);
            }
        }
        return true;
    }

    /**
     * Draws the image centred on the particle, offset by the parent's place in the window.
     */
    void draw(Canvas canvas, float offsetX, float offsetY) {
        int halfWidth = image.getIntrinsicWidth() / 2;
        int halfHeight = image.getIntrinsicHeight() / 2;
        canvas.save();
        canvas.translate(x - offsetX, y - offsetY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        image.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
        image.setAlpha(Math.max(0, Math.min(255, alpha)));
        image.draw(canvas);
        canvas.restore();
    }
}
