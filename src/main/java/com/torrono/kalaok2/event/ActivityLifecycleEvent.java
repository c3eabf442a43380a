/*
 * An event naming a lifecycle stage of an activity. It keeps only the activity's fully qualified
 * class name and the stage string, so the event holds no reference to the activity itself.
 */
package com.torrono.kalaok2.event;

import android.app.Activity;

public class ActivityLifecycleEvent {

    private final String className;
    private final String lifecycle;


    public ActivityLifecycleEvent(Activity activity, String lifecycle) {
        this.className = activity.getClass().getName();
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
