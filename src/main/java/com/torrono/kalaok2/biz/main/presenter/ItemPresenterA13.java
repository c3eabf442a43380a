/*
 * Presents a group module as a titled block of seven CommonDynamicView slots. createViewHolder
 * inflates the layout, and the Holder binds the views through ButterKnife. bindItem casts the
 * module to GroupModuleBean, sets the title from the group name and passes each slot the full
 * materials list with that slot's index. A module of any other type makes the cast throw
 * ClassCastException.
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

public class ItemPresenterA13 extends BaseItemPresenter<ItemPresenterA13.Holder> {
    public ItemPresenterA13(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_a13, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean moduleBean) {
        GroupBean groupBean = ((GroupModuleBean) moduleBean).getData();
        ArrayList<MaterialBean> materials = groupBean.getMaterials();

        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        // Array order decides the index: clDynamic1 is bound with index 0 and clDynamic7 with
        // index 6, and no slot here gets an index above 6.
        CommonDynamicView clDynamic[] = {
                holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5,
                holder.clDynamic6, holder.clDynamic7
        };

        for (int i = 0; i < clDynamic.length; i++) {
            bindDynamicItem(clDynamic[i], materials, i, moduleBean);
        }
    }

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

        /**
         * Unlike the Holder in ItemPresenterA11, this one adds no skin mappings to any slot.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
