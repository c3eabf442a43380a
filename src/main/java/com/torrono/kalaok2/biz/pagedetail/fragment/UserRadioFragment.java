/*
 * Shows one user's favorited songs as a pageable TV list titled with a radio name derived from the
 * user id, and lets the viewer play them, queue them or favorite them. Arguments supply the user
 * id, onInitViews builds the list and header, loadContent fetches the favorites and
 * recommendations, and startLoad subscribes to event-bus channels so row badges and the queue
 * counter stay current. The adapter's items are the shared state: play-all, item play, the
 * total-count hint and the empty state all read from it. Each list callback goes to the global
 * play queue or favorites managers, and each button press is logged.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseActivity;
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
import com.torrono.kalaok2.net.request.FavoritesSongRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListBean;
import com.torrono.kalaok2.net.respone.ContentListRecommendResponse;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.ListEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's ContentActionListener, so row clicks on the song list come back to the
 * onItem* methods below.
 */
public class UserRadioFragment extends BaseDetailFragment implements ContentActionListener {

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;
    @BindView(R.id.dbv_my_radio)
    DetailButtonView mDbvMyRadio;
    @BindView(R.id.dbv_have_some)
    DetailButtonView mDbvHaveSome;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    ListEmptyView mEmptyView;
    @BindView(R.id.tv_free_policy)
    TextView mTvFreePolicy;

    /**
     * Holds the same manager set on mRecyclerView; updateTotalNumber reads it back from the view
     * instead.
     */
    private LinearLayoutManager layoutManager;
    private NormalSongListAdapter adapter;
    private String userId;
    /**
     * Server-reported total from the favorites response, shown in the total hint; it can be larger
     * than the number of rows loaded.
     */
    private int totalCount;

    /**
     * Stores the id under "user_id", the key that onArgumentsReceived reads back.
     */
    public static UserRadioFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        UserRadioFragment fragment = new UserRadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * userId is set before setSource, because getPageCode derives the page code from it; a missing
     * id becomes "", so the page code is just "FM".
     */
    @Override
    protected void onArgumentsReceived(@NonNull Bundle args) {
        super.onArgumentsReceived(args);
        userId = args.getString("user_id", "");
        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance().setSource(getPageCode());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_user_radio;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    /**
     * Sets up the header, the list and the queue counter only; the list stays empty until
     * requestFavoriteList fills it.
     */
    @Override
    protected void onInitViews() {
        // The recommend request is not sent from here; loadContent sends it.
        showIcon(getDefaultIconRes());
        mEmptyView.setDescText("很抱歉，该用户未公开自己收藏的歌曲！");
        String name = getRadioName();
        mTvName.setText(name);
        mTvIntroduce.setText(getString(R.string.sub_user_radio_list, name));

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Six rows per page; updateTotalNumber uses the same six as its threshold for showing the
        // total hint.
        mRecyclerView.setPageItemCount(6);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new NormalSongListAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        // Each scroll re-checks whether the last row is fully visible, which decides whether the
        // total hint is shown.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        updateHaveSomeCount();
    }

    // Radio name: "FM" followed by the last six characters of the user id
    public String getRadioName() {
        // Normalizes a null id to "" so the length check below cannot throw.
        userId = StringUtils.nullToEmpty(userId);

        // For example, id "1234567890" gives "FM567890", while a short id "42" is kept whole as
        // "FM42".
        return String.format("FM%s", userId.length() > 6 ? userId.substring(userId.length() - 6) : userId);
    }

    /**
     * All observers are bound to this fragment's lifecycle, so they stop with it; the payload
     * strings let the adapter redraw only the queued or favorite badge instead of rebinding whole
     * rows.
     */
    @Override
    protected void startLoad() {
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, status -> {
            if (RequestStatus.SUCCESS.equals(status)) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
                updateHaveSomeCount();
            }
        });

