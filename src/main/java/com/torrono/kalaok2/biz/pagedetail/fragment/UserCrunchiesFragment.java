/*
 * Shows a user statistic ranking page: a vertical, paged list of users and a menu of recommended
 * content lists. The type string given to newInstance goes through the arguments bundle into
 * statisticType. Through StatisticRankingEnum, statisticType then picks the title, introduction,
 * item text template, icon and page code. startLoad prepares the list and adapter, then
 * loadContent sends two independent requests whose ids are added to the inherited requestIds.
 * updateTotalCount runs after ranking data arrives and on every scroll, to show or hide the
 * total-count hint.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.RecommendEntity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.adapter.UserCrunchiesAdapter;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.enums.StatisticRankingEnum;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.ContentListRecommendRequest;
import com.torrono.kalaok2.net.request.UserStatisticRankingRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentListBean;
import com.torrono.kalaok2.net.respone.ContentListRecommendResponse;
import com.torrono.kalaok2.net.respone.UserStatisticRankingBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;

public class UserCrunchiesFragment extends BaseDetailFragment {

    /**
     * Rows per page. Also the row count below which the total-count hint stays hidden, and the
     * page count given to the spacing decoration.
     */
    private final int pageSize = 6;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;

    private UserCrunchiesAdapter adapter;

    private LinearLayoutManager layoutManager;

    private String statisticType;

    /**
     * Stores the ranking type under the bundle key that onArgumentsReceived reads back.
     */
    public static UserCrunchiesFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("user_crunchies_type", type);
        UserCrunchiesFragment fragment = new UserCrunchiesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(@NonNull Bundle bundle) {
        super.onArgumentsReceived(bundle);
        // A missing argument yields an empty string rather than null.
        statisticType = bundle.getString("user_crunchies_type", "");
        // The shared play helper receives the ranking type as its source only when alternate URLs
        // are enabled.
        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance().setSource(statisticType);
        }
    }

    @Override
    protected void startLoad() {
        // Shows the icon picked by the ranking type before any data loads.
        showIcon(getDefaultIconRes());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPageItemCount(pageSize);
        // Row height in pixels, used together with the page item count for page-wise scrolling.
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(pageSize));
        mRecyclerView.requestFocus();

        // The adapter must exist before loadContent, because both ranking callbacks and
        // updateTotalCount read it.
        adapter = new UserCrunchiesAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        // Every scroll recomputes the hint, so reaching the last row hides it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalCount();
            }
        });

        // One enum lookup supplies the title, the introduction and the adapter's description
        // template.
        StatisticRankingEnum typeEnum = StatisticRankingEnum.getInstanceByValue(statisticType);
        mTvName.setText(typeEnum.getDetailPageTitle());
        mTvIntroduce.setText(typeEnum.getIntroduce());
        adapter.setDescFormat(typeEnum.getItemDescTemplate());
    }

    @Override
    protected void loadContent() {
        // The two requests run independently, and their callbacks may arrive in either order.
        requestRanking();
        requestRecommend();
    }

    private void requestRanking() {
        // Fetches only page 1 with up to 100 entries; no later page is requested.
        UserStatisticRankingRequest request = new UserStatisticRankingRequest()
                .setStatisticType(statisticType)
                .setPageNumber(1)
                .setPageSize(100);

        PostRequest postRequest = (PostRequest) ApiClient.post("blkg/user/get-statistic-ranking").addObject(request);
        long requestId = postRequest.enqueue(new ApiCallback<BaseListBean<UserStatisticRankingBean>>() {

            @Override
            @SuppressWarnings("unchecked")
            protected void onApiSuccess(BaseListBean<UserStatisticRankingBean> data) {
                onRankingLoaded(data);
            }

            protected void onRankingLoaded(BaseListBean<UserStatisticRankingBean> data) {
                // With null data or a null list the adapter keeps its current rows, but the hint
                // and the focus are still refreshed.
                if (data != null && data.getDataList() != null) {
                    ArrayList<UserStatisticRankingBean> statisticRankingBeans = data.getDataList();
                    adapter.setItems(true, statisticRankingBeans);
                }
                updateTotalCount();
                // After a load, the list returns to its first row and takes focus.
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        });
        requestIds.add(requestId);
    }

    private void requestRecommend() {
        ContentListRecommendRequest request = new ContentListRecommendRequest();
        request.setContentListCode("");
        // Asks for three recommendations of type content_rank, the same type that getPageType
        // reports.
        request.setSize(3);
        request.setContentListType("content_rank");

        PostRequest postRequest = (PostRequest) ApiClient.post("blkg/recommend/content-list-recommend").addObject(request);
        long requestId = postRequest.enqueue(new ApiCallback<ContentListRecommendResponse>() {

            @Override
            protected void onApiSuccess(ContentListRecommendResponse data) {
                onRecommendLoaded(data);
            }

            protected void onRecommendLoaded(ContentListRecommendResponse data) {
                ArrayList<RecommendEntity> items = new ArrayList<>();
                // An empty or null response still calls showMenu, with an empty list.
                if (data != null && data.getContentLists() != null && data.getContentLists().size() > 0) {
                    for (ContentListBean entity : data.getContentLists()) {
                        // Each recommendation is tagged "songCrunchies" and carries its own
                        // content-list code.
                        items.add(new RecommendEntity(entity, "songCrunchies", entity.getContentListCode()));
                    }
                }
                showMenu(items);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        });
        requestIds.add(requestId);
    }

    // Hides the total-count hint when the list fits on one page or is scrolled to its end
    private void updateTotalCount() {
        // The shown number comes from getItemCount, while the hide test below uses
        // getItems().size(). For example, with 4 users (fewer than 6) the hint is hidden. With 20
        // users it stays visible until the row at position 19 is completely on screen.
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_user), adapter.getItemCount()));
        if (adapter.getItems().size() < pageSize) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Compares the last completely visible position with the last index. An empty list
            // never reaches this test, because 0 is below pageSize.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_user_crunchies;
    }

    /**
     * The page code is the ranking type itself, which is an empty string when no argument was
     * given.
     */
    @Override
    public String getPageCode() {
        return statisticType;
    }

    @Override
    public int getDefaultIconRes() {
        // Looked up again on each call, by the same ranking type that startLoad uses.
        return StatisticRankingEnum.getInstanceByValue(statisticType).getDefaultBgResId();
    }

    @Override
    public String getPageType() {
        return "content_rank";
    }
}
