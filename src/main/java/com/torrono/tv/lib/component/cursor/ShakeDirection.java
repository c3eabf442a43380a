/*
 * Shake directions: LEFT and RIGHT move along x, TOP and BOTTOM along y.
 */
package com.torrono.tv.lib.component.cursor;

public enum ShakeDirection {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
