/*
 * Home-page item showing a group title over eight dynamic tiles, with no hot song list.
 * createViewHolder inflates the A10 layout, and the holder binds its views. It gives the first two
 * tiles the large cursor skin and the first tile a skin for one posid as well. bindItem sets the
 * title from the group name and binds tile i to material i for i from 0 to 7.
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
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.widget.cursorskin.LargeCommonCursorSkin;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * Extends BaseItemPresenter directly, so none of the song list or play handling applies here.
 */
public class ItemPresenterA10 extends BaseItemPresenter<ItemPresenterA10.Holder> {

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

        @BindView(R.id.cl_dynamic_5)
        CommonDynamicView clDynamic5;

        @BindView(R.id.cl_dynamic_6)
        CommonDynamicView clDynamic6;

        @BindView(R.id.cl_dynamic_7)
        CommonDynamicView clDynamic7;

        @BindView(R.id.cl_dynamic_8)
        CommonDynamicView clDynamic8;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the first two tiles get the large cursor; the other six keep the view's
            // default.
            clDynamic1.setCursorClass(LargeCommonCursorSkin.class);
            clDynamic2.setCursorClass(LargeCommonCursorSkin.class);

            // Attaches a drawable for the blkg_search_pinyin_column posid to the first tile only.
            clDynamic1.addPosidSkinBeans(new PosidSkinBean("blkg_search_pinyin_column", R.drawable.ic_main_skin_posid_to_song));

        }
    }

    public ItemPresenterA10(Context context) {
        super(context);

    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup viewGroup) {
        View itemView = inflateView(R.layout.item_main_dynamic_a10, viewGroup);
        return new Holder(itemView);
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean item) {
        GroupModuleBean dynamicItemBean = (GroupModuleBean) item;
        GroupBean groupBean = dynamicItemBean.getData();
        ArrayList<MaterialBean> materials = groupBean.getMaterials();

        // The group bean is passed along with its name to bindTitle.
        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        CommonDynamicView[] views = new CommonDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6, holder.clDynamic7, holder.clDynamic8};

        // Tiles map one to one onto materials in order, unlike A1, which skips slot 2.
        for (int i = 0; i < views.length; i++) {
            CommonDynamicView view = views[i];
            bindDynamicItem(view, materials, i, item);
        }
    }

}
