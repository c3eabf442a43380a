/*
 * Shows the songs held by TempListHolder in a focusable list where each can be played or deleted,
 * with an empty view and a choose-songs button when none remain. loadData fills the adapter once
 * from the holder. Deletes go to the holder, and the adapter drops a row only when the
 * "TempList.remove" bus event arrives, so onDeleteClick and observeDeleteEvents work as a pair.
 * Song picks and the choose button go to the BriefListListener set by the caller.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.adapter.PlayBriefListAdapter;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

public class PlayBriefListDialog extends BasePlayDialog implements PlayBriefListAdapter.OnSongActionListener {

    @BindView(R.id.cl_empty_view)
    ConstraintLayout mClEmptyView;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.rv_brief_list)
    CenterFocusRecyclerView mRvBriefList;
    @BindView(R.id.tv_empty_view_confirm)
    TextView mTvEmptyViewConfirm;

    private PlayBriefListAdapter adapter;

    private BriefListListener listener;
    /**
     * Set by the two adapter callbacks: cleared when a song is selected and set again on a delete
     * click, so only removals that follow a delete click show the success toast.
     */
    private boolean deleteToastEnabled = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_brief_list;
    }

    @Override
    protected void loadData() {
        mRvBriefList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, a removed row disappears at once.
        mRvBriefList.setItemAnimator(null);
        adapter = new PlayBriefListAdapter();
        adapter.setListener(this);
        adapter.setHasStableIds(true);
        mRvBriefList.setAdapter(adapter);
        // Keys go to handleKeyEvent; returning false still lets the list handle them itself, such
        // as D-pad moves.
        mRvBriefList.setOnKeyListener((v, keyCode, event) -> {
            handleKeyEvent(event.getKeyCode(), event);
            return false;
        });
        observeDeleteEvents();

        // A null or empty list id falls back to the default title string.
        String title = TempListHolder.getInstance().getTempListId();
        mTvName.setText(TextUtils.isEmpty(title) ? getResources().getString(R.string.brief_list) : title);

        if (!TempListHolder.getInstance().isEmpty()) {
            adapter.addItems(TempListHolder.getInstance().getTempList(), true);
            
            // Posted so scrolling and focus happen after the list lays out the new items.
            mRvBriefList.post(() -> {
                RecyclerViewUtils.scrollToTopAndFocus(mRvBriefList);
            });
        }
        updateTotalNumber();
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
        notifyButtonReady();
    }

    @OnClick({R.id.tv_empty_view_confirm})
    public void onClick() {
        // With no listener set, the tracking log is skipped too.
        if (listener != null) {
            // 重新选歌按钮点击事件
            listener.onChooseClick();

            TrackLogger.getInstance().logCurrentPageButton("blkg_mp_go_choose_button", "button");
        }
    }

    private void observeDeleteEvents() {
        LiveEventBus.get().with("TempList.remove", ContentBean.class).observe(this, data -> {
            if (getActivity() == null || getActivity().isFinishing() || adapter == null || adapter.getItems() == null) {
                return;
            }
            // Checked before removeItem, while the item still has its index; with five rows,
            // removing index 4 moves focus to the last row's delete icon.
            if (adapter.getItems().indexOf(data) == adapter.getItemCount() - 1) {
                RecyclerViewUtils.focusLastItemChild(mRvBriefList, R.id.iv_delete);
            }
            adapter.removeItem(data);
            updateTotalNumber();

            if (deleteToastEnabled) {
                ToastUtil.getInstance().showToastResId(R.string.delete_song_success);
            }
        });
    }

    private void updateTotalNumber() {
        // With three items the count format gets 3; at zero the count is blanked, the empty view
        // shown and its confirm button focused.
        if (adapter != null && adapter.getItemCount() > 0) {
            mTvTotalNumber.setText(String.format(getResources().getString(R.string.format_a_total_of_number_first), adapter.getItemCount()));
            mClEmptyView.setVisibility(View.GONE);
        } else {
            mTvTotalNumber.setText("");
            mClEmptyView.setVisibility(View.VISIBLE);
            mTvEmptyViewConfirm.requestFocus();
        }
    }

    public void setListener(BriefListListener listener) {
        this.listener = listener;
    }

    /**
     * Only a song matching the playing one by code, ignoring case, is refused with a toast, and
     * only while playback is on; any other song goes to the listener.
     */
    @Override
    public void onSongClick(ContentBean content) {
        //检查是否是当前播放的歌曲
        if (GlobalPlayHelper.getInstance().isPlaying() && GlobalPlayHelper.getInstance().getCurrentContent() != null &&
                GlobalPlayHelper.getInstance().getCurrentContent().getCode().equalsIgnoreCase(content.getCode())) {
            ToastUtil.getInstance().showToastResId(R.string.song_is_playing);

        } else {
            deleteToastEnabled = false;

            if (listener != null) {
                //简短列表中点击歌曲播放
                listener.onSongSelected(content);
            }
        }
    }

    @Override
    public void onDeleteClick(ContentBean content) {
        deleteToastEnabled = true;
        // The adapter is not touched here; the row leaves the list only when a "TempList.remove"
        // event reaches observeDeleteEvents.
        TempListHolder.getInstance().removeFromTempList(content);
    }


    /**
     * Set by the caller through setListener; onChooseClick answers the empty view's button.
     */
    public interface BriefListListener {
        void onChooseClick();

        void onSongSelected(ContentBean content);
    }

}
