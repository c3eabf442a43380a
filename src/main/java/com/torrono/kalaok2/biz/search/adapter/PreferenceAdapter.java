/*
 * Lists preference tags as selectable items built from PreferenceBean entries, showing each name
 * and marking an item selected when its isAdd is true. setPreferences swaps the list and redraws
 * it. Binding points the up focus of positions 0 to 2 at choose_by_tag. Clicks are routed with the
 * bean and its position to OnPreferenceClickListener.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.PreferenceBean;

import java.util.ArrayList;

public class PreferenceAdapter extends RecyclerView.Adapter {

    private ArrayList<PreferenceBean> preferences = new ArrayList<>();
    public OnPreferenceClickListener listener;
    /**
     * Holds the most recently inflated row and is overwritten on each createPreferenceViewHolder
     * call.
     */
    private View itemView;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPreference((PreferenceViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPreferenceViewHolder(parent, viewType);
    }

    /**
     * A null or empty argument keeps the existing list, but notifyDataSetChanged still runs.
     */
    public void setPreferences(ArrayList<PreferenceBean> preferences) {
        if (preferences != null && preferences.size() > 0) {
            this.preferences = preferences;
        }
        notifyDataSetChanged();
    }

    @NonNull
    public PreferenceViewHolder createPreferenceViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_song_tag, parent, false);
        return new PreferenceViewHolder(itemView);
    }

    public void bindPreference(@NonNull PreferenceViewHolder holder, final int position) {
        if (preferences == null || preferences.size() <= 0) {
            return;
        }

        // Positions 0 to 2 lead up to choose_by_tag. Every later position gets -1, so a recycled
        // holder loses that override.
        if (position == 0 || position == 1 || position == 2) {
            holder.itemView.setNextFocusUpId(R.id.choose_by_tag);
        } else {
            holder.itemView.setNextFocusUpId(-1);
        }

        PreferenceBean preference = preferences.get(position);

        holder.label.setText(preference.getName());
        // The selected state mirrors isAdd. Changing isAdd on a bean shows only after that row is
        // bound again.
        holder.itemView.setSelected(preference.isAdd());
        // The bean and the position are both captured when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPreferenceClick(preference, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return preferences == null ? 0 : preferences.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        this.listener = listener;
    }

    /**
     * The type parameter T is not used, and the callback always receives a PreferenceBean.
     */
    public interface OnPreferenceClickListener<T> {
        void onPreferenceClick(PreferenceBean preference, int position);
    }

    static class PreferenceViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        private PreferenceViewHolder(View itemView) {
            super(itemView);
            // The btn_style view from item_choose_song_tag is cast to TextView and holds the tag
            // name.
            label = (TextView) itemView.findViewById(R.id.btn_style);
        }
    }
}
