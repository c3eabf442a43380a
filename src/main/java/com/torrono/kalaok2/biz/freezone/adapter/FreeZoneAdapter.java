/*
 * Shows a numbered song list in a RecyclerView and marks one row as the one now playing. A full
 * bind fills the texts and listeners. setPlayingPosition sends a payload so that only the old and
 * new playing rows rerun updatePlayState, which swaps the row number for the animated indicator.
 * Each row inflates item_free_zone and gets its views through Holder.
 */
package com.torrono.kalaok2.biz.freezone.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.component.common.animview.FrameAnimationView;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

import java.util.List;

public class FreeZoneAdapter extends ListAdapter {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindHolderWithPayloads((Holder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_free_zone, parent);
        return new Holder(view);
    }

    public void bindHolder(@NonNull Holder holder, int position) {
        ContentBean contentBean = (ContentBean) getItem(position);
        // Positions start at zero, so the first row shows 1.
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.tvSongName.setText(contentBean.getName());
        // The singer comes from the item's extra values under the singer_name key, not from a
        // field of its own.
        holder.tvSinger.setText(contentBean.getExtraValueByKey("singer_name"));
        // focus listener
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // A focused row scrolls a long song name as a marquee, which runs only while the view
            // is selected. An unfocused row cuts the name with an ellipsis.
            holder.tvSongName.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            holder.tvSongName.setSelected(hasFocus);
        });
        // click listener
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reports to the listener, if one is set, the position this holder was bound with.
                listener.onItemClick(position);
            }
        });

        // Runs on every full bind because a reused holder may still show the indicator from
        // another row.
        updatePlayState(holder, position);
    }

    public void bindHolderWithPayloads(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. A list that holds the play-status marker only
        // toggles the indicator, and any other payload changes nothing.
        if (payloads.isEmpty()) {
            bindHolder(holder, position);
        } else if (payloads.contains("FreeZoneAdapter.updatePlayStatus")) {
            updatePlayState(holder, position);
        }
    }

    private void updatePlayState(@NonNull Holder holder, int position) {
        // Exactly one of the indicator and the number is visible. While playingPosition is -1, no
        // row shows the indicator.
        boolean isSelected = position == playingPosition;
        holder.ivPlaying.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.tvPosition.setVisibility(isSelected ? View.GONE : View.VISIBLE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    /**
     * -1 means no row is playing.
     */
    private int playingPosition = -1;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPlayingPosition(int playingPosition) {
        // Example: a change from 2 to 5 refreshes rows 2 and 5 with the marker payload. Setting
        // the same value sends nothing, and a change from -1 refreshes only the new row.
        if (this.playingPosition != playingPosition) {
            int oldPos = this.playingPosition;
            this.playingPosition = playingPosition;
            if (oldPos != -1) {
                notifyItemChanged(oldPos, "FreeZoneAdapter.updatePlayStatus");
            }
            notifyItemChanged(this.playingPosition, "FreeZoneAdapter.updatePlayStatus");
        }
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor from the ids in the annotations.
     */
    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_playing)
        FrameAnimationView ivPlaying;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_singer)
        TextView tvSinger;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
