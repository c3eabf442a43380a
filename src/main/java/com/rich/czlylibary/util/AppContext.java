package com.rich.czlylibary.util;

import android.app.Application;

/**
 * The SDK's name for the application holder of the TV utilities; init hands it the Application.
 */
public class AppContext extends com.torrono.tv.lib.utils.AppContext {

    public static void init(Application application) {
        setApplication(application);
    }
}
