/*
 * Builds a horizontal row of medal cards from a list of HonorBean entries. setData copies the
 * list, creates NUM_EVERY_LINE HonorViewNew children on its first call, and gives them one shared
 * LayoutParams sized from the px200 by px333 dimens with px10 margins on every side. It then
 * passes each entry and the focus listener to the child at the same index.
 */
package com.torrono.kalaok2.biz.honor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HonorLinearLayoutNew extends LinearLayout {

    /**
     * Number of cards created per row; entries are matched to children by index.
     */
    public static final int NUM_EVERY_LINE = 5;
    private ArrayList<HonorBean> honors = new ArrayList<>(NUM_EVERY_LINE);

    public HonorLinearLayoutNew(Context context) {
        super(context);
    }

    public HonorLinearLayoutNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HonorLinearLayoutNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<HonorBean> honors, FocusCursorListener mFocusChangeAdapter) {
        // Null or empty input returns early, so the previous data and children stay as they were.
        if (honors == null || honors.size() == 0) {
            return;
        }
        this.honors.clear();
        this.honors.addAll(honors);

        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(ResourceUtils.getDimensionPixelSize2(R.dimen.px200), ResourceUtils.getDimensionPixelSize2(R.dimen.px333));
        int margin = ResourceUtils.getDimensionPixelSize2(R.dimen.px10);
        layoutParams.setMargins(margin, margin, margin, margin);
        // Children are created only once, and later calls reuse the same cards. If a later list is
        // shorter than five, the trailing cards keep what they showed before.
        if (getChildCount() == 0) {
            for (int i = 0; i < NUM_EVERY_LINE; i++) {
                HonorViewNew honorView = new HonorViewNew(getContext());
                honorView.setLayoutParams(layoutParams);
                addView(honorView);
            }
        }

        // Loops over the copied list, so entry i is bound to child i.
        for (int i = 0; i < this.honors.size(); i++) {
            ((HonorViewNew) getChildAt(i)).setData(this.honors.get(i));
            ((HonorViewNew) getChildAt(i)).setFocusAdapter(mFocusChangeAdapter);
        }
    }
}
