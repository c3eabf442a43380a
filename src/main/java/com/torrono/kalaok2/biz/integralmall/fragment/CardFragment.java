/*
 * Shows discount-card goods in a two-column TV grid and runs their exchange and receipt flows. The
 * list and the points balance load the same way as on the avatar page. A click, however, checks
 * the stored order type first, then the price against integral, then the stock, and then branches.
 * A non-physical card is exchanged at once. A physical card first loads the user's contacts and
 * goes through an address confirmation dialog or an address QR code before the exchange, and once
 * exchanged it opens a confirm-receipt dialog. selectedGoods and address carry the clicked item
 * and the chosen contact across these asynchronous steps and dialogs.
 */
package com.torrono.kalaok2.biz.integralmall.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity;
import com.torrono.kalaok2.biz.integralmall.adapter.CardAdapter;
import com.torrono.kalaok2.biz.integralmall.callback.Callback2;
import com.torrono.kalaok2.biz.integralmall.dialog.AddAddressQrCodeDialog;
import com.torrono.kalaok2.biz.integralmall.dialog.ConfirmAddressDialog;
import com.torrono.kalaok2.biz.integralmall.dialog.ConfirmReceiveDialog;
import com.torrono.kalaok2.biz.integralmall.dialog.ContactCustomerQrCodeDialog;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.ExchangeGoodsRequest;
import com.torrono.kalaok2.net.request.GetUserScoreGoodsRequest;
import com.torrono.kalaok2.net.respone.AddressBean;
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
 * 优惠卡
 */
public class CardFragment extends BaseTvFragment {

    @BindView(R.id.rv_skin)
    TvRecyclerView mRvSkin;

    private ArrayList<ScoreGoodsBean> goodsList = new ArrayList<>();
    private CardAdapter adapter;

    private int integral = 0;//积分
    /**
     * Replaced on every click, then read later by the dialog listeners, exchangeGoods,
     * confirmReceived and the empty-contacts branch of loadContactInfo.
     */
    private ScoreGoodsBean selectedGoods = new ScoreGoodsBean();//选中的商品
    /**
     * Replaced by the first contact that loadContactInfo returns. exchangeGoods reads it only for
     * physical goods.
     */
    private AddressBean address = new AddressBean();//拟定收货人

    public Callback2 shopListener;

