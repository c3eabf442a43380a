/*
 * Presents the home-page A9 module: seven CommonDynamicView slots plus the hot song list inherited
 * from BaseVideoDynamicItemPresenter, all filled from the module's material list. The adapter
 * calls createViewHolder and bindItem, which forward to the typed createHolder and bindHolder. The
 * Holder binds its views through ButterKnife and sets cursor skins once at construction, so each
 * bind only has to push data.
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
import com.torrono.kalaok2.bean.PosidSkinBean;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.widget.cursorskin.LargeCommonCursorSkin;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 主页A9模块
 */
public class ItemPresenterA9 extends BaseVideoDynamicItemPresenter {


    public ItemPresenterA9(Context context) {
        super(context);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new ItemPresenterA9.Holder(inflateView(R.layout.item_main_dynamic_a9, parent));
    }

    /**
     * Expects bean to be a GroupModuleBean; any other type fails at the cast.
     */
    protected void bindHolder(Holder holder, int position, BaseModuleBean bean) {
        GroupModuleBean groupBean = (GroupModuleBean) bean;
        ArrayList<MaterialBean> list = groupBean.getData().getMaterials();
        CommonDynamicView[] dynamicItems = {
                holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4,
                holder.clDynamic5, holder.clDynamic6, holder.clDynamic7};
        // Worked mapping: i values 0, 1 and 2 read materials 0, 1 and 2, while i values 3 to 6
        // read materials 4 to 7. So clDynamic7 shows material 7, and the list is read up to index
        // 7.
        for (int i = 0; i < dynamicItems.length; i++) {
            //material 3 belongs to the hot song list, so views from index 3 on skip it
            bindDynamicItem(dynamicItems[i], list, i > 2 ? i + 1 : i, bean);
        }
        // The hot song list is bound after the dynamic slots, from material index 3, with the A9
        // background drawable.
        bindHotSongList(holder, groupBean, 3, R.drawable.ic_main_skin_hot_song_list_a9_bg);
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
     * Only the first two slots use the large cursor skin, and only the first slot gets a position
     * skin, keyed by its posid string.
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
        @BindView(R.id.cl_dynamic_6)
        CommonDynamicView clDynamic6;
        @BindView(R.id.cl_dynamic_7)
        CommonDynamicView clDynamic7;

        public Holder(View itemView) {
            super(itemView);
            // Binding must happen before the calls below, because they dereference the bound
            // fields.
            ButterKnife.bind(this, itemView);
            clDynamic1.setCursorClass(LargeCommonCursorSkin.class);
            clDynamic2.setCursorClass(LargeCommonCursorSkin.class);
            clDynamic1.addPosidSkinBeans(new PosidSkinBean("blkg_search_pinyin_column", R.drawable.ic_main_skin_posid_to_song));
        }
    }

}
