package com.torrono.kalaok2.biz.main.presenter;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.StartupManager;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.home.UnreadMessageManager;
import com.torrono.kalaok2.biz.main.widget.ShakeConstraintLayout;
import com.torrono.kalaok2.biz.mine.AccountSelectorActivity;
import com.torrono.kalaok2.biz.mine.wechat.WeChatLoginActivity;
import com.torrono.kalaok2.helper.AccountHelper;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.VendorChecker;
import com.torrono.kalaok2.im.ImHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.CheckInRequest;
import com.torrono.kalaok2.net.request.GetExpiredDateRequest;
import com.torrono.kalaok2.net.respone.CheckInBean;
import com.torrono.kalaok2.net.respone.GetExpiredDateResponse;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.net.respone.UserInfoBean;
import com.torrono.kalaok2.util.DateFormatUtil;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.kalaok2.widget.RoundImageView;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ItemPresenterMine extends BaseItemPresenter<MultiTypeAdapter.BinderViewHolder> {

    private boolean signedInToday = false;
    private Disposable wechatHintTimer;
    private Observer<Boolean> orderTypeObserver;
    private Observer<Boolean> userInfoObserver;

    public ItemPresenterMine(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean object) {
        bindModuleViews((Holder) holder, position, object);
    }

    @Override
    public void onBindPayloads(@NonNull MultiTypeAdapter.BinderViewHolder holder, int position, Object item, @NonNull List<Object> payloads) {
        bindPayloads((Holder) holder, position, item, payloads);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void onViewRecycled(@NonNull MultiTypeAdapter.BinderViewHolder holder) {
        recycleHolder((Holder) holder);
    }

    @NonNull
    public Holder inflateHolder(@NonNull ViewGroup parent) {
        Holder holder = new Holder(inflateView(R.layout.item_main_dynamic_mine, parent));

        // The hint is shown only when a holder is created, and only while the union id is unbound.
        if (!AccountHelper.getInstance(context).isUnionIdBound()) {
            showWechatHint(holder);
        }
        return holder;
    }

    private void showWechatHint(Holder holder) {
        // Only one auto-hide timer runs at a time. Later calls just reset the text and visibility.
        // The timer clears the field when it fires, so a later call can start a new one.
        if (wechatHintTimer == null) {
            wechatHintTimer = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        holder.tvBindingWechatHint.setVisibility(View.GONE);
                        wechatHintTimer = null;
                    });
        }

        // The count depends on the paid state and is passed as the format argument of the hint
        // string. It is recomputed on every call, so a change in order type shows up the next time
        // the hint is shown.
        int times = UserConfig.isPaidOrder() ? 666 : 999;
        holder.tvBindingWechatHint.setText(context.getString(R.string.str_wechat_login_pop, times));
        holder.tvBindingWechatHint.setVisibility(View.VISIBLE);
    }

    protected void bindModuleViews(Holder holder, int position, BaseModuleBean object) {
        Log.i(tag, "onBindHolder(Holder holder, int position, BaseModuleBean object) is invoked!");
        attachObservers(holder);
        int index = 0;

        GroupModuleBean moduleBean = (GroupModuleBean) object;
        ArrayList<MaterialBean> materials = ((GroupBean) moduleBean.getData())
                .getMaterials();

        bindCursorFocus(holder);
        bindTopViewIds(holder);
        bindVipStatus(holder);

        // Each slot takes the material at its own index, so the call order here must match the
        // order of the server's material list. If the list is short, getMaterial yields null for
        // the later slots, and their images are not loaded.
        bindUserInfo(holder, moduleBean, materials, index++);
        bindPointMall(holder, moduleBean, materials, index++);
        bindHaveSomeList(holder, moduleBean, materials, index++);
        bindHistoryVod(holder, moduleBean, materials, index++);
        bindMyCollection(holder, moduleBean, materials, index++);
        bindMyMessage(holder, moduleBean, materials, index++);
        bindHonorMetal(holder, moduleBean, materials, index++);
        bindPreferences(holder, moduleBean, materials, index++);
        bindSystemSetting(holder, moduleBean, materials, index++);
        bindHelpInfo(holder, moduleBean, materials, index++);
    }

    /**
     * The recycled holder stops receiving order-type and user-info events until it is bound again.
     */
    public void recycleHolder(Holder holder) {
        super.onViewRecycled(holder);
        detachObservers();
    }

    @Override
    public void onDestroy() {
        detachObservers();
    }

    protected void attachObservers(Holder holder) {
        // observeForever registrations are not tied to a lifecycle. Every rebind first removes the
        // previous pair, so one holder never ends up with duplicate observers that refresh it
        // twice.
        detachObservers();
        orderTypeObserver = v -> {
            bindVipStatus(holder);
        };
        LiveEventBus.get().with("UserInfo.OrderTypeChanged", Boolean.class).observeForever(orderTypeObserver);
        userInfoObserver = v -> {
            fetchUserInfo(holder);
            if (!ImHelper.isInRoom()) {
                ImHelper.retryConnect();
            }
        };
        LiveEventBus.get().with("UserInfo.USER_INFO_CHANGED", Boolean.class).observeForever(userInfoObserver);
    }

    protected void detachObservers() {
        // attachObservers always sets both observers together, so checking one of them is enough
        // to clear both.
        if (orderTypeObserver != null) {
            LiveEventBus.get().with("UserInfo.OrderTypeChanged", Boolean.class).removeObserver(orderTypeObserver);
            orderTypeObserver = null;
            LiveEventBus.get().with("UserInfo.USER_INFO_CHANGED", Boolean.class).removeObserver(userInfoObserver);
            userInfoObserver = null;
        }
    }

    /**
     * Returns null when the server sent fewer materials than there are slots.
     */
    private MaterialBean getMaterial(ArrayList<MaterialBean> materials, int index) {
        return index < materials.size() ? materials.get(index) : null;
    }

    /**
     * A missing material opens its tile's page with an empty path.
     */
    private static String pathOf(MaterialBean material) {
        return material == null ? "" : material.getPath();
    }

    public void bindPayloads(@NonNull Holder holder, int position, Object item, @NonNull List<Object> payloads) {
        super.onBindPayloads(holder, position, item, payloads);
        Log.i(tag, "onBindViewHolder(@NonNull Holder holder, int position, Object item, @NonNull List<Object> payloads) is invoked!");
        // The unread-count payload takes precedence. If both payloads arrive in one batch, only
        // the unread badge refreshes and user info is not fetched.
        if (payloads.contains("ItemPresenterMine.unreadMessageCountChanged")) {
            refreshUnreadMessage(holder);
        } else if (payloads.contains("ItemPresenterMine.fetchUserInfo")) {
            fetchUserInfo(holder);
        }
    }

    /**
     * All tiles share one cursor skin, scale and container. clMyMessage is a
     * CursorConstraintLayout, not a RoundImageView, so it is set up outside the loop.
     */
    private void bindCursorFocus(Holder holder) {
        RoundImageView[] views = {holder.ivPointMall,
                holder.ivHaveSomeList, holder.ivHistoryVod,
                holder.ivMyCollection, holder.ivHonorMetal, holder.ivPreferencesManagement,
                holder.ivSystemSetting, holder.ivHelpInfo};

        for (RoundImageView roundImageView : views) {
            roundImageView.setCursorClass(CommonCursorSkin.class);
            roundImageView.setScale(1.04F);
            roundImageView.setCursorContainerId(R.id.fl_cursor_container);
            roundImageView.setOnFocusChangeListener(cursor);
        }

        holder.clMyMessage.setCursorClass(CommonCursorSkin.class);
        holder.clMyMessage.setScale(1.04F);
        holder.clMyMessage.setCursorContainerId(R.id.fl_cursor_container);
        holder.clMyMessage.setOnFocusChangeListener(cursor);
    }

    /**
     * Records which child ids sit on each edge of the root layout. One id can be on two edges:
     * iv_help_info is on the right and bottom, and btn_wechat is on the left and bottom.
     */
    private void bindTopViewIds(Holder holder) {
        holder.clFragmentRoot.updateRightViewIds(
                Arrays.asList(R.id.iv_have_some_list, R.id.iv_history_vod, R.id.iv_my_collection, R.id.iv_help_info));
        holder.clFragmentRoot.updateLeftViewIds(Collections.singletonList(R.id.btn_wechat));
        holder.clFragmentRoot.updateBottomViewIds(
                Arrays.asList(R.id.btn_wechat, R.id.btn_sign_in, R.id.cl_my_message, R.id.iv_honor_metal, R.id.iv_preferences_management,
                        R.id.iv_system_setting, R.id.iv_help_info));
    }

    private void bindUserInfo(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        Log.i(tag, "onBindUserInfoChildModule() is invoked!");
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImage(material, holder.clUserInfo);

        holder.tvAccount.setText(UserConfig.getUserId());
        holder.ivAvatarCursor.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_head_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_integral_picture_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_integral_picture_column", "column", pathOf(material));
        });

        holder.tvSignIn.setOnClickListener(v -> {
            // Once today's sign-in is known, the toast replaces the request, so the server is not
            // asked again.
            if (signedInToday) {
                ToastUtil.getInstance().showToastResId(R.string.honey_you_signed_in_today);
            } else {
                TrackLogger.getInstance().logCurrentPageButton("blkg_my_signin_button", "button");
                signIn(holder);
            }
        });
        holder.btnWechat.setOnClickListener(v -> {
            // There are three paths. The upgraded build logs out or picks an account, vendor group
            // 1 shows a web hint while unbound, and every other case opens WeChat login.
            if (BaseConfig.isTaitanUpgraded()) {
                if (AccountHelper.getInstance(context).isUnionIdBound()) {
                    AccountHelper.getInstance(context).clearAccount();
                    // The account is cleared before a new user id is requested. An empty id stops
                    // there with a toast, and no change event is posted.
                    StartupManager.getInstance().requestUserId(v2 -> {
                        UserConfig.setUserId2(v2);
                        if (!TextUtils.isEmpty(v2)) {
                            // This event reaches userInfoObserver, which fetches user info again
                            // and reconnects IM if no room is joined.
                            LiveEventBus.get().with("UserInfo.USER_INFO_CHANGED").post(true);
                            StartupManager.getInstance().startAuth2(true);
                        } else {
                            ToastUtil.getInstance().showToast("获取用户ID失败，请退出重试！");
                        }
                    });
                } else {
                    AccountSelectorActivity.start(context, 0);
                }
            } else {
                if (VendorChecker.isVendorInGroup(1)) {
                    if (!AccountHelper.getInstance(context).isUnionIdBound()) {
                        String wxHintUrl = SystemSetHelper.getSetting("wechat_login_url");
                        WebViewActivity.start(context, wxHintUrl);
                    } else {
                        WeChatLoginActivity.start(context, 0);
                    }
                } else {
                    WeChatLoginActivity.start(context, 0);
                }
            }
        });

        holder.btnWechat.setOnFocusChangeListener((v, hasFocus) -> {
            // Any focus change on the account button cancels the pending auto-hide. From then on,
            // the hint follows focus and binding state instead of the timer.
            if (wechatHintTimer != null) {
                wechatHintTimer.dispose();
                wechatHintTimer = null;
            }
            int times = UserConfig.isPaidOrder() ? 666 : 999;
            if (BaseConfig.isTaitanUpgraded()) {
                holder.tvBindingWechatHint.setText(context.getString(R.string.str_login_pop, times));
            } else {
                holder.tvBindingWechatHint.setText(context.getString(R.string.str_wechat_login_pop, times));
            }
            holder.tvBindingWechatHint.setVisibility(
                    hasFocus && !AccountHelper.getInstance(context).isUnionIdBound() ? View.VISIBLE : View.GONE);
        });
        fetchUserInfo(holder);
    }

    /**
     * Called on bind, on each order-type event and after each user-info fetch.
     */
    private void bindVipStatus(Holder holder) {
        holder.viewVipStatus.setBackgroundResource(UserConfig.isPaidOrder() ? R.drawable.ic_main_mine_vip_on : R.drawable.ic_main_mine_vip_off);
    }

    private void bindPointMall(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivPointMall);

        holder.ivPointMall.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_integral_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_integral_skin_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_integral_skin_column", "column", pathOf(material));
        });
    }

    private void bindHaveSomeList(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivHaveSomeList);

        holder.ivHaveSomeList.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_point_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_point_list_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_point_list_column", "column", pathOf(material));
        });
    }

    private void bindHistoryVod(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivHistoryVod);

        holder.ivHistoryVod.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_history_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_play_history_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_play_history_column", "column", pathOf(material));
        });
    }

    private void bindMyCollection(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivMyCollection);

        holder.ivMyCollection.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_collect_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_collect_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_collect_column", "column", pathOf(material));
        });
    }

    private void bindMyMessage(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivMyMessage);

        holder.clMyMessage.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_news_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_news_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_news_column", "column", pathOf(material));
        });
        refreshUnreadMessage(holder);
    }

    private void refreshUnreadMessage(@NonNull Holder holder) {
        int unread = UnreadMessageManager.getInstance().getUnreadCount();
        holder.tvUnreadMsg.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnreadMsg.setText(String.valueOf(unread));
    }

    private void bindHonorMetal(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivHonorMetal);

        holder.ivHonorMetal.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_honor_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_honor_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_honor_column", "column", pathOf(material));
        });
    }

    private void bindPreferences(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivPreferencesManagement);

        holder.ivPreferencesManagement.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_tag_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_tag_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_tag_column", "column", pathOf(material));
        });
    }

    private void bindSystemSetting(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivSystemSetting);

        holder.ivSystemSetting.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_set_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_set_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_set_column", "column", pathOf(material));
        });
    }

    private void bindHelpInfo(Holder holder, GroupModuleBean moduleBean, ArrayList<MaterialBean> materials, int index) {
        final MaterialBean material = getMaterial(materials, index);
        loadMaterialImageView(material, holder.ivHelpInfo);

        holder.ivHelpInfo.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_my_help_button", "button");
            TrackLogger.logMetadataBrowse(moduleBean.getScreenIndex(), moduleBean.getBrowseCode(), 0, "blkg_my_help_column", index,
                    "column");
            PageRouter.routeToPage(context, "blkg_my_help_column", "column", pathOf(material));
        });
    }

    private void signIn(Holder holder) {
        CheckInRequest request = new CheckInRequest();
        request.setUserId(UserConfig.getUserId());
        request.setCode("40001");
        request.setIntegralStrategyCode("FS4hfMZg");

        ApiClient.newPostRequest("blkg/user/add-sign").addObject(request)
                .enqueue(new ApiCallback<CheckInBean>() {
                    @SuppressLint("DefaultLocale")
                    @Override
                    protected void onApiSuccess(CheckInBean data) {
                        handleCheckIn((CheckInBean) data);
                    }

                    @SuppressLint("DefaultLocale")
                    protected void handleCheckIn(CheckInBean checkInBean) {
                        int point = checkInBean.getIntegral();
                        ToastUtil.getInstance().showToast(String.format("签到成功，本次签到获得%d音符！", point));
                        fetchUserInfo(holder);
                        TrackLogger.getInstance().logCurrentPageButton("blkg_sign_in_button", "button");
                    }

                    @Override
                    protected void onError(int retCode, String retMsg) {
                        // Any error code other than 21101 resets signedInToday to false. The next
                        // click then sends the sign-in request again instead of showing the
                        // already-signed toast.
                        super.onError(retCode, retMsg);
                        // 21101: the user has already signed in today
                        signedInToday = SIGNED_IN_CODE == retCode;
                        // Fetch again even after a failure so the sign-in label and points reflect
                        // the server.
                        fetchUserInfo(holder);
                    }

                    @Override
                    public boolean onCheckData(ApiResponse response) {
                        // A null response, a nonzero code or null data goes to onError, so the
                        // success handler can cast data without a null check.
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            onError(response);
                            return false;
                        }
                        return true;
                    }
                });
    }

    private void fetchUserInfo(Holder holder) {
        Log.i(tag, "onFetchUserInfo() is invoked!");
        // The label is chosen from local state before the request, so it is correct even if the
        // request fails. Bound plus upgraded gives logout, bound alone gives switch account,
        // unbound plus upgraded gives account login, and anything else gives WeChat login.
        int stringId = R.string.str_wechat_login;
        if (AccountHelper.getInstance(context).isUnionIdBound()) {
            stringId = BaseConfig.isTaitanUpgraded() ? R.string.str_logout_account : R.string.str_switch_account;
        } else if (BaseConfig.isTaitanUpgraded()) {
            stringId = R.string.str_account_login;
        }
        holder.btnWechat.setText(stringId);
        ApiClient.newPostRequest("blkg/user/get-user-info").addParam("appCode",
                BaseConfig.appKey).addParam("userId", UserConfig.getUserId()).addParam("signCode", "40001").enqueue(new ApiCallback<UserInfoBean>() {

            @SuppressLint("DefaultLocale")
            @Override
            protected void onApiSuccess(UserInfoBean data) {
                handleUserInfo((UserInfoBean) data);
            }

            @SuppressLint("DefaultLocale")
            protected void handleUserInfo(UserInfoBean userInfoBean) {
                holder.tvAccount.setText(UserConfig.getUserId());

                // The server flag overwrites the local one, including a value set by a failed
                // sign-in.
                signedInToday = userInfoBean.isSignCheck();
                holder.tvSignIn.setText(signedInToday ? R.string.already_checked_in : R.string.check_in_everyday);
                holder.tvPoint.setText(formatPoints(userInfoBean.getIntegralValue()));
                holder.tvHonor.setText(String.format("%d荣誉", userInfoBean.getHonorValue()));
                holder.tvHonorName.setText(AccountHelper.getInstance(context).isUnionIdBound() ?
                        AccountHelper.getInstance(context).getWxNickname() : userInfoBean.getHonorName());
                holder.tvUnreadMsg.setText(String.valueOf(userInfoBean.getUnReadMessageCount()));
                // An unread count of zero uses INVISIBLE here, which keeps the badge's layout
                // space. refreshUnreadMessage uses GONE for the same case.
                holder.tvUnreadMsg.setVisibility(userInfoBean.getUnReadMessageCount() > 0 ? View.VISIBLE : View.INVISIBLE);

                SkinHelper.saveSkinJson(userInfoBean.getSkin());

                ImageLoader.getInstance().loadWithBlur(context, userInfoBean.getHeadUrl(), holder.ivAvatar, R.drawable.ic_main_mine_default_avatar);
                // The resolved avatar URL is kept in preferences so that it outlasts this view.
                PrefsUtils.putString("sp_blkg", "userAvatar", ImageLoader.resolveUrl(userInfoBean.getHeadUrl()));

                // show honor frame
                ImageLoader.getInstance().loadImage(
                        TextUtils.isEmpty(userInfoBean.getHonorImg()) ? userInfoBean.getFrame()
                                : BaseConfig.cdnUrl + JsonHelper.optJsonString(userInfoBean.getHonorImg(), "img1")
                        , holder.ivFrame);

                // hide the binding hint once WeChat is bound
                if (AccountHelper.getInstance(context).isUnionIdBound()) {
                    holder.tvBindingWechatHint.setVisibility(View.GONE);
                }
                bindVipStatus(holder);

                // The honor popup is requested after every successful fetch, not only the first
                // one.
                HonorShowActivity.showLatestHonorPopup(context);
            }

            @SuppressLint("DefaultLocale")
            @Override
            protected void onError(int retCode, String retMsg) {
                super.onError(retCode, retMsg);

                // On failure, the sign label keeps the last known flag, and points and honor show
                // zero.
                holder.tvSignIn.setText(signedInToday ? R.string.already_checked_in : R.string.check_in_everyday);
                holder.tvPoint.setText(formatPoints(0));
                holder.tvHonor.setText(String.format("%d荣誉", 0));
            }

            @Override
            public boolean onCheckData(ApiResponse response) {
                if (response == null || response.getCode() != 0 || response.getData() == null) {
                    onError(response);
                    return false;
                }
                return true;
            }
        });

        //  更新用户有效截止日期
        if (UserConfig.isPaidOrder()) {
            // The holder is passed weakly so the pending request does not keep it alive. The date
            // view stays hidden until a response carries a date.
            fetchExpiredDate(new WeakReference<>(holder));
            holder.orderDateTv.setVisibility(View.GONE);
        } else {
            holder.orderDateTv.setVisibility(View.VISIBLE);
            holder.orderDateTv.setText(ResourceUtils.getString(R.string.str_mine_order_free));
        }
    }

    /**
     * 获取用户有效截止日
     */
    private void fetchExpiredDate(WeakReference<Holder> weakHolder) {
        GetExpiredDateRequest request = new GetExpiredDateRequest();
        request.setUserId(UserConfig.getUserId());
        request.setChannelCode(BaseConfig.channel);
        request.setProductId(BaseConfig.appCode);

        // useUrl points only this request at the trade host chosen here, instead of the host used
        // by the other requests in this class.
        String url = BaseConfig.isUseAltUrls() ? BaseConfig.altTradeUrl
                : BaseConfig.tradeUrl;

        ApiClient.newPostRequest("united/order/auth/more")
                .useUrl(url)
                .addObject(request)
                .enqueue(new Callback<GetExpiredDateResponse>() {

                    @Override
                    public void onSuccess(GetExpiredDateResponse payload) {
                        handleExpiredDate((GetExpiredDateResponse) payload);
                    }

                    @Override
                    public void onError(GetExpiredDateResponse object) {
                        // On error, refreshExpiredDate is never called, so the date view keeps the
                        // hidden state set before the request.
                        handleExpiredError((GetExpiredDateResponse) object);
                    }

                    public void handleExpiredDate(GetExpiredDateResponse response) {
                        // A missing response or missing date hides the date view rather than
                        // showing an empty date.
                        if (response != null && response.getExpiredDate() != null) {
                            long times = DateFormatUtil.parseTime(response.getExpiredDate());
                            String date = DateFormatUtil.formatDate(times);
                            refreshExpiredDate(weakHolder.get(), true, date);
                        } else {
                            refreshExpiredDate(weakHolder.get(), false, "");
                        }
                    }

                    public void handleExpiredError(GetExpiredDateResponse response) {
                        super.onError(response);
                    }
                });
    }

    private void refreshExpiredDate(Holder holder, boolean isVip, String date) {
        LogUtil.logInfo(tag, "refreshUserExpiredDate()");
        if (holder == null) {
            return;
        }
        // The paid state is checked again on arrival because it may have changed while the request
        // was in flight. If it is no longer paid, the view is left as fetchUserInfo set it.
        if (UserConfig.isPaidOrder()) {
            if (isVip) {
                holder.orderDateTv.setVisibility(View.VISIBLE);
                String str = ResourceUtils.getFormattedString(R.string.str_mine_order_month, date);
                holder.orderDateTv.setText(str);
            } else {
                holder.orderDateTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts below 100000 are shown exactly, for example 99999 becomes "99999音符". Larger counts
     * are shown in units of 10000, rounded half up on the remainder. So 123456 becomes "12W+音符",
     * and 125000 becomes "13W+音符" because 125000 % 10000 = 5000 rounds up.
     */
    @SuppressLint("DefaultLocale")
    private String formatPoints(int nPoints) {
        String strPoints;
        if (nPoints < 100000) {
            strPoints = String.format("%d音符", nPoints);
        } else {
            int nPointsWan = nPoints / 10000;
            if (nPoints % 10000 >= 5000) {
                strPoints = String.format("%dW+音符", nPointsWan + 1);
            } else {
                strPoints = String.format("%dW+音符", nPointsWan);
            }
        }
        return strPoints;
    }

    /**
     * A null material skips loading, so a recycled view keeps whatever image it last had. The
     * user-info panel is a layout, so its image goes into the background.
     */
    private <T extends View> void loadMaterialImage(MaterialBean material, T target) {
        if (material != null) {
            ImageLoader.getInstance().loadBackground(material.getImageUrlByIndex(0),
                    target, R.drawable.ic_main_dynamic_placeholder_rectangle);
        }
    }

    private void loadMaterialImageView(MaterialBean material, ImageView target) {
        if (material != null) {
            ImageLoader.getInstance().loadImage(material.getImageUrlByIndex(0),
                    target, R.drawable.ic_main_dynamic_placeholder_rectangle);
        }
    }

    /**
     * All fields are bound in the constructor from item_main_dynamic_mine. Every id must exist in
     * that layout.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        @BindView(R.id.cl_fragment_root)
        ShakeConstraintLayout clFragmentRoot;
        @BindView(R.id.iv_frame)
        ImageView ivFrame;
        @BindView(R.id.iv_avatar_cursor)
        ImageView ivAvatarCursor;
        @BindView(R.id.iv_point)
        ImageView ivPoint;
        @BindView(R.id.iv_honor)
        ImageView ivHonor;
        @BindView(R.id.tv_honor_name)
        TextView tvHonorName;
        @BindView(R.id.tv_account)
        TextView tvAccount;
        @BindView(R.id.tv_point)
        TextView tvPoint;
        @BindView(R.id.tv_honor)
        TextView tvHonor;
        @BindView(R.id.hint_binding_wechat)
        TextView tvBindingWechatHint;
        @BindView(R.id.btn_wechat)
        TextView btnWechat;
        @BindView(R.id.btn_sign_in)
        TextView tvSignIn;
        @BindView(R.id.view_vip_status)
        View viewVipStatus;
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.orderDateTv)
        TextView orderDateTv;
        @BindView(R.id.cl_user_info)
        ConstraintLayout clUserInfo;
        @BindView(R.id.iv_point_mall)
        RoundImageView ivPointMall;
        @BindView(R.id.iv_have_some_list)
        RoundImageView ivHaveSomeList;
        @BindView(R.id.iv_history_vod)
        RoundImageView ivHistoryVod;
        @BindView(R.id.iv_my_collection)
        RoundImageView ivMyCollection;
        @BindView(R.id.iv_my_message)
        RoundImageView ivMyMessage;
        @BindView(R.id.tv_unread_msg)
        TextView tvUnreadMsg;
        @BindView(R.id.cl_my_message)
        CursorConstraintLayout clMyMessage;
        @BindView(R.id.iv_honor_metal)
        RoundImageView ivHonorMetal;
        @BindView(R.id.iv_preferences_management)
        RoundImageView ivPreferencesManagement;
        @BindView(R.id.iv_system_setting)
        RoundImageView ivSystemSetting;
        @BindView(R.id.iv_help_info)
        RoundImageView ivHelpInfo;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
