/*
 * Shows recommended singers in a horizontal row and recommended songs in a paged vertical list
 * inside SearchSongActivity, and takes both lists from that activity. onAttach registers the
 * fragment as the activity's key monitor. loadData then sets the layout mode, subscribes to
 * LiveEventBus events, builds the adapters, fills them and wires listeners, in that order.
 * Play-list and favorite events rebind only the affected song rows through payloads, and a
 * SearchRecommendDataChanged event reloads both lists. onKeyEvent moves D-pad focus between the
 * song list, the singer row, the search buttons and the type fragment, while song row actions are
 * passed to PlayListManager, FavoritesManager and PlayActivity.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.RecommendSingerAdapter;
import com.torrono.kalaok2.biz.search.adapter.RecommendSongAdapter;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity forwards key events here through KeyMonitor, and the song adapter reports row
 * button presses through OnSongActionListener.
 */
public class RecommendSingerAndSongFragment extends BaseTvFragment implements SearchSongActivity.KeyMonitor, RecommendSongAdapter.OnSongActionListener {

    @BindView(R.id.iv_singer_more_left)
    ImageView mIvSingerMoreLeft;
    @BindView(R.id.iv_singer_more_right)
    ImageView mIvSingerMoreRight;
    @BindView(R.id.tv_search_count)
    TextView mTvSearchCount;
    @BindView(R.id.iv_search_count)
    ImageView mIvSearchCount;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;
    @BindView(R.id.rv_recommend_singer)
    CenterFocusRecyclerView mRvRecommendSinger;
    @BindView(R.id.rv_recommend_song)
    TvPageRecyclerView mRvRecommendSong;

    private SearchSongActivity searchActivity;

    private RecommendSongAdapter songAdapter;
    private RecommendSingerAdapter singerAdapter;

    /**
     * Rows per page of the song list: 6 when the singer row is shown and 8 otherwise. It is also
     * the threshold for the More hint and for Back scrolling to the top.
     */
    private int pageItemCount = 0;
    private boolean isSingerShown = true;

    /**
     * Copies of the last non-empty lists that were loaded; the focus methods and key handling
     * check their sizes.
     */
    private ArrayList<ContentBean> songList = new ArrayList<>();
    private ArrayList<PlayerBean> singerList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SearchSongActivity; any other host throws
        // ClassCastException here.
        this.searchActivity = (SearchSongActivity) context;
        searchActivity.setKeyMonitor(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_song_recommend;
    }

