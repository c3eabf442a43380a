/*
 * Sets Glide's app-wide defaults from the memory available when Glide builds. Under 500 MB
 * available, images skip the disk cache, decode as RGB_565 and the memory cache holds one screen's
 * worth; otherwise disk caching is automatic, decoding uses ARGB_8888 and the cache holds two
 * screens.
 */
package com.torrono.tv.lib.imageload;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class CustomGlideModule extends AppGlideModule {

    private final static String logTag = CustomGlideModule.class.getSimpleName();

    @SuppressLint("CheckResult")
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply global options here.
        RequestOptions requestOptions = new RequestOptions();
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);

        if (isLowMemory(context)) {
            requestOptions.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).format(DecodeFormat.PREFER_RGB_565);
            calculatorBuilder.setMemoryCacheScreens(1.0f);
        } else {
            requestOptions.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).format(DecodeFormat.PREFER_ARGB_8888);
            calculatorBuilder.setMemoryCacheScreens(2.0f);
        }
        MemorySizeCalculator calculator = calculatorBuilder.build();
        // The LRU cache size comes from the calculator, so the screens factor set above decides
        // it.
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide does not scan the manifest for further modules.
        return false;
    }

    private boolean isLowMemory(Context context) {
        boolean lowMemory = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the device counts as not low on memory.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes; two divisions by 1024 give megabytes, e.g. 524288000 bytes
            // gives 500.
            long memorySize = memoryInfo.availMem / 1024 / 1024;
            Log.i(logTag, "memorySize = " + memorySize + "M");
            if (memorySize < 500) {
                lowMemory = true;
            }
        }
        return lowMemory;
    }
}
