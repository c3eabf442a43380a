/*
 * Holds an Application and a Context in static fields for process-wide access; both stay null
 * until some code assigns them.
 */
package com.torrono.androidframework.tinker.util;

import android.app.Application;
import android.content.Context;

public class AppHolder {

    public static Application application = null;

    public static Context context = null;
}
