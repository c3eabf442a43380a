/*
 * Shows a control image in a dialog and, once the view is bound, resizes it and pins it to the
 * parent's bottom-right corner. Only the right margin varies, picked by the build channel.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class PlayControlDialog extends BasePlayDialog {


    @BindView(R.id.iv_control)
    ImageView mIvControl;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_control;
    }

    @Override
    protected void loadData() {
        // New params copied from the current ones, so the size, margins and constraints below
        // replace the layout's values.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mIvControl.getLayoutParams());
        layoutParams.width = ResourceUtils.getDimensionPixelSize2(R.dimen.px440);

        layoutParams.height = ResourceUtils.getDimensionPixelSize2(R.dimen.px468);
        // One specific channel value gets the px48 margin; every other channel, a null one
        // included, gets px122.
        layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize2("juhaoyong".equals(BaseConfig.channel) ? R.dimen.px48 : R.dimen.px122);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px160);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

        mIvControl.setLayoutParams(layoutParams);
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }
}
