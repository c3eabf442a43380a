/*
 * Binds the fragment's annotated view fields from an inflated view and wires the play-all button
 * to the fragment's onClick. unbind undoes both. The constructor fills the target's fields and
 * keeps the button so its listener can be cleared later. unbind nulls them all and may run only
 * once.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.TvPageRecyclerView;

public class DailyRecommendFragment_ViewBinding implements Unbinder {
    private DailyRecommendFragment target;

    /**
     * Held only so that unbind can detach the click listener.
     */
    private View dbv_all_play;

    @UiThread
    public DailyRecommendFragment_ViewBinding(final DailyRecommendFragment target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws if the id is missing or the view has another
        // type, and names the field in the message.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
        target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
        target.mLlTotalNumber = Utils.findRequiredViewAsType(source, R.id.ll_total_number, "field 'mLlTotalNumber'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", TvPageRecyclerView.class);
        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dbv_all_play, "method 'onClick'");
        dbv_all_play = view;
        // The debouncing listener drops rapid repeat clicks before forwarding them to the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        DailyRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvName = null;
        target.mTvIntroduce = null;
        target.mTvTotalNumber = null;
        target.mLlTotalNumber = null;
        target.mRecyclerView = null;
        target.mTvWeek = null;
        target.mTvDate = null;
        target.mTvMonth = null;

        dbv_all_play.setOnClickListener(null);
        dbv_all_play = null;
    }
}
