/*
 * Adds cursor and particle settings to a plain Button so it can answer the CursorConfig and
 * ParticleEmitter getters. Construction runs the Button constructor first and then
 * loadFromAttributes, which fills the scale, the container id and the particle strategy from XML
 * or from fixed defaults. The cursor class and the diffusion config are never read from XML and
 * stay null until their setters run. Each setter just overwrites its field, so a value set in code
 * after inflation replaces the XML one.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

/**
 * The lint check asks custom views to extend the AppCompat widget; this suppression keeps the
 * platform Button as the parent.
 */
@SuppressLint("AppCompatCustomView")
public class CursorButton extends Button implements CursorConfig, ParticleEmitter {

    /**
     * Null from construction until setCursorClass is called, so callers of getCursorClass must
     * expect null.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * 1.06 when cursorScale is missing from XML; otherwise the XML float is used as is, so
     * cursorScale="1.2" gives 1.2.
     */
    private float mScale;
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorButton(Context context) {
        this(context, null);
    }

    public CursorButton(Context context, AttributeSet attrs) {
        // Passes the platform buttonStyle attribute so a button inflated without an explicit style
        // still takes the theme's button look.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CursorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs only after super returns, so while the Button constructor is executing these fields
        // still hold 0 and null.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorButton);
        mScale = attributes.getFloat(R.styleable.CursorButton_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorButton_cursorContainerId, android.R.id.content);
        // hasValue tells "not set" apart from a set value, so only an explicit particleStrategy
        // goes through getInstance and an absent one takes DEFAULT directly.
        if (attributes.hasValue(R.styleable.CursorButton_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorButton_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // Must follow the last read, because a recycled TypedArray cannot be read again.
        attributes.recycle();
    }

    @Override
    public Class<? extends CursorType> getCursorClass() {
        return cursorClass;
    }

    public void setCursorClass(Class<? extends CursorType> cursorClass) {
        this.cursorClass = cursorClass;
    }

    @Override
    public int getCursorContainerId() {
        return mCursorContainerId;
    }

    public void setCursorContainerId(int cursorContainerId) {
        this.mCursorContainerId = cursorContainerId;
    }

    @Override
    public float getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        this.mScale = scale;
    }

    @Override
    public ParticleConfigStrategy getParticleConfigStrategy() {
        return mParticleConfigStrategy;
    }

    public void setParticleConfigStrategy(ParticleConfigStrategy particleConfigStrategy) {
        this.mParticleConfigStrategy = particleConfigStrategy;
    }

    @Override
    public ParticleDiffusionConfig getParticleDiffusionConfig() {
        return mParticleDiffusionConfig;
    }

    public void setParticleDiffusionConfig(ParticleDiffusionConfig particleDiffusionConfig) {
        this.mParticleDiffusionConfig = particleDiffusionConfig;
    }
}
