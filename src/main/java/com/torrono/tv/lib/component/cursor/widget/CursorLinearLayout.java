/*
 * Adds cursor and particle settings to a LinearLayout so it can answer the CursorConfig and
 * ParticleEmitter getters. The LinearLayout constructor runs first, and then loadFromAttributes
 * takes the scale, the container id and the particle strategy from XML, using fixed defaults for
 * any that are absent. The cursor class and the diffusion config are left null until their setters
 * are called, as no attribute sets them. Setters overwrite fields directly, so code that calls
 * them after inflation replaces the XML values.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

public class CursorLinearLayout extends LinearLayout implements CursorConfig, ParticleEmitter {

    /**
     * Remains null unless setCursorClass is called after construction.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * Taken from cursorScale, or 1.06 when the tag omits it, which is what getScale then returns.
     */
    private float mScale;
    /**
     * Falls back to android.R.id.content without a cursorContainerId attribute.
     */
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorLinearLayout(Context context) {
        this(context, null);
    }

    public CursorLinearLayout(Context context, AttributeSet attrs) {
        // Passing 0 means no default style attribute is applied to the layout.
        this(context, attrs, 0);
    }

    public CursorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fields are set only after the LinearLayout constructor returns; during it they are 0 and
        // null.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorLinearLayout);
        mScale = attributes.getFloat(R.styleable.CursorLinearLayout_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorLinearLayout_cursorContainerId, android.R.id.content);
        // An explicit particleStrategy is mapped by getInstance; a missing one gives DEFAULT
        // without that lookup.
        if (attributes.hasValue(R.styleable.CursorLinearLayout_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorLinearLayout_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // After recycle the TypedArray cannot be read, so all reads precede it.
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
