/*
 * Shows the songs queued in PlayListManager as a paged vertical list, with buttons to clear,
 * shuffle or play the whole queue, and per-item actions to move a song to the top, delete it or
 * play it. User actions only send requests to PlayListManager. The list is rebuilt when
 * LiveEventBus reports a successful load, a top move, an add or a remove. Each of those events
 * sets dataChanged before refreshing. Boolean flags set by each click record which action caused
 * the change, so updateViews can decide where focus lands and then clear the flag. The event
 * handlers and refreshList use the adapter that startLoad creates, so they rely on startLoad
 * having run first.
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
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.adapter.OrderedAdapter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点Fragment
 *
 */
public class OrderedFragment extends BaseDetailFragment
        implements OrderedAdapter.ItemActionListener, PageDetailCommonEmptyView.OnConfirmListener {


    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;

    @BindView(R.id.tv_total_number)
    TextView mTvTotalNumber;

    @BindView(R.id.ll_total_number)
    LinearLayout mLlTotalNumber;

    @BindView(R.id.recyclerView)
    TvPageRecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    PageDetailCommonEmptyView mEmptyView;

    @BindView(R.id.dbv_empty_the_list)
    DetailButtonView mDbvEmptyTheList;

    @BindView(R.id.dbv_a_key_to_disrupt)
    DetailButtonView mDbvOneKeyToDisrupt;

    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;

    private LinearLayoutManager layoutManager;

    private OrderedAdapter adapter;

    private TextView tvConfirm;

    /**
     * 是否点击了歌曲进行播放
     */
    private boolean clickedSongPlay = false;
    /**
     * True between onResume and onPause; the remove handler uses it so the delete toast appears
     * only while this page is visible.
     */
    private boolean resumed = false;
    /**
     * 是否点击了全部播放
     */
    private boolean playAllClicked = false;

    /**
     * 是否点击一键打乱
     */
    private boolean disruptClicked = false;
    /**
     * 是否点击了删除按钮
     */
    private boolean deleteClicked = false;
    /**
     * 是否点击搜索
     */
    private boolean searchClicked = false;

    /**
     * 数据是否有更新：影响到页面的更新
     */
    private boolean dataChanged = false;


    /**
     * Factory that attaches an empty arguments Bundle; no arguments are read back by the shown
     * code.
     */
    public static OrderedFragment newInstance() {
        Bundle args = new Bundle();
        OrderedFragment fragment = new OrderedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_ordered;
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        LogUtil.logErrorChunked(tag, "生命周期 onResume:" + dataChanged);
        // 若显示了mini播放器则先隐藏
        if (getActivity() != null && ((DataActivity) getActivity()).isMusicFocusPending()) {
            ((DataActivity) getActivity()).requestMusicFocus();
        }
        // With no pending data change, the click flags belong to an action that produced no list
        // update, so they are dropped. With a pending change they are kept, so updateViews can
        // still use them to choose focus.
        if (!dataChanged) {
            playAllClicked = false;
            clickedSongPlay = false;
            disruptClicked = false;
            searchClicked = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void startLoad() {
        showIcon(getDefaultIconRes());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 设置每页显示6个
        mRecyclerView.setPageItemCount(6);
        // Together with the page size of 6, this fixed item height is what TvPageRecyclerView is
        // given for paging; the remove handler scrolls by the list's padded inner height to move
        // back one page.
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize(R.dimen.px72));
        // No item animator, so removeItem and setItems show immediately without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new OrderedAdapter(getContext());
        // Stable ids let RecyclerView match rows across the full replacements done in refreshList.
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Whether the total-count label shows depends on whether the last item is fully
                // visible, so it is rechecked on every scroll.
                updateTotalNumber();
            }
        });
        tvConfirm = mEmptyView.getTvConfirm();
        // Up, left and down from the empty view's confirm button all point at
        // R.id.empty_view_confirm, keeping D-pad focus from leaving it in those directions.
        tvConfirm.setNextFocusUpId(R.id.empty_view_confirm);
        tvConfirm.setNextFocusLeftId(R.id.empty_view_confirm);
        tvConfirm.setNextFocusDownId(R.id.empty_view_confirm);
        mEmptyView.setDescText("没有已点歌曲，去点歌添加一些歌曲吧！");
        mEmptyView.setOnConfirmListener(this);
        buildRightMenu();
    }

    /**
     * Builds three right-menu entries (history, favourites, daily recommendation), each with a
     * label, an empty second string, a key, an icon and the same tracking code. It hands them to
     * the base class's showMenu.
     */
    private void buildRightMenu() {
        List<BaseRightMenuActivity.BaseMenuEntity> baseMenuEntityList = new ArrayList<>();
        baseMenuEntityList.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.history_on_demand), "", "historyVod", R.drawable.ic_menu_history_vod, "blkg_point_right_button"));
        baseMenuEntityList.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.my_favorite), "", "myFavorite", R.drawable.ic_menu_my_favorite, "blkg_point_right_button"));
        baseMenuEntityList.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.daily_recommendation), "", "dailyRecommend", R.drawable.ic_menu_daily_recommend, "blkg_point_right_button"));
        showMenu(baseMenuEntityList);
    }


    @Override
    protected void onInitViews() {
        // Fired when PlayListManager finishes a list request; this is how the first load requested
        // in loadContent reaches the screen, with first=false.
        LiveEventBus.get()
                .with("HaveSome.requestListData", RequestStatus.class)
                .observe(this, requestStatus -> {
                    if (RequestStatus.SUCCESS.equals(requestStatus)) {
                        dataChanged = true;
                        LogUtil.logDebugChunked(tag, "已点列表监听");
                        refreshList(false);
                    }
                });

        LiveEventBus.get()
                .with("HaveSome.top_song_success", RequestStatus.class)
                .observe(this, requestStatus -> {
                    if (RequestStatus.SUCCESS.equals(requestStatus)) {
                        LogUtil.logDebugChunked(tag, "已点列表置顶监听");
                        dataChanged = true;
                        refreshList(false);
                    }
                });

        // A null song is ignored. Otherwise the whole list is reloaded from PlayListManager rather
        // than inserting the single song.
        LiveEventBus.get()
                .with("HaveSome.add", ContentBean.class)
                .observe(this, song -> {
                    if (song != null) {
                        LogUtil.logDebugChunked(tag, "已点列表添加歌曲成功" + song.getName());
                        dataChanged = true;
                        refreshList(false);
                    }
                });

        // A removal this page asked for (deleteClicked) is applied locally so focus and scroll
        // position are kept. A removal from elsewhere reloads the whole list.
        LiveEventBus.get()
                .with("HaveSome.remove", ContentBean.class)
                .observe(this, song -> {
                    if (song != null) {
                        LogUtil.logDebugChunked(tag, "已点列表删除歌曲成功" + song.getName() + deleteClicked);
                        dataChanged = true;
                        if (deleteClicked) {
                            // 仅在页面可见时提示
                            if (resumed) {
                                ToastUtil.getInstance().showToastResId(R.string.delete_song_success);
                            }
                            // Finds the removed song by equals. If no item matches, the adapter is
                            // left unchanged and updateViews is not called, so deleteClicked stays
                            // set.
                            List<ContentBean> dataList = adapter.getItems();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (song.equals(dataList.get(i))) {
                                    // 删除的是最后一个item，且列表不止一个item
                                    if (adapter.getItemCount() > 1 && i == adapter.getItemCount() - 1) {
                                        if (!((DataActivity) getActivity()).isMusicFocusPending()) {
                                            RecyclerViewUtils.focusLastItemChild(mRecyclerView, R.id.iv_delete);
                                        }
                                        // 删除当前页最后一个后，向上滚动一页
                                        if (getFocusedPosition() % 6 == 0) {
                                            int availableSpace = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                                            mRecyclerView.scrollBy(0, -availableSpace);
                                        }
                                    }
                                    // After the row is removed, updateViews(false) clears
                                    // deleteClicked and switches to the empty view if this was the
                                    // last song. Then the count label is recomputed.
                                    adapter.removeItem(i);
                                    updateViews(false);
                                    updateTotalNumber();


                                    break;
                                }
                            }
                        } else {
                            // 其他操作更新了数据 后 直接刷新列表
                            refreshList(false);
                        }
                    }
                });

    }

    /**
     * The flags are set before the request so that, when the resulting list event arrives,
     * updateViews returns focus to the pressed button. Clearing sets no flag; the emptied list
     * sends focus to the empty view's button instead.
     */
    @OnClick({R.id.dbv_empty_the_list, R.id.dbv_a_key_to_disrupt, R.id.dbv_all_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dbv_all_play:
                playAllClicked = true;
                playAllSongs();
                break;
            case R.id.dbv_a_key_to_disrupt:
                disruptClicked = true;
                disruptSongs();
                break;
            case R.id.dbv_empty_the_list:
                deleteAllSongs();
                break;
            default:
                break;
        }
    }


    /**
     * 清空已点列表
     */
    private void deleteAllSongs() {
        // Only asks PlayListManager to clear; the screen changes when the matching LiveEventBus
        // event arrives.
        PlayListManager.getInstance().clearPlayList();
        TrackLogger.getInstance().logCurrentPageButton("blkg_point_delete_all_button", "button");

    }

    private void disruptSongs() {
        PlayListManager.getInstance().shufflePlayList();
        TrackLogger.getInstance().logCurrentPageButton("blkg_point_upset_button", "button");
    }

    /**
     * Joins the song codes of every row, in list order, with commas. For example, codes a, b and c
     * give "a,b,c". Playback then starts at index 0. With a null or empty list it returns after
     * logging the click.
     */
    private void playAllSongs() {
        TrackLogger.getInstance().logCurrentPageButton("blkg_point_play_all_button", "button");
        ArrayList<ContentBean> dataSources = adapter.getItems();
        if (dataSources == null || dataSources.size() == 0) {
            return;
        }

        StringBuilder codeBuilder = new StringBuilder();
        for (int i = 0; i < dataSources.size(); i++) {
            codeBuilder.append(dataSources.get(i).getCode())
                    .append(i == dataSources.size() - 1 ? "" : ",");
        }

        PlayActivity.startPlayByIndex(getActivity(), codeBuilder.toString(), 0, 0, true, "cycleOnce", "none");
    }

    /**
     * Returns the adapter position of the row containing the focused view. It returns -1 when
     * nothing inside the list has focus or the focused view is not inside a row.
     */
    private int getFocusedPosition() {
        int position = -1;
        View focusedView = mRecyclerView.findFocus();
        if (focusedView != null) {
            RecyclerView.ViewHolder focusedViewHolder = mRecyclerView.findContainingViewHolder(focusedView);
            if (focusedViewHolder != null) {
                position = focusedViewHolder.getAdapterPosition();
            }
        }
        return position;
    }

    /**
     * item置顶
     *
     * @param position 当前位置
     * @param song     歌曲信息
     */
    @Override
    public void onTopClick(int position, ContentBean song) {
        // A song already at position 0 is left alone and the click is not logged. Otherwise the
        // list refreshes through the top_song_success event.
        if (position != 0) {
            PlayListManager.getInstance().topSong(song);
            TrackLogger.getInstance().logCurrentPageButton("blkg_point_top_button", "button");
        }

    }

    /**
     * item 删除
     *
     * @param position 当前位置
     * @param song     歌曲信息
     */
    @Override
    public void onDeleteClick(int position, ContentBean song) {
        // Setting deleteClicked makes the remove event handler show the toast and remove the row
        // locally instead of reloading.
        deleteClicked = true;
        PlayListManager.getInstance().removeSong(song, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_point_delete_button", "button");
    }

    /**
     * 播放当前歌曲
     *
     * @param position 当前位置
     * @param song     歌曲
     */
    @Override
    public void onSongClick(int position, ContentBean song) {
        // Marks that a song was played, so when the queue changes the list scrolls back to its top
        // and takes focus.
        clickedSongPlay = true;
        PlayActivity.startPlay(getActivity(), song.getCode(), 0, true, "none");
    }

    /**
     * If PlayListManager already holds the list, it is shown at once with first=true, which
     * scrolls to the top and focuses it. Otherwise a load is requested, and the result arrives
     * later through the requestListData event.
     */
    @Override
    protected void loadContent() {
        // 先检测列表状态，未就绪时主动请求
        if (RequestStatus.SUCCESS.equals(PlayListManager.getInstance().getStatus())) {
            LogUtil.logErrorChunked(tag, "第一次进入页面,请求已点数据");
            dataChanged = true;
            refreshList(true);
        } else {
            PlayListManager.getInstance().getSongs(true);
        }
    }

    private void refreshList(boolean first) {
        List<ContentBean> dataSources = PlayListManager.getInstance().getSongs(false);
        // Replaces the adapter contents with PlayListManager's current songs; the buttons, empty
        // view, focus and count then follow from the new contents.
        adapter.setItems(true, dataSources);
        updateViews(first);
        updateTotalNumber();
    }

    /**
     * The count comes from PlayListManager, not the adapter; above 999 a fixed 999-plus string is
     * shown. The label is INVISIBLE, keeping its space, when there are fewer than 6 rows or the
     * last row is fully visible. Example: with 10 rows scrolled to the bottom, the last fully
     * visible position is 9, which equals 10 - 1, so it hides.
     */
    private void updateTotalNumber() {
        int totalNumber = PlayListManager.getInstance().size();
        if (totalNumber > 999) {
            mTvTotalNumber.setText(getString(R.string.format_a_total_of_999_plus_few));
        } else {
            mTvTotalNumber.setText(getString(R.string.format_a_total_of_number_few, totalNumber));
        }
        // 不足6项时隐藏总数
        if (adapter.getItems().size() < 6) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }


    private void updateViews(boolean first) {
        // An empty adapter shows the empty view and hides all three action buttons.
        boolean isEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        mDbvEmptyTheList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvOneKeyToDisrupt.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        // This later call wins over the GONE set above, so an empty list stays INVISIBLE and keeps
        // its layout space.
        mRecyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        LogUtil.logErrorChunked(tag, "数据是否有更新" + dataChanged + first);

        // 重置删除标记
        deleteClicked = false;

        // Focus is moved only after a data change. The first matching case wins, in this order:
        // pending mini player, shuffle, play all, song play, first load, empty list, search. The
        // chosen case clears its flag and dataChanged. If no case matches, for example an add with
        // no flag set and a non-empty list, dataChanged stays true, so onResume keeps the flags.
        if (!dataChanged) {
            LogUtil.logErrorChunked(tag, "数据未更新");
        } else {
            LogUtil.logErrorChunked(tag, "更新数据,是否点击的一键打乱" + disruptClicked);
            LogUtil.logErrorChunked(tag, "更新数据,是否点击的全部播放" + playAllClicked);
            LogUtil.logErrorChunked(tag, "更新数据,是否点击的歌曲进行播放" + clickedSongPlay);
            LogUtil.logErrorChunked(tag, "更新数据,是否点击了mini播放器" + ((DataActivity) getActivity()).isMusicFocusPending());
            if (getActivity() != null && ((DataActivity) getActivity()).isMusicFocusPending()) {
                // 显示了mini播放器时先隐藏
                ((DataActivity) getActivity()).requestMusicFocus();
                dataChanged = false;
            } else if (disruptClicked && !isEmpty) {
                // 一键打乱后焦点回到一键打乱
                mDbvOneKeyToDisrupt.requestFocus();
                disruptClicked = false;
                dataChanged = false;
            } else if (playAllClicked && !isEmpty) {
                // 全部播放后焦点回到全部播放
                mDbvAllPlay.requestFocus();
                playAllClicked = false;
                dataChanged = false;
            } else if (clickedSongPlay && dataChanged) {
                // 有数据时滚动到顶部并落焦，否则落焦到空白页按钮
                if (adapter.getItemCount() > 0) {
                    RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                } else {
                    tvConfirm.requestFocus();
                }
                clickedSongPlay = false;
                dataChanged = false;
            } else if (first && !isEmpty) {
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
                dataChanged = false;
            } else if (isEmpty) {
                tvConfirm.requestFocus();
                dataChanged = false;
            } else if (searchClicked) {
                searchClicked = false;
                dataChanged = false;
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
            }
        }
    }

    /**
     * The empty view's button opens song search with mode 1 and marks searchClicked for the focus
     * logic in updateViews.
     */
    @Override
    public void onConfirm() {
        searchClicked = true;
        SearchSongActivity.start(getContext(), 1);
        TrackLogger.getInstance().logCurrentPageButton("blkg_point_pinyin_button", "button");
    }

    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_mine_data_bg;
    }

    @Override
    public String getPageCode() {
        return "blkg_my_point_list_column";
    }


}
