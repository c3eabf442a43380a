/*
 * Backs a grid of on-screen keyboard keys with a list of TotalKeyboardBean items, one key per
 * entry. Each bind sets the key's up-focus target, its selected state, its text colour, and its
 * click and focus listeners. The colour rule is repeated in the focus listener so the colour stays
 * right as focus moves after the bind. A click on a key marked unclickable shows a toast and does
 * not reach the listener set through setItemClickListener.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.TotalKeyboardBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;

/**
 * @Description: 全键盘适配器
 */

public class KeyboardAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. The item count and every bind read this list, so changes the
     * owner makes show up after the next bind.
     */
    private ArrayList<TotalKeyboardBean> items;
    private OnItemClickListener itemClickListener;
    /**
     * Stored by setClearFocusUp and read in bindItem for positions below 3.
     */
    private boolean clearFocusUp = false;

    public KeyboardAdapter(ArrayList<TotalKeyboardBean> items) {
        this.items = items;
    }

    public void setClearFocusUp(boolean clearFocusUp) {
        this.clearFocusUp = clearFocusUp;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLetterHolder(parent, viewType);
    }

    @NonNull
    public LetterViewHolder createLetterHolder(@NonNull ViewGroup parent, int viewType) {
        LetterViewHolder vh = new LetterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_keyboard_total, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((LetterViewHolder) holder, position);
    }

    public void bindItem(@NonNull final LetterViewHolder holder, final int position) {
        // Guards a null or empty list. getItemCount already returns 0 for null, so a bind does not
        // normally reach here with it.
        if (items == null || items.isEmpty()) return;

        TotalKeyboardBean bean = items.get(position);
        // Up-focus targets by position: 0 to 3 go to btn_clear, 4 and 5 go to btn_delete, and
        // later keys get View.NO_ID so the framework finds the key above. With the six columns
        // ChooseSingerByPinyinFragment uses, positions 0 to 5 form the top row.
        if (position < 3) {
            if (clearFocusUp) {
                holder.itemView.setNextFocusUpId(R.id.btn_clear);
            } else {
                holder.itemView.setNextFocusUpId(R.id.btn_clear);
            }

        } else if (position == 3) {
            holder.itemView.setNextFocusUpId(R.id.btn_clear);
        } else if (position <= 5) {
            holder.itemView.setNextFocusUpId(R.id.btn_delete);
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }

        // Marks unclickable keys as selected, so the item's drawable state can reflect them.
        holder.itemView.setSelected(bean.isUnClickable());
        // Text colour is black while focused. Otherwise it is cyan for unclickable keys and white
        // for the rest.
        if (holder.itemView.hasFocus()) {
            holder.letterView.setTextColor(ResourceUtils.getColor(R.color.black_262311));
        } else {
            if (bean.isUnClickable()) {
                holder.letterView.setTextColor(ResourceUtils.getColor(R.color.cyan_434B69));
            } else {
                holder.letterView.setTextColor(ResourceUtils.getColor(R.color.white));
            }

        }
        holder.letterView.setText(items.get(position).getLetter());

        // The lambda captures this bind's bean and position, and a later bind of the same holder
        // replaces the listener.
        holder.itemView.setOnClickListener(v -> {
            if (bean.isUnClickable()) {
                ToastUtil.getInstance().showToast("很抱歉没有找到你输入的歌手！");
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(bean, position);
            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.letterView.setTextColor(ResourceUtils.getColor(R.color.black_262311));
                } else {
                    if (bean.isUnClickable()) {
                        holder.letterView.setTextColor(ResourceUtils.getColor(R.color.cyan_434B69));
                    } else {
                        holder.letterView.setTextColor(ResourceUtils.getColor(R.color.white));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Uses the position as the id, which fits the stable-id mode the fragments turn on. The id
     * stays tied to a key only while keys are not reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int pos);
    }

    /**
     * Caches the key's TextView so binds do not search the view tree again.
     */
    static class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView letterView;

        private LetterViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.tv_keyboard_letter);
        }
    }
}
