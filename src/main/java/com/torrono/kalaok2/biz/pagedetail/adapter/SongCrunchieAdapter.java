/*
 * Fills rows of a song list for focus-driven (D-pad) navigation. Each row shows a rank, the name
 * with an optional description, the creator, format badges and three action areas. A click goes to
 * an OnSongActionListener, and the adapter picks add or remove, and collect or uncollect, by
 * asking the shared play list and favorites singletons at the moment of the click. Any focus
 * change on the row's four focusable views makes the holder restyle the whole row. Partial rebinds
 * keyed by string payloads redraw only the add button, the collect button or the play-list count
 * badge. The holder keeps the bound bean so these button states can be looked up again later.
 */
package com.torrono.kalaok2.biz.pagedetail.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.List;

public class SongCrunchieAdapter extends BaseRecyclerAdapter<SongCrunchieAdapter.SongCrunchieHolder, ContentBean> {

    /**
     * Process-wide play list, read both for the count badge and for the add/remove choice.
     */
    private PlayListManager playListManager = PlayListManager.getInstance();
    private FavoritesManager collectManager = FavoritesManager.getInstance();
    /**
     * While this is null, every click handler below does nothing.
     */
    private OnSongActionListener listener;

    @Override
    protected SongCrunchieHolder createItemView(@NonNull ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    protected void bindItemView(@NonNull SongCrunchieHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    protected void bindItemViewWithPayload(SongCrunchieHolder holder, int position, List payloads) {
        bindPartial(holder, position, payloads);
    }

    protected SongCrunchieHolder createHolder(@NonNull ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params are resolved.
        View view = inflater.inflate(R.layout.item_detail_song_crunchie, parent, false);
        return new SongCrunchieHolder(view);
    }

    protected void bindItem(@NonNull SongCrunchieHolder holder, int position) {
        // On the last row, down-focus points each focusable view at itself, so pressing down stays
        // on that view and does not leave the list. Other rows reset to NO_ID because a recycled
        // holder may still carry the last-row setting.
        if (position == getItemCount() - 1) {
            holder.llMusicInfoBg.setNextFocusDownId(holder.llMusicInfoBg.getId());
            holder.ivAdd.setNextFocusDownId(holder.ivAdd.getId());
            holder.ivCollect.setNextFocusDownId(holder.ivCollect.getId());
            holder.flHaveSomeNumber.setNextFocusDownId(holder.flHaveSomeNumber.getId());
        } else {
            holder.llMusicInfoBg.setNextFocusDownId(View.NO_ID);
            holder.ivAdd.setNextFocusDownId(View.NO_ID);
            holder.ivCollect.setNextFocusDownId(View.NO_ID);
            holder.flHaveSomeNumber.setNextFocusDownId(View.NO_ID);
        }
        final ContentBean bean = getItem(position);
        holder.setBean(bean);
        holder.tvPosition.setText(String.valueOf(position + 1));
        // With name "Song" and description "Live" the text is "Song  (Live)". A null or empty
        // description shows just "Song".
        holder.tvSongName.setText(TextUtils.isEmpty(bean.getDescription()) ? bean.getName() : bean.getName() + "  (" + bean.getDescription() + ")");
        holder.tvPlayer.setText(bean.getCreateUser());
        // Every row shows the same value, the current play list size. The
        // "part_update_have_some_number" payload refreshes it without a full rebind.
        holder.tvHaveSomeNumber.setText(StringUtils.formatBadge(playListManager.size()));
        bindBadges(holder, bean);
        // Each bind replaces these listeners, so the position and bean they pass are the ones from
        // the most recent bind of this holder.
        holder.llMusicInfoBg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        });
        holder.ivAdd.setOnClickListener(v -> {
            if (listener != null) {
                // The choice uses the play list at click time, not at bind time, so a song added
                // elsewhere since binding leads to a remove call.
                if (playListManager.contains(bean)) {
                    listener.onRemoveClick(position, bean);
                } else {
                    listener.onAddClick(position, bean);
                }
            }
        });
        holder.ivCollect.setOnClickListener(v -> {
            if (listener != null) {
                if (collectManager.isFavorite(bean)) {
                    listener.onUncollectClick(position, bean);
                } else {
                    listener.onCollectClick(position, bean);
                }
            }
        });
        holder.flHaveSomeNumber.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHaveSomeNumberClick(position, bean);
            }
        });
        // Run last so the focus styling matches the bean just set. A recycled holder that still
        // has focus would otherwise show the previous song's button states.
        holder.refreshFocusState();
    }

    /**
     * The hot mark takes precedence over new: a bean that is both gets ic_hot. The score badge
     * also needs the global songPointEnabled setting, so a scorable song hides it when that
     * setting is off.
     */
    private void bindBadges(@NonNull SongCrunchieHolder holder, ContentBean item) {
        holder.ivHd.setVisibility(item.isHd() ? View.VISIBLE : View.GONE);
        holder.ivMp3.setVisibility(item.isMp3() ? View.VISIBLE : View.GONE);
        holder.ivKaraoke.setVisibility(item.isSing() ? View.VISIBLE : View.GONE);
        holder.ivScore.setVisibility(item.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);
        if (item.isHot()) {
            holder.ivMarkStatus.setVisibility(View.VISIBLE);
            holder.ivMarkStatus.setBackgroundResource(R.drawable.ic_hot);
        } else if (item.isNew()) {
            holder.ivMarkStatus.setVisibility(View.VISIBLE);
            holder.ivMarkStatus.setBackgroundResource(R.drawable.ic_new);
        } else {
            holder.ivMarkStatus.setVisibility(View.GONE);
        }
    }

    protected void bindPartial(SongCrunchieHolder holder, int position, List payloads) {
        super.bindItemViewWithPayload(holder, position, payloads);
        // The bean is refreshed before the loop because updateAddButton and updateCollectButton
        // read it to choose their images.
        holder.setBean(getItem(position));
        // Focus is sampled once, so every payload in this pass uses the same focused or unfocused
        // look.
        boolean isItemHasFocus = holder.hasAnyFocus();
        for (Object payload : payloads) {
            // Payloads are matched by exact string. Values other than these three keys are
            // skipped, and an empty payload list changes nothing here after the super call.
            if ("part_update_have_some_status".equals(payload)) {
                holder.updateAddButton(isItemHasFocus);
            } else if ("part_update_collect_status".equals(payload)) {
                holder.updateCollectButton(isItemHasFocus);
            } else if ("part_update_have_some_number".equals(payload)) {
                holder.tvHaveSomeNumber.setText(StringUtils.formatBadge(playListManager.size()));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so id 0 always means the first row, whichever song it holds.
        return position;
    }

    protected SongCrunchieAdapter() {
        super(null);
    }

    /**
     * Views are injected by ButterKnife in the constructor. Focus styling is derived from
     * whichever of four views holds focus.
     */
    static class SongCrunchieHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;

        @BindView(R.id.ll_label)
        LinearLayout llLabel;
        @BindView(R.id.iv_mp3)
        ImageView ivMp3;
        @BindView(R.id.iv_hd)
        ImageView ivHd;
        @BindView(R.id.iv_karaoke)
        ImageView ivKaraoke;
        @BindView(R.id.iv_score)
        ImageView ivScore;

        @BindView(R.id.tv_player)
        TextView tvPlayer;
        @BindView(R.id.ll_music_info_bg)
        LinearLayout llMusicInfoBg;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_collect)
        ImageView ivCollect;

        @BindView(R.id.tv_have_some_number)
        TextView tvHaveSomeNumber;
        @BindView(R.id.fl_have_some_number)
        FrameLayout flHaveSomeNumber;

        @BindView(R.id.iv_mark_status)
        ImageView ivMarkStatus;

        /**
         * Read by the add and collect button updates. It must be set before refreshFocusState or a
         * partial update, or those look up a stale or null bean.
         */
        private ContentBean bean;

        SongCrunchieHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setupFocusListeners();
        }

        private void setupFocusListeners() {
            // One listener is shared by all four focusable views. Moving focus between them
            // restyles the row each time, and the row counts as focused while any of them holds
            // focus.
            final View.OnFocusChangeListener focusListener = (v, hasFocus) -> refreshFocusState();
            tvPosition.setTypeface(FontsEnum.IMPACT.getTypeface());
            llMusicInfoBg.setOnFocusChangeListener(focusListener);
            ivAdd.setOnFocusChangeListener(focusListener);
            ivCollect.setOnFocusChangeListener(focusListener);
            flHaveSomeNumber.setOnFocusChangeListener(focusListener);
        }

        void refreshFocusState() {
            boolean hasFocus = hasAnyFocus();
            // The cast requires the mark icon's parent to be a ConstraintLayout. Any other parent
            // throws ClassCastException here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivMarkStatus.getLayoutParams();
            // The hot/new mark shifts to a px40 left margin while the row is focused and px62
            // otherwise.
            layoutParams.setMargins(ResourceUtils.getDimensionPixelSize(hasFocus ? R.dimen.px40 : R.dimen.px62), 0, 0, 0);
            ivMarkStatus.setLayoutParams(layoutParams);

            // A resource id of 0 removes the background, so the highlight appears only on a
            // focused row.
            llMusicInfoBg.setBackgroundResource(hasFocus ? R.drawable.selector_detail_item_favorites : 0);
            setVisibilityIfChanged(llLabel, hasFocus ? View.GONE : View.VISIBLE);
            updateAddButton(hasFocus);
            updateCollectButton(hasFocus);
            updateOrderedState(hasFocus);

            tvPosition.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : android.R.color.white));
            tvSongName.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : android.R.color.white));
            tvPlayer.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.white_translucent_40));
            // Only focus on the info area itself marks the name and creator texts as selected.
            // Focus on a button leaves them unselected.
            tvSongName.setSelected(llMusicInfoBg.hasFocus());
            tvPlayer.setSelected(llMusicInfoBg.hasFocus());
        }

        /**
         * isFocused is true only for the view itself, so focus on a descendant of one of these
         * views does not count.
         */
        private boolean hasAnyFocus() {
            return llMusicInfoBg.isFocused() ||
                    ivAdd.isFocused() ||
                    ivCollect.isFocused() ||
                    flHaveSomeNumber.isFocused();
        }

        private void updateAddButton(boolean hasFocus) {
            // Unfocused rows hide the button artwork behind a transparent background. Focused rows
            // show added or add according to whether the bean is in the play list now.
            ivAdd.setBackgroundResource(hasFocus ?
                    (PlayListManager.getInstance().contains(bean) ? R.drawable.selector_item_button_added
                            : R.drawable.selector_item_button_add)
                    : android.R.color.transparent);
        }

        private void updateCollectButton(boolean hasFocus) {
            ivCollect.setBackgroundResource(hasFocus ?
                    (FavoritesManager.getInstance().isFavorite(bean) ? R.drawable.selector_item_button_collected
                            : R.drawable.selector_item_button_collect)
                    : android.R.color.transparent);
        }

        private void updateOrderedState(boolean hasFocus) {
            flHaveSomeNumber.setBackgroundResource(hasFocus ? R.drawable.selector_detail_song_favorites_ordered
                    : android.R.color.transparent);
            // INVISIBLE, not GONE, so the count keeps its space and the row layout does not shift
            // when focus changes.
            setVisibilityIfChanged(tvHaveSomeNumber, hasFocus ? View.VISIBLE : View.INVISIBLE);
        }

        private void setBean(ContentBean bean) {
            this.bean = bean;
        }

        private void setVisibilityIfChanged(View view, int visibility) {
            // Skips the call when the visibility already matches, so the view is not touched.
            if (view.getVisibility() != visibility) view.setVisibility(visibility);
        }
    }

    /**
     * Each callback receives the row position and bean captured at this holder's latest bind.
     */
    public interface OnSongActionListener {

        void onItemClick(int position, ContentBean bean);

        void onAddClick(int position, ContentBean bean);

        void onRemoveClick(int position, ContentBean bean);

        void onCollectClick(int position, ContentBean bean);

        void onUncollectClick(int position, ContentBean bean);

        void onHaveSomeNumberClick(int position, ContentBean bean);
    }
}
