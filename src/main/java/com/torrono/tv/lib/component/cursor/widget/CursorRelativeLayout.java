/*
 * Extends RelativeLayout with the values that the CursorConfig and ParticleEmitter getters return.
 * After the RelativeLayout constructor, loadFromAttributes fills the scale, the container id and
 * the particle strategy from the XML tag, each falling back to a fixed default when its attribute
 * is missing. The cursor class and the diffusion config have no XML source and stay null until set
 * in code. Each setter stores its argument unchecked, so a later call in code overrides whatever
 * the XML supplied.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

public class CursorRelativeLayout extends RelativeLayout implements CursorConfig, ParticleEmitter {

    /**
     * No attribute sets this; it is null until setCursorClass runs.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * 1.06 when cursorScale is missing; cursorScale="1.3" would make getScale return 1.3.
     */
    private float mScale;
    /**
     * android.R.id.content unless cursorContainerId is set on the tag.
     */
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorRelativeLayout(Context context) {
        this(context, null);
    }

    public CursorRelativeLayout(Context context, AttributeSet attrs) {
        // 0 selects no default style attribute, so only the tag and the theme shape the layout.
        this(context, attrs, 0);
    }

    public CursorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the RelativeLayout constructor, so the fields are not yet set while super
        // executes.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorRelativeLayout);
        mScale = attributes.getFloat(R.styleable.CursorRelativeLayout_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorRelativeLayout_cursorContainerId, android.R.id.content);
        // hasValue routes only an explicitly set particleStrategy through getInstance; otherwise
        // DEFAULT is stored.
        if (attributes.hasValue(R.styleable.CursorRelativeLayout_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorRelativeLayout_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // Must come after the final read, since the recycled TypedArray cannot be read afterwards.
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
