/*
 * Lists the user's collected song lists, fetched from the server, five rows per page, with delete
 * buttons and an empty view whose button opens the main screen. loadContent posts one request for
 * the first page of up to 2000 entries. On success the adapter is replaced, totalCount takes the
 * server row count, and the empty state and total footer are refreshed. A delete posts a removal
 * request and, on success, drops the row locally and decrements totalCount instead of reloading. A
 * SongListFavorites.update bus event triggers a full reload, and the host must be a DataActivity,
 * whose pending music focus blocks focus moves here.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.mine.data.adapter.SongListCollectionAdapter;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.FavoritesRemoveRequest;
import com.torrono.kalaok2.net.request.FavoritesSongRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.GridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;

public class SongListCollectionFragment extends BaseDetailFragment
        implements SongListCollectionAdapter.ItemActionListener, PageDetailCommonEmptyView.OnConfirmListener {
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
    /**
     * Server-side total from the last load, decremented for each confirmed delete; the footer
     * shows this value, not the adapter size.
     */
    private int totalCount;
    private SongListCollectionAdapter adapter;

    /**
     * Time of the last accepted delete click, used by the 200 ms debounce.
     */
    private long lastClickTime = 0L;
    /**
     * Set by a delete, so that emptying the list moves focus to the confirm button even when the
     * fragment came from a tab switch; cleared once used.
     */
    private boolean focusPending = false;
    /**
     * Read from the arguments and cleared on pause; while it is true, a load focuses neither the
     * first row nor the empty view's confirm button.
     */
    private boolean activeSwitchTab;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_song_list_collection;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void onArgumentsReceived(@NonNull Bundle arguments) {
        super.onArgumentsReceived(arguments);
        activeSwitchTab = arguments.getBoolean("active_switch_tab");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the song tab, pending music focus is handed back to the activity on every resume,
        // tab switch or not; the cast requires a DataActivity host.
        if (((DataActivity) getActivity()).isMusicFocusPending()) {
            ((DataActivity) getActivity()).requestMusicFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activeSwitchTab = false;
    }

    @Override
    protected void startLoad() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        // The page size 5 is repeated in the decoration, the footer threshold and the
        // page-boundary check after a delete, so change all of them together.
        mRecyclerView.setPageItemCount(5);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px90));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(5));

        adapter = new SongListCollectionAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        tvConfirm = mEmptyView.getTvConfirm();
        tvConfirm.setText(R.string.to_favorites);
        // Up goes to the song-list tab, while left and down stay on empty_view_confirm.
        tvConfirm.setNextFocusUpId(R.id.favorites_tab_song_list);
        tvConfirm.setNextFocusLeftId(R.id.empty_view_confirm);
        tvConfirm.setNextFocusDownId(R.id.empty_view_confirm);

        mEmptyView.setDescText("没有收藏歌单，去首页收藏一些歌单吧！");
        mEmptyView.setOnConfirmListener(this);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        // Any event on this channel, whatever its payload, refetches the whole list.
        LiveEventBus.get().with("SongListFavorites.update").observe(this, o -> {
            loadContent();
        });
    }

    private void updateEmptyState() {
        boolean isEmpty = adapter.getItems().size() == 0;

        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // When the list is empty, the tab's down key and the menu's left key both target the
        // confirm button; otherwise both target the song-list row.
        LiveEventBus.get().with("favorites_update_tab_next_focus_down_id", Integer.class).post(isEmpty ? R.id.empty_view_confirm : R.id.cl_song_list_info);
        LiveEventBus.get().with("favorites_update_menu_next_focus_left_id", Integer.class).post(isEmpty ? R.id.empty_view_confirm : R.id.cl_song_list_info);

        // Focus moves at once here and is not posted; the flag is reset, so only the first empty
        // state after a delete overrides a tab switch.
        if (!((DataActivity) getActivity()).isMusicFocusPending() && isEmpty && (!activeSwitchTab || focusPending)) {
            focusPending = false;
            tvConfirm.requestFocus();
        }
    }

    private void updateTotalNumber() {
        // The footer number is totalCount, so it shows the server count rather than the number of
        // loaded rows.
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number), totalCount));
        // The footer is hidden when the rows fit one page or the last row is fully visible. For
        // example, with 8 rows and position 4 last fully visible, 4 != 7 keeps it shown.
        if (adapter.getItems().size() < 5) {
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

    @Override
    protected void loadContent() {
        requestSongListData();
    }

    private void requestSongListData() {
        FavoritesSongRequest songRequest = new FavoritesSongRequest();
        songRequest.setUserId(UserConfig.getUserId());
        songRequest.setRole(UserConfig.userRole);
        songRequest.setType("songlist");
        songRequest.setPageNumber(1);
        // Only page 1 is requested, so at most 2000 song lists are ever shown.
        songRequest.setPageSize(2000);
        PostRequest request = ApiClient.newPostRequest("blkg/favorite/list");
        request.addObject(songRequest);
        request.enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
            @Override
            protected void onApiSuccess(BaseListBean<CollectionBean> data) {
                updateList(data);
            }

            protected void updateList(BaseListBean<CollectionBean> data) {
                // The reply can arrive after the fragment has left its activity; returning early
                // avoids the DataActivity cast on a null activity in updateEmptyState.
                if (getActivity() == null) {
                    return;
                }
                // A null body or list leaves the adapter and totalCount as they were, and only the
                // empty view and footer are refreshed.
                if (data != null && data.getDataList() != null) {
                    totalCount = data.getRowCount();

                    // The server list is copied into a new ArrayList before it is handed to the
                    // adapter.
                    ArrayList<CollectionBean> items = new ArrayList<>();
                    items.addAll(data.getDataList());
                    adapter.setItems(true, items);

                    updateEmptyState();
                    updateTotalNumber();

                    // After a load that was not caused by a tab switch and has rows, the list
                    // scrolls to the top and focuses the first row; activeSwitchTab is not cleared
                    // here, only in onPause.
                    if (!activeSwitchTab && adapter.getItemCount() > 0) {
                        RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                    }
                } else {
                    updateEmptyState();
                    updateTotalNumber();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure the current list stays and only a toast is shown.
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        });
    }

    @Override
    public void onItemClick(int position, CollectionBean contentBean) {
        PageDetailActivity.start(getActivity(), "songListDetail", contentBean.getCode());
    }

    @Override
    public void onDeleteClick(int position, CollectionBean contentBean) {
        long currentTimeMillis = System.currentTimeMillis();
        // Debounce example: with an accepted click at 1000 ms and a retry at 1150 ms, 150 < 200
        // rejects the retry with a toast. lastClickTime stays 1000, so a click at 1210 goes
        // through.
        if (currentTimeMillis - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        }
        lastClickTime = currentTimeMillis;

        // Set before the request, so the empty state after this delete may take focus.
        focusPending = true;

        FavoritesRemoveRequest cancelRequest = new FavoritesRemoveRequest();
        cancelRequest.setUserId(UserConfig.getUserId());
        cancelRequest.setRole(UserConfig.userRole);
        cancelRequest.setType("songlist");
        cancelRequest.setCode(contentBean.getCode());
        PostRequest request = ApiClient.newPostRequest("ssg/favorite/remove");
        request.addObject(cancelRequest);
        requestIds.add(request.enqueue(new ApiCallback<String>() {
            @Override
            protected void onApiSuccess(String data) {
                onDeleteSuccess(data);
            }

            protected void onDeleteSuccess(String data) {
                ToastUtil.getInstance().showToastResId(R.string.delete_song_list_success);

                // indexOf matches by equals; if the row is gone, for example because a reload
                // replaced the list in the meantime, the whole list is fetched again instead.
                int index = adapter.getItems().indexOf(contentBean);
                if (index < 0) {
                    loadContent();
                    return;
                }

                // Deleting the last of several rows first moves focus to its delete button. If the
                // focused position is then a multiple of 5 (0, 5, 10...), the first row of a page,
                // the list scrolls up one page, its height minus vertical padding. With no focus
                // the position is -1, and -1 % 5 is -1, so no scroll happens.
                if (adapter.getItemCount() > 1 && index == adapter.getItemCount() - 1) {
                    RecyclerViewUtils.focusLastItemChild(mRecyclerView, R.id.iv_delete);
                    if (findFocusedPosition() % 5 == 0) {
                        int distance = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                        mRecyclerView.scrollBy(0, -distance);
                    }
                }
                adapter.removeItem(index);
                // Keeps the footer count in step with the server without a refetch.
                totalCount--;
                updateEmptyState();
                updateTotalNumber();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // The row stays in place when the removal fails.
                ToastUtil.getInstance().showToastResId(R.string.delete_song_list_fail);
            }
        }));

        // Logged at click time, before the request finishes, for every click that passes the
        // debounce.
        TrackLogger.getInstance().logCurrentPageButton("blkg_collect_delete_button", "button");
    }

    private int findFocusedPosition() {
        // Returns the adapter position of the row containing focus, or -1 if no view in the list
        // holds focus or the focused view is not inside a row.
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

    @Override
    public void onConfirm() {
        // The empty view's button starts MainActivity with fixed arguments.
        MainActivity.launchWithItemPosid(getContext(), "blkg_home_default_column", "posid", R.id.cl_dynamic_2);
        TrackLogger.getInstance().logCurrentPageButton("blkg_collect_pinyin_button", "button");
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return "";
    }
}
