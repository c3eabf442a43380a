/*
 * Shows a keypad grid with three keys per row from the list of NineKeyboardBean passed to the
 * constructor, each cell showing a key's letter and its number. Binding sets D-pad focus so the
 * top row leads up to btn_clear or btn_delete and the left column leads left to
 * rl_item_nine_keyboard. Clicks report the key and its position to OnKeyClickListener. The list is
 * kept by reference, so what is drawn is whatever that list holds at bind time.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.NineKeyboardBean;

import java.util.ArrayList;

public class NineKeyboardAdapter extends RecyclerView.Adapter {

    private ArrayList<NineKeyboardBean> keys;
    public OnKeyClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindKey((KeyboardViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createKeyboardViewHolder(parent, viewType);
    }

    public NineKeyboardAdapter(ArrayList<NineKeyboardBean> keys) {
        this.keys = keys;
    }

    @NonNull
    public KeyboardViewHolder createKeyboardViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard_nine, parent, false);
        return new KeyboardViewHolder(itemView);
    }

    public void bindKey(@NonNull KeyboardViewHolder holder, int position) {
        if (keys == null || keys.isEmpty()) {
            return;
        }

        // 第一排向上焦点指向清空/删除按钮
        if (position == 0 || position == 1) {
            // Positions 0 and 1 lead up to btn_clear and position 2 leads up to btn_delete. Every
            // other position gets -1, so a recycled holder drops an earlier override.
            holder.itemView.setNextFocusUpId(R.id.btn_clear);
        } else if (position == 2) {
            holder.itemView.setNextFocusUpId(R.id.btn_delete);
        } else {
            holder.itemView.setNextFocusUpId(-1);
        }

        // 左列向左焦点指向 rl_item_nine_keyboard
        holder.itemView.setNextFocusLeftId((position % 3 == 0) ? R.id.rl_item_nine_keyboard : -1);
        // The left-column rule above uses position % 3 == 0, which matches positions 0, 3 and 6.
        // The number passes through String.valueOf so that it is shown as text.
        holder.letterView.setText(keys.get(position).getLetter());
        holder.numberView.setText(String.valueOf(keys.get(position).getNum()));

        // The handler calls keys.get(position) at click time, so it reports whatever item sits at
        // the bound position when the click happens.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeyClick(keys.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys == null ? 0 : keys.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    /**
     * T stands for the clicked key's type. The adapter stores the listener raw and passes it a
     * NineKeyboardBean.
     */
    public interface OnKeyClickListener<T> {
        void onKeyClick(T t, int position);

    }

    static class KeyboardViewHolder extends RecyclerView.ViewHolder {

        TextView letterView;
        TextView numberView;

        /**
         * Looks up tv_num and tv_letter in item_keyboard_nine once per holder, so binding only
         * sets their text.
         */
        private KeyboardViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tv_num);
            letterView = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }
}
