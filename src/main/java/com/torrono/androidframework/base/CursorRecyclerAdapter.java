/*
 * Item binder base that keeps the context and, when that context is a CursorProvider, takes its
 * cursor listener once at construction; otherwise cursor stays null for subclasses to check.
 */
package com.torrono.androidframework.base;

import android.content.Context;

import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.recyclerview.adapter.ItemBinder;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

/**
 * @description 内部包含 CursorView 的 RecyclerAdapter
 */
public abstract class CursorRecyclerAdapter<VH extends MultiTypeAdapter.BinderViewHolder> extends ItemBinder<VH> {

    protected final Context context;
    protected FocusCursorListener cursor;

    public CursorRecyclerAdapter(Context context) {
        this.context = context;
        if (context instanceof CursorProvider) {
            cursor = ((CursorProvider) context).getCursorView();
        }
    }

}
