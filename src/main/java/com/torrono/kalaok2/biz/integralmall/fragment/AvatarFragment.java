/*
 * Shows avatar goods for the current user in a four-column TV grid and lets the user exchange,
 * wear or take off each one. loadData builds the grid, requests the avatar category list and then
 * installs the focus and click handlers. onResume reloads the points balance into integral and
 * pushes it to the host ScoreShopActivity. A click on an item that has not been exchanged compares
 * its price with integral before calling the exchange endpoint, and a successful exchange then
 * wears the avatar and reloads the balance. The dress and undress callbacks change status values
 * on the beans and redraw the adapter. Every request id is added to requestIds.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity;
import com.torrono.kalaok2.biz.integralmall.adapter.AvatarAdapter;
import com.torrono.kalaok2.biz.integralmall.callback.Callback2;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.DressGoodsRequest;
import com.torrono.kalaok2.net.request.ExchangeGoodsRequest;
import com.torrono.kalaok2.net.request.GetUserScoreGoodsRequest;
import com.torrono.kalaok2.net.respone.ExchangeGoodsBean;
import com.torrono.kalaok2.net.respone.ScoreGoodsBean;
import com.torrono.kalaok2.net.respone.UnreadMessageCountBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.focus.FocusInterceptor;
import com.torrono.tv.lib.recyclerview.manager.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像
 */
public class AvatarFragment extends BaseTvFragment {

    /**
     * Filled by the constructor of AvatarFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_skin)
    TvRecyclerView mRvSkin;

    /**
     * Holds the last non-empty list from the server. handleDress walks it to move the "used"
     * status off the previously worn avatar.
     */
    private ArrayList<ScoreGoodsBean> goodsList = new ArrayList<>();
    /**
     * Null until initRecyclerView runs, so the list callback and the click listener both depend on
     * loadData having built it first.
     */
    private AvatarAdapter adapter;

    /**
     * Starts at 0, so until the first loadIntegral reply arrives, any item with a positive price
     * is refused with no_score_to_exchange.
     */
    private int integral = 0;//积分

