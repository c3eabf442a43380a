/*
 * Argument checks that throw IllegalArgumentException, backed by isEmpty, which treats null and
 * zero-size values of many container types as empty. The Object overload of checkNotEmpty uses
 * isEmpty, while the String overload uses TextUtils.isEmpty. Types that isEmpty does not test for,
 * such as a plain object, count as non-empty.
 */
package com.rich.czlylibary.util;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class Preconditions {
    /**
     * Java picks the overload by static type: a String goes to the String overload, while a
     * CharSequence held as an Object goes to isEmpty.
     */
    public static void checkNotEmpty(Object obj, String name) {
        if (isEmpty(obj))
            throw new IllegalArgumentException(name + " can't be null ");

    }

    public static void checkNotEmpty(String obj, String name) {
        if (TextUtils.isEmpty(obj))
            throw new IllegalArgumentException(name + " can't be null ");
    }




    /**
     * Only negative values throw; 0 passes.
     */
    public static void checkPositive(int w) {
        if (w < 0)
            throw new IllegalArgumentException(" param must be > 0 ");
    }

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Array.getLength handles primitive and object arrays alike.
        if (value.getClass().isArray() && Array.getLength(value) == 0) {
            return true;
        }
        // Whitespace-only text is not treated as empty here.
        if (value instanceof CharSequence && value.toString().length() == 0) {
            return true;
        }
        if (value instanceof Collection && ((Collection) value).isEmpty()) {
            return true;
        }
        if (value instanceof Map && ((Map) value).isEmpty()) {
            return true;
        }
        if (value instanceof SimpleArrayMap && ((SimpleArrayMap) value).isEmpty()) {
            return true;
        }
        if (value instanceof SparseArray && ((SparseArray) value).size() == 0) {
            return true;
        }
        if (value instanceof SparseBooleanArray && ((SparseBooleanArray) value).size() == 0) {
            return true;
        }
        if (value instanceof SparseIntArray && ((SparseIntArray) value).size() == 0) {
            return true;
        }
        // The SDK test comes before instanceof, so SparseLongArray (API 18) and the framework
        // LongSparseArray (API 16) are only checked on versions that have them.
        if (Build.VERSION.SDK_INT >= 18 && value instanceof SparseLongArray
                && ((SparseLongArray) value).size() == 0) {
            return true;
        }
        // The support-library LongSparseArray needs no version check.
        if (value instanceof LongSparseArray && ((LongSparseArray) value).size() == 0) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 16 && value instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) value).size() == 0) {
            return true;
        }
        return false;
    }
}
