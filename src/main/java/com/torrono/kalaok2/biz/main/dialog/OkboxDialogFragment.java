/*
 * Shows a small dialog near the top left with a QR code and room number from UserSession, over a
 * remote background image or a skin drawable. When the dialog shows, it logs the button, forwards
 * to an optional show listener, starts listening for the room-join event and fills in the room
 * info and background. When it is dismissed it forwards to an optional dismiss listener and stops
 * listening. While shown, direction, back and escape keys close it and center or enter forces a
 * new QR code. newInstance puts the background URL into the arguments that onCreate reads back.
 */
package com.torrono.kalaok2.biz.main.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.CursorFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.AppContext;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class OkboxDialogFragment extends CursorFragment implements Dialog.OnKeyListener, Dialog.OnShowListener {

    @BindView(R.id.cl_bg)
    ConstraintLayout mClBg;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_room)
    TextView mTvRoom;
    @BindView(R.id.tv_refresh_qr_code)
    TextView mTvRefreshQrCode;

    /**
     * Null or empty means loadBackground uses the skin drawable instead of a remote image.
     */
    private String backgroundUrl;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            backgroundUrl = arguments.getString("mBackgroundUrl");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_main_okbox;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When getDialog() returns null, neither listener nor window size is set, so onShow and
        // onKey never run.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnShowListener(this);
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window gets a fixed size from dimension resources and sits at the top left,
            // px140 below the top.
            params.width = ResourceUtils.getDimensionPixelSize(R.dimen.px320);
            params.height = ResourceUtils.getDimensionPixelSize(R.dimen.px500);
            params.y = ResourceUtils.getDimensionPixelSize(R.dimen.px140);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            window.setAttributes(params);
        }
    }

    @Override
    protected int getThemeResId() {
        return R.style.Dialog_Main_Okbox;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_phone_qr_button", "button");
        if (showListener != null) {
            showListener.onShow(dialog);
        }
        // Room info is filled now and again each time the join event fires, so a join that
        // finishes while the dialog is open updates the QR code and room id.
        observeRoomJoin();
        refreshRoomInfo();
        loadBackground();
        keyHandled = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        unobserveRoomJoin();
    }

    private void observeRoomJoin() {
        // observeForever must be paired with the removeObserver in unobserveRoomJoin, which onDismiss
        // calls.
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class).observeForever(roomJoinObserver);
    }

    private void unobserveRoomJoin() {
        LiveEventBus.get().with("IM.CurrentUserJoinRoomSuccess", Boolean.class).removeObserver(roomJoinObserver);
    }

    /**
     * Kept in a field so the same instance goes to observeForever and to removeObserver; a new
     * lambda on each call could never be removed.
     */
    private Observer<Boolean> roomJoinObserver = value -> refreshRoomInfo();

    private void refreshRoomInfo() {
        // Draws the QR code into mIvQrCode at the px180 size and formats the room id into
        // R.string.room_id.
        UserSession.getInstance().showQrCode(mIvQrCode, ResourceUtils.getDimensionPixelSize(R.dimen.px180));
        mTvRoom.setText(String.format(getString(R.string.room_id), UserSession.getInstance().getRoomId()));
    }

    private void loadBackground() {
        // The remote image is used only when there is a URL and the default skin is active; any
        // other skin, or no URL, shows the skin's okbox drawable.
        if (!TextUtils.isEmpty(backgroundUrl) && SkinChecker.isDefaultSkin(AppContext.getContext())) {
            ImageLoader.getInstance().loadBackground(backgroundUrl, mClBg,
                    R.drawable.ic_main_dynamic_placeholder_rectangle, R.drawable.ic_main_skin_okbox_dialog_bg);
        } else {
            mClBg.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_okbox_dialog_bg));
        }
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    // Set when the dialog shows, so the key press that opened it is ignored until released
    private boolean keyHandled = false;

    @Override
    public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every non-down event, such as a key release, clears keyHandled and is consumed, so the
        // release of the key that opened the dialog goes no further.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            keyHandled = false;
            return true;
        }
        // While keyHandled is set, down events, including auto-repeats of the opening key, are
        // passed on unhandled. Example: center opens the dialog, its repeats are ignored, its
        // release clears the flag, and the next center press refreshes the QR code.
        if (keyHandled) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                TrackLogger.getInstance().logCurrentPageButton("blkg_phone_qr_refresh_button", "button");
                UserSession.getInstance().showQrCode(mIvQrCode, ResourceUtils.getDimensionPixelSize(R.dimen.px180), true);
                break;
            default:
                // Keys not listed return false so the dialog's default handling still sees them.
                return false;
        }
        return true;
    }

    public static OkboxDialogFragment newInstance(String backgroundUrl) {
        OkboxDialogFragment fragment = new OkboxDialogFragment();
        Bundle arguments = new Bundle();
        // Stored under the same key onCreate reads; arguments set here come back to onCreate when
        // the fragment is recreated.
        arguments.putString("mBackgroundUrl", backgroundUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Only one listener is kept; a later call replaces it, and it is called only if set before the
     * dialog is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Only one listener is kept; it must be set before the dialog shows for onShow to forward to
     * it.
     */
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }
}
