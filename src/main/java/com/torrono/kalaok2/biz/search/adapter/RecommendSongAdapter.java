/*
 * Binds the recommended-song list. Each row shows the rank, the title with an optional
 * description, the singer, feature marks, and add-to-play-list and collect buttons. bindSong fills
 * a row, wires D-pad focus and attaches click and focus listeners. updateFocusState restyles the
 * whole row according to whether its song block, add button or collect button has focus, and asks
 * the play-list and favorites singletons which button images to use. Partial binds keyed by
 * payload strings refresh button states after those singletons change, and clicks are reported
 * through OnSongActionListener.
 */
package com.torrono.kalaok2.biz.search.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendSongAdapter extends RecyclerView.Adapter {

    //通过收藏管理类初始化默认存在的数据
    private FavoritesManager favoriteHelper = FavoritesManager.getInstance();
    //播放列表管理
    private PlayListManager playManager = PlayListManager.getInstance();
    /**
     * This list object is never replaced: setSongs copies into it, so getSongs returns the same
     * live list the adapter draws from.
     */
    private ArrayList<ContentBean> songs = new ArrayList<>();

    public OnSongActionListener listener;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSong((SongViewHolder) holder, position);
    }

    /**
     * RecyclerView calls this overload for every bind, including those without payloads, and it
     * always forwards to bindSongPartial.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindSongPartial((SongViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    public List<ContentBean> getSongs() {
        return songs;
    }

    /**
     * A null or empty argument leaves the current songs in place and skips the redraw. Otherwise
     * the contents are replaced in place and the whole list redraws.
     */
    public void setSongs(ArrayList<ContentBean> songs) {
        if (songs != null && !songs.isEmpty()) {
            this.songs.clear();
            this.songs.addAll(songs);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets only which marks are visible; their backgrounds and colors are set in updateFocusState.
     * The score mark needs both the song's score flag and the global songPointEnabled value read
     * at bind time. Hot wins over new, so a song that is both shows ic_hot.
     */
    private void updateMarks(@NonNull SongViewHolder holder, ContentBean song) {
        holder.ivMarkFree.setVisibility(song.isFree() ? View.VISIBLE : View.GONE);
        holder.tvSongQuality.setVisibility(song.isHd() ? View.VISIBLE : View.GONE);
        holder.tvSongType.setVisibility(song.isMp3() ? View.VISIBLE : View.GONE);
        holder.tvSongKaraoke.setVisibility(song.isSing() ? View.VISIBLE : View.GONE);
        // 根据SystemSetHelper.songPointEnabled判断设置分数可见性
        boolean scoreVisible = song.isScore() && SystemSetHelper.songPointEnabled;
        holder.tvSongScore.setVisibility(scoreVisible ? View.VISIBLE : View.GONE);

        // 处理热门/新歌状态
        if (song.isHot()) {
            holder.ivMarkStatus.setVisibility(View.VISIBLE);
            holder.ivMarkStatus.setBackgroundResource(R.drawable.ic_hot);
        } else if (song.isNew()) {
            holder.ivMarkStatus.setVisibility(View.VISIBLE);
            holder.ivMarkStatus.setBackgroundResource(R.drawable.ic_new);
        } else {
            holder.ivMarkStatus.setVisibility(View.GONE);
        }
    }


    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        // currentItemView keeps the latest inflated row and is overwritten on each create.
        currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_song_recommend, parent, false);
        return new SongViewHolder(currentItemView);
    }

    private View currentItemView;

    @SuppressLint("SetTextI18n")
    public void bindSong(SongViewHolder holder, int position) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // In the last row, down focus points at the same ids, so pressing down finds the matching
        // view in that row and focus stays in the list. Other rows get -1 to undo this when a
        // holder that was last is recycled.
        if (position == songs.size() - 1) {
            holder.clSongInfo.setNextFocusDownId(R.id.cl_song_info);
            holder.ivAdd.setNextFocusDownId(R.id.iv_add);
            holder.ivCollect.setNextFocusDownId(R.id.iv_collect);
        } else {
            holder.clSongInfo.setNextFocusDownId(-1);
            holder.ivAdd.setNextFocusDownId(-1);
            holder.ivCollect.setNextFocusDownId(-1);
        }
        ContentBean song = songs.get(position);
        // The rank is 1-based, so position 0 shows "1".
        holder.tvPosition.setText(String.valueOf(position + 1));
        // For example, name "Abc" with description "Live" gives "Abc  ( Live )", and
        // setDescriptionColor then colors from index 3 to the end, which is the spaces and the
        // bracketed description.
        holder.tvSongName.setText(TextUtils.isEmpty(song.getDescription()) ?
                song.getName() : String.format("%s  %s", song.getName(), "( " + song.getDescription() + " )"));
        // This step must come after setText, because setDescriptionColor rebuilds the spans from
        // the text currently in the view.
        if (TextUtils.isEmpty(song.getDescription())) {
            holder.tvSongName.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            setDescriptionColor(holder, song, ResourceUtils.getColor(R.color.cyan_9A9FB6));
        }
        holder.tvPlayer.setText(song.getSingerName());
        holder.tvPlayer.setEllipsize(TextUtils.TruncateAt.END);
        // 根据系统设置更新标签可见性
        updateMarks(holder, song);
        // Applies focus-dependent colors, backgrounds and button images on top of the values set
        // above, so a recycled row matches its current focus.
        updateFocusState(holder, song);
        //设置标签选中状态
        holder.tvSongName.setSelected(holder.clSongInfo.hasFocus());
        //设置添加按钮状态
        holder.ivAdd.setBackgroundResource(hasFocusWithin(holder) ? PlayListManager.getInstance().contains(song) ? R.drawable.selector_item_button_added : R.drawable.selector_item_button_add : PlayListManager.getInstance().contains(song) ? R.drawable.ic_search_item_btn_collect_unfocuse_added : R.drawable.ic_search_item_btn_collect_unfocuse_unadd);
        //设置收藏按钮状态
        holder.ivCollect.setBackgroundResource(hasFocusWithin(holder) ? FavoritesManager.getInstance().containsCode(song.getCode()) ? R.drawable.selector_item_button_collected : R.drawable.selector_item_button_collect : FavoritesManager.getInstance().containsCode(song.getCode()) ? R.drawable.ic_search_item_btn_collect_unfocuse_collected : R.drawable.ic_search_item_btn_collect_unfocuse_uncollect);

        // Any focus change on these four views restyles the row. hasFocusWithin ignores
        // tvPosition, so a focused tvPosition on its own styles the row as unfocused.
        View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
            updateFocusState(holder, song);
        };
        holder.ivAdd.setOnFocusChangeListener(focusListener);
        holder.ivCollect.setOnFocusChangeListener(focusListener);
        holder.clSongInfo.setOnFocusChangeListener(focusListener);
        holder.tvPosition.setOnFocusChangeListener(focusListener);

        // The handler chooses remove or add by checking playManager at click time, and passes the
        // position and song captured at bind.
        holder.ivAdd.setOnClickListener(v -> {
            if (listener != null) {
                if (playManager.contains(song)) {
                    listener.onRemoveClick(position, song);
                } else {
                    listener.onAddClick(position, song);
                }
            }
        });

        // The handler chooses the callback from whether favorites already holds the song's code:
        // onCollectClick when it does, onUncollectClick when it does not.
        holder.ivCollect.setOnClickListener(v -> {
            if (listener != null) {
                if (favoriteHelper.containsCode(song.getCode())) {
                    listener.onCollectClick(position, song);
                } else {
                    listener.onUncollectClick(position, song);
                }
            }
        });

        // A click on the song block reports the song and its bound position.
        holder.clSongInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSongClick(song, position);
            }
        });
    }

    /**
     * One flag from hasFocusWithin drives every background and color in the row. The title is
     * marked selected only when clSongInfo itself has focus, and a background of 0 removes the
     * item drawable when the row is unfocused.
     */
    private void updateFocusState(@NonNull SongViewHolder holder, ContentBean song) {
        boolean hasFocus = hasFocusWithin(holder);
        //设置标签选中状态
        holder.tvSongName.setSelected(holder.clSongInfo.hasFocus());
        /*** 添加、收藏按钮状态*/
        updateAddButton(holder, hasFocus, song);
        updateCollectButton(holder, hasFocus, song);
        //设置条目选中状态
        holder.clSongInfo.setBackgroundResource(hasFocus ? R.drawable.selector_choose_song_item : 0);
        // 设置文本颜色
        holder.tvPosition.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.cyan_9A9FB6));
        holder.tvPlayer.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.cyan_9A9FB6));

        /*** 标签状态*/
        //免费
        holder.ivMarkFree.setBackgroundResource(hasFocus ? R.drawable.ic_song_free_focused : R.drawable.ic_song_free_normal);
        //音质描述
        holder.tvSongQuality.setBackgroundResource(hasFocus ? R.drawable.shape_song_mark_focused : R.drawable.shape_song_mark_normal);
        holder.tvSongQuality.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.blue_3F7CD7));
        //格式描述
        holder.tvSongType.setBackgroundResource(hasFocus ? R.drawable.shape_song_mark_focused : R.drawable.shape_song_mark_normal);
        holder.tvSongType.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.blue_3F7CD7));
        //评分描述
        holder.tvSongScore.setBackgroundResource(hasFocus ? R.drawable.shape_song_mark_focused : R.drawable.shape_song_mark_normal);
        holder.tvSongScore.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.blue_3F7CD7));
        //伴唱描述
        holder.tvSongKaraoke.setBackgroundResource(!hasFocus ? R.drawable.shape_song_mark_normal : R.drawable.shape_song_mark_focused);
        holder.tvSongKaraoke.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.blue_3F7CD7));

        /*** 歌曲描述*/
        if (TextUtils.isEmpty(song.getDescription())) {
            // The whole title first gets its base color, then the description span is recolored.
            // When focused, both parts are dark; when unfocused, the name is white and the
            // description is cyan.
            holder.tvSongName.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.white));
        } else {
            holder.tvSongName.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.white));
            setDescriptionColor(holder, song, ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.cyan_9A9FB6));
        }
    }

    /**
     * The span runs from the name's length to the end of the current text. This requires the text
     * to begin with the song name, as bindSong builds it. The rebuilt text replaces the old one,
     * so earlier spans are dropped.
     */
    private void setDescriptionColor(@NonNull SongViewHolder holder, ContentBean song, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(holder.tvSongName.getText().toString());
        builder.setSpan(new ForegroundColorSpan(color), song.getName().length(), holder.tvSongName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvSongName.setText(builder);
    }

    /**
     * Only the song block and the two buttons count as row focus.
     */
    private boolean hasFocusWithin(@NonNull SongViewHolder holder) {
        return holder.clSongInfo.isFocused() || holder.ivAdd.isFocused() || holder.ivCollect.isFocused();
    }

    /**
     * Chooses one of four images, focused or not by in the play list or not, checking the
     * singleton at call time.
     */
    private void updateAddButton(@NonNull SongViewHolder holder, boolean hasFocus, ContentBean song) {
        holder.ivAdd.setBackgroundResource(hasFocus ? PlayListManager.getInstance().contains(song) ? R.drawable.selector_item_button_added : R.drawable.selector_item_button_add : PlayListManager.getInstance().contains(song) ? R.drawable.ic_search_item_btn_collect_unfocuse_added : R.drawable.ic_search_item_btn_collect_unfocuse_unadd);
    }

    /**
     * Uses the same four-way choice as the add button, keyed on whether favorites contains the
     * song's code.
     */
    private void updateCollectButton(@NonNull SongViewHolder holder, boolean hasFocus, ContentBean song) {
        holder.ivCollect.setBackgroundResource(hasFocus ? FavoritesManager.getInstance().containsCode(song.getCode()) ? R.drawable.selector_item_button_collected : R.drawable.selector_item_button_collect : FavoritesManager.getInstance().containsCode(song.getCode()) ? R.drawable.ic_search_item_btn_collect_unfocuse_collected : R.drawable.ic_search_item_btn_collect_unfocuse_uncollect);
    }

    public void bindSongPartial(SongViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default three-argument bind calls the two-argument onBindViewHolder, so
        // every partial bind first fully rebinds the row through bindSong, then applies the
        // payloads. An empty payload list or an unknown string adds nothing further.
        super.onBindViewHolder(holder, position, payloads);
        ContentBean song = songs.get(position);
        boolean hasFocus = hasFocusWithin(holder);

        for (Object payload : payloads) {
            // Each branch refreshes one button, then calls updateFocusState, which redraws both
            // buttons and the rest of the row's styling.
            if ("part_update_have_some_status".equals(payload)) {
                updateAddButton(holder, hasFocus, song);
                updateFocusState(holder, song);
            } else if ("part_update_collect_status".equals(payload)) {
                updateCollectButton(holder, hasFocus, song);
                updateFocusState(holder, song);
            }
        }
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id follows the position, not the song, so moving a song changes its id.
        return position;
    }

    /**
     * With no listener set, every click in the rows is ignored.
     */
    public void setOnSongActionListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    public interface OnSongActionListener {
        void onSongClick(ContentBean song, int position);

        void onAddClick(int position, ContentBean song);

        void onRemoveClick(int position, ContentBean song);

        void onCollectClick(int position, ContentBean song);

        void onUncollectClick(int position, ContentBean song);
    }

    /**
     * These fields are filled by ButterKnife.bind in the constructor through the matching
     * ViewBinding class, and they are nulled by its unbind.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_player)
        TextView tvPlayer;
        @BindView(R.id.cl_song_info)
        ConstraintLayout clSongInfo;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;
        //免费
        @BindView(R.id.iv_mark_free)
        ImageView ivMarkFree;
        //热门/新歌
        @BindView(R.id.iv_mark_status)
        ImageView ivMarkStatus;
        //音质
        @BindView(R.id.tv_song_quality)
        TextView tvSongQuality;
        //格式
        @BindView(R.id.tv_song_type)
        TextView tvSongType;
        //伴唱
        @BindView(R.id.tv_song_karaoke)
        TextView tvSongKaraoke;
        //评分
        @BindView(R.id.tv_song_score)
        TextView tvSongScore;

        SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
