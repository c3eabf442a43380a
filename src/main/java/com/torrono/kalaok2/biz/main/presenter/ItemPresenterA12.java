/*
 * Renders a group module as one horizontally scrolling row of tiles. bindItem takes the GroupBean
 * out of the GroupModuleBean. bindModule then pushes the module's browse code and screen index
 * into the Holder's SubItemAdapter, feeds the materials through the wrapping MultiTypeAdapter and
 * installs edge handlers on the row. SubItemAdapter binds each material to an InnerHolder tile
 * with image, text, focus and click behaviour. Focusing a tile asks the hosting MainViewCallback
 * to change the background, and moving down from the row calls it with an empty string; the
 * Holder's tracked scroll state limits the right-edge shake to a row at rest.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.base.CursorRecyclerAdapter;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.activity.MainViewCallback;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.biz.main.widget.InnerHorizontalRecyclerView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.util.ShakeAnimator;
import com.torrono.kalaok2.widget.cursorskin.ChildSongCursorSkin;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.ShakeDirection;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.recyclerview.adapter.SingleBinderProvider;
import com.torrono.tv.lib.recyclerview.focus.DefaultFocusInterceptor;
import com.torrono.tv.lib.recyclerview.manager.TvLinearLayoutManager;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;

public class ItemPresenterA12 extends BaseItemPresenter<ItemPresenterA12.Holder> {

    /**
     * Stays null when the context does not implement MainViewCallback, and the down-edge
     * background update is then skipped.
     */
    private MainViewCallback activity;

    public ItemPresenterA12(Context context) {
        super(context);
        if (context instanceof MainViewCallback) {
            this.activity = (MainViewCallback) context;
        }
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_a12, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean moduleBean) {
        // Re-attached on every bind, so a recycled Holder always uses this presenter's inherited
        // cursor.
        holder.rvSub.setOnCursorFocusChangeAdapter(cursor);
        GroupBean groupBean = ((GroupModuleBean) moduleBean).getData();
        bindModule(holder, position, moduleBean, groupBean);
    }

    private void bindModule(Holder holder, int position, BaseModuleBean moduleBean, GroupBean groupBean) {
        ArrayList<MaterialBean> materials = groupBean.getMaterials();

        // These two values are stored on the row's single inner adapter and read when a tile is
        // clicked, not when it is bound, so a click logs the values of the latest module bound to
        // this row.
        holder.innerAdapter.setBrowseCode(moduleBean.getBrowseCode());
        holder.innerAdapter.setScreenIndex(moduleBean.getScreenIndex());
        holder.adapter.addItems(materials, true);

        // Each bind installs a new interceptor in place of the previous one; its handlers read
        // holder.scrollState from the row they were installed on.
        holder.rvSub.setOnEdgeHandleListener(new DefaultFocusInterceptor() {
            @Override
            public boolean onFocusRight(TvRecyclerView parent, View currentFocusedView, boolean repeat) {
                // Shakes only while the row is at rest; during a scroll the right move is
                // swallowed without any feedback.
                if (holder.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (currentFocusedView instanceof CursorConfig) {
                        // Views implementing CursorConfig are shaken through the cursor by px15;
                        // any other view is shaken through ShakeAnimator by px10.
                        cursor.shake(currentFocusedView, ResourceUtils.getDimensionPixelSize2(R.dimen.px15), ShakeDirection.RIGHT);
                    } else {
                        ShakeAnimator.shake(currentFocusedView, ResourceUtils.getDimensionPixelSize2(R.dimen.px10), ShakeDirection.RIGHT);
                    }
                }
                // Returning true consumes every right move that reaches this handler, so focus
                // never leaves the row to the right.
                return true;
            }

            @Override
            public boolean onFocusDown(TvRecyclerView parent, View currentFocusedView, boolean repeat) {
                LogUtil.logDebugChunked(logTag, "OnEdgeHandleAdapter.onBottomEdgeEvent()");
                if (activity != null) {
                    activity.updateBackground("", false);
                }
                // Returning false leaves the down move unhandled here, so focus can still go below
                // the row after the background call.
                return false;
            }
        });
    }

    /**
     * getView returns null for this holder.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder implements ViewProvider {

        @BindView(R.id.rv_sub)
        InnerHorizontalRecyclerView rvSub;

        /**
         * The outer adapter set on rvSub; SingleBinderProvider delegates to innerAdapter, so every
         * item renders as an InnerHolder tile.
         */
        final MultiTypeAdapter adapter;
        private final SubItemAdapter innerAdapter;

        /**
         * Starts at 0, which is RecyclerView.SCROLL_STATE_IDLE, so edge shakes work before any
         * scroll happens.
         */
        int scrollState = 0;

        public Holder(View itemView) {
            super(itemView);
            // Binding must come first: rvSub is null until then, and the setup below would throw
            // NullPointerException.
            ButterKnife.bind(this, itemView);

            innerAdapter = new SubItemAdapter(itemView.getContext());
            adapter = new MultiTypeAdapter(new SingleBinderProvider(innerAdapter));
            rvSub.setAdapter(adapter);

            TvLinearLayoutManager layoutManager = new TvLinearLayoutManager(itemView.getContext(), OrientationHelper.HORIZONTAL,
                    false) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    // Lays out px720 of extra space beyond the visible area, so tiles near the
                    // screen edge already exist when focus moves onto them.
                    return ResourceUtils.getDimensionPixelSize2(R.dimen.px720);
                }

                @Override
                public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                    // Focus requests that arrive during a smooth scroll are not acted on here, so
                    // the running scroll is not restarted.
                    if (!smoothScrolling && child != null) {
                        int position = getPosition(child);
                        onFocusPositionChanged(position);
                        // Scrolls only when focus moves within a row that already has focus; a row
                        // that gains focus from outside keeps its position.
                        if (parent.hasFocus() && parent.findFocus() != focused) {
                            smoothScrollTo(position);
                        }
                    }
                    // Returning true suppresses RecyclerView's own scroll for this request; that
                    // happens only while smooth scrolling or during layout, and otherwise the
                    // default scroll still applies.
                    return isSmoothScrolling() || parent.isComputingLayout();
                }
            };
            layoutManager.setAlignMode("focused_item_center");
            rvSub.setLayoutManager(layoutManager);
            // 记录滚动状态, 静止时才做边缘抖动
            rvSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Keeps the newest state for the right-edge handler installed in bindModule.
                    scrollState = newState;
                }
            });
        }

        @Override
        public View getView() {
            return null;
        }
    }

    static class InnerHolder extends MultiTypeAdapter.BinderViewHolder {
        @BindView(R.id.cl_dynamic_sub)
        CommonDynamicView clDynamicSub;

        InnerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SubItemAdapter extends CursorRecyclerAdapter<InnerHolder> {

        /**
         * Null when the context is not a MainViewCallback; focus then still drives the cursor but
         * leaves the background alone.
         */
        private MainViewCallback host;
        private String browseCode;
        private int screenIndex;

        SubItemAdapter(Context context) {
            super(context);
            if (context instanceof MainViewCallback) {
                this.host = (MainViewCallback) context;
            }
        }

        @NonNull
        @Override
        public InnerHolder createViewHolder(@NonNull ViewGroup parent) {
            return new InnerHolder(inflateView(R.layout.item_main_dynamic_a12_sub, parent));
        }

        @Override
        public void bindViewHolder(@NonNull InnerHolder holder, int position, Object item) {
            final MaterialBean materialBean = (MaterialBean) item;
            // A new listener on each bind captures this item's materialBean, so a recycled tile
            // reports the material it currently shows.
            holder.clDynamicSub.setOnFocusChangeListener(new FocusCursorListener(cursor.getCursorView(),
                    cursor.getCursorStyle()) {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // super keeps the cursor behaviour; the background update is added on top and
                    // runs only when the tile gains focus.
                    super.onFocusChange(v, hasFocus);
                    if (hasFocus) {
                        LogUtil.logDebugChunked(SubItemAdapter.this.tag, "OnCursorFocusChangeAdapter.onFocusChange()");
                        // Picks image index 2 for a paid order and 3 otherwise, separately from
                        // the tile's own image chosen below.
                        String playImgUrl = materialBean.getImageUrlByIndex(UserConfig.isPaidOrder() ? 2 : 3);
                        if (host != null) {
                            host.updateBackground(playImgUrl, false);
                        }
                    }
                }
            });

            holder.clDynamicSub.setScale(1.04f);
            holder.clDynamicSub.setCursorClass(ChildSongCursorSkin.class);
            holder.clDynamicSub.updateShowText(materialBean.isShowName());
            holder.clDynamicSub.updateContent(materialBean.getObjectCode(), materialBean.getName());

            // The tile image uses index 0 for a paid order and 1 otherwise.
            String imgUrl = materialBean.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1);
            holder.clDynamicSub.updateImage(materialBean.getObjectCode(), imgUrl);

            holder.clDynamicSub.setOnClickListener(v -> {
                // position is the adapter position captured when this tile was bound.
                TrackLogger.logMetadataBrowse(screenIndex, browseCode, 0, materialBean.getObjectCode(), position, materialBean.getType());
                // Short-circuit order means openOrderPage runs only for non-free content, and
                // routeToPage is skipped only when it returns true. Example: free content goes
                // straight to routeToPage; paid content whose openOrderPage returns false also
                // falls through to routeToPage.
                if (!materialBean.isContent() || materialBean.isFree()
                        || !PageRouter.openOrderPage(context, materialBean.getObjectCode())) {
                    PageRouter.routeToPage(context, materialBean.getObjectCode(), materialBean.getType(), materialBean.getPath());
                }
            });
        }

        /**
         * bindModule calls this before addItems; the value is read later by the click handlers.
         */
        public void setBrowseCode(String browseCode) {
            this.browseCode = browseCode;
        }

        public void setScreenIndex(int screenIndex) {
            this.screenIndex = screenIndex;
        }
    }
}
