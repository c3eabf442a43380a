/*
 * Presents a grouped module as a title plus a fixed row of five CommonDynamicView cells.
 * createViewHolder inflates the item layout and wraps it in Holder, whose fields are filled by
 * ItemPresenterC5B$Holder_ViewBinding. bindItem then casts the holder and the module and hands
 * them to bindHolder, which fills the title and each cell from the group's materials by position.
 * Inflating, title binding and cell binding are done by helpers that this class calls but does not
 * declare.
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
 * 动态布局item Presenter，C5B
 */
public class ItemPresenterC5B extends BaseItemPresenter
{
    public ItemPresenterC5B(Context context)
    {
        super(context);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder viewHolder, int position, BaseModuleBean baseModuleBean)
    {
        // The cast holds because createViewHolder here only ever returns a Holder; a holder made
        // by another presenter would fail with ClassCastException.
        bindHolder((Holder) viewHolder, position, baseModuleBean);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent)
    {
        return createHolder(parent);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent)
    {
        return new Holder(inflateView(R.layout.item_main_dynamic_c5b, parent));
    }

    protected void bindHolder(final Holder holder, int position, BaseModuleBean baseModuleBean)
    {
        // Assumes the module is a GroupModuleBean; any other bean type fails here with
        // ClassCastException.
        GroupBean data = ((GroupModuleBean) baseModuleBean).getData();
        ArrayList<MaterialBean> materials = data.getMaterials();
        bindTitle(data, holder.tvTitle, data.getName());
        CommonDynamicView[] gridItemViews = new CommonDynamicView[] {
                holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5,};
        // Cell i takes material index i, so clDynamic1 to clDynamic5 map to materials 0 to 4. How
        // a list with fewer than five entries is handled is left to bindDynamicItem.
        for (int i = 0; i < gridItemViews.length; i++)
        {
            bindDynamicItem(gridItemViews[i], materials, i, baseModuleBean);
        }
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder
    {
        // region BindView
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
        // endregion

        public Holder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
