/*
 * Presents a grouped module as a title, five CommonDynamicView cells, and a bottom column of
 * twelve round image cells over a background image. bindHolder reads the group's materials as one
 * flat list by position: indices 0 to 4 feed the grid cells, 5 to 16 the bottom image cells, and
 * index 17, when present, the bottom column background. Holder fields are filled by
 * ItemPresenterC5C$Holder_ViewBinding. Inflating, the focus cursor and the item binding helpers
 * are used here but not declared in this class.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.widget.CommonDynamicView;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.widget.cursorskin.CircleCursorSkin140;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 动态布局item Presenter，C5C
 */
public class ItemPresenterC5C extends BaseItemPresenter
{
    public ItemPresenterC5C(Context context)
    {
        super(context);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder viewHolder, int position, BaseModuleBean baseModuleBean)
    {
        // The cast works because createViewHolder here only ever produces Holder instances.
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
        // The layout must contain every id the binding class looks up, or creating the holder
        // fails.
        return new Holder(inflateView(R.layout.item_main_dynamic_c5c, parent));
    }

    protected void bindHolder(final Holder holder, int position, BaseModuleBean baseModuleBean)
    {
        // Throws ClassCastException if the module is not a GroupModuleBean.
        GroupBean data = ((GroupModuleBean) baseModuleBean).getData();
        ArrayList<MaterialBean> materials = data.getMaterials();
        bindTitle(data, holder.tvTitle, data.getName());
        CommonDynamicView[] gridItemViews = new CommonDynamicView[] {
                holder.clDynamic1, holder.clDynamic2, holder.clDynamic3, holder.clDynamic4, holder.clDynamic5,};
        for (int i = 0; i < gridItemViews.length; i++)
        {
            // Grid cell i shows material i, for i from 0 to 4.
            bindDynamicItem(gridItemViews[i], materials, i, baseModuleBean);
        }

        CursorImageView[] imageItemViews = new CursorImageView[] {holder.clDynamicBottom1, holder.clDynamicBottom2,
                holder.clDynamicBottom3, holder.clDynamicBottom4, holder.clDynamicBottom5, holder.clDynamicBottom6,
                holder.clDynamicBottom7, holder.clDynamicBottom8, holder.clDynamicBottom9, holder.clDynamicBottom10,
                holder.clDynamicBottom11, holder.clDynamicBottom12,};
        // the material after all grid and image items holds the bottom column background
        int index = gridItemViews.length + imageItemViews.length;
        // With index 17, the background needs at least 18 materials. With 17 or fewer, the loader
        // is not called and nothing here resets the view, so a reused holder keeps its previous
        // background.
        if (materials.size() > index)
        {
            MaterialBean materialBean = materials.get(index);
            // Only the material's first image URL (index 0) is loaded as the column background.
            ImageLoader.getInstance().loadBackground(materialBean.getImageUrlByIndex(0), (View) holder.ivBottomColumnBg, 0);
        }

        for (int i = 0; i < imageItemViews.length; i++)
        {
            // The focus listener, circular cursor skin and a scale of 1 are set on every bind.
            // Each reused view is therefore reset to the same state before its image is bound.
            CursorImageView imageView = imageItemViews[i];
            imageView.setOnFocusChangeListener(cursor);
            imageView.setCursorClass(CircleCursorSkin140.class);
            imageView.setScale(1f);
            // Offsetting by the grid length maps bottom cell i to material i + 5, e.g. the first
            // bottom cell shows material 5 and the twelfth shows material 16. The small circle
            // drawable serves as the placeholder.
            bindImageItem(imageView, materials, i + gridItemViews.length, baseModuleBean, R.drawable.ic_main_dynamic_placeholder_circle_small);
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
        @BindView(R.id.iv_bottom_column_bg)
        ImageView ivBottomColumnBg;
        @BindView(R.id.cl_dynamic_bottom_1)
        CursorImageView clDynamicBottom1;
        @BindView(R.id.cl_dynamic_bottom_2)
        CursorImageView clDynamicBottom2;
        @BindView(R.id.cl_dynamic_bottom_3)
        CursorImageView clDynamicBottom3;
        @BindView(R.id.cl_dynamic_bottom_4)
        CursorImageView clDynamicBottom4;
        @BindView(R.id.cl_dynamic_bottom_5)
        CursorImageView clDynamicBottom5;
        @BindView(R.id.cl_dynamic_bottom_6)
        CursorImageView clDynamicBottom6;
        @BindView(R.id.cl_dynamic_bottom_7)
        CursorImageView clDynamicBottom7;
        @BindView(R.id.cl_dynamic_bottom_8)
        CursorImageView clDynamicBottom8;
        @BindView(R.id.cl_dynamic_bottom_9)
        CursorImageView clDynamicBottom9;
        @BindView(R.id.cl_dynamic_bottom_10)
        CursorImageView clDynamicBottom10;
        @BindView(R.id.cl_dynamic_bottom_11)
        CursorImageView clDynamicBottom11;
        @BindView(R.id.cl_dynamic_bottom_12)
        CursorImageView clDynamicBottom12;
        // endregion

        public Holder(View itemView)
        {
            super(itemView);
            // Populates the annotated fields above through ItemPresenterC5C$Holder_ViewBinding, so
            // they are non-null once construction finishes.
            ButterKnife.bind(this, itemView);
        }
    }
}
