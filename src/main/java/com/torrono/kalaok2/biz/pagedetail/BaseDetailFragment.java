/*
 * Base for detail-page fragments that push a title, an icon and menu entries up to a host activity
 * implementing RightMenuView. On creation, a non-null arguments bundle is handed to
 * onArgumentsReceived. loadData then runs a fixed sequence: show the default title, then
 * startLoad, onInitViews and loadContent. Every show helper does nothing unless the fragment is
 * attached and its activity is a RightMenuView, so subclasses can call them at any time without
 * their own checks.
 */
package com.torrono.kalaok2.biz.pagedetail;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.base.RightMenuView;
import com.torrono.kalaok2.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailFragment extends BaseTvFragment {

    public final int pageLayoutType = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without arguments, and then the hook
        // is skipped entirely.
        Bundle arguments = getArguments();
        if (arguments != null) {
            onArgumentsReceived(arguments);
        }
    }

    /**
     * Empty by default; subclasses override it to read their own keys, and it runs inside onCreate
     * before any view exists.
     */
    protected void onArgumentsReceived(@NonNull Bundle arguments) {

    }

    @Override
    protected boolean shouldLogAccess() {
        return true;
    }

    @Override
    public void loadData() {
        // The order is fixed here, so anything loadContent relies on from the views must be
        // prepared in onInitViews.
        showMessage(getDefaultTitleRes());
        startLoad();
        onInitViews();
        loadContent();
    }

    protected void onInitViews() {
    }

    protected abstract void startLoad();

    protected abstract void loadContent();

    @StringRes
    protected int getDefaultTitleRes() {//set menu title
        return R.string.guess_what_you_like;
    }

    @DrawableRes
    public int getDefaultIconRes() {//set menu icon
        return R.drawable.ic_detail_bg_person_song;
    }

    protected void showMessage(@StringRes int message) {
        // A detached fragment, or a host that is not a RightMenuView, makes the call a silent
        // no-op.
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof RightMenuView) {
                RightMenuView menuView = (RightMenuView) getActivity();
                menuView.setTitleRes(message);
            }
        }
    }

    protected void showIcon(@DrawableRes int iconRes) {
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof RightMenuView) {
                RightMenuView menuView = (RightMenuView) getActivity();
                menuView.setBackgroundRes(iconRes);
            }
        }
    }

    protected void showMessageWithIcon(String title, @DrawableRes int iconRes) {
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof RightMenuView) {
                RightMenuView menuView = (RightMenuView) getActivity();
                menuView.setItemIcon(title, iconRes);
            }
        }
    }

    protected void showMenu(List<? extends BaseRightMenuActivity.BaseMenuEntity> entities) {
        if (getActivity() != null && isAdded()) {
            if (getActivity() instanceof RightMenuView) {
                RightMenuView menuView = (RightMenuView) getActivity();
                // The wildcard-typed input is put into a fresh ArrayList, so later changes to the
                // caller's list do not alter the menu's list.
                menuView.setMenuEntities(new ArrayList<>(entities));
            }
        }
    }
}
