/*
 * Gives a plain ImageView the cursor and particle settings behind the CursorConfig and
 * ParticleEmitter getters. After the ImageView constructor finishes, loadFromAttributes reads the
 * scale, the container id and the particle strategy from the XML tag, each with a fixed default
 * when its attribute is missing. The cursor class and the diffusion config are not available as
 * attributes and stay null until set in code. The setters store their argument unchecked, so code
 * that runs after inflation can override any XML value.
 */
package com.torrono.tv.lib.component.cursor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.CursorType;
import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.cursor.ParticleConfigStrategy;
import com.torrono.tv.lib.component.leonids.cursor.ParticleDiffusionConfig;
import com.torrono.tv.lib.component.leonids.cursor.ParticleEmitter;

/**
 * Keeps the platform ImageView as the parent despite the lint check that recommends the AppCompat
 * variant.
 */
@SuppressLint("AppCompatCustomView")
public class CursorImageView extends ImageView implements CursorConfig, ParticleEmitter {

    /**
     * Only setCursorClass assigns this; after construction it is null.
     */
    private Class<? extends CursorType> cursorClass;

    /**
     * 1.06 unless cursorScale is present, in which case that float is returned unchanged by
     * getScale.
     */
    private float mScale;
    private int mCursorContainerId;
    private ParticleConfigStrategy mParticleConfigStrategy;
    private ParticleDiffusionConfig mParticleDiffusionConfig;

    public CursorImageView(Context context) {
        this(context, null);
    }

    public CursorImageView(Context context, AttributeSet attrs) {
        // 0 applies no default style attribute, leaving only the tag's attributes and the theme.
        this(context, attrs, 0);
    }

    public CursorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ordered after super, so these fields are filled only once the ImageView itself is
        // constructed.
        loadFromAttributes(context, attrs, defStyleAttr);
    }

    public void loadFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CursorImageView);
        mScale = attributes.getFloat(R.styleable.CursorImageView_cursorScale, 1.06f);
        mCursorContainerId = attributes.getInt(R.styleable.CursorImageView_cursorContainerId, android.R.id.content);
        // Without particleStrategy the field is DEFAULT; with it, the int goes through
        // getInstance.
        if (attributes.hasValue(R.styleable.CursorImageView_particleStrategy)) {
            int particleStrategyConfig = attributes.getInt(R.styleable.CursorImageView_particleStrategy, ParticleConfigStrategy.DEFAULT.getValue());
            mParticleConfigStrategy = ParticleConfigStrategy.getInstance(particleStrategyConfig);
        } else {
            mParticleConfigStrategy = ParticleConfigStrategy.DEFAULT;
        }
        // Releases the TypedArray; any read must happen before this line.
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
