/*
 * Shows singers as RecyclerView items with a name, an image and a focus effect, laid out in rows
 * of six whose last row sends down-focus to R.id.rl_song_item. setSingers replaces the list and
 * refreshes everything, but only for non-empty input. Each bind sets the text, the image, and the
 * click and focus handlers. Clicks reach an OnRecommendSingerClickListener, which is looked up at
 * click time.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.tv.lib.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendSingerAdapter extends RecyclerView.Adapter {
    private ArrayList<PlayerBean> singers = new ArrayList<>();

    public OnRecommendSingerClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPlayerHolder((PlayerHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlayerHolder(parent, viewType);
    }

    public void setSingers(List<PlayerBean> singerList) {
        // Null or empty input leaves the current list unchanged and sends no refresh.
        if (singerList != null && singerList.size() > 0) {
            singers.clear();
            singers.addAll(singerList);
            notifyDataSetChanged();
        }
    }

    public void setOnSingerClickListener(OnRecommendSingerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public PlayerHolder createPlayerHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from((parent.getContext()))
                .inflate(R.layout.item_singer, parent, false);
        return new PlayerHolder(view);
    }

    public void bindPlayerHolder(@NonNull PlayerHolder holder, int position) {
        if (singers.size() > 0) {
            // The last row holds size % 6 items, or six when the size divides evenly. For example,
            // 8 singers make positions 6 and 7 the last row, and 6 singers make all of positions 0
            // to 5 the last row.
            int remainder = singers.size() % 6;
            if (position >= singers.size() - (remainder == 0 ? 6 : remainder)) {
                // 如果是最后一行
                holder.itemView.setNextFocusDownId(R.id.rl_song_item);
            } else {
                // This is cleared for the other rows because a recycled holder may keep the
                // last-row target from an earlier bind.
                holder.itemView.setNextFocusDownId(View.NO_ID);
            }
            final PlayerBean singer = singers.get(position);
            holder.tvSingerName.setText(singer.getName());
            ImageLoader.getInstance().loadImage(JsonHelper.optJsonString(singer.getImageUrl(), "img0"), holder.ivSinger, R.drawable.ic_main_dynamic_placeholder_circle_small);
            // The listener is read on click, so one set after binding is still used. The position
            // is the value at bind time, so items must be bound again whenever positions shift.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSingerClick(position, singer);
                    }
                }
            });
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                holder.ivSinger.setScaleX(hasFocus ? 1.1f : 1f);
                holder.ivSinger.setScaleY(hasFocus ? 1.1f : 1f);
                holder.ivCursor.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                holder.tvSingerName.setSelected(hasFocus);
                // Marquee scrolling needs the TextView to be selected, which is set on the line
                // above.
                holder.tvSingerName.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            });
        }
    }

    @Override
    public int getItemCount() {
        return singers.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class PlayerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_singer)
        CircleImageView ivSinger; // 歌手头像
        @BindView(R.id.iv_cursor)
        ImageView ivCursor; // 选择的子角标
        @BindView(R.id.tv_singer_name)
        TextView tvSingerName;// 歌手姓名

        private PlayerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 歌手点击事件监听
     */
    public interface OnRecommendSingerClickListener {
        void onSingerClick(int position, PlayerBean data);
    }
}
