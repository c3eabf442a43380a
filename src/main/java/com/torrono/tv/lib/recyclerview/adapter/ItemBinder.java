/*
 * Base class for the binders MultiTypeAdapter delegates to: createViewHolder builds a holder for
 * one view type, bindViewHolder fills it with a position and item. The remaining methods are empty
 * hooks for payload updates, recycling and teardown.
 */
package com.torrono.tv.lib.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ItemBinder<VH extends MultiTypeAdapter.BinderViewHolder> {

    protected final String tag = this.getClass().getSimpleName();


    @NonNull
    public abstract VH createViewHolder(@NonNull ViewGroup viewGroup);

    public abstract void bindViewHolder(@NonNull VH viewHolder, int position, Object object);

    public void onBindPayloads(@NonNull VH viewHolder, int position, Object object, @NonNull List<Object> payloads) {

    }

    public void onViewRecycled(VH holder) {

    }

    /**
     * Inflates the layout without attaching it to the parent, as RecyclerView needs for item
     * views.
     */
    public View inflateView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
    }

    public void onDestroy() {

    }
}
