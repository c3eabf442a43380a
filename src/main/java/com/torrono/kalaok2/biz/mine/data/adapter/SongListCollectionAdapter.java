/*
 * Shows the user's collected song lists as rows, each with a cover, name, description, an info
 * area and a delete button. bindFavoritesHolder sets focus neighbours for the first and last rows,
 * fills the texts and the rounded cover, and forwards clicks on either button to the
 * ItemActionListener with the row's position and bean. Focus on either of the two focusable views
 * restyles the whole row through updateFocusStyle, so both views and the texts change together.
 */
package com.torrono.kalaok2.biz.mine.data.adapter;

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
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;

public class SongListCollectionAdapter extends BaseRecyclerAdapter {

    /**
     * May stay null; clicks are then ignored.
     */
    private ItemActionListener listener;

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createFavoritesHolder(parent, viewType);
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFavoritesHolder((SongListFavoritesHolder) holder, position);
    }

    public SongListCollectionAdapter(Context context) {
        super(context);
    }

    protected SongListFavoritesHolder createFavoritesHolder(ViewGroup parent, int viewType) {
        return new SongListFavoritesHolder(inflater.inflate(R.layout.item_mine_data_song_list_collection, parent, false));
    }

    /**
     * Every branch sets both the up and down targets, including NO_ID in the else branches,
     * because a recycled holder would otherwise keep the targets set for the row it showed before.
     */
    protected void bindFavoritesHolder(@NonNull SongListFavoritesHolder holder, final int position) {
        // 第一项向上时焦点回到歌单标签
        if (position == 0) {
            holder.clSongListInfo.setNextFocusUpId(R.id.favorites_tab_song_list);
            holder.ivDelete.setNextFocusUpId(R.id.favorites_tab_song_list);
        } else {
            holder.clSongListInfo.setNextFocusUpId(View.NO_ID);
            holder.ivDelete.setNextFocusUpId(View.NO_ID);
        }
        // With 3 items only position 2 matches; its views point down to themselves, so pressing
        // down on the last row keeps focus in place.
        if (position == getItemCount() - 1) {
            holder.clSongListInfo.setNextFocusDownId(holder.clSongListInfo.getId());
            holder.ivDelete.setNextFocusDownId(holder.ivDelete.getId());
        } else {
            holder.clSongListInfo.setNextFocusDownId(View.NO_ID);
            holder.ivDelete.setNextFocusDownId(View.NO_ID);
        }
        final CollectionBean bean = (CollectionBean) getItem(position);
        holder.tvSongListName.setText(bean.getName());
        holder.tvSongListDesc.setText(bean.getDescription());
        // The image URL field holds a JSON string; its "img0" value is loaded, sized and rounded
        // by the px50 and px6 dimension resources.
        ImageLoader.getInstance().loadRounded(context, JsonHelper.optJsonString(bean.getImageUrl(), "img0"), R.dimen.px50, R.dimen.px50, R.dimen.px6, holder.ivPortrait);
        // The listener receives the position and bean captured when this row was bound.
        holder.clSongListInfo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position, bean);
            }
        });
        // Applied once now because a recycled holder may still show the focus look of its previous
        // row; afterwards the shared listener re-evaluates on every focus change of either view.
        updateFocusStyle(holder);
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> updateFocusStyle(holder);
        holder.clSongListInfo.setOnFocusChangeListener(onFocusChangeListener);
        holder.ivDelete.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * The row counts as focused when either the info area or the delete button has focus, which
     * switches the texts to dark and swaps both backgrounds.
     */
    private void updateFocusStyle(SongListFavoritesHolder holder) {
        final boolean hasFocus = isHolderFocused(holder);
        holder.tvSongListName.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : android.R.color.white));
        holder.tvSongListDesc.setTextColor(ResourceUtils.getColor(hasFocus ? R.color.black_262311 : R.color.cyan_9A9FB6));
        holder.clSongListInfo.setBackgroundResource(hasFocus ? R.drawable.selector_mine_data_item_common_collection_bg : R.drawable.shape_item_mine_datacollection_normal_bg);
        holder.ivDelete.setBackgroundResource(hasFocus ? R.drawable.selector_mine_data_common_collection_delete : R.drawable.ic_mine_data_common_collection_delete_normal);
    }

    private boolean isHolderFocused(SongListFavoritesHolder holder) {
        return holder.clSongListInfo.isFocused()
                || holder.ivDelete.isFocused();
    }

    static class SongListFavoritesHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_song_list_info)
        ConstraintLayout clSongListInfo;
        @BindView(R.id.iv_portrait)
        ImageView ivPortrait;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_song_list_name)
        TextView tvSongListName;
        @BindView(R.id.tv_song_list_desc)
        TextView tvSongListDesc;

        SongListFavoritesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {

        void onItemClick(int postion, CollectionBean bean);

        void onDeleteClick(int postion, CollectionBean bean);
    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
