/*
 * Interface for a right-side menu view that takes a list of menu entities, replaces a single entry
 * by index, and sets its icon, background and title from resources.
 */
package com.torrono.androidframework.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import java.util.ArrayList;

public interface RightMenuView<T extends BaseRightMenuActivity.BaseMenuEntity> {
    void setMenuEntities(ArrayList<T> menuEntities);

    void setMenuEntity(int index, T menuEntity);

    void setItemIcon(String url, @DrawableRes int placeholderResId);

    void setBackgroundRes(@DrawableRes int backgroundRes);

    void setTitleRes(@StringRes int titleRes);
}
