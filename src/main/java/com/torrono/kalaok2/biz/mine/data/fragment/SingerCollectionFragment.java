/*
 * Lists the user's favorited singers as a paged TV list with a running total and an empty-state
 * prompt. loadContent posts one list request whose type depends on a system setting and wraps each
 * result in a PlayerBean for the adapter. It then calls updateEmptyState and updateTotalNumber. A
 * delete sends a remove request typed by the singer's source flag and updates the list only on
 * success. switchTabActive and removePending decide when the fragment may take focus, and several
 * steps require the host to be a DataActivity.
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
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.mine.data.adapter.SingerCollectionAdapter;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.FavoritesRemoveRequest;
import com.torrono.kalaok2.net.request.FavoritesSongRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.GridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 歌手收藏页面
 */
public class SingerCollectionFragment extends BaseDetailFragment
        implements SingerCollectionAdapter.OnSingerActionListener,
        PageDetailCommonEmptyView.OnConfirmListener {

    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;
    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;
    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;
    @BindView(R.id.empty_view)
    PageDetailCommonEmptyView mEmptyView;

    private LinearLayoutManager layoutManager;

    private SingerCollectionAdapter adapter;

    /**
     * Server row count shown in the label. It is reset on each load and lowered by one per
     * successful removal.
     */
    private int totalCount;

    /**
     * Rows per page. It is shared by the list's page size, the small-list check in
     * updateTotalNumber and the page-boundary check after a removal.
     */
    private final int pageSize = 5;

    /**
     * Time of the last accepted delete click, used to reject clicks less than 200 ms apart.
     */
    private long lastClickTime = 0;

    /**
     * True for a tab-switch entry. While it is set, loads leave focus alone, and an empty list
     * takes focus only after a removal. It is cleared in onPause.
     */
    private boolean switchTabActive;

    private boolean resumed = false;

    /**
     * Set on each delete so a list emptied by a delete can focus the confirm button even on a tab
     * entry. It is cleared when that focus is given.
     */
    private boolean removePending = false;

    private TextView confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_singer_collection;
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
        return "";
    }

    @Override
    protected void onArgumentsReceived(@NonNull Bundle arguments) {
        super.onArgumentsReceived(arguments);
        // A missing key reads as false, which means a normal entry.
        switchTabActive = arguments.getBoolean("active_switch_tab");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // On a normal entry, focus goes back to the activity when it reports a pending music focus
        // request. This requires a DataActivity host.
        if (!switchTabActive && getActivity() != null && ((DataActivity) getActivity()).isMusicFocusPending()) {
            ((DataActivity) getActivity()).requestMusicFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause the page is no longer treated as a tab entry, so later reloads may move
        // focus.
        switchTabActive = false;
        resumed = false;
    }

    @Override
    protected void startLoad() {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPageItemCount(pageSize);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px90));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(5));
        adapter = new SingerCollectionAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Each scroll re-checks whether the bottom has been reached, which decides whether the
        // total label is shown.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        confirmButton = mEmptyView.getTvConfirm();
        confirmButton.setText(R.string.to_favorites);
        // Up leads back to the singer favorites tab, while Left and Down point at the empty-view
        // confirm id.
        confirmButton.setNextFocusUpId(R.id.favorites_tab_singer);
        confirmButton.setNextFocusLeftId(R.id.empty_view_confirm);
        confirmButton.setNextFocusDownId(R.id.empty_view_confirm);
        mEmptyView.setDescText("没有收藏歌手，去点歌收藏一些歌手吧！");
        mEmptyView.setOnConfirmListener(this);
    }

    @Override
    protected void onInitViews() {
        // The observer below lives with this fragment's lifecycle and reloads the full list
        // whenever singer favorites change elsewhere.
        super.onInitViews();
        // 歌手收藏变化的事件
        LiveEventBus.get().with("SingerFavorites.update").observe(this, value -> loadContent());
    }

    @Override
    protected void loadContent() {
        requestSingerData();
    }

    private void requestSingerData() {
        FavoritesSongRequest request = new FavoritesSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        // With the setting on, both singer types are requested in one comma-separated type value.
        // Otherwise only "creator" is requested.
        if (SystemSetHelper.isSettingOn("migu_sdk_switch")) {
            request.setType("creator,miGuCreator");
        } else {
            request.setType("creator");
        }
        request.setPageNumber(1);
        // Only page 1, with up to 2000 rows, is fetched.
        request.setPageSize(2000);

        ApiClient.newPostRequest("blkg/favorite/list")
                .addObject(request)
                .enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<CollectionBean> data) {
                        onDataLoaded(data);
                    }

                    protected void onDataLoaded(BaseListBean<CollectionBean> baseListBean) {
                        // The update is skipped if the fragment has left its activity before the
                        // response arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        // A missing body or list keeps the current rows and total and only
                        // refreshes the empty view and label.
                        if (baseListBean == null || baseListBean.getDataList() == null) {
                            updateEmptyState();
                            updateTotalNumber();
                            return;
                        }
                        totalCount = baseListBean.getRowCount();
                        List<PlayerBean> list = new ArrayList<>();
                        // Each favorite is wrapped in a PlayerBean, the type used by the adapter
                        // and by both row callbacks.
                        for (CollectionBean bean : baseListBean.getDataList()) {
                            list.add(new PlayerBean(bean));
                        }
                        adapter.setItems(true, list);

                        updateEmptyState();
                        updateTotalNumber();

                        // Focus goes to the top row only on a normal entry with at least one row.
                        if (!switchTabActive && adapter.getItemCount() > 0) {
                            RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Failure only shows a toast, and the previous rows remain.
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                });
    }

    private void updateEmptyState() {
        // Emptiness is taken from the adapter, not from totalCount.
        boolean empty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);

        // Tells the tab bar and menu where Down and Left should land: the confirm button when the
        // list is empty, otherwise the singer row layout id.
        LiveEventBus.get().with("favorites_update_tab_next_focus_down_id", Integer.class).post(
                empty ? R.id.empty_view_confirm : R.id.cl_singer_info);
        LiveEventBus.get().with("favorites_update_menu_next_focus_left_id", Integer.class).post(
                empty ? R.id.empty_view_confirm : R.id.cl_singer_info);

        // Focus moves to the confirm button only if no music focus is pending, the list is empty,
        // and either this is a normal entry or a delete just emptied it.
        if (!((DataActivity) getActivity()).isMusicFocusPending() && empty
                && (!switchTabActive || removePending)) {
            // 数据为空,产生焦点到提示文字
            removePending = false;
            confirmButton.requestFocus();
        }
    }

    private void updateTotalNumber() {
        mTvTotalNumber.setText(
                String.format(getString(R.string.format_a_total_of_number), totalCount));

        // Below pageSize rows the label is hidden, and INVISIBLE keeps its space. Example with 8
        // rows: a last fully visible position of 4 shows the label, while position 7 equals
        // getItemCount() - 1 and hides it.
        if (adapter.getItems().size() < pageSize) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                // 已经拖到底部
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the adapter position of the row holding focus, or NO_POSITION (-1) when focus is
     * outside every row.
     */
    private int getFocusedPosition() {
        int focusedPosition = RecyclerView.NO_POSITION;
        View focusedView = mRecyclerView.findFocus();
        if (focusedView != null) {
            RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(focusedView);
            if (holder != null) {
                focusedPosition = holder.getAdapterPosition();
            }
        }
        return focusedPosition;
    }

    @Override
    public void onDeleteClick(final int position, final PlayerBean playerBean) {
        long time = System.currentTimeMillis();
        // Example: clicks at 2000 ms and 2120 ms differ by 120, so the second gets the too-fast
        // toast and lastClickTime stays at 2000.
        if (time - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        }
        lastClickTime = time;

        // Set before sending so updateEmptyState can take focus if this removal empties the list.
        removePending = true;
        FavoritesRemoveRequest request = new FavoritesRemoveRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        // The remove type follows the bean's source flag and picks one of the two types the list
        // request can include.
        request.setType(
                playerBean.isMiGuPlayer() ? "miGuCreator" :
                        "creator");
        request.setCode(playerBean.getCode());

        // The queued request's value is kept in the inherited requestIds collection.
        requestIds.add(ApiClient.newPostRequest("ssg/favorite/remove")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        // 取消收藏成功
                        onRemoved(data);
                    }

                    protected void onRemoved(String data) {
                        // The row is looked up again, as earlier removals may have shifted it.
                        int current = adapter.getItems().indexOf(playerBean);
                        if (current < 0) {
                            return;
                        }
                        // This applies when the last of several rows is deleted. current is the
                        // row's index now and is compared with the count before removeItem.
                        if (adapter.getItemCount() > 1
                                && current == adapter.getItemCount() - 1) {
                            // Focus is moved to the last row's delete-button child only while no
                            // music focus is pending, so a pending activity request is not
                            // overridden.
                            if (!((DataActivity) getActivity()).isMusicFocusPending()) {
                                RecyclerViewUtils.focusLastItemChild(mRecyclerView,
                                        R.id.iv_delete);
                            }

                            int focusedPosition = getFocusedPosition();
                            // If the focused position is a multiple of pageSize, for example 5
                            // with 6 rows, the list scrolls up by its inner height (height minus
                            // vertical padding). NO_POSITION gives -1 % 5 = -1, so there is no
                            // scroll.
                            if (focusedPosition % pageSize == 0) {
                                int scrollHeight =
                                        mRecyclerView.getHeight()
                                                - mRecyclerView.getPaddingTop()
                                                - mRecyclerView.getPaddingBottom();
                                mRecyclerView.scrollBy(0, -scrollHeight);
                            }
                        }

                        // 更新UI层
                        adapter.removeItem(current);
                        // The total is lowered locally instead of reloading the list.
                        totalCount--;

                        // These calls run after removeItem so the empty state and label reflect
                        // the remaining rows.
                        updateEmptyState();
                        updateTotalNumber();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The row stays in place, and only a toast reports the failure.
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));

        // The delete is logged when the request is queued, regardless of its result.
        TrackLogger.getInstance()
                .logCurrentPageButton("blkg_collect_delete_button", "button");
    }

    @Override
    public void onItemClick(int position, PlayerBean playerBean) {
        // Picks the singer detail page by the bean's source flag and passes both its code and its
        // name.
        PageDetailActivity.start(getActivity(),
                playerBean.isMiGuPlayer() ? "miGuSingerDetail"
                        : "singerDetail", playerBean.getCode(),
                playerBean.getName());
    }

    @Override
    public void onConfirm() {
        // Opens the song search screen, then logs the click under the same button id as the radio
        // page's confirm.
        SearchSongActivity.start(getContext(), 2, true);
        TrackLogger.getInstance()
                .logCurrentPageButton("blkg_collect_pinyin_button", "button");
    }
}