        // Add and remove share one observer because it re-reads the queue size instead of applying
        // a delta.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createHaveSomeObserver());

        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createHaveSomeObserver());

        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this, status -> {
            if (RequestStatus.SUCCESS.equals(status)) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_collect_status");
            }
        });

        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, createCollectObserver());

        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, createCollectObserver());
    }

    /**
     * One handler serves all three header buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.dbv_all_play, R.id.dbv_my_radio, R.id.dbv_have_some})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dbv_all_play:
                playAll();
                break;

            case R.id.dbv_my_radio:
                openMyRadio();
                break;

            case R.id.dbv_have_some:
                // The position and item are ignored by onHaveSomeClick, so 0 and null are enough
                // here.
                onHaveSomeClick(0, null);
                break;
        }
    }

    /**
     * Refreshes the queue counter, then notifies every row equal to the changed song; a song
     * listed twice gets both rows redrawn.
     */
    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        return contentBean -> {
            if (contentBean != null) {
                updateHaveSomeCount();
                List<ContentBean> songs = adapter.getItems();
                for (int i = 0; i < songs.size(); i++) {
                    ContentBean item = songs.get(i);
                    if (contentBean.equals(item)) {
                        adapter.notifyItemChanged(i, "part_update_have_some_status");
                    }
                }
            }
        };
    }

    /**
     * Same row matching as the queue observer, but it only redraws the favorite badge and leaves
     * the counter alone.
     */
    @NonNull
    private Observer<ContentBean> createCollectObserver() {
        return contentBean -> {
            if (contentBean != null) {
                List<ContentBean> songs = adapter.getItems();
                for (int i = 0; i < songs.size(); i++) {
                    ContentBean item = songs.get(i);
                    if (contentBean.equals(item)) {
                        adapter.notifyItemChanged(i, "part_update_collect_status");
                    }
                }
            }
        };
    }

    /**
     * The label shows the current size of the global play queue, formatted by
     * StringUtils.formatBadge.
     */
    private void updateHaveSomeCount() {
        String text = StringUtils.formatBadge(PlayListManager.getInstance().size());
        mDbvHaveSome.setText(String.format("已点(%s)", text));
    }

    /**
     * With no rows, the list and all three action buttons are hidden and only the empty message
     * shows.
     */
    private void updateEmptyState() {
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvMyRadio.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvHaveSome.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if (isEmpty) {
            // Posts an empty event on the focus channel so that something else on the page can
            // take focus, since the hidden list cannot hold it.
            LiveEventBus.get().with("song_list_recommend_one_request_focus").post(null);
        }
    }

    /**
     * The hint stays hidden when fewer than six rows exist, so everything fits on one page, and
     * also once the last row is fully visible; with 10 rows and row 9 fully shown it is hidden.
     */
    private void updateTotalNumber() {
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), totalCount));

        if (adapter.getItems().size() < 6) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            boolean isBottom = lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1;
            mLlTotalNumber.setVisibility(isBottom ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Acts only inside a BaseActivity: it clears the page source, opens the "myRadio" data page
     * and finishes the current activity.
     */
    private void openMyRadio() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).clearPageSource();
            DataActivity.start(activity, "myRadio");
            activity.finish();
        }
    }

    /**
     * Joins every row's code with commas, for example "a,b,c", and starts playback at index 0;
     * with no rows only the click is logged.
     */
    private void playAll() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiouser_play_all_button", "button");

        ArrayList<ContentBean> list = adapter.getItems();
        if (list != null && list.size() != 0) {
            StringBuilder codes = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                ContentBean item = list.get(i);
                codes.append(item.getCode()).append(i == list.size() - 1 ? "" : ",");
            }
            PlayActivity.startPlayByIndex(getActivity(), codes.toString(), 0, 0, true, "cycleOnce", "none");
        }
    }

    public void onHaveSomeClick(int pos, ContentBean data) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiouser_point_button", "button");
        DataActivity.start(getActivity(), "haveSome");
    }

    /**
     * Starts four independent loads: this user's favorites, the viewer's favorites, the viewer's
     * queue state and the recommendation menu.
     */
    @Override
    protected void loadContent() {
        requestFavoriteList(true);
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
        requestRecommendList();
    }


    /**
     * Asks for page 1 with a size of 2000, so the whole list comes in one response; the request id
     * is added to the inherited requestIds list.
     */
    private void requestFavoriteList(boolean isRefresh) {
        FavoritesSongRequest request = new FavoritesSongRequest();
        request.setUserId(userId);
        request.setRole(UserConfig.userRole);
        request.setPageNumber(1);
        request.setPageSize(2000);
        requestIds.add(ApiClient.newPostRequest("blkg/favorite/list-mp3-content").addObject(request)
                .enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<CollectionBean> data) {
                        handleFavoriteList(data);
                    }

                    protected void handleFavoriteList(BaseListBean<CollectionBean> bean) {
                        if (bean != null && bean.getDataList() != null) {
                            // Each CollectionBean is wrapped in a ContentBean so that the shared
                            // song adapter can show it.
                            totalCount = bean.getRowCount();
                            List<ContentBean> list = new ArrayList<>();
                            List<CollectionBean> collection = bean.getDataList();
                            for (CollectionBean collectionBean : collection) {
                                list.add(new ContentBean(collectionBean));
                            }
                            // isRefresh is passed to the adapter's setItems; it is also used below
                            // to decide whether to scroll back to the top.
                            adapter.setItems(isRefresh, list);

                            updateEmptyState();
                            updateTotalNumber();

                            // Focus moves back to the first row only on a refresh that produced
                            // rows.
                            if (isRefresh && adapter.getItemCount() > 0) {
                                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                            }
                        } else {
                            // A null body or null data list leaves the adapter unchanged; the
                            // empty state and the hint are recomputed from whatever rows it
                            // already holds.
                            updateEmptyState();
                            updateTotalNumber();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // A failed request shows only a toast; the list and the empty view are
                        // left as they were.
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    /**
     * Requests up to three radio-type content lists with an empty list code; each result becomes a
     * RecommendEntity that opens "radioDetail" and logs the given button code.
     */
    private void requestRecommendList() {
        ContentListRecommendRequest request = new ContentListRecommendRequest();
        request.setContentListCode("");
        request.setSize(3);
        request.setContentListType("content_radio");
        requestIds.add(ApiClient.newPostRequest("blkg/recommend/content-list-recommend").addObject(request)
                .enqueue(new ApiCallback<ContentListRecommendResponse>() {
                    @Override
                    protected void onApiSuccess(ContentListRecommendResponse data) {
                        handleRecommendResponse(data);
                    }

                    protected void handleRecommendResponse(ContentListRecommendResponse response) {
                        List<RecommendEntity> list = new ArrayList<>();
                        // A null or empty response leaves list empty, and showMenu still receives
                        // that empty list.
                        if (response == null || response.getContentLists() == null || response.getContentLists().size() <= 0) {
                        } else {
                            for (ContentListBean listBean : response.getContentLists()) {
                                RecommendEntity entity = new RecommendEntity(listBean, "radioDetail", "blkg_radiouser_like_button");
                                list.add(entity);
                            }
                        }

                        showMenu(list);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));


    }

    /**
     * Selecting a row starts playback of the whole list from that row.
     */
    @Override
    public void onItemSelect(int pos, ContentBean data) {
        playList(pos, data);
    }

    /**
     * For viewers without a paid order in free-play mode 2, the first
     * SystemSetHelper.freeSongListCount rows are added to SelectedSongsHolder before playback
     * starts.
     */
    private void playList(int pos, ContentBean data) {
        ArrayList<ContentBean> list = adapter.getItems();
        if (list != null && list.size() != 0) {
            if (!UserConfig.isPaidOrder()) {
                int freePlayMode = SystemSetHelper.getFreePlayMode();
                if (freePlayMode == 2) {
                    for (int i = 0; i < list.size(); i++) {
                        ContentBean localEntity = list.get(i);
                        if (i < SystemSetHelper.freeSongListCount) {
                            SelectedSongsHolder.getInstance().addSong(localEntity);
                        }
                    }
                }
            }
            // Start the queue at the chosen song and wrap the earlier ones to the end
            List<ContentBean> songBeanList = new ArrayList<>();
            // With rows [A,B,C,D,E] and pos 2 the order is [C,D,E,A,B], so index 0 passed below is
            // the chosen song.
            if (pos > 0) {
                songBeanList.addAll(list.subList(pos, list.size()));
                songBeanList.addAll(list.subList(0, pos));
            } else {
                songBeanList.addAll(list);
            }
            // A comma comes before every code except the first, giving "c,d,e,a,b".
            StringBuilder ids = new StringBuilder();
            for (ContentBean bean : songBeanList) {
                if (TextUtils.isEmpty(ids)) {
                    ids.append(bean.getCode());
                } else {
                    ids.append("," + bean.getCode());
                }
            }
            // The temporary list id is the displayed radio name, for example "FM567890".
            TempListHolder.getInstance().setTempListId(mTvName.getText().toString());
            PlayActivity.startPlayByIndex(activity, ids.toString(), 0, 0, true, "cycleOnce", "radio");
        }
    }

    /**
     * Adds the row's song to the global play queue and logs the add button.
     */
    @Override
    public void onItemPlay(int pos, ContentBean data) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiouser_add_button", "button");
        PlayListManager.getInstance().addSong(data);
    }

    /**
     * Removes the row's song from the global play queue, passing true to removeSong, and logs the
     * un-add button.
     */
    @Override
    public void onItemAdd(int pos, ContentBean data) {
        PlayListManager.getInstance().removeSong(data, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiouser_un_add_button", "button");
    }

    /**
     * Adds the row's song to the viewer's favorites through FavoritesManager.
     */
    @Override
    public void onItemTop(int pos, ContentBean data) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiouser_collects_button", "button");
        FavoritesManager.getInstance().addFavorite(data);
    }

    @Override
    public void onItemDelete(int pos, ContentBean data) {
        // Removes the row's song from the viewer's favorites and logs the un-collect button.
        TrackLogger.getInstance().logCurrentPageButton("blkg_radiouser_un_collects_button", "button");
        FavoritesManager.getInstance().removeFavorite(data);
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_detail_radio_bg;
    }

    /**
     * The page code equals the radio name, so it changes with the user id.
     */
    @Override
    public String getPageCode() {
        return getRadioName();
    }

    @Override
    public String getPageType() {
        return "user_radio";
    }
}
