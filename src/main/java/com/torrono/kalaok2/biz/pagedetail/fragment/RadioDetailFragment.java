/*
 * Shows the detail page of one radio song list: its header, its songs, how many users saved it as
 * a favorite, whether the current user did, and a row of recommended lists. After the code is
 * stored by newInstance and read back in onArgumentsReceived, startLoad sets up the song list and
 * the three buttons, and loadContent starts independent network requests whose callbacks fill the
 * views in whatever order the responses arrive. The callbacks write the shared fields isFree,
 * isCollected and songCount, which the play, favorite and total-count code later reads. The
 * adapter is created in startLoad and is used by the callbacks and by the event bus observers
 * registered in onInitViews, which re-render item badges when the play queue or song favorites
 * change elsewhere.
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
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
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
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.RxView;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles per-row actions from the song adapter through ContentActionListener, and clicks on the
 * favorites, play-all and queue buttons through the RxView click action.
 */
public class RadioDetailFragment extends BaseDetailFragment implements ContentActionListener, RxView.ViewClickAction<View> {

    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.dbv_favorites_number)
    DetailButtonView mDbvFavoritesNumber;
    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;
    @BindView(R.id.dbv_have_some)
    DetailButtonView mDbvHaveSome;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.empty_view)
    ListEmptyView mEmptyView;
    @BindView(R.id.tv_free_policy)
    TextView mTvFreePolicy;
    @BindView(R.id.iv_limit_free)
    ImageView mIvLimitFree;

    /**
     * Code of the shown list, sent with every request and returned as the page code; it is empty
     * when the arguments carry no code.
     */
    private String radioCode;
    /**
     * Whether the user has this list as a favorite. It is set from the is-collected response and
     * from add or remove success, and it decides whether the favorites button adds or removes.
     */
    private boolean isCollected;
    private NormalSongListAdapter adapter;
    /**
     * Number of songs in the last non-empty details response. updateTotalNumber shows it and uses
     * it to decide visibility.
     */
    private int songCount;
    /**
     * Starts as true and is replaced by the inverse of the list's charge flag once details arrive,
     * so until then an unpaid user is treated as if the list were free.
     */
    private boolean isFree = true;
    /**
     * Time of the last accepted remove click, used only by removeFavorite to drop repeated clicks.
     */
    private long lastClickTime = 0;

    private LinearLayoutManager layoutManager;

    /**
     * Stores the list code in the arguments under the same key that onArgumentsReceived reads it
     * from.
     */
    public static RadioDetailFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("radio_code", code);
        RadioDetailFragment fragment = new RadioDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(@NonNull Bundle args) {
        super.onArgumentsReceived(args);

        // A missing code becomes an empty string rather than null, so the requests and the map
        // lookup in requestIsCollected get a non-null key.
        radioCode = args.getString("radio_code", "");
        // The global play source is set to this list's code only when the alternative-URL setting
        // is on.
        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance().setSource(radioCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_radio;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void startLoad() {
        // Text the empty view shows when the details response has no songs.
        mEmptyView.setDescText("很抱歉，该歌单的歌曲跑丢了！");

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Six rows per page, the same number below which updateTotalNumber hides the total.
        mRecyclerView.setPageItemCount(6);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        // With no item animator, the payload-based notify calls below rebind rows in place without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new NormalSongListAdapter(getContext());
        // Stable ids let the adapter keep row identity across the range and item change
        // notifications.
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        // Every scroll re-evaluates the total label, because it is hidden while the last row is
        // fully visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });
        // Fills the queue badge from the current play list size before any request or event
        // arrives.
        refreshHaveSomeCount();

        // All three buttons report their clicks to accept.
        RxView.setOnClickListeners(this, mDbvFavoritesNumber, mDbvAllPlay, mDbvHaveSome);
    }

    @Override
    protected void onInitViews() {
        // When the play queue list finishes loading, every row is rebound with the queue-status
        // payload and the badge count is refreshed. Observers are tied to this fragment's
        // lifecycle, so they stop with it.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus requestStatus) {
                if (RequestStatus.SUCCESS.equals(requestStatus)) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
                    refreshHaveSomeCount();
                }
            }
        });

        // Add and remove on the play queue share one handler shape; the factory builds a separate
        // observer for each channel.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, haveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, haveSomeObserver());

        // When the song favorites list finishes loading, only the favorite-status part of each row
        // is rebound; the queue badge is untouched.
        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus requestStatus) {
                if (RequestStatus.SUCCESS.equals(requestStatus)) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_collect_status");
                }
            }
        });
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, songFavoritesObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, songFavoritesObserver());
    }

    /**
     * Routes a button click by view id. Ids that are not one of the three buttons are ignored.
     */
    @Override
    public void accept(View v) {
        switch (v.getId()) {
            case R.id.dbv_all_play:
                playAll();
                break;
            case R.id.dbv_favorites_number:
                // The favorites button toggles: a collected list is removed and any other is
                // added, based on the last known isCollected.
                if (isCollected)
                    removeFavorite();
                else
                    addFavorite();
                break;
            case R.id.dbv_have_some:
                openHaveSome();
                break;
            default:
                break;
        }
    }

    /**
     * Starts playback of the whole list from the first song. Nothing happens when the adapter
     * holds no songs.
     */
    private void playAll() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_play_all_button", "button");
        ArrayList<ContentBean> playData = adapter.getItems();

        if (playData == null || playData.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < playData.size(); i++) {
            ContentBean contentBean = playData.get(i);
            // Joins the codes with commas and no trailing separator. For example, codes a, b and c
            // give "a,b,c".
            sb.append(contentBean.getCode()).append(i == playData.size() - 1 ? "" : ",");
        }
        // Unpaid users may play every song of a free list
        if (!UserConfig.isPaidOrder() && (isFree)) {
            for (ContentBean contentBean : playData) {
                SelectedSongsHolder.getInstance().addSong(contentBean);
            }
        }
        // Starts at index 0 of the joined codes. The last argument is "none", whereas playFrom
        // passes "radio".
        PlayActivity.startPlayByIndex(getActivity(), sb.toString(), 0, 0, true, "cycleOnce", "none");
    }

    /**
     * Logs the click and opens the data screen on its "haveSome" section.
     */
    public void openHaveSome() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_point_button", "button");
        DataActivity.start(getActivity(), "haveSome");
    }

    /**
     * Sends a request to remove this list from the user's favorites. Clicks less than 200 ms after
     * the last accepted one only show a toast. For example, clicks at 1000, 1150 and 1250 ms are
     * accepted, rejected and accepted, because the rejected click does not move lastClickTime.
     */
    public void removeFavorite() {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow each other too quickly
        if (currentTimeMillis - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
        } else {
            // The time is recorded before the request is sent, so the window starts at the
            // accepted click and not when the response comes back.
            lastClickTime = currentTimeMillis;
            FavoritesRemoveRequest requestBean = new FavoritesRemoveRequest();
            requestBean.setUserId(UserConfig.getUserId());
            requestBean.setRole(UserConfig.userRole);
            requestBean.setType("content_radio");
            requestBean.setCode(radioCode);
            // The request id is kept in requestIds together with every other request this fragment
            // starts.
            requestIds.add(ApiClient.newPostRequest("ssg/favorite/remove").addObject(requestBean).enqueue(new ApiCallback<String>() {
                @Override
                protected void onApiSuccess(String data) {
                    handleRemoveSuccess(data);
                }

                protected void handleRemoveSuccess(String data) {
                    ToastUtil.getInstance().showToastResId(R.string.remove_collect_success);
                    // The state changes only after the server confirms; on error isCollected and
                    // the icon stay as they were.
                    isCollected = false;
                    updateCollectIcon();
                    requestCollectedCount();
                    // Tells other screens that radio favorites changed; the event carries no
                    // payload.
                    LiveEventBus.get().with("RadioFavorites.update").post(null);
                }

                @Override
                protected void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                }
            }));
        }
    }

    /**
     * Sends a request to add this list to the user's favorites. Unlike removal, it has no
     * click-interval check, and the click is logged right after the request is queued.
     */
    public void addFavorite() {
        FavoritesAddRequest requestBean = new FavoritesAddRequest();
        requestBean.setUserId(UserConfig.getUserId());
        requestBean.setRole(UserConfig.userRole);
        requestBean.setType("content_radio");
        requestBean.setCode(radioCode);
        requestIds.add(ApiClient.newPostRequest("ssg/favorite/add").addObject(requestBean).enqueue(new ApiCallback<Integer>() {
            @Override
            protected void onApiSuccess(Integer data) {
                handleAddSuccess(data);
            }

            protected void handleAddSuccess(Integer data) {
                // On success the flag, the icon and the favorite count are brought up to date, and
                // the change is announced on the same channel that removal uses.
                isCollected = true;
                ToastUtil.getInstance().showToastResId(R.string.collect_success);
                updateCollectIcon();
                requestCollectedCount();
                LiveEventBus.get().with("RadioFavorites.update").post(null);
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                ToastUtil.getInstance().showToastResId(R.string.operate_fail);
            }
        }));
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_collect_button", "button");
    }

    @NonNull
    private Observer<ContentBean> haveSomeObserver() {
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean changeContent) {
                if (changeContent != null) {
                    refreshHaveSomeCount();
                    List<ContentBean> contentList = adapter.getItems();
                    for (int i = 0; i < contentList.size(); i++) {
                        ContentBean contentBean = contentList.get(i);
                        if (changeContent.equals(contentBean)) {
                            // Every matching row is notified, since the loop does not stop at the
                            // first match.
                            adapter.notifyItemChanged(i, "part_update_have_some_status");
                        }
                    }
                }
            }
        };
    }

    @NonNull
    private Observer<ContentBean> songFavoritesObserver() {
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean changeContent) {
                if (changeContent != null) {
                    List<ContentBean> contentList = adapter.getItems();
                    for (int i = 0; i < contentList.size(); i++) {
                        ContentBean contentBean = contentList.get(i);
                        if (changeContent.equals(contentBean)) {
                            adapter.notifyItemChanged(i, "part_update_collect_status");
                        }
                    }
                }
            }
        };
    }

    /**
     * Reads the play list size through PlayListManager, formats it with StringUtils.formatCount,
     * and places it inside the queue button's label.
     */
    private void refreshHaveSomeCount() {
        String formatBadge = StringUtils.formatCount(PlayListManager.getInstance().size());
        mDbvHaveSome.setText(String.format("已点(%s)", formatBadge));
    }

    /**
     * Shows the empty view and hides the list and all three buttons when the adapter has no items,
     * and does the reverse otherwise.
     */
    private void updateEmptyState() {
        boolean emptyState = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        mDbvFavoritesNumber.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        mDbvHaveSome.setVisibility(emptyState ? View.GONE : View.VISIBLE);
        // Posts a focus request with no payload on the recommendation channel, in both the empty
        // and the non-empty case.
        LiveEventBus.get().with("song_list_recommend_one_request_focus").post(null);
    }

    /**
     * Writes the total into its label, then decides whether the label is visible. Lists shorter
     * than six songs never show it. For example, with 20 songs the label shows until row 19
     * becomes fully visible, then hides.
     */
    private void updateTotalNumber() {
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), songCount));
        if (songCount < 6) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            // Hide the total once the last item is fully visible
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // The last row counts only when it is completely visible; a partly visible last row
            // keeps the label shown.
            if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadContent() {
        requestDetails(true);
        // Loads the song favorites with false as the argument; completion is seen through the
        // SongFavorites.requestListData observer.
        FavoritesManager.getInstance().getFavorites(false);
        // Loads the play queue with false as the argument; completion is seen through the
        // HaveSome.requestListData observer.
        PlayListManager.getInstance().getSongs(false);
        requestCollectedCount();
        requestIsCollected();
        requestRecommend();
    }

    /**
     * Fetches the list header and its songs. refreshDetails decides whether the header, icon and
     * focus are also updated, besides the song rows.
     */
    private void requestDetails(final boolean refreshDetails) {
        requestIds.add(ApiClient.newPostRequest("blkg/contentlist/enhanced-details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", radioCode).enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
                    @Override
                    protected void onApiSuccess(ContentListEnhancedDetailsBean data) {
                        handleDetails(data);
                    }

                    protected void handleDetails(ContentListEnhancedDetailsBean data) {
                        ArrayList<ContentBean> contentList;
                        // A null response, null items or zero items all lead to the empty state;
                        // songCount keeps its earlier value.
                        if (data == null || data.getItems() == null || data.getItems().size() == 0) {
                            updateEmptyState();
                            updateTotalNumber();
                            // With no songs to focus, focus goes to the favorites button and the
                            // default icon is shown.
                            if (refreshDetails) {
                                mDbvFavoritesNumber.requestFocus();
                                showIcon(getDefaultIconRes());
                            }
                        } else {
                            if (refreshDetails && data.getContentList() != null) {
                                ContentListBean contentListBean = data.getContentList();
                                // The charge flag is read only when the header is refreshed and
                                // the content list is present; otherwise isFree keeps its earlier
                                // value.
                                isFree = !contentListBean.isCharge();
                                final String imageUrl = contentListBean.getImageUrl();
                                // The image URL field holds JSON, and only its "img1" entry is
                                // used; showMessageWithIcon gets the default icon resource as
                                // well.
                                final String img1 = JsonHelper.optJsonString(imageUrl, "img1");
                                showMessageWithIcon(img1, getDefaultIconRes());
                                mTvName.setText(contentListBean.getContentListName());
                                mTvIntroduce.setText(contentListBean.getDescription());
                            }
                            contentList = data.getItems();
                            songCount = contentList.size();
                            // refreshDetails is passed to the adapter together with the songs.
                            adapter.setItems(refreshDetails, contentList);
                            updateEmptyState();
                            // An unpaid user on a free list gets the limit-free badge. Otherwise
                            // the badge is hidden, and the policy text is filled only in free-play
                            // mode 2.
                            boolean needFreeOne = !UserConfig.isPaidOrder() && isFree;
                            if (needFreeOne) {
                                mIvLimitFree.setVisibility(View.VISIBLE);
                            } else {
                                boolean needFreeTen = !UserConfig.isPaidOrder() && SystemSetHelper.getFreePlayMode() == 2;
                                if (needFreeTen) {
                                    // The policy text is formatted with the configured number of
                                    // free songs.
                                    mTvFreePolicy.setText(String.format(getString(R.string.song_list_free_policy), SystemSetHelper.freeSongListCount));
                                }
                                mIvLimitFree.setVisibility(View.GONE);
                            }
                            if (refreshDetails) {
                                // sFirstLaunch is a static flag on PageDetailActivity. Only the
                                // first detail load after it is set focuses the collect control of
                                // row 0 and clears the flag; later loads scroll to the top and
                                // focus there.
                                if (PageDetailActivity.sFirstLaunch) {
                                    RecyclerViewUtils.focusItemChildOrView(mRecyclerView, 0, R.id.iv_collect);
                                    PageDetailActivity.sFirstLaunch = false;
                                } else {
                                    RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                                }
                            }
                            // Called after the items and focus are set, so that the layout
                            // manager's item count includes the new songs.
                            updateTotalNumber();
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                        if (refreshDetails) {
                            showIcon(getDefaultIconRes());
                            if (mDbvFavoritesNumber != null) {
                                mDbvFavoritesNumber.requestFocus();
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches how many users saved this list as a favorite and writes the formatted number into
     * the favorites button. It also runs after each add or remove, so the number follows the
     * change.
     */
    private void requestCollectedCount() {
        CollectedCountRequest requestBean = new CollectedCountRequest();
        requestBean.setUserId(UserConfig.getUserId());
        requestBean.setRole(UserConfig.userRole);
        requestBean.setType("content_radio");
        requestBean.setCode(radioCode);

        requestIds.add(ApiClient.newPostRequest("ssg/favorite/count-user-by-code").addObject(requestBean).enqueue(new ApiCallback<Integer>() {
            @Override
            protected void onApiSuccess(Integer data) {
                handleCount(data);
            }

            protected void handleCount(Integer data) {
                // A null count is shown as 0.
                int count = 0;
                if (data != null) {
                    count = data;
                }
                if (mDbvFavoritesNumber != null) {
                    mDbvFavoritesNumber.setText(StringUtils.formatCount((long) count));
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                // On error the count shows as 0, and the view reference is checked first, as in
                // the success path.
                super.onError(errCode, errMsg);
                if (mDbvFavoritesNumber != null) {
                    mDbvFavoritesNumber.setText(StringUtils.formatCount(0L));
                }
            }
        }));
    }

    /**
     * Asks whether this single code is among the user's favorites. The response maps codes to
     * flags.
     */
    private void requestIsCollected() {
        FavoritesIsCollectedRequest requestBean = new FavoritesIsCollectedRequest();
        requestBean.setUserId(UserConfig.getUserId());
        requestBean.setRole(UserConfig.userRole);
        requestBean.setType("content_radio");
        requestBean.setCodes(radioCode);

        requestIds.add(ApiClient.newPostRequest("ssg/favorite/is-collected").addObject(requestBean).enqueue(new ApiCallback<IsCollectedBean>() {
            @Override
            protected void onApiSuccess(IsCollectedBean data) {
                handleCollected(data);
            }

            protected void handleCollected(IsCollectedBean data) {
                // A null response or a map without this code means not collected; either way the
                // icon is then redrawn.
                if (data != null && data.getResult().containsKey(radioCode)) {
                    isCollected = data.getResult().get(radioCode);
                } else {
                    isCollected = false;
                }
                updateCollectIcon();
            }
        }));
    }

    /**
     * Fetches up to three lists related to this one and hands them to showMenu.
     */
    private void requestRecommend() {
        ContentListRecommendRequest requestBean = new ContentListRecommendRequest();
        requestBean.setContentListCode(radioCode);
        // Asks for at most three recommended lists.
        requestBean.setSize(3);
        requestBean.setContentListType("content_radio");
        requestIds.add(
                ApiClient.newPostRequest("blkg/recommend/content-list-recommend").addObject(requestBean)
                        .enqueue(new ApiCallback<ContentListRecommendResponse>() {
                            @Override
                            protected void onApiSuccess(ContentListRecommendResponse data) {
                                handleRecommend(data);
                            }

                            protected void handleRecommend(ContentListRecommendResponse data) {
                                ArrayList<RecommendEntity> recommendList = new ArrayList<>();
                                // Each returned list is wrapped with the source "radioDetail" and
                                // the tracking button name used for recommendation clicks.
                                if (data != null && data.getContentLists() != null && data.getContentLists().size() > 0) {
                                    List<ContentListBean> contentListBeans = data.getContentLists();
                                    for (ContentListBean contentList : contentListBeans) {
                                        recommendList.add(new RecommendEntity(contentList, "radioDetail", "blkg_radiolist_like_button"));
                                    }
                                }
                                // On success, showMenu is called even with an empty list; on error
                                // it is not called at all.
                                showMenu(recommendList);
                            }

                            @Override
                            protected void onError(int errCode, String errMsg) {
                                super.onError(errCode, errMsg);
                                ToastUtil.getInstance().showToastResId(R.string.request_fail);
                            }
                        }));
    }

    /**
     * Picks the collected or not-collected drawable for the favorites button from isCollected, and
     * skips when the view is no longer bound.
     */
    private void updateCollectIcon() {
        if (mDbvFavoritesNumber != null) {
            mDbvFavoritesNumber.setIconSrc(ResourceUtils.getDrawable(isCollected ?
                    R.drawable.selector_detail_singer_collected : R.drawable.selector_detail_singer_not_collect));
        }
    }

    @Override
    public void onItemSelect(int position, ContentBean contentBean) {
        playFrom(position, contentBean);
    }

    /**
     * Plays the whole list, rotated so that it starts at the chosen row, and first adds the songs
     * an unpaid user may play to SelectedSongsHolder. Nothing happens when the adapter holds no
     * songs.
     */
    private void playFrom(int position, ContentBean contentBean) {
        ArrayList<ContentBean> playData = adapter.getItems();
        if (playData == null || playData.size() == 0) return;
        // An unpaid user on a free list gets every song. In free-play mode 2 only the leading
        // songs of the list are added, counted in adapter order before the rotation.
        if (!UserConfig.isPaidOrder() && (isFree)) {
            for (ContentBean content : playData) {
                SelectedSongsHolder.getInstance().addSong(content);
            }
        } else if (!UserConfig.isPaidOrder() && SystemSetHelper.getFreePlayMode() == 2) {
            // Only the first songs of the list are free in this mode
            for (int i = 0; i < playData.size(); i++) {
                ContentBean content = playData.get(i);
                // For example, with freeSongListCount 3 and 10 songs, rows 0 to 2 are added
                // whatever row was chosen.
                if (i < SystemSetHelper.freeSongListCount) {
                    SelectedSongsHolder.getInstance().addSong(content);
                }
            }
        }

        // Rotate the list so that playback starts at the selected song
        List<ContentBean> orderList = new ArrayList<>();
        // For example, choosing row 2 of A, B, C, D, E gives the order C, D, E, A, B. Row 0, or a
        // negative position, keeps the list unchanged.
        if (position > 0) {
            orderList.addAll(playData.subList(position, playData.size()));
            orderList.addAll(playData.subList(0, position));
        } else {
            orderList.addAll(playData);
        }
        StringBuilder sb = new StringBuilder();
        for (ContentBean content : orderList) {
            // The first code is written without a leading comma and each later one is prefixed
            // with one, giving the same format as playAll.
            if (TextUtils.isEmpty(sb)) {
                sb.append(content.getCode());
            } else {
                sb.append("," + content.getCode());
            }
        }
        // The shown list name is stored as the temporary list id before playback starts.
        TempListHolder.getInstance().setTempListId(mTvName.getText().toString());
        // Playback starts at index 0 because the rotation has already put the chosen song first.
        PlayActivity.startPlayByIndex(activity, sb.toString(), 0, 0, true, "cycleOnce", "radio");
    }

    @Override
    public void onItemPlay(int position, ContentBean contentBean) {
        PlayListManager.getInstance().addSong(contentBean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_add_button", "button");
    }

    @Override
    public void onItemAdd(int position, ContentBean contentBean) {
        PlayListManager.getInstance().removeSong(contentBean, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_un_add_button", "button");
    }

    @Override
    public void onItemTop(int position, ContentBean contentBean) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_collects_button", "button");
        FavoritesManager.getInstance().addFavorite(contentBean);
    }

    @Override
    public void onItemDelete(int position, ContentBean contentBean) {
        FavoritesManager.getInstance().removeFavorite(contentBean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiolist_un_collects_button", "button");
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
        return radioCode;
    }

    @Override
    public String getPageType() {
        return "content_radio";
    }
}
