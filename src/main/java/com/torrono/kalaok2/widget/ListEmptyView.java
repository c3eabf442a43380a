/*
 * Builds an empty-list placeholder entirely in code: a ConstraintLayout with a fixed background,
 * an icon pinned near the top and a description text pinned near the bottom, both centred
 * horizontally. All three constructors end in the three-argument one, which creates and constrains
 * both children. After that, callers only change the description, either through setDescText or
 * through the exposed TextView.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.kalaok2.R;

public class ListEmptyView extends ConstraintLayout{

    private ImageView mIvIcon;
    private TextView mTvDesc;

    public ListEmptyView(Context context) {
        this(context, null);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置背景
        setBackgroundResource(R.drawable.shape_detail_bg_favorite_empty);

        // Children are constrained to this view's own id, so a view without one gets
        // R.id.empty_view; an id set from XML is kept, and the constraints then use that id
        // instead.
        int emptyViewId = getId();
        if (emptyViewId == NO_ID) {
            emptyViewId = R.id.empty_view;
            setId(emptyViewId);
        }

        // Sizes come from dimension resources as pixel offsets: the icon is px143 wide by px154
        // tall and sits px104 below the top edge.
        int emptyIvHeight = getDimension(R.dimen.px154);
        int icMarginTop = getDimension(R.dimen.px104);

        //设置顶部图片
        mIvIcon = new ImageView(getContext());
        mIvIcon.setId(R.id.empty_view_icon);
        mIvIcon.setBackgroundResource(R.drawable.ic_list_empty);
        LayoutParams lpIcon = new LayoutParams(getDimension(R.dimen.px143), emptyIvHeight);
        lpIcon.setMargins(0, icMarginTop, 0, 0);
        lpIcon.topToTop = emptyViewId;
        lpIcon.leftToLeft = emptyViewId;
        lpIcon.rightToRight = emptyViewId;
        addView(mIvIcon, lpIcon);

        // 添加文本
        mTvDesc = new TextView(getContext());
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.white_translucent_50));
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.px24));
        mTvDesc.setIncludeFontPadding(false);
        LayoutParams lpTvDesc = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Constraining left, right and bottom to the parent centres the text horizontally and
        // lifts it px90 above the bottom edge; it shows nothing until setDescText is called.
        lpTvDesc.setMargins(0, 0, 0, getDimension(R.dimen.px90));
        lpTvDesc.leftToLeft = emptyViewId;
        lpTvDesc.rightToRight = emptyViewId;
        lpTvDesc.bottomToBottom = emptyViewId;
        addView(mTvDesc, lpTvDesc);

    }

    /**
     * getDimensionPixelOffset truncates the scaled value instead of rounding it, so any fractional
     * part is dropped.
     */
    private int getDimension(@DimenRes int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    public TextView getTvDesc() {
        return mTvDesc;
    }


    /**
     * 设置描述文字
     */
    public void setDescText(String desc) {
        mTvDesc.setText(desc);
    }

}
