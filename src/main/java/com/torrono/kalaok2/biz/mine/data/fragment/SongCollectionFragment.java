/*
 * Shows the user's favourite songs as a paged vertical list of six rows per page, with an empty
 * view whose button opens song search. startLoad builds the list, adapter and empty view, and
 * onInitViews subscribes to LiveEventBus channels. Those observers fill the adapter from
 * FavoritesManager, apply single-item adds and removals, and rebind rows whose playlist status
 * changed. updateEmptyState and updateTotalNumber run after each change: they swap the list and
 * empty view, publish focus targets for the tab and menu, and show or hide the total footer. Focus
 * handling casts the host to DataActivity, and its pending music focus outranks every focus
 * request here.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.mine.data.adapter.SongCollectionAdapter;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SongCollectionFragment extends BaseDetailFragment
        implements SongCollectionAdapter.OnSongActionListener, PageDetailCommonEmptyView.OnConfirmListener {
    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;

    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;

    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;

    @BindView(R.id.empty_view)
    PageDetailCommonEmptyView mEmptyView;

    private TextView tvConfirm;
    private LinearLayoutManager layoutManager;
    private SongCollectionAdapter adapter;
    /**
     * True when the fragment was opened by a tab switch. While set it stops focus grabs, and it is
     * cleared on pause and after the first successful full list load.
     */
    private boolean activeSwitchTab;
    /**
     * Rows per page; it is also the threshold for the total footer and the divisor that detects a
     * page boundary when the last row is removed.
     */
    private final int pageItemCount = 6;
    private boolean isEmpty = false;
    /**
     * Set in onResume and cleared in onPause; add and remove events that arrive while it is false
     * trigger a full refresh instead of an in-place edit.
     */
    private boolean resumed = false;

    @Override
    protected void onArgumentsReceived(@NonNull Bundle arguments) {
        super.onArgumentsReceived(arguments);
        activeSwitchTab = arguments.getBoolean("active_switch_tab");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The cast assumes a DataActivity host; when the fragment was not reached by a tab switch
        // and the activity reports music focus pending, the activity is asked to take that focus.
        if (!activeSwitchTab && getActivity() != null && ((DataActivity) getActivity()).isMusicFocusPending()) {
            ((DataActivity) getActivity()).requestMusicFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any load after a pause counts as not tab-driven, so it may take focus.
        activeSwitchTab = false;
        resumed = false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_song_collection;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void startLoad() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPageItemCount(pageItemCount);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(pageItemCount));

        adapter = new SongCollectionAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling changes which row is last fully visible, so the footer visibility is
                // recomputed on every scroll step.
                updateTotalNumber();
            }
        });

        tvConfirm = mEmptyView.getTvConfirm();
        tvConfirm.setText(R.string.to_favorites);
        // Up goes to the song tab, while left and down are pinned to empty_view_confirm, the same
        // id published to the tab and menu when the list is empty.
        tvConfirm.setNextFocusUpId(R.id.favorites_tab_song);
        tvConfirm.setNextFocusLeftId(R.id.empty_view_confirm);
        tvConfirm.setNextFocusDownId(R.id.empty_view_confirm);
        mEmptyView.setOnConfirmListener(this);
        mEmptyView.setDescText("没有收藏歌曲，去点歌收藏一些歌曲吧！");
    }

    @Override
    protected void onInitViews() {
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, requestStatus -> {
            if (RequestStatus.SUCCESS.equals(requestStatus)) {
                // A successful playlist reload may change any row's status, so every row is
                // rebound with the partial payload rather than fully rebound.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
            }
        });
        // Add and remove each get their own observer instance, and each rebinds only the rows
        // equal to the event's item.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createItemUpdateObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createItemUpdateObserver());

        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).observe(this, requestStatus -> {
            if (RequestStatus.SUCCESS.equals(requestStatus)) {
                // The list takes focus only when this load was not caused by a tab switch; the
                // flag is spent after the first success.
                refreshList(!activeSwitchTab);
                activeSwitchTab = false;
            }
        });
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this, contentBean -> {
            if (contentBean != null) {
                // When not resumed, the whole list is rebuilt from FavoritesManager with focus
                // requested; when resumed, the item is appended in place.
                if (!resumed) {
                    refreshList(true);
                } else {
                    LogUtil.logDebugChunked("SongFavoritesFragment", "song_favorites_add >>  " + contentBean);
                    // hadItems is passed as requestFocus. An add to a non-empty list scrolls to
                    // the top and focuses, while the first item added to an empty list only swaps
                    // the empty view out and takes no focus.
                    boolean hadItems = adapter.getItems().size() != 0;
                    adapter.addItem(contentBean);
                    updateEmptyState(hadItems);
                    updateTotalNumber();
                }
            }
        });
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this, contentBean -> {
            if (contentBean != null) {
                if (!resumed) {
                    refreshList(true);
                } else {
                    List<ContentBean> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        if (contentBean.equals(items.get(i))) {
                            // When the removed row is the last one and other rows remain, focus
                            // moves to the last item child first; resumed is true in this branch,
                            // so the delete button id is the one used.
                            if (adapter.getItemCount() > 1 && i == items.size() - 1) {
                                if (!((DataActivity) getActivity()).isMusicFocusPending()) {
                                    RecyclerViewUtils.focusLastItemChild(mRecyclerView, resumed ? R.id.iv_delete : R.id.cl_song_info);
                                }
                                // A focused position divisible by six (0, 6, 12...) marks the
                                // first row of a page, and the list then scrolls up one page, its
                                // height minus vertical padding. With no focused row the position
                                // is -1, and -1 % 6 is -1 in Java, so no scroll happens.
                                if (findFocusedPosition() % pageItemCount == 0) {
                                    int distance = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                                    mRecyclerView.scrollBy(0, -distance);
                                }
                            }
                            adapter.removeItem(i);
                            isEmpty = adapter.getItemCount() == 0;
                            // Passing false never asks for list focus; an emptied list hands focus
                            // to the confirm button unless a tab switch or music focus is pending.
                            updateEmptyState(false);
                            updateTotalNumber();
                        }
                    }
                }
            }
        });
    }

    private int findFocusedPosition() {
        // Returns the adapter position of the row that holds focus, or -1 when nothing inside the
        // list is focused or the focused view is not inside a row.
        int position = -1;
        View focusedView = mRecyclerView.findFocus();
        if (focusedView != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(focusedView);
            if (viewHolder != null) {
                position = viewHolder.getAdapterPosition();
            }
        }
        return position;
    }

    @NonNull
    private Observer<ContentBean> createItemUpdateObserver() {
        // The observer only sends partial change notifications and never replaces the item; null
        // events are ignored.
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean contentBean) {
                updateItemStatus(contentBean);
            }

            public void updateItemStatus(@Nullable ContentBean contentBean) {
                if (contentBean != null) {
                    List<ContentBean> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        if (contentBean.equals(items.get(i))) {
                            adapter.notifyItemChanged(i, "part_update_have_some_status");
                        }
                    }
                }
            }
        };
    }

    /**
     * Refills the list from FavoritesManager with false, unlike loadContent, which passes true.
     */
    private void refreshList(boolean requestFocus) {
        ArrayList<ContentBean> favorites = FavoritesManager.getInstance().getFavorites(false);
        adapter.setItems(true, favorites);

        // updateEmptyState decides on focus; the footer then uses the manager's count, not the
        // list size.
        updateEmptyState(requestFocus);

        updateTotalNumber();
    }

    private void updateEmptyState(boolean requestFocus) {
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // When the list is empty, the tab's down key and the menu's left key both point at the
        // confirm button; otherwise the tab receives -1 and the menu is sent to the song row.
        LiveEventBus.get().with("favorites_update_tab_next_focus_down_id", Integer.class).post(isEmpty ? R.id.empty_view_confirm : -1);
        LiveEventBus.get().with("favorites_update_menu_next_focus_left_id", Integer.class).post(isEmpty ? R.id.empty_view_confirm : R.id.cl_song_info);

        // Order of precedence: pending music focus wins, and at most it resets the scroll of a
        // hidden, non-empty list. Next, an explicit request focuses the first row. Last, an empty
        // list focuses the confirm button unless the fragment came from a tab switch.
        if (((DataActivity) getActivity()).isMusicFocusPending()) {
            if (!resumed && !isEmpty) {
                mRecyclerView.scrollToPosition(0);
            }
        } else if (requestFocus && !isEmpty) {
            RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
        } else if (isEmpty && !activeSwitchTab) {
            // Posted, so the focus request runs later on the UI thread rather than during this
            // call.
            tvConfirm.post(this::requestFocusConfirm);
        }
    }

    private void updateTotalNumber() {
        // The count comes from FavoritesManager, so it can differ from the number of loaded rows.
        int totalNumber = FavoritesManager.getInstance().getFavoriteCount();

        // Counts above 999 use the capped string instead of the number.
        if (totalNumber > 999) {
            mTvTotalNumber.setText(getString(R.string.format_a_total_of_999_plus_few));
        } else {
            mTvTotalNumber.setText(getString(R.string.format_a_total_of_number_few, totalNumber));
        }

        // With fewer than six rows everything fits on one page, so the footer is hidden (INVISIBLE
        // keeps its layout space); otherwise it shows only while the last row is not fully
        // visible. Example: with 10 rows and row 5 last fully visible, 5 != 9 keeps it shown;
        // scrolled to the end, 9 == 9 hides it.
        if (adapter.getItems().size() < pageItemCount) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = layoutManager.getItemCount() - 1;
            if (lastCompletelyVisibleItemPosition == itemCount) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestFocusConfirm() {
        tvConfirm.requestFocus();
    }

    @Override
    protected void loadContent() {
        // Both return values are discarded; the adapter is filled only by the bus observers
        // through refreshList.
        FavoritesManager.getInstance().getFavorites(true);
        PlayListManager.getInstance().getSongs(false);
    }

    @Override
    public void onItemClick(int position, ContentBean contentBean) {
        // Starts playback of the chosen song by its code.
        PlayActivity.startPlay(getActivity(), contentBean.getCode(), 0, true, "none");
    }

    @Override
    public void onAddClick(int position, ContentBean contentBean) {
        // The adapter is not touched here; rows are rebound when HaveSome events arrive.
        PlayListManager.getInstance().addSong(contentBean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_collect_add_button", "button");
    }

    @Override
    public void onRemoveClick(int position, ContentBean contentBean) {
        PlayListManager.getInstance().removeSong(contentBean, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_collect_un_add_button", "button");
    }

    @Override
    public void onDeleteClick(int position, ContentBean contentBean) {
        // The row stays until the SongFavorites.remove observer handles the removal; the adapter
        // is not edited here.
        FavoritesManager.getInstance().removeFavorite(contentBean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_collect_delete_button", "button");
    }

    @Override
    public void onConfirm() {
        // The empty view's button opens song search.
        SearchSongActivity.start(getContext(), 1, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_collect_pinyin_button", "button");
    }
}
