/*
 * Binds one home-page group module into a layout with a title and one dynamic material slot.
 * createViewHolder inflates the C1A layout into a Holder wired by ButterKnife. bindItem reads the
 * GroupBean out of the module, binds its name as the title, and gives the lone slot the first
 * position of the material list.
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
 * 主页动态样式C1A
 *
 */
public class ItemPresenterC1A extends BaseItemPresenter<ItemPresenterC1A.Holder> {
    public ItemPresenterC1A(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c1a, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean data) {
        // Throws ClassCastException if it is handed a module that is not a GroupModuleBean.
        GroupBean groupBean = ((GroupModuleBean) data).getData();
        ArrayList<MaterialBean> materialList = groupBean.getMaterials();

        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        CommonDynamicView clDynamic = holder.clDynamic;
        // The slot is always bound with index 0, whatever the length of the list.
        bindDynamicItem(clDynamic, materialList, 0, data);
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.cl_dynamic) CommonDynamicView clDynamic;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
