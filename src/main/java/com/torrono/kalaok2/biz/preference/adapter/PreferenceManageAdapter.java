/*
 * Lists PreferenceBean names in a RecyclerView, marks each cell selected when its bean is added,
 * and reports taps to OnPreferenceClickListener with the bean and its bind-time position.
 * setPreferences copies the given beans into an internal list created in the constructor. Later
 * changes to the caller's list do not show until setPreferences runs again, but changes to the
 * beans themselves show once a cell is rebound.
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

public class PreferenceManageAdapter extends RecyclerView.Adapter<PreferenceManageAdapter.ManageViewHolder> {

    private ArrayList<PreferenceBean> preferences;
    public OnPreferenceClickListener onItemClickListener; // 列表里item的点击事件
    private View currentView;

    /**
     * The list starts empty, so getItemCount is 0 until setPreferences is called.
     */
    public PreferenceManageAdapter(Context mContext) {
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
    public ManageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preference_manage, parent, false);
        return new ManageViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ManageViewHolder holder, final int position) {
        if (preferences != null && preferences.size() > 0) {
            final PreferenceBean bean = preferences.get(position);
            holder.nameText.setText(bean.getName());
            holder.nameText.setSelected(bean.isAdd());
            // The listener keeps the position from bind time, so it stays correct only while items
            // are not inserted or removed without a rebind.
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

    static class ManageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        ManageViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_style_preference_manage);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids stay stable only while the list keeps its order.
        return position;
    }

    public void setOnItemClickListener(OnPreferenceClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnPreferenceClickListener {
        void onItemClick(PreferenceBean bean, int position);
    }
}
