/*
 * Shows favorite singers as RecyclerView rows on a screen navigated by directional keys.
 * bindItemView fills each recycled row with a PlayerBean's name, description and rounded portrait,
 * and fixes the up and down focus targets at the list edges. It also sends row and delete clicks
 * to the listener set through setOnItemClickListener. One focus listener, shared by the row body
 * and the delete button, calls updateFocusStyle to recolor the text and swap backgrounds whenever
 * either view gains or loses focus.
 */
package com.torrono.kalaok2.biz.mine.data.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class SingerCollectionAdapter extends BaseRecyclerAdapter<SingerCollectionAdapter.SingerFavoritesHolder, PlayerBean> {

    public interface OnSingerActionListener {
        void onItemClick(int position, PlayerBean singer);
        void onDeleteClick(int position, PlayerBean singer);
    }

    /**
     * Receives row and delete clicks; it stays null until setOnItemClickListener runs, and clicks
     * are ignored while it is null.
     */
    private OnSingerActionListener listener;

    static class SingerFavoritesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_portrait)
        ImageView ivPortrait;
        @BindView(R.id.tv_singer_name)
        TextView tvSingerName;
        @BindView(R.id.tv_singer_desc)
        TextView tvSingerDesc;
        @BindView(R.id.cl_singer_info)
        ConstraintLayout clSingerInfo;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        SingerFavoritesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public SingerCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    protected SingerFavoritesHolder createItemView(ViewGroup parent, int viewType) {
        return new SingerFavoritesHolder(inflater.inflate(R.layout.item_mine_data_singer_collection, parent, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void bindItemView(@NonNull SingerFavoritesHolder holder, final int position) {
        // Holders are recycled, so both branches must set the focus id: without the NO_ID reset, a
        // holder once used for row 0 would keep sending focus up to the tab from a lower row.
        if (position == 0) {
            //第一个item的nextFocusUp设置为tab对应的id
            holder.clSingerInfo.setNextFocusUpId(R.id.favorites_tab_singer);
            holder.ivDelete.setNextFocusUpId(R.id.favorites_tab_singer);
        } else {
            holder.clSingerInfo.setNextFocusUpId(View.NO_ID);
            holder.ivDelete.setNextFocusUpId(View.NO_ID);
        }
        // For a list of 5 items only position 4 points down at itself, so pressing down on the
        // last row keeps focus there.
        if (position == getItemCount() - 1) {
            //最后一个item的nextFocusDown设置自身id，不允许滑动到下一个item
            holder.clSingerInfo.setNextFocusDownId(holder.clSingerInfo.getId());
            holder.ivDelete.setNextFocusDownId(holder.ivDelete.getId());
        } else {
            holder.clSingerInfo.setNextFocusDownId(View.NO_ID);
            holder.ivDelete.setNextFocusDownId(View.NO_ID);
        }

        PlayerBean singer = getItem(position);

        // A count of 0 shows the bare name; any other count goes through the formatted string
        // together with the name.
        if (singer.getOnlineContentCount() == 0) {
            holder.tvSingerName.setText(singer.getName());
        } else {
            holder.tvSingerName.setText(ResourceUtils.getFormattedString(R.string.formet_singer_favorites_name, singer.getName(), singer.getOnlineContentCount()));

        }

        holder.tvSingerDesc.setText(singer.getDescription());

        // The portrait address is the "img0" entry read from the image URL value via JsonHelper,
        // loaded at the px50 square size with px6 rounded corners.
        ImageLoader.getInstance().loadRounded(context, JsonHelper.optJsonString(singer.getImageUrl(), "img0"), R.dimen.px50, R.dimen.px50, R.dimen.px6, holder.ivPortrait);
        // The position passed to the listener is the one captured at this bind, not re-read at
        // click time.
        holder.clSingerInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, singer);
            }
        });

        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position, singer);
            }
        });

        // Applied right away because a recycled holder may still carry the colors of its previous
        // focus state.
        updateFocusStyle(holder);

        // Both views share one listener, so moving focus from the row body to its delete button
        // keeps the row styled as focused through isItemFocused.
        View.OnFocusChangeListener focusListener = (v, hasFocus) -> updateFocusStyle(holder);
        holder.clSingerInfo.setOnFocusChangeListener(focusListener);
        holder.ivDelete.setOnFocusChangeListener(focusListener);
    }

    private void updateFocusStyle(SingerFavoritesHolder holder) {
        boolean focused = isItemFocused(holder);

        // 更新文字颜色
        holder.tvSingerName.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : android.R.color.white));
        holder.tvSingerDesc.setTextColor(ResourceUtils.getColor(focused ? R.color.black_262311 : R.color.cyan_9A9FB6));

        // 更新背景
        holder.clSingerInfo.setBackgroundResource(focused ?
                R.drawable.selector_mine_data_item_common_collection_bg :
                R.drawable.shape_item_mine_datacollection_normal_bg);

        // 更新删除按钮背景
        holder.ivDelete.setBackgroundResource(focused ?
                R.drawable.selector_mine_data_common_collection_delete :
                R.drawable.ic_mine_data_common_collection_delete_normal);
    }

    /**
     * A row counts as focused when either of its two focusable children holds focus.
     */
    private boolean isItemFocused(SingerFavoritesHolder holder) {
        return holder.clSingerInfo.isFocused() || holder.ivDelete.isFocused();
    }

    public void setOnItemClickListener(OnSingerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ids equal positions, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
