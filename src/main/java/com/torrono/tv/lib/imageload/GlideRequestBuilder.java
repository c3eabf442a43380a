package com.torrono.tv.lib.imageload;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose setters store a GlideRequestOptions in field b. Library methods are routed
 * to named methods that call super.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so instances come only from this package.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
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
    public Object clone() throws CloneNotSupportedException {
        // Returns copyBuilder instead of Object.clone.
        return copyBuilder();
    }

    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return setRequestOptions(requestOptions);
    }

    @Override
    public RequestBuilder b() {
        return copyBuilder();
    }

    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
        // When a() is already a GlideRequestOptions, its setter is used. Otherwise a new
        // GlideRequestOptions is built by applying b onto it. Either way the result is stored back
        // in b and this builder is returned. The setters below follow the same pattern.
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setDiskCacheStrategy(strategy);
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setDiskCacheStrategy(strategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setPlaceholderId(int resourceId) {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setPlaceholderId(resourceId);
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setPlaceholderId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setErrorId(int resourceId) {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setErrorId(resourceId);
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setErrorId(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setOverrideSize(width, height);
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setOverrideSize(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setDontAnimate() {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setNoCacheLoad();
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setNoCacheLoad();
        }
        return this;
    }


    public GlideRequestBuilder<TranscodeType> setBitmapTransform(Transformation<Bitmap> transformation) {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setBitmapTransform(transformation);
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setBitmapTransform(transformation);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setDontTransform() {
        if (a() instanceof GlideRequestOptions) {
            this.b = ((GlideRequestOptions) this.a()).setNoMemoryLoad();
        } else {
            this.b = new GlideRequestOptions().setOptionsBase(this.b).setNoMemoryLoad();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> setRequestOptions(RequestOptions requestOptions) {
        // These casts assume the base returns this builder's own type.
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

    public GlideRequestBuilder<TranscodeType> copyBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
