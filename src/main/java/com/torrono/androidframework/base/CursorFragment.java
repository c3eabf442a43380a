/*
 * Lazily borrows the cursor listener of the host activity when that activity is a CursorProvider,
 * caching it after the first non-null result.
 */
package com.torrono.androidframework.base;

import com.torrono.tv.lib.component.cursor.FocusCursorListener;

public abstract class CursorFragment extends BaseDialogFragment implements CursorProvider {

    private FocusCursorListener cursor;

    @Override
    public FocusCursorListener getCursorView() {
        if (cursor == null && getActivity() instanceof CursorProvider) {
            cursor = ((CursorProvider) getActivity()).getCursorView();
        }
        return cursor;
    }

}
