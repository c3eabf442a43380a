/*
 * Shows one song list's detail screen: a header with name, description and cover, a paged list of
 * its songs, buttons for favoriting, playing everything and opening the queued-songs page, and a
 * recommendation menu. loadContent fires independent POST requests for details, favorite count,
 * favorite status and recommendations, and each callback fills only its own views, so replies may
 * arrive in any order. Every request reads songListCode, which onArgumentsReceived takes from the
 * arguments. isFree comes from the details reply and decides which songs are handed to
 * SelectedSongsHolder before PlayActivity starts. Row actions go to PlayListManager and
 * FavoritesManager, and the bus observers registered in startLoad redraw the affected rows when
 * those change.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.RecommendEntity;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.adapter.NormalSongListAdapter;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.biz.play.queue.SelectedSongsHolder;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.CollectedCountRequest;
import com.torrono.kalaok2.net.request.ContentListRecommendRequest;
import com.torrono.kalaok2.net.request.FavoritesAddRequest;
import com.torrono.kalaok2.net.request.FavoritesIsCollectedRequest;
import com.torrono.kalaok2.net.request.FavoritesRemoveRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListBean;
import com.torrono.kalaok2.net.respone.ContentListEnhancedDetailsBean;
import com.torrono.kalaok2.net.respone.ContentListRecommendResponse;
import com.torrono.kalaok2.net.respone.IsCollectedBean;
import com.torrono.kalaok2.util.RxView;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单详情页面
 */
public class SongListDetailFragment extends BaseDetailFragment implements ContentActionListener, RxView.ViewClickAction<View> {

    /**
     * Holds the song rows; its getItems list feeds playAll, playFromPosition, the empty state and
     * the row-refresh observers.
     */
    private NormalSongListAdapter adapter;

    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;

    @BindView(R.id.dbv_favorites_number)
    DetailButtonView mDbvFavoritesNumber;

    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;

    @BindView(R.id.dbv_have_some)
    DetailButtonView mDbvHaveSome;

    @BindView(R.id.iv_limit_free)
    ImageView mIvLimitFree;
    @BindView(R.id.tv_free_policy)
    TextView mTvFreePolicy;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;


    @BindView(R.id.empty_view)
    ListEmptyView mEmptyView;

    /**
     * Stays "" when the argument is absent; it is sent as the code in every request and returned
     * as the page code.
     */
    private String songListCode;
    /**
     * Item count from the last non-empty details reply; it stays 0 until then, which keeps the
     * total bar hidden.
     */
    private int songCount;

    private LinearLayoutManager layoutManager;

    /**
     * Starts true and changes only when a refresh details load brings a content list, where it
     * becomes the inverse of isCharge.
     */
    private boolean isFree = true;
    /**
     * Set by the is-collected reply and flipped by add or remove success; it picks which request
     * the favorites button sends.
     */
    private boolean isCollected;

    private long lastClickTime = 0;//防止频繁点击取消收藏

    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;

    /**
     * Stores the code under "song_list_code", the key onArgumentsReceived reads back.
     */
    public static SongListDetailFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("song_list_code", code);
        SongListDetailFragment fragment = new SongListDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(@NonNull Bundle arguments) {
        super.onArgumentsReceived(arguments);
        songListCode = arguments.getString("song_list_code", "");
        // Only when the alternate-URL setting is on is the code also passed to GlobalPlayHelper as
        // the play source.
        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance().setSource(songListCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_song_list;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void onInitViews() {
        mEmptyView.setDescText("很抱歉，该歌单的歌曲跑丢了！");

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPageItemCount(6);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize(R.dimen.px72));
        // A null animator stops the partial payload updates below from playing change animations
        // on each refreshed row.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new NormalSongListAdapter(getContext());
        adapter.setHasStableIds(true);
        // Row callbacks arrive at onItemSelect, onItemPlay, onItemAdd, onItemTop and onItemDelete
        // below.
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        // Each scroll re-checks whether the last row is fully visible, so the total bar hides once
        // the user reaches the end.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });


        // Shows the queue size known now; bus events refresh it after PlayListManager loads or
        // changes.
        updateHaveSomeText();

        // Clicks on the three buttons are routed to accept(View).
        RxView.setOnClickListeners(this, mDbvFavoritesNumber, mDbvAllPlay, mDbvHaveSome);
    }

    @Override
    protected void loadContent() {
        // Refresh mode: fills the header, replaces the adapter items and moves focus to the first
        // row.
        loadDetails(true);

        // Asks both managers for their lists; once they report, the startLoad observers redraw the
        // favorite and queued marks on every row.
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);

        // Three more independent requests; none depends on another's reply.
        loadCollectedCount();
        loadCollectStatus();
        loadRecommend();
    }

