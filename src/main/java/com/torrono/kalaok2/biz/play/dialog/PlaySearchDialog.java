/*
 * Runs an in-player song search dialog: keys tapped on an on-screen grid build a query in the
 * input field, and every text change either brings back the cached hot-search list (empty input)
 * or starts a pinyin search at page 1. Results arrive through searchSongs and showSearchResult,
 * and scrolling near the end of the list asks for further pages through checkLoadMore. The fields
 * loading, searchSeq, pageNumber and totalCount are shared by these steps to keep requests from
 * overlapping and to drop stale answers. Row actions play, queue or favorite a song, and
 * LiveEventBus events redraw the affected row.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.adapter.PlayKeyboardAdapter;
import com.torrono.kalaok2.biz.play.adapter.PlaySearchAdapter;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.SearchSongMvByPinyinRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.RecommendListBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as listener for both adapters: key taps arrive in onKeyClick, and row actions arrive in
 * onSongClick, onAddClick and onCollectClick.
 */
public class PlaySearchDialog extends BasePlayDialog implements PlayKeyboardAdapter.OnKeyboardClickListener, PlaySearchAdapter.OnSearchActionListener {
    /**
     * Rows requested per page; with 40 rows, page 3 starts at row 81.
     */
    private final int pageSize = 40;
    /**
     * Page number sent for a fresh query; searchSongs treats any larger pageNumber as a load-more
     * request.
     */
    private final int initialPage =1;
    /**
     * Sent as the pageCode of every pinyin search request.
     */
    private final String pageCode = "search";
    @BindView(R.id.tv_play_search_song)
    TextView mTvPlaySearchSong;
    @BindView(R.id.rv_play_keyboard_total)
    RecyclerView mRecyclerViewKeyboard;
    @BindView(R.id.btn_play_search_mobile)
    Button mBtnMobile;
    @BindView(R.id.btn_play_search_delete)
    Button mBtnDelete;
    @BindView(R.id.tv_play_search_tip)
    TextView mTvTips;
    @BindView(R.id.tv_play_search_result)
    TextView mTvPlaySearchResult;
    @BindView(R.id.rv_play_search_song)
    CenterFocusRecyclerView mRecyclerViewSearchResult;
    @BindView(R.id.cl_search_empty)
    ConstraintLayout mClSearchEmpty;
    private PlayKeyboardAdapter keyboardAdapter;
    private PlaySearchAdapter searchAdapter;
    private SongSelectListener songSelectListener;
    private MobileClickListener mobileClickListener;
    /**
     * Last non-empty hot-search list, reused when the input is cleared so that no new request is
     * needed.
     */
    private List<ContentBean> hotSearchSongs;
    /**
     * Next page to request; reset to initialPage for each new query and advanced only after a
     * non-empty page arrives.
     */
    private int pageNumber = 1;
    /**
     * Server row count of the latest search, used to decide whether more pages exist and shown in
     * the result count.
     */
    private int totalCount = 0;
    /**
     * True means no search request is pending. searchSongs clears it and the callbacks set it
     * again, so a load-more call made while a request is in flight sends nothing.
     */
    private boolean loading = true;
    /**
     * Number of the latest search request; responses of older requests are ignored.
     */
    private int searchSeq = 0;
    /**
     * When false, the HaveSome.remove observer skips its toast; onSongClick clears it, and
     * onAddClick sets it again before removing a queued song.
     */
    private boolean showDeleteTip = true;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_search;
    }

    @Override
    protected void loadData() {
        observeLiveEvents();
        // The mobile button is hidden with GONE, not INVISIBLE, unless SystemSetHelper.qrEnabled
        // is set, so it takes no layout space.
        mBtnMobile.setVisibility(SystemSetHelper.qrEnabled ? View.VISIBLE : View.GONE);
        initKeyboard();
        initSearchList();
        initSearchInput();
        // Runs after initSearchList because its callbacks use searchAdapter.
        loadHotSearch();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        super.onShow(dialogInterface);
        notifyButtonReady();
    }

    private void observeLiveEvents() {
        // Each of the four observers is bound to this dialog as lifecycle owner and, while the
        // activity is alive, redraws the row of the affected song and shows a matching toast.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, content -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else if (searchAdapter != null) {
                int position = searchAdapter.indexOfItem(content);
                searchAdapter.notifyItemChanged(position);
                ToastUtil.getInstance().showToastResId(R.string.add_success);
            }
        });

        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, content -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else if (searchAdapter != null) {
                int position = searchAdapter.indexOfItem(content);
                searchAdapter.notifyItemChanged(position);
                // Suppressed right after a song is picked for playing; see onSongClick.
                if (showDeleteTip) {
                    ToastUtil.getInstance().showToastResId(R.string.delete_song_from_selected_success);
                }
            }
        });

        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, content -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else if (searchAdapter != null) {
                int position = searchAdapter.indexOfItem(content);
                searchAdapter.notifyItemChanged(position);
                ToastUtil.getInstance().showToastResId(R.string.collect_song_success);
            }
        });

        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, content -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else if (searchAdapter != null) {
                int position = searchAdapter.indexOfItem(content);
                searchAdapter.notifyItemChanged(position);
                ToastUtil.getInstance().showToastResId(R.string.cancel_collect_song_success);
            }
        });
    }

    private void initKeyboard() {
        mRecyclerViewKeyboard.setFocusable(false);
        // 36 keys in 6 columns give 6 rows: A–F, G–L, M–R, S–X, Y–3 and 4–9.
        mRecyclerViewKeyboard.setLayoutManager(new GridLayoutManager(getContext(), 6));
        mRecyclerViewKeyboard.setItemAnimator(null);
        String[] keys = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        keyboardAdapter = new PlayKeyboardAdapter();
        // Stable ids are switched on before the adapter is attached, because RecyclerView throws
        // if this is changed while the adapter has observers.
        keyboardAdapter.setHasStableIds(true);
        mRecyclerViewKeyboard.setAdapter(keyboardAdapter);
        keyboardAdapter.appendItems(Arrays.asList(keys));
        keyboardAdapter.setKeyboardClickListener(this);

        mRecyclerViewKeyboard.setFocusable(true);
        // Posted so that the grid has laid out its children; child 5 is then the sixth key, "F" at
        // the right end of the first row, which takes the initial focus while the input field is
        // made unfocusable.
        mRecyclerViewKeyboard.post(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else {
                int itemCount = keyboardAdapter.getItemCount();
                if (mRecyclerViewKeyboard != null && itemCount > 5) {
                    View focusView = mRecyclerViewKeyboard.getChildAt(5);
                    if (focusView != null) {
                        focusView.requestFocus();
                        mTvPlaySearchSong.setFocusable(false);
                        notifyButtonReady();
                    }
                }
            }
        });

        mRecyclerViewKeyboard.setOnKeyListener((v, keyCode, event) -> {
            int currentKeyCode = event.getKeyCode();
            handleKeyEvent(currentKeyCode, event);
            // Returns false so that the key event still goes on to the default focus handling
            // after handleKeyEvent has seen it.
            return false;
        });

    }

    private void initSearchList() {
        mRecyclerViewSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewSearchResult.setItemAnimator(null);
        searchAdapter = new PlaySearchAdapter();
        searchAdapter.setHasStableIds(true);
        searchAdapter.setSearchActionListener(this);
        mRecyclerViewSearchResult.setAdapter(searchAdapter);
        // Every scroll event runs checkLoadMore, and the loading gate in searchSongs lets at most
        // one request be in flight.
        mRecyclerViewSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int
                    dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore();
            }
        });
        mRecyclerViewSearchResult.setFocusOutAble(false);
        // When this listener fires, focus goes back to the keyboard's sixth key if the input is
        // empty, or to the delete button otherwise.
        mRecyclerViewSearchResult.setOnKeyListener(event -> {
            handleKeyEvent(event.getKeyCode(), event);
            LogUtil.logError(tag, "onKey: 搜索列表向左");
            if (TextUtils.isEmpty(mTvPlaySearchSong.getText().toString())) {
                if (keyboardAdapter.getItemCount() > 5) {
                    View focusView = mRecyclerViewKeyboard.getChildAt(5);
                    if (focusView != null) {
                        focusView.requestFocus();
                        mTvPlaySearchSong.setFocusable(false);
                        LogUtil.logDebug(tag, "onKey: 光标在f");
                    }
                }
            }else{
                LogUtil.logError(tag, "onKey: 光标在回删");
                mBtnDelete.requestFocus();
            }

        });

    }

    private void initSearchInput() {
        mTvPlaySearchSong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.logDebug(tag, "afterTextChanged() called with: s = [" + s + "]");
                // Empty input returns to hot-search mode; the tip text set here is also what
                // updateResultCount compares against to choose its counting mode, so it must be
                // set first.
                if (TextUtils.isEmpty(s.toString())) {
                    mTvTips.setText(getResources().getString(R.string.hot_search_recommend));
                    if (hotSearchSongs != null && hotSearchSongs.size() > 0) {
                        searchAdapter.addItems(hotSearchSongs, true);
                        updateEmptyState();
                        updateResultCount();

                    } else {
                        // No non-empty hot list has arrived yet, so it is requested again.
                        loadHotSearch();
                    }
                } else {
                    mTvTips.setText(getResources().getString(R.string.search_result));
                    // A new query restarts at page 1 and forces loading back to true, so it is
                    // sent even while an older request is pending; searchSeq then makes that older
                    // response be ignored.
                    pageNumber = initialPage;
                    loading = true;
                    searchSongs(s.toString());
                }
            }
        });
    }

    @Override
    public void onKeyClick(int position) {
        // The clicked position maps straight to the key string, e.g. position 26 is "0".
        String key = (String) keyboardAdapter.getItem(position);
        appendSearchText(key);
    }

    @Override
    public void onSongClick(ContentBean song) {
        // If a song is playing and its code matches this one, ignoring case, it is not restarted:
        // only a toast is shown and the dialog stays open.
        if (GlobalPlayHelper.getInstance().isPlaying() && GlobalPlayHelper.getInstance().getCurrentContent() != null
                && GlobalPlayHelper.getInstance().getCurrentContent().getCode().equalsIgnoreCase(song.getCode())
        ) {
            ToastUtil.getInstance().showToastResId(R.string.song_is_playing);
        } else {
            // Cleared before the listener runs, so any HaveSome.remove event raised during the
            // selection shows no delete toast.
            showDeleteTip = false;
            if (songSelectListener != null) {
                songSelectListener.onSongSelected(song);
            }
            // The dialog closes whether or not a listener is set.
            dismiss();
        }
    }

    @Override
    public void onAddClick(ContentBean song) {
        if (PlayListManager.getInstance().contains(song)) {
            // Switched back on so that removing a song from the queue by hand shows its toast
            // again.
            showDeleteTip = true;
            PlayListManager.getInstance().removeSong(song, true);
        } else {
            PlayListManager.getInstance().addSong(song);
        }
    }

    @Override
    public void onCollectClick(ContentBean song) {
        if (FavoritesManager.getInstance().isFavorite(song)) {
            FavoritesManager.getInstance().removeFavorite(song);
        } else {
            FavoritesManager.getInstance().addFavorite(song);
        }
    }

    private void appendSearchText(String key) {
        String text = mTvPlaySearchSong.getText().toString();
        // Once the text reaches 10 characters, each further key also shows the search_tips toast.
        if (!TextUtils.isEmpty(text) && text.length() >= 10) {
            ToastUtil.getInstance().showToastResId(R.string.search_tips);
        }
        // Setting the text fires afterTextChanged, which starts the search, so no explicit search
        // call is made here.
        mTvPlaySearchSong.setText(String.format("%s%s", text, key));
    }

    private void updateEmptyState() {
        // Exactly one of the empty placeholder and the list is visible, based on the adapter's
        // current row count.
        boolean isSearchResultEmpty = searchAdapter.getItemCount() == 0;
        if (mClSearchEmpty != null) {
            mClSearchEmpty.setVisibility(isSearchResultEmpty ? View.VISIBLE : View.GONE);
        }
        if (mRecyclerViewSearchResult != null) {
            mRecyclerViewSearchResult.setVisibility(isSearchResultEmpty ? View.GONE : View.VISIBLE);
        }
    }

    private void updateResultCount() {
        if (searchAdapter != null) {
            // Hot-search mode is recognized by the tip text; in that mode the count is the
            // adapter's rows, otherwise it is the server's totalCount.
            if (getResources().getString(R.string.hot_search_recommend).equalsIgnoreCase(mTvTips.getText().toString())) {
                mTvPlaySearchResult.setText(getString(R.string.format_a_total_of_number_first,
                        searchAdapter.getItemCount()));
            } else {
                // For example, totalCount 1500 shows the 999-plus string, and 37 shows a formatted
                // 37.
                if (totalCount > 999) {
                    mTvPlaySearchResult.setText(R.string.format_a_total_of_999_plus_first);
                } else {
                    mTvPlaySearchResult.setText(getString(R.string.format_a_total_of_number_first,
                            totalCount));
                }
            }
        } else {
            mTvPlaySearchResult.setText("");
        }
    }

    @OnClick({R.id.btn_play_search_delete, R.id.btn_play_search_clear, R.id.btn_play_search_mobile})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play_search_delete:
                deleteLastChar();
                break;
            case R.id.btn_play_search_clear:
                clearSearchInput();
                break;
            case R.id.btn_play_search_mobile:
                if (mobileClickListener != null) {
                    mobileClickListener.onMobileClick();
                }
                break;
        }
    }

    private void clearSearchInput() {
        // Empty text goes through afterTextChanged and brings back the hot-search list.
        mTvPlaySearchSong.setText("");

    }

    private void deleteLastChar() {
        String text = mTvPlaySearchSong.getText().toString();
        // Empty input is left as is; "ABC" becomes "AB", which triggers a new search for "AB".
        if (text.length() > 0) {
            mTvPlaySearchSong.setText(text.substring(0, text.length() - 1));
        }
    }

    public void setMobileClickListener(MobileClickListener mobileClickListener) {
        this.mobileClickListener = mobileClickListener;
    }

    public void setSongSelectListener(SongSelectListener songSelectListener) {
        this.songSelectListener = songSelectListener;
    }

    public interface SongSelectListener {
        void onSongSelected(ContentBean song);
    }

    public interface MobileClickListener {
        void onMobileClick();
    }

    private void loadHotSearch() {
        String configCode = SystemSetHelper.getSetting("search_song");

        // Each request id is added to requestIds, a collection of the base dialog; the search_song
        // setting is sent as configCode.
        requestIds.add(ApiClient.newPostRequest("blkg/recommend/list-hot-search-recommend")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("pageCode", "blkg" +
                        "_search_song_column")
                .addParam("configCode", configCode)
                .enqueue(new ApiCallback<RecommendListBean>() {
                    @Override
                    protected void onApiSuccess(RecommendListBean data) {
                        RecommendListBean recommendListBean = data;
                        handleRecommend(recommendListBean);
                    }

                    protected void handleRecommend(RecommendListBean recommendListBean) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                        } else {
                            showHotSearch(recommendListBean);
                        }
                    }

                    @Override
                    protected void onError(int code, String message) {
                        super.onError(code, message);
                        // On failure the list is emptied and the empty placeholder is shown,
                        // unless the activity is gone.
                        if (getActivity() == null || getActivity().isFinishing()) {
                        } else {
                            searchAdapter.clear();

                            updateEmptyState();
                            updateResultCount();
                        }
                    }
                }));
    }

    private void showHotSearch(RecommendListBean recommendListBean) {
        if (recommendListBean == null || recommendListBean.getSongList() == null
                || recommendListBean.getSongList().size() == 0) {
            searchAdapter.clear();

            updateEmptyState();
            updateResultCount();
        } else {
            // Cached only when non-empty, which is what lets afterTextChanged reuse it.
            hotSearchSongs = recommendListBean.getSongList();
            searchAdapter.addItems(recommendListBean.getSongList(), true);

            updateEmptyState();
            updateResultCount();
            mRecyclerViewSearchResult.scrollToPosition(0);
        }
    }

    private void checkLoadMore() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerViewSearchResult.getLayoutManager();
        // With 40 rows loaded and totalCount 95, a fully visible row 20 asks for page 2; after 80
        // rows, row 60 asks for page 3.
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();

        // Request the next page once the item 20 positions from the end is fully visible
        if (lastCompletelyVisibleItemPosition >= itemCount - 20) {
            // Stops once all totalCount rows are loaded or the input is empty, which is the case
            // in hot-search mode.
            if (totalCount > 0 && itemCount < totalCount
                    && !TextUtils.isEmpty(mTvPlaySearchSong.getText().toString())) {
                LogUtil.logDebug(tag, "checkLoadMore() called");

                searchSongs(mTvPlaySearchSong.getText().toString());
            }
        }
    }

    private void searchSongs(String key) {
        // A call while a request is pending does nothing; a request number is taken only when a
        // request is really sent.
        if (loading) {
            loading = false;
            final int seq = ++searchSeq;
            boolean loadMore = false;
            // Example: a fresh query has pageNumber 1, so firstPageFlag is true; after it succeeds
            // pageNumber is 2, and the next call is a load-more with firstPageFlag false.
            if (pageNumber > initialPage) {
                loadMore = true;
            }
            boolean firstPageFlag = !loadMore;
            SearchSongMvByPinyinRequest request = new SearchSongMvByPinyinRequest();
            request.setPinyin(key);
            request.setType("");
            request.setPageNumber(pageNumber);
            request.setPageSize(pageSize);
            request.setUserId(UserConfig.getUserId());
            request.setPageCode(pageCode);
            request.setPageType("column");
            request.setConfigCode(SystemSetHelper.getSetting("search_song_sort"));
            request.setFoldContent(false);

            requestIds.add(ApiClient.newPostRequest("blkg/content/search-by-pinyin").addObject(request).enqueue(new ApiCallback<BaseListBean<ContentBean>>() {
                @Override
                protected void onApiSuccess(BaseListBean<ContentBean> data) {
                    BaseListBean<ContentBean> baseListBean = data;
                    handleSearchResult(baseListBean);
                }

                protected void handleSearchResult(BaseListBean<ContentBean> baseListBean) {
                    // A response is applied only if no newer request was sent since; for a stale
                    // one, loading is left alone because the newer request owns it.
                    if (seq != searchSeq || getActivity() == null || getActivity().isFinishing()) {
                    } else {
                        LogUtil.logDebug("ApiCallback", "onApiSuccess() called with: data = [" + baseListBean + "]");
                        showSearchResult(baseListBean, firstPageFlag);
                        loading = true;
                    }
                }

                @Override
                protected void onError(int code, String message) {
                    super.onError(code, message);
                    if (seq != searchSeq || getActivity() == null || getActivity().isFinishing()) {
                    } else {
                        // A failed first page empties the list; a failed later page keeps the rows
                        // already shown, and pageNumber is unchanged, so the same page is asked
                        // for again on the next scroll.
                        if (firstPageFlag) {
                            searchAdapter.clear();

                        }
                        updateEmptyState();
                        updateResultCount();
                        loading = true;
                    }
                }
            }));
        }
    }

    private void showSearchResult(BaseListBean<ContentBean> baseListBean, boolean firstPageFlag) {
        // totalCount is overwritten by every response, including an empty one, so a later page
        // reporting 0 rows stops further loading.
        totalCount = baseListBean == null ? 0 : baseListBean.getRowCount();
        if (baseListBean == null || baseListBean.getDataList() == null
                || baseListBean.getDataList().size() == 0) {
            if (firstPageFlag) {
                searchAdapter.clear();
            }
            updateEmptyState();
            updateResultCount();
        } else {
            // The second argument is firstPageFlag: true for page 1 and false when adding a later
            // page.
            searchAdapter.addItems(baseListBean.getDataList(), firstPageFlag);
            updateEmptyState();
            updateResultCount();
            if (firstPageFlag) {
                mRecyclerViewSearchResult.scrollToPosition(0);
            }
            // Advanced only after a non-empty page, so an empty page leaves pageNumber where it
            // was.
            pageNumber++;
        }
    }
}
