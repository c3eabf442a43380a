/*
 * Adapter that delegates each item to an ItemBinder chosen by a BinderProvider. getItemViewType
 * asks the provider for a binder and uses its index in binderList as the view type, appending
 * unseen binders. onCreateViewHolder maps the type back to that binder and stores it in the new
 * holder. Binding asks the provider again per position, while recycling uses the binder stored in
 * the holder.
 */
package com.torrono.tv.lib.recyclerview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends ListAdapter {

    /**
     * The index of a binder here is its view type; entries are only ever appended, so existing
     * types keep their numbers.
     */
    private ArrayList<ItemBinder> binderList = new ArrayList<>();

    private BinderProvider provider;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BinderViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        this.bindViewHolderWithPayloads((BinderViewHolder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createBinderViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        this.recycleViewHolder((BinderViewHolder) holder);
    }

    public MultiTypeAdapter(BinderProvider provider) {
        this.provider = provider;
    }

    @NonNull
    public BinderViewHolder createBinderViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // viewType is an index that getItemViewType has already registered in binderList.
        final ItemBinder binder = binderList.get(viewType);
        BinderViewHolder holder = binder.createViewHolder(viewGroup);
        holder.setBinder(binder);

        return holder;
    }

    public void bindViewHolder(@NonNull BinderViewHolder holder, int position) {
        // The binder is looked up again from the provider rather than taken from the holder.
        ItemBinder binder = provider.getBinder(position, items.get(position));
        Object item = this.getItem(position);

        binder.bindViewHolder(holder, position, item);
    }

    public void bindViewHolderWithPayloads(@NonNull BinderViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise only the binder's partial-update hook
        // runs.
        if (payloads.isEmpty()) {
            this.bindViewHolder(viewHolder, position);
        } else {
            ItemBinder binder = provider.getBinder(position, items.get(position));
            Object item = this.getItem(position);
            binder.onBindPayloads(viewHolder, position, item, payloads);
        }
    }

    public void recycleViewHolder(@NonNull BinderViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        ItemBinder binder = viewHolder.getBinder();
        if (binder != null) {
            binder.onViewRecycled(viewHolder);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a provider giving binder A to headers and B to rows yields types 0 and 1 in the
        // order they are first requested; indexOf uses equals, so equal binders share a type.
        ItemBinder binder = provider.getBinder(position, this.getItem(position));
        int index = binderList.indexOf(binder);
        if (index == -1) {
            binderList.add(binder);
            index = binderList.indexOf(binder);
        }

        return index;
    }

    public static class BinderViewHolder extends RecyclerView.ViewHolder {

        private ItemBinder binder;

        public BinderViewHolder(View itemView) {
            super(itemView);
        }

        public ItemBinder getBinder() {
            return binder;
        }

        public void setBinder(ItemBinder binder) {
            this.binder = binder;
        }
    }

    /**
     * Calls onDestroy on each registered binder; binderList itself keeps its entries.
     */
    public void destroyBinders() {
        for (ItemBinder binder : binderList) {
            if (binder != null) {
                binder.onDestroy();
            }
        }
    }
}
