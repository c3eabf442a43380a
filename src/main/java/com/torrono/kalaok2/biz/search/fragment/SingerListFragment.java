/*
 * Shows a six-column grid of singers on a TV search screen. Depending on the hosting
 * SearchSongActivity's mode, the grid holds either a recommended list or a paged search result.
 * The activity owns the data: loadData wires an event-bus observer, builds the grid, renders it,
 * then attaches listeners, and later search pages come back through setData. Scrolling to the
 * fully visible last item requests another page while hasMore is set, and the "more" hint tracks
 * whether the end is visible. Key events forwarded by the activity let D-pad left, D-pad up and
 * Back leave or reset the grid.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.ChooseSongSearchSingerAdapter;
import com.torrono.kalaok2.biz.search.adapter.RecommendSingerAdapter;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.CenterFocusRecyclerView;

import java.util.ArrayList;

/**
 * 歌手列表
 *
 */
public class SingerListFragment extends BaseTvFragment implements SearchSongActivity.KeyEventListener {
    @BindView(R.id.rv_search_singer)
    CenterFocusRecyclerView mRvSearchSinger;
    @BindView(R.id.tv_search_count)
    TextView mTvSearchCount;
    @BindView(R.id.iv_search_count)
    ImageView mIvSearchCount;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;

    /**
     * Set in onAttach by casting the host context, so attaching to any other activity throws
     * ClassCastException.
     */
    private SearchSongActivity searchActivity;
    private ChooseSongSearchSingerAdapter searchSingerAdapter;
    private RecommendSingerAdapter recommendSingerAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Threshold for showing the "more" hint and for Back scrolling to the top: lists of at most 24
     * items get neither.
     */
    private final int pageSize = 24;
    /**
     * Next page number to request; setData resets it to 1 on a first page and increments it only
     * while rows remain.
     */
    private int page = 1;
    /**
     * True while the adapter holds fewer items than the server's row count; gates page requests
     * from the scroll listener.
     */
    private boolean hasMore = false;
    /**
     * Adapter position saved when focus leaves the grid to the left; 0 means nothing is saved, and
     * restoreFocus then focuses the grid itself.
     */
    private int focusPosition = 0;

