/*
 * Shows a short song list in a RecyclerView, one BriefListHolder per ContentBean, with a 1-based
 * index, name, singer and badges switched on by the bean's flags. Each row has two focusable
 * parts, the song info area and a delete icon, and both are marked selected together whenever
 * either holds focus. Clicks on them go to an optional OnSongActionListener as onSongClick or
 * onDeleteClick, carrying that row's bean.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

public class PlayBriefListAdapter extends ListAdapter {

    /**
     * May be null or set later; each click checks it when it happens, so clicks before setListener
     * do nothing.
     */
    private OnSongActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBriefListHolder((BriefListHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBriefListHolder(parent, viewType);
    }

    public void setListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BriefListHolder createBriefListHolder(@NonNull ViewGroup parent, int viewType) {
        return new BriefListHolder(inflate(R.layout.item_play_brief_list, parent));
    }

    public void bindBriefListHolder(@NonNull BriefListHolder holder, int position) {
        ContentBean data = (ContentBean) getItem(position);
        // Syncs the selected state with current focus at bind time, since a recycled holder may
        // still carry the state of its previous row.
        updateSongInfoSelection(holder);
        updateDeleteSelection(holder);
        // One listener serves both views and ignores hasFocus, recomputing from isRowFocused, so
        // the row stays selected once focus lands on either part.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            updateSongInfoSelection(holder);
            updateDeleteSelection(holder);
        };
        holder.clSongInfo.setOnFocusChangeListener(onFocusChangeListener);
        holder.ivDelete.setOnFocusChangeListener(onFocusChangeListener);
        // The click lambdas capture data for this position at bind time; a rebind replaces them,
        // so a moved item reports the right bean only after it is rebound.
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(data);
            }
        });
        holder.clSongInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSongClick(data);
            }
        });
        // position is 0-based, so the first row shows 1.
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.tvSongName.setText(data.getName());
        holder.tvSongAuthor.setText(data.getSingerName());
        holder.ivHot.setVisibility(data.isHot() ? View.VISIBLE : View.GONE);
        holder.tvSongQuality.setVisibility(data.isHd() ? View.VISIBLE : View.GONE);
        holder.tvSongType.setVisibility(data.isMp3() ? View.VISIBLE : View.GONE);
        // The score badge needs both the bean's flag and the static
        // SystemSetHelper.songPointEnabled, read only at bind; rows already bound keep their badge
        // until rebound after that flag changes.
        holder.tvSongScore.setVisibility(data.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);
        holder.tvSongKaraoke.setVisibility(data.isSing() ? View.VISIBLE : View.GONE);
        holder.ivMarkFree.setVisibility(data.isFree() ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void updateSongInfoSelection(BriefListHolder holder) {
        holder.clSongInfo.setSelected(holder.isRowFocused());
    }

    private void updateDeleteSelection(BriefListHolder holder) {
        holder.ivDelete.setSelected(holder.isRowFocused());
    }

    static class BriefListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.iv_hot)
        ImageView ivHot;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.iv_mark_free)
        ImageView ivMarkFree;
        @BindView(R.id.tv_song_quality)
        TextView tvSongQuality;
        @BindView(R.id.tv_song_type)
        TextView tvSongType;
        @BindView(R.id.tv_song_score)
        TextView tvSongScore;
        @BindView(R.id.tv_song_karaoke)
        TextView tvSongKaraoke;
        @BindView(R.id.tv_song_author)
        TextView tvSongAuthor;
        @BindView(R.id.cl_song_info)
        ConstraintLayout clSongInfo;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        BriefListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * True when either part of the row has focus; both update methods use this, so the info
         * area and delete icon get the same selected value.
         */
        public boolean isRowFocused() {
            return clSongInfo.isFocused() || ivDelete.isFocused();
        }
    }

    public interface OnSongActionListener {

        void onDeleteClick(ContentBean contentBean);

        void onSongClick(ContentBean contentBean);
    }
}
