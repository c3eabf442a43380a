/*
 * Renders a home-screen row of a title over four CommonDynamicView slots, each filled from one
 * group's material list. The presenter inflates its layout into a Holder bound by ButterKnife.
 * bindItem casts that holder for bindHolder, which writes the title and then binds the slots in
 * array order.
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

public class ItemPresenterC4C extends BaseItemPresenter {

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder binderViewHolder, int position, BaseModuleBean model) {
        // Works only with holders made by createViewHolder; any other type throws
        // ClassCastException.
        bindHolder((Holder) binderViewHolder, position, model);
    }

    public ItemPresenterC4C(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c4c, parent));
    }

    protected void bindHolder(Holder holder, int position, BaseModuleBean dataBean) {
        // A non-GroupModuleBean model makes this cast throw.
        GroupBean dynamicData = ((GroupModuleBean) dataBean).getData();
        ArrayList<MaterialBean> subDataList = dynamicData.getMaterials();

        bindTitle(dynamicData, holder.tvTitle, dynamicData.getName());
        // The slot's position in this array is the index it receives, from 0 for clDynamic1 to 3
        // for clDynamic4. There are always four calls, even when the material list is shorter.
        CommonDynamicView[] cls = new CommonDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4};
        for (int i = 0; i < cls.length; i++) {
            bindDynamicItem(cls[i], subDataList, i, dataBean);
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

        /**
         * ButterKnife.bind must finish before any field is touched, since it assigns all five
         * views.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
