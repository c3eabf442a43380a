/*
 * Glide view target that routes every drawable Glide hands it into the view's background.
 * Placeholder, error and cleared callbacks first push null through applyResource, which drops any
 * running animation reference, before showing their own drawable. When a resource arrives, a
 * transition that draws the drawable itself leaves only the animation start to this class;
 * otherwise the resource is set directly. The single animation field is shared between resource
 * delivery and the onStart/onStop lifecycle hooks.
 */
package com.torrono.kalaok2.helper.image;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows drawables as the view's background instead of an image source, and keeps a reference to at
 * most one Animatable so onStart and onStop can start and stop it.
 */
public class DrawableViewTarget<T extends View> extends ViewTarget<T, Drawable> implements Transition.ViewAdapter {
    /**
     * Last delivered drawable that implements Animatable, or null; it is overwritten each time a
     * resource or null is applied.
     */
    @Nullable
    private Animatable animation;

    public DrawableViewTarget(T view) {
        super(view);
    }

    /**
     * Also the Transition.ViewAdapter setter, so transitions write through to the background as
     * well.
     */
    public void setDrawable(Drawable drawable) {
        view.setBackground(drawable);
    }

    @Nullable
    @Override
    public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        applyResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
        applyResource(null);
        setDrawable(placeholderDrawable);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        applyResource(null);
        setDrawable(placeholderDrawable);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // transition() returning true means the transition has already drawn the resource, so only
        // the animation start remains; a null or declining transition sets the resource directly.
        if (transition == null || !transition.transition(resource, this)) {
            applyResource(resource);
        } else {
            startIfAnimatable(resource);
        }
    }

    @Override
    public void onStart() {
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void onStop() {
        if (animation != null) {
            animation.stop();
        }
    }

    private void applyResource(@Nullable Drawable resource) {
        setDrawable(resource);
        startIfAnimatable(resource);
    }

    private void startIfAnimatable(@Nullable Drawable resource) {
        if (resource instanceof Animatable) {
            animation = (Animatable) resource;
            animation.start();
        } else {
            animation = null;
        }
    }
}
