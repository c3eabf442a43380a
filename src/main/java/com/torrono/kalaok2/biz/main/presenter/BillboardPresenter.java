/*
 * Fills a billboard tile with either a song ranking or a user ranking, chosen by the material's
 * type. Each fetched list is cached per ranking key, so later binds draw rows without a network
 * call. bindBillboard picks the kind, then bindContentItems or bindUserBillboard reads the cache.
 * On a miss, a loader posts a request for four entries, stores the returned list under the same
 * key and calls the bind method again, which now hits the cache. Request ids go into the inherited
 * requestIds set, so recycling a view cancels them.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.BillboardView;
import com.torrono.kalaok2.enums.StatisticRankingEnum;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.UserStatisticRankingRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListEnhancedDetailsBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.net.respone.UserStatisticRankingBean;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BillboardPresenter<VH extends MultiTypeAdapter.BinderViewHolder> extends BaseItemPresenter<VH> {
    /**
     * Keyed by the user-ranking statistic type taken from the material's text field, and filled
     * only by loadUserRanking.
     */
    private HashMap<String, ArrayList<UserStatisticRankingBean>> userRankingCache = new HashMap<>(0);
    /**
     * Keyed by the material's object code for song rankings, and filled only by
     * loadContentRanking.
     */
    private HashMap<String, ArrayList<ContentBean>> contentCache = new HashMap<>(0);

    public BillboardPresenter(Context context) {
        super(context);
    }

    protected void bindBillboard(BillboardView billboard, ArrayList<MaterialBean> materialBeans, int index, BaseModuleBean item) {
        // An index past the list or a null material leaves the billboard untouched.
        if (index < materialBeans.size()) {
            MaterialBean billboardMaterial = materialBeans.get(index);

            if (billboardMaterial != null) {
                BillboardView.BillboardType billboardType;

                // Type "content_rank" makes a song board keyed by the object code. Any other type,
                // including null, makes a user board keyed by the text field.
                if ("content_rank".equals(billboardMaterial.getType())) {
                    billboardType = BillboardView.BillboardType.SONG;
                    billboard.updateBillBoardType(billboardType, billboardMaterial.isShowName(), billboardMaterial.getObjectCode());
                } else {
                    billboardType = BillboardView.BillboardType.USER;
                    billboard.updateBillBoardType(billboardType, billboardMaterial.isShowName(), billboardMaterial.getText());
                }

                billboard.updateBillboardTitle(billboardMaterial.getName());

                if (BillboardView.BillboardType.SONG.equals(billboardType)) {
                    bindContentItems(billboard, billboardMaterial, index, item);
                } else {
                    bindUserBillboard(billboard, billboardMaterial, index, item);
                }

                billboard.updateBillboardBgImage(billboardMaterial);
            }
        }
    }

    public void bindContentItems(BillboardView billboard, MaterialBean billboardMaterial, int index, BaseModuleBean item) {
        String resultValue = billboardMaterial.getObjectCode();

        // The view decides how many rows to fill, and rows beyond the cached list are cleared.
        int normalViewSize = billboard.getNormalViewSize();

        if (contentCache.containsKey(resultValue)) {
            ArrayList<ContentBean> contentItems = contentCache.get(resultValue);

            // For example, four rows with a cached list of two songs fill rows 0 and 1, and clear
            // rows 2 and 3 with empty text and no click listener.
            for (int i = 0; i < normalViewSize; i++) {
                ContentBean contentBean = null;

                if (i < contentItems.size()) {
                    contentBean = contentItems.get(i);
                }

                if (contentBean == null) {
                    billboard.updateNormalItem(i, "", "", "");
                    billboard.setOnNormalItemClickListener(i, null);
                } else {
                    // Copied into an effectively final local so the lambda captures this row's
                    // index.
                    int itemIndex = i;

                    billboard.updateNormalItem(itemIndex, contentBean.getSingerImageByIndex(0), contentBean.getName(), contentBean.getSingerName());
                    String resultKey = contentBean.getCode();
                    boolean isFree = contentBean.isFree();

                    billboard.setOnNormalItemClickListener(itemIndex, (view) -> {
                        TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, resultValue, index, billboardMaterial.getType(), resultKey, itemIndex, "content");

                        // Free songs route straight to the content page. For paid songs
                        // openOrderPage runs first, and the content page opens only if it returned
                        // false.
                        if (isFree || !PageRouter.openOrderPage(context, resultKey))
                            PageRouter.routeToPage(context, resultKey, "content", "");
                    });
                }
            }
        } else {
            // On a miss the rows keep whatever they showed before, until the request's callback
            // rebinds them.
            loadContentRanking(billboard, billboardMaterial, index, item);
        }

        // The all-items listener is set on both a cache hit and a miss. It logs the row count as
        // its position, one past the last row.
        billboard.setOnAllItemClickListener((view) -> {
            TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, resultValue, index, billboardMaterial.getType(), resultValue, normalViewSize, billboardMaterial.getType());
            PageRouter.routeToPage(context, resultValue, billboardMaterial.getType(), "");
        });
    }

    private void loadContentRanking(BillboardView billboard, MaterialBean billboardMaterial, int index, BaseModuleBean item) {
        String resultValue = billboardMaterial.getObjectCode();

        // Asks for four songs for this ranking code, with a config code read from the
        // billboard_data setting.
        PostRequest request = (PostRequest) ApiClient.newPostRequest("blkg/recommend/content-rank-detail-recommend")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", resultValue)
                .addParam("configCode", SystemSetHelper.getSetting("billboard_data"))
                .addParam("size", 4);
        // The id returned by enqueue is recorded so releaseRequests can cancel the call when a
        // view is recycled.
        requestIds.add(request.enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
            @Override
            protected void onApiSuccess(ContentListEnhancedDetailsBean dataObj) {
                handleContentResult(dataObj);
            }

            protected void handleContentResult(ContentListEnhancedDetailsBean result) {
                ArrayList<ContentBean> contentItems = result.getItems();
                // The list is stored even when empty, so the next bind uses it instead of
                // requesting again. The rebind below then fills the rows through the cache path.
                contentCache.put(resultValue, contentItems);

                bindContentItems(billboard, billboardMaterial, index, item);
            }

            @Override
            public boolean onCheckData(ApiResponse response) {
                // A response counts as valid only when it exists, has code 0 and carries non-null
                // data. Otherwise it is passed to onError and false is returned.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    return true;
                } else {
                    onError(response);
                    return false;
                }
            }
        }));
    }

    protected void bindUserBillboard(BillboardView billboard, MaterialBean billboardMaterial, int index, BaseModuleBean item) {
        String resultValue = billboardMaterial.getText();

        int normalViewSize = billboard.getNormalViewSize();

        if (userRankingCache.containsKey(resultValue)) {
            ArrayList<UserStatisticRankingBean> rankingItems = userRankingCache.get(resultValue);

            // Same row rule as the song board: rows past the cached list are cleared and lose
            // their click listener.
            for (int i = 0; i < normalViewSize; i++) {
                UserStatisticRankingBean rankingBean = null;

                if (i < rankingItems.size()) {
                    rankingBean = rankingItems.get(i);
                }

                if (rankingBean == null) {
                    billboard.updateNormalItem(i, "", "", "");
                    billboard.setOnNormalItemClickListener(i, null);
                } else {
                    final int itemIndex = i;

                    // The row text comes from the ranking enum's template for this statistic type,
                    // formatted with the user's statistic value.
                    String rankingDesc = String.format(StatisticRankingEnum.getInstanceByValue(resultValue).getItemDescTemplate(), rankingBean.getStatisticValue());
                    String nickname = rankingBean.getNickname();
                    String headUrl = rankingBean.getHeadUrl();

                    // An empty or null nickname falls back to the encrypted user id.
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = rankingBean.getEncryptedUserId();
                    }

                    billboard.updateNormalItem(itemIndex, headUrl, nickname, rankingDesc);
                    // Every user row opens the same user billboard page as the all-items button,
                    // not a page for that one user.
                    billboard.setOnNormalItemClickListener(itemIndex, (view) -> {
                        TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, resultValue, index, "column", resultValue, itemIndex, "column");

                        PageRouter.routeToPage(context, resultValue, "userBillboard", "");
                    });
                }
            }
        } else {
            loadUserRanking(billboard, billboardMaterial, index, item);
        }

        billboard.setOnAllItemClickListener((view) -> {
            TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, resultValue, index, "column", resultValue, normalViewSize, "column");

            PageRouter.routeToPage(context, resultValue, "userBillboard", "");
        });
    }

    private void loadUserRanking(BillboardView billboard, MaterialBean billboardMaterial, int index, BaseModuleBean item) {
        String resultValue = billboardMaterial.getText();

        // Requests the first page of four users for this statistic type.
        UserStatisticRankingRequest requestDto = new UserStatisticRankingRequest()
                .setStatisticType(resultValue)
                .setPageNumber(1)
                .setPageSize(4);

        PostRequest request = (PostRequest) ApiClient.newPostRequest("blkg/user/get-statistic-ranking").addObject(requestDto);
        requestIds.add(request.enqueue(new ApiCallback<BaseListBean<UserStatisticRankingBean>>() {
            @Override
            protected void onApiSuccess(BaseListBean<UserStatisticRankingBean> dataObj) {
                handleUserRankingResult((BaseListBean) dataObj);
            }

            protected void handleUserRankingResult(BaseListBean<UserStatisticRankingBean> result) {
                ArrayList<UserStatisticRankingBean> rankingItems = result.getDataList();
                // Caches under the statistic type, then the rebind finds the key and draws the
                // rows.
                userRankingCache.put(resultValue, rankingItems);

                bindUserBillboard(billboard, billboardMaterial, index, item);
            }

            @Override
            public boolean onCheckData(ApiResponse response) {
                // Same validity rule as the song request: present, code 0 and non-null data, or
                // onError and false.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    return true;
                } else {
                    onError(response);
                    return false;
                }
            }
        }));
    }
}
