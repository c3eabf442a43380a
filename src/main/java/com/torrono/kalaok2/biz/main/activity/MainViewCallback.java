package com.torrono.kalaok2.biz.main.activity;

/**
 * Lets a page show or hide the nav bar, okbox and cursor, and report option changes.
 */
public interface MainViewCallback {

    void showNavBar();

    void showOkboxDialog();

    void onOptionChanged(String pageCode, boolean isActive);

    void setOkboxVisible(boolean visible);

    void setCursorVisible(boolean visible);
}
