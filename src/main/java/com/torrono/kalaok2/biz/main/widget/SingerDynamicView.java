/*
 * A CommonDynamicView variant for singer cards that supplies three hooks: its own layout, a
 * default background for the bottom title, and a date TextView. The date view fills the width and
 * shows the day of the month, centred, at the px80 size in the IMPACT font. It sits px80 below the
 * top, with the font's own padding removed.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.tv.lib.utils.date.DateFormatter;

public class SingerDynamicView extends CommonDynamicView {
    public SingerDynamicView(Context context) {
        super(context);
    }

    public SingerDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingerDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout inflated by CommonDynamicView for this card.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_dynamic_singer;
    }

    @Override
    protected int getDefaultBottomTitleBackground() {
        return R.drawable.shape_main_skin_dynamic_singer_name_bg;
    }

    /**
     * The day text is formatted once, when the view is created, and nothing here refreshes it. The
     * custom typeface is skipped in edit mode, which lets the layout editor render the view
     * without loading fonts.
     */
    @Override
    protected TextView createTvDate() {
        TextView textView = new TextView(getContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px80));
        textView.setGravity(Gravity.CENTER);
        textView.setText(DateFormatter.getInstance().format("dd"));
        if (!isInEditMode()) {
            textView.setTypeface(FontsEnum.IMPACT.getTypeface());
        }
        textView.setIncludeFontPadding(false);
        textView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.px80), 0, 0);
        return textView;
    }
}
