package com.torrono.kalaok2.biz.main.home;

import android.text.TextUtils;

/**
 * Column codes of the home navigation bar and the flags the bar leaves for other pages: whether a
 * radio column and a game column were offered (NarBarAdapter sets them while binding the bar).
 */
public final class HomeColumns {

    public static final String MY_COLUMN = "blkg_home_my_column";
    public static final String GAME_COLUMN = "blkg_home_game_column";
    public static final String RADIO_COLUMN = "blkg_home_radio_column";
    public static final String DAILY_RECOMMEND_COLUMN = "blkg_daily_recommend_column";

    /**
     * A radio column is on the bar (the favourites page then shows its radio tab).
     */
    private static boolean pendingFlag = false;
    /**
     * A game column is on the bar (the play page may then send the user to it).
     */
    private static boolean activeFlag = false;

    private HomeColumns() {
    }

    public static boolean isMyColumn(String pageCode) {
        return MY_COLUMN.equals(pageCode);
    }

    public static boolean isGameColumn(String pageCode) {
        return GAME_COLUMN.equals(pageCode);
    }

    public static boolean isRadioColumn(String pageCode) {
        return RADIO_COLUMN.equals(pageCode);
    }

    public static boolean isDailyRecommendColumn(String code) {
        return DAILY_RECOMMEND_COLUMN.equals(code);
    }

    /**
     * The okbox (phone pairing) entry sits at the left edge of the content columns; the mine and
     * game columns keep the left edge for themselves.
     */
    public static boolean isOkboxColumn(String pageCode) {
        return !TextUtils.isEmpty(pageCode) && !isMyColumn(pageCode) && !isGameColumn(pageCode);
    }

    /**
     * Full column code for a jump target: a full code ("blkg_..._column") stays as it is, a short
     * home column name ("game") becomes "blkg_home_game_column", null becomes "".
     */
    public static String toColumnCode(String code) {
        if (code == null) {
            return "";
        }
        code = code.trim();
        if (code.isEmpty() || code.startsWith("blkg_")) {
            return code;
        }
        return "blkg_home_" + code + "_column";
    }

    public static boolean getPendingFlag() {
        return pendingFlag;
    }

    public static void setPendingFlag(boolean flag) {
        pendingFlag = flag;
    }

    public static boolean getActiveFlag() {
        return activeFlag;
    }

    public static void setActiveFlag(boolean flag) {
        activeFlag = flag;
    }
}
