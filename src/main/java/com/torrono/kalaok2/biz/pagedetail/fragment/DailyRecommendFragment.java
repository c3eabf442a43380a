/*
 * Shows today's recommended songs as a paged vertical list under a header taken from a daily enum
 * value, loads the songs from a recommend endpoint, and routes row actions to the playlist and
 * favorites managers. getDefaultIconRes stores today's recommendation in mRecommendation, and
 * startLoad calls it before reading that field to fill the header and build the list and adapter.
 * loadContent sends the song request and starts favorites and playlist loads. Event-bus observers
 * repaint only the status part of affected rows. The total-count badge is recomputed after each
 * load and on every scroll.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.RecommendEntity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.adapter.NormalSongListAdapter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.enums.DailyRecommendationEnum;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.RecommendSongRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.net.respone.RecommendSongResponse;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyRecommendFragment extends BaseDetailFragment implements ContentActionListener {
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_name)
    TextView mTvName;

    /**
     * Rows per page, given to both the paging list and the spacing decoration; updateTotalNumber
     * uses the same threshold as a literal 6, so changing one without the other splits the two.
     */
    private final int mPageSize = 6;
    private LinearLayoutManager mLayoutManager;
    private NormalSongListAdapter mAdapter;
    /**
     * Assigned only as a side effect of getDefaultIconRes and null until then, so nothing may read
     * it before that call.
     */
    private DailyRecommendationEnum mRecommendation;

    /**
     * The arguments bundle stays empty; the content comes from
     * DailyRecommendationEnum.getTodayRecommendation() rather than from parameters.
     */
    public static DailyRecommendFragment newInstance() {
        Bundle args = new Bundle();
        DailyRecommendFragment fragment = new DailyRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_daily_recommend;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    public void startLoad() {
        // Must come first: getDefaultIconRes assigns mRecommendation, which the header lines below
        // dereference.
        showIcon(getDefaultIconRes());

        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance().setSource(getPageCode());
        }

        mTvIntroduce.setText(mRecommendation.getContent());
        mTvWeek.setText(mRecommendation.getWeekDesc());
        mTvDate.setText(mRecommendation.getDateDesc());
        mTvMonth.setText(mRecommendation.getMonthDesc());

        mTvDate.setTypeface(FontsEnum.IMPACT.getTypeface());

        // updateTotalNumber reads this manager back from the list and casts it to
        // LinearLayoutManager, so a different manager type would break that cast.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setPageItemCount(mPageSize);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        // With no item animator, the partial payload updates repaint rows in place without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(mPageSize));
        mRecyclerView.requestFocus();

        mAdapter = new NormalSongListAdapter(getContext());
        mAdapter.setHasStableIds(true);
        mAdapter.setListener(this);
        mAdapter.setMode(819);
        mRecyclerView.setAdapter(mAdapter);

        // Recomputes the count badge on each scroll so that it hides once the last row is fully
        // visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });
    }

    @Override
    protected void onInitViews() {
        // These observers are tied to this fragment's lifecycle and use mAdapter, so an event
        // delivered before startLoad creates the adapter would hit a null reference. A successful
        // list reload repaints every row, but only with the have-some payload, so the rest of each
        // row is not rebound.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, status -> {
            if (RequestStatus.SUCCESS.equals(status)) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "part_update_have_some_status");
            }
        });

        // Add and remove each get their own observer instance, and both do the same thing: repaint
        // the rows equal to the changed bean.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createHaveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createHaveSomeObserver());

        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this, status -> {
            if (RequestStatus.SUCCESS.equals(status)) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), "part_update_collect_status");
            }
        });

        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, createCollectObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, createCollectObserver());
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        // Null beans are ignored. Every position whose item equals the bean is notified, so a song
        // listed twice updates both rows. The payload limits the rebind to the have-some status
        // part.
        return bean -> {
            if (bean != null) {
                List<ContentBean> list = mAdapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    if (bean.equals(list.get(i))) {
                        mAdapter.notifyItemChanged(i, "part_update_have_some_status");
                    }
                }
            }
        };
    }

    @NonNull
    private Observer<ContentBean> createCollectObserver() {
        // Same scan as createHaveSomeObserver, but with the collect payload, so only the favorite
        // state of matching rows is rebound.
        return bean -> {
            if (bean != null) {
                List<ContentBean> list = mAdapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    if (bean.equals(list.get(i))) {
                        mAdapter.notifyItemChanged(i, "part_update_collect_status");
                    }
                }

            }
        };
    }

    @OnClick({R.id.dbv_all_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dbv_all_play:
                playAll();
                break;
            default:
                break;
        }
    }

    /**
     * Joins all song codes in list order with commas and no trailing separator, so codes A, B and
     * C give "A,B,C". Playback starts at index 0. A null or empty list returns early and logs no
     * click.
     */
    private void playAll() {
        ArrayList<ContentBean> list = mAdapter.getItems();
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ContentBean bean = list.get(i);
            sb.append(bean.getCode()).append(i == list.size() - 1 ? "" : ",");
        }
        PlayActivity.startPlayByIndex(getActivity(), sb.toString(), 0, 0, true, "cycleOnce", "none");
        TrackLogger.getInstance().logCurrentPageButton("blkg_recom_play_all_button", "button");
    }

    @Override
    protected void loadContent() {
        requestRecommendList();
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
    }

    private void requestRecommendList() {
        // Asks for 20 songs for this page code, using a config code read from system settings. The
        // request handle is added to the inherited requestIds list.
        RecommendSongRequest request = new RecommendSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setSize(20);
        request.setPageCode("blkg_daily_recommend_column");
        request.setConfigCode(SystemSetHelper.getSetting("daily_recommend"));

        requestIds.add(((PostRequest) ApiClient.newPostRequest("blkg/recommend/list-daily-recommend").addObject(request)).enqueue(new ApiCallback<RecommendSongResponse>() {
            @Override
            protected void onApiSuccess(RecommendSongResponse data) {
                RecommendSongResponse response = data;
                handleSongList(response);
            }

            // A null response or null song list leaves the current items in place, but the count
            // badge, the player menu and the scroll to the top still run.
            protected void handleSongList(RecommendSongResponse response) {
                if (response != null && response.getSongList() != null) {
                    mAdapter.setItems(true, response.getSongList());
                }
                updateTotalNumber();
                bindPlayerList(response);
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        }));
    }

    /**
     * The text always shows the full item count. With fewer than 6 items the badge is hidden.
     * Otherwise it stays visible until the last row is fully on screen: with 20 items and position
     * 5 as the last fully visible one, 5 differs from 19, so it shows. Scrolled to the end, 19
     * equals 19, so it hides.
     */
    private void updateTotalNumber() {
        int count = mAdapter.getItems().size();
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), count));

        if (count < 6) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int positionLastCompletelyVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (positionLastCompletelyVisible == (linearLayoutManager.getItemCount() - 1)) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);

            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null response or null player list becomes an empty menu, so showMenu is still called, with
     * no entries. Each player is wrapped with the same like-button track code.
     */
    private void bindPlayerList(RecommendSongResponse response) {
        ArrayList<PlayerBean> playerBeans = response != null ? response.getPlayerList() : null;
        if (playerBeans == null) {
            playerBeans = new ArrayList<>();
        }
        ArrayList<RecommendEntity> menuList = new ArrayList<>();
        for (PlayerBean playBean : playerBeans) {
            menuList.add(new RecommendEntity(playBean, "blkg_recom_like_button"));
        }

        showMenu(menuList);
    }

    @Override
    public void onItemSelect(int position, ContentBean item) {
        // Selecting a row plays just that song by its code, starting at 0.
        PlayActivity.startPlay(getActivity(), item.getCode(), 0, true, "none");
    }

    /**
     * The row callbacks map as follows: play adds the song to the playlist, add removes it, top
     * adds a favorite and delete removes one. Each logs its own button code.
     */
    @Override
    public void onItemPlay(int position, ContentBean item) {
        PlayListManager.getInstance().addSong(item);
        TrackLogger.getInstance().logCurrentPageButton("blkg_recom_add_button", "button");
    }

    @Override
    public void onItemAdd(int position, ContentBean item) {
        PlayListManager.getInstance().removeSong(item, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_recom_un_add_button", "button");
    }

    @Override
    public void onItemTop(int position, ContentBean item) {
        FavoritesManager.getInstance().addFavorite(item);
        TrackLogger.getInstance().logCurrentPageButton("blkg_recom_collects_button", "button");
    }

    @Override
    public void onItemDelete(int position, ContentBean item) {
        FavoritesManager.getInstance().removeFavorite(item);
        TrackLogger.getInstance().logCurrentPageButton("blkg_recom_un_collects_button", "button");
    }

    @Override
    public String getPageCode() {
        return "blkg_daily_recommend_column";
    }

    /**
     * Besides returning the background resource, this stores today's recommendation in
     * mRecommendation, and startLoad depends on that side effect.
     */
    @Override
    public int getDefaultIconRes() {
        mRecommendation = DailyRecommendationEnum.getTodayRecommendation();
        assert mRecommendation != null;
        return mRecommendation.getRecommendBgResId();
    }
}
