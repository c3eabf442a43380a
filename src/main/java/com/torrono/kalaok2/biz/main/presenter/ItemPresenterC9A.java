/*
 * Presents a group module as a title and nine dynamic slots inflated from item_main_dynamic_c9a.
 * The first three slots are CommonDynamicView and the last six are SingerDynamicView. The adapter
 * obtains a Holder through createViewHolder, and ButterKnife fills it through
 * ItemPresenterC9A$Holder_ViewBinding. bindItem then forwards to bindHolder, which sets the title
 * from the GroupBean and binds each slot in turn from the same material list.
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
import com.torrono.kalaok2.biz.main.widget.SingerDynamicView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

public class ItemPresenterC9A extends BaseItemPresenter {

    public ItemPresenterC9A(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c9a, parent));
    }

    /**
     * Casts to GroupModuleBean, so any other module type throws ClassCastException. The position
     * argument is not used.
     */
    protected void bindHolder(Holder holder, int position, BaseModuleBean dynamicItemBean) {
        GroupBean groupBean = ((GroupModuleBean) dynamicItemBean).getData();
        ArrayList<MaterialBean> materialBeanList = groupBean.getMaterials();
        String title = groupBean.getName();

        bindTitle(groupBean, holder.tvTitle, title);

        // The SingerDynamicView fields can sit in this CommonDynamicView array only because that
        // type extends CommonDynamicView. Each slot is therefore bound through the same
        // bindDynamicItem call.
        CommonDynamicView[] clDynamicArray = {holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4,
                holder.clDynamic5, holder.clDynamic6, holder.clDynamic7, holder.clDynamic8, holder.clDynamic9};
        // Nine iterations: clDynamic1 to clDynamic3 get i = 0 to 2, and clDynamic4 to clDynamic9
        // get i = 3 to 8. Any reordering of the array changes those pairings.
        for (int i = 0; i < clDynamicArray.length; i++) {
            CommonDynamicView cdv = clDynamicArray[i];
            bindDynamicItem(cdv, materialBeanList, i, dynamicItemBean);
        }
    }
    
    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean item) {
        // The cast depends on the adapter passing only holders produced by this presenter's
        // createViewHolder.
        bindHolder((Holder) holder, position, item);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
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
        SingerDynamicView clDynamic4;
        @BindView(R.id.cl_dynamic_5)
        SingerDynamicView clDynamic5;
        @BindView(R.id.cl_dynamic_6)
        SingerDynamicView clDynamic6;
        @BindView(R.id.cl_dynamic_7)
        SingerDynamicView clDynamic7;
        @BindView(R.id.cl_dynamic_8)
        SingerDynamicView clDynamic8;
        @BindView(R.id.cl_dynamic_9)
        SingerDynamicView clDynamic9;

        public Holder(View itemView) {
            super(itemView);
            // Invokes the generated binding, so all ten fields are assigned, with their declared
            // view classes checked, before the holder is used.
            ButterKnife.bind(this, itemView);
        }
    }
}