    public Callback2 shopListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement Callback2.
        // The field is used only when focus leaves the grid's top edge.
        shopListener = (Callback2) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    public void loadData() {
        // Order matters: initRecyclerView creates the adapter that the list callback and setListeners
        // both use, so it must run first.
        initRecyclerView();
        startLoad();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the balance each time the fragment resumes, not just once, so the price check
        // in the click listener uses a fresh value.
        loadIntegral();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void initRecyclerView() {
        // Four items per row.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(getActivity(), 4);
        layoutManager.setAlignMode("item_top");
        mRvSkin.setLayoutManager(layoutManager);
        adapter = new AvatarAdapter(getActivity());
        // With no item animator, the notifyDataSetChanged calls after status changes redraw the
        // rows without animating them.
        mRvSkin.setItemAnimator(null);
        // Must come before setAdapter: RecyclerView refuses to change stable ids once the adapter
        // has registered observers.
        adapter.setHasStableIds(true);
        mRvSkin.setAdapter(adapter);
    }

    private void startLoad() {
        loadAvatarGoods();
    }

    private void loadAvatarGoods() {
        GetUserScoreGoodsRequest userScoreGoodsRequest = new GetUserScoreGoodsRequest();
        // The same list endpoint serves other categories, and this code selects avatars only.
        userScoreGoodsRequest.setCategoryCode("blkg_avatar");
        userScoreGoodsRequest.setUserId(UserConfig.getUserId());
        PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/list-user-gift-by-category").addObject(userScoreGoodsRequest);
        // The returned id is recorded in requestIds, next to the ids of every other request this
        // fragment sends.
        long id = postRequest.enqueue(new ApiCallback<List<ScoreGoodsBean>>() {
            @Override
            protected void onApiSuccess(List<ScoreGoodsBean> data) {
                List<ScoreGoodsBean> skinGoods = data;
                handleGoods(skinGoods);
            }

            protected void handleGoods(List<ScoreGoodsBean> goodsBeans) {
                // A null or empty reply leaves the previous list and grid unchanged instead of
                // clearing them.
                if (goodsBeans != null && goodsBeans.size() > 0) {
                    goodsList.clear();
                    goodsList.addAll(goodsBeans);
                    adapter.setItems(true, goodsList);
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Shown after the base class has handled the error.
                ToastUtil.getInstance().showToast(R.string.request_fail);
            }
        });
        requestIds.add(id);
    }

    private void setListeners() {
        // Only the top edge is intercepted: it hands control back to the host through onDone and
        // returns true, while the other three edges return false.
        mRvSkin.setOnEdgeHandleListener(new FocusInterceptor() {
            @Override
            public boolean onFocusLeft(TvRecyclerView parent, View child, boolean allowHorizontalLoop) {
                return false;
            }

            @Override
            public boolean onFocusUp(TvRecyclerView parent, View child, boolean forbidNextFocus) {
                shopListener.onDone();
                return true;
            }

            @Override
            public boolean onFocusRight(TvRecyclerView parent, View child, boolean allowHorizontalLoop) {
                return false;
            }

            @Override
            public boolean onFocusDown(TvRecyclerView parent, View child, boolean forbidNextFocus) {
                return false;
            }
        });
        adapter.setOnItemClickListener((position) -> {
            // The click has three outcomes: take off an avatar that is worn, wear one that is
            // exchanged but not worn, or exchange one that has not been exchanged yet.
            ScoreGoodsBean goodsBean = adapter.getItem(position);
            //已兑换
            if (goodsBean.isHasExchange()) {
                //已穿戴
                if (goodsBean.isHasDressUp()) {
                    //卸下头像
                    TrackLogger.getInstance().logCurrentPageButton("blkg_head_recover_button@" + goodsBean.getGift().getCode(), "button");
                    // Sends the same status update as dressAvatar, but with dressUp false.
                    resetDress(goodsBean);
                } else {
                    //穿戴头像
                    TrackLogger.getInstance().logCurrentPageButton("blkg_head_dress_button@" + goodsBean.getGift().getCode(), "button");
                    // Passing true selects the dress_up_success toast. The exchange path passes
                    // false instead.
                    dressAvatar(goodsBean, true);
                }
            } else {
                //按折扣类型计算兑换价格
                int mExchangePrice = 0;
                // For discount types "yes" and "first", the price is parsed from the discountPrice
                // string. For "no" and any other value, including null (since "yes".equals(null)
                // is false), the price is the plain integral. For example, type "yes" with
                // discountPrice "80" gives a price of 80 even if the integral is 100.
                if ("yes".equals(goodsBean.getGift().getDiscountType())) {
                    // Integer.valueOf needs discountPrice to be a decimal integer string.
                    mExchangePrice = Integer.valueOf(goodsBean.getGift().getDiscountPrice());
                } else if ("no".equals(goodsBean.getGift().getDiscountType())) {
                    mExchangePrice = goodsBean.getGift().getIntegral();
                } else if ("first".equals(goodsBean.getGift().getDiscountType())) {
                    mExchangePrice = Integer.valueOf(goodsBean.getGift().getDiscountPrice());
                } else {
                    mExchangePrice = goodsBean.getGift().getIntegral();
                }

                // An equal balance is enough: with integral 80 and a price of 80, the exchange
                // goes ahead.
                if (integral < mExchangePrice) {
                    ToastUtil.getInstance().showToastResId(R.string.no_score_to_exchange);
                } else {
                    TrackLogger.getInstance().logCurrentPageButton("blkg_head_obtain_button@" + goodsBean.getGift().getCode(), "button");
                    // Wearing the avatar happens only inside the exchange success callback, never
                    // directly from here.
                    exchangeAvatar(goodsBean);
                }
            }
        });
    }

    /**
     * Sends an update with dressUp true. On success it marks this bean "used" and turns any other
     * "used" bean back to "waiting". showToast only chooses which success toast appears.
     */
    private void dressAvatar(ScoreGoodsBean goodsBean, boolean showToast) {
        DressGoodsRequest dressGoodsRequest = new DressGoodsRequest();
        dressGoodsRequest.setUserId(UserConfig.getUserId());
        dressGoodsRequest.setGiftId(goodsBean.getGift().getId());
        // After an exchange, handleExchange has already copied the new giftUserId into this bean's
        // id, so that id is sent here.
        dressGoodsRequest.setGiftUserId(goodsBean.getId());
        dressGoodsRequest.setCategoryCode(goodsBean.getGift().getCategoryCode());
        dressGoodsRequest.setImageUrl(goodsBean.getGift().getImageUrl());
        dressGoodsRequest.setDressUp(true);
        PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/update-user-gift-status").addObject(dressGoodsRequest);
        long id = postRequest.enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String data) {
                String code = data;
                handleDress(code);
            }

            protected void handleDress(String code) {
                if (showToast) {
                    ToastUtil.getInstance().showToastResId(R.string.dress_up_success);
                } else {
                    // This toast appears on the path reached after a fresh exchange, where
                    // showToast is false.
                    ToastUtil.getInstance().showToastResId(R.string.exchange_and_dress_up);
                }
                // Clearing the other beans before marking goodsBean matters: if goodsBean is in
                // the list and was already "used", it still ends as "used".
                for (ScoreGoodsBean bean : goodsList) {
                    if ("used".equals(bean.getStatus())) {
                        bean.setStatus("waiting");
                    }
                }
                goodsBean.setStatus("used");
                // A full refresh is needed because more than one row may have changed.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToast(R.string.operate_fail);
            }
        });
        requestIds.add(id);
    }

    private void exchangeAvatar(ScoreGoodsBean goodsBean) {
        ExchangeGoodsRequest exchangeGoodsRequest = new ExchangeGoodsRequest();
        exchangeGoodsRequest.setUserId(UserConfig.getUserId());
        // Only the user and the gift code are sent. Any price or balance effect comes from the
        // server.
        exchangeGoodsRequest.setGiftCode(goodsBean.getGift().getCode());
        PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/exchange-gift").addObject(exchangeGoodsRequest);
        long id = postRequest.enqueue(new ApiCallback<ExchangeGoodsBean>() {
            @Override
            protected void onApiSuccess(ExchangeGoodsBean data) {
                ExchangeGoodsBean exchangeGoodsBean = (ExchangeGoodsBean) data;
                handleExchange(exchangeGoodsBean);
            }

            protected void handleExchange(ExchangeGoodsBean exchangeGoodsBean) {
                // Stores the giftUserId from the exchange reply, which dressAvatar then sends as
                // giftUserId.
                goodsBean.setId(exchangeGoodsBean.getGiftUserId());
                // Passing false makes the follow-up dress show the exchange_and_dress_up toast.
                dressAvatar(goodsBean, false);
                // Reloads the balance so that integral and the host's display reflect the
                // exchange.
                loadIntegral();
                HonorShowActivity.showLatestHonorPopup(getActivity());
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToast(R.string.operate_fail);
            }
        });
        requestIds.add(id);
    }

    /**
     * Mirrors dressAvatar with dressUp false. On success only this bean becomes "waiting". Other
     * beans are left as they are.
     */
    private void resetDress(ScoreGoodsBean goodsBean) {
        DressGoodsRequest dressGoodsRequest = new DressGoodsRequest();
        dressGoodsRequest.setUserId(UserConfig.getUserId());
        dressGoodsRequest.setGiftId(goodsBean.getGift().getId());
        dressGoodsRequest.setGiftUserId(goodsBean.getId());
        dressGoodsRequest.setCategoryCode(goodsBean.getGift().getCategoryCode());
        dressGoodsRequest.setImageUrl(goodsBean.getGift().getImageUrl());
        dressGoodsRequest.setDressUp(false);
        PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/update-user-gift-status").addObject(dressGoodsRequest);
        long id = postRequest.enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String data) {
                String code = data;
                handleReset(code);
            }

            protected void handleReset(String code) {
                ToastUtil.getInstance().showToastResId(R.string.reset_dress_success);
                goodsBean.setStatus("waiting");
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToast(R.string.operate_fail);
            }
        });
        requestIds.add(id);
    }

    /**
     * This callback has no onError override, so a failure gets only the base ApiCallback handling
     * and integral keeps its old value.
     */
    private void loadIntegral() {
        PostRequest postRequest = ApiClient.newPostRequest("ssg/integral/get-integral")
                .addParam("userId", UserConfig.getUserId())
                .addParam("appCode", BaseConfig.appKey)
                .addParam("type", "integral")
                ;
        long id = postRequest.enqueue(new ApiCallback<UnreadMessageCountBean>() {
            @Override
            protected void onApiSuccess(UnreadMessageCountBean data) {
                UnreadMessageCountBean messageCountBean = data;
                handleIntegral(messageCountBean);
            }

            protected void handleIntegral(UnreadMessageCountBean messageCountBean) {
                // The count from the reply becomes the balance. The cast below throws
                // ClassCastException unless the host is a ScoreShopActivity.
                integral = messageCountBean.getCount();
                ((ScoreShopActivity) getActivity()).setScore(integral);
            }
        });
        requestIds.add(id);
    }

    @Override
    public String getPageCode() {
        return "";
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }
}
