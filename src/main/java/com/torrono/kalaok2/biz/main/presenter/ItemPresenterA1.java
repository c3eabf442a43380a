/*
 * Home-page item with five dynamic tiles and a hot song list in one layout. bindItem maps the
 * tiles onto the group's materials, skipping the material slot used by the list. It then hands
 * that slot to bindHotSongList with the A1 background drawable.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.net.respone.MaterialBean;

import java.util.ArrayList;

public class ItemPresenterA1 extends BaseVideoDynamicItemPresenter<ItemPresenterA1.Holder> {

    /**
     * Adds the five tiles to the inherited hot song list field.
     */
    static class Holder extends BaseVideoDynamicItemPresenter.Holder {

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

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public ItemPresenterA1(Context context) {
        super(context);

    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup viewGroup) {
        View itemView = inflateView(R.layout.item_main_dynamic_a1, viewGroup);
        return new Holder(itemView);
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean item) {
        GroupModuleBean dynamicItemBean = (GroupModuleBean) item;
        ArrayList<MaterialBean> materials = dynamicItemBean.getData().getMaterials();
        CommonDynamicView[] views = new CommonDynamicView[]{holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5};

        // index 2 is taken by the hot song list
        for (int i = 0; i < views.length; i++) {
            CommonDynamicView view = views[i];
            int j = i;
            // Tiles after the second shift by one, so i = 0,1,2,3,4 read materials 0,1,3,4,5.
            if(i> 1){
                j ++;
            }
            bindDynamicItem(view, materials, j, item);
        }

        // Material 2 feeds the list; if the group has two or fewer materials, bindHotSongList
        // binds nothing.
        bindHotSongList(holder, dynamicItemBean, 2, R.drawable.ic_main_skin_hot_song_list_a1_bg);
    }

}
