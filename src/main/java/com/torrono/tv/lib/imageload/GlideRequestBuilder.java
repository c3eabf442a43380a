/*
 * Extends Glide's RequestBuilder so that chained calls keep returning this type. Each library
 * override (load, apply, clone) forwards to a named method that calls the super version and casts
 * the result back. The added setters keep requestOptions as a GlideRequestOptions and always
 * return this builder.
 */
package com.torrono.tv.lib.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose setters store a GlideRequestOptions in requestOptions. Library methods
 * are routed to named methods that call super.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in this package can create builders.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadUrl(string);
    }

    @Override
    public RequestBuilder load(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return copyBuilder();
    }

    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return setRequestOptions(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
        // When getMutableOptions() is already a GlideRequestOptions, its setter is used. Otherwise
        // a new GlideRequestOptions is built by applying requestOptions onto it. Either way the
        // result is stored back in requestOptions and this builder is returned. The setters below
        // follow the same pattern.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setDiskCacheStrategy(strategy);
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setDiskCacheStrategy(strategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setPlaceholderId(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setPlaceholderId(resourceId);
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setPlaceholderId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setErrorId(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setErrorId(resourceId);
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setErrorId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        // Fixes the target size through Glide's override(width, height).
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setOverrideSize(width, height);
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setOverrideSize(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setDontAnimate() {
        // Turns off the transition animation through dontAnimate.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setNoAnimation();
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setNoAnimation();
        }
        return this;
    }


    public GlideRequestBuilder<TranscodeType> setBitmapTransform(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setBitmapTransform(transformation);
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setBitmapTransform(transformation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setDontTransform() {
        // Removes transformations for this request through dontTransform.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).setNoTransform();
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).setNoTransform();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> centerCrop() {
        // Applies center-crop through the options while keeping this builder's type for chaining.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions = ((GlideRequestOptions) this.getMutableOptions()).centerCrop();
        } else {
            this.requestOptions = new GlideRequestOptions().setOptionsBase(this.requestOptions).centerCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        return setErrorId(resourceId);
    }

    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return setBitmapTransform(transformation);
    }

    /**
     * Applies options straight through super.apply without converting them; the next custom setter
     * wraps them in a GlideRequestOptions when they are not one already.
     */
    public GlideRequestBuilder<TranscodeType> setRequestOptions(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> loadModel(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    public GlideRequestBuilder<TranscodeType> loadUrl(String url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    public GlideRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    /**
     * Named copy used by clone; the cast keeps the result chainable with the custom setters.
     */
    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
