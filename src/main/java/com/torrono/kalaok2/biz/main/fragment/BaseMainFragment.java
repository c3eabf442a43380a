/*
 * Shared base for the main screen's content fragments. It takes the host callback from the
 * attaching context, reads page code, tag code and focus-restore arguments, and ties page-access
 * logging to the tracking context's home code.
 */
package com.torrono.kalaok2.biz.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torrono.androidframework.base.CursorSupportFragment;
import com.torrono.kalaok2.biz.main.activity.MainViewCallback;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.track.log.TrackContext;

public abstract class BaseMainFragment extends CursorSupportFragment {

    /**
     * Null when the attaching context does not implement MainViewCallback.
     */
    protected MainViewCallback host;
    protected String pageCode;
    protected String aiTagCode;
    protected boolean needFocusItem;
    /**
     * Stays -1 only when there are no arguments. With arguments but no "itemPosidId" key,
     * Bundle.getInt yields 0.
     */
    protected int itemPosId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainViewCallback) {
            host = (MainViewCallback) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageCode = getArguments().getString("pageCode");
            aiTagCode = getArguments().getString("ai_tag_code");
            needFocusItem = getArguments().getBoolean("needFocusItem");
            itemPosId = getArguments().getInt("itemPosidId");
        }
        // Normalises pageCode so getPageCode never returns null, even without arguments.
        pageCode = StringUtils.nullToEmpty(pageCode);
    }

    @Override
    public String getPageCode() {
        return pageCode;
    }

    /**
     * Empty hook for subclasses to refresh when the host restarts.
     */
    public void onHostRestart() {
    }

    @Override
    public void logPageAccess() {
        super.logPageAccess();
        // Makes this page the current home code for tracking, which shouldLogAccess then compares
        // against.
        TrackContext.getInstance().setHomeCode(getPageCode());
    }

    @Override
    protected boolean shouldLogAccess() {
        // Suppresses access logging while the tracked home code is "blkg_offcut_column".
        return !"blkg_offcut_column".equals(TrackContext.getInstance().getHomeCode());
    }
}
