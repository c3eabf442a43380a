/*
 * Holds the settings the controller needs to build a particle system: particle count and lifetime,
 * random ranges for speed, scale and rotation, the alpha fade window, and resource ids for the
 * drawable, root view and spread distance. Setters return the instance so values can be chained,
 * as the default factory does. Apart from the root view id, which is looked up on every update,
 * the controller reads it only when creating a system. Changing a config afterwards therefore does
 * not alter a system already emitting.
 */
package com.torrono.tv.lib.component.leonids.cursor;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

/**
 * Implements DiffusionDefaults to inherit its dimen id constant, which the default factory uses.
 */
public class ParticleDiffusionConfig implements DiffusionDefaults, Serializable {
    /**
     * Defines the speed range in which particles are emitted.
     */
    private float mSpeedMin;
    private float mSpeedMax;

    /**
     * Defines the range to scale particles.
     */
    private float mMinScale;
    private float mMaxScale;

    /**
     * Defines the range of rotation speeds.
     */
    private float mMinRotationSpeed;
    private float mMaxRotationSpeed;
    /**
     * Defines the initial value of the particle animation.
     */
    private int mInitialValue;
    /**
     * Defines the final value of the particle animation.
     */
    private int mFinalValue;
    /**
     * Defines the start milis for the particle animation, default is 0.
     */
    private int mStartMilis;
    /**
     * Defines the end milis for the particle animation.
     */
    private int mEndMilis;
    /**
     * total particles allocated for this emitter
     */
    private int mMaxParticles;
    /**
     * Defines the time to live of each particle.
     */
    private long mTimeToLive;
    /**
     * How many particles per second this emitter should produce.
     */
    private int mParticlesPerSecond;
    /**
     * 粒子发射器所附着的根视图Id
     */
    private int mRootViewId;
    /**
     * 粒子图片的drawable资源Id
     */
    private int mStarPinkResId;
    /**
     * 传播距离的dimen资源Id
     */
    private int mTransmittingDistanceDimenId;

    /**
     * 创建一个默认配置实例
     *
     * @return <code>ParticleDiffusionConfig</code>
     * @see #setStarPinkResId(int)
     */
    public static ParticleDiffusionConfig createDefaultConfigInstance(@DrawableRes int starResID) {
        // The defaults match the fade to the lifetime: alpha runs from 255 to 0 over 0–700 ms, the
        // same 700 each particle lives. At 42 particles per second with that life, about 42 × 0.7
        // ≈ 29 are alive at once, below the 65 allocated.
        return new ParticleDiffusionConfig()
                .setMaxParticles(65)
                .setTimeToLive(700L)
                .setSpeedMin(0.6f)
                .setSpeedMax(1.3f)
                .setMinScale(0.15f)
                .setMaxScale(0.5f)
                .setMinRotationSpeed(0.02f)
                .setMaxRotationSpeed(0.5f)
                .setInitialValue(255)
                .setFinalValue(0)
                .setStartMilis(0)
                .setEndMilis(700)
                .setParticlesPerSecond(42)
                .setStarPinkResId(starResID)
                .setRootViewId(android.R.id.content)
                .setTransmittingDistanceDimenId(TRANSMITTING_DISTANCE_DIMEN_ID)
                ;
    }

    /**
     * Read once when the controller constructs the particle system, fixing how many particles that
     * system allocates.
     */
    public int getMaxParticles() {
        return mMaxParticles;
    }

    public ParticleDiffusionConfig setMaxParticles(int maxParticles) {
        mMaxParticles = maxParticles;
        return this;
    }

    /**
     * Passed to the particle system constructor; the default uses the same 700 as EndMilis.
     */
    public long getTimeToLive() {
        return mTimeToLive;
    }

    public ParticleDiffusionConfig setTimeToLive(long timeToLive) {
        mTimeToLive = timeToLive;
        return this;
    }

    /**
     * Min and max are passed unchanged to setSpeedRange when the system is built.
     */
    public float getSpeedMin() {
        return mSpeedMin;
    }

    public ParticleDiffusionConfig setSpeedMin(float speedMin) {
        mSpeedMin = speedMin;
        return this;
    }

    public float getSpeedMax() {
        return mSpeedMax;
    }

    public ParticleDiffusionConfig setSpeedMax(float speedMax) {
        mSpeedMax = speedMax;
        return this;
    }

