/*
 * Callback receiving numeric progress codes from log collection and upload.
 */
package com.torrono.tv.lib.log.listener;

public interface LogStatusListener {
    void onLogStatus(int status);
}
