/*
 * Shows a list of ContentBean songs as focusable TV rows, each with a 1-based number, a title with
 * optional description, a singer and feature labels. Each row has three focusable parts, the row
 * body, an add button and a delete button; focus on any of them restyles the whole row through
 * updateFocusState. Clicks are forwarded with the bound position and bean to an
 * OnItemActionListener. The add button toggles between add and remove depending on whether
 * PlayListManager already contains the song. A partial update with the payload
 * "part_update_have_some_status" refreshes only that button's icon.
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

public class MyRadioAdapter extends BaseRecyclerAdapter<MyRadioAdapter.MyRadioHolder, ContentBean> {

    /**
     * Stays null until setOnItemClickListener is called; every click handler checks it and does
     * nothing while it is null.
     */
    private OnItemActionListener listener;
    /**
     * Singleton queried on each add-button click to choose between onRemoveClick and onAddClick.
     */
    private PlayListManager favoriteManager = PlayListManager.getInstance();

    /**
     * The three base-class hooks delegate to protected methods of their own so a subclass can
     * override them separately.
     */
    @NonNull
    @Override
    protected MyRadioHolder createItemView(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemView(@NonNull MyRadioHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    protected void bindItemViewWithPayload(@NonNull MyRadioHolder holder, int position, @NonNull List<Object> payloads) {
        bindPayloads(holder, position, payloads);
    }

    public MyRadioAdapter(Context context) {
        super(context);
    }

    protected MyRadioHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new MyRadioHolder(inflater.inflate(R.layout.item_mine_data_my_radio, parent, false));
    }

    protected void bindItem(@NonNull MyRadioHolder holder, int position) {
        // The last row points D-pad down at its own views so focus stays put at the list end;
        // other rows reset to -1 because recycled holders may still carry that setting from an
        // earlier last-row bind.
        if (position == getItemCount() - 1) {
            holder.clSongInfo.setNextFocusDownId(holder.clSongInfo.getId());
            holder.ivAdd.setNextFocusDownId(holder.ivAdd.getId());
            holder.ivDelete.setNextFocusDownId(holder.ivDelete.getId());
        } else {
            holder.clSongInfo.setNextFocusDownId(-1);
            holder.ivAdd.setNextFocusDownId(-1);
            holder.ivDelete.setNextFocusDownId(-1);
        }

        ContentBean bean = getItem(position);
        boolean hasFocus = hasItemFocus(holder);

        // Positions are zero-based, so the first row shows "1".
        holder.tvPosition.setText(String.valueOf(position + 1));
        holder.tvPlayer.setText(bean.getSingerName());
        holder.tvSongName.setText(bean.getName());
        // With name "Hello" and description "Live" the title becomes "Hello  ( Live )";
        // setTitleStyle relies on the text starting with the name.
        if (TextUtils.isEmpty(bean.getDescription())) {
            holder.tvSongName.setText(bean.getName());
        } else {
            holder.tvSongName.setText(String.format("%s  ( %s )", bean.getName(), bean.getDescription()));
        }

        // Must come after the title text is set, since the colour span is built from the text
        // currently in the view.
        setTitleStyle(holder,hasFocus,bean);

        setMarkLabels(holder, bean);

        // Applied once at bind time so a recycled holder does not keep the focus styling of its
        // previous item.
        updateFocusState(holder, bean);
        // One listener serves all three focusable views, because row focus is derived from
        // whichever of them holds focus.
        View.OnFocusChangeListener focusListener = (v, focused) -> updateFocusState(holder, bean);
        holder.clSongInfo.setOnFocusChangeListener(focusListener);
        holder.ivAdd.setOnFocusChangeListener(focusListener);
        holder.ivDelete.setOnFocusChangeListener(focusListener);

        // position and bean are captured at bind time and passed to the listener unchanged.
        holder.clSongInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        });
        holder.ivAdd.setOnClickListener(v -> {
            if (listener != null) {
                if (favoriteManager.contains(bean)) {
                    listener.onRemoveClick(position, bean);
                } else {
                    listener.onAddClick(position, bean);
                }
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position, bean);
            }
        });
    }

    /**
     * Handles only the add-status payload; any other payload object is ignored here after the base
     * call.
     */
    protected void bindPayloads(MyRadioHolder holder, int position, List<Object> payloads) {
        super.bindItemViewWithPayload(holder, position, payloads);

        ContentBean bean = getItem(position);
        boolean hasFocus = hasItemFocus(holder);

        for (Object obj : payloads) {
            if ("part_update_have_some_status".equals(obj)) {
                updateAddButton(holder, hasFocus, bean);
            }
        }
    }

    /**
     * The score label also needs the global SystemSetHelper.songPointEnabled flag; for the status
     * mark, hot wins over new, so a song flagged both shows ic_hot.
     */
    private void setMarkLabels(@NonNull MyRadioHolder holder, ContentBean bean) {
        holder.ivMarkFree.setVisibility(bean.isFree() ? View.VISIBLE : View.GONE);
        holder.tvSongQuality.setVisibility(bean.isHd() ? View.VISIBLE : View.GONE);
        holder.tvSongType.setVisibility(bean.isMp3() ? View.VISIBLE : View.GONE);
        holder.tvSongKaraoke.setVisibility(bean.isSing() ? View.VISIBLE : View.GONE);
        holder.tvSongScore.setVisibility(bean.isScore() && SystemSetHelper.songPointEnabled ? View.VISIBLE : View.GONE);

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
     * Colours the whole title by focus, then recolours the description part from the end of the
     * name to the end of the text. For "Hello  ( Live )" the span runs from 5 to 15 and covers "
     * ( Live )". Reading the text through toString drops earlier spans, so repeated calls rebuild
     * the styling rather than stacking it.
     */
    private void setTitleStyle(MyRadioHolder holder, boolean hasFocus, ContentBean bean) {
        holder.tvSongName.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.white));

        if (!TextUtils.isEmpty(bean.getDescription())) {
            int desNameColor = ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.white_translucent_40);
            SpannableStringBuilder style = new SpannableStringBuilder(holder.tvSongName.getText().toString());
            style.setSpan(new ForegroundColorSpan(desNameColor), bean.getName().length(), holder.tvSongName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvSongName.setText(style);
        }
    }

    /**
     * Uses two notions of focus: hasFocus, true when any of the three views is focused, drives
     * colours and backgrounds, while clSongInfo.hasFocus() alone switches marquee and selected
     * state, so only focus on the row body scrolls a long title and singer.
     */
    private void updateFocusState(MyRadioHolder holder, ContentBean bean) {
        boolean hasFocus = hasItemFocus(holder);
        holder.tvSongName.setEllipsize(holder.clSongInfo.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A resource ID of 0 removes the background.
        holder.clSongInfo.setBackgroundResource(hasFocus ? R.drawable.selector_detail_item_favorites2 : 0);
        updateAddButton(holder, hasFocus, bean);
        holder.ivDelete.setBackgroundResource(hasFocus ? R.drawable.selector_item_button_delete : android.R.color.transparent);
        holder.tvPosition.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : android.R.color.white));
        setTitleStyle(holder,hasFocus,bean);
        holder.tvPlayer.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.white_translucent_40));
        holder.tvSongName.setSelected(holder.clSongInfo.hasFocus());
        holder.tvPlayer.setSelected(holder.clSongInfo.hasFocus());

        // Set the same way in both focus states; the drawable is a selector.
        holder.ivMarkFree.setBackgroundResource(R.drawable.selector_song_free);

        holder.tvSongQuality.setBackgroundResource(hasFocus ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongQuality.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_1C223F : R.color.white));

        holder.tvSongType.setBackgroundResource(hasFocus ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongType.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_1C223F : R.color.white));

        holder.tvSongScore.setBackgroundResource(hasFocus ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongScore.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_1C223F : R.color.white));

        holder.tvSongKaraoke.setBackgroundResource(hasFocus ? R.drawable.shape_detail_song_label_selected : R.drawable.shape_detail_song_label_unselected);
        holder.tvSongKaraoke.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_1C223F : R.color.white));
    }

    /**
     * isFocused checks only the view itself, not its children, so exactly these three views count
     * as row focus.
     */
    private boolean hasItemFocus(MyRadioHolder holder) {
        return holder.clSongInfo.isFocused() || holder.ivAdd.isFocused() || holder.ivDelete.isFocused();
    }

    /**
     * Unfocused rows hide the add icon behind a transparent background; focused rows show the
     * added or add icon according to the play list.
     */
    private void updateAddButton(MyRadioHolder holder, boolean hasFocus, ContentBean bean) {
        if (hasFocus) {
            holder.ivAdd.setBackgroundResource(PlayListManager.getInstance().contains(bean) ?
                    R.drawable.selector_item_button_added : R.drawable.selector_item_button_add);
        } else {
            holder.ivAdd.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and must not be used before it
     * runs.
     */
    static class MyRadioHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        @BindView(R.id.tv_player)
        TextView tvPlayer;

        @BindView(R.id.tv_position)
        TextView tvPosition;

        @BindView(R.id.tv_song_name)
        TextView tvSongName;

        @BindView(R.id.cl_song_info)
        ConstraintLayout clSongInfo;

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

        MyRadioHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The adapter itself decides between onAddClick and onRemoveClick, so implementations only act
     * on the call they receive.
     */
    public interface OnItemActionListener {

        void onItemClick(int position, ContentBean contentBean);

        void onAddClick(int position, ContentBean contentBean);

        void onRemoveClick(int position, ContentBean contentBean);

        void onDeleteClick(int position, ContentBean contentBean);
    }
}
