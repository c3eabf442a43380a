/*
 * Shows favorite songs as focusable RecyclerView rows, each with a 1-based index, name, singer,
 * tag labels, and add and delete buttons. bindItemView sets the text and the edge focus targets,
 * then bindSongName, bindMarkIcons and updateFocusStyle style the row. One focus listener, shared
 * by the row body and both buttons, re-runs updateFocusStyle on every focus change. The add
 * button's icon and its click both depend on whether PlayListManager already contains the song,
 * and a partial update carrying PART_UPDATE_HAVE_SOME_STATUS refreshes only that icon. Clicks go
 * to the OnSongActionListener when one is set.
 */
package com.torrono.kalaok2.biz.mine.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.List;

public class SongCollectionAdapter extends BaseRecyclerAdapter<SongCollectionAdapter.SongFavoriteHolder, ContentBean> {

    /**
     * Callbacks for row actions; the add button fires either onAddClick or onRemoveClick,
     * depending on whether PlayListManager holds the song at click time.
     */
    public interface OnSongActionListener {
        void onItemClick(int position, ContentBean song);
        void onAddClick(int position, ContentBean song);
        void onRemoveClick(int position, ContentBean song);
        void onDeleteClick(int position, ContentBean song);
    }


    private OnSongActionListener listener;

    static class SongFavoriteHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        @BindView(R.id.iv_mark_free)
        ImageView ivMarkFree;
        @BindView(R.id.iv_mark_status)
        ImageView ivMarkStatus;
        @BindView(R.id.tv_song_quality)
        TextView tvSongQuality;
        @BindView(R.id.tv_song_type)
        TextView tvSongType;
        @BindView(R.id.tv_song_karaoke)
        TextView tvSongKaraoke;
        @BindView(R.id.tv_song_score)
        TextView tvSongScore;

        SongFavoriteHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The payload value that bindItemViewWithPayload recognizes; it is compared with equals, so
     * the same string must be passed with the item change.
     */
    private static final String PART_UPDATE_HAVE_SOME_STATUS = "part_update_have_some_status";

    /**
     * Used only in the add-button click handler, to choose between add and remove.
     */
    private PlayListManager favoriteManager;

    public SongCollectionAdapter(Context context) {
        super(context);
        favoriteManager = PlayListManager.getInstance();
    }

    @Override
    protected SongFavoriteHolder createItemView(ViewGroup parent, int viewType) {
        return new SongFavoriteHolder(inflater.inflate(R.layout.item_mine_data_song_collection, parent, false));
    }