    /**
     * Passed with getMaxScale to setScaleRange when the system is built.
     */
    public float getMinScale() {
        return mMinScale;
    }

    public ParticleDiffusionConfig setMinScale(float minScale) {
        mMinScale = minScale;
        return this;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public ParticleDiffusionConfig setMaxScale(float maxScale) {
        mMaxScale = maxScale;
        return this;
    }

    /**
     * Passed with getMaxRotationSpeed to setRotationSpeedRange when the system is built.
     */
    public float getMinRotationSpeed() {
        return mMinRotationSpeed;
    }

    public ParticleDiffusionConfig setMinRotationSpeed(float minRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        return this;
    }

    public float getMaxRotationSpeed() {
        return mMaxRotationSpeed;
    }

    public ParticleDiffusionConfig setMaxRotationSpeed(float maxRotationSpeed) {
        mMaxRotationSpeed = maxRotationSpeed;
        return this;
    }

    /**
     * The initial and final values become the particle's alpha in ValueParticleAnimation, so 255
     * to 0 fades from opaque to transparent.
     */
    public int getInitialValue() {
        return mInitialValue;
    }

    public ParticleDiffusionConfig setInitialValue(int initialValue) {
        mInitialValue = initialValue;
        return this;
    }

    public int getFinalValue() {
        return mFinalValue;
    }

    public ParticleDiffusionConfig setFinalValue(int finalValue) {
        mFinalValue = finalValue;
        return this;
    }

    /**
     * Start and end are milliseconds since emission. Before start the alpha holds the initial
     * value, and after end it holds the final value. An end at or before start jumps straight to
     * the final value once start is reached.
     */
    public int getStartMilis() {
        return mStartMilis;
    }

    public ParticleDiffusionConfig setStartMilis(int startMilis) {
        mStartMilis = startMilis;
        return this;
    }

    public int getEndMilis() {
        return mEndMilis;
    }

    public ParticleDiffusionConfig setEndMilis(int endMilis) {
        mEndMilis = endMilis;
        return this;
    }

    /**
     * Passed to emit together with the emit point when the system starts.
     */
    public int getParticlesPerSecond() {
        return mParticlesPerSecond;
    }

    public ParticleDiffusionConfig setParticlesPerSecond(int particlesPerSecond) {
        mParticlesPerSecond = particlesPerSecond;
        return this;
    }

    /**
     * Resolved to a drawable through the view's resources when the system is built, so it must be
     * a drawable resource id.
     */
    public int getStarPinkResId() {
        return mStarPinkResId;
    }

    public ParticleDiffusionConfig setStarPinkResId(int starPinkResId) {
        mStarPinkResId = starPinkResId;
        return this;
    }

    /**
     * Looked up under the view's root on every update and cast to ViewGroup; if no view has this
     * id, nothing is emitted.
     */
    public int getRootViewId() {
        return mRootViewId;
    }

    public ParticleDiffusionConfig setRootViewId(int rootViewId) {
        mRootViewId = rootViewId;
        return this;
    }

    /**
     * A dimen resource id, not a pixel value; the system is handed the id itself.
     */
    public int getTransmittingDistanceDimenId() {
        return mTransmittingDistanceDimenId;
    }

    public ParticleDiffusionConfig setTransmittingDistanceDimenId(int transmittingDistanceDimenId) {
        mTransmittingDistanceDimenId = transmittingDistanceDimenId;
        return this;
    }

    @Override
    public String toString() {
        return "ParticleDiffusionConfig{" +
                "mMaxParticles=" + mMaxParticles +
                ", mTimeToLive=" + mTimeToLive +
                ", mSpeedMin=" + mSpeedMin +
                ", mSpeedMax=" + mSpeedMax +
                ", mMinScale=" + mMinScale +
                ", mMaxScale=" + mMaxScale +
                ", mMinRotationSpeed=" + mMinRotationSpeed +
                ", mMaxRotationSpeed=" + mMaxRotationSpeed +
                ", mInitialValue=" + mInitialValue +
                ", mFinalValue=" + mFinalValue +
                ", mStartMilis=" + mStartMilis +
                ", mEndMilis=" + mEndMilis +
                ", mParticlesPerSecond=" + mParticlesPerSecond +
                ", mStarPinkResId=" + mStarPinkResId +
                ", mTransmittingDistanceDimenId=" + mTransmittingDistanceDimenId +
                '}';
    }
}
