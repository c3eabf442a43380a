/*
 * Announces honors earned during play by showing medal and point totals, dressing up the newest
 * honor, and counting down ten seconds before acting automatically. setHonors must be called
 * before loadData for the texts to be filled. Back or Escape and the countdown reaching zero
 * follow the same route. With finishOnBack set, the listener's onClose runs and the dialog closes;
 * otherwise handleBack plays the next item or returns to playback. Dismissing the dialog disposes
 * the countdown.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.HonorBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.libnetwork.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayHonorDialog extends BasePlayDialog {

  @BindView(R.id.tv_point_hint)
  TextView mTvPointHint;
  @BindView(R.id.tv_medal_hint)
  TextView mTvMedalHint;
  @BindView(R.id.tv_jump_hint)
  TextView mTvJumpHint;

  private Disposable disposable;
  /**
   * The number shown at the start of the countdown; the countdown emits this many values plus one.
   */
  private final int autoJumpSeconds = 10;

  private boolean finishOnBack = false;

  private List<HonorBean> honors;

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_play_honor;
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
  protected void loadData() {
    // With no list set, the texts stay as laid out and only the countdown starts.
    if (honors != null) {
      // Example: honors worth 5 and 3 give point 8, and with two honors the medal text uses the
      // count form. A single honor uses its name instead, and an empty list gives count 0, point 0
      // and no dress-up call.
      int point = 0;
      for (HonorBean honorBean : honors) {
        point += honorBean.getIntegral();
      }

      if (honors.size() == 1) {
        mTvMedalHint.setText(String.format(getResources().getString(R.string.honor_get_hint_1), honors.get(0).getName()));
      } else {
        mTvMedalHint.setText(String.format(getResources().getString(R.string.honor_get_hint_2), honors.size()));
      }
      mTvPointHint.setText(String.format(getResources().getString(R.string.honor_get_hint_3), point));

      if (!honors.isEmpty()) {
        // Only the last honor in the list is dressed up.
        dressUpMedal(honors.get(honors.size() - 1).getCode());
      }
    }

    startCountdown();
  }

  private void dressUpMedal(String honorCode) {
    // The request id is added to the shared requestIds list, and success needs no handling.
    requestIds.add(ApiClient.newPostRequest("ssg/medal/dress-up")
        .addParam("userId", UserConfig.getUserId())
        .addParam("appCode", BaseConfig.appKey)
        .addParam("code", honorCode)
        .enqueue(new ApiCallback<String>() {
          @Override
          protected void onApiSuccess(String result) {
            // nothing to do on success
          }
        }));
  }

  @OnClick(R.id.tv_go_medal)
  public void onClick() {
    if (listener != null) {
      listener.onMedalClick();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);

    // Stops the countdown so no later tick can update dismissed views or call the listener again.
    DisposableUtil.disposeAll(disposable);
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean consumed = false;
    // Only the key-down of Back or Escape is handled. It is always consumed, so the default back
    // action never closes the dialog, even when no listener is set.
    if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
      if (finishOnBack) {
        if (listener != null) {
          listener.onClose();
          dismiss();
        }
      } else {
        handleBack();
      }

      consumed = true;
    }
    return consumed;
  }

  public void setHonors(List<HonorBean> honors) {
    this.honors = honors;
  }

  private void startCountdown() {
    // Any earlier countdown is disposed first so repeated calls never run two timers.
    DisposableUtil.disposeAll(disposable);

    // counts down from autoJumpSeconds to 0, one tick per second
    disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .map(aLong -> autoJumpSeconds - aLong.intValue())
        .take(autoJumpSeconds + 1)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(integer -> {
          // Example: tick 0 maps to 10 and tick 10 maps to 0, which triggers the end action about
          // ten seconds after the start; take ends the stream there.
          mTvJumpHint.setText(String.format(String.format(getString(R.string.auto_jump), integer)));
          if (integer == 0) {
            if (finishOnBack) {
              if (listener != null) {
                listener.onClose();
                dismiss();
              }
            } else {
              handleBack();
            }
          }
        });
  }

  private void handleBack() {
    // With a next item, the dialog closes after onPlayNext; without one, onReturnToPlay runs and
    // this method does not dismiss.
    if (GlobalPlayHelper.getInstance().hasNextContent()) {
      if (listener != null) {
        listener.onPlayNext();
        dismiss();
      }
    } else {
      if (listener != null) {
        listener.onReturnToPlay();
      }
    }
  }

  public void setFinishOnBack(boolean finishOnBack) {
    this.finishOnBack = finishOnBack;
  }

  private HonorCallback listener;

  public void setListener(HonorCallback listener) {
    this.listener = listener;
  }

  public interface HonorCallback {
    void onPlayNext();

    void onReturnToPlay();

    void onClose();

    void onMedalClick();
  }
}
