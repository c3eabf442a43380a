/*
 * Receives a pushed server event's message converted to a string.
 */
package com.torrono.ott.lib.im;

public interface EventCallback {
    void onEvent(String data);
}
