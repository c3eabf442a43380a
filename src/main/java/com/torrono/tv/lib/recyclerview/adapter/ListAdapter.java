/*
 * Base RecyclerView adapter that keeps its items in an ArrayList and sends the matching change
 * notification for each mutation. Appends notify only the inserted range, removals notify one
 * position, and clears or replacements notify the whole data set. Subclasses supply the view
 * holder creation and binding.
 */
package com.torrono.tv.lib.recyclerview.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected ArrayList<T> items = new ArrayList<>();

    public View inflate(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void appendItems(List<? extends T> newItems) {
        this.addItems(newItems, false);
    }

    /**
     * When clearing, old items are dropped and the whole set is refreshed, even if newItems is
     * null. When appending, only the inserted range is notified: 5 existing items plus 3 new ones
     * notify positions 5 to 7. A null list without clearing changes nothing.
     */
    public void addItems(List<? extends T> newItems, boolean isClearExistedData) {
        if (isClearExistedData) {
            items.clear();
            if (newItems == null) {
                this.notifyDataSetChanged();
            }
        }

        if (newItems != null) {
            if (isClearExistedData) {
                items.addAll(newItems);
                this.notifyDataSetChanged();
            } else {
                int insertPosition = items.size();
                items.addAll(newItems);
                this.notifyItemRangeInserted(insertPosition, newItems.size());
            }
        }
    }

    /**
     * Out-of-range positions are ignored, including the -1 that removeItem passes for an item that
     * is not in the list.
     */
    public void removeItemAt(int position) {
        int itemCount = this.getItemCount();
        if (position >= itemCount || position < 0) {
            return;
        }

        items.remove(position);
        this.notifyItemRemoved(position);
    }

    public void removeItem(T item) {
        this.removeItemAt(this.indexOfItem(item));
    }

    public int indexOfItem(T item) {
        return items.indexOf(item);
    }

    /**
     * Returns the backing list itself; changes made through it send no notifications.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        this.notifyDataSetChanged();
    }
}
