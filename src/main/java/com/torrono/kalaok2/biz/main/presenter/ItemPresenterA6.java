/*
 * Presents a home-screen module whose layout holds a title and six content slots. The adapter
 * first calls createViewHolder, which inflates item_main_dynamic_a6 and lets Butter Knife fill the
 * Holder's fields. It then calls bindItem, which casts the item to GroupModuleBean and hands its
 * group name and materials list to the base class's bindTitle and bindDynamicItem.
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

public class ItemPresenterA6 extends BaseItemPresenter {

  public ItemPresenterA6(Context context) {
    super(context);
  }

  @NonNull
  public ItemPresenterA6.Holder createHolder(@NonNull ViewGroup parent) {
    View view = inflateView(R.layout.item_main_dynamic_a6, parent);
    return new ItemPresenterA6.Holder(view);
  }

  /**
   * Precondition: item must be a GroupModuleBean, or the cast throws ClassCastException, and
   * getData() must return non-null because its name and materials are read directly.
   */
  protected void bindHolder(ItemPresenterA6.Holder holder, int position, BaseModuleBean item) {
    GroupModuleBean bean = (GroupModuleBean) item;
    GroupBean groupBean = bean.getData();
    ArrayList<MaterialBean> materials = groupBean.getMaterials();

    // title
    bindTitle(groupBean, holder.tvTitle, groupBean.getName());

    // Array order fixes the mapping: the view at index i is bound with index i into materials, so
    // clDynamic1 gets the first material and clDynamic6 the sixth. How a slot is handled when
    // materials is shorter is left to bindDynamicItem.
    CommonDynamicView[] dynamicViews = {holder.clDynamic1, holder.clDynamic2, holder.clDynamic3,
        holder.clDynamic4, holder.clDynamic5, holder.clDynamic6};
    for (int i = 0; i < dynamicViews.length; i++) {
      bindDynamicItem(dynamicViews[i], materials, i, item);
    }
  }

  static class Holder extends MultiTypeAdapter.BinderViewHolder {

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
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    public Holder(View itemView) {
      super(itemView);
      // Fills the @BindView fields, which bindHolder reads without null checks.
      ButterKnife.bind(this, itemView);
    }
  }

  @Override
  @NonNull
  public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
    return createHolder(parent);
  }

  @Override
  protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position,
      BaseModuleBean item) {
    // The cast assumes the holder came from createViewHolder above.
    bindHolder((ItemPresenterA6.Holder) holder, position, item);
  }
}
