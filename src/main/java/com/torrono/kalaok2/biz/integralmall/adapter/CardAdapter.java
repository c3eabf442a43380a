/*
 * Shows exchangeable cards from a list of ScoreGoodsBean in RecyclerView rows built from
 * item_card. createItemView and bindItemView delegate to card-specific methods, and ButterKnife
 * fills the holder's views. For an exchanged card, binding shows the gift name, an action, and an
 * expiry line that depends on whether the gift is physical. For a card not yet exchanged, it shows
 * the remaining stock of physical gifts and price text chosen by the gift's discount type.
 */
package com.torrono.kalaok2.biz.integralmall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.ScoreGoodsBean;
import com.torrono.tv.lib.utils.json.JsonHelper;

public class CardAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, ScoreGoodsBean> {

    public CardAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected CardHolder createCardHolder(ViewGroup parent, int viewType) {
        return new CardHolder(inflater.inflate(R.layout.item_card, parent, false));
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast is valid only while createItemView keeps returning a CardHolder.
        bindCardHolder((CardHolder) holder, position);
    }

    protected void bindCardHolder(@NonNull CardHolder holder, int position) {
        ScoreGoodsBean bean = getItem(position);
        ScoreGoodsBean.GiftBean gift = bean.getGift();
        // The image is the "img0" entry of the gift's imageUrl JSON, loaded with rounded top
        // corners; three dimension resources and the context are passed so the loader can size it.
        ImageLoader.getInstance().loadRoundedTopCorners(context, JsonHelper.optJsonString(gift.getImageUrl(), "img0"), R.dimen.px530, R.dimen.px195, R.dimen.px6, holder.ivGoods);
        if (bean.isHasExchange()) {
            // INVISIBLE hides the stock count but keeps its layout space, so the other views stay
            // where they are.
            holder.tvStockCount.setVisibility(View.INVISIBLE);
            holder.tvExplain.setText(gift.getName());
            holder.tvExchange.setText(gift.isPhysical() ? R.string.please_confirm_receive : R.string.in_use);
            // Physical gifts pair the expire time with the confirm-receive action; other gifts
            // pair it with in_use.
            holder.tvScore.setText(gift.isPhysical() ? "收货截止日期" + bean.getExpireTime() : "会员到期时间----" + bean.getExpireTime());

        } else {
            holder.tvStockCount.setVisibility(View.VISIBLE);
            if (gift.isPhysical()) {
                // The remaining stock is giftAmount minus exchangeAmount, and negative results
                // show as 0: 10 and 3 give 7, while 10 and 12 give -2, which shows as 0.
                int remodeZero = gift.getGiftAmount() - gift.getExchangeAmount();
                holder.tvStockCount.setText("剩余" + (remodeZero <= 0 ? 0 : remodeZero) + (gift.isPhysical() ? "个" : "张"));
            } else {
                // The text is cleared explicitly because holders are reused; otherwise a
                // non-physical card could show the count bound earlier to a physical one.
                holder.tvStockCount.setText("");
            }
            holder.tvExchange.setText(R.string.exchange);
            // "yes" shows the discount price followed by the original integral price; "no", null
            // or empty shows only the integral price; "first" marks the name as a first exchange.
            // Any other value leaves tvScore and tvExplain as they were before.
            if ("yes".equals(gift.getDiscountType())) {
                holder.tvScore.setText("兑换需:" + gift.getDiscountPrice() + "音符(原价需" + gift.getIntegral() + "音符)");
                holder.tvExplain.setText(gift.getName());
            } else if ("no".equals(gift.getDiscountType()) || TextUtils.isEmpty(gift.getDiscountType())) {
                holder.tvScore.setText("兑换需:" + gift.getIntegral() + "音符");
                holder.tvExplain.setText(gift.getName());
            } else if ("first".equals(gift.getDiscountType())) {
                if (bean.isHasExchange()) {//已兑换
                    holder.tvScore.setText("兑换需:" + gift.getIntegral() + "音符");
                    holder.tvExplain.setText(gift.getName());
                } else {//未兑换
                    holder.tvScore.setText("兑换需:" + gift.getDiscountPrice() + "音符(原价需" + gift.getIntegral() + "音符)");
                    holder.tvExplain.setText(gift.getName() + "(第一次兑换)");
                }
            }
        }
    }

    /**
     * The fields stay package-private so the binding class in this package can assign them.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_stock_count)
        TextView tvStockCount;
        @BindView(R.id.tv_explain)
        TextView tvExplain;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_exchange)
        TextView tvExchange;

        CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
