/*
 * Shows avatar items from a list of ScoreGoodsBean in RecyclerView rows built from item_avatar.
 * BaseRecyclerAdapter calls createItemView and bindItemView, and these hand off to the
 * avatar-specific methods. ButterKnife fills the holder's view fields while the holder is being
 * built. Binding picks the button and status text from the item's exchange and dress-up flags. For
 * an item not yet exchanged, it shows either the discount price or the regular integral price.
 */
package com.torrono.kalaok2.biz.integralmall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.ScoreGoodsBean;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.tv.lib.utils.json.JsonHelper;

public class AvatarAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, ScoreGoodsBean> {
    public AvatarAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }

    protected AvatarHolder createAvatarHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_avatar, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because createItemView always returns an AvatarHolder; an override
        // of either method has to keep the two in step.
        bindAvatarHolder((AvatarHolder) holder, position);
    }

    protected void bindAvatarHolder(@NonNull AvatarHolder holder, int position) {
        ScoreGoodsBean bean = getItem(position);
        ScoreGoodsBean.GiftBean gift = bean.getGift();
        // The image address is the "img0" entry that JsonHelper.optJsonString pulls out of the
        // gift's imageUrl value; shape_dot_white goes along as a drawable resource.
        ImageLoader.getInstance().loadImage(JsonHelper.optJsonString(gift.getImageUrl(), "img0"), holder.ivAvatar, R.drawable.shape_dot_white);

        // An exchanged item that is dressed up shows reset_dress and in_use; an exchanged item
        // that is not dressed up shows dress_up and have_exchange.
        if (bean.isHasExchange()) {
            holder.tvExchange.setText(bean.isHasDressUp() ? R.string.reset_dress : R.string.dress_up);
            holder.tvScore.setText(bean.isHasDressUp() ? R.string.in_use : R.string.have_exchange);
        } else {
            holder.tvExchange.setText(R.string.exchange);
            // Both "yes" and "first" show the discount price, and any other value, including null,
            // shows the integral price; comparing from the literal keeps a null type from
            // throwing.
            if ("yes".equals(gift.getDiscountType()) || "first".equals(gift.getDiscountType())) {
                holder.tvScore.setText(String.format("兑换需:%s音符", gift.getDiscountPrice()));
            } else {
                holder.tvScore.setText(String.format("兑换需:%s音符", gift.getIntegral()));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items before it are inserted
        // or removed.
        return position;
    }

    /**
     * The fields are package-private because ButterKnife's binding class in this package assigns
     * them directly.
     */
    static class AvatarHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_exchange)
        TextView tvExchange;

        AvatarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
