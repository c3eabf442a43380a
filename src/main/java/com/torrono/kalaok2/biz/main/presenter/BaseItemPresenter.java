/*
 * Provides the shared binding logic for module rows in a recycler list. Each bind first tags the
 * item view with the module's screen index and browse code for browse logging, then hands off to
 * the subclass's bindItem. Helper methods fill a dynamic tile or a plain image from the module's
 * material list. They fall back to a placeholder when the slot has no material, and they wire
 * clicks that log the click and then open either an order page or the material's target page.
 * Request ids that subclasses collect in requestIds are cancelled whenever a view is recycled.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.androidframework.base.CursorRecyclerAdapter;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.libnetwork.ApiClient;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseItemPresenter<VH extends MultiTypeAdapter.BinderViewHolder> extends CursorRecyclerAdapter<VH> {
    /**
     * Holds the ids returned by enqueued requests. Subclasses add to it, and releaseRequests
     * cancels each one. The capacity of 4 is only a sizing hint.
     */
    protected HashSet<Long> requestIds = new HashSet<>(4);

    public BaseItemPresenter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(@NonNull VH holder, int position, Object item) {
        // Log tags are set only when the item is a BaseModuleBean, and the subclass bind follows
        // in either case.
        if (item instanceof BaseModuleBean) {
            bindLogTags(holder, ((BaseModuleBean) item));
        }

        bindItem(holder, position, (BaseModuleBean) item);
    }

    protected abstract void bindItem(VH holder, int position, BaseModuleBean item);

    protected void bindLogTags(VH holder, BaseModuleBean item) {
        holder.itemView.setTag(R.id.tag_browse_log_screen_index, item.getScreenIndex());
        holder.itemView.setTag(R.id.tag_browse_log_object_code, item.getBrowseCode());
    }

    /**
     * A null group hides the title. Otherwise the group's show-name flag decides visibility, and
     * the text and skin background are set even when that flag hides the view.
     */
    protected void bindTitle(GroupBean groupInfoBean, TextView tvModuleTitle, String moduleTitle) {
        if (groupInfoBean == null) {
            tvModuleTitle.setVisibility(View.GONE);
        } else {
            tvModuleTitle.setVisibility(groupInfoBean.isShowName() ? View.VISIBLE : View.GONE);
            tvModuleTitle.setText(moduleTitle);
            tvModuleTitle.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_dynamic_item_title_bar));
        }
    }

    protected void bindDynamicItem(CommonDynamicView dynamic, ArrayList<MaterialBean> materialBeans, int index, BaseModuleBean item) {
        // The focus listener is attached before the index check, so placeholder tiles get it too.
        dynamic.setOnFocusChangeListener(cursor);
        // A slot past the end of the list shows the placeholder, and so does a null entry. For
        // example, index 2 with two materials shows the placeholder.
        if (index >= materialBeans.size()) {
            showPlaceholder(dynamic);
        } else {
            MaterialBean material = materialBeans.get(index);

            if (material == null) {
                showPlaceholder(dynamic);
            } else {
                dynamic.updateShowText(material.isShowName());
                dynamic.updateContent(material.getObjectCode(), material.getName());
                // Image variant 0 is used when the user has a paid order, and variant 1 otherwise.
                dynamic.updateImage(material.getObjectCode(), material.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1));
                dynamic.setOnClickListener(view -> {
                    logItemClick(item, material, index);

                    // openOrderPage is called only for paid content, meaning isContent is true and
                    // the material is not free. The target page opens unless that call returned
                    // true, so free or non-content materials always route, and so does paid
                    // content when openOrderPage returns false.
                    if (!(material.isContent() && !material.isFree() && PageRouter.openOrderPage(context, material.getObjectCode()))) {
                        PageRouter.routeToPage(context, material.getObjectCode(), material.getType(), material.getPath());
                    }
                });
            }
        }
    }


    protected void logItemClick(BaseModuleBean item, MaterialBean material, int index) {
        TrackLogger.logMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, material.getObjectCode(), index, material.getType());
    }

    protected void showPlaceholder(CommonDynamicView dynamic) {
        dynamic.updateImage(R.drawable.ic_main_dynamic_placeholder_rectangle);
        dynamic.updateShowText(false);
        dynamic.updateContent("", "");
        // Clearing the click listener keeps a reused view from opening the material that was bound
        // to it before.
        dynamic.setOnClickListener(null);
    }

    protected void bindImageItem(ImageView imageItem, ArrayList<MaterialBean> materialBeans, int index, BaseModuleBean item, @DrawableRes int placeholder) {
        if (index >= materialBeans.size()) {
            showImagePlaceholder(imageItem, placeholder);
        } else {
            MaterialBean material = materialBeans.get(index);

            if (material == null) {
                showImagePlaceholder(imageItem, placeholder);
            } else {
                // Uses the same paid-order image variant rule as dynamic tiles, with the given
                // drawable as the loading placeholder.
                ImageLoader.getInstance().loadBackground(material.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1), (View) imageItem, placeholder);
                imageItem.setOnClickListener(view -> {
                    logItemClick(item, material, index);

                    if (!(material.isContent() && !material.isFree() && PageRouter.openOrderPage(context, material.getObjectCode()))) {
                        PageRouter.routeToPage(context, material.getObjectCode(), material.getType(), material.getPath());
                    }
                });
            }
        }
    }

    protected void showImagePlaceholder(ImageView imageItem, @DrawableRes int placeholder) {
        imageItem.setBackgroundResource(placeholder);
        // Removing the listener stops a placeholder image from reacting to clicks left over from
        // an earlier bind.
        imageItem.setOnClickListener(null);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);

        // Cancels every id held in requestIds, whichever holder started the request.
        releaseRequests();
    }

    protected void releaseRequests() {
        for (Long requestId : requestIds) {
            ApiClient.cancelRequest(requestId);
        }
    }
}
