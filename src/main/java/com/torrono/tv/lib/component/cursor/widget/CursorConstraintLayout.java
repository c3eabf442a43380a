/*
 * Gives a ConstraintLayout the cursor and particle settings needed to answer the CursorConfig and
 * ParticleEmitter getters. After the layout's own constructor finishes, loadFromAttributes sets
 * the scale, the container id and the particle strategy from the XML tag or from fixed defaults.
 * The cursor class and the diffusion config are not read from XML and remain null until set in
 * code. The setters do no checks and simply replace the stored value, so calling them after
 * inflation overrides what the XML gave.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

public class CursorConstraintLayout extends ConstraintLayout implements CursorConfig, ParticleEmitter {

    /**
     * Stays null unless setCursorClass is called; no attribute fills it.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * Read from cursorScale with 1.06 as the fallback, so a tag without that attribute reports
     * 1.06 from getScale.
     */
    private float mScale;
    /**
     * android.R.id.content unless cursorContainerId is given in XML.
     */
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorConstraintLayout(Context context) {
        this(context, null);
    }

    public CursorConstraintLayout(Context context, AttributeSet attrs) {
        // 0 selects no default style attribute, so the layout takes only what its tag and theme
        // supply.
        this(context, attrs, 0);
    }

    public CursorConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Placed after super so the parent layout is fully built before these fields are filled;
        // during super they are still 0 and null.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorConstraintLayout);
        mScale = attributes.getFloat(R.styleable.CursorConstraintLayout_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorConstraintLayout_cursorContainerId, android.R.id.content);
        // Only an explicitly set particleStrategy is mapped through getInstance; without it the
        // field is DEFAULT directly.
        if (attributes.hasValue(R.styleable.CursorConstraintLayout_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorConstraintLayout_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // The TypedArray has to be released after the last get call and must not be read
        // afterwards.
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
