package com.torrono.tv.lib.utils.cursor;

import com.torrono.tv.lib.utils.AppContext;

/**
 * Set-up of the focus cursor for a page.
 */
public class CursorUtils {

    private CursorUtils() {
    }

    /**
     * Cursor skins read their sizes and drawables through AppContext. Looking the application up
     * here, on the main thread while the page is created, makes a missing application fail at
     * once instead of at the first focus change.
     */
    public static void init() {
        AppContext.getContext();
    }
}
