/*
 * Tip dialog that offers entering a game or cancelling and counts down on its Cancel button.
 * loadData starts a once-a-second countdown whose ticks rewrite the Cancel label; at zero it
 * reports cancel to the listener just as a Cancel click would. Clicks on either button go to the
 * same listener, and dismissing stops the countdown. The dialog never closes itself here; the
 * listener decides what happens next.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.util.DisposableUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PlayTipGameDialog extends BasePlayDialog {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_enter_game)
    Button mBtnEnterGame;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    /**
     * Length of the countdown in seconds; the label shows values from this down to 1.
     */
    private final int countdownSeconds = 10;
    private io.reactivex.disposables.Disposable countdownDisposable;

    private Listener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_tip_game;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void loadData() {
        // Any previous countdown is disposed first, so a repeated loadData does not leave two
        // timers firing.
        DisposableUtil.disposeAll(countdownDisposable);
        // interval emits 0, 1, 2, ... starting immediately, map turns them into 10, 9, ... 0, and
        // take(11) ends the stream right after 0 is delivered.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(aLong -> countdownSeconds - aLong.intValue())
                .take(countdownSeconds + 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // The zero tick replaces the label update with a cancel notification to the
                    // listener.
                    if (integer <= 0) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else {
                        // The tip_game text is formatted with the remaining seconds, e.g. 10 on
                        // first show, then 9 a second later.
                        mBtnCancel.setText(String.format(String.format(getString(R.string
                                .tip_game), integer)));
                    }
                });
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
        // Enter Game gets focus on show, so the remote's confirm key picks it by default.
        mBtnEnterGame.requestFocus();
    }

    @OnClick({R.id.btn_cancel, R.id.btn_enter_game})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_game:
                if (listener != null) {
                    listener.onEnterGame();
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing here stops ticks from reaching the listener or the Cancel button after the
        // dialog is gone.
        DisposableUtil.disposeAll(countdownDisposable);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onEnterGame();

        void onCancel();
    }
}
