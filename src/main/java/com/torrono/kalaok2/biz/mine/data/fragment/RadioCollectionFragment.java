/*
 * Shows the user's favorited radio stations as a vertical, paged TV list with a running total and
 * an empty-state prompt. loadContent posts one list request for up to 2000 favorites. Its callback
 * fills the adapter and then calls updateEmptyState and updateTotalNumber, which every later
 * change also goes through. A delete sends a remove request, and only when that succeeds does it
 * drop the row locally and decrement the total. The switchTabActive and removePending flags decide
 * when this fragment may take focus, and the host activity must be a DataActivity because several
 * steps cast to it.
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
import com.torrono.kalaok2.biz.mine.data.adapter.RadioCollectionAdapter;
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
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's row listener for open and delete and as the empty view's confirm listener,
 * so every user action on this page arrives here.
 */
public class RadioCollectionFragment extends BaseDetailFragment implements RadioCollectionAdapter.OnItemActionListener,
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

    private RadioCollectionAdapter adapter;

    /**
     * Server-reported row count shown in the total label. It is set from getRowCount on each load
     * and lowered by one per successful removal, so it can differ from the adapter's item count.
     */
    private int totalCount;

    /**
     * Time in milliseconds of the last accepted delete click, used by onDeleteClick to reject
     * clicks less than 200 ms apart.
     */
    private long lastClickTime = 0;

    /**
     * True when the page was opened through a tab switch. While it is set, a load does not pull
     * focus into the list, and an empty list focuses the confirm button only after a removal. It
     * is cleared in onPause.
     */
    private boolean switchTabActive;

    private boolean resumed = false;

    /**
     * Set when a delete is sent and cleared once updateEmptyState gives focus to the confirm
     * button, so a list emptied by a delete can take focus even while switchTabActive is set.
     */
    private boolean removePending = false;

    /**
     * The empty view's confirm button, cached in startLoad and focused when the list becomes
     * empty.
     */
    private TextView confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_radio_collection;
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
        // Bundle.getBoolean yields false when the key is absent, so a plain launch behaves as a
        // normal, non-tab entry.
        switchTabActive = arguments.getBoolean("active_switch_tab");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Only on a non-tab entry does the fragment hand focus back to the activity, and only when
        // the activity reports a music focus request still waiting. The cast requires a
        // DataActivity host.
        if (!switchTabActive && getActivity() != null
                && ((DataActivity) getActivity()).isMusicFocusPending()) {
            ((DataActivity) getActivity()).requestMusicFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting the flag here means later loads after a pause treat the page as a normal entry
        // and may move focus.
        switchTabActive = false;
        resumed = false;
    }

    @Override
    protected void startLoad() {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Five rows per page. The same 5 appears in updateTotalNumber's small-list check and in
        // onRemoved's page-boundary check, so all three values must change together.
        mRecyclerView.setPageItemCount(5);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px90));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(5));
        adapter = new RadioCollectionAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        // Every scroll re-checks whether the last row is fully visible, which decides whether the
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
        // From the confirm button, Up returns to the radio favorites tab, while Left and Down
        // point at the empty-view confirm id so focus does not leave in those directions.
        confirmButton.setNextFocusUpId(R.id.favorites_tab_music_radio);
        confirmButton.setNextFocusLeftId(R.id.empty_view_confirm);
        confirmButton.setNextFocusDownId(R.id.empty_view_confirm);
        mEmptyView.setDescText("没有收藏电台，去首页收藏一些电台吧！");
        mEmptyView.setOnConfirmListener(this);
    }

    @Override
    protected void onInitViews() {
        // The observer below is bound to this fragment's lifecycle and reloads the whole list
        // whenever a radio favorite changes elsewhere.
        super.onInitViews();

        // 电台收藏变化的事件
        LiveEventBus.get().with("RadioFavorites.update").observe(this, value -> loadContent());
    }

    @Override
    protected void loadContent() {
        requestRadioData();
    }

    private void requestRadioData() {
        FavoritesSongRequest request = new FavoritesSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        request.setType("content_radio");
        // Only page 1, with up to 2000 rows, is ever requested, so the list holds at most 2000
        // favorites.
        request.setPageNumber(1);
        request.setPageSize(2000);

        ApiClient.newPostRequest("blkg/favorite/list")
                .addObject(request)
                .enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<CollectionBean> data) {
                        onDataLoaded(data);
                    }

                    protected void onDataLoaded(BaseListBean<CollectionBean> baseListBean) {
                        // The fragment may have left its activity before the response arrives.
                        // Returning here avoids touching views and the DataActivity cast.
                        if (getActivity() == null) {
                            return;
                        }
                        // A missing body or list leaves the previous rows and totalCount as they
                        // were and only refreshes the empty view and label from them.
                        if (baseListBean == null || baseListBean.getDataList() == null) {
                            updateEmptyState();
                            updateTotalNumber();
                            return;
                        }
                        // The total comes from the server's row count, not from the size of the
                        // returned list.
                        totalCount = baseListBean.getRowCount();
                        List<CollectionBean> list = new ArrayList<>();
                        list.addAll(baseListBean.getDataList());
                        adapter.setItems(true, list);

                        updateEmptyState();
                        updateTotalNumber();

                        // Focus jumps to the first row only on a non-tab entry with at least one
                        // row, so a tab switch leaves focus where it is.
                        if (!switchTabActive && adapter.getItemCount() > 0) {
                            RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Failure only shows a toast, and the list keeps whatever it showed
                        // before.
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                });
    }

    private void updateEmptyState() {
        // Emptiness is judged from the adapter's items, not from totalCount.
        boolean empty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);

        // Tells the tab bar and side menu where their Down and Left keys should land: the confirm
        // button when the list is empty, otherwise the radio row layout id.
        LiveEventBus.get().with("favorites_update_tab_next_focus_down_id", Integer.class).post(
                empty ? R.id.empty_view_confirm : R.id.cl_radio_info);
        LiveEventBus.get().with("favorites_update_menu_next_focus_left_id", Integer.class).post(
                empty ? R.id.empty_view_confirm : R.id.cl_radio_info);

        // The confirm button takes focus only if all of these hold: no music focus is pending, the
        // list is empty, and either this is a non-tab entry or a delete just emptied it.
        // removePending is consumed only here.
        if (!((DataActivity) getActivity()).isMusicFocusPending() && empty
                && (!switchTabActive || removePending)) {
            // 数据为空,产生焦点到提示文字
            removePending = false;
            confirmButton.requestFocus();
        }
    }

    private void updateTotalNumber() {
        // The label always carries totalCount, even while it is hidden.
        mTvTotalNumber.setText(
                String.format(getString(R.string.format_a_total_of_number), totalCount));

        // Fewer than five rows is less than the one page configured in startLoad, so the label is
        // hidden. INVISIBLE keeps its layout space.
        if (adapter.getItems().size() < 5) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // Example with 12 rows: while the last fully visible position is 4, the label shows.
            // Once position 11 is fully visible, it equals getItemCount() - 1 = 11 and the label
            // hides.
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                // 已经拖到底部
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(int position, CollectionBean bean) {
        // Opens the radio detail page keyed by the favorite's code.
        PageDetailActivity.start(getContext(), "radioDetail", bean.getCode());
    }

    @Override
    public void onDeleteClick(final int position, final CollectionBean bean) {
        long time = System.currentTimeMillis();
        // Example: an accepted click at 1000 ms and another at 1150 ms differ by 150, so the
        // second is rejected. lastClickTime stays at 1000, so a click at 1250 ms passes.
        if (time - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        }
        lastClickTime = time;

        // Set before the request is sent so that, if this removal empties the list, the later
        // updateEmptyState can focus the confirm button.
        removePending = true;
        FavoritesRemoveRequest request = new FavoritesRemoveRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        request.setType("content_radio");
        request.setCode(bean.getCode());

        // The value returned by enqueue is kept in the inherited requestIds collection.
        requestIds.add(ApiClient.newPostRequest("ssg/favorite/remove")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        // 取消收藏成功
                        onRemoved(data);
                    }

                    protected void onRemoved(String data) {
                        // The bean is looked up again because other removals may have shifted it
                        // while this request was in flight. If it is already gone, nothing
                        // changes.
                        int index = adapter.getItems().indexOf(bean);
                        if (index < 0) {
                            return;
                        }
                        // This applies when the last of several rows is deleted. index is the
                        // row's place now and is compared with the count before removeItem,
                        // so focus is moved before the focused row disappears.
                        if (adapter.getItemCount() > 1
                                && index == adapter.getItemCount() - 1) {
                            // Focus is moved through focusLastItemChild with the delete-button id
                            // while the row still exists.
                            RecyclerViewUtils.focusLastItemChild(mRecyclerView,
                                    R.id.iv_delete);
                            int focusedPosition = getFocusedPosition();
                            // If the focused position is a multiple of five, for example 5 in a
                            // list of 6, the list scrolls back by its inner height (height minus
                            // top and bottom padding). NO_POSITION gives -1 % 5 = -1, so there is
                            // no scroll.
                            if (focusedPosition % 5 == 0) {
                                int scrollHeight =
                                        mRecyclerView.getHeight()
                                                - mRecyclerView.getPaddingTop()
                                                - mRecyclerView.getPaddingBottom();
                                mRecyclerView.scrollBy(0, -scrollHeight);
                            }
                        }

                        // 更新UI层
                        adapter.removeItem(index);
                        // The total is lowered locally instead of reloading, so the label follows
                        // each successful removal.
                        totalCount--;

                        // These calls run after removeItem so the empty state and label reflect
                        // the remaining rows.
                        updateEmptyState();
                        updateTotalNumber();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the row stays and only a toast is shown.
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                }));

        // The delete is logged as soon as the request is queued, whatever its outcome.
        TrackLogger.getInstance()
                .logCurrentPageButton("blkg_collect_delete_button", "button");
    }

    /**
     * Returns the adapter position of the row containing the focused view. It returns
     * RecyclerView.NO_POSITION when nothing inside the list has focus or the focused view is not
     * in a row.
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
    public void onConfirm() {
        // Opens the main activity at the home radio column, then logs the click.
        MainActivity.launchWithItemPosid(getContext(), "blkg_home_radio_column",
                "posid", R.id.cl_dynamic_2);
        TrackLogger.getInstance()
                .logCurrentPageButton("blkg_collect_pinyin_button", "button");
    }
}
