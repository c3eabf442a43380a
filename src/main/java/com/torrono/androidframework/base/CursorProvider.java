/*
 * Interface for objects that supply the focus cursor listener.
 */
package com.torrono.androidframework.base;

import com.torrono.tv.lib.component.cursor.FocusCursorListener;

/**
 * 提供光标对象的接口
 */
public interface CursorProvider {
    FocusCursorListener getCursorView();
}
