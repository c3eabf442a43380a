/*
 * Binds one home-page group module into a two-slot layout with a title. createViewHolder inflates
 * the C2A layout and wraps it in a Holder wired by ButterKnife. bindItem unpacks the GroupBean,
 * binds its name as the title, and walks the two slots, passing each one its index into the
 * group's material list through bindDynamicItem.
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
 * 主页动态样式C2A
 *
 */
public class ItemPresenterC2A extends BaseItemPresenter<ItemPresenterC2A.Holder> {
    public ItemPresenterC2A(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c2a, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean data) {
        // Assumes GroupModuleBean data. Any other module type throws ClassCastException.
        GroupBean groupBean = ((GroupModuleBean) data).getData();
        ArrayList<MaterialBean> materialList = groupBean.getMaterials();

        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        // Array position decides the material index: clDynamic1 gets 0 and clDynamic2 gets 1.
        // Reordering the array swaps what the two slots show.
        CommonDynamicView[] layouts = new CommonDynamicView[] {holder.clDynamic1, holder.clDynamic2};
        for (int i = 0; i < layouts.length; i++) {
            CommonDynamicView clDynamic = layouts[i];
            bindDynamicItem(clDynamic, materialList, i, data);
        }

    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.cl_dynamic_1) CommonDynamicView clDynamic1;
        @BindView(R.id.cl_dynamic_2) CommonDynamicView clDynamic2;

        /**
         * ButterKnife.bind finds the matching binding class and fills the fields, so they can be
         * used once the constructor returns.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