    @Override
    protected void bindItemView(@NonNull SongFavoriteHolder holder, final int position) {
        // Both branches are needed because holders are recycled: resetting to NO_ID stops a holder
        // that once showed row 0 from sending focus up to the tab from another row.
        if (position == 0) {
            // 第一个item的nextFocusUp设置为tab对应的id
            holder.clSongInfo.setNextFocusUpId(R.id.favorites_tab_song);
            holder.ivAdd.setNextFocusUpId(R.id.favorites_tab_song);
            holder.ivDelete.setNextFocusUpId(R.id.favorites_tab_song);
        } else {
            holder.clSongInfo.setNextFocusUpId(View.NO_ID);
            holder.ivAdd.setNextFocusUpId(View.NO_ID);
            holder.ivDelete.setNextFocusUpId(View.NO_ID);
        }

        // Only the last position points down at itself (for example position 9 of 10 items), so
        // pressing down on the last row keeps focus on the same view.
        if (position == getItemCount() - 1) {
            // 最后一个item的nextFocusDown设置自身id，不允许滑动到下一个item
            holder.clSongInfo.setNextFocusDownId(holder.clSongInfo.getId());
            holder.ivAdd.setNextFocusDownId(holder.ivAdd.getId());
            holder.ivDelete.setNextFocusDownId(holder.ivDelete.getId());
        } else {
            holder.clSongInfo.setNextFocusDownId(View.NO_ID);
            holder.ivAdd.setNextFocusDownId(View.NO_ID);
            holder.ivDelete.setNextFocusDownId(View.NO_ID);
        }

        ContentBean song = getItem(position);
        boolean isFocused = isItemFocused(holder);

        // The shown index is 1-based: position 0 displays "1".
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.tvPlayer.setText(song.getSingerName());
        holder.tvSongName.setText(song.getName());
        // With a description the text becomes the name, two spaces, then the description in
        // parentheses: name "Hello" and description "Live" give "Hello  ( Live )". bindSongName
        // relies on the text starting with the name.
        if (TextUtils.isEmpty(song.getDescription())) {
            holder.tvSongName.setText(song.getName());
        } else {
            holder.tvSongName.setText(String.format("%s  ( %s )", song.getName() , song.getDescription()));
        }
        // Must follow the setText calls, since bindSongName reads the current text to place its
        // span.
        bindSongName(holder, isFocused, song);
        bindMarkIcons(holder, song);
        updateFocusStyle(holder, song);

        // Captures this song so that a focus change on any of the three views restyles the row
        // with its data.
        View.OnFocusChangeListener focusListener = (v, hasFocus) -> updateFocusStyle(holder, song);
        holder.clSongInfo.setOnFocusChangeListener(focusListener);
        holder.ivAdd.setOnFocusChangeListener(focusListener);
        holder.ivDelete.setOnFocusChangeListener(focusListener);

        holder.clSongInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, song);
            }
        });

        // Membership is checked at click time, so the same button removes a song already in the
        // list and adds one that is not.
        holder.ivAdd.setOnClickListener(v -> {
            if (listener != null) {
                if (favoriteManager.contains(song)) {
                    listener.onRemoveClick(position, song);
                } else {
                    listener.onAddClick(position, song);
                }
            }
        });

        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position, song);
            }
        });
    }

    @Override
    protected void bindItemViewWithPayload(SongFavoriteHolder holder, int position, List<Object> payLoads) {
        super.bindItemViewWithPayload(holder, position, payLoads);

        ContentBean song = getItem(position);
        boolean isFocused = isItemFocused(holder);

        // Each payload equal to PART_UPDATE_HAVE_SOME_STATUS redraws only the add button, using
        // the focus state read once before the loop; other payloads are ignored here.
        for (Object payLoad : payLoads) {
            if (PART_UPDATE_HAVE_SOME_STATUS.equals(payLoad)) {
                bindAddButton(holder, isFocused, song);
            }
        }
    }

    private void bindMarkIcons(@NonNull SongFavoriteHolder holder, ContentBean song) {
        holder.ivMarkFree.setVisibility(song.isFree() ? View.VISIBLE : View.GONE);

        holder.tvSongQuality.setVisibility(song.isHd() ? View.VISIBLE : View.GONE);
        holder.tvSongType.setVisibility(song.isMp3() ? View.VISIBLE : View.GONE);
        holder.tvSongKaraoke.setVisibility(song.isSing() ? View.VISIBLE : View.GONE);
        // The score label needs both the song's flag and the global songPointEnabled setting.
        holder.tvSongScore.setVisibility(song.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);

        // Hot takes precedence: a song flagged both hot and new shows only the hot icon.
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

    private void bindSongName(SongFavoriteHolder holder, boolean isFocused, ContentBean song) {
        holder.tvSongName.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.white));

        if (!TextUtils.isEmpty(song.getDescription())) {
            int color = ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.white_translucent_40);
            // Rebuilding from the plain string drops any span from an earlier call, so repeated
            // focus changes do not stack spans.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(holder.tvSongName.getText().toString());
            // The span colors the tail after the name: for "Hello  ( Live )", indices 5 to 15
            // cover "  ( Live )", which leaves the name in the base color.
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    song.getName().length(),
                    holder.tvSongName.getText().toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.tvSongName.setText(spannableString);
        }
    }

    private void updateFocusStyle(SongFavoriteHolder holder, ContentBean song) {
        boolean isFocused = isItemFocused(holder);

        // Marquee and selected state follow only the row body's focus, while colors follow
        // isItemFocused, so focusing a button recolors the row without scrolling the names.
        holder.tvSongName.setEllipsize(holder.clSongInfo.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);

        // A value of 0 removes the background when the row is not focused.
        holder.clSongInfo.setBackgroundResource(isFocused ? R.drawable.selector_detail_item_favorites2 : 0); // 更新背景
        bindAddButton(holder, isFocused, song);      // 更新 ivAdd 图标和状态
        holder.ivDelete.setBackgroundResource(isFocused ? R.drawable.selector_item_button_delete : android.R.color.transparent); // 更新 ivDelete

        holder.tvPosition.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : android.R.color.white));    // 更新文字颜色
        bindSongName(holder, isFocused, song);
        holder.tvPlayer.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.white_translucent_40));

        // A MARQUEE-ellipsized TextView that is not focused itself scrolls only while selected, so
        // selection is switched together with the ellipsize mode above.
        holder.tvSongName.setSelected(holder.clSongInfo.hasFocus());                    //开启歌名跑马灯
        holder.tvPlayer.setSelected(holder.clSongInfo.hasFocus());                    //开启歌手名跑马灯

        holder.ivMarkFree.setBackgroundResource(isFocused ? R.drawable.ic_song_free_focused : R.drawable.ic_song_free_normal);
        holder.tvSongQuality.setBackgroundResource(isFocused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongQuality.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_1C223F : R.color.white));
        holder.tvSongType.setBackgroundResource(isFocused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongType.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_1C223F : R.color.white));
        holder.tvSongScore.setBackgroundResource(isFocused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongScore.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_1C223F : R.color.white));
        holder.tvSongKaraoke.setBackgroundResource(isFocused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongKaraoke.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_1C223F : R.color.white));

    }

    /**
     * True when the row body or either button holds focus.
     */
    private boolean isItemFocused(SongFavoriteHolder holder) {
        return holder.clSongInfo.isFocused() || holder.ivAdd.isFocused() || holder.ivDelete.isFocused();
    }

    /**
     * Unfocused rows show a transparent add button; focused rows show the added or add selector,
     * depending on PlayListManager membership.
     */
    private void bindAddButton(SongFavoriteHolder holder, boolean isFocused, ContentBean song) {
        holder.ivAdd.setBackgroundResource(isFocused ?
                (PlayListManager.getInstance().contains(song) ? R.drawable.selector_item_button_added : R.drawable.selector_item_button_add)
                : android.R.color.transparent);
    }

    public void setOnItemClickListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ids equal positions, so they shift when earlier items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
