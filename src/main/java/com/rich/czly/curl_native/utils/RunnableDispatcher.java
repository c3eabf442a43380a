/*
 * Forwards every runnable unchanged to TaskExecutor.execute, adding nothing else.
 */
package com.rich.czly.curl_native.utils;

public class RunnableDispatcher {
    public static void dispatch(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }
}
