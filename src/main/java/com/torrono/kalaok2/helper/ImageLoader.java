/*
 * Wraps GlideHelper to load images into ImageViews and into View backgrounds. Each public method
 * fixes its own decode type, disk cache policy, placeholder and error drawables, size override and
 * corner transformation. Relative paths pass through resolveUrl, which prepends BaseConfig.cdnUrl.
 * In loadImage and loadBackground, URLs ending in ".gif" load as animated GifDrawables with
 * automatic disk caching, while other URLs load with no disk cache. The inner BitmapViewTarget and
 * GifViewTarget write the placeholder, the result and the error drawable into the ImageView,
 * skipping nulls. The singleton keeps no state, and loadBitmapSync blocks its caller while it
 * retries.
 */
package com.torrono.kalaok2.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.corner.CornerTransformation;
import com.torrono.kalaok2.helper.image.DrawableViewTarget;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.imageload.GlideRequestBuilder;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.lang.ref.WeakReference;

public class ImageLoader {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile ImageLoader instance;


    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }


    /**
     * 加载图片，处理空白图
     *
     * @param url       图片地址
     * @param imageView ImageView
     */
    public void loadImage(@NonNull String url, @NonNull ImageView imageView) {
        // Delegates with 0 as the fallback resource id.
        loadImage(url, imageView, 0);
    }


    /**
     * 加载图片，处理空白图
     *
     * @param url           图片地址
     * @param imageView     ImageView
     * @param drawableResId 没有url时展示的图
     */
    public void loadImage(@NonNull String url, @NonNull ImageView imageView, @DrawableRes int drawableResId) {
        // The URL is resolved first, so the empty check and the GIF suffix check both see the full
        // CDN URL.
        url = resolveUrl(url);

        if (imageView != null) {
            // An empty URL skips Glide entirely and shows the fallback resource straight away.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageResource(drawableResId);
            } else {
                WeakReference<ImageView> imageViewReference = new WeakReference<>(imageView);
                ImageView imageViewRef = imageViewReference.get();
                // Width and height are 0 before the view has been laid out. For example, a 300×200
                // view requests a 300×200 decode, while an unmeasured view sets no override and
                // lets Glide size the image itself.
                int width = imageViewRef.getWidth();
                int height = imageViewRef.getHeight();

                // GIFs keep the AUTOMATIC disk cache and skip setDontTransform, unlike the bitmap
                // branch below.
                if (isGif(url)) {
                    GlideRequestBuilder<GifDrawable> glideRequestBuilder = GlideHelper
                            .with(imageViewRef.getContext())
                            .asGif()
                            .loadUrl(url)
                            .setDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .setPlaceholderId(drawableResId)
                            .setErrorId(drawableResId);

                    if (width > 0 && height > 0) {
                        glideRequestBuilder = glideRequestBuilder.setOverrideSize(width, height);
                    }

                    glideRequestBuilder.into(new GifViewTarget(imageViewReference.get()));
                } else {
                    GlideRequestBuilder<Bitmap> glideRequestBuilder = GlideHelper
                            .with(imageViewRef.getContext())
                            .asBitmap()
                            .loadUrl(url)
                            .setDontTransform()
                            .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                            .setPlaceholderId(drawableResId)
                            .setErrorId(drawableResId);

                    if (width > 0 && height > 0) {
                        glideRequestBuilder = glideRequestBuilder.setOverrideSize(width, height);
                    }

                    glideRequestBuilder.into(new BitmapViewTarget(imageViewReference.get()));
                }
            }
        }
    }


    /**
     * Null or empty input becomes "", and URLs that StringUtils.isHttpUrl accepts pass through
     * unchanged. Anything else is appended to BaseConfig.cdnUrl, so "img/a.png" becomes cdnUrl +
     * "img/a.png".
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!StringUtils.isHttpUrl(url)) {
            url = BaseConfig.cdnUrl + url;
        }
        return url;
    }


    /**
     * 加载图片
     *
     * @param url           图片地址
     * @param view          View
     * @param drawableResId 加载/异常图
     */
    public <T extends View> void loadBackground(String url, T view, @DrawableRes int drawableResId) {
        // The same resource serves as both the loading image and the error image.
        loadBackground(url, view, drawableResId, drawableResId);
    }


    /**
     * 加载图片
     *
     * @param url                图片地址
     * @param view               View
     * @param placeholderResource 加载图
     * @param errorResource      错误图
     */
    public <T extends View> void loadBackground(String url, T view, @DrawableRes int placeholderResource,
                                                @DrawableRes int errorResource) {
        if (view != null) {
            url = resolveUrl(url);
            if (TextUtils.isEmpty(url)) {
                // With no URL, only placeholderResource is applied; errorResource is not used on
                // this path.
                view.setBackgroundResource(placeholderResource);
            } else {
                if (!StringUtils.isHttpUrl(url)) {
                    url = BaseConfig.cdnUrl + url;
                }
                // Both branches deliver into a DrawableViewTarget, so the image is set on the view
                // through that target rather than through an ImageView.
                if (isGif(url)) {
                    GlideHelper
                            .with(view.getContext())
                            .asGif()
                            .loadUrl(url)
                            .setDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .setPlaceholderId(placeholderResource)
                            .setErrorId(errorResource)
                            .into(new DrawableViewTarget(view));
                } else {
                    GlideHelper
                            .with(view.getContext())
                            .asDrawable()
                            .loadUrl(url)
                            .setDontTransform()
                            .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                            .setPlaceholderId(placeholderResource)
                            .setErrorId(errorResource)
                            .into(new DrawableViewTarget(view));
                }
            }
        }
    }


    /**
     * Uses the fixed rectangle placeholder for both loading and error. The override size is taken
     * directly from the view's current width and height.
     */
    public void loadRectangle(@NonNull Context context, @NonNull String url,
                              @NonNull ImageView imageView) {
        if (imageView != null) {
            GlideHelper
                    .with(context)
                    .asBitmap()
                    .loadUrl(resolveUrl(url))
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setPlaceholderId(
                            R.drawable.ic_main_dynamic_placeholder_rectangle)
                    .setErrorId(R.drawable.ic_main_dynamic_placeholder_rectangle)
                    .setOverrideSize(imageView.getWidth(), imageView.getHeight())
                    .into(new BitmapViewTarget(imageView));
        }
    }


    /**
     * Same request as loadRectangle, but with the caller's drawable as both the placeholder and
     * the error image.
     */
    public void loadWithPlaceholder(@NonNull Context context, @NonNull String url,
                                    @NonNull ImageView imageView, @DrawableRes int drawable) {
        if (imageView != null) {
            GlideHelper
                    .with(context)
                    .asBitmap()
                    .loadUrl(resolveUrl(url))
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setPlaceholderId(drawable)
                    .setErrorId(drawable)
                    .setOverrideSize(imageView.getWidth(), imageView.getHeight())
                    .into(new BitmapViewTarget(imageView));
        }
    }


    /**
     * Unlike loadWithPlaceholder, no override size is set. The request options built from CircleCrop are
     * added after setDontTransform in the chain.
     */
    public void loadWithBlur(@NonNull Context context, @NonNull String url,
                             @NonNull ImageView imageView, @DrawableRes int resId) {
        if (imageView != null) {
            GlideHelper
                    .with(context)
                    .asBitmap()
                    .loadUrl(resolveUrl(url))
                    .setDontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setPlaceholderId(resId)
                    .setErrorId(resId)
                    .setRequestOptions(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new BitmapViewTarget(imageView));
        }
    }


    /**
     * Loads a local resource id through Glide's GIF decoder with setDontAnimate and no disk cache.
     * It goes into the ImageView through Glide's default target rather than BitmapViewTarget.
     */
    public void loadResource(@NonNull Context context, @DrawableRes int resId, @NonNull ImageView imageView) {
        if (imageView != null) {
            GlideHelper
                    .with(context)
                    .asGif()
                    .loadResourceId(resId)
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setDontAnimate()
                    .into(imageView);
        }
    }


    /**
     * 加载圆角图片
     *
     * @param cornerRadius dimen resource
     */
    public void loadRounded(@NonNull Context context, @NonNull String url, @DimenRes int width,
                            @DimenRes int height, @DimenRes int cornerRadius, @NonNull ImageView imageView) {
        if (imageView != null) {
            // The width, height and cornerRadius parameters are dimension resource ids;
            // getDimensionPixelSize2 turns each into pixels before use.
            final CornerTransformation transformation = new CornerTransformation
                    (context, ResourceUtils.getDimensionPixelSize2(cornerRadius));

            // All four flags are false here, whereas loadRoundedTopCorners passes true for the
            // last two.
            transformation.setSquareCorners(false, false, false, false);

            // The corner transformation is attached as RequestOptions after setDontTransform in
            // the chain.
            final RequestOptions requestOptions = RequestOptions.bitmapTransform(transformation);
            GlideHelper
                    .with(context)
                    .loadUrl(resolveUrl(url))
                    .setDontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setOverrideSize(ResourceUtils.getDimensionPixelSize2(width),
                            ResourceUtils.getDimensionPixelSize2(height))
                    .setRequestOptions(requestOptions)
                    .into(imageView);
        }
    }


    /**
     * Sizes and radius are dimension resource ids, as in loadRounded.
     */
    public void loadRoundedWithPlaceholder(@NonNull Context context, @NonNull String url,
                                           @DimenRes int width, @DimenRes int height, @DimenRes int cornerRadius,
                                           @NonNull ImageView imageView,
                                           @DrawableRes int placeHolder) {
        if (imageView != null) {
            final CornerTransformation transformation = new CornerTransformation
                    (context, ResourceUtils.getDimensionPixelSize2(cornerRadius));

            transformation.setSquareCorners(false, false, false, false);

            final RequestOptions requestOptions = RequestOptions.bitmapTransform(transformation);

            url = resolveUrl(url);
            // With no URL, the placeholder resource itself is loaded through the same size and
            // corner options, so it gets the same rounded shape as a real image would.
            if (TextUtils.isEmpty(url)) {
                GlideHelper
                        .with(context)
                        .loadResourceId(placeHolder)
                        .setErrorId(placeHolder)
                        .setOverrideSize(ResourceUtils.getDimensionPixelSize2(width),
                                ResourceUtils.getDimensionPixelSize2(height))
                        .setRequestOptions(requestOptions)
                        .into(imageView);
            } else {
                // This branch sets only an error image, so nothing is shown as a placeholder while
                // the URL loads.
                GlideHelper
                        .with(context)
                        .loadUrl(url)
                        .setErrorId(placeHolder)
                        .setOverrideSize(ResourceUtils.getDimensionPixelSize2(width),
                                ResourceUtils.getDimensionPixelSize2(height))
                        .setRequestOptions(requestOptions)
                        .into(imageView);
            }
        }
    }


    /**
     * Unlike loadRoundedWithPlaceholder, an empty URL is passed to Glide as-is, with separate
     * placeholder and error resources.
     */
    public void loadRoundedWithPlaceholders(@NonNull Context context, @NonNull String url,
                                            @DimenRes int width, @DimenRes int height, @DimenRes int cornerRadius,
                                            @NonNull ImageView imageView, @DrawableRes int error,
                                            @DrawableRes int placeHolder) {
        if (imageView != null) {
            final CornerTransformation transformation = new CornerTransformation
                    (context, ResourceUtils.getDimensionPixelSize2(cornerRadius));

            transformation.setSquareCorners(false, false, false, false);

            final RequestOptions requestOptions = RequestOptions.bitmapTransform(transformation);

            GlideHelper
                    .with(context)
                    .loadUrl(resolveUrl(url))
                    .setPlaceholderId(placeHolder)
                    .setErrorId(error)
                    .setOverrideSize(ResourceUtils.getDimensionPixelSize2(width),
                            ResourceUtils.getDimensionPixelSize2(height))
                    .setRequestOptions(requestOptions)
                    .into(imageView);
        }
    }


    /**
     * A rounded version of loadResource. It decodes the resource as a bitmap and delivers it
     * through BitmapViewTarget.
     */
    public void loadResourceRounded(@NonNull Context context, @NonNull int resId,
                                    @DimenRes int width, @DimenRes int height, @DimenRes int cornerRadius,
                                    @NonNull ImageView imageView) {
        if (imageView != null) {
            final CornerTransformation transformation = new CornerTransformation
                    (context, ResourceUtils.getDimensionPixelSize2(cornerRadius));

            transformation.setSquareCorners(false, false, false, false);

            final RequestOptions requestOptions = RequestOptions.bitmapTransform(transformation);
            GlideHelper
                    .with(context)
                    .asBitmap()
                    .loadResourceId(resId)
                    .setDontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setOverrideSize(ResourceUtils.getDimensionPixelSize2(width),
                            ResourceUtils.getDimensionPixelSize2(height))
                    .setRequestOptions(requestOptions)
                    .into(new BitmapViewTarget(imageView));
        }
    }


    /**
     * Differs from loadRounded by passing true for the last two corner flags, and by delivering a
     * bitmap through BitmapViewTarget.
     */
    public void loadRoundedTopCorners(@NonNull Context context, @NonNull String url,
                                      @DimenRes int width, @DimenRes int height, @DimenRes int cornerRadius,
                                      @NonNull ImageView imageView) {
        if (imageView != null) {
            final CornerTransformation transformation = new CornerTransformation(context,
                    ResourceUtils.getDimensionPixelSize2(cornerRadius));

            transformation.setSquareCorners(false, false, true, true);

            final RequestOptions requestOptions = RequestOptions.bitmapTransform(transformation);
            GlideHelper
                    .with(context)
                    .asBitmap()
                    .loadUrl(resolveUrl(url))
                    .setDontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setOverrideSize(ResourceUtils.getDimensionPixelSize2(width),
                            ResourceUtils.getDimensionPixelSize2(height))
                    .setRequestOptions(requestOptions)
                    .into(new BitmapViewTarget(imageView));
        }
    }


    /**
     * Always prepends the CDN base, even to absolute URLs; by Java string concatenation, a null
     * argument gives cdnUrl + "null".
     */
    public String prefixBaseUrl(String url) {
        return BaseConfig.cdnUrl + url;
    }


    /**
     * 同步加载图片
     */
    @Nullable
    public Bitmap loadBitmapSync(Context context, @NonNull String url,
                                 int tryCountExpectAtLeastOne) {
        // Zero or negative counts are raised to a single attempt.
        tryCountExpectAtLeastOne = Math.max(1, tryCountExpectAtLeastOne);
        url = resolveUrl(url);

        if (!TextUtils.isEmpty(url)) {
            // Any other exception counts as a failed attempt, and the next try starts immediately
            // with no delay. An interrupt keeps the thread's interrupt status and stops the
            // retries. Returns null if every attempt fails, the load is interrupted or the URL is
            // empty.
            for (int i = 0; i < tryCountExpectAtLeastOne; i++) {
                Bitmap bitmap = null;
                try {
                    // submit().get() blocks the calling thread until Glide delivers the bitmap or
                    // fails.
                    bitmap = GlideHelper.with(context)
                            .asBitmap()
                            .loadUrl(url)
                            .submit()
                            .get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                } catch (Exception e) {
                }
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }

        return null;
    }


    /**
     * The check ignores case and looks only at the end of the string. "a.GIF" is a GIF, but
     * "a.gif?x=1" is not.
     */
    public static boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }


    /**
     * Shows bitmaps in an ImageView. A null result leaves the view as it is, and placeholder and
     * error drawables are set only when they are non-null.
     */
    class BitmapViewTarget extends ImageViewTarget<Bitmap> {

        public BitmapViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // This runs after the superclass handler, so a non-null placeholder is set on the view
            // last.
            if (placeholder != null && view != null) {
                view.setImageDrawable(placeholder);
            }
        }

        @Override
        protected void setResource(@Nullable Bitmap resource) {
            if (resource != null && view != null) {
                view.setImageBitmap(resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (errorDrawable != null && view != null) {
                view.setImageDrawable(errorDrawable);
            }
        }
    }


    /**
     * Like BitmapViewTarget, but for GifDrawable results. ImageViewTarget's inherited
     * onResourceReady calls setResource and then starts the drawable, because it is Animatable.
     */
    class GifViewTarget extends ImageViewTarget<GifDrawable> {

        public GifViewTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            super.onLoadStarted(placeholder);
            if (placeholder != null && view != null) {
                view.setImageDrawable(placeholder);
            }
        }

        @Override
        protected void setResource(@Nullable GifDrawable resource) {
            if (resource != null && view != null) {
                view.setImageDrawable(resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (errorDrawable != null && view != null) {
                view.setImageDrawable(errorDrawable);
            }
        }
    }
}