    @Override
    protected void startLoad() {
        // Observers are bound to this fragment as lifecycle owner. A successful queue load redraws
        // every row with a payload, so the adapter can update just the queued mark instead of
        // rebinding the whole row.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus requestStatus) {
                if (RequestStatus.SUCCESS.equals(requestStatus)) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
                    updateHaveSomeText();
                }
            }
        });
        // A single song added or removed only redraws the rows equal to it; each channel gets its
        // own observer instance.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createHaveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createHaveSomeObserver());

        // Favorites loading redraws only the collect marks; the queue text is left as is.
        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus requestStatus) {
                if (RequestStatus.SUCCESS.equals(requestStatus)) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_collect_status");
                }
            }
        });
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, createCollectObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, createCollectObserver());
    }

    @Override
    public void accept(View view) {
        switch (view.getId()) {
            case R.id.dbv_all_play:
                playAll();
                break;
            case R.id.dbv_favorites_number:
                // isCollected is false until loadCollectStatus answers, so a click before that
                // sends an add request.
                if (isCollected) {
                    removeFromFavorites();
                } else {
                    addToFavorites();
                }
                break;
            case R.id.dbv_have_some:
                openHaveSome();
                break;
        }
    }

    public void openHaveSome() {
        // The tap is logged, then DataActivity opens with the "haveSome" key.
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_point_button", "button");
        DataActivity.start(getActivity(), "haveSome");
    }

    private void playAll() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_play_all_button", "button");
        // The tracking event above is logged even when there are no items and nothing plays.
        ArrayList<ContentBean> beanList = adapter.getItems();
        if (beanList == null || beanList.size() == 0) {
            return;
        }

        // Joins codes with commas and gives the last one no separator, e.g. items A, B, C give
        // "A,B,C".
        StringBuilder songs = new StringBuilder();
        for (int i = 0; i < beanList.size(); i++) {
            songs.append(beanList.get(i).getCode()).append(i == beanList.size() - 1 ? "" : ",");
        }

        LogUtil.logErrorChunked("wtf", "onAllPlay: 是否限免-->" + isFree);

        //非会员且为限免歌单时，整单歌曲都记为免费歌曲
        if (!UserConfig.isPaidOrder() && isFree) {
            LogUtil.logErrorChunked("wtf", "onAllPlay: 添加免费歌曲-->" + beanList);
            // Hands over the whole list at once, whereas playFromPosition adds songs one by one.
            SelectedSongsHolder.getInstance().updateSongs(beanList);
        }

        LogUtil.logErrorChunked("wtf", "onAllPlay: 免费--->" + SelectedSongsHolder.getInstance().getSelectedSongs().toString());

        // Always starts at index 0 of the original order with mode "cycleOnce" and source "none";
        // unlike playFromPosition, it sets no temp list id.
        PlayActivity.startPlayByIndex(getActivity(), songs.toString(), 0, 0, true,
                "cycleOnce", "none");
    }

    /**
     * Sends type "songlist" with the list code. On success it sets isCollected, swaps the icon,
     * fetches the count again rather than adding one locally, and posts a null
     * "SongListFavorites.update" event. On failure only a toast is shown and isCollected stays
     * false.
     */
    public void addToFavorites() {
        FavoritesAddRequest collectedAddRequest = new FavoritesAddRequest();
        collectedAddRequest.setUserId(UserConfig.getUserId());
        collectedAddRequest.setRole(UserConfig.userRole);
        collectedAddRequest.setType("songlist");
        collectedAddRequest.setCode(songListCode);

        requestIds.add(ApiClient.newPostRequest("ssg/favorite/add")
                .addObject(collectedAddRequest)
                .enqueue(new ApiCallback<Integer>() {
                    @Override
                    protected void onApiSuccess(Integer iMessage) {
                        onAddSuccess(iMessage);
                    }

                    protected void onAddSuccess(Integer iMessage) {
                        isCollected = true;
                        ToastUtil.getInstance().showToastResId(R.string.collect_success);
                        refreshFavoritesIcon();
                        loadCollectedCount();

                        LiveEventBus.get().with("SongListFavorites.update").post(null);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));

        // Logged right after the request is queued, whatever its outcome.
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_collect_button", "button");
    }


    public void removeFromFavorites() {
        // Rejects a click within 200 ms of the last accepted one. For example, clicks at 1000 and
        // 1150 ms show the too-fast toast for the second; lastClickTime moves only on accepted
        // clicks, and adding has no such check.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 200L) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        }
        lastClickTime = currentTime;

        FavoritesRemoveRequest collectedRemoveRequest = new FavoritesRemoveRequest();
        collectedRemoveRequest.setUserId(UserConfig.getUserId());
        collectedRemoveRequest.setRole(UserConfig.userRole);
        collectedRemoveRequest.setType("songlist");
        collectedRemoveRequest.setCode(songListCode);
        requestIds.add(ApiClient.newPostRequest("ssg/favorite/remove")
                .addObject(collectedRemoveRequest)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String sMessage) {
                        onRemoveSuccess(sMessage);
                    }

                    protected void onRemoveSuccess(String sMessage) {
                        // Mirrors the add callback: flips the state, swaps the icon, refetches the
                        // count and notifies other screens.
                        isCollected = false;
                        ToastUtil.getInstance().showToastResId(R.string.remove_collect_success);
                        refreshFavoritesIcon();
                        loadCollectedCount();

                        LiveEventBus.get().with("SongListFavorites.update").post(null);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    private void updateHaveSomeText() {
        // The queue size is formatted by StringUtils and put into the button label "已点(%s)".
        String formattedCount = StringUtils.formatCount(PlayListManager.getInstance().size());
        mDbvHaveSome.setText(String.format("已点(%s)", formattedCount));
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean contentBean) {
                // Null events are ignored; every row equal to the event song is redrawn, so
                // duplicates in the list each update.
                if (contentBean != null) {
                    updateHaveSomeText();
                    List<ContentBean> list = adapter.getItems();
                    for (int i = 0; i < list.size(); i++) {
                        if (contentBean.equals(list.get(i))) {
                            adapter.notifyItemChanged(i, "part_update_have_some_status");
                        }
                    }
                }
            }
        };
    }

    @NonNull
    private Observer<ContentBean> createCollectObserver() {
        // Same matching as createHaveSomeObserver, but it redraws only the collect mark and leaves
        // the queue text alone.
        return contentBean -> {
            if (contentBean != null) {
                List<ContentBean> list = adapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    if (contentBean.equals(list.get(i))) {
                        adapter.notifyItemChanged(i, "part_update_collect_status");
                    }
                }
            }
        };
    }

    private void updateEmptyState() {
        // With no items, the list and all three buttons hide and the empty view shows.
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvFavoritesNumber.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvHaveSome.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // Posted whether or not the list is empty, so the recommendation side can take focus.
        LiveEventBus.get().with("song_list_recommend_one_request_focus").post(null);
    }

    private void updateTotalNumber() {
        // The text is set even when the bar ends up hidden.
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), songCount));
        // Six matches the page item count set in onInitViews. A list shorter than one page never
        // shows the total bar.
        if (songCount < 6) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            // The cast holds because onInitViews installs a LinearLayoutManager.
            LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Hidden when the last row is fully shown. For example, with 10 songs and rows 4 to 9
            // fully visible, position 9 equals 10 - 1.
            if (llm.findLastCompletelyVisibleItemPosition() == llm.getItemCount() - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * refresh controls the header fill, how items are handed to the adapter, and the scroll and
     * focus steps.
     */
    private void loadDetails(boolean refresh) {
        requestIds.add(ApiClient.newPostRequest("blkg/contentlist/enhanced-details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", songListCode)
                .enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
                    @Override
                    protected void onApiSuccess(ContentListEnhancedDetailsBean bean) {
                        handleDetails(bean);
                    }

                    protected void handleDetails(ContentListEnhancedDetailsBean bean) {
                        // A null or empty reply shows the empty state. songCount keeps its old
                        // value (0 on first load), and isFree is not touched in this branch.
                        if (bean == null || bean.getItems() == null || bean.getItems().size() == 0) {
                            updateEmptyState();
                            updateTotalNumber();
                            if (refresh) {
                                mDbvFavoritesNumber.requestFocus();
                                showIcon(getDefaultIconRes());
                            }
                            return;
                        }
                        // The header and isFree change only on refresh loads whose reply carries a
                        // content list.
                        if (refresh && bean.getContentList() != null) {
                            ContentListBean contentList = bean.getContentList();
                            isFree = !contentList.isCharge();
                            // The image field holds JSON; the "img1" entry is shown, with the
                            // default icon as fallback.
                            showMessageWithIcon(JsonHelper.optJsonString(contentList.getImageUrl(), "img1"), getDefaultIconRes());
                            if (mTvName != null) {
                                mTvName.setText(contentList.getContentListName());
                            }
                            if (mTvIntroduce != null) {
                                mTvIntroduce.setText(contentList.getDescription());
                            }

                        }

                        ArrayList<ContentBean> items = bean.getItems();

                        // Set before setItems so that updateTotalNumber at the end sees the new
                        // count.
                        songCount = items.size();

                        adapter.setItems(refresh, items);

                        updateEmptyState();

                        // Non-paid users on a free list see the limit-free badge. Otherwise, when
                        // getFreePlayMode() returns 2 for a non-paid user, the policy text shows
                        // freeSongListCount and the badge is hidden.
                        if (!UserConfig.isPaidOrder() && isFree) {
                            mIvLimitFree.setVisibility(View.VISIBLE);
                        } else {
                            boolean isShowNoVip = !UserConfig.isPaidOrder() && SystemSetHelper.getFreePlayMode() == 2;
                            if (isShowNoVip) {
                                mTvFreePolicy.setText(String.format(getString(R.string.song_list_free_policy), SystemSetHelper.freeSongListCount));
                            }
                            mIvLimitFree.setVisibility(View.GONE);
                        }

                        // Only a refresh load jumps back to the top and focuses the first row.
                        if (refresh) {
                            RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                        }

                        // Run last, once the items and visibility changes are in place.
                        updateTotalNumber();
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);

                        // The view null check covers replies that arrive after the views are
                        // unbound; on refresh, focus goes to the favorites button so the screen
                        // keeps a focused control.
                        if (refresh && mDbvFavoritesNumber != null) {
                            showIcon(getDefaultIconRes());
                            mDbvFavoritesNumber.requestFocus();
                        }
                    }
                }));
    }

    private void loadCollectedCount() {
        CollectedCountRequest collectedCountRequest = new CollectedCountRequest();
        collectedCountRequest.setUserId(UserConfig.getUserId());
        collectedCountRequest.setRole(UserConfig.userRole);
        collectedCountRequest.setType("contentlist");
        collectedCountRequest.setCode(songListCode);

        // Sends type "contentlist", while the add, remove and is-collected requests send
        // "songlist".
        requestIds.add(ApiClient.newPostRequest("ssg/favorite/count-user-by-code")
                .addObject(collectedCountRequest)
                .enqueue(new ApiCallback<Integer>() {
                    @Override
                    protected void onApiSuccess(Integer countMessage) {
                        handleCount(countMessage);
                    }

                    protected void handleCount(Integer countMessage) {
                        // A null reply counts as 0, and onError shows 0 too, so the button never
                        // keeps a stale number after a failed query.
                        int count = 0;
                        if (countMessage != null) {
                            count = countMessage;
                        }

                        if (mDbvFavoritesNumber != null) {
                            mDbvFavoritesNumber.setText(StringUtils.formatCount((long) count));
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDbvFavoritesNumber != null) {
                            mDbvFavoritesNumber.setText(StringUtils.formatCount(0L));
                        }
                    }
                }));
    }

    /**
     * 加载是否被收藏的状态
     */
    private void loadCollectStatus() {
        FavoritesIsCollectedRequest isCollectedRequest = new FavoritesIsCollectedRequest();
        isCollectedRequest.setUserId(UserConfig.getUserId());
        isCollectedRequest.setRole(UserConfig.userRole);
        isCollectedRequest.setType("songlist");
        // The code goes in through setCodes, and the reply is a map keyed by code.
        isCollectedRequest.setCodes(songListCode);

        requestIds.add(ApiClient.newPostRequest("ssg/favorite/is-collected")
                .addObject(isCollectedRequest)
                .enqueue(new ApiCallback<IsCollectedBean>() {
                    @Override
                    protected void onApiSuccess(IsCollectedBean bean) {
                        handleStatus(bean);
                    }

                    protected void handleStatus(IsCollectedBean bean) {
                        // A missing bean or key means not collected. There is no onError override
                        // here, so a failed check leaves isCollected and the icon unchanged.
                        if (bean != null && bean.getResult().containsKey(songListCode)) {
                            isCollected = bean.getResult().get(songListCode);
                        } else {
                            isCollected = false;
                        }

                        refreshFavoritesIcon();
                    }
                }));
    }

    private void loadRecommend() {
        ContentListRecommendRequest request = new ContentListRecommendRequest();
        request.setContentListCode(songListCode);
        // Asks for up to 3 other song lists related to this one.
        request.setSize(3);
        request.setContentListType("songlist");

        requestIds.add(ApiClient.newPostRequest("blkg/recommend/content-list-recommend")
                .addObject(request)
                .enqueue(new ApiCallback<ContentListRecommendResponse>() {
                    @Override
                    protected void onApiSuccess(ContentListRecommendResponse bean) {
                        handleRecommend(bean);
                    }

                    protected void handleRecommend(ContentListRecommendResponse bean) {
                        // Each list becomes a RecommendEntity tagged with the page key and the
                        // tracking button. showMenu is called even with an empty list, so the menu
                        // is always refreshed.
                        ArrayList<RecommendEntity> mList = new ArrayList<>();
                        if (bean != null && bean.getContentLists() != null && bean.getContentLists().size() > 0) {
                            for (ContentListBean cb : bean.getContentLists()) {
                                mList.add(new RecommendEntity(cb, "songListDetail", "blkg_songlist_like_button"));
                            }
                        }
                        showMenu(mList);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    private void refreshFavoritesIcon() {
        // Picks the collected or not-collected selector from isCollected.
        mDbvFavoritesNumber.setIconSrc(ResourceUtils.getDrawable(isCollected ?
                R.drawable.selector_detail_singer_collected : R.drawable.selector_detail_singer_not_collect));
    }

    @Override
    public void onItemSelect(int pos, ContentBean bean) {
        // Only pos is used to choose the starting song; bean is not read.
        playFromPosition(pos, bean);
    }

    private void playFromPosition(int pos, ContentBean bean) {
        ArrayList<ContentBean> resultData = adapter.getItems();
        if (resultData == null || resultData.size() == 0) {
            return;
        }

        // Marks songs as free before playback. A free list marks every song for non-paid users. In
        // mode 2 only the first freeSongListCount songs are marked; for example, with a count of 3
        // and 10 songs, indexes 0 to 2 are added. Paid users mark none.
        if (!UserConfig.isPaidOrder() && isFree) {
            for (ContentBean beans : resultData) {
                SelectedSongsHolder.getInstance().addSong(beans);
            }
        } else if (!UserConfig.isPaidOrder() && SystemSetHelper.getFreePlayMode() == 2) {
            for (int i = 0; i < resultData.size(); i++) {
                ContentBean beans = resultData.get(i);
                if (i < SystemSetHelper.freeSongListCount) {
                    SelectedSongsHolder.getInstance().addSong(beans);
                }
            }
        }


        // Rotates the list so the chosen song comes first and play wraps around. For example, pos
        // 2 in A, B, C, D, E gives C, D, E, A, B. pos 0 keeps the order.
        List<ContentBean> finalList = new ArrayList<>();
        if (pos > 0) {
            finalList.addAll(resultData.subList(pos, resultData.size()));
            finalList.addAll(resultData.subList(0, pos));
        } else {
            finalList.addAll(resultData);
        }

        //获取点歌列表
        StringBuilder songs = new StringBuilder();

        for (ContentBean contentBean : finalList) {
            // The first code is written bare and each later code gets a leading comma.
            if (!TextUtils.isEmpty(songs)) {
                songs.append("," + contentBean.getCode());
            } else {
                songs.append(contentBean.getCode());
            }
        }

        // The shown list name becomes the temp list id; it is whatever mTvName holds, so it is
        // empty if the details never loaded.
        TempListHolder.getInstance().setTempListId(mTvName.getText().toString());
        //跳转播放页面
        PlayActivity.startPlayByIndex(activity, songs.toString(), 0, 0, true,
                "cycleOnce", "songList");
    }

    @Override
    public void onItemPlay(int pos, ContentBean bean) {
        // Adds the row's song to the play queue; the queue bus event then redraws its mark.
        PlayListManager.getInstance().addSong(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_add_button", "button");
    }

    @Override
    public void onItemAdd(int pos, ContentBean bean) {
        // Removes the row's song from the queue, passing true to removeSong.
        PlayListManager.getInstance().removeSong(bean, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_un_add_button", "button");
    }

    @Override
    public void onItemTop(int pos, ContentBean bean) {
        // Adds the song to favorites; the "SongFavorites" observers redraw the row.
        FavoritesManager.getInstance().addFavorite(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_collects_button", "button");
    }

    @Override
    public void onItemDelete(int pos, ContentBean bean) {
        // Removes the song from favorites, with the same redraw path as onItemTop.
        FavoritesManager.getInstance().removeFavorite(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_songlist_un_collects_button", "button");
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_detail_radio_bg;
    }

    @Override
    protected int getDefaultTitleRes() {
        return R.string.the_related_list;
    }

    @Override
    public String getPageCode() {
        // Returns the list code received in the arguments, "" if it was missing.
        return songListCode;
    }

    @Override
    public String getPageType() {
        return "songlist";
    }
}
