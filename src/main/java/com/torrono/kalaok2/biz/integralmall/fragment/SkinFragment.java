/*
 * Lists the skins a user can buy with points in a three-column TV grid, and handles clicks that
 * exchange, wear, switch or take off a skin. Each click takes one of three paths: items used at
 * launch, items already owned, and items still to be bought. Theme skins are loaded through
 * SkinLoader, or through a loading dialog, before a server call marks them worn; plain skins only
 * change the host background. Success callbacks change item statuses in goodsList, redraw the
 * adapter and save the worn skin's image data through SkinHelper. The host must be a
 * ScoreShopActivity, which shows the score and the background.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.integralmall.callback.Callback2;
import com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity;
import com.torrono.kalaok2.biz.integralmall.adapter.SkinAdapter;
import com.torrono.kalaok2.biz.integralmall.dialog.LoadThemeDialog;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.DressGoodsRequest;
import com.torrono.kalaok2.net.request.ExchangeGoodsRequest;
import com.torrono.kalaok2.net.request.GetUserScoreGoodsRequest;
import com.torrono.kalaok2.net.respone.ExchangeGoodsBean;
import com.torrono.kalaok2.net.respone.ScoreGoodsBean;
import com.torrono.kalaok2.net.respone.UnreadMessageCountBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.ThemeLoadListener;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.skinlibrary.loader.ThemeBean;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.focus.FocusInterceptor;
import com.torrono.tv.lib.recyclerview.manager.TvGridLayoutManager;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinFragment extends BaseTvFragment {

    /**
     * Set in onAttach from the host; its onDone is called when focus moves up past the top edge of
     * the grid.
     */
    public Callback2 listener;
    @BindView(R.id.rv_skin)
    TvRecyclerView mRvSkin;
    /**
     * The list handed to the adapter; the dress and reset callbacks change the status of its items
     * in place.
     */
    private ArrayList<ScoreGoodsBean> goodsList = new ArrayList<>();
    private SkinAdapter adapter;
    /**
     * Latest point balance from the server. It stays 0 until the first refresh answers, so until
     * then every item with a positive cost is refused.
     */
    private int userScore = 0;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime = 0L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement Callback2, or this cast throws at attach. Other methods
        // also cast the host to ScoreShopActivity.
        listener = (Callback2) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    public String getPageCode() {
        return "";
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a balance changed elsewhere is known before the next
        // exchange check.
        refreshUserIntegral();
    }

    @Override
    public void loadData() {
        // The adapter is created in initRecyclerView, so that call must run before initListeners
        // attaches the item click listener. The goods request is asynchronous and fills the
        // adapter later.
        initRecyclerView();
        startLoad();
        initListeners();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void initRecyclerView() {
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(getActivity(), 3);
        layoutManager.setAlignMode("item_top");
        mRvSkin.setLayoutManager(layoutManager);
        adapter = new SkinAdapter(getActivity());
        // With no item animator, notifyDataSetChanged after a status change redraws tiles without
        // change animations.
        mRvSkin.setItemAnimator(null);
        adapter.setHasStableIds(true);
        mRvSkin.setAdapter(adapter);
    }

    private void startLoad() {
        requestSkinGoods();
    }

    private void requestSkinGoods() {
        GetUserScoreGoodsRequest request = new GetUserScoreGoodsRequest();
        // Only goods in category blkg_skin for the current user are requested.
        request.setCategoryCode("blkg_skin");
        request.setUserId(UserConfig.getUserId());
        requestIds.add(ApiClient.newPostRequest("blkg/gift/list-user-gift-by-category")
                .addObject(request)
                .enqueue(new ApiCallback<List<ScoreGoodsBean>>() {
                    protected void onGoodsLoaded(List<ScoreGoodsBean> data) {
                        // A null or empty result leaves the previous list and adapter untouched,
                        // so a reload never blanks a grid that already has items.
                        if (data != null && data.size() > 0) {
                            goodsList.clear();
                            goodsList.addAll(data);
                            adapter.setItems(true, goodsList);
                        }
                    }

                    @Override
                    protected void onApiSuccess(List<ScoreGoodsBean> result) {
                        onGoodsLoaded(result);
                    }

                    @Override
                    protected void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        // On failure the grid keeps what it had and only a toast is shown.
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    private void initListeners() {
        mRvSkin.setOnEdgeHandleListener(new FocusInterceptor() {
            @Override
            public boolean onFocusLeft(TvRecyclerView parent, View focused, boolean isMaxRole) {
                return false;
            }

            @Override
            public boolean onFocusRight(TvRecyclerView parent, View focused, boolean isMaxRole) {
                return false;
            }

            // Up at the grid's edge is consumed and passed to the host through listener.onDone;
            // the other edges return false and are left to default handling.
            @Override
            public boolean onFocusUp(TvRecyclerView parent, View focused, boolean isMaxRole) {
                listener.onDone();
                return true;
            }

            @Override
            public boolean onFocusDown(TvRecyclerView parent, View focused, boolean isMaxRole) {
                return false;
            }
        });
        adapter.setOnItemClickListener(position -> {
            // 防重复点击
            long nowTime = System.currentTimeMillis();
            // Clicks less than 1500 ms after the last accepted one are dropped, and a dropped
            // click does not move lastClickTime. E.g. after a click accepted at t=10000, a click
            // at 11200 is ignored and one at 11600 is taken.
            if (nowTime - lastClickTime < 1500) {
                return;
            }
            lastClickTime = nowTime;

            ScoreGoodsBean item = adapter.getItem(position);
            // themeCode is the code of the skin JSON saved through SkinChecker; it stays empty if
            // that JSON is malformed or parses to null.
            String skinJson = SkinChecker.getCurrentSkinJson(getContext());
            String themeCode = "";
            try {
                ThemeBean themeBean = JsonUtils.getGson().fromJson(skinJson, ThemeBean.class);
                if (themeBean != null) {
                    themeCode = themeBean.getThemeCode();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Launch-time items are checked before ownership, so they never reach the exchange
            // path.
            if (item.getGift().isUseInLaunching()) {
                handleLaunchingClick(item, themeCode);
            } else if (item.isHasExchange()) {
                handleItemClick(item, themeCode);
            } else {
                // Price by discountType: "yes" and "first" use discountPrice parsed as an integer,
                // while "no" and any other value use integral. E.g. type "first", discountPrice
                // "80" and integral 100 cost 80 points, and a user with 60 points gets the
                // not-enough-points toast. A non-numeric discountPrice makes Integer.valueOf
                // throw.
                int goodsNeedIntegral = "yes".equals(item.getGift().getDiscountType()) ? Integer.valueOf(item.getGift().getDiscountPrice()) : ("no".equals(item.getGift().getDiscountType()) ? item.getGift().getIntegral() : ("first".equals(item.getGift().getDiscountType()) ? Integer.valueOf(item.getGift().getDiscountPrice()) : item.getGift().getIntegral()));
                if (userScore < goodsNeedIntegral) {
                    ToastUtil.getInstance().showToastResId(R.string.no_score_to_exchange);
                } else {
                    // 兑换
                    TrackLogger.getInstance().logCurrentPageButton("blkg_skin_obtain_button@" + item.getGift().getCode(), "button");
                    // The check uses the last fetched userScore, not a fresh balance, and the
                    // exchange starts without any confirmation.
                    exchangeGoods(item);
                }
            }
        });
    }

    private void handleItemClick(ScoreGoodsBean item, String themeCode) {
        // A worn theme that matches the current skin is taken off; a worn theme that doesn't match
        // is loaded again; a worn non-theme item is taken off. An unworn item is put on, and a
        // theme is downloaded first.
        if (item.isHasDressUp()) {
            // 已穿戴
            if (item.getGift().isTheme()) {
                // 主题皮肤 - 需区分当前选中皮肤
                if (item.getGift().getCode().equalsIgnoreCase(themeCode)) {
                    // 当前皮肤，点击还原
                    TrackLogger.getInstance().logCurrentPageButton("blkg_skin_recover_button@" + item.getGift().getCode(), "button");
                    // The server reset and the local skin restore run side by side;
                    // restoreDefaultSkin does not wait for the reset to succeed.
                    resetDressGoods(item);
                    restoreDefaultSkin();
                } else {
                    // 下载并应用主题
                    TrackLogger.getInstance().logCurrentPageButton("blkg_skin_dress_button@" + item.getGift().getCode(), "button");
                    downloadAndApplyTheme(item);
                }
            } else {
                // 非主题皮肤 - 直接还原
                TrackLogger.getInstance().logCurrentPageButton("blkg_skin_recover_button@" + item.getGift().getCode(), "button");
                resetDressGoods(item);
            }
        } else {
            Log.e("theme", "onItemClick: 是否为主题--->" + item.getGift().isTheme());
            // 未穿戴
            TrackLogger.getInstance().logCurrentPageButton("blkg_skin_dress_button@" + item.getGift().getCode(), "button");
            if (item.getGift().isTheme()) {
                downloadAndApplyTheme(item);
            } else {
                dressUpGoods(item, true);
            }
        }
    }

    private void handleLaunchingClick(ScoreGoodsBean item, String themeCode) {
        // When no theme is active and this item's code matches the saved skin, the click takes it
        // off; in every other case the theme is downloaded or loaded and applied.
        if (!SkinChecker.isThemeActive(getContext())) {
            if (item.getGift().getCode().equalsIgnoreCase(themeCode)) {
                Log.e("theme", "onItemClick: 还原");
                resetDressGoods(item);
                restoreDefaultSkin();
            } else {
                downloadAndApplyTheme(item);
            }
        } else {
            downloadAndApplyTheme(item);
        }
    }

    /**
     * Clears the saved skin JSON and resets SkinLoader to its default.
     */
    private void restoreDefaultSkin() {
        SkinHelper.saveSkinJson("");
        SkinLoader.getInstance().restoreDefault();
    }

    /**
     * Does nothing if the gift has no extra data.
     */
    private void downloadAndApplyTheme(ScoreGoodsBean bean) {
        // 下载主题
        String extra = bean.getGift().getExtra();
        if (!TextUtils.isEmpty(extra)) {
            String truePath = "";
            try {
                JSONObject jsonObject = new JSONObject(extra);
                // The path comes from the themeSkin field of the extra JSON. A relative path gets
                // BaseConfig.cdnUrl put in front, while one that starts with http is used as is.
                // E.g. themes/a.zip becomes cdnUrl followed by themes/a.zip.
                truePath = jsonObject.optString("themeSkin");
                if (!TextUtils.isEmpty(truePath) && !truePath.startsWith("http")) {
                    truePath = BaseConfig.cdnUrl + truePath;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If extra is not valid JSON, the path stays empty and a ThemeBean is still built with
            // it.
            ThemeBean theme = new ThemeBean();
            theme.setThemeCode(bean.getGift().getCode());
            theme.setThemeName(bean.getGift().getName());
            theme.setThemePath(truePath);
            // 重点将 isUseInLaunching 置为 true
            theme.setUseInLaunching(true);

            // A theme SkinLoader already holds is saved and loaded directly. Otherwise
            // LoadThemeDialog handles it, and its listener marks the item worn.
            if (SkinLoader.getInstance().hasTheme(truePath)) {
                SkinLoader.getInstance().saveTheme(theme);
                loadThemeThenDress(bean, theme);
            } else {
                // 弹窗加载主题
                LoadThemeDialog loadThemeDialog = new LoadThemeDialog(getActivity());
                loadThemeDialog.setScoreGoods(bean);
                loadThemeDialog.setListener(() -> {
                    // 穿戴主题皮肤
                    dressUpGoods(bean, true);
                });
                loadThemeDialog.show();
            }
        }
    }

    /**
     * The theme is applied only once loading finishes, and then the server is told it is worn;
     * start and progress events are ignored.
     */
    private void loadThemeThenDress(ScoreGoodsBean bean, ThemeBean theme) {
        SkinLoader.getInstance().loadTheme(theme, new ThemeLoadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish() {
                // 应用主题
                SkinLoader.getInstance().applyTheme();
                dressUpGoods(bean, true);
            }

            @Override
            public void onError(String error) {
                // If loading fails while a theme is active, the default skin is restored on the
                // host activity's UI thread. Either way the item is not marked worn.
                if (SkinChecker.isThemeActive(TvApplicationLike.getAppContext())) {
                    // 主动还原
                    ((Activity) getContext()).runOnUiThread(() -> {
                        restoreDefaultSkin();
                    });
                }
            }
        });
    }

    /**
     * needInform picks the toast: true for a plain wear, false after an exchange, which shows the
     * exchange-and-wear message.
     */
    private void dressUpGoods(ScoreGoodsBean dressGoodsBean, boolean needInform) {
        DressGoodsRequest request = new DressGoodsRequest();
        request.setUserId(UserConfig.getUserId());
        request.setGiftId(dressGoodsBean.getGift().getId());
        request.setGiftUserId(dressGoodsBean.getId());
        request.setCategoryCode(dressGoodsBean.getGift().getCategoryCode());
        request.setImageUrl(dressGoodsBean.getGift().getImageUrl());
        // Same endpoint as resetDressGoods, but with dressUp true instead of false.
        request.setDressUp(true);
        requestIds.add(ApiClient.newPostRequest("blkg/gift/update-user-gift-status")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    protected void onDressSuccess(String data) {
                        ToastUtil.getInstance().showToastResId(needInform ? R.string.dress_up_success : R.string.exchange_and_dress_up);
                        // 将其他已穿戴的置为待穿戴，穿戴当前选中物品
                        for (ScoreGoodsBean bean : goodsList) {
                            // Every item in goodsList marked used goes back to waiting before this
                            // one is set to used, so no other listed item stays marked used.
                            if ("used".equals(bean.getStatus())) {
                                bean.setStatus("waiting");
                            }
                        }
                        dressGoodsBean.setStatus("used");
                        adapter.notifyDataSetChanged();
                        // 也要在主页面应用皮肤，存储数据
                        if (!TextUtils.isEmpty(dressGoodsBean.getGift().getImageUrl())) {
                            // A non-theme skin first clears any active theme. The host then shows
                            // the img1 image from the gift's imageUrl JSON, and that JSON is saved
                            // as the current skin. With an empty imageUrl the look does not
                            // change.
                            if (!dressGoodsBean.getGift().isTheme()) {
                                restoreDefaultSkin();
                            }
                            ((ScoreShopActivity) getActivity()).loadSkinBackground(JsonHelper.optJsonString(dressGoodsBean.getGift().getImageUrl(), "img1"));
                            // 持久化存储
                            SkinHelper.saveSkinJson(dressGoodsBean.getGift().getImageUrl());
                        }
                    }

                    @Override
                    protected void onApiSuccess(String result) {
                        onDressSuccess(result);
                    }

                    @Override
                    protected void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    private void exchangeGoods(ScoreGoodsBean exchangeGoods) {
        ExchangeGoodsRequest request = new ExchangeGoodsRequest();
        request.setUserId(UserConfig.getUserId());
        request.setGiftCode(exchangeGoods.getGift().getCode());
        requestIds.add(ApiClient.newPostRequest("blkg/gift/exchange-gift")
                .addObject(request)
                .enqueue(new ApiCallback<ExchangeGoodsBean>() {
                    protected void onExchangeSuccess(ExchangeGoodsBean bean) {
                        // The returned giftUserId is stored as the item's id, because the dress
                        // and reset requests send getId() as giftUserId.
                        exchangeGoods.setId(bean.getGiftUserId());
                        LogUtil.e("theme", "onSuccess:是否为主题---> " + exchangeGoods.getGift().isTheme());
                        // 兑换成功 - 主题需要获取主题
                        if (exchangeGoods.getGift().isTheme()) {
                            // A theme goes through download and then dressing with the plain wear
                            // toast; any other item is worn at once with the exchange toast.
                            downloadAndApplyTheme(exchangeGoods);
                        } else {
                            dressUpGoods(exchangeGoods, false);
                        }
                        // These calls run right after the wear step starts, without waiting for
                        // it, so the shown balance updates as soon as the exchange succeeds.
                        refreshUserIntegral();
                        HonorShowActivity.showLatestHonorPopup(getActivity());
                    }

                    @Override
                    protected void onApiSuccess(ExchangeGoodsBean result) {
                        onExchangeSuccess((ExchangeGoodsBean) result);
                    }

                    @Override
                    protected void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    private void resetDressGoods(ScoreGoodsBean dressGoodsBean) {
        DressGoodsRequest request = new DressGoodsRequest();
        request.setUserId(UserConfig.getUserId());
        request.setGiftUserId(dressGoodsBean.getId());
        request.setGiftId(dressGoodsBean.getGift().getId());
        request.setCategoryCode(dressGoodsBean.getGift().getCategoryCode());
        request.setImageUrl(dressGoodsBean.getGift().getImageUrl());
        // Sends the same fields as dressUpGoods but with dressUp false; the item's id must already
        // be the id of the user's gift record.
        request.setDressUp(false);
        requestIds.add(ApiClient.newPostRequest("blkg/gift/update-user-gift-status")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    protected void onResetSuccess(String data) {
                        ToastUtil.getInstance().showToastResId(R.string.reset_dress_success);
                        // Only this item's status changes. The host background goes back to the
                        // default image and the saved skin JSON is cleared, while restoring an
                        // active theme is left to the caller.
                        dressGoodsBean.setStatus("waiting");
                        adapter.notifyDataSetChanged();
                        // 也要在主页面还原皮肤，清空数据
                        ((ScoreShopActivity) getActivity()).setRootBackgroundRes(R.drawable.ic_main_skin_default_bg);
                        SkinHelper.saveSkinJson("");
                    }

                    @Override
                    protected void onApiSuccess(String result) {
                        onResetSuccess(result);
                    }

                    @Override
                    protected void onError(int errorCode, String error) {
                        super.onError(errorCode, error);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    /**
     * The balance arrives as the count of an UnreadMessageCountBean for type integral. There is no
     * error handling here beyond the base callback, so a failure keeps the old userScore.
     */
    private void refreshUserIntegral() {
        requestIds.add(ApiClient.newPostRequest("ssg/integral/get-integral")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .addParam("type", "integral")
                .enqueue(new ApiCallback<UnreadMessageCountBean>() {
                    // Also passes the new balance to the host for display.
                    protected void onIntegralLoaded(UnreadMessageCountBean bean) {
                        userScore = bean.getCount();
                        ((ScoreShopActivity) getActivity()).setScore(userScore);
                    }

                    @Override
                    protected void onApiSuccess(UnreadMessageCountBean result) {
                        onIntegralLoaded(result);
                    }
                }));
    }
}
