/*
 * Shows theme and skin items from a list of ScoreGoodsBean in RecyclerView rows built from
 * item_skin. createItemView and bindItemView delegate to skin-specific methods, and ButterKnife
 * fills the holder's views. Each bind works out the active theme code from SkinChecker and
 * compares it, ignoring case, with the gift's code. It then picks the button label, the status
 * text and the bottom background. Which of these apply depends on three things: whether the gift
 * is flagged for use at launch, whether it has been exchanged, and whether it has been dressed up.
 */
package com.torrono.kalaok2.biz.integralmall.adapter;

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

import com.google.gson.JsonSyntaxException;
import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.ScoreGoodsBean;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.loader.ThemeBean;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.json.JsonUtils;

public class SkinAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, ScoreGoodsBean> {

    public SkinAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createSkinHolder(parent, viewType);
    }

    protected SkinHolder createSkinHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_skin, parent, false);
        return new SkinHolder(view);
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast relies on createItemView always producing a SkinHolder.
        bindSkinHolder((SkinHolder) holder, position);
    }

    protected void bindSkinHolder(@NonNull SkinHolder holder, int position) {
        ScoreGoodsBean bean = getItem(position);
        ScoreGoodsBean.GiftBean gift = bean.getGift();
        holder.tvThemeTitle.setText(gift.getName());
        // The image is the "img0" entry of the gift's imageUrl JSON, loaded with rounded top
        // corners and sized through three dimension resources.
        ImageLoader.getInstance().loadRoundedTopCorners(context, JsonHelper.optJsonString(gift.getImageUrl(), "img0"), R.dimen.px346, R.dimen.px195, R.dimen.px6, holder.ivTheme);
        // The theme code is read again for every bind. It is looked up only when the skin is not
        // the default, by parsing the theme JSON into a ThemeBean. Malformed JSON is caught and
        // printed, and the initial value is kept.
        String curThemeCode = "";
        if (!SkinChecker.isDefaultSkin(context)) {
            String themeBean = SkinChecker.getThemeJson(context);
            try {
                ThemeBean theme = JsonUtils.getGson().fromJson(themeBean, ThemeBean.class);
                curThemeCode = theme != null ? theme.getThemeCode() : "";
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // A gift flagged for use at launch ignores the exchange state. If its code matches the
        // current theme, it shows reset_dress on the solid black background; otherwise it shows
        // dress_change on the 60 variant.
        if (gift.isUseInLaunching()) {
            holder.tvConvert.setText(bean.getGift().getCode().equalsIgnoreCase(curThemeCode) ? R.string.reset_dress : R.string.dress_change);
            holder.tvScore.setText(R.string.time_to_use);
            holder.clBottom.setBackgroundResource(bean.getGift().getCode().equalsIgnoreCase(curThemeCode) ? R.drawable.shape_skin_bottom_black : R.drawable.shape_skin_bottom_black_60);
        } else {
            if (bean.isHasExchange()) {
                // A theme gift needs both the dressed-up flag and a matching code to show
                // reset_dress; any other gift goes by the dressed-up flag alone.
                if (gift.isTheme()) {
                    holder.tvConvert.setText(bean.isHasDressUp() && gift.getCode().equalsIgnoreCase(curThemeCode) ? R.string.reset_dress : R.string.dress_change);
                } else {
                    holder.tvConvert.setText(bean.isHasDressUp() ? R.string.reset_dress : R.string.dress_up);
                }
                // The status is in_use only when the item is dressed up and its code matches. The
                // background, in contrast, follows the dressed-up flag alone.
                holder.tvScore.setText(bean.isHasDressUp() && gift.getCode().equalsIgnoreCase(curThemeCode) ? R.string.in_use : R.string.have_exchange);
                holder.clBottom.setBackgroundResource(bean.isHasDressUp() ? R.drawable.shape_skin_bottom_black : R.drawable.shape_skin_bottom_black_60);
            } else {
                holder.tvConvert.setText(R.string.exchange);
                holder.clBottom.setBackgroundResource(R.drawable.shape_skin_bottom_black_60);
                // As in AvatarAdapter, "yes" and "first" show the discount price, and every other
                // value, null included, shows the integral price.
                if ("yes".equals(gift.getDiscountType()) || "first".equals(gift.getDiscountType())) {
                    holder.tvScore.setText(String.format("兑换需:%s音符", gift.getDiscountPrice()));
                } else {
                    holder.tvScore.setText(String.format("兑换需:%s音符", gift.getIntegral()));
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow an item when the list shifts.
        return position;
    }

    /**
     * The package-private fields are assigned by the ButterKnife binding class in this package.
     */
    static class SkinHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_theme)
        ImageView ivTheme;
        @BindView(R.id.tv_theme_title)
        TextView tvThemeTitle;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_convert)
        TextView tvConvert;
        @BindView(R.id.cl_bottom)
        ConstraintLayout clBottom;

        SkinHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
