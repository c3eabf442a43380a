/*
 * A confirm/cancel dialog that focuses the confirm button when shown and reports which button was
 * pressed to an ExitListener; it loads no data.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.kalaok2.R;

public class PlayExitDialog extends BasePlayDialog {

    private ExitListener listener;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_exit;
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

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Focus starts on OK, so the remote's center key confirms unless the user moves first.
        mBtnOk.requestFocus();
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
        }

    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * Set by the caller through setListener before any button is pressed.
     */
    public interface ExitListener {
        void onConfirm();

        void onCancel();
    }
}
