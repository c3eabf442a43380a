/*
 * Same lazy cursor lookup as CursorFragment, but on BaseTvFragment: asks the host activity if it
 * is a CursorProvider and caches the first non-null listener.
 */
package com.torrono.androidframework.base;

import com.torrono.tv.lib.component.cursor.FocusCursorListener;

/**
 * @description Support 版 CursorFragment
 */
public abstract class CursorSupportFragment extends BaseTvFragment implements CursorProvider {

    private FocusCursorListener cursor;

    @Override
    public FocusCursorListener getCursorView() {
        if (cursor == null && getActivity() instanceof CursorProvider) {
            cursor = ((CursorProvider) getActivity()).getCursorView();
        }
        return cursor;
    }

}
