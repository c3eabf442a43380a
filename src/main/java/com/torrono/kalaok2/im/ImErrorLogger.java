/*
 * Logs every exception the message client reports, under the shared client log tag.
 */
package com.torrono.kalaok2.im;

import android.util.Log;

import com.torrono.ott.lib.im.ErrorCallback;

public class ImErrorLogger implements ErrorCallback {

    @Override
    public void onException(Exception e) {
        Log.e("PomeloClient", "onError: ", e);
    }

}
