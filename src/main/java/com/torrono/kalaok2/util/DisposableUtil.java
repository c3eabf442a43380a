/*
 * Disposes each given Disposable that is non-null and not yet disposed, skipping a null array and
 * null entries.
 */
package com.torrono.kalaok2.util;

import io.reactivex.disposables.Disposable;

public class DisposableUtil {
    public static void disposeAll(Disposable... disposable) {
        if (disposable != null) {
            for (Disposable item : disposable) {
                if (item != null && !item.isDisposed()) {
                    item.dispose();
                }
            }
        }
    }
}
