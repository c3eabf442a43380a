/*
 * Connects focus changes to the cursor. Gaining focus binds the view through the controller and
 * starts particles on it. Losing focus stops particles, hides the cursor and resets the view's
 * scale to 1, undoing the scale that CursorController.apply set. The controller and the particle
 * cursor may each be null, and each method that calls into one checks it first and otherwise does
 * nothing. Shake requests arriving through ShakeListener are forwarded to the controller. show and
 * hide are aliases, as are getCursorStyle for getParticleCursor and getCursorView for
 * getController.
 */
package com.torrono.tv.lib.component.cursor;

import android.view.View;

import com.torrono.tv.lib.component.leonids.cursor.ParticleCursor;

public class FocusCursorListener implements View.OnFocusChangeListener, ShakeListener{
    protected ParticleCursor particleCursor;
    protected CursorController controller;

    public FocusCursorListener(CursorController controller){
        this.controller = controller;
    }

    public FocusCursorListener(CursorController controller, ParticleCursor particleCursor){
        this.particleCursor = particleCursor;
        this.controller = controller;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A null view is ignored for both focus gain and focus loss.
        if (v != null) {
            if (hasFocus) {
                onFocused(v);
            } else {
                onBlurred(v);
            }
        }
    }

    public void onFocused(View v) {
        bindView(v);
        startParticles(v);
    }

    public void onBlurred(View v) {
        stopParticles();
        // Hiding keeps the overlay attached, so the next focused view reuses it without adding it
        // again.
        hideCursor();
        // The scale is reset whether or not the view implements CursorConfig.
        v.setScaleX(1);
        v.setScaleY(1);
    }

    public void showCursor() {
        if (controller != null) {
            controller.show();
        }
    }

    public void hideCursor() {
        if (controller != null) {
            controller.hide();
        }
    }

    public void show() {
        showCursor();
    }

    public void hide() {
        hideCursor();
    }

    /**
     * Places the cursor on the view at once; the cursor has no moving animation, so jumpTo and
     * moveTo are the same.
     */
    public void jumpTo(View view) {
        bindView(view);
    }

    public void moveTo(View view) {
        bindView(view);
    }

    public void removeCursor() {
        if (controller != null) {
            controller.remove();
        }
    }

    public void suspendCursor() {
        if (controller != null) {
            controller.suspend();
        }
    }

    /**
     * Only views that implement CursorConfig move the cursor; other views leave it unchanged.
     */
    public void bindView(View view) {
        if (controller != null) {
            controller.bindView(view);
        }
    }

    @Override
    public void shake(View view, float swing, ShakeDirection direction) {
        if (controller != null) {
            controller.shake(view, swing, direction);
        }
    }

    public void startParticles(View v) {
        if(particleCursor != null) particleCursor.start(v);
    }

    public void stopParticles() {
        if(particleCursor != null) particleCursor.stop();
    }

    public void setParticlesShown(boolean isShown){
        if(particleCursor != null) particleCursor.setShown(isShown);
    }

    public ParticleCursor getParticleCursor() {
        return particleCursor;
    }

    public ParticleCursor getCursorStyle() {
        return getParticleCursor();
    }

    public CursorController getCursorView() {
        return getController();
    }

    public CursorController getController(){
        return this.controller;
    }
}
