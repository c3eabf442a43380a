/*
 * Renders a group module as a title plus eight CommonDynamicView slots, using layout
 * item_main_dynamic_c8a. The adapter calls createViewHolder, which inflates that layout into a
 * Holder that binds its own views. It later calls bindItem, which casts the holder and passes it
 * to bindHolder. bindHolder sets the title from the GroupBean's name and gives each slot the
 * shared material list together with a fixed index.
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
 * 动态内容8配置A组
 */

public class ItemPresenterC8A extends BaseItemPresenter {
    public ItemPresenterC8A(Context context) {
        super(context);
    }

    /**
     * Returns the concrete Holder type so its eight slot fields are reachable without a cast.
     */
    @NonNull
    public ItemPresenterC8A.Holder createHolder(@NonNull ViewGroup parent) {
        return new ItemPresenterC8A.Holder(inflateView(R.layout.item_main_dynamic_c8a, parent));
    }

    /**
     * The bean must be a GroupModuleBean, or the cast throws. Slot n reads index n-1, so
     * clDynamic8 reads index 7, and the layout expects up to eight materials. What happens for a
     * shorter list is up to bindDynamicItem.
     */
    protected void bindHolder(ItemPresenterC8A.Holder holder, int position, BaseModuleBean bean) {
        GroupBean data = ((GroupModuleBean) bean).getData();
        ArrayList<MaterialBean> materials = data.getMaterials();
        bindTitle(data, holder.tvTitle,  data.getName());
        bindDynamicItem(holder.clDynamic1, materials, 0, bean);
        bindDynamicItem(holder.clDynamic2, materials, 1, bean);
        bindDynamicItem(holder.clDynamic3, materials, 2, bean);
        bindDynamicItem(holder.clDynamic4, materials, 3, bean);
        bindDynamicItem(holder.clDynamic5, materials, 4, bean);
        bindDynamicItem(holder.clDynamic6, materials, 5, bean);
        bindDynamicItem(holder.clDynamic7, materials, 6, bean);
        bindDynamicItem(holder.clDynamic8, materials, 7, bean);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean bean) {
        // The cast succeeds only for holders built by this presenter's createViewHolder.
        bindHolder((ItemPresenterC8A.Holder) holder, position, bean);
    }

    @Override
    @NonNull
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * The fields stay package-private so the binding class can assign the title and the eight
     * slots.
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
            // Finds the matching _ViewBinding class by name and fills the fields; the Unbinder it
            // returns is not kept.
            ButterKnife.bind(this, itemView);
        }

    }
}
