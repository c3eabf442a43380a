/*
 * RequestOptions subclass in which every overridden library setter calls a named method, and each
 * named method calls the matching super setter and casts the result to GlideRequestOptions, so
 * chains stay on this type. Some names differ from the setter they forward to: signature goes
 * through setTransformation and disallowHardwareConfig through setNoOptionsDefault. Four named
 * methods (setOnlyFromCache, setNoCacheLoad, setNoMemoryLoad, setNoPlaceholder) have no matching
 * override and only fix an argument.
 */
package com.torrono.tv.lib.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions {

    @Override
    public GlideRequestOptions clone() {
        // The copy comes from super.clone; the cast relies on that copy keeping this runtime
        // class.
        return copyOptions();
    }

    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return setPlaceholderId(resourceId);
    }

    @Override
    public RequestOptions error(int resourceId) {
        return setErrorId(resourceId);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return setSkipMemoryCache(skipMemoryCache);
    }

    @Override
    public RequestOptions override(int width, int height) {
        // Forwards to setOverrideSize, which passes width and height to super.override unchanged.
        return setOverrideSize(width, height);
    }

    @Override
    public <T> RequestOptions set(Option<T> option, T value) {
        // Typed option values pass through setOptionValue unchanged.
        return setOptionValue(option, value);
    }

    @Override
    public RequestOptions signature(Key key) {
        // Forwards to setTransformation, which calls super.signature with the same key.
        return setTransformation(key);
    }

    @Override
    public RequestOptions dontAnimate() {
        return setNoAnimation();
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return setDownsampleStrategy(downsampleStrategy);
    }

    @Override
    public RequestOptions dontTransform() {
        return setNoTransform();
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> transformation) {
        return setBitmapTransform(transformation);
    }

    @Override
    public RequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        // Forwards to setBitmapTransformDirect, which calls super.optionalTransform.
        return setBitmapTransformDirect(transformation);
    }

    @Override
    public <T> RequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return setTypedTransform(resourceClass,transformation);
    }

    @Override
    public RequestOptions apply(RequestOptions other) {
        // GlideRequestBuilder uses setOptionsBase to copy a plain RequestOptions onto a new
        // GlideRequestOptions before changing it.
        return setOptionsBase(other);
    }

    @Override
    public RequestOptions disallowHardwareConfig() {
        return setNoOptionsDefault();
    }

    public GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public GlideRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public GlideRequestOptions setPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public GlideRequestOptions setPlaceholderId(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    public GlideRequestOptions setErrorId(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    public GlideRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    public GlideRequestOptions setOverrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public GlideRequestOptions setTransformation(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    public GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.clone();
    }

    public <T> GlideRequestOptions setOptionValue(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public GlideRequestOptions setResourceClass(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    public GlideRequestOptions setDecodeFormat(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    public GlideRequestOptions setDownsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    public GlideRequestOptions setNoAnimation() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    public GlideRequestOptions setNoTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public GlideRequestOptions setOnlyFromCache() {
        // Passes true to onlyRetrieveFromCache, so the load uses cached data only.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(true);
    }

    public GlideRequestOptions setNoCacheLoad() {
        // Same effect as setDiskCacheStrategy(DiskCacheStrategy.NONE).
        return (GlideRequestOptions) super.diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public GlideRequestOptions setBitmapTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public GlideRequestOptions setBitmapTransformDirect(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    public <T> GlideRequestOptions setTypedTransform(Class<T> resourceClass,Transformation<T> transformation){
        return (GlideRequestOptions) super.transform(resourceClass,transformation);
    }

    public GlideRequestOptions setNoMemoryLoad() {
        // Passes true to skipMemoryCache, so the load bypasses the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(true);
    }

    public GlideRequestOptions setOptionsBase(RequestOptions other) {
        return (GlideRequestOptions) super.apply(other);
    }

    public GlideRequestOptions setNoPlaceholder() {
        // The Drawable cast on null selects the placeholder(Drawable) overload and passes no
        // drawable.
        return (GlideRequestOptions) super.placeholder((Drawable) null);
    }

    public GlideRequestOptions setNoOptionsDefault() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

}
