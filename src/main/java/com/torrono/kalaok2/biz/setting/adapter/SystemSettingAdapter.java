/*
 * Shows a list of on/off settings in a RecyclerView, one row per SystemSettingBean, capped at
 * eight rows. setItems copies the caller's list into the adapter's own list and refreshes.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindItem, which fill each
 * row from its bean and wire up click and focus handling. The click listener is looked up when a
 * click happens, but the focus listener is read when a row is bound, so it should be set before
 * rows are bound.
 */
package com.torrono.kalaok2.biz.setting.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.SystemSettingBean;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingAdapter extends RecyclerView.Adapter {

    private ArrayList<SystemSettingBean> items = new ArrayList<>();

    /**
     * Holds only the most recently inflated row, because each createHolder call overwrites it.
     */
    private View inflatedView;

    public SystemSettingAdapter.OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SystemSettingHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItems(List<SystemSettingBean> list) {
        // A null or empty list leaves the current items in place, but notifyDataSetChanged still
        // runs.
        if (list != null && list.size() > 0) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public SystemSettingHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_setting, parent, false);
        return new SystemSettingHolder(inflatedView);
    }

    public void bindItem(@NonNull SystemSettingHolder holder, int position) {
        SystemSettingBean bean = items.get(position);
        // Final copy so the anonymous click listener below can capture the bean.
        final SystemSettingBean entry = bean;
        holder.tvSwitchName.setText(bean.getName());
        // Value "1" checks the switch and "0" unchecks it; any other value leaves the toggle in
        // whatever state the view already had.
        if ("1".equals(bean.getValue())) {
            holder.tbSwitch.setChecked(true);
        } else if ("0".equals(bean.getValue())) {
            holder.tbSwitch.setChecked(false);
        }
        holder.clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // position is the value captured when this row was bound.
                    itemClickListener.onItemClick(entry, position);
                }
            }
        });

        holder.clRoot.setCursorClass(CommonCursorSkin.class);
        holder.clRoot.setScale(1f);

        // Uses the focus listener held at bind time, so a later setFocusListener reaches only rows
        // bound afterwards.
        holder.clRoot.setOnFocusChangeListener(focusListener);


    }

    // At most 8 settings are shown
    @Override
    public int getItemCount() {
        // For example, with 12 items the count is 8, so items 8 to 11 are never bound; with 5
        // items the count is 5.
        return items.size() < 8 ? items.size() : 8;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not anything taken from the bean.
        return position;
    }

    public void setItemClickListener(SystemSettingAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FocusCursorListener focusListener;

    public void setFocusListener(FocusCursorListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * ButterKnife.bind in the constructor fills the three annotated views from the item layout.
     */
    static class SystemSettingHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_switch)
        ToggleButton tbSwitch;
        @BindView(R.id.tv_switch_name)
        TextView tvSwitchName;
        @BindView(R.id.cl_root)
        CursorConstraintLayout clRoot;

        SystemSettingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the bean of the clicked row and that row's position.
         */
        void onItemClick(SystemSettingBean mOpenSourceBean, int position);
    }
}
