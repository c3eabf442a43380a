/*
 * Displays one content module as a title over seven dynamic tiles from the item_main_dynamic_c7b
 * layout. createViewHolder inflates the layout into a Holder. The Holder binds its views and gives
 * the first tile LargeCommonCursorSkin as its cursor class. bindItem then takes the module's
 * GroupBean, sets the title through bindTitle and gives each tile its index and the material list
 * through bindDynamicItem.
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
import com.torrono.kalaok2.widget.cursorskin.LargeCommonCursorSkin;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

public class ItemPresenterC7B extends BaseItemPresenter {

    public ItemPresenterC7B(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        // The returned holder already has its views bound and its first tile's cursor class set by
        // the Holder constructor.
        return new Holder(inflateView(R.layout.item_main_dynamic_c7b, parent));
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder viewHolder, int position, BaseModuleBean moduleBean) {
        // Assumes the holder came from this presenter's createViewHolder. A holder of another
        // class makes this cast throw ClassCastException.
        Holder holder = (Holder) viewHolder;
        bindHolder(holder, position, moduleBean);
    }

    protected void bindHolder(Holder holder, int position, BaseModuleBean moduleBean) {
        // Only GroupModuleBean modules are accepted. Any other BaseModuleBean makes this cast
        // throw.
        GroupBean bean = ((GroupModuleBean) moduleBean).getData();
        ArrayList<MaterialBean> materials = bean.getMaterials();
        String moduleTitle = bean.getName();
        bindTitle(bean, holder.tvTitle, moduleTitle);

        // Index i in this array is the material index passed for that tile. clDynamic1 is index 0
        // and clDynamic7 is index 6, so the order must match the intended tile order.
        CommonDynamicView[] dynamicViews = {
                holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5, holder.clDynamic6, holder.clDynamic7
        };

        // All seven tiles are bound on every call, however many materials there are.
        // bindDynamicItem receives the full list with each index and handles any index past its
        // end.
        for (int i = 0; i < dynamicViews.length; i++) {
            bindDynamicItem(dynamicViews[i], materials, i, moduleBean);
        }
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        /**
         * Left package-private because the binding class assigns these fields directly.
         */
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

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This must follow bind, because clDynamic1 is null until bind assigns it. Only the
            // first tile gets the large cursor skin; the other six keep whatever cursor class
            // CommonDynamicView starts with.
            clDynamic1.setCursorClass(LargeCommonCursorSkin.class);
        }
    }
}
