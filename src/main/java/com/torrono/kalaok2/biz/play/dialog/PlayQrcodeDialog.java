/*
 * Shows the room number and the room QR code, which UserSession draws into the image view at
 * px205. The code is loaded in onShow, forced on a refresh click, and reloaded without forcing
 * whenever the room-join event arrives while the dialog is showing. The event observer is
 * registered in onShow and removed in onDismiss, so those two must stay paired.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.tv.lib.utils.display.ResourceUtils;

/**
 * 显示房间号与二维码的弹窗, 用户加入房间成功后重新加载二维码
 */
public class PlayQrcodeDialog extends BasePlayDialog {

    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_room)
    TextView mTvRoom;
    @BindView(R.id.tv_pinyin_and_so)
    TextView mTvPinyinAndSo;
    @BindView(R.id.tv_refresh)
    TextView mTvRefresh;

    private OnQrcodeListener listener;

    /**
     * Ignores the event value, so true and false both reload without forcing. It is one stored
     * instance so removeObserver can match it.
     */
    private Observer<Boolean> roomJoinObserver = joined -> loadQrCode(false);

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_qrcode;
    }

    @Override
    protected void loadData() {
        // Fills the R.string.room_id template with the session's room id. This is set once at load
        // and not refreshed on a room join.
        mTvRoom.setText(String.format(getString(R.string.room_id), UserSession.getInstance().getRoomId()));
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
        observeRoomJoin();
        loadQrCode(false);
        mTvPinyinAndSo.requestFocus();
        notifyButtonReady();
    }

    @OnClick({R.id.tv_pinyin_and_so, R.id.tv_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pinyin_and_so:
                if (listener != null) {
                    listener.onPinyinAndSoClick();
                }
                break;
            case R.id.tv_refresh:
                // Refresh passes true to force a new code; every other load passes false.
                loadQrCode(true);
                break;
        }
    }

    private void loadQrCode(boolean forceRefresh) {
        UserSession.getInstance().showQrCode(mIvQrCode, ResourceUtils.getDimensionPixelSize2(R.dimen.px205), forceRefresh);
    }

    private void observeRoomJoin() {
        // observeForever is not tied to a lifecycle, so the observer keeps receiving events until
        // unobserveRoomJoin runs in onDismiss.
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class).observeForever(roomJoinObserver);
    }

    private void unobserveRoomJoin() {
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class).removeObserver(roomJoinObserver);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        unobserveRoomJoin();
    }

    public void setListener(OnQrcodeListener listener) {
        this.listener = listener;
    }

    public interface OnQrcodeListener {

        void onPinyinAndSoClick();

    }
}
