/*
 * Backs the tag-setting grid: each cell shows a bean's name, is selected when the bean is added,
 * and forwards taps with the bean and its bind-time position to OnSettingClickListener. The
 * activity passes its bean list through setPreferences, then toggles those same bean objects and
 * calls notifyItemChanged, so the rebound cell reads the new isAdd value. The internal list is
 * created once in the constructor and only its contents are replaced.
 */
package com.torrono.kalaok2.biz.preference.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.PreferenceBean;

import java.util.ArrayList;

public class PreferenceSettingAdapter extends RecyclerView.Adapter<PreferenceSettingAdapter.SettingViewHolder> {

    private ArrayList<PreferenceBean> preferences;
    public OnSettingClickListener onItemClickListener; // 列表里item的点击事件
    private View currentView;

    public PreferenceSettingAdapter(Context mContext) {
        preferences = new ArrayList<>();
    }

    public void setPreferences(ArrayList<PreferenceBean> preferences) {
        // A null or empty argument keeps the current contents but still triggers a full redraw.
        if (preferences != null && preferences.size() > 0) {
            this.preferences.clear();
            this.preferences.addAll(preferences);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preference_setting, parent, false);
        return new SettingViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingViewHolder holder, final int position) {
        if (preferences != null && preferences.size() > 0) {
            final PreferenceBean bean = preferences.get(position);
            holder.nameText.setText(bean.getName());
            holder.nameText.setSelected(bean.isAdd());
            // The listener keeps the position from bind time, which stays valid here because the
            // activity only changes items in place.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return preferences == null ? 0 : preferences.size();
    }

    static class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        SettingViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.btn_style);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, which suits setHasStableIds(true) only while the list keeps its
        // order.
        return position;
    }

    public void setOnItemClickListener(OnSettingClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() - 1.
     */
    public PreferenceBean getPreference(int position) {
        return preferences.get(position);
    }

    /**
     * Returns the internal list itself, so a caller that changes it must call a notify method for
     * the grid to update.
     */
    public ArrayList<PreferenceBean> getPreferences() {
        return preferences;
    }

    public interface OnSettingClickListener {
        void onItemClick(PreferenceBean bean, int position);
    }
}
