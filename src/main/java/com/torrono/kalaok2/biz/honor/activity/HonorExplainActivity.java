/*
 * Shows a fixed explanation of honors: the page uses the activity_integral_explain layout and, in
 * loadData, sets a drawable as the background of its one bound image view. It reports its page
 * code for access logging and does not wait for the start flow.
 */
package com.torrono.kalaok2.biz.honor.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.kalaok2.R;

public class HonorExplainActivity extends BaseActivity {

    @BindView(R.id.iv_draw)
    ImageView mIvDraw;

    @Override
    public String getPageCode() {
        return "blkg_how_honor_column";
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_explain;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void loadData() {
        mIvDraw.setBackgroundResource(R.drawable.ic_honor_explain_bg);
    }
}