    public SingerListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (SearchSongActivity) context;
        // Registers with the activity so onKeyEvent receives its forwarded D-pad and Back presses.
        searchActivity.setKeyEventListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_singer_list;
    }

    @Override
    public void loadData() {
        // Order matters: initRecyclerView creates both adapters before refreshList renders into
        // them and before initListeners attaches click listeners to them.
        observeDataChanges();
        initRecyclerView();
        refreshList();
        initListeners();
    }

    private void observeDataChanges() {
        // Re-renders whenever "SearchRecommendDataChanged" is posted; the observer is bound to
        // this fragment's lifecycle.
        LiveEventBus.get().with("SearchRecommendDataChanged").observe(this,
                inputParam -> refreshList()
        );
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }


    private void initRecyclerView() {
        // Six columns, so a 24-item page is four rows and position % 6 == 0 marks the left column.
        mRvSearchSinger.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        searchSingerAdapter = new ChooseSongSearchSingerAdapter();
        searchSingerAdapter.setHasStableIds(true);
        mRvSearchSinger.setItemAnimator(null);

        recommendSingerAdapter = new RecommendSingerAdapter();
        recommendSingerAdapter.setHasStableIds(true);
        mRvSearchSinger.setItemAnimator(null);
        // Cached for the scroll listener, key handling and "more" logic; both adapters share it
        // because refreshes only swap the adapter.
        gridLayoutManager = (GridLayoutManager) mRvSearchSinger.getLayoutManager();
    }

    /**
     * If the saved item is not laid out (scrolled off screen), focus falls back to the grid; the
     * saved position is cleared afterwards either way.
     */
    public void restoreFocus() {
        if (focusPosition == 0) {
            mRvSearchSinger.requestFocus();
        } else {
            if (gridLayoutManager.findViewByPosition(focusPosition) != null)
                gridLayoutManager.findViewByPosition(focusPosition).requestFocus();
            else {
                mRvSearchSinger.requestFocus();
            }
            focusPosition = 0;
        }
    }

    private void refreshList() {
        // Song mode shows recommended singers; any other mode shows the latest search result held
        // by the activity.
        if (searchActivity.isSongMode()) {
            showRecommendList();
        } else {
            showSearchResult();
        }

        // Focuses item 0 after 100 ms so the new adapter can lay out first; the keep-focus flag is
        // cleared only once item 0 exists, so it stays set if the item is not yet laid out.
        if (searchActivity.isSingerKeepFocus()) {
            mRvSearchSinger.postDelayed(() -> {
                if (mRvSearchSinger.getLayoutManager().findViewByPosition(0) != null) {
                    mRvSearchSinger.getLayoutManager().findViewByPosition(0).requestFocus();
                    searchActivity.setSingerKeepFocus(false);
                }
            }, 100);
        }
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void showRecommendList() {
        ArrayList<PlayerBean> singerList = searchActivity.getRecommendSingers();
        recommendSingerAdapter.setSingers(singerList);

        mRvSearchSinger.setAdapter(recommendSingerAdapter);

        // Counts the recommend list itself, e.g. 18 singers gives "共18个".
        mTvSearchCount.setText(String.format("共%d个", singerList.size()));
        updateMoreVisibility();
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void showSearchResult() {
        BaseListBean<PlayerBean> searchSingerListBean = searchActivity.getSingerList();
        ArrayList<PlayerBean> singerList = searchSingerListBean.getDataList();
        // With no result data, the adapter and count stay as they were and only the "more" hint is
        // recomputed.
        if (singerList != null) {
            searchSingerAdapter.setSingers(singerList);
            mRvSearchSinger.setAdapter(searchSingerAdapter);
            focusPosition = 0;
            if (searchActivity.isSingerKeepFocus()) {
                // Asks RecyclerViewUtils to focus item 0 with R.id.iv_collect and clears the flag;
                // the delayed block below then also requests focus on item 0 once it is laid out.
                RecyclerViewUtils.focusItemChildOrView(mRvSearchSinger, 0, R.id.iv_collect);
                searchActivity.setSingerKeepFocus(false);

                mRvSearchSinger.postDelayed(() -> {
                    if (mRvSearchSinger.getLayoutManager().findViewByPosition(0) != null) {
                        mRvSearchSinger.getLayoutManager().findViewByPosition(0).requestFocus();
                        searchActivity.setSingerKeepFocus(false);
                    }
                }, 100);
            }

            // Shows the server's row count, not the loaded size, e.g. 48 loaded of 130 shows
            // "共130个".
            mTvSearchCount.setText(String.format("共%d个", searchSingerListBean.getRowCount()));
        }
        updateMoreVisibility();
    }


    private void initListeners() {
        // Both adapters log the click with the singer code, then open the same detail page, whose
        // type is chosen by isMiGuPlayer.
        recommendSingerAdapter.setOnSingerClickListener((itemView, singerBean) -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_singer_button@" + singerBean.getCode(),"button");
            PageDetailActivity.start(getActivity(), singerBean.isMiGuPlayer()?"miGuSingerDetail":"singerDetail", singerBean.getCode(), singerBean.getName());

        });
        searchSingerAdapter.setOnSingerSelectListener((itemView, singerBean) -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_singer_button@" + singerBean.getCode(),"button");
            PageDetailActivity.start(getActivity(), singerBean.isMiGuPlayer()?"miGuSingerDetail":"singerDetail", singerBean.getCode(), singerBean.getName());
        });

        mRvSearchSinger.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateMoreVisibility();
                // When the last adapter item is fully visible and hasMore is set, requests page
                // `page` with size 48 using the activity's current filters; the response returns
                // through setData.
                int lastItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                if (lastItemPosition == totalItemCount - 1 && SingerListFragment.this.hasMore) {
                    searchActivity.searchSingers(page, 24 * 2, searchActivity.getSingerGender(), searchActivity.getSingerArea(), searchActivity.getSingerPinyin(), searchActivity.getSearchMode());
                }
            }
        });
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void setData(BaseListBean<PlayerBean> result, boolean isFirstPage) {
        focusPosition = 0;
        ArrayList<PlayerBean> singers = result.getDataList();
        if (isFirstPage) {
            this.page = 1;
            searchSingerAdapter.setSingers(singers);
            mRvSearchSinger.setAdapter(searchSingerAdapter);
        } else {
            searchSingerAdapter.updateSingers(false, singers);
        }
        mTvSearchCount.setText(String.format("共%d个", result.getRowCount()));
        if (searchSingerAdapter.getItemCount() >= result.getRowCount()) {
            hasMore = false;
        } else {
            hasMore = true;
            page++;
        }
        updateMoreVisibility();


    }

    /**
     * The hint is hidden for lists of at most 24 items and when the last item is fully visible;
     * otherwise it is shown to signal more rows below.
     */
    private void updateMoreVisibility() {
        // Uses the same mode check as refreshList, so the size matches the adapter being shown.
        int singerListSize = searchActivity.isSongMode() ? recommendSingerAdapter.getItemCount() : searchSingerAdapter.getItemCount();
        if (singerListSize <= pageSize) {
            mLlMore.setVisibility(View.INVISIBLE);
        } else {
            int lastItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = gridLayoutManager.getItemCount();
            if (lastItemPosition == totalItemCount - 1) {
                mLlMore.setVisibility(View.INVISIBLE);
            } else {
                mLlMore.setVisibility(View.VISIBLE);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRvSearchSinger;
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
        // Handles only key-down events while the fragment is attached and visible; returning true
        // consumes the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !isDetached() && isVisible()) {
            // D-pad left on a left-column item (positions 0, 6, 12 and so on) hands focus to the
            // singer-type list; the position is saved only when the grid is scrolled away from the
            // top.
            if (mRvSearchSinger != null && mRvSearchSinger.getFocusedChild() != null &&
                    (mRvSearchSinger.getChildAdapterPosition(mRvSearchSinger.getFocusedChild()) %
                            gridLayoutManager.getSpanCount()) == 0 &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (gridLayoutManager.findFirstVisibleItemPosition() != 0) {
                    focusPosition = mRvSearchSinger.getChildAdapterPosition(mRvSearchSinger.getFocusedChild());
                }
                searchActivity.refreshSingerTypeFragment();
                return true;
            }else if(mRvSearchSinger!=null && mRvSearchSinger.getFocusedChild()!=null&& mRvSearchSinger.getChildAdapterPosition(mRvSearchSinger.getFocusedChild()) < gridLayoutManager.getSpanCount()&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                searchActivity.focusSearchButtons(true);
                return true;
            }
            int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            // Back in a scrolled list longer than 24 items scrolls to the top instead of leaving;
            // Back at the top is not consumed and reaches the activity.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mRvSearchSinger != null &&
                    mRvSearchSinger.hasFocus() && mRvSearchSinger.getAdapter().getItemCount() > pageSize &&
                    firstVisibleItemPosition != 0) {
                scrollToTopAndFocus(mRvSearchSinger);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Scrolling completes on a later layout pass, so focus is requested from a global layout
     * listener once the list reports being at the top. The listener then removes itself so it
     * fires only once.
     */
    private void scrollToTopAndFocus(RecyclerView recyclerView) {
        recyclerView.scrollToPosition(0);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 判断列表是否滑动到顶部
                if (layoutManager != null && RecyclerViewUtils.isAtTop(recyclerView)) {
                    // 移除监听器，避免重复触发
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View firstItemView = layoutManager.findViewByPosition(0);
                    firstItemView.requestFocus();
                    firstItemView.requestFocusFromTouch();
                }
            }
        });
        ToastUtil.getInstance().showToast("再按一次【返回键】退出");
    }
}
