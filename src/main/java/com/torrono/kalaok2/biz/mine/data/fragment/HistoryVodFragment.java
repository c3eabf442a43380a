/*
 * Shows the user's song play history as a paged vertical list with a play-all button, an empty
 * view that leads to song search, and a right-side menu. Each onResume fetches the first 100
 * history entries, converts them to ContentBean rows for NormalSongListAdapter, and calls
 * updateViewState. That method sets visibility and picks where focus lands, using flags set by
 * earlier clicks and DataActivity's pending music focus. Observers registered in startLoad refresh
 * the queue and favorite marks on matching rows. Row actions forward to PlayListManager,
 * FavoritesManager or PlayActivity and log a tracking event.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.adapter.NormalSongListAdapter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.SongHistoryListRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.SongHistoryListBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryVodFragment extends BaseDetailFragment implements ContentActionListener, PageDetailCommonEmptyView.OnConfirmListener {

    @BindView(R.id.empty_view)
    PageDetailCommonEmptyView mEmptyView;
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;

    /**
     * Rows per page in the recycler view, and the count below which the total counter stays
     * hidden.
     */
    private final int pageSize = 6;

    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.tv_name)
    TextView mTvName;

    private NormalSongListAdapter adapter;
    /**
     * Set by the play-all button; updateViewState clears it after returning focus to that button.
     */
    private boolean playAllClicked = false;
    /**
     * Cleared only when a response arrives; after a failed request it stays true, so the next
     * resume again asks for first-row focus.
     */
    private boolean firstLoad = true;
    /**
     * songClicked and focusPosition record the row chosen for playback so focus can return to it
     * after the next refresh.
     */
    private boolean songClicked = false;
    private int focusPosition = -1;
    /**
     * Last list received from the server, compared through toString to skip rebuilding rows when
     * nothing changed.
     */
    ArrayList<SongHistoryListBean> historyList = new ArrayList<>();
    /**
     * True when the last response replaced the rows; updateViewState uses it to choose between
     * top-row focus and the remembered row.
     */
    private boolean dataChanged = false;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    private boolean refreshPending = true;
    /**
     * Confirm button of the empty view; updateViewState gives it focus when there are no rows.
     */
    private TextView confirmButton;

    public static HistoryVodFragment newInstance() {
        return new HistoryVodFragment();
    }


    public HistoryVodFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_history_vod;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logDebugChunked(tag, " 生命周期 onStart: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name label takes focus while the request runs; each branch of updateViewState that
        // moves focus elsewhere makes it unfocusable again.
        mTvName.setFocusable(true);
        mTvName.requestFocus();

        LogUtil.logDebugChunked(tag, "生命周期 onResume: ");
        // Kept hidden until the response decides between the list and the empty view.
        mRecyclerView.setVisibility(View.INVISIBLE);
        if (firstLoad) {
            requestHistory(true);
        } else {
            requestHistory(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // updateViewState shows the button again once a response brings a non-empty list.
        mDbvAllPlay.setVisibility(View.INVISIBLE);
        LogUtil.logDebugChunked(tag, " 生命周期 onStop: ");
    }

    @Override
    protected void loadContent() {

        showIcon(getDefaultIconRes());

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setPageItemCount(pageSize);

        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new NormalSongListAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        adapter.setMode(546);
        mRecyclerView.setAdapter(adapter);
        // Counter visibility depends on whether the last row is fully visible, so it is recomputed
        // on every scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        confirmButton = mEmptyView.getTvConfirm();

        // Up, left and down all point to the button itself, so those D-pad presses keep focus on
        // it.
        confirmButton.setNextFocusUpId(R.id.empty_view_confirm);
        confirmButton.setNextFocusLeftId(R.id.empty_view_confirm);
        confirmButton.setNextFocusDownId(R.id.empty_view_confirm);

        mEmptyView.setOnConfirmListener(this);
        initRightMenu();
    }

    /**
     * Three menu entries, all sharing one tracking code.
     */
    private void initRightMenu() {
        List<BaseRightMenuActivity.BaseMenuEntity> menuEntityList = new ArrayList<>();
        menuEntityList.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.have_some_list), "",
                "haveSome", R.drawable.ic_menu_have_some, "blkg_history_right_button"));
        menuEntityList.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.my_favorite), "",
                "myFavorite", R.drawable.ic_menu_my_favorite, "blkg_history_right_button"));
        menuEntityList.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.daily_recommendation), "",
                "dailyRecommend", R.drawable.ic_menu_daily_recommend, "blkg_history_right_button"));
        showMenu(menuEntityList);
    }

    @Override
    protected void releaseRequests() {
    }

    @Override
    protected void startLoad() {
        // Observers use this fragment as lifecycle owner, so they get events only while it is
        // active. A successful reload of the queue list repaints every row with a payload string
        // naming just the queue mark.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this,
                new Observer<RequestStatus>() {

                    @Override
                    public void onChanged(@Nullable RequestStatus status) {
                        if (RequestStatus.SUCCESS.equals(status)) {
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
                        }
                    }
                });

        // Add and remove each get their own observer, built by the same factory.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(
                this, createHaveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(
                this, createHaveSomeObserver());

        // Same pattern for the favorites list, with the collect-status payload.
        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this,
                new Observer<RequestStatus>() {

                    @Override
                    public void onChanged(@Nullable RequestStatus status) {
                        if (RequestStatus.SUCCESS.equals(status)) {
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_collect_status");
                        }
                    }
                });

        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(
                this, createFavoritesObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(
                this, createFavoritesObserver());
    }

    @OnClick({R.id.dbv_all_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dbv_all_play:
                playAllClicked = true;
                playAll();
                break;

        }
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        return bean -> {
            if (bean != null) {
                List<ContentBean> streams = adapter.getItems();
                for (int i = 0; i < streams.size(); i++) {
                    ContentBean b = streams.get(i);
                    if (bean.equals(b)) {
                        adapter.notifyItemChanged(i, "part_update_have_some_status");
                    }
                }
            }
        };
    }

    @NonNull
    private Observer<ContentBean> createFavoritesObserver() {
        return bean -> {
            if (bean != null) {
                List<ContentBean> streams = adapter.getItems();
                for (int i = 0; i < streams.size(); i++) {
                    ContentBean b = streams.get(i);
                    if (bean.equals(b)) {
                        adapter.notifyItemChanged(i, "part_update_collect_status");
                    }
                }
            }
        };
    }

    private void requestHistory(boolean focusFirst) {
        // Always requests page 1 with size 100, so rows beyond the first page are never fetched.
        // Third-party history is included when that system setting is on.
        SongHistoryListRequest request = new SongHistoryListRequest();
        request.setUserId(UserConfig.getUserId());
        request.setPageNumber(1);
        request.setPageSize(100);
        request.setLoadThirdHistory(SystemSetHelper.isSettingOn("migu_sdk_switch"));
        requestIds.add(((PostRequest) ApiClient.newPostRequest("ssg/historyvod/list-history-vod")
                .addObject(request))
                .enqueue(new ApiCallback<BaseListBean<SongHistoryListBean>>() {

                    @Override
                    protected void onApiSuccess(BaseListBean<SongHistoryListBean> data) {
                        handleHistoryList(data);
                    }

                    protected void handleHistoryList(BaseListBean<SongHistoryListBean> data) {
                        firstLoad = false;
                        // A null or empty response keeps the current adapter items; only the view
                        // state and counter refresh.
                        if (data != null && data.getDataList().size() != 0) {
                            ArrayList<SongHistoryListBean> backHistoryList = data.getDataList();
                            if (!backHistoryList.toString().equals(historyList.toString())) {

                                dataChanged = true;
                                // When historyList is still empty after onCreate, any non-empty
                                // response differs from it, so the first load always rebuilds the
                                // rows and honours focusFirst.
                                ArrayList<ContentBean> newDataList = new ArrayList<>();
                                historyList = backHistoryList;
                                // Each entry becomes a ContentBean holding only code, name, extra
                                // and description.
                                for (SongHistoryListBean bean : historyList) {
                                    ContentBean contentBean = new ContentBean();
                                    contentBean.setCode(bean.getContentCode());
                                    contentBean.setName(bean.getContentName());
                                    contentBean.setExtra(bean.getExtra());
                                    contentBean.setDescription(bean.getDescription());
                                    newDataList.add(contentBean);
                                }
                                adapter.setItems(true, newDataList);
                                updateViewState(focusFirst);
                                updateTotalNumber();

                            } else {
                                dataChanged = false;
                                // An unchanged list passes false so the user's current focus is
                                // not pulled back to the top.
                                updateViewState(false);
                                updateTotalNumber();
                            }
                        } else {
                            updateViewState(false);
                            updateTotalNumber();
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                        // firstLoad is left untouched here, so a later resume still focuses the
                        // first row.
                        updateViewState(false);
                    }
                }));
    }

    /**
     * Focus rules are checked in priority order: pending mini-player focus in DataActivity, then a
     * play-all click, then a song click, then the default. The host must be a DataActivity, or the
     * casts throw ClassCastException.
     */
    private void updateViewState(boolean focusFirst) {
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(isEmpty ? View.GONE : View.VISIBLE);


        LogUtil.logErrorChunked(tag, "更新数据,是否点击的全部播放" + playAllClicked);
        LogUtil.logErrorChunked(tag, "更新数据,是否点击的歌曲进行播放" + songClicked);
        LogUtil.logErrorChunked(tag, "更新数据,是否点击了mini播放器" + ((DataActivity) getActivity()).isMusicFocusPending());
        if (((DataActivity) getActivity()).isMusicFocusPending()) {
            ((DataActivity) getActivity()).requestMusicFocus();
            mTvName.setFocusable(false);
        } else if (playAllClicked && !isEmpty) {
            mDbvAllPlay.requestFocus();
            playAllClicked = false;
            dataChanged = false;
            mTvName.setFocusable(false);
        } else if (songClicked) {

            if (adapter.getItemCount() > 0 && dataChanged) {
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                dataChanged = false;
                mTvName.setFocusable(false);
            } else if (adapter.getItemCount() == 0) {
                confirmButton.requestFocus();
                mTvName.setFocusable(false);
            } else if (!dataChanged && mRecyclerView.getLayoutManager().findViewByPosition(focusPosition) != null) {

                mRecyclerView.getLayoutManager().findViewByPosition(focusPosition).requestFocus();
                mTvName.setFocusable(false);
            }
            dataChanged = false;
            songClicked = false;
            mTvName.setFocusable(false);
        } else {
            // Default path: top-row focus only when requested and rows exist; an empty list always
            // focuses the confirm button.
            if (focusFirst && !isEmpty) {
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                dataChanged = false;
                mTvName.setFocusable(false);
            }
            if (isEmpty) {
                confirmButton.requestFocus();
                mTvName.setFocusable(false);
            }
        }


    }

    @Override
    public void onItemPlay(int position, ContentBean bean) {
        // Adds the row's song to the play queue and logs the add button.
        PlayListManager.getInstance().addSong(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_history_add_button", "button");
    }

    @Override
    public void onItemAdd(int position, ContentBean bean) {
        // Removes the row's song from the play queue and logs the un-add button.
        PlayListManager.getInstance().removeSong(bean, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_history_un_add_button", "button");
    }

    @Override
    public void onItemTop(int position, ContentBean bean) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_history_collects_button", "button");
        // Adds the song to favorites.
        FavoritesManager.getInstance().addFavorite(bean);
    }

    @Override
    public void onItemDelete(int position, ContentBean bean) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_history_un_collects_button", "button");
        // Removes the song from favorites.
        FavoritesManager.getInstance().removeFavorite(bean);
    }

    @Override
    public void onItemSelect(int position, ContentBean bean) {

        // Recorded so updateViewState can restore focus to this row when the fragment resumes
        // after playback starts.
        songClicked = true;
        focusPosition = position;
        PlayActivity.startPlay(getActivity(), bean.getCode(), 0, true, "none");

    }

    private void playAll() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_history_play_all_button", "button");

        // Plays every loaded row in list order; with no rows only the tracking event is logged.
        ArrayList<ContentBean> songList = adapter.getItems();
        if (songList == null || songList.size() == 0) {
            return;
        }

        StringBuilder songCode = new StringBuilder();
        for (int i = 0; i < songList.size(); i++) {
            // A comma goes after every code but the last: codes A, B and C give "A,B,C".
            songCode.append(songList.get(i).getCode()).append(i == songList.size() - 1 ? "" : ",");
        }
        // Starts at index 0 with the "cycleOnce" mode.
        PlayActivity.startPlayByIndex(getActivity(), songCode.toString(), 0, 0, true, "cycleOnce", "none");
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_mine_data_bg;
    }

    private void updateTotalNumber() {
        // The counter shows the row total but is hidden when all rows fit on one page or the last
        // row is fully visible. Example: with 10 rows it shows while the last fully visible index
        // is 5, and hides once index 9 is fully visible; with 4 rows it is always hidden.
        int songNumber = adapter.getItems().size();
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), songNumber));
        if (songNumber < pageSize) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition == layoutManager.getItemCount() - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfirm() {
        SearchSongActivity.start(getContext());
        TrackLogger.getInstance().logCurrentPageButton("blkg_history_pinyin_button", "button");
    }

    @Override
    public String getPageCode() {
        return "blkg_my_play_history_column";
    }

}
