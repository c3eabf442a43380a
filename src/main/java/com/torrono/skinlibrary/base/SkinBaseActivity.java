/*
 * Installs a SkinInflaterFactory on the activity's inflater, registers a callback that reapplies
 * the skin to recorded views and then calls onSkinChanged, and undoes both in onDestroy.
 */
package com.torrono.skinlibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.LayoutInflaterCompat;

import com.torrono.skinlibrary.SkinUpdateCallback;
import com.torrono.skinlibrary.loader.SkinInflaterFactory;
import com.torrono.skinlibrary.loader.SkinLoader;

/**
 * 支持换肤的Activity：布局中引用资源的控件跟随当前皮肤，换肤后回调 {@link #onSkinChanged()}
 */
public class SkinBaseActivity extends FragmentActivity {

    private SkinInflaterFactory skinInflaterFactory;
    /**
     * Held by this field because SkinLoader keeps callbacks only weakly; without it the callback
     * could be collected while the activity lives.
     */
    private final SkinUpdateCallback skinUpdateCallback = () -> {
        skinInflaterFactory.applySkin();
        onSkinChanged();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The factory goes in before any layout is inflated.
        skinInflaterFactory = new SkinInflaterFactory();
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), skinInflaterFactory);
        super.onCreate(savedInstanceState);
        SkinLoader.getInstance().addSkinUpdateCallback(skinUpdateCallback);
    }

    /**
     * 皮肤已应用到布局之后调用，子类在这里刷新代码中设置的皮肤资源
     */
    public void onSkinChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before clean so no later skin change reaches the emptied records.
        SkinLoader.getInstance().removeSkinUpdateCallback(skinUpdateCallback);
        skinInflaterFactory.clean();
    }
}
