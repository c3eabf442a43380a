/*
 * Adds refreshes on top of DynamicFragment: a host restart or an unread-message-count event
 * re-binds every row with a payload string, and left and right edge moves are swallowed.
 */
package com.torrono.kalaok2.biz.main.fragment;

import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;

public class MineDynamicFragment extends DynamicFragment {

    @Override
    public void onHostRestart() {
        super.onHostRestart();
        // Rebinds all rows with a payload instead of a full reload, so presenters can refresh only
        // user info.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "ItemPresenterMine.fetchUserInfo");
    }

    @Override
    protected void registerCallbacks() {
        super.registerCallbacks();
        // Observing with this fragment as the owner ties the subscription to its lifecycle.
        LiveEventBus.get().with("Message.unreadMessageCountChanged", Integer.class).observe(this, integer ->
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "ItemPresenterMine.unreadMessageCountChanged"));
    }

    @Override
    public boolean onFocusLeft(TvRecyclerView parent, View view, boolean fromMainFragment) {
        // Consumes the move without the OK dialog or the shake the parent would run.
        return true;
    }

    @Override
    public boolean onFocusRight(TvRecyclerView parent, View view, boolean fromMainFragment) {
        return true;
    }
}
