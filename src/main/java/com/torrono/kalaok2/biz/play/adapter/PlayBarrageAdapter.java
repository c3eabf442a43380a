/*
 * Shows chat barrage messages in a RecyclerView, one BarrageHolder row per ImMessageEvent.Barrage
 * item. Each row's text is the nickname plus an optional separator in yellow, followed by the
 * content in white, and an avatar appears only for items of type "barrage". setHighlightPosition
 * sets a cut-off index for row visibility and rebinds every row.
 */
package com.torrono.kalaok2.biz.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.im.event.ImMessageEvent;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class PlayBarrageAdapter extends ListAdapter {

    /**
     * Taken from the parent in createBarrageHolder and used by bindBarrageHolder for image
     * loading, so binding relies on a holder having been created first, which RecyclerView's
     * create-then-bind order provides.
     */
    private Context context;
    /**
     * -1, or any lower value, means no cut-off and every row visible.
     */
    private int highlightPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBarrageHolder((BarrageHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBarrageHolder(parent, viewType);
    }

    @NonNull
    public BarrageHolder createBarrageHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new BarrageHolder(inflate(R.layout.item_play_barrage, parent));
    }

    public void bindBarrageHolder(@NonNull BarrageHolder holder, int position) {
        // Items must be ImMessageEvent.Barrage, otherwise this cast throws ClassCastException.
        ImMessageEvent.Barrage data = (ImMessageEvent.Barrage) getItem(position);
        if ("barrage".equals(data.getType())) {
            holder.ivAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadWithBlur(context, data.getAvatar(),
                    holder.ivAvatar, R.drawable.ic_default_avatar_circle);
        } else {
            holder.ivAvatar.setVisibility(View.GONE);
        }
        // Example: nickname "Ann", type "barrage", content "hi" gives square of length 4, so
        // characters 0–3 get the yellow span and 4–5 the white one; for any other type square is
        // just the nickname.
        String square = data.getNickname();
        String suffix = "barrage".equals(data.getType()) ? "\uff1a" : "";
        square += suffix;
        String content = data.getContent();
        content = square + content;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.yellow_FFF154)), 0, square.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), square.length()
                , spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvBarrage.setText(spannableString);
        // Once a position is set, items from that position onward are hidden
        if (position < highlightPosition || highlightPosition <= -1) {
            // With highlightPosition 3, rows 0–2 are VISIBLE and rows 3 and later INVISIBLE, which
            // keeps their space in the layout, unlike GONE.
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * notifyDataSetChanged rebinds the rows, so the new cut-off is applied at once; passing 0
     * hides every row.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        notifyDataSetChanged();
    }

    static class BarrageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_barrage)
        TextView tvBarrage;

        BarrageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
