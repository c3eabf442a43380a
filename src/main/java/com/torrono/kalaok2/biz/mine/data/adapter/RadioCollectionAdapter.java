/*
 * Shows saved radio collections as focusable TV rows with a name, description, rounded portrait
 * and an MP3 label. Each row has two focusable parts, the row body and a delete button; focus on
 * either restyles the whole row through updateFocusStyle. Clicks are passed with the bound
 * position and CollectionBean to an OnItemActionListener. D-pad focus is steered at the list
 * edges: up from the first row goes to the music radio tab, down from the last row stays in place.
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

public class RadioCollectionAdapter extends BaseRecyclerAdapter<RadioCollectionAdapter.MusicRadioFavoritesHolder, CollectionBean> {

    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemActionListener listener;

    @NonNull
    @Override
    protected MusicRadioFavoritesHolder createItemView(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemView(@NonNull MusicRadioFavoritesHolder holder, int position) {
        bindItem(holder, position);
    }

    public RadioCollectionAdapter(Context context) {
        super(context);
    }

    protected MusicRadioFavoritesHolder createHolder(ViewGroup parent, int viewType) {
        return new MusicRadioFavoritesHolder(inflater.inflate(R.layout.item_mine_data_radio_collection, parent, false));
    }

    protected void bindItem(@NonNull MusicRadioFavoritesHolder holder, int position) {
        // Only the first row sends D-pad up to the favorites music radio tab; other rows reset to
        // -1 because a recycled holder may still hold the first-row setting.
        if (position == 0) {
            holder.clRadioInfo.setNextFocusUpId(R.id.favorites_tab_music_radio);
            holder.ivDelete.setNextFocusUpId(R.id.favorites_tab_music_radio);
        } else {
            holder.clRadioInfo.setNextFocusUpId(-1);
            holder.ivDelete.setNextFocusUpId(-1);
        }

        // The last row points down at its own views so focus cannot leave the list at the bottom;
        // others reset for the same recycling reason.
        if (position == getItemCount() - 1) {
            holder.clRadioInfo.setNextFocusDownId(holder.clRadioInfo.getId());
            holder.ivDelete.setNextFocusDownId(holder.ivDelete.getId());
        } else {
            holder.clRadioInfo.setNextFocusDownId(-1);
            holder.ivDelete.setNextFocusDownId(-1);
        }

        CollectionBean collection = getItem(position);
        holder.tvRadioName.setText(collection.getName());
        holder.tvRadioDesc.setText(collection.getDescription());

        // The image URL field holds JSON, and the value under the "img0" key is the address that
        // gets loaded.
        ImageLoader.getInstance().loadRounded(context, JsonHelper.optJsonString(collection.getImageUrl(), "img0"),
                R.dimen.px50, R.dimen.px50, R.dimen.px6, holder.ivPortrait);

        holder.clRadioInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, collection);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, collection);
                }
            }
        });
        // Applied at bind time so a recycled holder starts with the styling that matches its
        // current focus.
        updateFocusStyle(holder);
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                updateFocusStyle(holder);
            }
        };
        holder.clRadioInfo.setOnFocusChangeListener(focusChangeListener);
        holder.ivDelete.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Unlike the song list, unfocused rows keep a visible normal delete icon and a normal
     * background rather than a transparent one.
     */
    private void updateFocusStyle(MusicRadioFavoritesHolder holder)
    {
        boolean hasFocus = hasItemFocus(holder);
        holder.tvRadioName.setTextColor(ResourceUtils.getColor(hasFocus ?R.color.black_262311 : android.R.color.white));
        holder.tvRadioDesc.setTextColor(ResourceUtils.getColor(hasFocus ?R.color.black_262311 : R.color.cyan_9A9FB6));
        holder.ivLabelMp3.setImageResource(hasFocus? R.drawable.ic_mine_data_radio_collection_mp3_focused : R.drawable.ic_mine_data_radio_collection_mp3_normal);
        holder.clRadioInfo.setBackgroundResource(hasFocus? R.drawable.selector_mine_data_item_common_collection_bg : R.drawable.shape_item_mine_datacollection_normal_bg);
        holder.ivDelete.setBackgroundResource(hasFocus? R.drawable.selector_mine_data_common_collection_delete : R.drawable.ic_mine_data_common_collection_delete_normal);
    }

    private boolean hasItemFocus(MusicRadioFavoritesHolder holder)
    {
        // Uses isFocused on the two views themselves, so focus on a child view would not count.
        return holder.clRadioInfo.isFocused() || holder.ivDelete.isFocused();
    }

    static class MusicRadioFavoritesHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_portrait)
        ImageView ivPortrait;

        @BindView(R.id.tv_radio_name)
        TextView tvRadioName;

        @BindView(R.id.tv_radio_desc)
        TextView tvRadioDesc;

        @BindView(R.id.cl_radio_info)
        ConstraintLayout clRadioInfo;

        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        @BindView(R.id.iv_label_mp3)
        ImageView ivLabelMp3;


        MusicRadioFavoritesHolder(View itemView) {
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

    public interface OnItemActionListener {

        void onItemClick(int position, CollectionBean collectionBean);

        void onDeleteClick(int position, CollectionBean collectionBean);
    }
}
