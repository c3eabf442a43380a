/*
 * Adds cursor and particle settings to a plain ImageButton so it can serve the CursorConfig and
 * ParticleEmitter getters. The ImageButton constructor runs first, then loadFromAttributes fills
 * the scale, the container id and the particle strategy from XML, each with a fixed default when
 * its attribute is missing. The cursor class and the diffusion config have no XML source and stay
 * null until their setters are called. Each setter replaces its field directly, so values set in
 * code after inflation take precedence over the XML ones.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

/**
 * Suppresses the lint check that asks for the AppCompat variant, keeping the platform ImageButton
 * as the parent.
 */
@SuppressLint("AppCompatCustomView")
public class CursorImageButton extends ImageButton implements CursorConfig, ParticleEmitter {

    /**
     * Null until setCursorClass is called, since loadFromAttributes never sets it.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * Defaults to 1.06; cursorScale="1.1" in XML would make getScale return 1.1 instead.
     */
    private float mScale;
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorImageButton(Context context) {
        this(context, null);
    }

    public CursorImageButton(Context context, AttributeSet attrs) {
        // Uses the platform imageButtonStyle so an inflated instance keeps the theme's image
        // button look when no style is given.
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public CursorImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the ImageButton constructor, so the fields are still 0 and null while that
        // constructor executes.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorImageButton);
        mScale = attributes.getFloat(R.styleable.CursorImageButton_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorImageButton_cursorContainerId, android.R.id.content);
        // hasValue keeps the DEFAULT path for tags that omit particleStrategy and sends only
        // explicit values through getInstance.
        if (attributes.hasValue(R.styleable.CursorImageButton_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorImageButton_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // Has to come after the last read; a recycled TypedArray cannot be used again.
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
