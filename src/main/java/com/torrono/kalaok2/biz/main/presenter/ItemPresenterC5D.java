/*
 * Presents a grouped module as a title plus one SingerBrowseView that pages through all of the
 * group's materials. bindHolder hands the materials and a saved start index to the view. It also
 * installs a listener that routes clicks and writes start-index changes back into the module
 * bean's extras under "startIndex". Because that value lives on the bean rather than on the
 * holder, a later bind of the same module restores the browse position, starting at 0 the first
 * time.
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
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.SingerBrowseView;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

/**
 * 动态布局item Presenter，C5D
 */
public class ItemPresenterC5D extends BaseItemPresenter
{
    public ItemPresenterC5D(Context context)
    {
        super(context);
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder viewHolder, int position, BaseModuleBean baseModuleBean)
    {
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
        return new Holder(inflateView(R.layout.item_main_dynamic_c5d, parent));
    }

    protected void bindHolder(final Holder holder, int position, final BaseModuleBean baseModuleBean)
    {
        final GroupModuleBean moduleBean = (GroupModuleBean) baseModuleBean;
        GroupBean data = moduleBean.getData();
        final ArrayList<MaterialBean> materials = data.getMaterials();
        bindTitle(data, holder.tvTitle, data.getName());
        // Null until onStartIndexChanged has stored a value for this module; any non-Integer extra
        // under this key would fail the cast.
        Integer extraIntegerByKey = (Integer) moduleBean.getExtraByKey("startIndex");

        holder.clSingerBrowse.setOnFocusChangeListener(cursor);
        holder.clSingerBrowse.setOnSingerBrowseListener(new SingerBrowseView.SingerBrowseListener()
        {
            @Override
            public void onItemClick(CursorImageView itemView, int position)
            {
                // position indexes directly into the full materials list captured at bind time.
                MaterialBean bean = materials.get(position);
                logItemClick(baseModuleBean, bean, position);

                // Only items that are content and not free take the order path. Because of the
                // short-circuit, openOrderPage is never called for free or non-content items.
                boolean isNeedToOrder = bean.isContent() && !bean.isFree();
                if (isNeedToOrder && PageRouter.openOrderPage(context, bean.getObjectCode()))
                {
                    // 应去购买页，而实际打开购买页成功，此处不作处理
                }
                else
                {
                    // Reached for items that need no order, and also when openOrderPage returns
                    // false, so a failed order-page open falls back to normal routing.
                    PageRouter.routeToPage(context, bean.getObjectCode(), bean.getType(), bean.getPath());
                }
            }

            @Override
            public void onStartIndexChanged(int startIndex)
            {
                // Saved on the module bean so that the next bind of this module, even into another
                // holder, resumes at this index.
                moduleBean.putExtra("startIndex", startIndex);
            }
        });

        holder.clSingerBrowse.updateData(materials, extraIntegerByKey == null ? 0 : extraIntegerByKey);
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder
    {
        // region BindView
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.cl_singer_browse)
        SingerBrowseView clSingerBrowse;
        // endregion

        public Holder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
