/*
 * Shows song search results as list rows built for D-pad focus. Each row gets its number, title
 * with an optional description, singer, feature tags, add, favorite and more-versions buttons, and
 * an expandable list of other versions. A full bind fills the text, colors and listeners, while a
 * payload bind repaints only the add or favorite icon after that state changes elsewhere. Each
 * song keeps its own expand flag, and expandedPositions records the rows opened through the button
 * so that collapseExpandedVersions can close them together. Whenever any of the four focusable
 * views gains or loses focus, the whole row is restyled.
 */
package com.torrono.kalaok2.biz.search.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.listener.VisibilityListener;
import com.torrono.kalaok2.biz.search.widget.SongMoreVersionItemView;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseSongListAdapter extends BaseRecyclerAdapter {

    /**
     * Receives row clicks and the add, remove, favorite and expand actions. When it is null, the
     * buttons only update this adapter's own state.
     */
    private SongItemListener listener;
    /**
     * Answers whether a song code is in the favorites, which picks the favorite icon and the
     * callback made on a favorite click.
     */
    private FavoritesManager collectHelper = FavoritesManager.getInstance();
    /**
     * Answers whether a song is in the play queue, which picks the add icon and whether an add
     * click reports an add or a remove.
     */
    private PlayListManager playListManager = PlayListManager.getInstance();
    /**
     * Adapter positions expanded by a click and not yet collapsed. Positions are stored as they
     * were when the click happened, so they can point past the end of a shorter list.
     */
    private Set<Integer> expandedPositions = new HashSet<>();

    /**
     * Told when a row's version list opens or closes, and again 100 ms later with the same flag.
     */
    private VisibilityListener expandListener;

    public void setExpandListener(VisibilityListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSongItem((SongViewHolder) holder, position);
    }

    @Override
    protected void bindItemViewWithPayload(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayloadUpdates((SongViewHolder) holder, position, payloads);
    }

    public ChooseSongListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(SongItemListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the position as the stable id, so an item's id changes whenever items are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    protected ChooseSongListAdapter.SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_choose_song, parent, false);
        return new ChooseSongListAdapter.SongViewHolder(view);
    }

    /**
     * Fills one row from the bean at the position. The title text is set before
     * updateSongNameColor because that method reads the text back from the view to color the
     * description. isFocused is read from the live views, because a recycled holder may still hold
     * focus.
     */
    protected void bindSongItem(@NonNull final SongViewHolder holder, final int position) {
        final ContentBean bean = (ContentBean) getItem(position);
        final boolean isFocused = isItemFocused(holder);

        // 设置歌曲信息
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.tvPlayer.setText(bean.getSingerName());
        holder.tvPlayer.setEllipsize(TextUtils.TruncateAt.END);

        String description = bean.getDescription();
        if (TextUtils.isEmpty(description)) {
            holder.tvSongName.setText(bean.getName());
        } else {
            // For example, name "Hello" with description "Live" gives "Hello  ( Live )". The
            // description part starts at index 5, the length of the name.
            holder.tvSongName.setText(String.format("%s  ( %s )", bean.getName(), description));
        }
        // 更新歌曲名称颜色
        updateSongNameColor(holder, isFocused, bean);

        // 设置标签显示
        updateMarkVisibility(holder, bean);

        // 设置焦点样式和向下焦点
        updateFocusState(holder, bean);
        updateFocusDownIds(holder, position);

        // 处理更多版本
        if (bean.getContentVersionCount() > 1) {
            holder.ivMoreVersion.setVisibility(View.VISIBLE);
            fillMoreVersions(holder.llMoreVersionContainer, position, bean);
        } else {
            holder.ivMoreVersion.setVisibility(View.GONE);
        }
        // Visibility is set from the bean on every bind, so a recycled holder does not keep the
        // expanded state of the row it showed before.
        holder.llMoreVersionContainer.setVisibility(bean.isExpand() ? View.VISIBLE : View.GONE);

        // 设置监听器
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            updateFocusState(holder, bean);
        };

        holder.clSongInfo.setOnFocusChangeListener(focusChangeListener);
        holder.ivAdd.setOnFocusChangeListener(focusChangeListener);
        holder.ivCollect.setOnFocusChangeListener(focusChangeListener);
        holder.ivMoreVersion.setOnFocusChangeListener(focusChangeListener);

        // 设置点击事件
        holder.clSongInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSongClick(bean, position);
            }
        });

        // Reports a remove when the song is already queued and an add otherwise. Refreshing the
        // icon is left to a later payload update.
        holder.ivAdd.setOnClickListener(v -> {
            if (listener != null) {
                if (playListManager.contains(bean)) {
                    listener.onSongRemove(position, bean);
                } else {
                    listener.onSongAdd(position, bean);
                }
            }
        });

        holder.ivCollect.setOnClickListener(v -> {
            if (listener != null) {
                if (collectHelper.containsCode(bean.getCode())) {
                    listener.onSongCollect(position, bean);
                } else {
                    listener.onSongUncollect(position, bean);
                }
            }
        });

        // Flips the bean's expand flag and keeps the container, expandedPositions and the arrow
        // icon in line with it. onMoreVersionToggled fires only when the list opens. The position
        // is the one captured at bind time.
        holder.ivMoreVersion.setOnClickListener(v -> {
            bean.setExpand(!bean.isExpand());
            if (expandListener != null) {
                expandListener.onVisibilityChanged(position, bean.isExpand());
            }
            if (bean.isExpand()) {
                if (listener != null) {
                    listener.onMoreVersionToggled(position, bean);
                }
                holder.llMoreVersionContainer.setVisibility(View.VISIBLE);
                expandedPositions.add(position);
            } else {
                holder.llMoreVersionContainer.setVisibility(View.GONE);
                expandedPositions.remove(position);
            }
            updateMoreVersionButton(holder, isItemFocused(holder), bean);

            // The delayed call gives the container's visibility change a frame to take effect
            // before listeners are told the expanded content can be used.
            holder.ivMoreVersion.postDelayed(() -> {
                if (expandListener != null) {
                    expandListener.onEnabledChanged(position, bean.isExpand());
                }
            }, 100);

            // Only the last row needs this, because its focus-down targets depend on whether its
            // version list is open.
            if (position == getItemCount() - 1) {
                updateFocusDownIds(holder, position);
            }
        });

    }

    /**
     * Handles partial updates. Only the two known payload strings cause work, and other payloads
     * are ignored. A list holding both strings repaints both buttons.
     */
    protected void bindPayloadUpdates(ChooseSongListAdapter.SongViewHolder holder, int position, List<Object> payloads) {
        super.bindItemViewWithPayload(holder, position, payloads);
        final ContentBean bean = (ContentBean) getItem(position);
        final boolean isFocused = isItemFocused(holder);
        for (Object payload : payloads) {
            if ("part_update_have_some_status".equals(payload)) {
                updateAddButton(holder, isFocused, bean);
            } else if ("part_update_collect_status".equals(payload)) {
                updateCollectButton(holder, isFocused, bean);
            }
        }
    }

    /**
     * Sets every recorded bean back to collapsed and rebinds its row. Positions at or past the
     * current item count are skipped but still removed when the set is cleared.
     */
    public void collapseExpandedVersions() {
        if (!expandedPositions.isEmpty()) {
            for (Integer pos : expandedPositions) {
                if (pos < items.size()) {
                    ((ContentBean) items.get(pos)).setExpand(false);
                    notifyItemChanged(pos);
                }
            }
            expandedPositions.clear();
        }
    }

    /**
     * Forgets the recorded positions without touching any bean, for use when the items are
     * replaced.
     */
    public void clearExpandedPositions() {
        expandedPositions.clear();
    }

    /**
     * On the last row while it is collapsed, each focusable view points down to itself, so
     * pressing D-pad down cannot leave the list. In every other case the target is reset to -1
     * (View.NO_ID), which restores the default focus search. For example, if the last row is
     * expanded, down can move into its version rows.
     */
    private void updateFocusDownIds(ChooseSongListAdapter.SongViewHolder holder, int position) {
        ContentBean bean = (ContentBean) getItem(position);
        if (position == getItemCount() - 1 && !bean.isExpand()) {
            holder.clSongInfo.setNextFocusDownId(holder.clSongInfo.getId());
            holder.ivMoreVersion.setNextFocusDownId(holder.ivMoreVersion.getId());
            holder.ivAdd.setNextFocusDownId(holder.ivAdd.getId());
            holder.ivCollect.setNextFocusDownId(holder.ivCollect.getId());
        } else {
            holder.clSongInfo.setNextFocusDownId(-1);
            holder.ivMoreVersion.setNextFocusDownId(-1);
            holder.ivAdd.setNextFocusDownId(-1);
            holder.ivCollect.setNextFocusDownId(-1);
        }
    }

    // 更新高亮显示
    private void updateSongNameColor(ChooseSongListAdapter.SongViewHolder holder, boolean isFocused, ContentBean bean) {
        // The name always uses this color. The span added below then recolors only the description
        // part.
        holder.tvSongName.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.white));

        if (!TextUtils.isEmpty(bean.getDescription())) {
            // A description that matched the search shows red, otherwise cyan. Focus overrides
            // both with the dark color used for the rest of the row.
            int descColor = bean.isMatchDescription() ? R.color.red_FF4B53 : R.color.cyan_8F95B1;
            if (isFocused) {
                descColor = R.color.black_262311;
            }
            descColor = ResourceUtils.getColor(descColor);

            String originalText = holder.tvSongName.getText().toString();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(originalText);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(descColor);
            // The span runs from the end of the name to the end of the text. It covers the two
            // spaces, parentheses and description produced by the format in bindSongItem, which is
            // why the name must be the text's prefix.
            spannableString.setSpan(colorSpan, bean.getName().length(),
                    holder.tvSongName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tvSongName.setText(spannableString);
        }
    }

    /**
     * Rebuilds the version rows from scratch. Since the bean itself is one version, it adds one
     * row fewer than the version count, so a count of 3 gives 2 rows.
     */
    private void fillMoreVersions(LinearLayout container, int position, ContentBean bean) {
        container.removeAllViews();
        for (int i = 0; i < bean.getContentVersionCount() - 1; i++) {
            SongMoreVersionItemView itemView = new SongMoreVersionItemView(context, SongMoreVersionItemView.TYPE_UI_SEARCH_SONG);
            int itemHeight = ResourceUtils.getDimensionPixelSize(R.dimen.px70);
            int itemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.px730);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.px2);
            itemView.setLayoutParams(layoutParams);
            // On the list's last item, the row whose index equals the last same-name entry gets a
            // fixed focus-down target, so D-pad down stops there.
            if (position == getItemCount() - 1 && bean.getSameNameSongList() != null && i == bean.getSameNameSongList().size() - 1) {
                itemView.stableFocusDownId();
            }
            // If the same-name list is missing or shorter than the row count, the extra rows are
            // still added but get no data.
            if (bean.getSameNameSongList() != null && bean.getSameNameSongList().size() > 0 && i < bean.getSameNameSongList().size()) {
                itemView.setData(bean.getSameNameSongList().get(i));
            }
            container.addView(itemView);
        }
    }

    // 更新标签显示
    private void updateMarkVisibility(@NonNull ChooseSongListAdapter.SongViewHolder holder, ContentBean bean) {
        holder.ivMarkFree.setVisibility(bean.isFree() ? View.VISIBLE : View.GONE);
        holder.tvSongQuality.setVisibility(bean.isHd() ? View.VISIBLE : View.GONE);
        holder.tvSongType.setVisibility(bean.isMp3() ? View.VISIBLE : View.GONE);
        holder.tvSongKaraoke.setVisibility(bean.isSing() ? View.VISIBLE : View.GONE);
        // The score tag needs both the song flag and the global song-score setting.
        holder.tvSongScore.setVisibility(bean.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);

        // The hot icon takes precedence, so a song that is both hot and new shows only the hot
        // icon.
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

    /**
     * Restyles the whole row for its current focus. Only clSongInfo controls the marquee, and the
     * title must be selected as well as set to MARQUEE for the scrolling to run.
     */
    private void updateFocusState(ChooseSongListAdapter.SongViewHolder holder, ContentBean bean) {
        final boolean isFocused = isItemFocused(holder);

        holder.tvSongName.setEllipsize(holder.clSongInfo.hasFocus() ?
                TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        holder.tvSongName.setSelected(holder.clSongInfo.hasFocus());

        updateMoreVersionButton(holder, isFocused, bean);
        updateAddButton(holder, isFocused, bean);
        updateCollectButton(holder, isFocused, bean);
        updateSongNameColor(holder, isFocused, bean);

        // A resource id of 0 removes the background when the row is not focused.
        holder.clSongInfo.setBackgroundResource(isFocused ? R.drawable.selector_choose_song_item : 0);
        holder.tvPosition.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.cyan_9A9FB6));
        holder.tvPlayer.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.cyan_9A9FB6));

        // 更新标签样式
        holder.ivMarkFree.setBackgroundResource(isFocused ? R.drawable.ic_song_free_focused : R.drawable.ic_song_free_normal);

        holder.tvSongQuality.setBackgroundResource(isFocused ? R.drawable.shape_search_song_label_focused : R.drawable.shape_search_song_mark_normal);
        holder.tvSongQuality.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.blue_3F7CD7));

        holder.tvSongType.setBackgroundResource(isFocused ? R.drawable.shape_search_song_label_focused : R.drawable.shape_search_song_mark_normal);
        holder.tvSongType.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.blue_3F7CD7));

        holder.tvSongScore.setBackgroundResource(isFocused ? R.drawable.shape_search_song_label_focused : R.drawable.shape_search_song_mark_normal);
        holder.tvSongScore.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.blue_3F7CD7));

        holder.tvSongKaraoke.setBackgroundResource(isFocused ? R.drawable.shape_search_song_label_focused : R.drawable.shape_search_song_mark_normal);
        holder.tvSongKaraoke.setTextColor(ResourceUtils.getColor(isFocused ? R.color.black_262311 : R.color.blue_3F7CD7));
    }

    /**
     * The row counts as focused when any one of its four focusable views holds focus, not only the
     * main info area.
     */
    private boolean isItemFocused(ChooseSongListAdapter.SongViewHolder holder) {
        return holder.clSongInfo.isFocused() ||
                holder.ivMoreVersion.isFocused() ||
                holder.ivAdd.isFocused() ||
                holder.ivCollect.isFocused();
    }

    /**
     * Four icons from two flags. Focus picks a selector or a plain unfocused icon, and the expand
     * flag picks up or down.
     */
    private void updateMoreVersionButton(ChooseSongListAdapter.SongViewHolder holder, boolean isFocused, ContentBean bean) {
        holder.ivMoreVersion.setBackgroundResource(isFocused ?
                (bean.isExpand() ? R.drawable.selector_item_button_up : R.drawable.selector_item_button_down) :
                (bean.isExpand() ? R.drawable.ic_search_item_btn_up_unfocuse_unadd : R.drawable.ic_search_item_btn_down_unfocuse_unadd));
    }


    /**
     * Queue membership picks between the added and unadded icons. It is checked on each call, so
     * payload updates show the current queue state.
     */
    private void updateAddButton(@NonNull ChooseSongListAdapter.SongViewHolder holder, boolean isFocused, ContentBean bean) {
        holder.ivAdd.setBackgroundResource(isFocused ?
                (PlayListManager.getInstance().contains(bean) ?
                        R.drawable.selector_search_item_button_added :
                        R.drawable.selector_search_item_button_add) :
                (PlayListManager.getInstance().contains(bean) ?
                        R.drawable.ic_search_item_btn_collect_unfocuse_added :
                        R.drawable.ic_search_item_btn_collect_unfocuse_unadd));
    }


    /**
     * Uses the same four-way choice as the add button, based on whether the song code is in the
     * favorites.
     */
    private void updateCollectButton(@NonNull ChooseSongListAdapter.SongViewHolder holder, boolean isFocused, ContentBean bean) {
        holder.ivCollect.setBackgroundResource(isFocused ?
                (FavoritesManager.getInstance().containsCode(bean.getCode()) ?
                        R.drawable.selector_item_button_collected :
                        R.drawable.selector_item_button_collect) :
                (FavoritesManager.getInstance().containsCode(bean.getCode()) ?
                        R.drawable.ic_search_item_btn_collect_unfocuse_collected :
                        R.drawable.ic_search_item_btn_collect_unfocuse_uncollect));
    }


    // ViewHolder 和接口定义
    static class SongViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by the generated binding when ButterKnife.bind runs in the constructor, and set
         * back to null when that binding is unbound.
         */
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_player)
        TextView tvPlayer;
        @BindView(R.id.cl_song_info)
        ConstraintLayout clSongInfo;
        @BindView(R.id.iv_more_version)
        ImageView ivMoreVersion;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;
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
        @BindView(R.id.ll_more_version_container)
        LinearLayout llMoreVersionContainer;

        SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks get the bind-time position together with the bean. Add and remove are decided by
     * queue membership. onMoreVersionToggled fires only when a version list opens.
     */
    public interface SongItemListener {
        void onSongClick(ContentBean bean, int position);

        void onSongAdd(int position, ContentBean bean);

        void onSongRemove(int position, ContentBean bean);

        void onSongCollect(int position, ContentBean bean);

        void onSongUncollect(int position, ContentBean bean);

        void onMoreVersionToggled(int position, ContentBean bean);
    }
}
