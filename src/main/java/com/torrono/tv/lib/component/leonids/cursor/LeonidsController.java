/*
 * Keeps one particle system attached to whichever view is passed to update. Each update reads the
 * view's strategy and optional custom config, then either stops the system or calls emit. On first
 * use emit builds the system; after that it only moves the emit point and resizes the emit area.
 * The config is read into the system once, so a new config takes effect only after stop, which
 * happens on a strategy change, on pause, or when the view or strategy is missing.
 */
package com.torrono.tv.lib.component.leonids.cursor;

import android.view.View;
import android.view.ViewGroup;

import com.torrono.tv.lib.component.cursor.R;
import com.torrono.tv.lib.component.leonids.ParticleSystem;
import com.torrono.tv.lib.component.leonids.animation.ValueParticleAnimation;

public class LeonidsController {

    private ParticleSystem emitter;

    protected ParticleDiffusionConfig defaultConfig;
    private ParticleConfigStrategy strategy;
    /**
     * While true, every update stops instead of emitting, so no particles appear until
     * setPaused(false) and a later update.
     */
    private boolean paused;

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (this.paused) {
            stop();
        }
    }

    public void update(View v) {
        if (v instanceof ParticleEmitter) {
            update(v, (ParticleEmitter) v);
        }
    }

    public void update(View v, ParticleEmitter emitter) {
        if (v == null)
            stop();
        else if (emitter == null || paused)
            stop();
        else {
            ParticleConfigStrategy strategy = emitter.getParticleConfigStrategy();
            // A null strategy is treated like NONE, and remembering NONE makes the next enabled
            // strategy count as a change.
            if (strategy == null || ParticleConfigStrategy.NONE.equals(strategy)) {
                stop();
                this.strategy = ParticleConfigStrategy.NONE;
            } else {
                // Switching strategy discards the current system so emit rebuilds it from the new
                // config; with the same strategy the old system is reused even if the config
                // differs.
                if (!strategy.equals(this.strategy)) {
                    stop();
                    this.strategy = strategy;
                }
                ParticleDiffusionConfig config = null;
                if (ParticleConfigStrategy.CUSTOM.equals(strategy)) {
                    config = emitter.getParticleDiffusionConfig();
                }
                // Every DEFAULT emitter, and any CUSTOM emitter that returns null, falls back to
                // defaultConfig.
                if (config == null) {
                    config = defaultConfig;
                }
                emit(v, config);
            }

        }
    }


    private void emit(View v, ParticleDiffusionConfig config) {
        float scaleX = v.getScaleX();
        float scaleY = v.getScaleY();
        int centerX = v.getWidth() / 2;
        int centerY = v.getHeight() / 2;
        // Widens the emit area by this dimension on each side, beyond the view's scaled bounds.
        float leonidBorderAdjustSpace = v.getResources().getDimension(R.dimen.default_leonid_border_adjust_value);
        //寻找根view
        ViewGroup leonidsRoot = (ViewGroup) v.getRootView().findViewById(config.getRootViewId());
        // If the root view id does not resolve, nothing is emitted and any existing system is left
        // as it is.
        if (leonidsRoot != null) {
            if (emitter == null) {
                emitter = new ParticleSystem(
                        leonidsRoot,
                        config.getMaxParticles(),
                        v.getResources().getDrawable(config.getStarPinkResId()),
                        config.getTimeToLive()
                );
                emitter.setSpeedRange(config.getSpeedMin(), config.getSpeedMax());
                emitter.setScaleRange(config.getMinScale(), config.getMaxScale());
                emitter.setRotationSpeedRange(config.getMinRotationSpeed(), config.getMaxRotationSpeed());
                emitter.addAnimation(new ValueParticleAnimation(
                        config.getInitialValue(),
                        config.getFinalValue(),
                        config.getStartMilis(),
                        config.getEndMilis())
                );
                // Half extents follow the view's current scale: a 200 px wide view at scale 1.1
                // with a 10 px adjustment gives (int)(100 × 1.1 + 10) = 120.
                emitter.setEmitHalfWidth((int) (centerX * scaleX + leonidBorderAdjustSpace));
                emitter.setEmitHalfHeight((int) (centerY * scaleY + leonidBorderAdjustSpace));

                // 配置传播的距离
                emitter.setTransmittingDistanceDimenId(config.getTransmittingDistanceDimenId());

                int[] toOutLocationArr = new int[2];
                v.getLocationInWindow(toOutLocationArr);
                emitter.emit(toOutLocationArr[0] + centerX, toOutLocationArr[1] + centerY, config.getParticlesPerSecond(), Integer.MAX_VALUE / 2);

            } else {
                // Re-parented on each update, because the current view may sit under a different
                // root.
                emitter.setParentView(leonidsRoot);
                emitter.setEmitHalfWidth((int) (centerX * scaleX + leonidBorderAdjustSpace));
                emitter.setEmitHalfHeight((int) (centerY * scaleY + leonidBorderAdjustSpace));

                int[] toOutLocationArr = new int[2];
                v.getLocationInWindow(toOutLocationArr);
                emitter.updateEmitPoint(toOutLocationArr[0] + centerX, toOutLocationArr[1] + centerY);
            }
        }
    }

    public void stop() {
        if (emitter != null) {
            emitter.stopEmitting();
            emitter.cancel();
            emitter = null;
        }
    }

}
