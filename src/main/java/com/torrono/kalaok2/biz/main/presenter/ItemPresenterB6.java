/*
 * Presents the home-page B6 module: a title, four CommonDynamicView tiles and two BillboardView
 * panels, all fed from one group's material list. The adapter enters through createViewHolder and
 * bindItem, which forward to createHolder and bindHolder. Materials are consumed in one sequence,
 * tiles first and panels after, so the indices of the two loops must stay contiguous. Position
 * skins are attached once when the Holder is built, not on each bind.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.bean.PosidSkinBean;
import com.torrono.kalaok2.biz.main.widget.BillboardView;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 主页模块B6
 */
public class ItemPresenterB6 extends BillboardPresenter {

    public ItemPresenterB6(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_b6, parent));
    }

    /**
     * Expects a GroupModuleBean; other bean types fail at the cast.
     */
    protected void bindHolder(Holder holder, int position, BaseModuleBean bean) {
        GroupModuleBean groupBean = (GroupModuleBean) bean;
        GroupBean data = groupBean.getData();
        ArrayList<MaterialBean> list = data.getMaterials();
        bindTitle(data, holder.tvTitle, data.getName());
        CommonDynamicView[] dynamicItems = {holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4};
        // Tiles take materials 0 to 3 in array order.
        for (int i = 0; i < dynamicItems.length; i++) {
            bindDynamicItem(dynamicItems[i], list, i, bean);
        }
        BillboardView[] billboardViews = {holder.flBillboard1, holder.flBillboard2};
        // With four tiles, flBillboard1 reads material 4 and flBillboard2 reads material 5. Adding
        // a tile would shift both panels along by one.
        for (int i = 0; i < billboardViews.length; i++) {
            //排行榜素材排在动态素材之后
            bindBillboard(billboardViews[i], list, dynamicItems.length + i, bean);
        }
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean bean) {
        bindHolder((Holder) holder, position, bean);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * Holds the title, tile and panel views. ButterKnife fills them in the constructor before the
     * skin setup below uses the tiles.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.cl_dynamic_1)
        CommonDynamicView clDynamic1;
        @BindView(R.id.cl_dynamic_2)
        CommonDynamicView clDynamic2;
        @BindView(R.id.cl_dynamic_3)
        CommonDynamicView clDynamic3;
        @BindView(R.id.cl_dynamic_4)
        CommonDynamicView clDynamic4;

        @BindView(R.id.fl_billboard_1)
        BillboardView flBillboard1;
        @BindView(R.id.fl_billboard_2)
        BillboardView flBillboard2;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //为每个动态控件添加各排行榜位置对应的皮肤
            CommonDynamicView[] dynamicItems = {clDynamic1, clDynamic2, clDynamic3, clDynamic4};
            // One array of five posid skins, each pairing a billboard id with its drawable.
            PosidSkinBean[] skinBeans = {
                    new PosidSkinBean("blkg_huayu_billboard", R.drawable.ic_main_skin_posid_billboard_chinese),
                    new PosidSkinBean("blkg_english_billboard", R.drawable.ic_main_skin_posid_billboard_europe),
                    new PosidSkinBean("blkg_movie_billboard", R.drawable.ic_main_skin_posid_billboard_video),
                    new PosidSkinBean("blkg_zongyi_billboard", R.drawable.ic_main_skin_posid_billboard_variety),
                    new PosidSkinBean("blkg_yueyu_billboard", R.drawable.ic_main_skin_posid_billboard_cantonese),
            };
            // The same array instance is handed to all four tiles, so each tile receives all five
            // skins rather than one skin per tile.
            for (CommonDynamicView dynamicView : dynamicItems) {
                dynamicView.addPosidSkinBeans(skinBeans);
            }
        }

    }

}
