/*
 * Binds one home-page group module into a layout with a title and three dynamic material slots.
 * createViewHolder inflates the C3A layout and wraps it in a Holder whose constructor wires the
 * four views through ButterKnife. bindItem takes the GroupBean out of the module, binds its name
 * as the title, and passes each slot the group's material list together with that slot's own
 * index.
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
 * 主页动态样式C3A
 *
 */
public class ItemPresenterC3A extends BaseItemPresenter<ItemPresenterC3A.Holder> {
    public ItemPresenterC3A(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c3a, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean data) {
        // The cast assumes GroupModuleBean data. Any other BaseModuleBean subtype throws
        // ClassCastException.
        GroupBean groupBean = ((GroupModuleBean) data).getData();
        ArrayList<MaterialBean> materialList = groupBean.getMaterials();

        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        // With three slots, the indices passed are 0, 1 and 2 in field order. The loop runs three
        // times whatever the material count, so a two-item list still reaches bindDynamicItem with
        // index 2, which is past the end of the list.
        CommonDynamicView[] layouts = new CommonDynamicView[] {holder.clDynamic1, holder.clDynamic2,
                holder.clDynamic3};
        for (int i = 0; i < layouts.length; i++) {
            CommonDynamicView clDynamic = layouts[i];
            bindDynamicItem(clDynamic, materialList, i, data);
        }
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.cl_dynamic_1) CommonDynamicView clDynamic1;
        @BindView(R.id.cl_dynamic_2) CommonDynamicView clDynamic2;
        @BindView(R.id.cl_dynamic_3) CommonDynamicView clDynamic3;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
