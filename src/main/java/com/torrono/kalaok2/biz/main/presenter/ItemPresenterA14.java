/*
 * Draws one grouped module row: a title above seven CommonDynamicView slots. createViewHolder
 * inflates the a14 layout and wraps it in Holder, whose constructor has ButterKnife fill the view
 * fields. bindItem then takes the GroupBean from the module, sets the title, and passes each slot
 * the group's whole material list plus that slot's index. Inflation, title and slot drawing come
 * from BaseItemPresenter.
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

// 动态模板
public class ItemPresenterA14 extends BaseItemPresenter {
    public ItemPresenterA14(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ItemPresenterA14.Holder createViewHolder(@NonNull ViewGroup parent) {
        return new ItemPresenterA14.Holder(inflateView(R.layout.item_main_dynamic_a14, parent));
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder binderHolder, int position, final BaseModuleBean item) {
        // Both casts expect this presenter's own Holder and a GroupModuleBean item. Anything else
        // throws ClassCastException, and a null getData() fails at getMaterials().
        ItemPresenterA14.Holder holder = (ItemPresenterA14.Holder) binderHolder;
        GroupBean sd = ((GroupModuleBean)item).getData();
        ArrayList<MaterialBean> topics = sd.getMaterials();

        bindTitle(sd, holder.tvTitle, sd.getName());

        // Array order decides the index each slot gets: clDynamic1 is called with 0, clDynamic7
        // with 6.
        CommonDynamicView[] view = {
                holder.clDynamic1,
                holder.clDynamic2,
                holder.clDynamic3,
                holder.clDynamic4,
                holder.clDynamic5,
                holder.clDynamic6,
                holder.clDynamic7,
        };

        // Nothing here compares seven with topics.size(). A shorter or null list is handled only
        // as far as bindDynamicItem handles it.
        for (int i=0; i < view.length; i++) {
            bindDynamicItem(view[i], topics, i, item);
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

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
