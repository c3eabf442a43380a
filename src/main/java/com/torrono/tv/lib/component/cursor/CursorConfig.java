/*
 * Supplies the focus scale, cursor type class and container id that CursorController.bindConfig
 * reads.
 */
package com.torrono.tv.lib.component.cursor;

public interface CursorConfig {
    float getScale();

    Class<? extends CursorType> getCursorClass();

    int getCursorContainerId();
}
