/*
 * Binds one home-page group module into a layout with a title and ten dynamic material slots.
 * createViewHolder inflates the C10C layout and wraps it in a Holder, whose constructor wires the
 * eleven views through ButterKnife. bindItem then takes the GroupBean out of the module, sets the
 * title, and passes each slot its index into the group's material list through the shared
 * bindDynamicItem helper.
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
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 主页动态样式C10C
 *
 */
public class ItemPresenterC10C extends BaseItemPresenter<ItemPresenterC10C.Holder> {
    public ItemPresenterC10C(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        // The inflated root becomes the holder's itemView, so every @BindView id below must exist
        // in this layout or binding throws.
        return new Holder(inflateView(R.layout.item_main_dynamic_c10c, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean data) {
        // The cast assumes this presenter is only given GroupModuleBean data. Any other
        // BaseModuleBean subtype throws ClassCastException here.
        GroupBean groupBean = ((GroupModuleBean) data).getData();
        ArrayList<MaterialBean> materialList = groupBean.getMaterials();

        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        // Array order decides which material each slot gets. Element i is passed index i, so
        // clDynamic1 gets index 0 and clDynamic10 gets index 9. The loop runs ten times whatever
        // the material count.
        CommonDynamicView[] layouts = new CommonDynamicView[] {holder.clDynamic1, holder.clDynamic2,
                holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6,
                holder.clDynamic7, holder.clDynamic8, holder.clDynamic9, holder.clDynamic10};
        for (int i = 0; i < layouts.length; i++) {
            CommonDynamicView clDynamic = layouts[i];
            bindDynamicItem(clDynamic, materialList, i, data);
        }
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder {
        /**
         * These fields stay package-private so that the binding class in this package can assign
         * them.
         */
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.cl_dynamic_1) CommonDynamicView clDynamic1;
        @BindView(R.id.cl_dynamic_2) CommonDynamicView clDynamic2;
        @BindView(R.id.cl_dynamic_3) CommonDynamicView clDynamic3;
        @BindView(R.id.cl_dynamic_4) CommonDynamicView clDynamic4;
        @BindView(R.id.cl_dynamic_5) CommonDynamicView clDynamic5;
        @BindView(R.id.cl_dynamic_6) CommonDynamicView clDynamic6;
        @BindView(R.id.cl_dynamic_7) CommonDynamicView clDynamic7;
        @BindView(R.id.cl_dynamic_8) CommonDynamicView clDynamic8;
        @BindView(R.id.cl_dynamic_9) CommonDynamicView clDynamic9;
        @BindView(R.id.cl_dynamic_10) CommonDynamicView clDynamic10;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