    /**
     * Each dialog is created on first use and reused after that. The address QR dialog is
     * created again when its contact id changes.
     */
    private ConfirmAddressDialog confirmAddressDialog;//确认收货地址
    private AddAddressQrCodeDialog addressQrDialog;//添加收货地址二维码
    /**
     * The contact id that addressQrDialog was built with. TextUtils.equals treats two nulls as
     * equal.
     */
    private String addressQrContactId;
    private ConfirmReceiveDialog confirmReceiveDialog;//确认收货
    private ContactCustomerQrCodeDialog contactQrDialog;//联系客服二维码

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shopListener = (Callback2) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance each time the fragment resumes, so the price check in the click
        // listener uses a current value.
        loadIntegral();
    }

    @Override
    public void loadData() {
        // Order matters: initRecyclerView creates the adapter that the list callback and setListeners
        // use, so it must run first.
        initRecyclerView();
        startLoad();
        setListeners();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void initRecyclerView() {
        // Two cards per row.
        TvGridLayoutManager layoutManager = new TvGridLayoutManager(getActivity(), 2);
        layoutManager.setAlignMode("item_top");
        mRvSkin.setLayoutManager(layoutManager);
        adapter = new CardAdapter(getActivity());
        // Set before setAdapter, because RecyclerView refuses to change stable ids once the
        // adapter has observers.
        adapter.setHasStableIds(true);
        mRvSkin.setItemAnimator(null);
        mRvSkin.setAdapter(adapter);
    }

    private void startLoad() {
        loadCardGoods();
    }

    private void loadCardGoods() {
        GetUserScoreGoodsRequest userScoreGoodsRequest = new GetUserScoreGoodsRequest();
        // Same list endpoint as the avatar page, but filtered to this card category.
        userScoreGoodsRequest.setCategoryCode("blkg_ticket");
        userScoreGoodsRequest.setUserId(UserConfig.getUserId());
        PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/list-user-gift-by-category").addObject(userScoreGoodsRequest);
        long id = postRequest.enqueue(new ApiCallback<List<ScoreGoodsBean>>() {
            @Override
            protected void onApiSuccess(List<ScoreGoodsBean> data) {
                List<ScoreGoodsBean> cardGoods = data;
                handleGoods(cardGoods);
            }

            protected void handleGoods(List<ScoreGoodsBean> goodsBeans) {
                // A null or empty reply keeps the previous list on screen, including after the
                // reloads triggered by an exchange or a receipt.
                if (goodsBeans != null && goodsBeans.size() > 0) {
                    goodsList.clear();
                    goodsList.addAll(goodsBeans);
                    adapter.setItems(true, goodsList);
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToast(R.string.request_fail);
            }
        });
        requestIds.add(id);
    }

    private void setListeners() {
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
            // Kept in a field so that dialog callbacks arriving later still act on the item that
            // was clicked.
            selectedGoods = adapter.getItem(position);
            // After any non-physical exchange, handleExchange stores "month" as the order type, so
            // further non-physical cards are refused here while that value stays. Physical cards
            // skip this check.
            if (!selectedGoods.getGift().isPhysical() && "month".equals(UserConfig.getOrderType())) {
                ToastUtil.getInstance().showToastResId(R.string.have_order);
            } else {
                //未兑换
                if (!selectedGoods.isHasExchange()) {
                    //校验积分情况
                    int mExchangePrice = 0;
                    // Same price rule as the avatar page: "yes" and "first" parse discountPrice,
                    // while "no" and any other type use integral. For example, type "first" with
                    // discountPrice "30" gives a price of 30.
                    if ("yes".equals(selectedGoods.getGift().getDiscountType())) {
                        mExchangePrice = Integer.valueOf(selectedGoods.getGift().getDiscountPrice());
                    } else if ("no".equals(selectedGoods.getGift().getDiscountType())) {
                        mExchangePrice = selectedGoods.getGift().getIntegral();
                    } else if ("first".equals(selectedGoods.getGift().getDiscountType())) {
                        mExchangePrice = Integer.valueOf(selectedGoods.getGift().getDiscountPrice());
                    } else {
                        mExchangePrice = selectedGoods.getGift().getIntegral();
                    }

                    if (integral < mExchangePrice) {
                        ToastUtil.getInstance().showToastResId(R.string.no_score_to_exchange);
                    } else {
                        //校验库存情况
                        if (selectedGoods.getGift().getGiftAmount() <= selectedGoods.getGift().getExchangeAmount()) {
                            ToastUtil.getInstance().showToastResId(R.string.no_stock);
                        } else {
                            // A non-physical card needs no address and is exchanged at once. A
                            // physical card goes through loadContactInfo first.
                            if (!selectedGoods.getGift().isPhysical()) {
                                //非实物
                                TrackLogger.getInstance().logCurrentPageButton("blkg_coupon_obtain_button@" + selectedGoods.getGift().getCode(), "button");
                                exchangeGoods(selectedGoods);
                            } else {
                                //实物
                                loadContactInfo();
                            }
                        }
                    }
                } else {
                    // An already exchanged non-physical card just shows a toast. A physical one
                    // opens the receipt dialog.
                    if (!selectedGoods.getGift().isPhysical()) {
                        //非实物
                        ToastUtil.getInstance().showToastResId(R.string.have_order);
                    } else {
                        //实物
                        showConfirmReceive();
                    }
                }
            }
        });
    }

    /**
     * For physical goods, the recipient fields come from the address field, so loadContactInfo
     * must have set it first. The address line joins province, city and area with no separator.
     */
    private void exchangeGoods(ScoreGoodsBean goodsBean) {
        ExchangeGoodsRequest exchangeGoodsRequest = new ExchangeGoodsRequest();
        exchangeGoodsRequest.setUserId(UserConfig.getUserId());
        exchangeGoodsRequest.setGiftCode(goodsBean.getGift().getCode());
        if (goodsBean.getGift().isPhysical()) {
            exchangeGoodsRequest.setRealName(address.getRealName());
            exchangeGoodsRequest.setPhone(address.getPhone());
            exchangeGoodsRequest.setAddress(address.getProvince() + address.getCity() + address.getArea());
        }
        PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/exchange-gift").addObject(exchangeGoodsRequest);
        long id = postRequest.enqueue(new ApiCallback<ExchangeGoodsBean>() {
            @Override
            protected void onApiSuccess(ExchangeGoodsBean data) {
                ExchangeGoodsBean exchangeGoodsBean = (ExchangeGoodsBean) data;
                handleExchange(exchangeGoodsBean);
            }

            protected void handleExchange(ExchangeGoodsBean exchangeGoodsBean) {
                // On a null reply nothing happens: no toast, no list reload and no balance reload.
                if (exchangeGoodsBean != null) {
                    HonorShowActivity.showLatestHonorPopup(getActivity());
                    if (!goodsBean.getGift().isPhysical()) {
                        // This stored value is what the check in the click listener reads to
                        // refuse further non-physical exchanges.
                        UserConfig.setOrderType("month");
                        ToastUtil.getInstance().showToastResId(R.string.exchange_card_success);
                    }
                    //刷新列表
                    loadCardGoods();
                    //刷新积分
                    loadIntegral();
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToastResId(R.string.operate_fail);
            }
        });
        requestIds.add(id);
    }

    /**
     * Gets the user's contacts. The first one becomes address and opens the confirmation dialog.
     * With no contacts, the address QR code opens instead.
     */
    private void loadContactInfo() {
        PostRequest postRequest = ApiClient.newPostRequest("gsg/user/get-contact-info-list")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                ;
        long id = postRequest.enqueue(new ApiCallback<ArrayList<AddressBean>>() {
            @Override
            protected void onApiSuccess(ArrayList<AddressBean> data) {
                ArrayList<AddressBean> addressBeanList = data;
                handleContacts(addressBeanList);
            }

            protected void handleContacts(ArrayList<AddressBean> addressBeanList) {
                if (addressBeanList != null && addressBeanList.size() > 0) {
                    // Only the first entry is ever used, even when several are returned.
                    address = addressBeanList.get(0);
                    showConfirmAddress(addressBeanList.get(0));
                } else {
                    //证明未找到收货人信息，需要扫码添加
                    TrackLogger.getInstance().logCurrentPageButton("blkg_coupon_address_button@" + selectedGoods.getGift().getCode(), "button");
                    // An empty contact id builds the QR code for a new address. onChangeClick
                    // passes an existing contact's id instead.
                    showAddAddressQrCode("");
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToast("获取用户收货地址失败");
            }
        });
        requestIds.add(id);
    }

    /**
     * The dialog is built once, with the first address it receives. setAddress refreshes its
     * content each time it is reused.
     */
    private void showConfirmAddress(AddressBean addressBean) {
        if (confirmAddressDialog == null) {
            confirmAddressDialog = new ConfirmAddressDialog(getActivity(), addressBean);
        }

        confirmAddressDialog.show();
        confirmAddressDialog.setAddress(addressBean);
        // The listener is replaced on every call, so onChangeClick uses the addressBean from this
        // call and not the one from an earlier call.
        confirmAddressDialog.setListener(new ConfirmAddressDialog.ConfirmAddressListener() {
            @Override
            public void onExchangeClick() {
                TrackLogger.getInstance().logCurrentPageButton("blkg_coupon_obtain_button@" + selectedGoods.getGift().getCode(), "button");
                confirmAddressDialog.dismiss();
                // The exchange reads selectedGoods and address at the moment the click happens.
                exchangeGoods(selectedGoods);
            }

            @Override
            public void onChangeClick() {
                TrackLogger.getInstance().logCurrentPageButton("blkg_modify_address_button@" + selectedGoods.getGift().getCode(), "button");
                // Opens the QR code for editing this contact, then closes the confirmation dialog.
                showAddAddressQrCode(addressBean.getId());
                confirmAddressDialog.dismiss();
            }
        });
    }

    private void showAddAddressQrCode(String contactId) {
        // The dialog is rebuilt only when the contact id changes. For example, a dialog built for
        // "" and then requested for a contact's id is recreated, while a repeat request with the
        // same id reuses it.
        if (addressQrDialog == null || !TextUtils.equals(addressQrContactId, contactId)) {
            addressQrDialog = new AddAddressQrCodeDialog(getActivity(), contactId);
            addressQrContactId = contactId;
        }
        addressQrDialog.show();
    }

    private void showConfirmReceive() {
        if (confirmReceiveDialog == null) {
            confirmReceiveDialog = new ConfirmReceiveDialog(getActivity());
        }

        confirmReceiveDialog.show();
        // The listener is replaced each time the dialog is shown.
        confirmReceiveDialog.setListener(new ConfirmReceiveDialog.ConfirmReceiveListener() {
            @Override
            public void onConfirmReceive() {
                TrackLogger.getInstance().logCurrentPageButton("blkg_coupon_receive_button@" + selectedGoods.getGift().getCode(), "button");
                confirmReceiveDialog.dismiss();
                // Confirms receipt of whatever item is in selectedGoods at that moment.
                confirmReceived();
            }

            @Override
            public void onContactCustomer() {
                TrackLogger.getInstance().logCurrentPageButton("blkg_coupon_contact_button@" + selectedGoods.getGift().getCode(), "button");
                showContactQrCode();
                confirmReceiveDialog.dismiss();
            }
        });
    }

    private void showContactQrCode() {
        if (contactQrDialog == null) {
            contactQrDialog = new ContactCustomerQrCodeDialog(getActivity());
        }
        contactQrDialog.show();
    }

    private void confirmReceived() {
        // If selectedGoods has a null or empty id, the method returns silently and sends no
        // request.
        if (!TextUtils.isEmpty(selectedGoods.getId())) {
            PostRequest postRequest = ApiClient.newPostRequest("blkg/gift/confirm-received-gift")
                    .addParam("appCode", BaseConfig.appKey)
                    .addParam("userId", UserConfig.getUserId())
                    .addParam("id", selectedGoods.getId())
                    ;
            long id = postRequest.enqueue(new ApiCallback<String>() {
                @Override
                protected void onApiSuccess(String data) {
                    handleReceived(data);
                }

                protected void handleReceived(String data) {
                    // After the toast, the list reloads so the card's received state shows up.
                    ToastUtil.getInstance().showToastResId(R.string.receive_success);
                    //刷新列表
                    loadCardGoods();
                }

                @Override
                protected void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                }
            });
            requestIds.add(id);
        }
    }

    /**
     * No onError override here, so on failure integral keeps its previous value.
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
                // The reply's count becomes integral. The cast throws ClassCastException unless
                // the host is a ScoreShopActivity.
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
