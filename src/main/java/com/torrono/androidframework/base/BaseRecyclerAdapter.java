/*
 * Generic RecyclerView adapter base that holds a list of items, framed by header and footer rows
 * whose counts subclasses supply, and leaves view creation and binding to subclasses. Adapter
 * positions include the header offset: getItem and getItemCount account for it, while the
 * list-editing methods work on plain list indices. onBindViewHolder attaches the click, long-click
 * and focus listeners before calling bindItemView, and binds that carry payloads go to a separate
 * hook. As a child drawing order callback it draws the focused child last, so it is drawn over its
 * neighbours.
 */
package com.torrono.androidframework.base;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter适配器使用的基类
 * 封装了集合数据操作方法、点击事件监听器绑定方法、ViewHolder绑定方法
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH>
        implements RecyclerView.ChildDrawingOrderCallback {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;
    /**
     * getItems returns this same list, so changes made through it bypass the notify calls below.
     */
    protected ArrayList<T> items = new ArrayList<>();
    /**
     * Holds the parent from the last onCreateViewHolder call; onGetChildDrawingOrder reads it, so
     * it stays null until a view holder has been created.
     */
    private ViewGroup recyclerView;
    private boolean focusable;
    private View.OnFocusChangeListener focusChangeListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(boolean isClear, List<T> items) {
        // A null list counts as empty, so with isClear true the call just empties the adapter;
        // either way the whole list is redrawn.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (isClear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        // Null items are ignored and cause no refresh.
        if (item!=null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * Without refresh, data is appended: the old items are reported as changed and the new ones as
     * inserted after them. For example, 3 old items plus 2 new ones reports 0 to 2 changed and 3 to 4
     * inserted (each shifted by the header count).
     */
    public void updateItems(final boolean refresh, final List<T> data) {
        List<T> items = data;
        if (data == null) {
            items = new ArrayList<>();
        }
        // The size is read before any clearing so the append branch can tell old rows from new
        // ones.
        final int oldSize = this.items.size();
        if (refresh) {
            this.items.clear();
        }
        this.items.addAll(items);
        if (refresh) {
            notifyDataSetChanged();
        } else {
            final int newSize = this.items.size();
            if (oldSize > newSize) {
                notifyItemRangeRemoved(newSize, oldSize - newSize);
            }
            notifyItemRangeChanged(getHeaderCount(), oldSize);
            notifyItemRangeInserted(getHeaderCount() + oldSize, newSize - oldSize);
        }
    }

    public void removeItem(@IntRange(from = 0) int position) {
        // The position is a list index without the header offset, and a whole-list refresh
        // follows.
        items.remove(position);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Turns an adapter position into a list index: with one header, position 3 reads items[2].
        return items.get(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        // Headers and footers count as rows, so with 1 header, 5 items and 1 footer the list shows
        // 7 rows.
        return items.size() + getHeaderCount() + getFooterCount();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    protected int getHeaderCount() {
        return 0;
    }

    protected int getFooterCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the adapter position passed in at bind time, headers
                    // included, not a list index.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
        if (onItemLongClickListener != null){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClickListener.onItemLongClick(position);
                }
            });
        }
        // Items are made focusable only when focus is enabled and a focus listener is set;
        // otherwise the views keep their own settings.
        if (focusable && focusChangeListener != null){
            holder.itemView.setFocusable(true);
            holder.itemView.setOnFocusChangeListener(focusChangeListener);
        }
        bindItemView(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, so only partial updates reach
        // bindItemViewWithPayload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindItemViewWithPayload(holder, position, payloads);
        }
    }

    protected void bindItemViewWithPayload(VH holder, int position, List<Object> payloads  ) {
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        recyclerView = parent;
        return createItemView(parent,viewType);
    }

    protected abstract VH createItemView(ViewGroup parent, int viewType);

    protected abstract void bindItemView(@NonNull VH holder, int position);

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last one in drawing order: with 5 children and focus at
        // index 1, slot 1 draws child 4 and slot 4 draws child 1.
        View focused = recyclerView.getFocusedChild();
        int focused_i = recyclerView.indexOfChild(focused);
        if (focused_i == -1) {
            return i;
        } else {
            if (focused_i == i) {
                return childCount - 1;
            } else if (i == childCount - 1) {
                return focused_i;
            } else {
                return i;
            }
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }
}
