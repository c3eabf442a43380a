/*
 * Shows a singer's songs as RecyclerView rows. Each row has a position number, a title, the
 * singer, label markers, add and collect buttons, and an expandable list of other versions.
 * createItemView builds the holder and bindSong fills the row and wires its focus and click
 * listeners. bindSong hands coloring and icon choice to helpers that all decide by isRowFocused,
 * and focus changes re-run updateItemState so the row's look follows whether any of its four
 * focusable views holds focus. Expansion state lives on each ContentBean, and clicked expansions
 * are also recorded in expandedPositions so clearExpanded can collapse them later.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.biz.search.listener.VisibilityListener;
import com.torrono.kalaok2.biz.search.widget.SongMoreVersionItemView;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 *      @Description: 歌手详情列表的适配器
 * </pre>
 */
public class SingerDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Payload keys recognized by bindSongWithPayloads. Either one refreshes only the add icon or
     * the collect icon of a row, instead of rebinding the whole row.
     */
    private static final String PART_UPDATE_COLLECT_STATUS = "part_update_collect_status";
    private static final String PART_UPDATE_HAVE_SOME_STATUS = "part_update_have_some_status";
    /**
     * FavoritesManager singleton read by the collect button's click to choose which listener
     * callback fires.
     */
    private FavoritesManager collectHelper = FavoritesManager.getInstance();
    /**
     * PlayListManager singleton read by the add button's click. bindAddIcon reads the same
     * singleton through getInstance.
     */
    private PlayListManager favoritesHelper = PlayListManager.getInstance();

    private ContentActionListener songActionListener;
    private VisibilityListener moreVersionListener;
    private OnItemExpandListener expandListener;
    /**
     * Adapter positions whose rows were expanded through the more-version button in this adapter.
     * An expand flag set on a ContentBean some other way is not recorded here, so clearExpanded
     * does not reset it.
     */
    private Set<Integer> expandedPositions = new HashSet<>();

    public SingerDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup p, int viewType) {
        return createSongViewHolder(p, viewType);
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSong((SongViewHolder) holder, position);
    }

    @Override
    protected void bindItemViewWithPayload(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindSongWithPayloads((SongViewHolder) holder, position, payloads);
    }

    protected SongViewHolder createSongViewHolder(ViewGroup p, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches holder views
        // itself.
        return new SongViewHolder(inflater.inflate(R.layout.item_detail_singer, p, false));
    }

    protected void bindSong(@NonNull SongViewHolder vh, int position) {
        ContentBean content = (ContentBean) getItem(position);
        // Focus is read before any restyling, so rebinding a focused row keeps its highlighted
        // colors.
        boolean withFocus = isRowFocused(vh);
        // Numbering shown to the user starts at one: adapter position 0 displays "1".
        vh.tvPosition.setText(String.valueOf(position + 1));
        vh.tvPlayer.setText(content.getSingerName());
        vh.tvPlayer.setEllipsize(TextUtils.TruncateAt.END);
        vh.tvSongName.setText(content.getName());

        // With a description, the title becomes the name, two spaces, then the description in
        // parentheses, and bindTitleColor relies on the name being the prefix of this text. For
        // example, name "Ab" and description "Live" give "Ab  ( Live )".
        vh.tvSongName.setText(TextUtils.isEmpty(content.getDescription()) ? content.getName()
                : String.format("%s  ( %s )", content.getName(), content.getDescription()));

        bindTitleColor(vh, withFocus, content);

        bindMarkers(vh, content);
        updateFocusDownIds(vh, position);
        // updateItemState recolors every label and icon for the current focus state and calls
        // bindTitleColor again.
        updateItemState(vh, content);

        // The arrow shows only when there are at least two versions; with one version there is
        // nothing to expand.
        vh.ivMoreVersion.setVisibility(content.getContentVersionCount() > 1 ? View.VISIBLE : View.GONE);
        //多版本数据
        bindMoreVersions(vh.llMoreVersionContainer, position, content);


        // Visibility follows the bean's own expand flag, so a recycled holder shows the state of
        // the item now bound, not of the item it showed before.
        if (content.getContentVersionCount() > 1 && content.isExpand()) {
            vh.llMoreVersionContainer.setVisibility(View.VISIBLE);
        } else {
            vh.llMoreVersionContainer.setVisibility(View.GONE);
        }

        // One listener is shared by the four focusable views. Moving focus among them, or out of
        // the row, re-evaluates isRowFocused and restyles the whole row.
        View.OnFocusChangeListener listener = (v, hasFocus) -> updateItemState(vh, content);
        vh.clSongInfo.setOnFocusChangeListener(listener);
        vh.ivAdd.setOnFocusChangeListener(listener);
        vh.ivCollect.setOnFocusChangeListener(listener);
        vh.ivMoreVersion.setOnFocusChangeListener(listener);

        // These lambdas capture position and content at bind time, so every callback reports the
        // row as it was when last bound.
        vh.clSongInfo.setOnClickListener(v -> {
            if (songActionListener != null) {
                songActionListener.onItemSelect(position, content);
            }
        });

        vh.ivAdd.setOnClickListener(v -> {
            if (songActionListener != null) {
                if (favoritesHelper.contains(content)) {
                    songActionListener.onItemAdd(position, content);
                } else {
                    songActionListener.onItemPlay(position, content);
                }
            }
        });

        vh.ivCollect.setOnClickListener(v -> {
            if (songActionListener != null) {
                if (collectHelper.isFavorite(content)) {
                    songActionListener.onItemDelete(position, content);
                } else {
                    songActionListener.onItemTop(position, content);
                }
            }
        });

        vh.ivMoreVersion.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_singer_spread_button", "button");
            // The bean is toggled first so that each later step (listeners, container visibility,
            // the position set and the icon) sees the new state.
            content.setExpand(!content.isExpand());
            if (moreVersionListener != null) {
                moreVersionListener.onVisibilityChanged(position, content.isExpand());
            }
            if (expandListener != null) {
                expandListener.onItemExpanded(position, content);
            }
            vh.llMoreVersionContainer.setVisibility(content.isExpand() ? View.VISIBLE : View.GONE);
            if (content.isExpand()) {
                expandedPositions.add(position);
            } else {
                expandedPositions.remove(position);
            }
            bindExpandIcon(vh, isRowFocused(vh), content);
            // onEnabledChanged is reported 100 ms after the toggle, later than
            // onVisibilityChanged, which runs at once above.
            vh.ivMoreVersion.postDelayed(() -> {
                if (moreVersionListener != null) {
                    moreVersionListener.onEnabledChanged(position, content.isExpand());
                }
            }, 100);
            //当最后一项是展开时， 要设置FocusDownId
            if (position == getItemCount() - 1) {
                updateFocusDownIds(vh, position);
            }
        });
    }

    /**
     * On the last row while it is collapsed, each focusable view's next-focus-down is set to its
     * own id, so pressing down keeps focus in place. On every other row, and on the last row once
     * expanded, it is reset to NO_ID so the default focus search applies and down can reach the
     * version list.
     */
    private void updateFocusDownIds(SongViewHolder vh, int position) {
        // Reads the bean's expand flag directly, so the flag must be toggled before this call, as
        // the click handler does.
        ContentBean content = (ContentBean) getItem(position);
        if (position == getItemCount() - 1 && !content.isExpand()) {
            vh.clSongInfo.setNextFocusDownId(vh.clSongInfo.getId());
            vh.ivMoreVersion.setNextFocusDownId(vh.ivMoreVersion.getId());
            vh.ivAdd.setNextFocusDownId(vh.ivAdd.getId());
            vh.ivCollect.setNextFocusDownId(vh.ivCollect.getId());
        } else {
            vh.clSongInfo.setNextFocusDownId(View.NO_ID);
            vh.ivMoreVersion.setNextFocusDownId(View.NO_ID);
            vh.ivAdd.setNextFocusDownId(View.NO_ID);
            vh.ivCollect.setNextFocusDownId(View.NO_ID);
        }
    }

    protected void bindSongWithPayloads(SongViewHolder vh, int position, List<Object> payloads) {
        super.bindItemViewWithPayload(vh, position, payloads);
        ContentBean content = (ContentBean) getItem(position);
        // Only a focused row shows the add and collect icons; in an unfocused row the icon helpers
        // set transparent backgrounds.
        boolean selected = isRowFocused(vh);
        // Payloads other than the two keys are ignored here. If several matching payloads arrive,
        // each refreshes its own icon.
        for (Object payload : payloads) {
            if (PART_UPDATE_HAVE_SOME_STATUS.equals(payload)) {
                bindAddIcon(vh, selected, content);
            } else if (PART_UPDATE_COLLECT_STATUS.equals(payload)) {
                bindCollectIcon(vh, selected, content);
            }
        }
    }

    /**
     * Colors the whole title for the focus state first. Then, when a description exists, the text
     * from the end of the name to the end gets its own color: the same as the title when focused,
     * translucent white otherwise. For "Ab  ( Live )" the span covers indexes 2 to 12.
     */
    private void bindTitleColor(SongViewHolder vh, boolean selected, ContentBean content) {
        vh.tvSongName.setTextColor(ResourceUtils.getColor(selected ? R.color.black_262311 : R.color.white));
        if (!TextUtils.isEmpty(content.getDescription())) {
            // 下面对歌曲是否选中是颜色区分
            int trackColor = ResourceUtils.getColor(selected ? R.color.black_262311 : R.color.white_translucent_40);
            // The span start assumes the current text begins with the name, as bindSong sets it.
            SpannableStringBuilder builder = new SpannableStringBuilder(vh.tvSongName.getText().toString());
            builder.setSpan(new ForegroundColorSpan(trackColor), content.getName().length(),
                    vh.tvSongName.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.tvSongName.setText(builder);
        }
    }

    /**
     * 清除当前展开的选中项
     */
    public void clearExpanded() {
        // Each recorded row has its bean collapsed and is rebound through notifyItemChanged, and
        // that rebind hides its container. The set is emptied after the loop, not during it.
        if (!expandedPositions.isEmpty()) {
            for (Integer index : expandedPositions) {
                ((ContentBean) items.get(index)).setExpand(false);
                notifyItemChanged(index);
            }
            expandedPositions.clear();
        }
    }

    /**
     * Adds one view per extra version, the version count minus one. For example, a count of 3
     * yields two item views, filled from same-name list entries 0 and 1 where those exist. A view
     * past the end of that list gets no data.
     */
    private void bindMoreVersions(LinearLayout containerView, int position, ContentBean content) {
        if (content.getContentVersionCount() > 1) {
            // Cleared first so a recycled holder never keeps views from an earlier item. With a
            // count of one or less the container is left as it is, and bindSong hides it.
            containerView.removeAllViews();
            for (int versionIndex = 0; versionIndex < content.getContentVersionCount() - 1; versionIndex++) {
                SongMoreVersionItemView itemView = new SongMoreVersionItemView(context, SongMoreVersionItemView.TYPE_UI_SINGER_DETAIL);
                int height = ResourceUtils.getDimensionPixelSize2(R.dimen.px70);
                int width = ResourceUtils.getDimensionPixelSize2(R.dimen.px660);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.topMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px2);
                itemView.setLayoutParams(lp);
                //当最后一项是展开时， 要取消 FocusDownId
                if (position == getItemCount() - 1 && content.getSameNameSongList() != null && versionIndex == content.getSameNameSongList().size() - 1) {
                    itemView.stableFocusDownId();
                }
                if (content.getSameNameSongList() != null && content.getSameNameSongList().size() > 0 && versionIndex < content.getSameNameSongList().size()) {
                    itemView.setData(content.getSameNameSongList().get(versionIndex));
                }
                containerView.addView(itemView);
            }
        }
    }

    /**
     * Hot takes precedence over new when both are set. The score label also needs the global
     * SystemSetHelper.songPointEnabled flag.
     */
    private void bindMarkers(@NonNull SongViewHolder vh, ContentBean content) {
        vh.ivMarkFree.setVisibility(content.isFree() ? View.VISIBLE : View.GONE);
        vh.tvSongQuality.setVisibility(content.isHd() ? View.VISIBLE : View.GONE);
        vh.tvSongType.setVisibility(content.isMp3() ? View.VISIBLE : View.GONE);
        vh.tvSongKaraoke.setVisibility(content.isSing() ? View.VISIBLE : View.GONE);
        vh.tvSongScore.setVisibility(content.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);
        if (content.isHot()) {
            vh.ivMarkStatus.setVisibility(View.VISIBLE);
            vh.ivMarkStatus.setBackgroundResource(R.drawable.ic_hot);
        } else if (content.isNew()) {
            vh.ivMarkStatus.setVisibility(View.VISIBLE);
            vh.ivMarkStatus.setBackgroundResource(R.drawable.ic_new);
        } else {
            vh.ivMarkStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id identifies a slot in the list rather than a song.
        return position;
    }

    public void setSongActionListener(ContentActionListener listener) {
        songActionListener = listener;
    }

    /**
     * "Selected" means any of the row's four focusable views has focus. The marquee and the
     * selected state of the title and singer depend only on clSongInfo itself.
     */
    private void updateItemState(SongViewHolder vh, ContentBean content) {
        boolean selected = isRowFocused(vh);
        vh.tvSongName.setEllipsize(vh.clSongInfo.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A resource id of 0 removes the background when the row is unfocused.
        vh.clSongInfo.setBackgroundResource(selected ? R.drawable.selector_detail_item_favorites2 : 0);
        bindExpandIcon(vh, selected, content);
        bindAddIcon(vh, selected, content);
        bindCollectIcon(vh, selected, content);
        vh.tvPosition.setTextColor(ResourceUtils.getColor(selected ? R.color.black_262311 : android.R.color.white));
        bindTitleColor(vh, selected, content);
        vh.tvPlayer.setTextColor(ResourceUtils.getColor(selected ? R.color.black_262311 : R.color.white_translucent_40));
        // A TextView scrolls its marquee only while selected or focused, so selecting both texts
        // lets them scroll while clSongInfo has focus.
        vh.tvSongName.setSelected(vh.clSongInfo.hasFocus());
        vh.tvPlayer.setSelected(vh.clSongInfo.hasFocus());
        vh.ivMarkFree.setBackgroundResource(selected ? R.drawable.ic_song_free_focused : R.drawable.ic_song_free_normal);
        vh.tvSongQuality.setBackgroundResource(selected ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongQuality.setTextColor(ResourceUtils.getColor(selected ? R.color.black_1C223F : R.color.white));
        vh.tvSongType.setBackgroundResource(selected ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongType.setTextColor(ResourceUtils.getColor(selected ? R.color.black_1C223F : R.color.white));
        vh.tvSongScore.setBackgroundResource(selected ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongScore.setTextColor(ResourceUtils.getColor(selected ? R.color.black_1C223F : R.color.white));
        vh.tvSongKaraoke.setBackgroundResource(selected ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongKaraoke.setTextColor(ResourceUtils.getColor(selected ? R.color.black_1C223F : R.color.white));
    }

    private boolean isRowFocused(SongViewHolder vh) {
        return vh.clSongInfo.isFocused() ||
                vh.ivMoreVersion.isFocused() ||
                vh.ivAdd.isFocused() ||
                vh.ivCollect.isFocused();
    }

    /**
     * An unfocused row gets a transparent button. A focused row gets the shrink image when
     * expanded and the expand image when collapsed.
     */
    private void bindExpandIcon(SongViewHolder vh, boolean selected, ContentBean content) {
        int resId = android.R.color.transparent;
        if (selected) {
            resId = content.isExpand() ? R.drawable.selector_detail_item_shrink_more : R.drawable.selector_detail_item_expand_more;
        }
        vh.ivMoreVersion.setBackgroundResource(resId);
    }

    private void bindAddIcon(SongViewHolder vh, boolean selected, ContentBean content) {
        int resId = android.R.color.transparent;
        if (selected) {
            resId = PlayListManager.getInstance().contains(content)
                    ? R.drawable.selector_item_button_added
                    : R.drawable.selector_item_button_add;
        }
        vh.ivAdd.setBackgroundResource(resId);
    }

    private void bindCollectIcon(SongViewHolder vh, boolean selected, ContentBean content) {
        int resId = android.R.color.transparent;
        if (selected) {
            // Looks up the song by its code, while the collect click decides through
            // FavoritesManager.isFavorite on the bean.
            resId = FavoritesManager.getInstance().containsCode(content.getCode())
                    ? R.drawable.selector_item_button_collected
                    : R.drawable.selector_item_button_collect;
        }
        vh.ivCollect.setBackgroundResource(resId);
    }

    public void setMoreVersionListener(VisibilityListener moreVersionListener) {
        this.moreVersionListener = moreVersionListener;
    }

    /**
     * Stores the OnItemExpandListener that the more-version click notifies after each toggle.
     */
    public void setOnItemClickListener(OnItemExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface OnItemExpandListener {
        void onItemExpanded(int position, ContentBean content);
    }

    /**
     * Views are looked up by ButterKnife.bind in the constructor. The fields are package-private
     * so the binding class in this package can assign and clear them.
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
        @BindView(R.id.iv_more_version)
        ImageView ivMoreVersion;
        @BindView(R.id.ll_more_version_container)
        LinearLayout llMoreVersionContainer;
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

        SongViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
