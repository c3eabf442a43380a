/*
 * Presents a group module as a titled grid of ten fixed CommonDynamicView slots. createViewHolder
 * inflates the layout, and the Holder binds its views through ButterKnife and registers a shared
 * set of skin mappings on some slots. bindItem then unpacks the GroupBean from the module, sets
 * the title and gives each slot its material by index. The moduleBean passed to bindItem must be a
 * GroupModuleBean, or the cast throws ClassCastException.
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
import com.torrono.kalaok2.bean.PosidSkinBean;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

public class ItemPresenterA11 extends BaseItemPresenter<ItemPresenterA11.Holder> {

    public ItemPresenterA11(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_a11, parent));
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean moduleBean) {
        // The cast assumes this presenter only receives GroupModuleBean items.
        GroupBean groupBean = ((GroupModuleBean) moduleBean).getData();
        ArrayList<MaterialBean> materials = groupBean.getMaterials();

        bindTitle(groupBean, holder.tvTitle, groupBean.getName());

        // Array order fixes which material goes to which slot: clDynamic1 is bound with index 0
        // and clDynamic10 with index 9.
        CommonDynamicView clDynamic[] = {
                holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5,
                holder.clDynamic6, holder.clDynamic7, holder.clDynamic8, holder.clDynamic9, holder.clDynamic10
        };

        // bindDynamicItem receives the whole list plus the index, so how a slot handles a list
        // shorter than ten is decided inside that method.
        for (int i = 0; i < clDynamic.length; i++) {
            bindDynamicItem(clDynamic[i], materials, i, moduleBean);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so they can be used only after
     * super and bind have run.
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
            // This must run before the array below is built, because the array reads the bound
            // fields; before binding they are null and addPosidSkinBeans would throw
            // NullPointerException.
            ButterKnife.bind(this, itemView);

            // Only slots 1 to 3 and 7 to 10 are listed, so slots 4, 5 and 6 get no skin mappings.
            CommonDynamicView clDynamic[] = {
                    clDynamic1, clDynamic2, clDynamic3, clDynamic7, clDynamic8, clDynamic9, clDynamic10
            };
            // Each entry pairs a string key with a drawable resource; all seven listed slots share
            // this same six-entry array.
            PosidSkinBean[] posidSkinBeans = new PosidSkinBean[]{
                    new PosidSkinBean("blkg_search_pinyin_column", R.drawable.ic_main_skin_posid_search_song_by_pin_yin),
                    new PosidSkinBean("blkg_search_singer_column", R.drawable.ic_main_skin_posid_search_song_by_singer),
                    new PosidSkinBean("blkg_search_tag_column", R.drawable.ic_main_skin_posid_search_song_by_label),
                    new PosidSkinBean("blkg_my_point_list_column", R.drawable.ic_main_skin_posid_have_some),
                    new PosidSkinBean("blkg_my_collect_column", R.drawable.ic_main_skin_posid_favorite),
                    new PosidSkinBean("blkg_my_play_history_column", R.drawable.ic_main_skin_posid_history),
            };
            for (CommonDynamicView dynamic : clDynamic) {
                dynamic.addPosidSkinBeans(posidSkinBeans);
            }
        }
    }
}
