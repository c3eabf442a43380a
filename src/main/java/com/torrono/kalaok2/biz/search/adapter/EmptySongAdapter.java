/*
 * Shows at most six items, either songs as text buttons or singers with an image and a name. Which
 * kind is fixed once, by the listType given to the constructor. Because getItemViewType returns
 * listType for every position, onCreateViewHolder and onBindViewHolder branch on that same value,
 * and only the matching list is read. For focus navigation, song items are handled as a two-column
 * grid of three rows. Clicks of both kinds go to one OnEmptySongClickListener, which is looked up
 * at the moment of the click.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.tv.lib.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class EmptySongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * No setter changes this value after construction, so one adapter never mixes the two kinds of
     * item.
     */
    private int listType;// 2 singer, otherwise song
    private ArrayList<ContentBean> songs = new ArrayList<>();
    private ArrayList<PlayerBean> singers = new ArrayList<>();

    public OnEmptySongClickListener listener;

    public EmptySongAdapter(int listType) {
        this.listType = listType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_singer, parent, false);
            return new EmptySingerHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_song_empty, parent, false);
            return new EmptySongHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type always equals listType, so the holder class created for it matches the
        // cast chosen here.
        if (getItemViewType(position) == 2) {
            bindSingerHolder((EmptySingerHolder) holder, position);
        } else {
            bindSongHolder((EmptySongHolder) holder, position);
        }
    }

    private void bindSongHolder(@NonNull EmptySongHolder holder, int position) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        final ContentBean songItem = songs.get(position);
        holder.btnSongEmpty.setText(String.format("%s-%s", songItem.getName(), songItem.getSingerName()));
        // With at most six items in two columns, positions 4 and 5 form the bottom row. Down-focus
        // from them is aimed at R.id.btn_song_empty.
        if (position == 4 || position == 5) {// 如果是最后一行
            holder.itemView.setNextFocusDownId(R.id.btn_song_empty);
        } else {
            holder.itemView.setNextFocusDownId(View.NO_ID);
        }
        // Odd positions (1, 3, 5) form the right column, and right-focus from them is aimed at
        // R.id.btn_song_empty. Other positions clear it, because holders are recycled.
        if ((position + 1) % 2 == 0) {
            holder.itemView.setNextFocusRightId(R.id.btn_song_empty);
        } else {
            holder.itemView.setNextFocusRightId(View.NO_ID);
        }
        // Sets the starting truncation to match the current focus, since the focus listener below
        // only runs on later focus changes.
        holder.btnSongEmpty.setEllipsize(holder.btnSongEmpty.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // The listener is read when the click happens, so one set after binding is still used. The
        // position is the one captured at this bind.
        holder.btnSongEmpty.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSongClick(songItem, position);
            }
        });
        holder.btnSongEmpty.setOnFocusChangeListener((v, hasFocus) -> {
            holder.btnSongEmpty.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            holder.btnSongEmpty.setSelected(hasFocus);
        });
    }

    private void bindSingerHolder(EmptySingerHolder holder, int position) {
        if (singers == null || singers.isEmpty()) {
            return;
        }
        final PlayerBean singerItem = singers.get(position);
        holder.tvSingerName.setText(singerItem.getName());
        ImageLoader.getInstance().loadImage(JsonHelper.optJsonString(singerItem.getImageUrl(), "img0"), holder.ivSinger
                , R.drawable.ic_main_dynamic_placeholder_circle_small);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSingerClick(singerItem, position);
            }
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            holder.ivSinger.setScaleX(hasFocus ? 1.1f : 1f);
            holder.ivSinger.setScaleY(hasFocus ? 1.1f : 1f);
            holder.ivCursor.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            holder.tvSingerName.setSelected(hasFocus);
            holder.tvSingerName.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at six whatever the list size. For example, 10 songs show only positions
        // 0 to 5.
        return listType == 2 ? Math.min(singers.size(), 6) : Math.min(songs.size(), 6);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return listType;
    }

    public void setOnItemClickListener(OnEmptySongClickListener listener) {
        this.listener = listener;
    }

    public void setSongs(List<ContentBean> songs) {
        // Null or empty input keeps the old songs but still triggers a full refresh, unlike the
        // singer adapters' setSingers.
        if (songs != null && !songs.isEmpty()) {
            this.songs.clear();
            this.songs.addAll(songs);
        }
        notifyDataSetChanged();
    }

    public void setSingers(List<PlayerBean> singers) {
        // Same rule as setSongs: the old singers stay when the input is null or empty, and
        // notifyDataSetChanged still runs.
        if (singers != null && !singers.isEmpty()) {
            this.singers.clear();
            this.singers.addAll(singers);
        }
        notifyDataSetChanged();
    }

    public interface OnEmptySongClickListener {
        void onSingerClick(PlayerBean singer, int position);

        void onSongClick(ContentBean song, int position);
    }

    static class EmptySingerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_singer)
        CircleImageView ivSinger; // 歌手头像
        @BindView(R.id.iv_cursor)
        ImageView ivCursor; // 选择的子角标
        @BindView(R.id.tv_singer_name)
        TextView tvSingerName;// 歌手姓名

        EmptySingerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class EmptySongHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_song_empty)
        Button btnSongEmpty;

        EmptySongHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
