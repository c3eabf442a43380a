/*
 * Renders a server-configured page as a vertical list of module groups with TV-style focus
 * handling. loadData sets up the list, registers for skin updates and requests the page details.
 * On response it stores pageDetail, filters the groups by channel, appends a bottom module and
 * then applies the page background. Skin changes either retry the request or refresh the
 * background. Edge focus moves from the list are turned into host actions or a shake animation,
 * and lifecycle steps are broadcast on the event bus.
 */
package com.torrono.kalaok2.biz.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.event.FragmentLifecycleEvent;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.presenter.ItemPresenterSelector;
import com.torrono.kalaok2.biz.main.presenter.ViewProvider;
import com.torrono.kalaok2.biz.main.widget.DynamicRecyclerView;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.PageDetailBean;
import com.torrono.kalaok2.util.RecyclerViewUtils;
import com.torrono.kalaok2.util.ShakeAnimator;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.SkinUpdateCallback;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.ShakeDirection;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.recyclerview.focus.FocusInterceptor;
import com.torrono.tv.lib.recyclerview.manager.TvLinearLayoutManager;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;

public class DynamicFragment extends BaseMainFragment implements SkinUpdateCallback, FocusInterceptor {

    @BindView(R.id.rv_dynamic)
    DynamicRecyclerView mRvDynamic;

