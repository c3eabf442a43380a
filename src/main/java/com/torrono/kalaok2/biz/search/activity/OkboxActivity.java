/*
 * Runs a room QR-code screen. loadData registers a join-room event listener, fills the room label
 * from UserSession, draws the QR code without forcing it, and requests page settings whose first
 * image becomes the screen background. The QR code is drawn again, without forcing, on each
 * join-room event. Pressing the D-pad center key logs a button event and forces a redraw. The page
 * request's subscription id is added to the inherited subscriptionIds list.
 */
package com.torrono.kalaok2.biz.search.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.net.respone.PageDetailBean;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;

import java.util.ArrayList;

public class OkboxActivity extends BaseActivity {

    /**
     * Set by OkboxActivity_ViewBinding from R.id.iv_qr_code and set back to null on unbind, so the
     * field is only valid between the two.
     */
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_room)
    TextView mTvRoom;
    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;

    /**
     * Same code as the "code" parameter in loadPageDetails, so page tracking and page
     * configuration refer to one page.
     */
    @Override
    public String getPageCode() {
        return "blkg_qr_column";
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_okbox;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void loadData() {
        // The observer is registered before the first QR draw and is tied to this activity as its
        // lifecycle owner, so join events are only handled while the screen is alive.
        observeUserJoinRoom();
        // The room_id string is used as a format pattern, so it needs a placeholder for the id
        // that UserSession returns.
        mTvRoom.setText(String.format(getString(R.string.room_id), UserSession.getInstance().getRoomId()));
        // Passes false here; only the center-key path in onKeyDown passes true.
        refreshQrCode(false);
        loadPageDetails();
    }

    private void loadPageDetails() {
        // The "code" value matches getPageCode, and showExtra is sent as false; the id returned by
        // enqueue is kept in subscriptionIds.
        subscriptionIds.add(ApiClient.newPostRequest("gsg/page/details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", "blkg_qr_column")
                .addParam("showExtra", false)
                .enqueue(new ApiCallback<PageDetailBean>() {
                    @Override
                    protected void onApiSuccess(PageDetailBean pageDetailBean) {
                        handlePageDetail(pageDetailBean);
                    }

                    // Only the first group and its first material are used; a null or empty list
                    // at either level leaves the background as it is. The material's image field
                    // is read as JSON, and its "img0" entry gives the URL, with
                    // ic_main_skin_default_bg passed as the default.
                    protected void handlePageDetail(PageDetailBean pageDetailBean) {
                        ArrayList<GroupBean> groups = pageDetailBean.getGroups();
                        if (groups != null && groups.size() > 0) {
                            GroupBean groupBean = groups.get(0);
                            if (groupBean.getMaterials() != null && groupBean.getMaterials().size() > 0) {
                                MaterialBean materialBean = groupBean.getMaterials().get(0);
                                ImageLoader.getInstance().loadBackground(
                                        JsonHelper.optJsonString(materialBean.getImageUrl(), "img0"),
                                        mClRoot, R.drawable.ic_main_skin_default_bg
                                );
                            }
                        }
                    }

                    @Override
                    public boolean onCheckData(ApiResponse<PageDetailBean> apiResponse) {
                        // A response counts as usable only when it is non-null, has code 0 and
                        // carries data; anything else is handed to onError, which may receive
                        // null, and false is returned.
                        if (apiResponse != null && apiResponse.getCode() == 0 && apiResponse.getData() != null) {
                            return true;
                        } else {
                            onError(apiResponse);
                        }
                        return false;
                    }

                }));
    }

    private void observeUserJoinRoom() {
        LiveEventBus.get()
                .with("IM.CurrentUserJoinRoomSuccess", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(@Nullable Boolean aBoolean) {
                        handleUserJoined(aBoolean);
                    }

                    // The Boolean payload is ignored, so any post of the event, whether true,
                    // false or null, causes a non-forced redraw.
                    public void handleUserJoined(@Nullable Boolean aBoolean) {
                        refreshQrCode(false);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // This is the only key handled here: the click is logged first, then a forced QR
            // redraw follows.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                TrackLogger.getInstance().logCurrentPageButton("blkg_qr_refresh_button", "button");
                refreshQrCode(true);
                break;
        }
        // super is called for every key, including the center key, so the base class still sees
        // it.
        return super.onKeyDown(keyCode, event);
    }

    private void refreshQrCode(boolean forceRefresh) {
        // The QR code size comes from the px270 dimension and is passed to UserSession in pixels.
        UserSession.getInstance().showQrCode(mIvQrCode, ResourceUtils.getDimensionPixelSize2(R.dimen.px270), forceRefresh);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OkboxActivity.class);
        context.startActivity(intent);
    }

}
