/*
 * Shows one group module as a title plus nine fixed content slots from the item_main_dynamic_a2
 * layout. createViewHolder inflates that layout into a Holder, whose constructor binds the views.
 * bindItem then casts the holder back and passes it to bindGroup. bindGroup reads the GroupBean
 * from the module, sets the title and gives each slot its index into the group's material list.
 * Inflating, titling and slot filling are all done by BaseItemPresenter methods; this class only
 * decides the layout and how many slots there are.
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

public class ItemPresenterA2 extends BaseItemPresenter {

    public ItemPresenterA2(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // Delegates so that callers who need the concrete Holder type can call createItemHolder
        // directly.
        return createItemHolder(parent);
    }

    @NonNull
    public Holder createItemHolder(@NonNull ViewGroup parent) {
        // The Holder constructor binds all ten views at this point. A layout without one of the
        // ids fails here, not later during binding.
        return new Holder(inflateView(R.layout.item_main_dynamic_a2, parent));
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean item) {
        // The cast assumes the holder was created by this presenter's createViewHolder. A holder
        // of any other type throws ClassCastException.
        bindGroup((Holder) holder, position, item);
    }

    protected void bindGroup(Holder holder, int position, BaseModuleBean item) {
        // item must be a GroupModuleBean whose data is not null. Another type throws
        // ClassCastException, and a null GroupBean throws NullPointerException on the next line.
        GroupBean groupBean = ((GroupModuleBean) item).getData();
        ArrayList<MaterialBean> dynamicList = groupBean.getMaterials();
        bindTitle(groupBean, holder.tvTitle, groupBean.getName());
        // The array order sets which list index each slot gets: clDynamic1 gets index 0 and
        // clDynamic9 gets index 8.
        CommonDynamicView[] dynamicViews = new CommonDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6,
                holder.clDynamic7, holder.clDynamic8, holder.clDynamic9};
        // All nine slots are visited whatever the size of dynamicList. With five materials,
        // indices 5 to 8 are still passed, so a short or null list is handled entirely by
        // bindDynamicItem.
        for (int i = 0; i < dynamicViews.length; i++) {
            CommonDynamicView dynamicView = dynamicViews[i];
            bindDynamicItem(dynamicView, dynamicList, i, item);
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
        @BindView(R.id.cl_dynamic_8)
        CommonDynamicView clDynamic8;
        @BindView(R.id.cl_dynamic_9)
        CommonDynamicView clDynamic9;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
