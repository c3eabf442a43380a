/*
 * Extends FrameLayout with the values read back through the CursorConfig and ParticleEmitter
 * interfaces. Once the FrameLayout constructor returns, loadFromAttributes takes the scale, the
 * container id and the particle strategy from the XML tag, falling back to fixed defaults. Nothing
 * in XML fills the cursor class or the diffusion config, so both are null until their setters run.
 * Setters overwrite fields without checks, so code that calls them after inflation wins over the
 * XML values.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

public class CursorFrameLayout extends FrameLayout implements CursorConfig, ParticleEmitter {

    /**
     * Left null by construction; only setCursorClass assigns it.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * Falls back to 1.06 when cursorScale is absent; for example cursorScale="0.9" makes getScale
     * return 0.9.
     */
    private float mScale;
    /**
     * Defaults to android.R.id.content when cursorContainerId is not set in XML.
     */
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorFrameLayout(Context context) {
        this(context, null);
    }

    public CursorFrameLayout(Context context, AttributeSet attrs) {
        // With 0 no default style attribute is applied, so only the tag's own attributes and the
        // theme count.
        this(context, attrs, 0);
    }

    public CursorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after super, so the fields are only valid once the FrameLayout constructor has
        // finished.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorFrameLayout);
        mScale = attributes.getFloat(R.styleable.CursorFrameLayout_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorFrameLayout_cursorContainerId, android.R.id.content);
        // An absent particleStrategy skips getInstance and yields DEFAULT; a present one is mapped
        // from its int value.
        if (attributes.hasValue(R.styleable.CursorFrameLayout_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorFrameLayout_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // Releases the TypedArray, which cannot be read after this point, so every get call must
        // come earlier.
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
