/*
 * Adds a focus cursor to BaseActivity. CursorUtils.init runs after the base onCreate, which may
 * already have called loadData. The cursor is built once, when first requested, and on destroy it
 * is removed and its particles stopped, but only if it was ever built.
 */
package com.torrono.androidframework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.utils.cursor.CursorUtils;

/**
 * 带光标的Activity基类
 */
public abstract class BaseCursorActivity extends BaseActivity implements CursorProvider {

    private FocusCursorListener cursor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CursorUtils.init();
    }

    public abstract FocusCursorListener createCursor();

    @Override
    public FocusCursorListener getCursorView() {
        // Cached after the first call; createCursor is called again only if it returned null.
        if (cursor == null) {
            cursor = createCursor();
        }
        return cursor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cursor != null) {
            cursor.removeCursor();
            cursor.stopParticles();
        }
    }
}
