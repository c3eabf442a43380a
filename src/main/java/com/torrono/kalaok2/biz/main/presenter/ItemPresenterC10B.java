/*
 * Renders the C10B row of the main page: a title and ten `CommonDynamicView` tiles filled from the
 * group's materials. Each tile is handed, with its index, to `bindDynamicItem`. Unlike C10A, this
 * presenter keeps no cached data, makes no network request and registers no observers.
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
 * 动态内容区C10B
 */

public class ItemPresenterC10B extends BaseItemPresenter {

    /**
     * Ten tiles in fixed order. Tile n is bound with list index n - 1.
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
        @BindView(R.id.cl_dynamic_9)
        CommonDynamicView clDynamic9;
        @BindView(R.id.cl_dynamic_10)
        CommonDynamicView clDynamic10;

        public Holder(View itemView) {
            super(itemView);
            // Binds the annotated fields before the presenter uses this holder.
            ButterKnife.bind(this, itemView);
        }
    }

    public ItemPresenterC10B(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean module) {
        // The cast holds only for holders created by this presenter.
        bindHolder((Holder) holder, position, module);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        // The layout must provide `tvTitle` and `cl_dynamic_1` to `cl_dynamic_10`.
        return new Holder(inflateView(R.layout.item_main_dynamic_c10b, parent));
    }

    protected void bindHolder(Holder holder, int position, BaseModuleBean module) {
        // Assumes a `GroupModuleBean` whose data is non-null; a null group throws when its name is
        // read.
        GroupModuleBean groupModule = (GroupModuleBean) module;
        GroupBean group = groupModule.getData();
        ArrayList<MaterialBean> materials = group.getMaterials();

        bindTitle(group, holder.tvTitle, group.getName());

        // Array order fixes the mapping from tile to material index. Materials past index 9 are
        // not shown.
        CommonDynamicView[] mItems = new CommonDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6, holder.clDynamic7, holder.clDynamic8, holder.clDynamic9, holder.clDynamic10};
        // All ten indices are passed, whatever the size of `materials`. For example, with 4
        // materials, `bindDynamicItem` still receives indices 4 to 9.
        for (int i = 0; i < mItems.length; i++) {
            bindDynamicItem(mItems[i], materials, i, module);
        }
    }

}
