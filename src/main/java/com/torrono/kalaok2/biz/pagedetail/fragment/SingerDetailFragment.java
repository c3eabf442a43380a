/*
 * Shows one singer's detail page in a focus-driven list. It resolves the singer's two codes, loads
 * the singer's songs from one of two sources, and loads the singer's favourite state and favourite
 * count plus recommended singers. newInstance packs the arguments, and onArgumentsReceived stores
 * the incoming code as either miguCode or singerCode. startLoad builds the list and the click
 * wiring. loadContent starts requestCodeMapping, and both its success and its error paths call
 * refreshData, which fans out the remaining requests. isMiguType picks the song source and the tab
 * buttons flip it, while totalCount, the paging flags and loadingMore are shared between the load
 * callbacks and updateTotalNumber, which fetches the next page once the last row is fully visible.
 */
package com.torrono.kalaok2.biz.pagedetail.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.torrono.kalaok2.biz.pagedetail.adapter.SingerDetailAdapter;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.search.listener.ContentActionListener;
import com.torrono.kalaok2.biz.search.listener.VisibilityListener;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.LicenseSearchApi;
import com.torrono.kalaok2.net.request.CollectedCountRequest;
import com.torrono.kalaok2.net.request.FavoritesAddRequest;
import com.torrono.kalaok2.net.request.FavoritesIsCollectedRequest;
import com.torrono.kalaok2.net.request.FavoritesRemoveRequest;
import com.torrono.kalaok2.net.request.PlayerDetailRequest;
import com.torrono.kalaok2.net.request.SearchSameSongRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.IsCollectedBean;
import com.torrono.kalaok2.net.respone.MiGuResultDispose;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.net.respone.PlayerDetailBean;
import com.torrono.kalaok2.net.respone.PlayerRecommendResponse;
import com.torrono.kalaok2.net.respone.SingerCodeMapBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.RxView;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchSingerSAMNewResult;
import com.rich.czlylibary.bean.SongNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's ContentActionListener for per-row actions and as the RxView click action
 * whose accept method handles the header, tab and empty-state buttons.
 */
public class SingerDetailFragment extends BaseDetailFragment implements ContentActionListener, RxView.ViewClickAction<View> {

