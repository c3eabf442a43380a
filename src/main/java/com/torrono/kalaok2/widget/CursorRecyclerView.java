package com.torrono.kalaok2.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;

/**
 * A list whose items carry the page's focus cursor. The cursor is placed when an item gains focus;
 * while the list scrolls, the focused item moves away from it, so after each scroll step the
 * cursor given by setOnCursorFocusChangeAdapter is placed on the focused item again.
 */
public class CursorRecyclerView extends TvRecyclerView {

    private FocusCursorListener cursorFocusChangeAdapter;

    public CursorRecyclerView(Context context) {
        super(context);
    }

    public CursorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCursorFocusChangeAdapter(FocusCursorListener cursorFocusChangeAdapter) {
        this.cursorFocusChangeAdapter = cursorFocusChangeAdapter;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View focused = findFocus();
        if (cursorFocusChangeAdapter != null && focused != null && focused != this) {
            cursorFocusChangeAdapter.bindView(focused);
        }
    }
}
