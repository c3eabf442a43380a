/*
 * Displays one search's song results as a paged, remote-control-driven list inside the host search
 * activity. The activity holds the query and the first result page; this fragment renders it, asks
 * the activity for further pages of 24 when paging reaches the last page, and keeps `pageNumber`
 * and `hasMore` in step with the adapter's item count. Event-bus channels for the play queue and
 * favorites update only the matching rows' button states. D-pad and back keys are intercepted to
 * move focus between the list, the search bar and the first item. Toggling a row's versions
 * fetches same-name songs into the row at `spreadPosition`.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.search.listener.VisibilityListener;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.ChooseSongListAdapter;
import com.torrono.kalaok2.biz.search.widget.SongMoreVersionItemView;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.SearchSameSongRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends BaseTvFragment implements SearchSongActivity.SongListCallback, ChooseSongListAdapter.SongItemListener {
    @BindView(R.id.rv_search_song)
    TvPageRecyclerView mRvSearchSong;
    @BindView(R.id.tv_search_count)
    TextView mTvSearchCount;
    @BindView(R.id.iv_search_count)
    ImageView mIvSearchCount;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;


    /**
     * Created in initRecyclerView, so every method that uses it needs loadData to have run first.
     */
    private ChooseSongListAdapter songAdapter;
    private SearchSongActivity searchActivity;
    private  LinearLayoutManager layoutManager;
    /**
     * Reused buffer for the focused view's window coordinates; index 1 (y) is the one read.
     */
    private int[] windowLocation = new int[2];

    /**
     * Set after each page lands by comparing the adapter's item count with the server's total row
     * count.
     */
    private boolean hasMore = false;
    /**
     * Next page to ask for: reset to 1 on a first page, then increased after any load that leaves
     * rows unfetched, so after page 1 it is already 2.
     */
    private int pageNumber = 1;
    /**
     * Adapter position whose version list was last toggled, or -1; a same-name response is applied
     * only while this is not -1.
     */
    private int spreadPosition = -1;
    /**
     * Copied from the activity when the fragment loads; cleared once item 0 has been focused, so
     * only the first rendered page takes focus.
     */
    private boolean focusFirstOnLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes SearchSongActivity the only host this fragment can attach to; any other
        // context throws ClassCastException here.
        searchActivity = (SearchSongActivity) context;
        searchActivity.setSongListCallback(this);
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_song_list;
    }

    @Override
    public void loadData() {
        // Order matters: the adapter must exist before renderSongList and addScrollListener use
        // it, and the bus observers are attached 100 ms later, after the first render.
        initPlayerState();
        initRecyclerView();
        loadSearchState();
        addScrollListener();
        mRvSearchSong.postDelayed(new Runnable() {
            @Override
            public void run() {
                observeLiveEvents();
            }
        },100);
    }

    public RecyclerView getRecyclerView() {
        return mRvSearchSong;
    }

    public void requestListFocus() {
        //  请求焦点
        if (mRvSearchSong.getAdapter().getItemCount() > 0)
        {
            mRvSearchSong.requestFocus();
        }
    }
    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void observeLiveEvents() {
        // Each observer uses the fragment as lifecycle owner, so it is bound to that lifecycle. A
        // successful full reload rebinds every row with a payload string, so only the queued-song
        // indicator changes rather than the whole row.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus status) {
                if (RequestStatus.SUCCESS.equals(status)) {

                        songAdapter.notifyItemRangeChanged(0, songAdapter.getItemCount(), "part_update_have_some_status");

                }
            }
        });

        // Add and remove events share one handler type, because either way only the affected
        // song's row must be refreshed.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createHaveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createHaveSomeObserver());

        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus status) {
                if (RequestStatus.SUCCESS.equals(status)) {

                    songAdapter.notifyItemRangeChanged(0, songAdapter.getItemCount(), "part_update_collect_status");

                }
            }
        });

        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, createCollectObserver());
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, createCollectObserver());
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        // Returns a new observer on each call, so each channel gets its own instance.
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean bean) {
                if (bean != null) {
                    List list = songAdapter.getItems();
                    // Items are matched with ContentBean.equals, and every matching index is
                    // notified, so a song listed twice refreshes both rows.
                    for (int i = 0; i < list.size(); i++) {
                        if (bean.equals(list.get(i))) {
                            songAdapter.notifyItemChanged(i, "part_update_have_some_status"); // 只更新已点按钮的状态
                        }
                    }
                }
            }
        };
    }

    @NonNull
    private Observer<ContentBean> createCollectObserver() {
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean bean) {
                if (bean != null) {
                    List list = songAdapter.getItems();
                    for (int i = 0; i < list.size(); i++) {
                        if (bean.equals(list.get(i))) {
                            songAdapter.notifyItemChanged(i, "part_update_collect_status");
                        }
                    }
                }
            }
        };
    }

    /**
     * Passing false to both managers asks for favorites and the play queue up front, so rows can
     * show their state.
     */
    private void initPlayerState() {
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
    }

    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRvSearchSong.setLayoutManager(layoutManager);
        songAdapter = new ChooseSongListAdapter(getActivity());
        songAdapter.setHasStableIds(true);
        // Eight rows per page: the same figure drives the page math in onEnabledChanged,
        // updateMoreButton and the back-key check.
        mRvSearchSong.addItemDecoration(new CompactGridSpacingDecoration(8));
        // With no item animator, payload updates and expand or collapse changes redraw at once.
        mRvSearchSong.setItemAnimator(null);
        mRvSearchSong.setPageItemCount(8);
        mRvSearchSong.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        mRvSearchSong.setAdapter(songAdapter);
        mRvSearchSong.setOnPageScrollListener(new TvPageRecyclerView.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int currentIndex, int pageCount, boolean lastPageFull) {
                // Any page scroll collapses open version lists first; reaching the last page then
                // triggers loadMoreSongs, which does nothing once hasMore is false.
                songAdapter.collapseExpandedVersions();
                if (currentIndex == (pageCount - 1)) {
                    loadMoreSongs();
                }
            }

        });
        songAdapter.setExpandListener(new VisibilityListener() {

            // Recorded by onVisibilityChanged and read by the next onEnabledChanged call.
            boolean focusAtBottom = false;

            @Override
            public void onVisibilityChanged(int position, boolean visibility)
            {
                //每次改变都获取焦点位置
                mRvSearchSong.findFocus().getLocationInWindow(windowLocation);
                // True only when the list is expanding and the focused view's window y is within
                // one row height of the list's bottom edge. Example: top 0, height 576, row 72
                // means y >= 504.
                focusAtBottom =windowLocation[1] >= ( mRvSearchSong.getTop() + mRvSearchSong.getHeight() - layoutManager.findViewByPosition(position).getHeight() ) && visibility ;
            }
            @Override
            public void onEnabledChanged(int currentIndex, boolean enable) {
                // Finds the eight-row page holding currentIndex. Example: index 13 gives pageTop 8
                // and pageBottom 15.
                int pageTop = currentIndex / 8 * 8;
                int pageBottom = currentIndex / 8 * 8 + 7;
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int height = ResourceUtils.getDimensionPixelSize2(R.dimen.px72);

                if (lastVisibleItem > pageBottom) {
                    // The delta is negative, so the list scrolls up by the overflow. Example: last
                    // visible 17 and pageBottom 15 give -2 rows, or -144 px at 72 px per row.
                    int delta = (lastVisibleItem - pageBottom) * -height;
                    mRvSearchSong.smoothScrollBy(0, delta);
                }

                if (firstVisibleItem < pageTop) {
                    // With pageTop 8 and firstVisible 5, this scrolls down 3 row
                    // heights.
                    int delta = (pageTop - firstVisibleItem) * height;
                    mRvSearchSong.smoothScrollBy(0, delta);
                }

                // When the focused row sat in the bottom slot as versions expanded, the list
                // scrolls one more row so the rows revealed under it come into view.
                if(focusAtBottom)
                {
                    mRvSearchSong.smoothScrollBy(0,height);
                }
            }
        });

    }

    private void loadMoreSongs() {
        LogUtil.logErrorChunked(tag, "是否有更多" + hasMore + searchActivity.getSongType() + searchActivity.isAccurateMode());
        // Nothing is requested when hasMore is false. Song types other than 1, 3 and 4 also send
        // no request.
        if (hasMore) {
            //普通搜索
            if(searchActivity.getSongType() == 1)
            {
                // Type 1 repeats the keyword search, passing the accurate or fuzzy mode the
                // activity currently has.
                searchActivity.searchSongs(pageNumber, 24, searchActivity.isAccurateMode() ? "accurateSearch" : "fuzzySearch", searchActivity.getSongKeyword());

            }
            // 歌名歌手搜索
            else if (searchActivity.getSongType() == 3)
            {
                searchActivity.requestSongByTag(pageNumber,24,searchActivity.getTagCodes(),searchActivity.getModuleTagCode());
            }
            //编码搜索
            else if (searchActivity.getSongType() == 4)
            {
                // Type 4 reloads through the activity's voice search, using its stored voice text.
                searchActivity.searchByVoice(pageNumber,24,searchActivity.getVoiceText());
            }
        }
    }


    private void loadSearchState() {
        focusFirstOnLoad = searchActivity.isRecommendKeepFocus();
        renderSongList();
    }

    private void renderSongList() {

        // Reads the page the activity has already loaded; a current page of 1 means a new result
        // set that replaces the list.
        BaseListBean<ContentBean> baseListBean = searchActivity.getSongList();

        List<ContentBean> songList = baseListBean.getDataList();

            // When the page is empty, the list and count are left unchanged, but hasMore is still
            // recomputed against the row count.
            if (songList != null && songList.size() > 0 ){

                songAdapter.clearExpandedPositions();
                songAdapter.updateItems(baseListBean.getCurrent() == 1, songList);
                if (baseListBean.getCurrent() == 1)
                {
                    pageNumber = 1;
                    spreadPosition = -1;
                    mRvSearchSong.scrollToPosition(0);
                    if (focusFirstOnLoad){
                        // The 100 ms delay gives the list time to lay out row 0 after
                        // scrollToPosition, so findViewByPosition(0) can return a view to focus.
                        mRvSearchSong.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 获取首项焦点
                                        RecyclerView.LayoutManager lm = mRvSearchSong.getLayoutManager();
                                        lm.findViewByPosition(0).requestFocus();
                                        focusFirstOnLoad = false;
                                        searchActivity.setRecommendKeepFocus(false);

                                    }
                                }
                                , 100);
                    }

                }
                showSearchCount(baseListBean.getRowCount());
            }

        // Example: row count 50 with 24 items loaded gives hasMore true and pageNumber 2. A second
        // page brings 48 items and pageNumber 3; a third brings 50 items and hasMore turns false.
        if (songAdapter.getItemCount() >= baseListBean.getRowCount()) {
            LogUtil.logErrorChunked(tag, "没有更多数据");
            hasMore = false;
        } else {
            LogUtil.logErrorChunked(tag, "有更多数据");

            hasMore = true;

                pageNumber++;


        }
        updateMoreButton();

    }

    private void requestSameNameSongs(String ignoreCode, String contentName, String creatorName, String type) {
        SearchSameSongRequest request = new SearchSameSongRequest();
        request.setContentName(contentName);
        request.setCreatorName(creatorName);
        request.setIgnoreCode(ignoreCode);
        request.setType(type);
        request.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
        // The request's id is added to requestIds, which is inherited from the base class.
        PostRequest postRequest = (PostRequest) ApiClient.newPostRequest("blkg/content/list-same-name-and-player").addObject(request);
        requestIds.add(postRequest.enqueue(new ApiCallback<List<ContentBean>>() {
            @Override
            protected void onApiSuccess(List<ContentBean> o) {
                List<ContentBean> songList = o;
                setSameNameSongs(songList);
            }

            protected void setSameNameSongs(List<ContentBean> sameNameSongs) {
                // 已经展开了
                if (spreadPosition != -1){
                    ((ContentBean) songAdapter.getItem(spreadPosition)).setSameNameSongList(sameNameSongs);
                    songAdapter.notifyItemChanged(spreadPosition);
        }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure the row is left as it was and only a toast is shown.
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        }));
    }

    private void showSearchCount(int total) {
        // Totals of 1000 or more show as 999+; 999 itself shows "共999首".
        if (total >= 1000) {
            mTvSearchCount.setText("共999+首");
        } else {
            mTvSearchCount.setText("共" + total + "首");
        }
    }

    private void updateMoreButton() {

        // The more indicator is hidden when everything fits on one eight-row page, or when the
        // last adapter item is already on screen; otherwise it shows.
        if (songAdapter.getItems().size() <= 8)
        {
            mLlMore.setVisibility(View.INVISIBLE);

        } else if (layoutManager.findLastVisibleItemPosition() == (layoutManager.getItemCount() -1)){
            mLlMore.setVisibility(View.INVISIBLE);
        }
        else {
            mLlMore.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Applies a page pushed in from outside. It keeps the same pagination rules as renderSongList
     * but does not move focus, and it shows the count even for an empty page.
     */
    public void setSongList(boolean reset, BaseListBean<ContentBean> songBeans) {
        ArrayList<ContentBean> dataList = songBeans.getDataList();
        songAdapter.clearExpandedPositions();
        songAdapter.updateItems(reset, dataList);
        if (reset)
        {
            pageNumber = 1;
            spreadPosition = -1;
            mRvSearchSong.scrollToPosition(0);
        }
        if (songAdapter.getItemCount() >= songBeans.getRowCount()) {
            hasMore = false;
        } else {
            hasMore = true;
            pageNumber++;
        }
        showSearchCount(songBeans.getRowCount());
        updateMoreButton();

    }

    private void addScrollListener()
    {
        // The fragment itself becomes the row listener, so its onSong* methods handle the row
        // buttons.
        songAdapter.setOnItemClickListener(this);

        mRvSearchSong.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Rechecked on every scroll, because whether the last item is visible changes as
                // the list moves.
                updateMoreButton();
            }
        });
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {

        // Only key-down events are handled, and only while the fragment is attached and visible.
        // Returning false lets the activity handle the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && isDetached() == false && isVisible()) {

        //  判断向左
        if (mRvSearchSong != null && mRvSearchSong.findFocus() != null && mRvSearchSong.findFocus() instanceof ConstraintLayout && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
        {
                searchActivity.refreshSongTypeFragment();
                return true;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Up on the first row with item 0 on screen goes to the search bar, unless focus is inside
        // a SongMoreVersionItemView.
        if  (mRvSearchSong != null && mRvSearchSong.getChildAt(0) != null && mRvSearchSong.getChildAt(0).hasFocus() && firstVisibleItemPosition == 0 && !(mRvSearchSong.findFocus().getParent() instanceof SongMoreVersionItemView) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
        {
            //  首行按上键回到搜索栏，展开的版本列表除外
            searchActivity.focusSearchButtons(searchActivity.isAccurateMode());
            return true;
        }
        else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) && mRvSearchSong != null && mRvSearchSong.hasFocus() && mRvSearchSong.getChildAdapterPosition(mRvSearchSong.getFocusedChild()) >= 8)
        {
            //  不在第一页时按返回键回到首项
            focusFirstItem(mRvSearchSong);
            return true;
        }

        }
        return false;
    }
    private void focusFirstItem(final RecyclerView recyclerView)
    {
        // Row 0 has no view until layout finishes after the scroll, so focus is set from a global
        // layout listener.
        recyclerView.scrollToPosition(0);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && RecyclerViewUtils.isAtTop(recyclerView))
                {
                    // The listener removes itself once the list is at the top, so focus is set
                    // once, not on every later layout.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    View view = layoutManager.findViewByPosition(0);
                    view.requestFocus();
                    view.requestFocusFromTouch();
                }
            }
        });
        // The hint matches the back-key rule: once focus is on item 0, the next back press is no
        // longer consumed.
        ToastUtil.getInstance().showToast("再按一次【返回键】退出");
    }
    @Override
    public void onSongClick(ContentBean song, int index) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_song_button@" + song.getCode(), "button");
        // Starts playback of the selected song's code; the other arguments are passed as fixed
        // values.
        PlayActivity.startPlay(getActivity(), song.getCode(), 0, true , "none");
    }

    @Override
    public void onSongAdd(int position, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_add_button", "button");
        // Only the play-queue manager is called here; the row's button changes when the
        // HaveSome.add event reaches this fragment's observer.
        PlayListManager.getInstance().addSong(song);
    }

    @Override
    public void onSongRemove(int position, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_un_add_button", "button");
        PlayListManager.getInstance().removeSong(song, true);
    }

    @Override
    public void onSongCollect(int position, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_un_collects_button", "button");
        FavoritesManager.getInstance().removeFavorite(song);
    }

    @Override
    public void onSongUncollect(int position, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_collects_button", "button");
        FavoritesManager.getInstance().addFavorite(song);

    }

    @Override
    public void onMoreVersionToggled(int position, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_spread_button", "button");
        // The position is recorded even when no request is made, so a later same-name response
        // lands on the row toggled last.
        spreadPosition = position;
        if (song.getContentVersionCount() > 1)
        {

            // An empty type is sent unless the song type is 1, where it carries the current
            // accurate or fuzzy mode.
            String searchType = "";
            if (searchActivity.getSongType() == 1)
            {
                searchType = searchActivity.isAccurateMode() ? "accurateSearch" : "fuzzySearch";
            }
            requestSameNameSongs(song.getCode(), song.getName(), song.getSingerName(), searchType);
        }
    }
}
