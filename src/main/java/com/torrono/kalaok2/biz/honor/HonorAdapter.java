/*
 * Fills honor cards in a RecyclerView. Each row inflates item_honor and gets focus-cursor
 * settings, texts, a progress bar, an image and a background chosen by the honor's type. bindItem
 * always calls updateWearState with both flags false, so every card shows its progress bar and
 * hides the worn or obtained label.
 */
package com.torrono.kalaok2.biz.honor;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.BaseRecyclerAdapter;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;

public class HonorAdapter extends BaseRecyclerAdapter {

    private FocusCursorListener cursorFocusListener;

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HonorHolder)holder, position);
    }


    /**
     * Inflated with attachToRoot set to false because the RecyclerView adds the row itself.
     */
    protected HonorHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_honor, parent, false);
        return new HonorHolder(view);
    }

    protected void bindItem(@NonNull HonorHolder holder, int position) {

        // The cursor skin, scale, focus listener and cursor container id are set again on each
        // bind, because holders are reused across positions.
        holder.clHonorItem.setCursorClass(CommonCursorSkin.class);
        holder.clHonorItem.setScale(1f);
        holder.clHonorItem.setOnFocusChangeListener(cursorFocusListener);
        holder.clHonorItem.setCursorContainerId(R.id.fl_cursor_container);

        HonorBean honor = (HonorBean) getItem(position);

        holder.tvDescription.setText(honor.getDescription());
        holder.tvHonorName.setText(honor.getName());
        // Shows progress against the goal: for example, progress 3 with a goal of 10 gives 3/10.
        holder.tvProgress.setText(honor.getProgress() + "/" + honor.getReachCondition());
        // The maximum is set before the progress so the value is not clipped to the bar's previous
        // maximum. With a max of 10 and progress 3, the bar is three tenths full.
        holder.pbHonor.setMax(honor.getReachCondition());
        holder.pbHonor.setProgress(honor.getProgress());
        // The image field holds JSON, and only the string under img0 is loaded into the card.
        ImageLoader.getInstance().loadRectangle(context, JsonHelper.optJsonString(honor.getImage(),
                "img0"), holder.ivHonor);
        // Types outside these six get no background from this switch.
        switch (honor.getType()) {
            case "sign":
                holder.clHonorItem.setBackgroundResource(R.drawable.ic_honor_sign);
                break;
            case "vod":
                holder.clHonorItem.setBackgroundResource(R.drawable.ic_honor_song);
                break;
            case "integral":
                holder.clHonorItem.setBackgroundResource(R.drawable.ic_honor_integral);
                break;
            case "exchange":
                holder.clHonorItem.setBackgroundResource(R.drawable.ic_honor_exchange);
                break;
            case "score":
                holder.clHonorItem.setBackgroundResource(R.drawable.ic_honor_score);
                break;
            case "combo":
                holder.clHonorItem.setBackgroundResource(R.drawable.ic_honor_combo);
                break;
        }
        updateWearState(holder, false, false);
    }


    /**
     * needHide swaps the progress row for the wear label. isHonorWore then picks the label's
     * background, text color and text, either worn or obtained.
     */
    private void updateWearState(HonorHolder holder, Boolean needHide, Boolean isHonorWore) {
        holder.llProgressbar.setVisibility(needHide ? View.GONE : View.VISIBLE);
        holder.tvWear.setVisibility(needHide ? View.VISIBLE : View.GONE);
        holder.tvWear.setBackgroundResource(isHonorWore ? R.drawable.ic_honor_text_wear_yes : R.drawable.ic_honor_text_wear_no);
        holder.tvWear.setTextColor(ResourceUtils.getColor(isHonorWore ? R.color.white : R.color.black_translucent_60));
        holder.tvWear.setText(isHonorWore ? R.string.has_worn : R.string.has_obtain);
    }

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected HonorAdapter() {
        super(null);
    }

    static class HonorHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_honor)
        ImageView ivHonor;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.pb_honor)
        ProgressBar pbHonor;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.ll_progressbar)
        LinearLayout llProgressbar;
        @BindView(R.id.tv_wear)
        TextView tvWear;
        @BindView(R.id.cl_honor_item)
        CursorConstraintLayout clHonorItem;
        @BindView(R.id.tv_honor_name)
        TextView tvHonorName;

        HonorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
