/*
 * Announces a lifecycle value as a system broadcast that carries the integer under the extra key
 * pluginLifeCircle; a null context sends nothing.
 */
package com.torrono.kalaok2.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LifeCycleBroadcaster {

    public static void sendLifeCycle(Context baseContext, int lifeCircle) {
        if(null == baseContext) {
            return;
        }
        Log.i("wtf", "send broadcast,lifeCircle:" + lifeCircle);
        Intent broadcast = new Intent("com.torrono.ott.PLUGIN_LIFE_CIRCLE");
        broadcast.putExtra("pluginLifeCircle", lifeCircle);
        baseContext.sendBroadcast(broadcast);
    }
}
