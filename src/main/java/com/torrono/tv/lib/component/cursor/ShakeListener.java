/*
 * Callback that asks for a view to shake by a distance in a direction.
 */
package com.torrono.tv.lib.component.cursor;

import android.view.View;

public interface ShakeListener {
    void shake(View view, float distance, ShakeDirection direction);
}
