/*
 * Empty-state panel with an icon at the top, a focusable confirm button below it and a description
 * under the button, all built in code and centred horizontally. Clicks on the button go through
 * this view's own onClick to an optional OnConfirmListener, so the host reacts by registering a
 * listener rather than by touching the button. Focus changes on the button swap its text colour.
 * The default button label and description can be replaced after construction.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DimenRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.kalaok2.R;

public class PageDetailCommonEmptyView extends ConstraintLayout implements View.OnClickListener {

    private ImageView mIvIcon;
    private TextView mTvConfirm;
    private TextView mTvDesc;
    private OnConfirmListener mOnConfirmListener;


    public PageDetailCommonEmptyView(Context context) {
        this(context, null);
    }

    public PageDetailCommonEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageDetailCommonEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置背景
        setBackgroundResource(R.drawable.shape_mine_data_favorite_empty_bg);

        // Same id rule as the list placeholder: constraints refer to this view's id, so one is
        // assigned only when none came from XML.
        int emptyViewId = getId();
        if (emptyViewId == NO_ID) {
            emptyViewId = R.id.empty_view;
            setId(emptyViewId);
        }
        //设置顶部图片
        int emptyIvHeight = getDimension(R.dimen.px154);
        int icMarginTop = getDimension(R.dimen.px64);
        mIvIcon = new ImageView(getContext());
        mIvIcon.setId(R.id.empty_view_icon);
        mIvIcon.setBackgroundResource(R.drawable.ic_list_empty);
        LayoutParams lpIcon = new LayoutParams(getDimension(R.dimen.px143), emptyIvHeight);
        lpIcon.setMargins(0, icMarginTop, 0, 0);
        lpIcon.topToTop = emptyViewId;
        lpIcon.leftToLeft = emptyViewId;
        lpIcon.rightToRight = emptyViewId;
        addView(mIvIcon, lpIcon);

        // 添加确定按钮
        mTvConfirm = new AppCompatTextView(getContext());
        mTvConfirm.setId(R.id.empty_view_confirm);
        mTvConfirm.setGravity(Gravity.CENTER);
        mTvConfirm.setIncludeFontPadding(false);
        mTvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.px24));
        mTvConfirm.setText(R.string.to_the_classics);
        mTvConfirm.setTextColor(Color.WHITE);
        mTvConfirm.setBackgroundResource(R.drawable.selector_mine_data_favorites_empty_confirm_bg);

        mTvConfirm.setOnClickListener(this);
        // Focusable in touch mode as well, so the button can take focus from D-pad navigation and
        // trigger the colour swap below.
        mTvConfirm.setFocusable(true);
        mTvConfirm.setFocusableInTouchMode(true);
        mTvConfirm.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the text colour is set here: black_262311 while focused, white in every
                // other case.
                mTvConfirm.setTextColor(hasFocus ? ContextCompat.getColor(getContext(), R.color.black_262311) : Color.WHITE);
            }
        });
        // Both the icon and the button are constrained to the panel's top rather than to each
        // other, so their spacing depends only on the px64 and px246 top margins and the icon
        // height.
        LayoutParams lpConfirm = new LayoutParams(getDimension(R.dimen.px180), getDimension(R.dimen.px60));
        lpConfirm.setMargins(0, getDimension(R.dimen.px246), 0, 0);
        lpConfirm.topToTop = emptyViewId;
        lpConfirm.leftToLeft = emptyViewId;
        lpConfirm.rightToRight = emptyViewId;
        addView(mTvConfirm, lpConfirm);

        // 添加文本
        mTvDesc = new TextView(getContext());
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.white_translucent_50));
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.px24));
        mTvDesc.setText(R.string.favorites_empty_desc);
        LayoutParams lpTvDesc = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpTvDesc.setMargins(0, getDimension(R.dimen.px20), 0, 0);
        lpTvDesc.leftToLeft = emptyViewId;
        lpTvDesc.rightToRight = emptyViewId;
        // Because it is anchored to the button, the description moves with the button and always
        // sits px20 below it.
        lpTvDesc.topToBottom = R.id.empty_view_confirm;
        addView(mTvDesc, lpTvDesc);
    }

    /**
     * Only the confirm button registers this view as its click listener, so every click arriving
     * here comes from the button; with no listener set, the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm();
        }
    }

    /**
     * Passing null removes the current listener.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private int getDimension(@DimenRes int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    /**
     * Setting a click or focus listener on the returned view replaces the internal handling that
     * forwards to OnConfirmListener and swaps the text colour.
     */
    public TextView getTvConfirm() {
        return mTvConfirm;
    }

    public TextView getTvDesc() {
        return mTvDesc;
    }

    /**
     * 设置描述文字
     */
    public void setDescText(String desc) {
        // Replaces the favorites_empty_desc text set in the constructor.
        mTvDesc.setText(desc);
    }

    /**
     * 设置按钮文字
     */
    public void setButtonText(String text){
        // Replaces the to_the_classics label set in the constructor.
        mTvConfirm.setText(text);
    }

}
