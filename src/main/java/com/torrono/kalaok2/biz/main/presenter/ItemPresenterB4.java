/*
 * Presents the B4 leaderboard module: a title plus four BillboardView panels filled from one
 * group's materials. The adapter's createViewHolder and bindItem forward to the typed createHolder
 * and bindHolder. Titles and panels are drawn through the BillboardPresenter helpers bindTitle and
 * bindBillboard.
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
import com.torrono.kalaok2.biz.main.widget.BillboardView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 排行榜
 */
public class ItemPresenterB4 extends BillboardPresenter {

    public ItemPresenterB4(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_b4, parent));
    }

    /**
     * Expects a GroupModuleBean. The title comes from the group name, and the panels take
     * materials 0 to 3 in order, so flBillboard4 shows material 3.
     */
    protected void bindHolder(Holder holder, int position, BaseModuleBean bean) {
        GroupBean data = ((GroupModuleBean) bean).getData();
        ArrayList<MaterialBean> list = data.getMaterials();
        bindTitle(data, holder.tvTitle, data.getName());
        BillboardView[] billboardViews = {holder.flBillboard1, holder.flBillboard2, holder.flBillboard3, holder.flBillboard4};
        for (int i = 0; i < billboardViews.length; i++) {
            bindBillboard(billboardViews[i], list, i, bean);
        }
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean bean) {
        bindHolder((Holder) holder, position, bean);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * Holds the title and four billboard views. ButterKnife.bind fills these fields in the
     * constructor, so they are usable as soon as the holder exists.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.fl_billboard_1)
        BillboardView flBillboard1;
        @BindView(R.id.fl_billboard_2)
        BillboardView flBillboard2;
        @BindView(R.id.fl_billboard_3)
        BillboardView flBillboard3;
        @BindView(R.id.fl_billboard_4)
        BillboardView flBillboard4;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
