/*
 * Shows an ordered song list as focusable rows, each with a 1-based number, song name with an
 * optional dimmed description, singer and a set of badges. Binding a row fills the text, chooses
 * which badges show, then styles the row by focus; the same styling runs again whenever the row
 * body, the top button or the delete button gains or loses focus, so a row is highlighted while
 * any of the three holds focus. Clicks on those three views are passed, with the bound position
 * and song, to an optional ItemActionListener. On the last row, pressing down keeps focus where it
 * is.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class OrderedAdapter extends BaseRecyclerAdapter {
    /**
     * Optional; every click handler checks it for null, and it is read at click time, so it can be
     * set after rows are bound.
     */
    private ItemActionListener actionListener;

    /**
     * The base class hooks forward to the typed overloads below; the cast in bindItemView holds
     * because every holder comes from createHolder.
     */
    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindItemView((HaveSomeHolder) holder, position);
    }

    public OrderedAdapter(Context context) {
        super(context);
    }

    protected HaveSomeHolder createHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params but the view is not attached here; the RecyclerView
        // attaches it.
        return new HaveSomeHolder(inflater.inflate(R.layout.item_detail_ordered, parent, false));
    }

    protected void bindItemView(@NonNull final HaveSomeHolder holder, final int position) {
        // On the last row, each focusable view names itself as its down target, so down focus
        // stays put instead of leaving the list. Other rows reset to NO_ID because holders are
        // recycled and one that was last could otherwise keep blocking down moves.
        if (position == getItemCount() - 1) {
            holder.clSongInfo.setNextFocusDownId(holder.clSongInfo.getId());
            holder.ivTop.setNextFocusDownId(holder.ivTop.getId());
            holder.ivDelete.setNextFocusDownId(holder.ivDelete.getId());
        } else {
            holder.clSongInfo.setNextFocusDownId(View.NO_ID);
            holder.ivTop.setNextFocusDownId(View.NO_ID);
            holder.ivDelete.setNextFocusDownId(View.NO_ID);
        }
        final ContentBean bean = (ContentBean) getItem(position);
        // Read once for the initial name colour; later focus changes restyle through the listener
        // below.
        boolean focus = isItemFocused(holder);
        holder.tvPosition.setText(String.valueOf(position + 1));
        // The display number is position + 1, so positions 0 to 98 (shown as 1 to 99) use px22,
        // positions 99 to 998 (100 to 999) use px18, and higher positions px16; for example
        // position 99 shows "100" at px18.
        int textSize = position < 99 ? R.dimen.px22 :
                position < 999 ? R.dimen.px18 :
                        R.dimen.px16;
        holder.tvPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(textSize));
        holder.tvPlayer.setText(bean.getSingerName());
        holder.tvSongName.setText(bean.getName());
        // With a description the text becomes "name  ( description )"; updateSongNameColor relies
        // on the name being the leading part of this text.
        if (TextUtils.isEmpty(bean.getDescription())) {
            holder.tvSongName.setText(bean.getName());
        } else {
            holder.tvSongName.setText(String.format("%s  ( %s )", bean.getName(), bean.getDescription()));
        }
        updateSongNameColor(holder, focus, bean);
        updateMarkVisibility(holder, bean);
        updateSelectionStyle(holder, bean);
        // 设置item焦点
        View.OnFocusChangeListener onFocusChangeListener = (view, focused) -> updateSelectionStyle(holder, bean);
        holder.clSongInfo.setOnFocusChangeListener(onFocusChangeListener);
        holder.ivTop.setOnFocusChangeListener(onFocusChangeListener);
        holder.ivDelete.setOnFocusChangeListener(onFocusChangeListener);
        // 注册item事件
        holder.clSongInfo.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onSongClick(position, bean);
            }
        });
        holder.ivTop.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onTopClick(position, bean);
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onDeleteClick(position, bean);
            }
        });
    }

    private void updateMarkVisibility(@NonNull HaveSomeHolder holder, ContentBean bean) {
        // Each badge is removed (GONE) rather than hidden so the remaining ones close up; the
        // score badge also needs the global song-point setting.
        holder.ivMarkFree.setVisibility(bean.isFree() ? View.VISIBLE : View.GONE);
        holder.tvSongQuality.setVisibility(bean.isHd() ? View.VISIBLE : View.GONE);
        holder.tvSongType.setVisibility(bean.isMp3() ? View.VISIBLE : View.GONE);
        holder.tvSongKaraoke.setVisibility(bean.isSing() ? View.VISIBLE : View.GONE);
        holder.tvSongScore.setVisibility(bean.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);
        // Hot wins over new; a song that is both shows only the hot icon.
        if (bean.isHot()) {
            holder.ivMarkStatus.setVisibility(View.VISIBLE);
            holder.ivMarkStatus.setBackgroundResource(R.drawable.ic_hot);
        } else if (bean.isNew()) {
            holder.ivMarkStatus.setVisibility(View.VISIBLE);
            holder.ivMarkStatus.setBackgroundResource(R.drawable.ic_new);
        } else {
            holder.ivMarkStatus.setVisibility(View.GONE);
        }
    }

    private void updateSelectionStyle(final HaveSomeHolder holder, ContentBean bean) {
        boolean focused = isItemFocused(holder);
        // hasFocus is true only when the row body or a descendant holds focus, so the name scrolls
        // as a marquee only there and is truncated with an ellipsis while a button is focused.
        holder.tvSongName.setEllipsize(holder.clSongInfo.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // Resource 0 clears the background of an unfocused row.
        holder.clSongInfo.setBackgroundResource(focused ? R.drawable.selector_detail_item_favorites2 : 0);
        // 歌曲删除按钮，只有在获取焦点才显示
        holder.ivDelete.setBackgroundResource(focused ? R.drawable.selector_item_button_delete : android.R.color.transparent);
        // 置顶按钮，只有在获取焦点才显示
        updateTopButton(holder, focused);
        holder.tvPosition.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : android.R.color.white));
        updateSongNameColor(holder, focused, bean);
        holder.tvPlayer.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : R.color.white_translucent_40));
        // 跑马灯
        holder.tvSongName.setSelected(holder.clSongInfo.hasFocus());
        holder.tvPlayer.setSelected(holder.clSongInfo.hasFocus());
        // 音质格式等
        holder.ivMarkFree.setBackgroundResource(focused ? R.drawable.ic_song_free_focused : R.drawable.ic_song_free_normal);
        holder.tvSongQuality.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongQuality.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
        holder.tvSongType.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongType.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
        holder.tvSongScore.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongScore.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
        holder.tvSongKaraoke.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongKaraoke.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
    }

    /**
     * The whole name is first coloured by focus; if there is a description, a span from the end of
     * the name to the end of the text recolours the description part. For name "Abc" and
     * description "Live" the text is "Abc  ( Live )", 13 characters, and the span covers 3 to 13.
     * The text is read back as a plain string each time, so spans from an earlier call do not pile
     * up; it must run after the text has been set.
     */
    private void updateSongNameColor(HaveSomeHolder holder, boolean focused, ContentBean bean) {
        holder.tvSongName.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : R.color.white));
        if (!TextUtils.isEmpty(bean.getDescription())) {
            int colorDescId = focused ? R.color.black_262311 : R.color.white_translucent_40;
            int color = ResourceUtils.getColor(colorDescId);
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.tvSongName.getText().toString());
            builder.setSpan(new ForegroundColorSpan(color), bean.getName().length(), holder.tvSongName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvSongName.setText(builder);
        }
    }

    /**
     * A row counts as focused when any of its three focusable views has focus.
     */
    private boolean isItemFocused(HaveSomeHolder holder) {
        return holder.clSongInfo.isFocused() || holder.ivTop.isFocused() || holder.ivDelete.isFocused();
    }

    private void updateTopButton(HaveSomeHolder holder, boolean focused) {
        // The first row gets no top button; other rows show it, with a visible background only
        // while focused.
        if (holder.getAdapterPosition() == 0) {
            holder.ivTop.setVisibility(View.GONE);
        } else {
            holder.ivTop.setVisibility(View.VISIBLE);
            holder.ivTop.setBackgroundResource(focused ? R.drawable.selector_mine_data_item_button_top : android.R.color.transparent);
        }
    }

    /**
     * Passing null stops click events from being reported.
     */
    public void setOnItemClickListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and must not be read before it
     * runs.
     */
    static class HaveSomeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_player)
        TextView tvPlayer;
        @BindView(R.id.cl_song_info)
        ConstraintLayout clSongInfo;
        @BindView(R.id.iv_top)
        ImageView ivTop;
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

        HaveSomeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever its position changes.
        return position;
    }

    /**
     * Each callback gets the position and song the row had when it was bound.
     */
    public interface ItemActionListener {
        void onSongClick(int position, ContentBean bean);
        void onTopClick(int position, ContentBean bean);
        void onDeleteClick(int position, ContentBean bean);
    }
}
