/*
 * Lazily creates one shared TaskExecutor with three core and three maximum threads, using
 * double-checked locking on the class.
 */
package com.torrono.tv.lib.utils.download;

public class ExecutorHolder {

    static TaskExecutor executor;

    public static TaskExecutor getExecutor() {
        if (executor == null) {
            synchronized (ExecutorHolder.class) {
                if (executor == null) {
                    executor = new TaskExecutor(3, 3);
                }
            }
        }
        return executor;
    }

}
