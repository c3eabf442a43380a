/*
 * Presents one main-screen module as a titled block of eight dynamic item views. The adapter calls
 * createViewHolder, which inflates the item_main_dynamic_c8b layout and wraps it in a Holder whose
 * fields ButterKnife fills through the generated binding class. On each bind, bindItem hands over
 * to bindHolder. bindHolder unwraps the module's GroupBean, sets the title through the base class,
 * and then passes the same material list to every slot in a fixed order.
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

public class ItemPresenterC8B extends BaseItemPresenter {

    public ItemPresenterC8B(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_c8b, parent));
    }

    /**
     * Expects a GroupModuleBean; any other BaseModuleBean subtype fails the cast with a
     * ClassCastException. The position argument is not used here.
     */
    protected void bindHolder(Holder holder, int position, BaseModuleBean dynamicItemBean) {
        GroupBean groupBean = ((GroupModuleBean) dynamicItemBean).getData();
        ArrayList<MaterialBean> materialBeanList = groupBean.getMaterials();
        String title = groupBean.getName();

        bindTitle(groupBean, holder.tvTitle, title);

        // Array order fixes the index each slot is bound with: clDynamic1 gets i = 0 and
        // clDynamic8 gets i = 7. Reordering this list or the layout ids shifts which index each
        // view receives.
        CommonDynamicView[] clDynamicArray = {holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4,
                holder.clDynamic5, holder.clDynamic6, holder.clDynamic7, holder.clDynamic8};
        for (int i = 0; i < clDynamicArray.length; i++) {
            bindDynamicItem(clDynamicArray[i], materialBeanList, i, dynamicItemBean);
        }
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean item) {
        // The cast holds as long as the adapter only passes holders made by this presenter's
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
            // Runs the generated ItemPresenterC8B$Holder_ViewBinding, so every annotated field
            // below is set before the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
