/*
 * Shows the current play queue in a focusable list, keeps the list in step with queue events, and
 * lets the user pick, delete or shuffle songs. loadData builds the adapter, subscribes to three
 * LiveEventBus channels and fills the list. Later success, top and remove events refresh the
 * adapter, the count label and the empty view. Song actions go to PlayListManager or to the
 * HaveSomeCallback. The two toast flags carry what the user last did over to the event handler
 * that reports its result.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.adapter.PlayHaveSomeAdapter;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class PlayHaveSomeDialog extends BasePlayDialog implements PlayHaveSomeAdapter.OnSongActionListener {

  @BindView(R.id.v_bg)
  View mVBg;
  @BindView(R.id.rv_have_some_list)
  CenterFocusRecyclerView mRvHaveSomeList;
  @BindView(R.id.tv_total_number)
  TextView mTvTotalNumber;
  @BindView(R.id.cl_empty_view)
  ConstraintLayout mClEmptyView;
  @BindView(R.id.tv_disrupt)
  TextView mTvDisrupt;
  @BindView(R.id.tv_empty_view_confirm)
  TextView mTvEmptyViewConfirm;

  private PlayHaveSomeAdapter adapter;

  /**
   * Cleared in onSongClick and set again in onDeleteClick, so a remove event that follows a song
   * selection shows no delete toast.
   */
  private boolean showDeleteToast = true;

  /**
   * Set when the user shuffles; the next refresh that leaves the list non-empty shows the shuffle
   * toast once and clears the flag.
   */
  private boolean showDisruptToast = false;

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_play_have_some;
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
    // Starts from the background's current params, replaces its size and margins, and pins it to
    // the parent's bottom-left corner; one channel value gets the smaller left margin.
    ConstraintLayout.LayoutParams bgParams = new ConstraintLayout.LayoutParams(mVBg.getLayoutParams());
    bgParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.px760);
    bgParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.px468);
    bgParams.leftMargin = "juhaoyong".equals(BaseConfig.channel) ?
        ResourceUtils.getDimensionPixelSize(R.dimen.px48) :
        ResourceUtils.getDimensionPixelSize(R.dimen.px122);
    bgParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.px160);
    bgParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
    bgParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
    mVBg.setLayoutParams(bgParams);

    mRvHaveSomeList.setLayoutManager(new LinearLayoutManager(getContext()));
    mRvHaveSomeList.setItemAnimator(null);
    adapter = new PlayHaveSomeAdapter();
    adapter.setHasStableIds(true);
    adapter.setSongActionListener(this);
    mRvHaveSomeList.setAdapter(adapter);

    observeLiveEvents();

    adapter.addItems(PlayListManager.getInstance().getSongs(true), true);
    // Posted so the scroll and focus run after the list has laid out the items just added.
    mRvHaveSomeList.post(() -> RecyclerViewUtils.scrollToTopAndFocus(mRvHaveSomeList));

    // handleKeyEvent is called only for its side effects; returning false lets normal key
    // handling, such as focus movement, continue.
    mRvHaveSomeList.setOnKeyListener((v, keyCode, event) -> {
      handleKeyEvent(event.getKeyCode(), event);
      return false;
    });

    // Runs last so that an empty queue shows the empty view and moves focus to its confirm button.
    updateTotalNumber();
  }

  @Override
  public void onShow(DialogInterface dialog) {
    super.onShow(dialog);

    notifyButtonReady();
  }

  private void observeLiveEvents() {
    LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, requestStatus -> {
      // Events can arrive while the host activity is gone or finishing, and they are dropped then
      // because the handler updates views and shows toasts.
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      if (RequestStatus.SUCCESS.equals(requestStatus) && adapter != null) {
        // Reloads the adapter from the queue manager and recounts, which may switch between the
        // list and the empty view.
        adapter.addItems(PlayListManager.getInstance().getSongs(false), true);

        updateTotalNumber();

        if (showDisruptToast && adapter.getItemCount() > 0) {
          showDisruptToast = false;
          ToastUtil.getInstance().showToastResId(R.string.list_disrupt_success);
        }
      }
    });

    // A top-placement success reloads the list and shows a toast, but the count label is not
    // updated here.
    LiveEventBus.get().with("HaveSome.top_song_success", RequestStatus.class).observe(this, requestStatus -> {
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      if (adapter != null) {
        adapter.addItems(PlayListManager.getInstance().getSongs(false), true);
        ToastUtil.getInstance().showToastResId(R.string.set_song_top_success);
      }
    });

    LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, songBean -> {
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      // The index check runs before removeItem because the row's position is no longer available
      // once it has been removed.
      if (adapter != null && adapter.getItems() != null) {
        // removing the last row: move focus to a remaining row's delete button
        if (adapter.getItems().indexOf(songBean) == adapter.getItemCount() - 1) {
          RecyclerViewUtils.focusLastItemChild(mRvHaveSomeList, R.id.iv_delete);
        }

        adapter.removeItem(songBean);
        updateTotalNumber();

        if (showDeleteToast) {
          ToastUtil.getInstance().showToastResId(R.string.delete_song_success);
        }
      }
    });
  }

  @OnClick({R.id.tv_disrupt, R.id.tv_empty_view_confirm})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_disrupt:
        showDisruptToast = true;
        PlayListManager.getInstance().shufflePlayList();
        break;
      case R.id.tv_empty_view_confirm:
        // Without a callback the click does nothing, and the tracking event is logged only after
        // the callback has run.
        if (callback != null) {
          callback.onChooseSong();
          TrackLogger.getInstance()
              .logCurrentPageButton("blkg_mp_go_choose_button", "button");
        }
        break;
      default:
        break;
    }
  }

  /**
   * Example: with 0 songs the count is blank, the empty view shows and the shuffle text hides; 120
   * songs show the 99-plus text; 7 songs fill the number format with 7.
   */
  private void updateTotalNumber() {
    if (adapter == null || adapter.getItemCount() <= 0) {
      mTvTotalNumber.setText("");
      mClEmptyView.setVisibility(View.VISIBLE);
      mTvDisrupt.setVisibility(View.GONE);

      mTvEmptyViewConfirm.requestFocus();

      return;
    }

    if (adapter.getItemCount() > 99) {
      mTvTotalNumber.setText(R.string.format_a_total_of_99_plus_first);
    } else {
      mTvTotalNumber.setText(String.format(getResources().getString(R.string.format_a_total_of_number_first), adapter.getItemCount()));
    }
    mClEmptyView.setVisibility(View.GONE);
    mTvDisrupt.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSongClick(ContentBean songBean) {
    // A click on the song that is currently playing, matched by code while ignoring case, only
    // shows a toast and leaves the dialog open. Any other song goes to the callback, and the
    // dialog is dismissed even when no callback is set.
    if (GlobalPlayHelper.getInstance().isPlaying() &&
        GlobalPlayHelper.getInstance().getCurrentContent() != null &&
        GlobalPlayHelper.getInstance().getCurrentContent().getCode().equalsIgnoreCase(songBean.getCode())) {
      ToastUtil.getInstance().showToastResId(R.string.song_is_playing);
    } else {
      showDeleteToast = false;
      if (callback != null) {
        callback.onSongSelected(songBean);
      }
      dismiss();
    }
  }

  @Override
  public void onDeleteClick(ContentBean songBean) {
    showDeleteToast = true;
    // The adapter is not changed here; rows leave the list only through the HaveSome.remove
    // observer.
    PlayListManager.getInstance().removeSong(songBean, true);
  }

  /**
   * May stay null, and every use checks for null first.
   */
  private HaveSomeCallback callback;

  public void setCallback(HaveSomeCallback callback) {
    this.callback = callback;
  }

  public interface HaveSomeCallback {
    void onChooseSong();

    void onSongSelected(ContentBean songBean);
  }
}
