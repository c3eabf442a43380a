/*
 * Hands out one shared CursorType instance per class, created through its public no-argument
 * constructor and cached by class name in a static map.
 */
package com.torrono.tv.lib.component.cursor;

import android.support.v4.util.SimpleArrayMap;

public class CursorRegistry {
    private static final SimpleArrayMap<String, CursorType> cache = new SimpleArrayMap<>();

    public static CursorType getInstance(Class<? extends CursorType> cursorClass) {
        if (cursorClass == null) {
            return null;
        }
        String name = cursorClass.getName();
        if (cache.containsKey(name)) {
            return cache.get(name);
        } else {
            try {
                CursorType type = cursorClass.getConstructor().newInstance();
                cache.put(name, type);
                return type;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