    @Override
    public void loadData() {
        // The singer row is shown only when getSongType() returns 1 or 4.
        isSingerShown = searchActivity.getSongType() == 1 || searchActivity.getSongType() == 4;
        pageItemCount = isSingerShown ? 6 : 8;
        observeEvents();
        resetStatusFlags();
        // setupRecyclerViews creates the adapters that refreshSearchData and setListeners use, so
        // it must run before both.
        setupRecyclerViews();
        refreshSearchData();
        setListeners();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void observeEvents() {
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, new Observer<RequestStatus>() {
            @Override
            public void onChanged(@Nullable RequestStatus status) {
                if (RequestStatus.SUCCESS.equals(status)) {
                    // A payload is passed with the range change, so RecyclerView asks the adapter
                    // for a partial rebind of every row instead of a full one.
                    songAdapter.notifyItemRangeChanged(0, songAdapter.getItemCount(), "part_update_have_some_status");
                }
            }
        });

        // Add and remove are handled the same way: the changed song is looked up and only its row
        // is rebound.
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
        // Any data-changed event reloads both lists from the activity.
        LiveEventBus.get().with("SearchRecommendDataChanged").observe(this, o -> refreshSearchData());
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean content) {
                // Matches by ContentBean.equals across all rows, so every equal row is notified,
                // not only the first.
                if (content != null) {
                    List<ContentBean> songs = songAdapter.getSongs();
                    for (int i = 0; i < songs.size(); i++) {
                        if (content.equals(songs.get(i))) {
                            songAdapter.notifyItemChanged(i, "part_update_have_some_status");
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
            public void onChanged(@Nullable ContentBean content) {
                if (content != null) {
                    List<ContentBean> songs = songAdapter.getSongs();
                    for (int i = 0; i < songs.size(); i++) {
                        if (content.equals(songs.get(i))) {
                            songAdapter.notifyItemChanged(i, "part_update_collect_status");
                        }
                    }
                }
            }
        };
    }

    private void resetStatusFlags() {
        // Asks FavoritesManager and PlayListManager for their lists; this runs after
        // observeEvents, so the requestListData observers are already registered when these
        // requests start.
        FavoritesManager.getInstance().getFavorites(false);
        PlayListManager.getInstance().getSongs(false);
    }

    public RecyclerView getSingerRecyclerView() {
        return mRvRecommendSinger;
    }

    public RecyclerView getSongRecyclerView() {
        return mRvRecommendSong;
    }

    private void setupRecyclerViews() {
        // GONE rather than INVISIBLE means the row takes no space, and updateSongListLayout then
        // moves the song list up into it.
        mRvRecommendSinger.setVisibility(isSingerShown ? View.VISIBLE : View.GONE);

        updateSongListLayout(isSingerShown);

        mRvRecommendSinger.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        singerAdapter = new RecommendSingerAdapter();
        // Stable ids require the adapter to return a real id from getItemId.
        singerAdapter.setHasStableIds(true);
        mRvRecommendSinger.setAdapter(singerAdapter);
        // With no item animator, changed rows are rebound in place without an animation.
        mRvRecommendSinger.setItemAnimator(null);

        mRvRecommendSong.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        songAdapter = new RecommendSongAdapter();
        songAdapter.setHasStableIds(true);
        // The decoration, page size and px72 item height let TvPageRecyclerView page through the
        // list pageItemCount rows at a time.
        mRvRecommendSong.addItemDecoration(new CompactGridSpacingDecoration(pageItemCount));
        mRvRecommendSong.setItemAnimator(null);
        mRvRecommendSong.setPageItemCount(pageItemCount);
        mRvRecommendSong.setItemHeight(ResourceUtils.getDimensionPixelSize(R.dimen.px72));
        mRvRecommendSong.setAdapter(songAdapter);
    }

    private void updateSongListLayout(boolean show) {
        // Copies the current params into ConstraintLayout params and anchors the list to the
        // parent's top and left edges (0 is ConstraintLayout's parent id).
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mRvRecommendSong.getLayoutParams());
        params.width = ResourceUtils.getDimensionPixelSize(R.dimen.px730);
        params.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.px40);
        params.topToTop = 0;
        params.leftToLeft = 0;
        // With the singer row the list is px430 tall under a px240 top margin; without it the list
        // is px574 tall under a px96 margin and fills the row's space.
        if (show) {
            params.height = ResourceUtils.getDimensionPixelSize(R.dimen.px430);
            params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.px240);
        } else {
            params.height = ResourceUtils.getDimensionPixelSize(R.dimen.px574);
            params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.px96);
        }
        mRvRecommendSong.setLayoutParams(params);
    }

    private void refreshSearchData() {
        loadSearchData();
    }

    private void loadSearchData() {
        ArrayList<PlayerBean> singers = searchActivity.getRecommendSingers();
        ArrayList<ContentBean> songs = searchActivity.getRecommendSongs();
        // With no songs nothing is updated: the singers are left as they were, even if the
        // activity has some.
        if (songs.size() == 0) {
            return;
        }

        // An empty singer list likewise keeps the previous singers on screen.
        if (singers.size() > 0) {
            singerList.clear();
            singerList.addAll(singers);
            singerAdapter.setSingers(singers);
            updateSingerArrows();
        }

        if (songs.size() > 0) {
            songList.clear();
            songList.addAll(songs);
            songAdapter.setSongs(songs);
            // Shows the count as 共N首, so 12 songs give 共12首.
            mTvSearchCount.setText("共" + songs.size() + "首");
            updateSongMoreVisibility();
        }

        // One-shot request: focus the collect button of row 0, then clear the activity's flag so
        // later reloads leave focus alone.
        if (searchActivity.isRecommendKeepFocus()) {
            RecyclerViewUtils.focusItemChildOrView(mRvRecommendSong, 0, R.id.iv_collect);
            searchActivity.setRecommendKeepFocus(false);
        }
    }

    private void setListeners() {
        singerAdapter.setOnSingerClickListener(new RecommendSingerAdapter.OnRecommendSingerClickListener() {
            @Override
            public void onSingerClick(int position, PlayerBean singer) {
                TrackLogger.getInstance().logCurrentPageButton("blkg_singer_button@" + singer.getCode(), "button");
                PageDetailActivity.start(getActivity(), "singerDetail", singer.getCode());
            }
        });
        songAdapter.setOnSongActionListener(this);

        // Arrows and the More hint are recomputed on every scroll so they follow the visible
        // range.
        mRvRecommendSinger.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateSingerArrows();
            }
        });

        mRvRecommendSong.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateSongMoreVisibility();
            }
        });
    }

    private void updateSingerArrows() {
        if (!isSingerShown) {
            mIvSingerMoreLeft.setVisibility(View.GONE);
            mIvSingerMoreRight.setVisibility(View.GONE);
            return;
        }

        // Fewer than 6 singers hides both arrows. For example, with 10 singers and items 2 to 7
        // fully visible both arrows show, and with items 0 to 5 visible only the right arrow
        // shows.
        if (singerAdapter.getItemCount() < 6) {
            mIvSingerMoreLeft.setVisibility(View.GONE);
            mIvSingerMoreRight.setVisibility(View.GONE);
            return;
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvRecommendSinger.getLayoutManager();
            // Only completely visible items count, so a partly shown edge item still leaves its
            // arrow visible.
            int lastVisibleItemIndex = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisibleItemIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastItemIndex = layoutManager.getItemCount() - 1;

            if (firstVisibleItemIndex == 0) {
                mIvSingerMoreLeft.setVisibility(View.GONE);
            } else {
                mIvSingerMoreLeft.setVisibility(View.VISIBLE);
            }

            if (lastVisibleItemIndex == lastItemIndex) {
                mIvSingerMoreRight.setVisibility(View.GONE);
            } else {
                mIvSingerMoreRight.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateSongMoreVisibility() {
        // A list shorter than one page never shows More. Otherwise the last partly visible row
        // decides: with 8 per page and 20 songs showing rows 0 to 7, 7 is not 19, so More shows;
        // once row 19 appears it hides.
        if (songAdapter.getItemCount() < pageItemCount) {
            mLlMore.setVisibility(View.GONE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvRecommendSong.getLayoutManager();
            int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
            int lastItemIndex = layoutManager.getItemCount() - 1;

            if (lastVisibleItemIndex == lastItemIndex) {
                mLlMore.setVisibility(View.GONE);
            } else {
                mLlMore.setVisibility(View.VISIBLE);
            }
        }
    }

    public void focusSongList() {
        // The song list takes focus only when it has data.
        if (songList.size() > 0) {
            mRvRecommendSong.requestFocus();
        }
    }

    public void focusSingerList() {
        // The singer row takes focus only when both lists have data.
        if (songList.size() > 0 && singerList.size() > 0) {
            mRvRecommendSinger.requestFocus();
        }
    }

    public void focusSongListWithSingers() {
        if (songList.size() > 0 && singerList.size() > 0) {
            mRvRecommendSong.requestFocus();
        }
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
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Returning true consumes the key, and false leaves it
        // to the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isDetached() || !isVisible()) {
                return false;
            }

            LinearLayoutManager songLayout = (LinearLayoutManager) mRvRecommendSong.getLayoutManager();
            int songFirstVisibleItemIndex = songLayout.findFirstVisibleItemPosition();
            // Up on the first child while position 0 is the first visible row goes to the singer
            // row when it is shown, and to the search buttons otherwise.
            if (mRvRecommendSong != null && mRvRecommendSong.getChildAt(0) != null && mRvRecommendSong.getChildAt(0).hasFocus()
                    && songFirstVisibleItemIndex == 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (isSingerShown) {
                    focusSingerList();
                } else {
                    searchActivity.focusSearchButtons(true);
                }
                return true;
            }

            // Left from a focused FrameLayout inside the song list moves focus out to the type
            // fragment.
            if (mRvRecommendSong != null && mRvRecommendSong.findFocus() != null &&
                    mRvRecommendSong.findFocus() instanceof FrameLayout &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                searchActivity.focusTypeFragment();
                return true;
            }

            LinearLayoutManager singerLayout = (LinearLayoutManager) mRvRecommendSinger.getLayoutManager();
            int singerFirstVisibleItemIndex = singerLayout.findFirstVisibleItemPosition();
            if (mRvRecommendSinger != null && mRvRecommendSinger.hasFocus()) {
                // Left from the first singer, while it is the first visible item, moves focus out
                // to the type fragment.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT &&
                        mRvRecommendSinger.getChildAt(0).hasFocus() && singerFirstVisibleItemIndex == 0) {
                    searchActivity.focusTypeFragment();
                    return true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    searchActivity.focusSearchButtons(true);
                    return true;
                }

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (songList.size() > 0 && singerList.size() > 0) {
                        mRvRecommendSong.requestFocus();
                    }
                    // Down is consumed even when no move happens, so focus cannot leave the singer
                    // row some other way.
                    return true;
                }
            }

            // Back or Escape below the first page jumps to the top instead of leaving. With
            // pageItemCount 8, a focused row at position 8 scrolls back, while position 7 falls
            // through and returns false.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) &&
                    mRvRecommendSong != null && mRvRecommendSong.hasFocus()) {
                int position = mRvRecommendSong.getChildAdapterPosition(mRvRecommendSong.getFocusedChild());
                if (position >= pageItemCount) {
                    scrollToTopAndFocus(mRvRecommendSong);
                    return true;
                }
            }
        }
        return false;
    }

    private void scrollToTopAndFocus(RecyclerView recyclerView) {
        // scrollToPosition only requests a scroll, and the row views exist only after the next
        // layout, so focusing waits for a global layout that finds the list at its top.
        recyclerView.scrollToPosition(0);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager != null && RecyclerViewUtils.isAtTop(recyclerView)) {
                    // The listener removes itself once it has focused row 0, so it acts once per
                    // Back press; until then it checks again on every layout.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View view = mLayoutManager.findViewByPosition(0);
                    view.requestFocus();
                    view.requestFocusFromTouch();
                }
            }
        });

        // The toast asks the user to press Back once more to exit.
        ToastUtil.getInstance().showToast("再按一次【返回键】退出");
    }

    @Override
    public void onSongClick(ContentBean song, int index) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_song_button@" + song.getCode(), "button");
        // Starts playback of the chosen song by its code and logs the press first.
        PlayActivity.startPlay(getActivity(), song.getCode(), 0, true, "none");
    }

    @Override
    public void onAddClick(int index, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_add_button", "button");
        // Adding and removing go through PlayListManager; removeSong is called with true.
        PlayListManager.getInstance().addSong(song);
    }

    @Override
    public void onRemoveClick(int index, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_un_add_button", "button");
        PlayListManager.getInstance().removeSong(song, true);
    }

    @Override
    public void onCollectClick(int index, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_un_collects_button", "button");
        // onCollectClick removes the song from favorites, while onUncollectClick adds it.
        FavoritesManager.getInstance().removeFavorite(song);
    }

    @Override
    public void onUncollectClick(int index, ContentBean song) {
        TrackLogger.getInstance().logCurrentPageButton("blkg_search_collects_button", "button");
        FavoritesManager.getInstance().addFavorite(song);
    }
}
