package com.torrono.kalaok2.biz.main.activity;

/**
 * Lets a page show or hide the nav bar, okbox and cursor, and update the background.
 */
public interface MainViewCallback {

    void showNavBar();

    void showOkboxDialog();

    void updateBackground(String imageUrl, boolean gradientEnable);

    void setOkboxVisible(boolean visible);

    void setCursorVisible(boolean visible);
}
