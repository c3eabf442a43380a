/*
 * Two-button dialog: the OK and cancel buttons both reach onClick, which notifies the
 * OnPreludeListener when one is set and then dismisses the dialog either way. loadData has nothing
 * to fill in.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.kalaok2.R;

/**
 * 带确定与取消按钮的播放弹窗, 点击任一按钮后通知监听者并关闭
 */
public class PlayPreludeDialog extends BasePlayDialog {

    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Optional; with none set, either button still closes the dialog.
     */
    private OnPreludeListener listener;

    public void setListener(OnPreludeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_prelude;
    }

    @Override
    protected void loadData() {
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

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onOkClick();
                }
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss();
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
                break;
        }
    }

    public interface OnPreludeListener {
        void onOkClick();

        void onCancelClick();
    }
}
