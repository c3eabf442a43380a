/*
 * Shows a score ranking as rows of rank number, display name and score, with at most seven rows.
 * onCreateViewHolder inflates the row layout into a SongRankHolder, whose constructor binds its
 * views through ButterKnife. onBindViewHolder casts each holder back and fills it from the item at
 * that position, which must be a ScoreReportBean.RankListBean. Item ids are the positions
 * themselves.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.ScoreReportBean;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

public class PlaySongRankAdapter extends ListAdapter {

    @Override
    public int getItemCount() {
        // Caps the row count at 7: with 10 items only positions 0 to 6 show, and with 3 items all
        // 3 show.
        return items.size() < 7 ? items.size() : 7;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SongRankHolder instances.
        bindHolder((SongRankHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public SongRankHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongRankHolder(inflate(R.layout.item_play_report_song_rank, parent));
    }

    public void bindHolder(@NonNull SongRankHolder holder, int position) {
        final ScoreReportBean.RankListBean model = (ScoreReportBean.RankListBean) getItem(position);
        if (null != model) {

            holder.tvRankIndex.setText(String.valueOf(model.getRank()));

            // 过长的用户 ID 只显示首尾各 4 位
            String userId = model.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                if (userId.length() > 8) {
                    // Example: the 12-character id ab12cd34ef56 becomes ab12***ef56. Ids of 8 or
                    // fewer characters stay whole.
                    userId = userId.substring(0, 4) + "***" + userId.substring(userId.length() - 4);
                }
            } else {
                userId = "";
            }

            String name = model.getNickname();
            // The nickname wins and the masked id is the fallback. If both are empty, the name
            // view shows an empty string.
            holder.tvPersonName.setText(TextUtils.isEmpty(name) ? userId : name);

            // %s uses the score's string form, so a score of 95 shows as 95分.
            holder.tvPersonScore.setText(String.format("%s分", model.getScore()));
        }
    }


    class SongRankHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rank_index)
        TextView tvRankIndex;
        @BindView(R.id.tv_person_name)
        TextView tvPersonName;
        @BindView(R.id.tv_person_score)
        TextView tvPersonScore;

        public SongRankHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
