/*
 * Shows the main screen's navigation tabs in a TvRecyclerView; each tab draws an icon, a red dot,
 * a name and a cursor background chosen by the name's length. One selected position, -1 for none,
 * decides whether a tab shows its selected or normal bitmap. selectItem and clearSelection change
 * that position and refresh only the affected rows with a selection payload, and refreshRedDots
 * redraws just the dots. bindPayloads applies those partial updates and falls back to the full
 * bindNavItem when no payload is given, while focusEnabled decides whether a focused tab is drawn
 * as selected.
 */
package com.torrono.kalaok2.biz.main.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.NavBarBean;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.biz.main.home.UnreadMessageManager;
import com.torrono.kalaok2.biz.main.widget.NavigationTabView;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.adapter.ListAdapter;

import java.util.List;

public class NarBarAdapter extends ListAdapter<RecyclerView.ViewHolder, NavBarBean> {

    /**
     * Read inside each item's focus listener when focus changes, so a new value takes effect on
     * the next focus change without a rebind.
     */
    private boolean focusEnabled = true;
    /**
     * Adapter position of the selected tab, or -1 when no tab is selected; each bind compares it
     * with its own position to pick the bitmap.
     */
    private int selectedPosition = -1;


    public NarBarAdapter() {}

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindNavItem((Holder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindPayloads((Holder) holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.item_main_nav_bar, parent));
    }

    public void bindNavItem(@NonNull Holder holder, int position) {
        NavBarBean data = getItem(position);
        // Binding a radio or game column sets a flag in HomeColumns as a side effect, on every
        // full bind of that tab.
        if(HomeColumns.isRadioColumn(data.getPageCode()))
            HomeColumns.setPendingFlag(true);
        else if(HomeColumns.isGameColumn(data.getPageCode()))
            HomeColumns.setActiveFlag(true);
        // The listener is set again on every bind so a recycled view never keeps another
        // position's listener; a tab looks selected only while focused and while focusEnabled is
        // true.
        holder.itemView.setOnFocusChangeListener((v, enabled) -> holder.itemView.setSelected(focusEnabled && enabled));
        holder.itemView.setBackground(SkinResourceHelper.getDrawable(getCursorRes(data.getName())));
        // The dot needs both the item's own flag and an unread count above zero from
        // UnreadMessageManager.
        holder.ivNavTab.updateRedDot(data.isNeedShowRedDot() && getRedDotCount() > 0);
        holder.ivNavTab.setImageBitmap(selectedPosition == position ? data.getSelectedBitmap() : data.getNormalBitmap());
        holder.tvNavName.setText(data.getName());
    }

    @DrawableRes
    private int getCursorRes(String name) {
        // A 3-character name gets the _3 selector; any length outside 2 to 5 gets the _6 selector.
        switch (StringUtils.nullToEmpty(name).length()) {
            case 2:
                return R.drawable.selector_main_skin_navigation_cursor_2;
            case 3:
                return R.drawable.selector_main_skin_navigation_cursor_3;
            case 4:
                return R.drawable.selector_main_skin_navigation_cursor_4;
            case 5:
                return R.drawable.selector_main_skin_navigation_cursor_5;
            default:
                return R.drawable.selector_main_skin_navigation_cursor_6;
        }
    }

    public void bindPayloads(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty list when it wants a full rebind, so that case reuses
        // bindNavItem.
        if (payloads.isEmpty()) {
            bindNavItem(holder, position);
        } else {
            NavBarBean data = getItem(position);
            // Several payloads can arrive merged in one call; each is applied in turn and any
            // unknown payload is ignored.
            for (Object payload : payloads) {
                if (UPDATE_SELECTED_STATUS.equals(payload)) {
                    holder.ivNavTab.setImageBitmap(selectedPosition == position ? data.getSelectedBitmap() : data.getNormalBitmap());
                } else if (UPDATE_RED_DOT.equals(payload)) {
                    holder.ivNavTab.updateRedDot(data.isNeedShowRedDot() && getRedDotCount() > 0);
                } else if (UPDATE_BACKGROUND.equals(payload)) {
                    holder.itemView.setBackground(SkinResourceHelper.getDrawable(getCursorRes(data.getName())));
                }
            }
        }
    }

    private int getRedDotCount() {
        return UnreadMessageManager.getInstance().getUnreadCount();
    }

    public boolean selectItem(TvRecyclerView recyclerView, int position) {
        // Returns false and refreshes nothing when the position is already selected, so callers
        // can tell whether the selection changed.
        if (selectedPosition == position) {
            return false;
        }
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        // Only a real previous selection has a row to switch back to its normal bitmap.
        if (oldSelectedPosition != -1) {
            refreshItemSelection(recyclerView, oldSelectedPosition);
        }
        // Example: moving from 2 to 5 refreshes row 2, which rebinds with its normal bitmap, and
        // row 5, which rebinds with its selected one.
        refreshItemSelection(recyclerView, selectedPosition);
        return true;
    }

    public void clearSelection(TvRecyclerView recyclerView) {
        if (selectedPosition != -1) {
            refreshItemSelection(recyclerView, selectedPosition);
        }
        // Reset after the refresh is requested; the rebind runs later and sees -1, so the old row
        // shows its normal bitmap.
        selectedPosition = -1;
    }

    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    public boolean isFocusEnabled() {
        return focusEnabled;
    }

    private static final String UPDATE_SELECTED_STATUS = "NarBarAdapter.updateSelectedStatus";

    private void refreshItemSelection(TvRecyclerView recyclerView, int position) {
        // RecyclerView throws if notified while it is computing layout, so in that case the update
        // is posted to run after the current pass.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> notifyItemChanged(position, UPDATE_SELECTED_STATUS));
        } else {
            notifyItemChanged(position, UPDATE_SELECTED_STATUS);
        }
    }

    private static final String UPDATE_RED_DOT = "NarBarAdapter.updateRedDot";

    public void refreshRedDots() {
        // Sends the red-dot payload to every row so only the dots are redrawn, not icons or
        // backgrounds.
        notifyItemRangeChanged(0, getItemCount(), UPDATE_RED_DOT);
    }

    private static final String UPDATE_BACKGROUND = "NarBarAdapter.updateBackground";

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_nav_tab)
        NavigationTabView ivNavTab;
        @BindView(R.id.tv_nav_name)
        TextView tvNavName;

        Holder(View itemView) {
            super(itemView);
            // Fills ivNavTab and tvNavName from the item view; the lookup throws if either id is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }
}
