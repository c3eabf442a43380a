/*
 * An event naming a lifecycle stage of a support fragment. It keeps only the fragment's fully
 * qualified class name and the stage string, so the event holds no reference to the fragment
 * itself.
 */
package com.torrono.kalaok2.event;

import android.support.v4.app.Fragment;

public class FragmentLifecycleEvent {

    private final String className;
    private final String lifecycle;


    public FragmentLifecycleEvent(Fragment fragment, String lifecycle) {
        this.className = fragment.getClass().getName();
        this.lifecycle = lifecycle;
    }

    public String getClassName() {
        return className;
    }

    public String getLifecycle() {
        return lifecycle;
    }

    @Override
    public String toString() {
        return "ActivityLifecycleEvent{" +
                "mName='" + className + '\'' +
                ", mLifecycle='" + lifecycle + '\'' +
                '}';
    }
}
