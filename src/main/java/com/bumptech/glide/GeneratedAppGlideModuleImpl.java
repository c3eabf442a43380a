/*
 * Forwards each of Glide's setup hooks to one CustomGlideModule and supplies the factory Glide
 * uses whenever it needs a request manager for a lifecycle. Glide calls applyOptions while it
 * builds its instance and registerComponents after that, so both steps see the same module object.
 * The factory keeps no state of its own.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.torrono.tv.lib.imageload.CustomGlideModule;
import com.torrono.tv.lib.imageload.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's AppGlideModule (here
 * CustomGlideModule); Glide finds it by this name. It applies CustomGlideModule's options and makes
 * Glide.with hand out GlideRequestManager, which GlideHelper relies on.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The one module all three forwarding methods call, so options, components and the manifest
     * switch come from the same object.
     */
    private final CustomGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new CustomGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left entirely to
        // CustomGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no manifest-declared module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Each call builds a fresh GlideRequestManager from exactly the arguments Glide
                // passes in.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
