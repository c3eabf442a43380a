/*
 * Shows one ranked song list, identified by a content-list code passed in the arguments, and lets
 * the user play it, queue songs and favorite them. loadContent starts the song-list and
 * recommended-lists requests; the song-list callback fills the adapter, sets mIsFreeMode from the
 * list's charge flag, and updates the header, the empty state and the count indicator. Row actions
 * arrive through the ContentActionListener methods and go to PlayListManager, FavoritesManager or
 * PlayActivity. LiveEventBus observers registered in onInitViews repaint only the affected rows,
 * using partial-update payloads, when the queue or favorites change elsewhere. All of these paths
 * use the adapter that startLoad creates.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.RecommendEntity;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.adapter.NormalSongListAdapter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.queue.SelectedSongsHolder;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.ContentListRecommendRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListBean;
import com.torrono.kalaok2.net.respone.ContentListEnhancedDetailsBean;
import com.torrono.kalaok2.net.respone.ContentListRecommendResponse;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SongCrunchiesFragment extends BaseDetailFragment implements ContentActionListener {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.dbv_have_some)
    DetailButtonView mDbvHaveSome;
    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;
    @BindView(R.id.empty_view)
    ListEmptyView mEmptyView;
    @BindView(R.id.tv_free_policy)
    TextView mTvFreePolicy;
    @BindView(R.id.iv_limit_free)
    ImageView mIvLimitFree;

    /**
     * Code of the ranked list to show; an empty string when the argument was absent. It is sent
     * with both requests and returned as the page code.
     */
    private String mContentListCode;

    private NormalSongListAdapter adapter;
    /**
     * Rows per screen: used as the recycler's page size, for the spacing decoration, and as the
     * threshold below which the count indicator is hidden.
     */
    private final int pageItemCount = 6;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true and is replaced by the negation of the list's charge flag when the details
     * arrive. A play started before that treats the list as free.
     */
    private boolean mIsFreeMode = true;

    public static SongCrunchiesFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("song_crunchies_code", code);

        SongCrunchiesFragment fragment = new SongCrunchiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(@NonNull Bundle arguments) {
        super.onArgumentsReceived(arguments);

        // The empty-string default keeps later addParam and setSource calls from receiving null
        // when the key is missing.
        mContentListCode = arguments.getString("song_crunchies_code", "");

        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance().setSource(mContentListCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_song_crunchie;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void startLoad() {
        // The empty view's text is set before any data arrives, so it is in place whenever
        // updateEmptyState shows the view.
        mEmptyView.setDescText("很抱歉，该榜单歌曲已全部下线！");
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPageItemCount(pageItemCount);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        // With no item animator, the partial updates sent by the event observers redraw rows in
        // place without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(pageItemCount));
        mRecyclerView.requestFocus();

        adapter = new NormalSongListAdapter(getContext());
        // Stable ids let notifyItemChanged with a payload rebind a row instead of recreating it.
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        mRecyclerView.setAdapter(adapter);
        // The count indicator depends on which row is last fully visible, so it is recomputed on
        // every scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        updateHaveSomeCount();
    }

    @Override
    protected void onInitViews() {
        // The observers are tied to this fragment's lifecycle. Each one dereferences adapter, so
        // no event may be delivered before startLoad has run.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(
                this, (RequestStatus requestStatus) -> {
                    if (RequestStatus.SUCCESS.equals(requestStatus)) {
                        // After a successful queue reload, every row is refreshed with the
                        // queued-status payload, since any row may have changed.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                                "part_update_have_some_status");
                        updateHaveSomeCount();
                    }
                });
        // createHaveSomeObserver is called once per registration, so add and remove each get a
        // separate observer instance with the same behaviour.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createHaveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createHaveSomeObserver());

        // Favorites use the same pattern as the queue, but with the collect-status payload and no
        // counter to update.
        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this,
                (RequestStatus requestStatus) -> {
                    if (RequestStatus.SUCCESS.equals(requestStatus)) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(),
                                "part_update_collect_status");
                    }
                });
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, createCollectObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, createCollectObserver());

    }

    @OnClick({R.id.dbv_have_some, R.id.dbv_all_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dbv_all_play:
                playAll();
                break;
            case R.id.dbv_have_some:
                openHaveSome();
                break;
            default:
                break;
        }
    }

    /**
     * Joins all song codes with commas (songs A, B, C give "A,B,C") and opens the player at index
     * 0. An empty or null list does nothing.
     */
    private void playAll() {
        //埋点
        TrackLogger.getInstance().logCurrentPageButton("blkg_billboard_play_all_button", "button");

        List<ContentBean> songs = adapter.getItems();
        if (songs == null || songs.size() == 0) {
            return;
        }
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < songs.size(); i++) {
            codes.append(songs.get(i).getCode()).append(i == songs.size() - 1 ? "" : ",");
        }
        LogUtil.logErrorChunked("wtf", "onAllPlay: 是否限免-->" + mIsFreeMode);
        // Only for unpaid users on a free list, the whole list is handed to SelectedSongsHolder
        // before the player opens.
        if (!UserConfig.isPaidOrder() && mIsFreeMode) {
            //限免
            LogUtil.logErrorChunked("wtf", "onAllPlay: 添加免费歌曲-->" + songs);
            SelectedSongsHolder.getInstance().updateSongs(songs);
        }
        LogUtil.logErrorChunked("wtf", "onAllPlay: 免费--->" +
                SelectedSongsHolder.getInstance().getSelectedSongs().toString());

        PlayActivity.startPlayByIndex(getActivity(), codes.toString(), 0, 0,
                true, "cycleOnce", "none");
    }

    public void openHaveSome() {
        //埋点
        TrackLogger.getInstance().logCurrentPageButton("blkg_billboard_point_button", "button");

        DataActivity.start(getActivity(), "haveSome");
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        // A null event is ignored. Otherwise the queue counter is refreshed and every row whose
        // song equals the event's song gets the partial payload, so duplicates in the list are all
        // updated.
        return (ContentBean bean) -> {
            if (bean != null) {
                updateHaveSomeCount();
                List<ContentBean> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (bean.equals(items.get(i))) {
                        adapter.notifyItemChanged(i, "part_update_have_some_status");
                    }
                }
            }
        };
    }

    @NonNull
    private Observer<ContentBean> createCollectObserver() {
        return (ContentBean bean) -> {
            if (bean != null) {
                List<ContentBean> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (bean.equals(items.get(i))) {
                        adapter.notifyItemChanged(i, "part_update_collect_status");
                    }
                }
            }
        };
    }

    //刷新已点歌曲数量
    private void updateHaveSomeCount() {
        // The queue size is passed through formatBadge before it is placed in the button label.
        String count = StringUtils.formatBadge(PlayListManager.getInstance().size());
        mDbvHaveSome.setText(String.format("已点(%s)", count));
    }

    private void updateEmptyState() {
        // An empty list hides the list and both action buttons and shows the empty view. Either
        // way, a focus request is posted on the bus.
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvHaveSome.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        LiveEventBus.get().with("song_list_recommend_one_request_focus").post(null);
    }

    /**
     * Hidden when the whole list fits on one page, or when the last item is already fully visible.
     * For example, with 10 items it is hidden when row 9 is fully visible and shown when only rows
     * 0 to 5 are.
     */
    private void updateTotalNumber() {
        int totalNumber = adapter.getItemCount();
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), totalNumber));
        if (totalNumber < pageItemCount) {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout, so the
            // surrounding views do not shift.
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int data = layoutManager.findLastCompletelyVisibleItemPosition();
            if (data == totalNumber - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadContent() {
        // The two requests run independently; the favorites and queue reloads then reach this page
        // through the LiveEventBus observers.
        requestSongList();
        requestRecommendLists();
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
    }

    /**
     * 请求榜单歌曲
     */
    private void requestSongList() {
        // Asks for at most 100 songs of the list. The request id is kept in the base class's
        // requestIds.
        requestIds.add(((PostRequest) ApiClient.newPostRequest("blkg/recommend/content-rank-detail-recommend")
                .addParam("appCode", BaseConfig.appKey))
                .addParam("code", mContentListCode)
                .addParam("configCode", SystemSetHelper.getSetting("billboard_data"))
                .addParam("size", 100)
                .enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
                    @Override
                    protected void onApiSuccess(ContentListEnhancedDetailsBean data) {
                        ContentListEnhancedDetailsBean detailsBean = data;
                        onDetailsLoaded(detailsBean);
                    }

                    protected void onDetailsLoaded(ContentListEnhancedDetailsBean data) {
                        // The song items are required for the success path. The list header (name,
                        // image, description, charge flag) is applied only when it is present.
                        if (data != null && data.getItems() != null) {
                            if (data.getContentList() != null) {
                                ContentListBean contentList = data.getContentList();
                                // A charged list turns free mode off. This value decides both the
                                // limit-free badge below and how playAll and playFromPosition mark
                                // songs.
                                mIsFreeMode = !contentList.isCharge();
                                showMessageWithIcon(JsonHelper.optJsonString(contentList.getImageUrl(), "img1"),
                                        getDefaultIconRes());
                                mTvName.setText(contentList.getContentListName());
                                String string = ResourceUtils.getString(R.string.app_name);
                                String replace =
                                        StringUtils.nullToEmpty(contentList.getDescription()).replace("百灵K歌", string);
                                mTvIntroduce.setText(replace);

                            }
                            ArrayList<ContentBean> listBeans = data.getItems();
                            adapter.setItems(true, listBeans);
                            updateEmptyState();
                            updateTotalNumber();
                            // Unpaid users on a free list see the limit-free badge. Otherwise,
                            // when the free-play mode is 2, the policy text shows
                            // freeSongListCount, and the badge is hidden.
                            if (!UserConfig.isPaidOrder() && mIsFreeMode) {
                                // 限免提示
                                mIvLimitFree.setVisibility(View.VISIBLE);
                            } else {
                                boolean dynamic = !UserConfig.isPaidOrder() &&
                                        SystemSetHelper.getFreePlayMode() == 2;
                                if (dynamic) {
                                    mTvFreePolicy.setText(String.format(getString(R.string.song_list_free_policy),
                                            SystemSetHelper.freeSongListCount));
                                }
                                mIvLimitFree.setVisibility(View.GONE);
                            }
                            RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                        } else {
                            // A missing response or item list still updates the empty state and
                            // indicator from the adapter's current items and shows the default
                            // icon.
                            updateEmptyState();
                            updateTotalNumber();
                            showIcon(getDefaultIconRes());
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);

                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    /**
     * 推荐榜单
     */
    private void requestRecommendLists() {
        // Asks for up to three other ranked lists related to this one, using the same content_rank
        // type that getPageType reports.
        ContentListRecommendRequest request = new ContentListRecommendRequest();
        request.setContentListCode(mContentListCode);
        request.setSize(3);
        request.setContentListType("content_rank");
        requestIds.add(((PostRequest) ApiClient.newPostRequest("blkg/recommend/content-list-recommend")
                .addObject(request))
                .enqueue(new ApiCallback<ContentListRecommendResponse>() {
                    @Override
                    protected void onApiSuccess(ContentListRecommendResponse data) {
                        ContentListRecommendResponse response = data;
                        onRecommendLoaded(response);
                    }

                    protected void onRecommendLoaded(ContentListRecommendResponse data) {
                        // Each recommended list is wrapped with the page source and the tracking
                        // button id. An empty or missing result still calls showMenu with an empty
                        // list.
                        if (data != null && data.getContentLists() != null && data.getContentLists().size() > 0) {
                            List<RecommendEntity> menus = new ArrayList<>();
                            for (ContentListBean recommend : data.getContentLists()) {
                                menus.add(new RecommendEntity(recommend,
                                        "songCrunchies",
                                        "blkg_billboard_like_button"));
                            }
                            showMenu(menus);
                        } else {
                            showMenu(new ArrayList<>());
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);

                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    @Override
    public void onItemSelect(int position, ContentBean data) {
        playFromPosition(position, data);
    }

    /**
     * 从选中的歌曲开始播放
     */
    private void playFromPosition(int position, ContentBean data) {
        List<ContentBean> songs = adapter.getItems();
        if (songs == null || songs.size() == 0) {
            return;
        }
        if (!UserConfig.isPaidOrder() && mIsFreeMode) {
            //限免
            for (ContentBean song : songs) {
                SelectedSongsHolder.getInstance().addSong(song);
            }
        } else if (!UserConfig.isPaidOrder() &&
                SystemSetHelper.getFreePlayMode() == 2) {
            //限歌单
            for (int i = 0; i < songs.size(); i++) {
                ContentBean ch = songs.get(i);
                if (i < SystemSetHelper.freeSongListCount) {
                    SelectedSongsHolder.getInstance().addSong(ch);
                }
            }
        }

        List<ContentBean> tempSongs = new ArrayList<>();
        // The list is rotated so the chosen song comes first and earlier songs wrap to the end.
        // For example, [A,B,C,D] at position 2 becomes [C,D,A,B], and the player starts at index
        // 0.
        if (position > 0) {
            tempSongs.addAll(songs.subList(position, songs.size()));
            tempSongs.addAll(songs.subList(0, position));
        } else {
            tempSongs.addAll(songs);
        }
        StringBuilder code = new StringBuilder();
        for (ContentBean song : tempSongs) {
            if (TextUtils.isEmpty(code)) {
                code.append(song.getCode());
            } else {
                code.append("," + song.getCode());
            }
        }
        // The displayed list name is recorded as the temporary list id before the player opens.
        TempListHolder.getInstance().setTempListId(mTvName.getText().toString());
        PlayActivity.startPlayByIndex(activity, code.toString(), 0, 0,
                true, "cycleOnce", "rank");
    }

    @Override
    public void onItemPlay(int position, ContentBean data) {
        // Adds the song to the play queue; the resulting HaveSome.add event then refreshes the
        // counter and the row.
        PlayListManager.getInstance().addSong(data);
        //埋点
        TrackLogger.getInstance().logCurrentPageButton("blkg_billboard_add_button", "button");
    }

    @Override
    public void onItemAdd(int position, ContentBean data) {
        // Removes the song from the play queue, passing true to removeSong.
        PlayListManager.getInstance().removeSong(data, true);
        //埋点
        TrackLogger.getInstance().logCurrentPageButton("blkg_billboard_un_add_button", "button");
    }

    @Override
    public void onItemTop(int position, ContentBean data) {
        // Adds the song to favorites; the row is then refreshed by the collect observer.
        FavoritesManager.getInstance().addFavorite(data);
        //埋点
        TrackLogger.getInstance().logCurrentPageButton("blkg_billboard_collects_button", "button");
    }

    @Override
    public void onItemDelete(int position, ContentBean data) {
        FavoritesManager.getInstance().removeFavorite(data);
        //埋点
        TrackLogger.getInstance().logCurrentPageButton("blkg_billboard_un_collects_button", "button");
    }

    @Override
    protected int getDefaultTitleRes() {
        return R.string.the_related_list;
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_detail_song_crunchies_bg;
    }

    @Override
    public String getPageCode() {
        // Returns the list code, which is an empty string if no code was passed in.
        return mContentListCode;
    }

    @Override
    public String getPageType() {
        return "content_rank";
    }

}
