/*
 * Feeds a two-column grid of band tag buttons from a list of BandTagBean, with one button per tag
 * showing its title. setBandTags replaces the list and redraws the grid. Binding sets D-pad focus
 * so the top row leads up to the choose_by_singer view and the left column leads left to
 * btn_band_mark. Clicks go to the registered OnBandTagClickListener with the tag and its position.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BandTagBean;

import java.util.ArrayList;

public class BandTagAdapter extends RecyclerView.Adapter {

    private ArrayList<BandTagBean> bandTags = new ArrayList<>();
    public OnBandTagClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBandTag((BandTagViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBandTagViewHolder(parent, viewType);
    }

    /**
     * A null or empty argument keeps the current list, but notifyDataSetChanged still runs, so the
     * grid redraws with the old tags.
     */
    public void setBandTags(ArrayList<BandTagBean> bandTags) {
        if (bandTags != null && !bandTags.isEmpty()) {
            this.bandTags = bandTags;
        }
        notifyDataSetChanged();
    }

    @NonNull
    public BandTagViewHolder createBandTagViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_band_mark, parent, false);
        return new BandTagViewHolder(itemView);
    }

    public void bindBandTag(@NonNull BandTagViewHolder holder, int position) {
        if (bandTags == null || bandTags.isEmpty()) {
            return;
        }
        // Positions 0 and 1 form the top row of two, and even positions are the left column. Other
        // positions get -1, which clears an override left on a recycled holder; for example,
        // position 3 (second row, right column) gets -1 for both directions.
        BandTagBean bandTag = bandTags.get(position);
        // 第一排向上焦点指向按歌手选歌
        holder.button.setNextFocusUpId(position <= 1 ? R.id.choose_by_singer : -1);
        // 左列向左焦点指向 btn_band_mark
        holder.button.setNextFocusLeftId((position % 2 == 0) ? R.id.btn_band_mark : -1);
        holder.button.setText(bandTag.getTitle());
        // The handler captures the position from this bind and reads the listener only at click
        // time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBandTagClick(bandTag, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bandTags == null ? 0 : bandTags.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnBandTagClickListener(OnBandTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnBandTagClickListener {
        void onBandTagClick(BandTagBean tag, int position);
    }

    /**
     * Holds the single Button found by btn_band_mark in item_band_mark. Text and focus are set on
     * the button, while clicks are listened for on the item's root view.
     */
    static class BandTagViewHolder extends RecyclerView.ViewHolder {
        Button button;

        BandTagViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btn_band_mark);
        }
    }
}
