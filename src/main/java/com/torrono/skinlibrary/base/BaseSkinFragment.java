/*
 * Gives the fragment its own cloned inflater carrying a fresh SkinInflaterFactory, so only the
 * views of this fragment's layout are recorded; the skin callback is registered once the view
 * exists and removed, with the records, when the view is destroyed.
 */
package com.torrono.skinlibrary.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.torrono.skinlibrary.SkinUpdateCallback;
import com.torrono.skinlibrary.loader.SkinInflaterFactory;
import com.torrono.skinlibrary.loader.SkinLoader;

/**
 * 支持换肤的Fragment：它的布局由自己的加载工厂记录，换肤时跟随当前皮肤，视图销毁时释放
 */
public class BaseSkinFragment extends Fragment {

    private SkinInflaterFactory skinInflaterFactory;
    /**
     * Kept in a field because SkinLoader holds callbacks weakly; the null check covers a skin
     * change before any inflater was created.
     */
    private final SkinUpdateCallback skinUpdateCallback = () -> {
        if (skinInflaterFactory != null) {
            skinInflaterFactory.applySkin();
        }
    };

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater hostInflater = super.onGetLayoutInflater(savedInstanceState);
        LayoutInflater inflater = hostInflater.cloneInContext(hostInflater.getContext());
        // A new factory each time the inflater is requested; the field and the callback follow the
        // latest one.
        skinInflaterFactory = new SkinInflaterFactory();
        LayoutInflaterCompat.setFactory2(inflater, skinInflaterFactory);
        return inflater;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinLoader.getInstance().addSkinUpdateCallback(skinUpdateCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinLoader.getInstance().removeSkinUpdateCallback(skinUpdateCallback);
        if (skinInflaterFactory != null) {
            skinInflaterFactory.clean();
        }
    }
}
