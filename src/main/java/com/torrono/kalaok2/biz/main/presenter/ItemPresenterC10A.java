/*
 * Renders the C10A row of the main page: a title and ten circular tiles with an image and text. If
 * the group is configurable, the tiles show the group's materials. Otherwise they show user
 * radios, which are loaded from the server once and cached in `userRadios`. Clicking a tile logs a
 * browse event and routes to a page. Paid content first tries the order page. In radio mode the
 * presenter also observes a `LiveEventBus` channel for radio publish status, and it removes that
 * observer when a view is recycled or the presenter is destroyed.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.CircleImageAndRoundTextDynamicView;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.net.respone.UserRadioBean;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 动态内容区C10A
 */

public class ItemPresenterC10A extends BaseItemPresenter {

    /**
     * Radio cache shared by every holder this presenter binds. It is filled only by a successful
     * load. While it stays empty, each radio-mode bind sends a new request, and an empty server
     * result keeps it empty.
     */
    private ArrayList<UserRadioBean> userRadios = new ArrayList<>();

    /**
     * One title and ten tiles. Tiles 1 to 10 map to list indices 0 to 9 in both binding modes.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.cl_dynamic_1)
        CircleImageAndRoundTextDynamicView clDynamic1;
        @BindView(R.id.cl_dynamic_2)
        CircleImageAndRoundTextDynamicView clDynamic2;
        @BindView(R.id.cl_dynamic_3)
        CircleImageAndRoundTextDynamicView clDynamic3;
        @BindView(R.id.cl_dynamic_4)
        CircleImageAndRoundTextDynamicView clDynamic4;
        @BindView(R.id.cl_dynamic_5)
        CircleImageAndRoundTextDynamicView clDynamic5;
        @BindView(R.id.cl_dynamic_6)
        CircleImageAndRoundTextDynamicView clDynamic6;
        @BindView(R.id.cl_dynamic_7)
        CircleImageAndRoundTextDynamicView clDynamic7;
        @BindView(R.id.cl_dynamic_8)
        CircleImageAndRoundTextDynamicView clDynamic8;
        @BindView(R.id.cl_dynamic_9)
        CircleImageAndRoundTextDynamicView clDynamic9;
        @BindView(R.id.cl_dynamic_10)
        CircleImageAndRoundTextDynamicView clDynamic10;

        public Holder(View itemView) {
            super(itemView);
            // Fills the `@BindView` fields. This must finish before `bindHolder` reads any tile.
            ButterKnife.bind(this, itemView);
        }
    }

    public ItemPresenterC10A(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean module) {
        // The cast holds only for holders made by this presenter's `createViewHolder`.
        bindHolder((Holder) holder, position, module);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        // The layout must contain `tvTitle` and `cl_dynamic_1` to `cl_dynamic_10`, or creating the
        // holder fails.
        return new Holder(inflateView(R.layout.item_main_dynamic_c10a, parent));
    }

    protected void bindHolder(Holder holder, int position, BaseModuleBean module) {
        // Assumes the module is a `GroupModuleBean` with non-null data. A null group throws on
        // `getName`, and null materials throw in the configurable branch when their size is read.
        GroupModuleBean groupModule = (GroupModuleBean) module;
        GroupBean group = groupModule.getData();
        ArrayList<MaterialBean> materials = group.getMaterials();

        bindTitle(group, holder.tvTitle, group.getName());

        if (group.isConfigurable()) {
            bindMaterials(holder, materials, module);

        } else {
            bindRadios(holder, module);
            // Registered on every radio-mode bind; `registerStatusObserver` removes the observer
            // first, so repeated binds leave at most one registration.
            registerStatusObserver();
        }
    }

    @Override
    public void onViewRecycled(MultiTypeAdapter.BinderViewHolder holder) {
        // Recycling runs the base recycle and then drops the status observer.
        attachHolder((Holder) holder);
    }

    public void attachHolder(Holder holder) {
        super.onViewRecycled(holder);
        unregisterStatusObserver();
    }

    @Override
    public void onDestroy() {
        unregisterStatusObserver();
    }

    /**
     * A single instance is used for both adding and removing, so removal matches what was
     * registered. `observeForever` is not tied to a lifecycle, so only the explicit remove calls
     * detach it.
     */
    private Observer<Boolean> radioStatusObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean status) {
            onRadioStatusChanged(status);
        }

        protected void onRadioStatusChanged(@Nullable Boolean status) {

        }
    };

    public void registerStatusObserver() {
        // Removing before adding keeps at most one registration of this observer on the channel.
        unregisterStatusObserver();
        LiveEventBus.get().with("UserInfo.radioPublishStatusChanged", Boolean.class).observeForever(radioStatusObserver);
    }

    public void unregisterStatusObserver() {
        // The channel key and type must match those in `registerStatusObserver` exactly, or the
        // remove finds nothing.
        LiveEventBus.get().with("UserInfo.radioPublishStatusChanged", Boolean.class).removeObserver(radioStatusObserver);
    }

    private void bindMaterials(Holder holder, ArrayList<MaterialBean> materials, BaseModuleBean module) {
        // Array order fixes the mapping from tile to material index. Any materials past the tenth
        // are not shown.
        CircleImageAndRoundTextDynamicView[] mItems = new CircleImageAndRoundTextDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6, holder.clDynamic7, holder.clDynamic8, holder.clDynamic9, holder.clDynamic10};

        // All ten tiles are bound every time, so tiles left over from an earlier, longer list get
        // reset.
        for (int i = 0; i < mItems.length; i++) {
            bindMaterialView(mItems[i], materials, i, module);
        }
    }

    private void bindMaterialView(CircleImageAndRoundTextDynamicView view, ArrayList<MaterialBean> materials, int index, BaseModuleBean module) {
        view.setOnFocusChangeListener(cursor);

        // Example: with 7 materials, indices 7 to 9 (tiles 8 to 10) show the placeholder and lose
        // their click listener.
        if (index >= materials.size()) {
            clearView(view);
        } else {
            MaterialBean material = materials.get(index);
            if (material == null) {
                clearView(view);
            } else {
                view.updateContent(material.getObjectCode(), material.getName());
                // Picks image 0 when `UserConfig.isPaidOrder()` is true and image 1 otherwise.
                view.updateImage(material.getObjectCode(), material.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1));

                // The listener captures this material and index at bind time. The next bind
                // replaces it or `clearView` removes it.
                view.setOnClickListener(v -> {
                    logItemClick(module, material, index);
                    // Items that are not content, or that are free, route directly. Paid content
                    // tries the order page and falls back to normal routing when `openOrderPage`
                    // returns false.
                    if (!material.isContent() || material.isFree()) {
                        PageRouter.routeToPage(context, material.getObjectCode(), material.getType(), material.getPath());
                    } else {
                        if (!PageRouter.openOrderPage(context, material.getObjectCode())) {
                            PageRouter.routeToPage(context, material.getObjectCode(), material.getType(), material.getPath());
                        }
                    }
                });
            }
        }
    }

    private void bindRadios(Holder holder, BaseModuleBean module) {
        // With an empty cache, the first `bindUserRadios` shows all ten placeholders until the
        // request returns.
        if (userRadios.isEmpty()) {
            bindUserRadios(holder, module);
            loadRadios(holder, module);
        } else {
            bindUserRadios(holder, module);
        }
    }

    private void loadRadios(Holder holder, BaseModuleBean module) {
        // The request id is kept in `requestIds`. Asking for `size` 10 matches the ten tiles.
        requestIds.add(ApiClient.newPostRequest("blkg/user/list-front-user-radio")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("size", 10).enqueue(new ApiCallback<ArrayList<UserRadioBean>>() {

                    @Override
                    protected void onApiSuccess(ArrayList<UserRadioBean> datas) {
                        onRadiosLoaded(datas);
                    }

                    // Replaces the whole cache with the result, then rebinds the holder captured
                    // when the request was made.
                    protected void onRadiosLoaded(ArrayList<UserRadioBean> datas) {
                        userRadios.clear();
                        userRadios.addAll(datas);
                        bindUserRadios(holder, module);
                    }

                    @Override
                    public boolean onCheckData(ApiResponse<ArrayList<UserRadioBean>> response) {
                        // Accepts only a non-null response with code 0 and non-null data. Anything
                        // else is passed to `onError`, and the method returns false.
                        if (response != null && response.getCode() == 0 && response.getData() != null) {
                            return true;
                        }

                        onError(response);
                        return false;
                    }
                }));
    }

    private void bindUserRadios(Holder holder, BaseModuleBean module) {
        // Same tile order as `bindMaterials`, so tile i shows `userRadios` index i.
        CircleImageAndRoundTextDynamicView[] mItems = new CircleImageAndRoundTextDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6, holder.clDynamic7, holder.clDynamic8, holder.clDynamic9, holder.clDynamic10};

        for (int i = 0; i < mItems.length; i++) {
            bindUserRadioView(mItems[i], i, module);
        }
    }

    private void bindUserRadioView(CircleImageAndRoundTextDynamicView view, int index, BaseModuleBean module) {
        view.setOnFocusChangeListener(cursor);

        // Indices past the cache size, or null entries, get the placeholder.
        if (index >= userRadios.size()) {
            clearView(view);
        } else {
            UserRadioBean userRadio = userRadios.get(index);
            if (userRadio == null) {
                clearView(view);
            } else {
                view.updateContent(userRadio.getUserId(), userRadio.getFmName());
                view.updateImage(userRadio.getUserId(), userRadio.getHeadUrl());

                view.setOnClickListener(v -> {
                    // The current user's own radio opens the `blkg_my_radio_column` column page.
                    // Any other radio opens that user's radio page, keyed by user id. Both
                    // branches log the browse with the tile index.
                    if (UserConfig.getUserId().equals(userRadio.getUserId())) {
                        TrackLogger.logMetadataBrowse(module.getScreenIndex(), module.getBrowseCode(), 0, "blkg_my_radio_column", index, "column");
                        PageRouter.routeToPage(context, "blkg_my_radio_column", "column", "");
                    } else {
                        TrackLogger.logMetadataBrowse(module.getScreenIndex(), module.getBrowseCode(), 0, userRadio.getUserId(), index, "user_radio");
                        PageRouter.routeToPage(context, userRadio.getUserId(), "userRadio", "");
                    }
                });
            }
        }
    }

    private void clearView(CircleImageAndRoundTextDynamicView view) {
        // Resets a tile to the placeholder image and empty text. Removing the listener stops a
        // recycled tile from routing to an item it no longer shows.
        view.updateImage(R.drawable.ic_main_dynamic_placeholder_circle);
        view.updateContent("", "");
        view.setOnClickListener(null);
    }
}