    private static final String TAG = SingerDetailFragment.class.getSimpleName();

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.tv_free_policy)
    TextView mTvFreePolicy;
    @BindView(R.id.dbv_favorites_number)
    DetailButtonView mDbvFavoritesNumber;
    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;
    @BindView(R.id.dbv_have_some)
    DetailButtonView mDbvHaveSome;
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.btn_song_list)
    Button mBtnSongList;
    @BindView(R.id.btn_song_more)
    Button mBtnSongMore;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.btn_empty)
    Button mBtnEmpty;
    @BindView(R.id.tv_empty_desc)
    TextView mTvEmptyDesc;

    /**
     * Total reported by the last successful load of the current source (rowCount or getTotal), not
     * the number of rows loaded; it drives the total label, its visibility threshold and the
     * favourite extra data.
     */
    private int totalCount;
    /**
     * Whether this singer is in the favourites; set by requestIsCollected and by add/remove
     * success, read by accept to choose add or remove and by updateFavoriteIcon.
     */
    private boolean isCollected;
    /**
     * Only one of singerCode and miguCode comes from the arguments; requestCodeMapping overwrites
     * both, and the favourite, count, recommend and page-code requests use singerCode when
     * non-empty, else miguCode.
     */
    private String singerCode;
    private String singerName;
    /**
     * Page that the next loadSongs call asks for; reset to 1 on refresh and incremented only when
     * the server reports current < pageCount.
     */
    private int pageNumber = 1;
    private boolean hasMoreLutong = false;
    private SingerDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows per visible page of the TvPageRecyclerView; also the total-label threshold and the page
     * bounds in onEnabledChanged, not the request size (loadSongs asks for 1000, loadMiguSongs for
     * 50).
     */
    private final int pageSize = 6;
    /**
     * Used only by removeFavorite to drop calls that come within 200 ms of the last accepted one.
     */
    private long lastClickTime = 0;
    /**
     * Lets scrollToTopAndFocus run once, after the first refresh that returns rows from either
     * source.
     */
    private boolean firstLoad = true;
    /**
     * Set in startLoad only, and only to true; gates the tab buttons, the empty-state button and
     * refreshData's choice of source.
     */
    private boolean isMiguEnabled = false;
    /**
     * Starts from the argument and is then flipped by showSongListTab and showSongMoreTab; it
     * picks which next page updateTotalNumber fetches and which empty-state texts show.
     */
    private boolean isMiguType;//是否咪咕类型详情
    /**
     * Creator taken from the first page of a loadSongs refresh; its image URL goes into
     * addFavorite's extra data.
     */
    private PlayerBean singerBean;
    private String miguCode;
    /**
     * Replaced on each loadMiguSongs call and kept so onStop can dispose a search still in flight.
     */
    private MiGuResultDispose<SearchSingerSAMNewResult> miguCallback;
    private int miguPageNumber = 1;
    private boolean hasMoreMigu = false;
    /**
     * Set before a next-page load and cleared by every load callback and by onStop, so repeated
     * scroll events at the bottom don't start duplicate page requests.
     */
    private boolean loadingMore = false;

    /**
     * Stores the arguments under the keys onArgumentsReceived reads; singerCode must be of the
     * kind given by isMiGuType.
     */
    public static SingerDetailFragment newInstance(String singerCode, boolean isMiGuType, String singerName) {
        Bundle args = new Bundle();
        args.putString("singer_code", singerCode);
        args.putBoolean("isMiGuType", isMiGuType);
        args.putString("singerName", singerName);

        SingerDetailFragment fragment = new SingerDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the single incoming code into miguCode or singerCode according to the flag, leaving the
     * other null until requestCodeMapping fills it.
     */
    @Override
    protected void onArgumentsReceived(@NonNull Bundle bundle) {
        super.onArgumentsReceived(bundle);
        isMiguType = bundle.getBoolean("isMiGuType", false);
        if (isMiguType) {
            miguCode = bundle.getString("singer_code", "");
        } else {
            singerCode = bundle.getString("singer_code", "");
        }

        singerName = bundle.getString("singerName");
        Log.e(TAG, "parseArguments:mSingerName = [ " + singerName + "] , mIsMiGuType = [" + isMiguType + "]  ");
        if (BaseConfig.isUseAltUrls()) {
            GlobalPlayHelper.getInstance()
                    .setSource(singerCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_singer;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    /**
     * Builds the list, adapter, listeners and click routing; rows arrive later through
     * refreshData.
     */
    @Override
    protected void startLoad() {
        //全局migu开关 && 单机详情migu开关 && 用户为收费用户
        if (SystemSetHelper.isSettingOn("migu_singer_detail_switch") && SystemSetHelper.isSettingOn("migu_sdk_switch") && UserConfig.isPaidOrder()) {
            isMiguEnabled = true;
        }
        // The tab buttons show only when the migu source is enabled; otherwise the page stays on
        // the singerCode list.
        mBtnSongList.setVisibility(isMiguEnabled ?  View.VISIBLE : View.GONE);
        mBtnSongMore.setVisibility(isMiguEnabled ?  View.VISIBLE : View.GONE);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The page item count and the fixed row height let TvPageRecyclerView scroll by whole
        // pages of six rows.
        mRecyclerView.setPageItemCount(pageSize);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));//设置单个item高度,计算适应手机，非固定值
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new SingerDetailAdapter(getContext());
        adapter.setSongActionListener(this);
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        // Every page scroll collapses expanded rows through clearExpanded.
        mRecyclerView.setOnPageScrollListener((start, end, scrolled) -> {
            adapter.clearExpanded();
            LogUtil.logErrorChunked(TAG, "shrinkItem");
        });
        // Keeps a row whose version list is toggled inside its page: onVisibilityChanged records
        // whether the focused view lies within one row height of the list bottom, and
        // onEnabledChanged scrolls back to the page bounds, plus one more row when it is near the
        // bottom.
        adapter.setMoreVersionListener(new VisibilityListener() {
            boolean nearBottom = false;
            private int[] location = new int[2];

            @Override
            public void onVisibilityChanged(int position, boolean visible) {
                mRecyclerView.findFocus().getLocationInWindow(location);
                // The focused view's window y must be at least list top + list height − that row's
                // height, and the row must be visible.
                nearBottom = location[1] >= mRecyclerView.getTop() + mRecyclerView.getHeight() - layoutManager.findViewByPosition(position).getHeight() && visible;
            }

            @Override
            public void onEnabledChanged(int position, boolean enabled) {
                // Example with pageSize 6 and position 8: firstPosition 6 and endPosition 11; if
                // the last visible row is 13 the list scrolls up by 2×h, and if the first visible
                // row is 4 it scrolls down by 2×h.
                int firstPosition = position / pageSize * pageSize;
                int endPosition = position / pageSize * pageSize + pageSize - 1;
                int first = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                int h = ResourceUtils.getDimensionPixelSize2(R.dimen.px72);

                if (end > endPosition) {
                    mRecyclerView.smoothScrollBy(0, (end - endPosition) * -h);
                }
                if (first < firstPosition) {
                    mRecyclerView.smoothScrollBy(0, (firstPosition - first) * h);
                }
                if (nearBottom) mRecyclerView.smoothScrollBy(0, h);

            }
        });
        // A click fetches same-name versions only when the row reports more than one version.
        adapter.setOnItemClickListener((position, bean) -> {
            if (bean.getContentVersionCount() > 1) {
                requestSameSongs(position, bean);
            }
        });

        // Every scroll recomputes the total label, and this is also where the next page gets
        // requested.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        // Sets the badge once now; later changes come through the LiveEventBus observers.
        updateHaveSomeText();
        RxView.setOnClickListeners(this, mDbvFavoritesNumber, mDbvAllPlay, mDbvHaveSome, mBtnSongList, mBtnSongMore, mBtnEmpty);

        // Shows the name from the arguments until a loadSongs refresh replaces it with the
        // creator's name.
        mTvName.setText(singerName);
    }

    /**
     * Asks for songs with the same name and creator, excluding this row's own code and sorted by
     * the search_song_sort setting; on success the list is attached to the row's bean and only row
     * pos is redrawn, so pos must still point at that bean.
     */
    private void requestSameSongs(int pos, ContentBean bean) {
        SearchSameSongRequest request = new SearchSameSongRequest();
        request.setContentName(bean.getName());
        request.setCreatorName(bean.getSingerName());
        request.setIgnoreCode(bean.getCode());
        request.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
        requestIds.add(((PostRequest) ApiClient.post("blkg/content/list-same-name-and-player")
                .addObject(request))
                .enqueue(new ApiCallback<List<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(List<ContentBean> data) {
                        applySameSongs(data);
                    }

                    protected void applySameSongs(List<ContentBean> data) {
                        // A null result leaves the row as it was.
                        if (data != null) {
                            bean.setSameNameSongList(data);
                            adapter.notifyItemChanged(pos);
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    /**
     * Subscribes, bound to this fragment's lifecycle through observe(this, ...), to have-some and
     * song-favourite events; a full list reload repaints every row with a payload, while single
     * add/remove events repaint only matching rows.
     */
    @Override
    protected void onInitViews() {
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class)
                .observe(this, status -> {
                    if (RequestStatus.SUCCESS.equals(status)) {
                        // The payload string reaches the adapter's bind through RecyclerView's
                        // payload list, so a partial update can be done.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
                        updateHaveSomeText();
                    }
                });
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, haveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, haveSomeObserver());

        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class)
                .observe(this, status -> {
                    if (RequestStatus.SUCCESS.equals(status)) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_collect_status");
                    }
                });
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, favoritesObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, favoritesObserver());
    }

    @Override
    public void accept(View view) {
        switch (view.getId()) {
            case R.id.dbv_favorites_number:
                //已经收藏过则无法重复收藏，只能取消收藏
                if (isCollected) {
                    removeFavorite();
                    return;
                }
                addFavorite();
                break;
            case R.id.dbv_all_play:
                playAll();
                break;
            case R.id.dbv_have_some:
                openHaveSome();
                break;
            case R.id.btn_song_list:
                showSongListTab();
                break;
            case R.id.btn_song_more:
                showSongMoreTab();
                break;
            // The empty-state button switches to the other source: from the migu list to the
            // singerCode list, and the other way round.
            case R.id.btn_empty:
                if (isMiguType) {
                    showSongListTab();
                } else {
                    showSongMoreTab();
                }
                break;
        }
    }

    /**
     * Switches to the singerCode list, reloads from page one, and points Up focus from the three
     * header buttons to this tab.
     */
    private void showSongListTab() {
        isMiguType = false;
        loadSongs(true);
        mDbvAllPlay.setNextFocusUpId(R.id.btn_song_list);
        mDbvFavoritesNumber.setNextFocusUpId(R.id.btn_song_list);
        mDbvHaveSome.setNextFocusUpId(R.id.btn_song_list);
    }

    /**
     * Switches to the migu list, reloads from page one, and points Up focus from the three header
     * buttons to this tab.
     */
    private void showSongMoreTab() {
        isMiguType = true;
        loadMiguSongs(true);
        mDbvAllPlay.setNextFocusUpId(R.id.btn_song_more);
        mDbvFavoritesNumber.setNextFocusUpId(R.id.btn_song_more);
        mDbvHaveSome.setNextFocusUpId(R.id.btn_song_more);
    }

    /**
     * Plays only the rows loaded so far, as one comma-joined code list starting at index 0; codes
     * A, B, C become "A,B,C", and an empty list does nothing.
     */
    private void playAll() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_play_all_button", "button");

        ArrayList<ContentBean> datas = adapter.getItems();
        if (datas == null || datas.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            builder.append(datas.get(i).getCode()).append(i == datas.size() - 1 ? "" : ",");
        }
        PlayActivity.startPlayByIndex(getActivity(), builder.toString(), 0, 0, true, "cycleOnce", "none");
    }

    /**
     * A call within 200 ms of the last accepted call only shows a toast; rejected calls don't
     * update lastClickTime.
     */
    public void removeFavorite() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        }

        lastClickTime = clickTime;
        FavoritesRemoveRequest deleteRequest = new FavoritesRemoveRequest();
        deleteRequest.setUserId(UserConfig.getUserId());
        deleteRequest.setRole(UserConfig.userRole);
        // Favourites use type creator with singerCode when one is known, otherwise type
        // miGuCreator with miguCode; the count and is-collected requests use the same choice.
        deleteRequest.setType(TextUtils.isEmpty(singerCode) ? "miGuCreator" : "creator");
        deleteRequest.setCode(TextUtils.isEmpty(singerCode) ? miguCode : singerCode);
        requestIds.add(((PostRequest) ApiClient.post("ssg/favorite/remove")
                .addObject(deleteRequest))
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        onRemoveFavoriteSuccess(data);
                    }

                    // Clears the flag, updates the icon, refetches the count and posts
                    // SingerFavorites.update so other observers of that key can reload.
                    protected void onRemoveFavoriteSuccess(String data) {
                        SingerDetailFragment.this.isCollected = false;
                        ToastUtil.getInstance().showToastResId(R.string.remove_collect_success);
                        updateFavoriteIcon();
                        requestCollectedCount();
                        LiveEventBus.get().with("SingerFavorites.update").post(null);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
    }

    /**
     * No click guard here; the tracking log is written as soon as the request is queued, whatever
     * the result.
     */
    public void addFavorite() {
        FavoritesAddRequest addRequest = new FavoritesAddRequest();
        addRequest.setUserId(UserConfig.getUserId());
        addRequest.setRole(UserConfig.userRole);
        addRequest.setCode(TextUtils.isEmpty(singerCode) ? miguCode : singerCode);
        // Singers known only by miguCode also send a JSON list holding one map of name, totalCount
        // and image URL, with an empty image URL before singerBean is loaded.
        if (TextUtils.isEmpty(singerCode)) {
            addRequest.setType("miGuCreator");
            ArrayList<Map<String, String>> extraList = new ArrayList<>();
            Map<String, String> extra = new HashMap<>();
            extra.put("singer_name", singerName);
            extra.put("onlineContentCount", String.valueOf(totalCount));
            extra.put("imageUrl", singerBean == null ? "" : singerBean.getImageUrl());
            extraList.add(extra);
            addRequest.setExtra(JsonUtils.toJson(extraList));
        } else {
            addRequest.setType("creator");
            addRequest.setExtra("");
        }
        requestIds.add(((PostRequest) ApiClient.post("ssg/favorite/add")
                .addObject(addRequest))
                .enqueue(new ApiCallback<Integer>() {
                    @Override
                    protected void onApiSuccess(Integer ignored) {
                        onAddFavoriteSuccess(ignored);
                    }

                    // Sets the flag, updates the icon, refetches the count and posts
                    // SingerFavorites.update.
                    protected void onAddFavoriteSuccess(Integer data) {
                        SingerDetailFragment.this.isCollected = true;
                        ToastUtil.getInstance().showToastResId(R.string.collect_success);
                        updateFavoriteIcon();
                        requestCollectedCount();
                        LiveEventBus.get().with("SingerFavorites.update").post(null);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_collect_button", "button");
    }

    public void openHaveSome() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_point_button", "button");
        DataActivity.start(getActivity(), "haveSome");
    }

    /**
     * All loading starts from the code mapping, so the other requests run with both codes when the
     * mapping succeeds.
     */
    @Override
    protected void loadContent() {
        requestCodeMapping();
    }

    /**
     * Loads migu songs only when isMiguType and isMiguEnabled are both true, so a migu-type page
     * without the switch falls back to the singerCode list; the favourite, playlist, count,
     * collected and recommend requests are then started without waiting on each other.
     */
    private void refreshData() {
        if (isMiguType && isMiguEnabled) {
            loadMiguSongs(true);
        } else {
            loadSongs(true);
        }
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
        requestCollectedCount();
        requestIsCollected();
        requestRecommend();
    }

    /**
     * Sends whichever code is known, with queryByLutong telling which kind it is; success replaces
     * both codes with the server's pair, and an error keeps the argument code and still refreshes
     * with that code alone.
     */
    private void requestCodeMapping() {
        requestIds.add(((PostRequest) ApiClient.post("blkg/creator/get-code-mapping")
                .addParam("appCode", BaseConfig.appKey))
                .addParam("code", isMiguType ? miguCode : singerCode)
                .addParam("queryByLutong", !isMiguType)
                .enqueue(new ApiCallback<SingerCodeMapBean>() {
                    @Override
                    protected void onApiSuccess(SingerCodeMapBean data) {
                        onCodeMappingSuccess(data);
                    }

                    protected void onCodeMappingSuccess(SingerCodeMapBean data) {
                        singerCode = data.getLutongCode();
                        miguCode = data.getMiguCode();
                        refreshData();
                        LogUtil.logDebugChunked("ApiCallback", "onApiSuccess() called with: data = [" + data + "]");
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        refreshData();
                        LogUtil.logDebugChunked("ApiCallback", "onError() called with: code = [" + errorCode + "], text = [" + errorMsg + "]");
                    }
                }));
    }

    /**
     * The label is hidden when the total is below one page; otherwise, with the last row fully
     * visible, it requests the current source's next page unless one is pending, or hides the
     * label when nothing is left. Example: totalCount 40, 20 rows loaded, hasMoreLutong true, not
     * migu: loadingMore is set and loadSongs(false) asks for pageNumber.
     */
    private void updateTotalNumber() {
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), totalCount));

        if (totalCount < pageSize) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            //判断是否滚动到末尾
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                if (loadingMore) {
                    // the next page is already on its way
                } else if (hasMoreLutong && !isMiguType) {
                    loadingMore = true;
                    loadSongs(false);
                } else if (hasMoreMigu && isMiguType) {
                    loadingMore = true;
                    loadMiguSongs(false);
                } else {
                    mLlTotalNumber.setVisibility(View.INVISIBLE);
                }
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The badge count comes from PlayListManager.size() through formatBadge.
     */
    private void updateHaveSomeText() {
        String count = StringUtils.formatBadge(PlayListManager.getInstance().size());
        mDbvHaveSome.setText(String.format("已点(%s)", count));
    }

    /**
     * The list counts as empty at zero adapter rows; then the empty panel replaces the list and
     * the header buttons, and the empty-state button shows only when the migu source is enabled,
     * since it switches sources.
     */
    private void updateEmptyState() {
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mBtnEmpty.setVisibility(isEmpty && isMiguEnabled ? View.VISIBLE : View.GONE);

        mDbvAllPlay.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvFavoritesNumber.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvHaveSome.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // The host must be a PageDetailActivity, otherwise this cast throws ClassCastException;
        // left focus and the tabs' down focus go to the empty-state button when empty, else to the
        // song info and the have-some button.
        PageDetailActivity pageDetailActivity = (PageDetailActivity) getActivity();
        pageDetailActivity.bindFocusLeft(isEmpty ? R.id.btn_empty : R.id.cl_song_info);
        mBtnSongList.setNextFocusDownId(isEmpty ? R.id.btn_empty : R.id.dbv_have_some);
        mBtnSongMore.setNextFocusDownId(isEmpty ? R.id.btn_empty : R.id.dbv_have_some);

        mTvEmptyDesc.setText(isMiguType ? "该歌手没有可以欣赏的歌曲，请点击查看K歌列表！" : "该歌手没有可以K歌的歌曲，请点击查看更多精彩！");
        mBtnEmpty.setText(isMiguType ? "查看歌手K歌歌曲" : "欣赏歌手更多精彩视频");

        // When empty, focus moves to the empty-state button, with Up leading to the active tab.
        if (isEmpty) {
            mBtnEmpty.setNextFocusUpId(isMiguType ? R.id.btn_song_more : R.id.btn_song_list);
            mBtnEmpty.setNextFocusRightId(R.id.iv_recommend_three);
            mBtnEmpty.requestFocus();
        }
    }

    private void updateFavoriteIcon() {
        mDbvFavoritesNumber.setIconSrc(ResourceUtils.getDrawable(isCollected ? R.drawable.selector_detail_singer_collected : R.drawable.selector_detail_singer_not_collect));
    }

    /**
     * With isRefresh true, paging is reset and the rows are replaced; with false, page pageNumber
     * is appended. Each request asks for up to 1000 rows.
     */
    private void loadSongs(boolean isRefresh) {
        if (isRefresh) {
            hasMoreLutong = false;
            pageNumber = 1;
        }

        PlayerDetailRequest detailRequest = new PlayerDetailRequest();
        detailRequest.setCode(singerCode);
        detailRequest.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
        detailRequest.setPageNumber(pageNumber);
        detailRequest.setPageSize(1000);
        requestIds.add(((PostRequest) ApiClient.post("blkg/creator/list-content")
                .addObject(detailRequest))
                .enqueue(new ApiCallback<PlayerDetailBean>() {
                    @Override
                    protected void onApiSuccess(PlayerDetailBean data) {
                        onLoadSongsSuccess(data);
                    }

                    protected void onLoadSongsSuccess(PlayerDetailBean data) {
                        loadingMore = false;
                        mBtnSongMore.setSelected(false);
                        mBtnSongList.setSelected(true);
                        // A missing or empty page ends paging; on a refresh it clears the list,
                        // zeroes the total, focuses the favourites button and shows the default
                        // icon, while on a next page it leaves the loaded rows alone.
                        if (data.getPb() == null || data.getPb().getDataList() == null || data.getPb()
                                .getDataList().size() == 0) {
                            hasMoreLutong = false;
                            if (isRefresh) {
                                adapter.clearItems();
                                totalCount = 0;
                                mDbvFavoritesNumber.requestFocus();
                                showIcon(getDefaultIconRes());
                            }
                            updateEmptyState();
                            updateTotalNumber();
                            return;
                        }

                        // The header name, description and image come from the first page only.
                        if (isRefresh && data.getCreator() != null) {
                            singerBean = data.getCreator();
                            if (mTvName != null && singerBean != null) {
                                mTvName.setText(singerBean.getName());
                                singerName = singerBean.getName();
                                mTvIntroduce.setText(singerBean.getDescription());
                                // Reads the img1 entry from the JSON held in getImageUrl and
                                // passes the default icon resource as well.
                                showMessageWithIcon(JsonHelper.optJsonString(singerBean.getImageUrl(), "img1"), getDefaultIconRes());
                            }
                        }

                        totalCount = data.getPb().getRowCount();
                        // Example: current 1 of pageCount 3 sets hasMoreLutong and moves
                        // pageNumber to 2; current 3 of 3 stops paging.
                        if (data.getPb().getCurrent() >= data.getPb().getPageCount()) {
                            hasMoreLutong = false;
                        } else {
                            hasMoreLutong = true;
                            pageNumber++;
                        }
                        // Passes isRefresh so the adapter can tell a reload from an appended page.
                        adapter.setItems(isRefresh, data.getPb().getDataList());
                        updateEmptyState();
                        if (isRefresh && firstLoad) {
                            RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                            firstLoad = false;
                        }
                        updateTotalNumber();
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                        loadingMore = false;
                        if (isRefresh) {
                            adapter.clearItems();
                            totalCount = 0;
                            showIcon(getDefaultIconRes());
                            if (mDbvFavoritesNumber != null) {
                                mDbvFavoritesNumber.requestFocus();
                            }
                        }
                        updateEmptyState();
                        updateTotalNumber();
                    }
                }));
    }

    private void requestIsCollected() {
        FavoritesIsCollectedRequest request = new FavoritesIsCollectedRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        request.setType(TextUtils.isEmpty(singerCode) ? "miGuCreator" : "creator");
        request.setCodes(TextUtils.isEmpty(singerCode) ? miguCode : singerCode);
        requestIds.add(((PostRequest) ApiClient.post("ssg/favorite/is-collected")
                .addObject(request))
                .enqueue(new ApiCallback<IsCollectedBean>() {
                    @Override
                    protected void onApiSuccess(IsCollectedBean data) {
                        onIsCollectedSuccess(data);
                    }

                    // Reads the answer under the same code choice the request used; a null
                    // response or a missing key counts as not collected.
                    protected void onIsCollectedSuccess(IsCollectedBean data) {
                        // the result is keyed by the code that was sent in the request
                        String code = TextUtils.isEmpty(singerCode) ? miguCode : singerCode;
                        if (data != null && data.getResult().containsKey(code)) {
                            isCollected = data.getResult().get(code);
                        } else {
                            isCollected = false;
                        }
                        updateFavoriteIcon();
                    }
                }));
    }

    /**
     * Fetches how many users have this singer in their favourites; a null count or an error shows
     * 0.
     */
    private void requestCollectedCount() {
        CollectedCountRequest countRequest = new CollectedCountRequest();
        countRequest.setUserId(UserConfig.getUserId());
        countRequest.setRole(UserConfig.userRole);
        countRequest.setType(TextUtils.isEmpty(singerCode) ? "miGuCreator" : "creator");
        countRequest.setCode(TextUtils.isEmpty(singerCode) ? miguCode : singerCode);
        requestIds.add(((PostRequest) ApiClient.post("ssg/favorite/count-user-by-code")
                .addObject(countRequest))
                .enqueue(new ApiCallback<Integer>() {
                    @Override
                    protected void onApiSuccess(Integer data) {
                        onCountSuccess(data);
                    }

                    protected void onCountSuccess(Integer data) {
                        int count = (data == null) ? 0 : data;
                        if (mDbvFavoritesNumber != null) {
                            mDbvFavoritesNumber.setText(StringUtils.formatCount((long) count));
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (mDbvFavoritesNumber != null) {
                            mDbvFavoritesNumber.setText(StringUtils.formatCount(0L));
                        }
                    }
                }));
    }

    /**
     * Asks for three similar singers under the same code choice; each becomes a RecommendEntity
     * whose tracking key is blkg_singers_like_button@ plus its code.
     */
    private void requestRecommend() {
        requestIds.add(((PostRequest) ApiClient.post("blkg/recommend/list-player-recommend")
                .addParam("appCode", BaseConfig.appKey))
                .addParam("code", TextUtils.isEmpty(singerCode) ? miguCode : singerCode)
                .addParam("size", 3)
                .enqueue(new ApiCallback<PlayerRecommendResponse>() {
                    @Override
                    protected void onApiSuccess(PlayerRecommendResponse data) {
                        onRecommendSuccess(data);
                    }

                    protected void onRecommendSuccess(PlayerRecommendResponse data) {
                        List<RecommendEntity> result = new ArrayList<>();
                        if (data != null && data.getPlayerList() != null && data.getPlayerList().size() > 0) {
                            for (PlayerBean bean : data.getPlayerList()) {
                                result.add(new RecommendEntity(bean, "blkg_singers_like_button@" + bean.getCode()));
                            }
                        }
                        // showMenu is also called with an empty list when the response has no
                        // singers.
                        showMenu(result);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    /**
     * Each call builds a new observer; rows are matched with equals, so every row equal to the
     * event's bean is repainted and the badge is refreshed.
     */
    @NonNull
    private Observer<ContentBean> haveSomeObserver() {
        return bean -> {
            if (bean != null) {
                updateHaveSomeText();
                List<ContentBean> contentBeans = adapter.getItems();
                for (int i = 0; i < contentBeans.size(); i++) {
                    if (bean.equals(contentBeans.get(i))) {
                        adapter.notifyItemChanged(i, "part_update_have_some_status");
                    }
                }
            }
        };
    }

    /**
     * Same row matching as haveSomeObserver, with the collect-status payload and no badge update.
     */
    @NonNull
    private Observer<ContentBean> favoritesObserver() {
        return bean -> {
            if (bean != null) {
                List<ContentBean> contentBeans = adapter.getItems();
                for (int i = 0; i < contentBeans.size(); i++) {
                    if (bean.equals(contentBeans.get(i))) {
                        adapter.notifyItemChanged(i, "part_update_collect_status");
                    }
                }
            }
        };
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_detail_singer_bg;
    }

    /**
     * Starts playback of this one song.
     */
    @Override
    public void onItemSelect(int position, ContentBean bean) {
        PlayActivity.startPlay(getActivity(), bean.getCode(), 0, true, "none");
    }

    /**
     * Adds the row's song to PlayListManager and logs the add button.
     */
    @Override
    public void onItemPlay(int position, ContentBean bean) {
        PlayListManager.getInstance()
                .addSong(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_add_button", "button");
    }

    /**
     * Removes the row's song from PlayListManager and logs the un-add button.
     */
    @Override
    public void onItemAdd(int position, ContentBean bean) {
        PlayListManager.getInstance()
                .removeSong(bean, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_un_add_button", "button");
    }

    /**
     * Adds the row's song to FavoritesManager and logs the collect button.
     */
    @Override
    public void onItemTop(int position, ContentBean bean) {
        FavoritesManager.getInstance()
                .addFavorite(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_collects_button", "button");
    }

    /**
     * Removes the row's song from FavoritesManager and logs the un-collect button.
     */
    @Override
    public void onItemDelete(int position, ContentBean bean) {
        FavoritesManager.getInstance()
                .removeFavorite(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_singer_un_collects_button", "button");
    }

    @Override
    protected int getDefaultTitleRes() {
        return R.string.similar_to_singer;
    }

    /**
     * Same code choice as the favourite requests: singerCode when set, else miguCode.
     */
    @Override
    public String getPageCode() {
        return TextUtils.isEmpty(singerCode) ? miguCode : singerCode;
    }

    @Override
    public String getPageType() {
        return "creator";
    }

    /**
     * Only a pending migu search is disposed here; clearing loadingMore lets a later scroll
     * request that page again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (miguCallback != null && !miguCallback.isDisposed()) {
            miguCallback.dispose();
            miguCallback = null;
            loadingMore = false;
        }
    }

    /**
     * Without a miguCode it shows the empty state right away and sends nothing.
     */
    private void loadMiguSongs(boolean isRefresh) {
        if (TextUtils.isEmpty(miguCode)) {
            adapter.clearItems();
            totalCount = 0;
            updateEmptyState();
            updateTotalNumber();
            hasMoreMigu = false;
            loadingMore = false;
            return;
        }

        if (isRefresh) {
            hasMoreMigu = false;
            loadingMore = false;
            miguPageNumber = 1;
        }

        // Each call replaces miguCallback; onSuccessCallback casts the Result to
        // SearchSingerSAMNewResult.
        miguCallback = new MiGuResultDispose() {
            @Override
            public void onSuccessCallback(Result result) {
                onMiguSongsSuccess((SearchSingerSAMNewResult) result);
            }

            public void onMiguSongsSuccess(SearchSingerSAMNewResult response) {
                super.onSuccessCallback(response);
                loadingMore = false;
                mBtnSongMore.setSelected(true);
                mBtnSongList.setSelected(false);
                // A missing level or an empty result array ends paging; only a refresh clears the
                // list, so an empty next page keeps the rows already loaded.
                if (response == null || response.getSearchSingerSAM() == null
                        || response.getSearchSingerSAM().getData() == null || response.getSearchSingerSAM().getData().getSongResult() == null
                        || response.getSearchSingerSAM().getData().getSongResult().getData() == null || response.getSearchSingerSAM().getData().getSongResult().getData().getResult() == null
                        || response.getSearchSingerSAM().getData().getSongResult().getData().getResult().length == 0) {
                    if (isRefresh) {
                        adapter.clearItems();
                        totalCount = 0;
                        updateEmptyState();
                        updateTotalNumber();
                    }
                    hasMoreMigu = false;
                    return;
                }
                final SongNew[] songNews = response.getSearchSingerSAM().getData().getSongResult().getData().getResult();
                totalCount = response.getSearchSingerSAM().getData().getSongResult().getData().getTotal();
                List<ContentBean> songs = new ArrayList<>(songNews.length);
                for (int i = 0; i < songNews.length; i++) {
                    songs.add(new ContentBean(songNews[i]));
                }
                adapter.setItems(isRefresh, songs);
                updateEmptyState();
                if (isRefresh && firstLoad) {
                    RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                    firstLoad = false;
                }
                // After every non-empty page another page is assumed, so paging stops only when a
                // page comes back empty.
                miguPageNumber ++;
                hasMoreMigu = true;
                mBtnSongMore.setSelected(true);
                mBtnSongList.setSelected(false);
                updateTotalNumber();
            }

            @Override
            public void onFailedCallback(String errorCode, String errorMsg) {
                super.onFailedCallback(errorCode, errorMsg);
                loadingMore = false;
            }
        };

        // Fetches page miguPageNumber with 50 rows per page.
        LicenseSearchApi.searchSingerSamByKey(miguCode, miguPageNumber, 50, miguCallback);
    }
}
