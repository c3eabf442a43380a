/*
 * Asks the user to confirm or cancel and reports the choice to a ResultListener. It loads no data
 * and logs no access, and when shown it moves focus to the OK button. Either button dismisses the
 * dialog, whether or not a listener is set.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.kalaok2.R;

public class PlayTerminalDialog extends BasePlayDialog {

    @BindView(R.id.btn_ok)
    Button mBtnOk;

    private ResultListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_terminal;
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
        // Puts focus on OK, so confirm is the button selected first.
        mBtnOk.requestFocus();
    }

    public void setActionListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * The cancel button has no field; it is bound only for clicks.
     */
    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ResultListener {
        void onConfirm();

        void onCancel();
    }
}
