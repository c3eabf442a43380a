/*
 * Resolves the process's Application once, at class load, by reflection on android.app classes,
 * and hands out its application Context. AppGlobals.getInitialApplication is tried first, then
 * ActivityThread.currentApplication. If both fail, the reference stays null until setApplication
 * supplies one.
 */
package com.torrono.tv.lib.utils;

import android.app.Application;
import android.content.Context;

import com.torrono.tv.lib.utils.log.LogUtil;

import java.lang.reflect.Method;

public class AppContext {
    private static Application application;

    static  {
        Application app = null;

        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.AppGlobals");
            final Method method = activityThreadClass.getMethod("getInitialApplication");
            app = (Application) method.invoke(null, (Object[]) null);
            // A null result is turned into an exception so that the ActivityThread fallback also
            // runs.
            if (app == null) {
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (final Exception e) {
            LogUtil.logError("Failed to get current application from AppGlobals." + e.getMessage());
            try {
                final Class<?> activityThreadClass =
                        Class.forName("android.app.ActivityThread");
                final Method method = activityThreadClass.getMethod("currentApplication");
                app = (Application) method.invoke(null, (Object[]) null);
            } catch (final Exception ex) {
                LogUtil.logError("Failed to get current application from ActivityThread." + ex.getMessage());
            }
        }

        // Null here when both lookups failed; getContext then throws IllegalStateException.
        AppContext.application = app;
    }

    private static void checkApplicationSet(){
        if ( application == null ) {
            throw new IllegalStateException("app reference is null");
        }
    }

    public static Context getContext(){
        checkApplicationSet();
        return application.getApplicationContext();
    }

    /**
     * Replaces whatever the static lookup found; passing null makes getContext throw again.
     */
    public static void setApplication( Application application) {
        AppContext.application = application;
    }
}
