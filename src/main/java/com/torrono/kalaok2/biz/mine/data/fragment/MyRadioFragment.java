/*
 * Shows the user's favourited MP3 items as a paged vertical list on a TV screen, with buttons to
 * play them all, to add, remove or unfavourite each item, and to publish or hide the user's radio.
 * startLoad sets up the list, the empty view, the publish button and the right menu. loadContent
 * then sends three network requests and refreshes the PlayListManager songs; the callbacks fill
 * the adapter, sync the publish flag and keep a recommended content-list code for the empty view's
 * button. LiveEventBus observers registered in onInitViews keep rows and their marks in step with
 * favourite and HaveSome events posted elsewhere. After each change, updateEmptyState and
 * updateTotalNumber rerun to swap list and empty view, move focus and show or hide the item count.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.mine.data.adapter.MyRadioAdapter;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.ContentListRecommendRequest;
import com.torrono.kalaok2.net.request.FavoritesSongRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListRecommendResponse;
import com.torrono.kalaok2.net.respone.UserInfoBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.DetailButtonView;
import com.torrono.kalaok2.widget.PageDetailCommonEmptyView;
import com.torrono.kalaok2.widget.TvPageRecyclerView;
import com.torrono.kalaok2.widget.decoration.CompactGridSpacingDecoration;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class MyRadioFragment extends BaseDetailFragment implements MyRadioAdapter.OnItemActionListener,
        PageDetailCommonEmptyView.OnConfirmListener {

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
    @BindView(R.id.dbv_all_play)
    DetailButtonView mDbvAllPlay;
    @BindView(R.id.dbv_public_hide_radio)
    DetailButtonView mDbvPublicRadio;
    @BindView(R.id.tv_free_policy)
    TextView mTvFreePolicy;

    /**
     * Confirm button of the empty view, cached in startLoad so that updateEmptyState can move
     * focus to it; it is null until startLoad has run.
     */
    private TextView emptyConfirmButton;

    private LinearLayoutManager layoutManager;

    private MyRadioAdapter adapter;

    /**
     * Mirrors whether the radio is published. It starts from the cached preference, is replaced by
     * the user-info response and by each successful update, and drives the button's label and
     * icon.
     */
    private boolean publicRadio = false;
    /**
     * First recommended content-list code from loadRecommendList. It stays empty if that request
     * fails or returns no lists, and then onConfirm opens the home column instead of a detail
     * page.
     */
    private String contentListCode = "";

    /**
     * The Bundle is empty, so the fragment takes no arguments.
     */
    public static MyRadioFragment newInstance() {
        Bundle args = new Bundle();

        MyRadioFragment fragment = new MyRadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_data_my_radio;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected void startLoad() {
        showIcon(getDefaultIconRes());

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        // Six rows per page. The same 6 appears in the spacing decoration, in the
        // first-row-of-page check in the remove observer and in the count threshold of
        // updateTotalNumber, so change all of them together.
        mRecyclerView.setPageItemCount(6);
        mRecyclerView.setItemHeight(ResourceUtils.getDimensionPixelSize2(R.dimen.px72));
        // With no animator, payload rebinds and removals show at once instead of animating.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new CompactGridSpacingDecoration(6));
        mRecyclerView.requestFocus();

        adapter = new MyRadioAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        // The total count is rechecked on every scroll, so it hides once the last row is fully
        // visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTotalNumber();
            }
        });

        emptyConfirmButton = mEmptyView.getTvConfirm();
        // 确定的上下左按键,配置
        emptyConfirmButton.setNextFocusUpId(R.id.empty_view_confirm);
        emptyConfirmButton.setNextFocusLeftId(R.id.empty_view_confirm);
        emptyConfirmButton.setNextFocusDownId(R.id.empty_view_confirm);
        mEmptyView.setButtonText("去收藏");
        mEmptyView.setDescText("没有收藏MP3，去首页收藏一些MP3吧！");
        mEmptyView.setOnConfirmListener(this);

        // The publish button only shows when the "open_radio" setting is visible. Its first state
        // comes from the stored preference until loadUserInfo answers.
        mDbvPublicRadio.setVisibility(SystemSetHelper.isSettingVisible("open_radio") ? View.VISIBLE : View.GONE);
        setPublicRadioState(PrefsUtils.getBoolean("sp_blkg", "my_radio_status", false));

        buildRightMenu();
    }

    /**
     * Adds three menu entries that share one track code, so the entries differ only by their key,
     * label and icon.
     */
    private void buildRightMenu() {
        ArrayList<BaseRightMenuActivity.BaseMenuEntity> menuEntities = new ArrayList<>();
        menuEntities.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.have_some_list), "", "haveSome", R.drawable.ic_menu_have_some, "blkg_my_radio_right_button"));
        menuEntities.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.history_on_demand), "", "historyVod", R.drawable.ic_menu_history_vod, "blkg_my_radio_right_button"));
        menuEntities.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.my_favorite), "", "myFavorite", R.drawable.ic_menu_my_favorite, "blkg_my_radio_right_button"));
        showMenu(menuEntities);
    }

    @Override
    protected void onInitViews() {
        // Observers are bound to this fragment's lifecycle. After a successful HaveSome list
        // request, every row is rebound with a payload so only its have-some mark refreshes.
        LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).observe(this, result -> {
            if (RequestStatus.SUCCESS.equals(result)) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "part_update_have_some_status");
            }
        });
        // Add and remove each get their own observer instance, and both handle events the same
        // way.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observe(this, createHaveSomeObserver());
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observe(this, createHaveSomeObserver());
        // 监听收藏变化
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observe(this,
                new Observer<ContentBean>() {
                    @Override
                    public void onChanged(@Nullable ContentBean content) {
                        // 音乐盒收藏的MP3
                        if (content != null && content.isMp3()) {
                            adapter.addItem(content);
                            // The argument is true, which scrolls to the top and focuses the list,
                            // unless the activity has music focus pending and focusListOnLoad is
                            // set. The cast assumes the host activity is a DataActivity.
                            updateEmptyState(!((DataActivity) getActivity()).isMusicFocusPending() || !focusListOnLoad);
                            updateTotalNumber();
                        }
                    }
                });
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observe(this,
                new Observer<ContentBean>() {
                    @Override
                    public void onChanged(@Nullable ContentBean content) {
                        // 音乐盒收藏的MP3
                        if (content != null && content.isMp3()) {
                            // Finds the first row equal to the removed item; events for non-MP3
                            // items or items not in the list are ignored.
                            List<ContentBean> datas = adapter.getItems();
                            for (int i = 0; i < datas.size(); i++) {
                                if (content.equals(datas.get(i))) {
                                    // Only when the last row of a list with more than one row is
                                    // removed, focus moves to the last row's delete icon, unless
                                    // music focus is pending.
                                    if (adapter.getItemCount() > 1 && i == adapter.getItemCount() - 1) {
                                        if (!((DataActivity) getActivity()).isMusicFocusPending()) {
                                            RecyclerViewUtils.focusLastItemChild(mRecyclerView, R.id.iv_delete);
                                        }
                                        // 焦点项是否位于一屏的第一个位置
                                        boolean isLastPositionVisible = getFocusedPosition() % 6 == 0;
                                        if (isLastPositionVisible) {
                                            // 列表可见区域的高度
                                            int offset = mRecyclerView.getHeight() - mRecyclerView.getPaddingTop()
                                                    - mRecyclerView.getPaddingBottom();
                                            // 向上滚动1屏
                                            mRecyclerView.scrollBy(0, -offset);
                                        }
                                    }
                                    // Only the first match is removed. The empty-state refresh
                                    // does not force list focus, so the focus set above is kept.
                                    adapter.removeItem(i);
                                    updateEmptyState(false);
                                    updateTotalNumber();
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.dbv_all_play, R.id.dbv_public_hide_radio})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dbv_all_play:
                playAll();
                break;
            case R.id.dbv_public_hide_radio:
                toggleRadioVisibility();
                break;
        }
    }

    /**
     * Joins all item codes with commas, for example codes A, B and C give "A,B,C", and starts
     * playback at index 0. Nothing happens when the list is empty.
     */
    private void playAll() {
        ArrayList<ContentBean> songs = adapter.getItems();
        if (songs != null && songs.size() != 0) {
            StringBuilder codes = new StringBuilder();
            for (int i = 0; i < songs.size(); i++) {
                codes.append(songs.get(i).getCode()).append(i == songs.size() - 1 ? "" : ",");
            }
            PlayActivity.startPlayByIndex(getActivity(), codes.toString(), 0, 0, true,
                    "cycleOnce", "none");

            TrackLogger.getInstance().logCurrentPageButton("blkg_my_radio_play_all_button", "button");
        }
    }


    /**
     * Passes the current state; updateRadioStatus asks the server for the opposite. The track code
     * is chosen before the request completes, so "hide" is logged while the radio is public.
     */
    private void toggleRadioVisibility() {
        updateRadioStatus(publicRadio);
        TrackLogger.getInstance().logCurrentPageButton(publicRadio ? "blkg_my_radio_hide_button" : "blkg_my_radio_show_button", "button");
    }

    @NonNull
    private Observer<ContentBean> createHaveSomeObserver() {
        return new Observer<ContentBean>() {
            @Override
            public void onChanged(@Nullable ContentBean content) {
                if (content != null) {
                    List<ContentBean> datas = adapter.getItems();
                    for (int i = 0; i < datas.size(); i++) {
                        if (content.equals(datas.get(i))) {
                            adapter.notifyItemChanged(i, "part_update_have_some_status");
                        }
                    }
                }
            }
        };
    }


    /**
     * Only updates the field and the button. When published, the button offers to hide; otherwise
     * it offers to publish. Callers persist the value themselves.
     */
    private void setPublicRadioState(boolean published) {
        publicRadio = published;
        mDbvPublicRadio.setText(ResourceUtils.getString(publicRadio ? R.string.hide_the_radio : R.string.public_radio));
        mDbvPublicRadio.setIconSrc(ResourceUtils.getDrawable(publicRadio ? R.drawable.selector_mine_data_my_radio_public : R.drawable.selector_mine_data_my_radio_hide));
    }

    /**
     * Switches between list and empty view from the current adapter size and then picks the focus
     * target. focusRecyclerView only matters when no return from playback is pending.
     */
    private void updateEmptyState(boolean focusRecyclerView) {
        boolean showEmpty = adapter.getItems().size() == 0;
        mEmptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        mDbvAllPlay.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        mDbvPublicRadio.setVisibility((!showEmpty && SystemSetHelper.isSettingVisible("open_radio")) ? View.VISIBLE : View.GONE);
        ((DataActivity) getActivity()).setFocusLeftId(showEmpty ? -1 : R.id.cl_song_info);
        // 从播放页回退至此
        if (focusListOnLoad) {
            // 有数据
            if (adapter.getItemCount() > 0) {
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
            }
            // 无数据
            else {
                emptyConfirmButton.requestFocus();
            }
            focusListOnLoad = false;
        } else {
            // Without a pending return, the list is focused only on request. An empty list always
            // sends focus to the empty button.
            if (focusRecyclerView && !showEmpty) {
                RecyclerViewUtils.scrollToTopAndFocus(mRecyclerView);
            }

            // 重新绑定data后
            if (showEmpty) {
                emptyConfirmButton.requestFocus();
            }
        }
    }

    /**
     * The count text is always updated, but the row only shows with at least 6 items while the
     * last item is not fully visible. Example: 5 items hide it, 20 items at the top show it, and
     * 20 scrolled to the end hide it. INVISIBLE keeps its layout space.
     */
    private void updateTotalNumber() {
        mTvTotalNumber.setText(String.format(getString(R.string.format_a_total_of_number_few), adapter.getItems().size()));
        if (adapter.getItems().size() < 6) {
            mLlTotalNumber.setVisibility(View.INVISIBLE);
        } else {
            // The cast relies on the LinearLayoutManager set in startLoad.
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                mLlTotalNumber.setVisibility(View.INVISIBLE);
            } else {
                mLlTotalNumber.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The three requests run independently, and their callbacks can arrive in any order.
     */
    @Override
    protected void loadContent() {
        loadFavorites(true);
        PlayListManager.getInstance().getSongs(false);
        loadUserInfo();
        loadRecommendList();
    }


    /**
     * Asks for one page of up to 2000 favourites, so items past that are not loaded. refresh is
     * passed to the adapter's setItems.
     */
    private void loadFavorites(boolean refresh) {
        FavoritesSongRequest request = new FavoritesSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        request.setPageNumber(1);
        request.setPageSize(2000);
        PostRequest postRequest = ApiClient.newPostRequest("blkg/favorite/list-mp3-content").addObject(request);
        postRequest.enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
            @Override
            protected void onApiSuccess(BaseListBean<CollectionBean> response) {
                handleFavoritesResponse(response);
            }

            private void handleFavoritesResponse(BaseListBean<CollectionBean> response) {
                // Skips all view updates once the fragment has no activity, for example after it
                // is detached.
                if (getActivity() == null) {
                    return;
                }
                // Each CollectionBean becomes a ContentBean row. A null response or list leaves
                // the adapter as it was, but the empty state and count are still refreshed without
                // forcing focus.
                if (response != null && response.getDataList() != null) {
                    ArrayList<ContentBean> myRadioList = new ArrayList<>();
                    for (CollectionBean collection : response.getDataList())
                        myRadioList.add(new ContentBean(collection));
                    adapter.setItems(refresh, myRadioList);

                    updateEmptyState(true);
                    updateTotalNumber();
                } else {
                    updateEmptyState(false);
                    updateTotalNumber();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // On error the list stays as it was and only a toast is shown.
                super.onError(code, msg);
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        });
    }

    /**
     * On success, the server's publish flag overrides the cached one and is stored under the same
     * key that startLoad reads. Errors are silent.
     */
    private void loadUserInfo() {
        ApiClient.newPostRequest("blkg/user/get-user-info")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .addParam("signCode", "40001")
                .enqueue(new ApiCallback<UserInfoBean>() {
                    @Override
                    protected void onApiSuccess(UserInfoBean response) {
                        handleUserInfo(response);
                    }

                    private void handleUserInfo(UserInfoBean response) {
                        if (response != null) {
                            publicRadio = response.isOpenRadio();
                            PrefsUtils.putBoolean("sp_blkg", "my_radio_status", publicRadio);
                            setPublicRadioState(publicRadio);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                    }
                });
    }

    /**
     * Requests one recommended list of type content_radio. The request id is added to requestIds
     * from the base class.
     */
    private void loadRecommendList() {
        ContentListRecommendRequest request = new ContentListRecommendRequest();
        request.setContentListCode("");
        request.setSize(1);
        request.setContentListType("content_radio");
        PostRequest postRequest = ApiClient.newPostRequest("blkg/recommend/content-list-recommend").addObject(request);
        requestIds.add(postRequest.enqueue(new ApiCallback<ContentListRecommendResponse>() {
            @Override
            protected void onApiSuccess(ContentListRecommendResponse response) {
                handleRecommendResponse(response);
            }

            private void handleRecommendResponse(ContentListRecommendResponse response) {
                // Only the first list's code is kept; an empty or null result leaves
                // contentListCode unchanged.
                if (response != null && response.getContentLists() != null && response.getContentLists().size() > 0) {
                    contentListCode = response.getContentLists().get(0).getContentListCode();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        }));
    }

    /**
     * Sends the opposite of the given state: true sends "N" and false sends "Y".
     */
    private void updateRadioStatus(boolean currentOpenRadio) {
        ApiClient.newPostRequest("blkg/user/update-user-info")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .addParam("openRadio", currentOpenRadio ? "N" : "Y")
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        handleUpdateResult(data);
                    }

                    private void handleUpdateResult(String response) {
                        // Takes the state that this request asked for. The new
                        // value is then persisted and broadcast so other screens follow.
                        publicRadio = !currentOpenRadio;
                        PrefsUtils.putBoolean("sp_blkg", "my_radio_status", publicRadio);
                        setPublicRadioState(publicRadio);
                        LiveEventBus.get().with("UserInfo.radioPublishStatusChanged", Boolean.class).post(publicRadio);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the local state and button stay as they were, and only a
                        // toast is shown.
                        super.onError(code, msg);
                        ToastUtil.getInstance().showToastResId(R.string.operate_fail);
                    }
                });
    }

    /**
     * Returns -1 when nothing inside the list has focus or no holder contains the focused view.
     * getAdapterPosition can also return -1 for a holder that is not bound.
     */
    private int getFocusedPosition() {
        int result = -1;

        View focusedView = mRecyclerView.findFocus();
        if (focusedView != null) {
            RecyclerView.ViewHolder vh = mRecyclerView.findContainingViewHolder(focusedView);
            if (vh != null) result = vh.getAdapterPosition();
        }
        return result;
    }

    @Override
    public void onAddClick(int position, ContentBean bean) {
        PlayListManager.getInstance().addSong(bean);
        TrackLogger.getInstance().logCurrentPageButton("blkg_my_radio_add_button", "button");
    }

    @Override
    public void onRemoveClick(int position, ContentBean bean) {
        PlayListManager.getInstance().removeSong(bean, true);
        TrackLogger.getInstance().logCurrentPageButton("blkg_my_radio_un_add_button", "button");
    }

    /**
     * Time of the last accepted delete, used to debounce onDeleteClick.
     */
    private long lastClickTime = 0;

    /**
     * A second delete within 200 ms is rejected with a toast. An accepted delete only goes through
     * FavoritesManager; the row leaves the adapter when the SongFavorites.remove observer receives
     * that item.
     */
    @Override
    public void onDeleteClick(int position, ContentBean bean) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        }
        lastClickTime = nowTime;

        FavoritesManager.getInstance().removeFavoriteByCode(bean.getCode());
        TrackLogger.getInstance().logCurrentPageButton("blkg_my_radio_delete_button", "button");
    }

    /**
     * Set before opening playback so that the next updateEmptyState focuses the list top or the
     * empty button.
     */
    private boolean focusListOnLoad = false;

    @Override
    public void onItemClick(int position, ContentBean bean) {
        focusListOnLoad = true;
        PlayActivity.startPlay(getActivity(), bean.getCode(), 0, true, "none");
    }

    /**
     * Opens the recommended radio detail page when a code is known, otherwise the home radio
     * column.
     */
    @Override
    public void onConfirm() {
        if (!TextUtils.isEmpty(contentListCode)) {
            PageDetailActivity.sFirstLaunch = true;
            PageDetailActivity.start(getContext(), "radioDetail", contentListCode);
        } else {
            MainActivity.launchWithItemPosid(getContext(), "blkg_home_radio_column", "posid", R.id.cl_dynamic_2);
        }
        TrackLogger.getInstance().logCurrentPageButton("blkg_my_radio_pinyin_button", "button");
    }

    /**
     * Also used by startLoad for the first icon.
     */
    @Override
    public int getDefaultIconRes() {
        return R.drawable.ic_mine_data_bg;
    }

    @Override
    public String getPageCode() {
        return "blkg_my_radio_column";
    }

}
