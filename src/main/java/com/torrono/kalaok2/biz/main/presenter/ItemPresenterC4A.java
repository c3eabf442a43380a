/*
 * Renders a home-screen row made of a title and a horizontally scrolling list of materials. The
 * Holder constructor wraps a MaterialAdapter in a SingleBinderProvider and a MultiTypeAdapter on
 * the inner list, and installs a layout manager with custom focus scrolling. Each bind passes the
 * group's materials, browse code and screen index to that adapter. The adapter binds an
 * InnerHolder per material and wires its click to tracking and page routing. A scroll listener
 * records the list's scroll state, so the right-edge shake runs only while the list is at rest.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.biz.main.widget.InnerHorizontalRecyclerView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.util.ShakeAnimator;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.CursorConfig;
import com.torrono.tv.lib.component.cursor.ShakeDirection;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.recyclerview.adapter.SingleBinderProvider;
import com.torrono.tv.lib.recyclerview.focus.DefaultFocusInterceptor;
import com.torrono.tv.lib.recyclerview.manager.TvLinearLayoutManager;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.androidframework.base.CursorRecyclerAdapter;

import java.util.ArrayList;

public class ItemPresenterC4A extends BaseItemPresenter {

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder binderViewHolder, int position, BaseModuleBean model) {
        // The cast assumes the holder came from createViewHolder; any other holder type throws
        // ClassCastException.
        bindHolder((Holder) binderViewHolder, position, model);
    }

    public ItemPresenterC4A(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c4a, parent));
    }

    protected void bindHolder(Holder holder, int position, BaseModuleBean dataBean) {

        // Passes the presenter's cursor to the inner list again on each bind, because the holder
        // may be reused for another row.
        holder.rvSub.setOnCursorFocusChangeAdapter(cursor);


        // The model must be a GroupModuleBean; other module types fail this cast.
        GroupBean dynamicData = ((GroupModuleBean) dataBean).getData();
        ArrayList<MaterialBean> subDataList = dynamicData.getMaterials();
        bindTitle(dynamicData, holder.tvTitle, dynamicData.getName());
        // Browse code and screen index live on the holder's own MaterialAdapter and are read only
        // when a cell is clicked. Each bind therefore replaces whatever the holder's previous row
        // left there.
        holder.materialAdapter.setBrowseCode(dataBean.getBrowseCode());
        holder.materialAdapter.setScreenIndex(dataBean.getScreenIndex());
        holder.wrapAdapter.addItems(subDataList, true);

        //添加抖动
        holder.rvSub.setOnEdgeHandleListener(new DefaultFocusInterceptor() {
            @Override
            public boolean onFocusRight(TvRecyclerView parent, View view, boolean isEdgeCallback) {
                // Shakes only while the list is idle, so a right press during a scroll does not
                // animate a moving cell.
                if ((holder.scrollState == RecyclerView.SCROLL_STATE_IDLE)) {
                    // Views implementing CursorConfig are shaken through the cursor by px15; any
                    // other view is shaken directly by ShakeAnimator by px10.
                    if (view instanceof CursorConfig) {
                        cursor.shake(view, ResourceUtils.getDimensionPixelSize2(R.dimen.px15), ShakeDirection.RIGHT);
                    } else {
                        ShakeAnimator.shake(view, ResourceUtils.getDimensionPixelSize2(R.dimen.px10), ShakeDirection.RIGHT);
                    }
                }
                // Returns true whether or not a shake ran.
                return true;
            }
        });
    }

    static class InnerHolder extends MultiTypeAdapter.BinderViewHolder {
        @BindView(R.id.cl_dynamic_sub)
        CommonDynamicView clDynamicSub;

        InnerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    static class Holder extends MultiTypeAdapter.BinderViewHolder implements ViewProvider {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.rv_sub)
        InnerHorizontalRecyclerView rvSub;

        /**
         * Adapter set on rvSub; bindHolder pushes each row's material list into it.
         */
        final MultiTypeAdapter wrapAdapter;

        /**
         * Wrapped inside wrapAdapter; it carries the row's browse code and screen index used by
         * click tracking.
         */
        private final MaterialAdapter materialAdapter;

        /**
         * Last scroll state reported by rvSub's scroll listener and read by the edge interceptor;
         * starts as idle.
         */
        int scrollState = RecyclerView.SCROLL_STATE_IDLE;


        public Holder(View itemView) {
            super(itemView);
            // Must run first, because rvSub stays null until ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            materialAdapter = new MaterialAdapter(itemView.getContext());
            SingleBinderProvider provider = new SingleBinderProvider(materialAdapter);
            wrapAdapter = new MultiTypeAdapter(provider);
            rvSub.setAdapter(wrapAdapter);

            TvLinearLayoutManager layoutManager = new TvLinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    // Requests px720 of extra layout space beyond the visible area.
                    return ResourceUtils.getDimensionPixelSize2(R.dimen.px720);
                }

                @Override
                public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                    // During a smooth scroll, or with no child, neither the position update nor a
                    // new scroll happens.
                    if (!smoothScrolling && child != null) {
                        int layoutPosition = getPosition(child);

                        onFocusPositionChanged(layoutPosition);
                        // Scrolls only when the list already holds focus and the newly focused
                        // view differs from the one findFocus returns. For example, focus moving
                        // from the cell at position 2 to position 3 scrolls to 3, while focus
                        // entering from outside only reports the position.
                        if (parent.hasFocus()) {
                            View currentChild = parent.findFocus();
                            if (currentChild != focused) {
                                smoothScrollTo(layoutPosition);
                            }
                        }
                    }

                    // Returning true while a smooth scroll runs or a layout is being computed
                    // tells RecyclerView the request is handled. RecyclerView then skips its own
                    // scroll that would bring the child on screen.
                    return isSmoothScrolling() || parent.isComputingLayout();
                }
            };
            layoutManager.setAlignMode("focused_item_center");
            rvSub.setLayoutManager(layoutManager);
            rvSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                }

            });

        }

        @Override
        public View getView() {
            return null;
        }
    }


    /**
     * Adapter for the inner cells; it holds the browse code and screen index of the row it
     * currently serves.
     */
    static class MaterialAdapter extends CursorRecyclerAdapter {

        private int screenIndex;
        private String browseCode;

        @NonNull
        @Override
        public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
            return createHolder(parent);
        }

        @Override
        public void bindViewHolder(@NonNull MultiTypeAdapter.BinderViewHolder holder, int position, Object object) {
            bindItem((InnerHolder) holder, position, object);
        }

        MaterialAdapter(Context context) {
            super(context);
        }

        @NonNull
        public InnerHolder createHolder(@NonNull ViewGroup parent) {
            return new InnerHolder(inflateView(R.layout.item_main_dynamic_c4a_sub, parent));
        }

        public void bindItem(@NonNull InnerHolder holder, int position, Object data) {

            MaterialBean dynamicData = (MaterialBean) data;

            holder.clDynamicSub.setOnFocusChangeListener(cursor);

            holder.clDynamicSub.updateShowText(dynamicData.isShowName());
            holder.clDynamicSub.updateContent(dynamicData.getObjectCode(), dynamicData.getName());
            // Requests image index 0 when UserConfig.isPaidOrder() is true and 1 otherwise; for
            // example, an unpaid user gets getImageUrlByIndex(1).
            holder.clDynamicSub.updateImage(dynamicData.getObjectCode(), dynamicData.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1));

            holder.clDynamicSub.setOnClickListener(v -> {
                // Tracking is logged before any navigation, using the cell position captured when
                // this cell was bound.
                TrackLogger.logMetadataBrowse(screenIndex, browseCode, 0, dynamicData.getObjectCode(), position, dynamicData.getType());
                // Falls through to routeToPage when the material is not content, is free, or
                // openOrderPage returns false. Because of short-circuiting, openOrderPage is tried
                // only for non-free content. For example, non-free content whose order page opens
                // skips routeToPage.
                if (!dynamicData.isContent() || dynamicData.isFree() || !PageRouter.openOrderPage(context, dynamicData.getObjectCode())) {
                    PageRouter.routeToPage(context, dynamicData.getObjectCode(), dynamicData.getType(), dynamicData.getPath());
                }
            });
        }

        /**
         * Set by bindHolder on every row bind and read only when a cell is clicked.
         */
        public void setBrowseCode(String browseCode) {
            this.browseCode = browseCode;
        }

        public void setScreenIndex(int screenIndex) {
            this.screenIndex = screenIndex;
        }

    }
}