    protected MultiTypeAdapter adapter;
    private PageDetailBean pageDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mian_dynamic;
    }

    @Override
    public void loadData() {
        initRecycler();
        registerCallbacks();
        requestPageDetails();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void initRecycler() {
        mRvDynamic.setPageCode(getPageCode());
        mRvDynamic.setOnCursorFocusChangeAdapter(getCursorView());
        mRvDynamic.setOnEdgeHandleListener(this);
        // After a programmatic scroll, gives focus to the target row's view when the row is a
        // ViewProvider. It returns false when the list, the row or its view is missing.
        mRvDynamic.setScrollToPositionFinishListener(position -> {
            TvRecyclerView rv = mRvDynamic;
            if (rv == null) {
                return false;
            }
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
            if (vh instanceof ViewProvider) {
                ViewProvider viewProvider = (ViewProvider) vh;
                View v = viewProvider.getView();
                if (v != null) {
                    v.requestFocus();
                    return true;
                }
            }
            return false;
        });

        TvLinearLayoutManager tvLinearLayoutManager = new TvLinearLayoutManager(getContext()) {
            // Set once focus first moves past row 0 and never reset, so extra layout space is only
            // added after the user has scrolled.
            private boolean scrolled = false;
            @Override
            public void onFocusPositionChanged(int itemPosition) {
                super.onFocusPositionChanged(itemPosition);

                //主框架光标是否可见
                host.setCursorVisible(itemPosition == 0);

                //记录滚动过
                if (!scrolled && itemPosition > 0)
                    scrolled = true;
            }

            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // After scrolling, lays out an extra px250 of rows beyond the screen. Before that
                // it adds none.
                return scrolled ? ResourceUtils.getDimensionPixelSize2(R.dimen.px250) : 0;
            }
        };
        mRvDynamic.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling settles on a list of more than one row, the host's OK badge shows
                // while more content lies below, and is hidden at the bottom.
                if (adapter.getItemCount() > 1 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && host != null && mRvDynamic != null) {
                    //当前页面未到底部显示Ok标志
                    host.setOkboxVisible(mRvDynamic.canScrollVertically(1));
                }
            }
        });

        tvLinearLayoutManager.setAlignMode("focused_item_center");
        mRvDynamic.setLayoutManager(tvLinearLayoutManager);

        ItemPresenterSelector selector = new ItemPresenterSelector(getActivity());
        // Passes the tag code from the arguments on to the presenters.
        selector.setBottomValue(aiTagCode);
        adapter = new MultiTypeAdapter(selector);
        mRvDynamic.setAdapter(adapter);
    }

    /**
     * 注册皮肤更新回调
     */
    protected void registerCallbacks() {
        SkinLoader.getInstance().addCallback(this);
    }

    /**
     * 皮肤更新
     */
    @Override
    public void onSkinUpdate() {
        Log.e(tag, "onThemeUpdate: -----------------------------" );
        // With no page loaded yet, a skin change retries the request. Otherwise the background is
        // swapped only for a visible page that has no image of its own: to the skin image when the
        // skin is usable, or to an empty path.
        if (pageDetail == null) {
            requestPageDetails();
        }
        else if (getUserVisibleHint() && TextUtils.isEmpty(pageDetail.getImageUrlByIndex(0))) {
            if (SkinChecker.isUsable(activity)) {
                String path = SkinHelper.getSkinImagePath();
                host.updateBackground(path, true);
            }
            else {
                host.updateBackground("", true);
            }
        }
    }

    /**
     * 获取页面配置的所有模块和内容数据
     */
    private void requestPageDetails() {
        requestIds.add(ApiClient.newPostRequest("gsg/page/details")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("code", getPageCode())
                .addParam("showExtra", true)
                .enqueue(new ApiCallback<PageDetailBean>() {
                    @Override
                    protected void onApiSuccess(PageDetailBean data) {
                        onPageDetailLoaded(data);
                    }

                    protected void onPageDetailLoaded(PageDetailBean pageDetailBean) {
                        pageDetail = pageDetailBean;
                        showGroups(pageDetailBean.getGroups());
                        updateBackground();
                    }

                    @Override
                    public boolean onCheckData(ApiResponse response) {
                        boolean checkResult = true;
                        // A null response, a non-zero code or missing data all count as errors, so
                        // the callback is never handed a null page.
                        if (response == null || response.getCode() != 0 || response.getData() == null) {
                            checkResult = false;
                            onError(response);
                        }

                        return checkResult;
                    }
                }));
    }

    /**
     * 更新页面背景
     */
    private void updateBackground() {
        LogUtil.logDebugChunked(tag, "checkSkinChangeAndUpdateBackground()");
        if (getUserVisibleHint()) {
            // The page's own first image wins, and the skin image is the fallback. The path can
            // still be empty when neither exists.
            String backgroundUrl = pageDetail.getImageUrlByIndex(0);
            if (TextUtils.isEmpty(backgroundUrl) && SkinChecker.isUsable(activity))
                backgroundUrl = SkinHelper.getSkinImagePath();

            //通知切换背景显示
            host.updateBackground(backgroundUrl, false);
        }
    }

    /**
     * 显示模块数据
     */
    private void showGroups(ArrayList<GroupBean> groupBeans) {
        ArrayList<BaseModuleBean> items = new ArrayList<>();
        for (int i = 0; i < groupBeans.size(); i++) {
            // Each group keeps its index in the server list, so excluded groups leave gaps in the
            // numbering.
            GroupModuleBean moduleBean = new GroupModuleBean(i, groupBeans.get(i));

            //判断当前渠道是否加载此模块
            boolean shouldAdd = true;
            String excludedChannels = moduleBean.getData().getExtraValueByKey("excludedChannels");
            if (!TextUtils.isEmpty(excludedChannels) && !TextUtils.isEmpty(BaseConfig.channel)) {
                // excludedChannels is a pipe-separated list compared to the build channel after
                // trimming and ignoring case. For example, "a|B" excludes the channel "b ".
                String[] channels = excludedChannels.split("\\|");
                for (String channel : channels) {
                    if (BaseConfig.channel.trim().equalsIgnoreCase(channel.trim())) {
                        shouldAdd = false;
                    }
                }
            }
            if (shouldAdd)
                items.add(moduleBean);
        }

        //展示Bottom模块
        if (items.size() > 1) {
            BaseModuleBean moduleBottom = new BaseModuleBean<>(items.size(), "blkg_bottom");
            moduleBottom.setItemType("blkg_bottom");
            moduleBottom.setBrowseCode("blkg_bottom");
            items.add(moduleBottom);
        }

        adapter.addItems(items, true);

        //返回到当前焦点item位置
        if (needFocusItem) {
            // Restores focus to the saved item inside the first row when the arguments asked for
            // it.
            RecyclerViewUtils.focusItemChildOrView(mRvDynamic, 0, itemPosId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveEventBus.get().with("Lifecycle.Fragment", FragmentLifecycleEvent.class).post(
                new FragmentLifecycleEvent(this, "onResume"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveEventBus.get().with("Lifecycle.Fragment", FragmentLifecycleEvent.class).post(
                new FragmentLifecycleEvent(this, "onPause"));
    }

    @Override
    public void onDestroyView() {
        // Releases the binders and unregisters the skin callback before the view goes away, so no
        // update reaches a dead list.
        adapter.destroyBinders();
        SkinLoader.getInstance().removeCallback(this);
        LiveEventBus.get().with("Lifecycle.Fragment", FragmentLifecycleEvent.class).post(
                new FragmentLifecycleEvent(this, "onDestroyView"));
        super.onDestroyView();
    }

    private void showOkboxDialog() {
        host.showOkboxDialog();
    }

    public void scrollToTop() {
        mRvDynamic.smoothScrollToPositionAndRequestFocus(0);
    }

    @Override
    public boolean onFocusUp(TvRecyclerView parent, View view, boolean fromMainFragment) {
        // Moving up past the list shows the host's navigation bar and consumes the move.
        host.showNavBar();
        return true;
    }

    @Override
    public boolean onFocusDown(TvRecyclerView parent, View view, boolean FromMainFragment) {
        // Returning false leaves a down move at the edge to default handling.
        return false;
    }

    @Override
    public boolean onFocusLeft(TvRecyclerView parent, View view, boolean fromMainFragment) {
        showOkboxDialog();
        return true;
    }

    @Override
    public boolean onFocusRight(TvRecyclerView parent, View view, boolean fromMainFragment) {
        // Views that are CursorConfig shake through the cursor view by px15. Others shake directly
        // by px10.
        if (view instanceof CursorConfig) {
            getCursorView().shake(view,
                    getResources().getDimension(R.dimen.px15), ShakeDirection.RIGHT);
        } else {
            ShakeAnimator.shake(view,
                    getResources().getDimension(R.dimen.px10), ShakeDirection.RIGHT);
        }
        return true;
    }
}
