/*
 * Fetches the application context without needing a Context argument, by calling
 * ActivityThread.currentApplication through reflection.
 */
package com.torrono.kalaok2.util;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContextUtil {

    public static Context getAppContext(){
        try {
            Class ActivityThread = Class.forName("android.app.ActivityThread");
            Method method = ActivityThread.getDeclaredMethod("currentApplication");
            // The static method is invoked with a null receiver, and a null Application makes this
            // method return null too.
            Application app = (Application) method.invoke(null, new Object[]{});
            if (app != null) {
                return app.getApplicationContext();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Reached on any of the four reflection failures, after printing the stack trace.
        return null;
    }
}
