/*
 * Renders a numbered list of ContentBean songs in which each row has an info area plus add and
 * collect buttons, and restyles the whole row when any of those three gains or loses focus. A full
 * bind sets focus routing, text, marks and click listeners. A partial bind with a string payload
 * refreshes only the add or collect button after the play list or favorites change. Button state
 * is read from the PlayListManager and FavoritesManager instances at bind and click time. Actions
 * go to a ContentActionListener set by the owner, and mode decides whether the first row's buttons
 * lead focus up to the play-all button.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.List;

public class NormalSongListAdapter extends BaseRecyclerAdapter {

    /**
     * May be null, in which case every click is ignored.
     */
    private ContentActionListener listener;
    private FavoritesManager favoriteManager = FavoritesManager.getInstance();
    private PlayListManager playlistManager = PlayListManager.getInstance();
    /**
     * The default 273 is neither value bindSongItem tests (546 or 819), so by default row 0 gets
     * no upward focus link.
     */
    private int mode = 273;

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
        bindSongItemPayload((SongViewHolder) holder, position, payloads);
    }

    public NormalSongListAdapter(Context context) {
        super(context);
    }

    protected SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        return new SongViewHolder(inflater.inflate(R.layout.item_detail_song_list, parent, false));
    }

    protected void bindSongItem(@NonNull SongViewHolder vh, int position) {//set button.setNextFocus which button.
        // Holders are recycled, so other rows must reset the up link to NO_ID; otherwise a holder
        // once bound as row 0 would keep pointing at dbv_all_play.
        if (position == 0 && (mode == 546 || mode == 819)) {
            vh.ivAdd.setNextFocusUpId(R.id.dbv_all_play);
            vh.ivCollect.setNextFocusUpId(R.id.dbv_all_play);
        } else {
            vh.ivAdd.setNextFocusUpId(View.NO_ID);
            vh.ivCollect.setNextFocusUpId(View.NO_ID);
        }

        // On the last row each view points down at itself, so pressing down keeps focus in place;
        // other rows reset to -1, which equals View.NO_ID, for recycled holders.
        if (position == getItemCount() - 1) {
            vh.clSongInfo.setNextFocusDownId(vh.clSongInfo.getId());
            vh.ivAdd.setNextFocusDownId(vh.ivAdd.getId());
            vh.ivCollect.setNextFocusDownId(vh.ivCollect.getId());
        } else {
            vh.clSongInfo.setNextFocusDownId(-1);
            vh.ivAdd.setNextFocusDownId(-1);
            vh.ivCollect.setNextFocusDownId(-1);
        }

        ContentBean bean = (ContentBean) getItem(position);
        // Focus is read from the live views because a row can be rebound while it holds focus.
        boolean focused = isHolderFocused(vh);

        // Positions are zero-based, so row 0 shows "1".
        vh.tvPosition.setText(String.valueOf(position + 1));
        vh.tvPlayer.setText(bean.getSingerName());
        if (TextUtils.isEmpty(bean.getDescription())) {
            vh.tvSongName.setText(bean.getName());
        } else {
            // For name "A" and description "live" this gives "A  ( live )"; updateNameColor relies
            // on the name being the leading part of this text.
            vh.tvSongName.setText(String.format("%s  ( %s )", bean.getName(), bean.getDescription()));
        }
        // Text must be set first because updateNameColor spans over the current text.
        updateNameColor(vh, focused, bean);
        updateMarks(vh, bean);
        updateFocusState(vh, bean);

        // One listener serves all three views, and since isHolderFocused checks all three, the row
        // keeps its focused styling while focus sits on any of them.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            updateFocusState(vh, bean);
        };
        vh.clSongInfo.setOnFocusChangeListener(onFocusChangeListener);
        vh.ivAdd.setOnFocusChangeListener(onFocusChangeListener);
        vh.ivCollect.setOnFocusChangeListener(onFocusChangeListener);
        // click listener
        vh.clSongInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelect(position, bean);
            }
        });

        vh.ivAdd.setOnClickListener(v -> {
            if (listener != null) {
                // Play-list membership is checked at click time: a bean already in the list goes
                // to onItemAdd, any other to onItemPlay.
                if (playlistManager.contains(bean)) {
                    listener.onItemAdd(position, bean);
                } else {
                    listener.onItemPlay(position, bean);
                }
            }
        });

        vh.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A favorite bean goes to onItemDelete, any other to onItemTop.
                    if (favoriteManager.isFavorite(bean)) {
                        listener.onItemDelete(position, bean);
                    } else {
                        listener.onItemTop(position, bean);
                    }
                }
            }
        });
    }

    protected void bindSongItemPayload(SongViewHolder vh, int position, List<Object> payloads) {
        super.bindItemViewWithPayload(vh, position, payloads);
        ContentBean bean = (ContentBean) getItem(position);
        boolean focused = isHolderFocused(vh);
        // Only the two known strings act; other payloads are ignored, and a repeated payload just
        // redraws the same button again.
        for (Object payload : payloads) {
            if ("part_update_have_some_status".equals(payload)) {
                updateAddButton(vh, focused, bean);
            } else if ("part_update_collect_status".equals(payload)) {
                updateCollectButton(vh, focused, bean);
            }
        }
    }

    private void updateMarks(@NonNull SongViewHolder vh, ContentBean bean) {
        // GONE rather than INVISIBLE lets the row close up around absent marks; the score mark
        // also needs the global songPointEnabled flag.
        vh.ivMarkFree.setVisibility(bean.isFree() ? View.VISIBLE : View.GONE);
        vh.tvSongQuality.setVisibility(bean.isHd() ? View.VISIBLE : View.GONE);
        vh.tvSongType.setVisibility(bean.isMp3() ? View.VISIBLE : View.GONE);
        vh.tvSongKaraoke.setVisibility(bean.isSing() ? View.VISIBLE : View.GONE);
        vh.tvSongScore.setVisibility(bean.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);

        // Hot wins over new, so a bean that is both shows ic_hot.
        if (bean.isHot()) {
            vh.ivMarkStatus.setVisibility(View.VISIBLE);
            vh.ivMarkStatus.setBackgroundResource(R.drawable.ic_hot);
        } else if (bean.isNew()) {
            vh.ivMarkStatus.setVisibility(View.VISIBLE);
            vh.ivMarkStatus.setBackgroundResource(R.drawable.ic_new);
        } else {
            vh.ivMarkStatus.setVisibility(View.GONE);
        }
    }

    private void updateNameColor(SongViewHolder vh, boolean focused, ContentBean bean) {
        int normalColor = ResourceUtils.getColor(focused ? R.color.black_262311 : R.color.white);
        vh.tvSongName.setTextColor(normalColor);

        if (!TextUtils.isEmpty(bean.getDescription())) {
            int subColor = ResourceUtils.getColor(focused ? R.color.black_262311 : R.color.white_translucent_40);
            // Rebuilding from plain text drops earlier spans, so repeated calls don't stack; for
            // "A  ( live )" (length 11) with name length 1, characters 1 to 11 get subColor.
            SpannableStringBuilder style = new SpannableStringBuilder(vh.tvSongName.getText().toString());
            style.setSpan(new ForegroundColorSpan(subColor), bean.getName().length(), vh.tvSongName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.tvSongName.setText(style);
        }
    }

    private void updateFocusState(SongViewHolder vh, ContentBean bean) {//change button bg while receive focus event.

        boolean focused = isHolderFocused(vh);
        // The marquee runs only when the info area itself has focus, not a button; setSelected
        // below is what starts the marquee scroll.
        vh.tvSongName.setEllipsize(vh.clSongInfo.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // Resource id 0 clears the background on unfocused rows.
        vh.clSongInfo.setBackgroundResource(focused ? R.drawable.selector_detail_item_favorites2 : 0);
        // update extra buttons
        updateAddButton(vh, focused, bean);
        updateCollectButton(vh, focused, bean);
        // update name color
        vh.tvPosition.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : android.R.color.white));
        updateNameColor(vh, focused, bean);
        vh.tvPlayer.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : R.color.white_translucent_40));

        vh.tvSongName.setSelected(vh.clSongInfo.hasFocus());
        vh.tvPlayer.setSelected(vh.clSongInfo.hasFocus());

        // update mark

        vh.ivMarkFree.setBackgroundResource(focused ? R.drawable.ic_song_free_focused : R.drawable.ic_song_free_normal);
        // Every label swaps to the selected shape with dark text on focus and back to white text
        // otherwise.
        vh.tvSongQuality.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongQuality.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
        vh.tvSongType.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongType.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
        vh.tvSongScore.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongScore.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
        vh.tvSongKaraoke.setBackgroundResource(focused ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        vh.tvSongKaraoke.setTextColor(ResourceUtils.getColor(focused ? R.color.black_1C223F : R.color.white));
    }

    private boolean isHolderFocused(SongViewHolder vh) {
        // A row counts as focused if its info area or either button has focus.
        return vh.clSongInfo.isFocused() || vh.ivAdd.isFocused() || vh.ivCollect.isFocused();
    }

    private void updateAddButton(SongViewHolder vh, boolean focused, ContentBean bean) {
        // Unfocused rows get a transparent button background; focused rows show added or add
        // depending on play-list membership.
        vh.ivAdd.setBackgroundResource(focused ? (PlayListManager.getInstance().contains(bean) ? R.drawable.selector_item_button_added : R.drawable.selector_item_button_add) : android.R.color.transparent);
    }

    private void updateCollectButton(SongViewHolder vh, boolean focused, ContentBean bean) {
        vh.ivCollect.setBackgroundResource(
                focused ? (FavoritesManager.getInstance().isFavorite(bean) ? R.drawable.selector_item_button_collected : R.drawable.selector_item_button_collect) : android.R.color.transparent
        );
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot in the list rather than the song in it.
        return position;
    }

    public void setListener(ContentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect when row 0 is next bound; rows already on screen are not redrawn by this call.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The annotated fields are package-private so the binding class can assign and clear them, and
     * ButterKnife.bind fills them in the constructor.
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

        SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
