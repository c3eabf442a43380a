/*
 * Declares a single no-argument completion callback, onDone.
 */
package com.torrono.kalaok2.biz.integralmall.callback;

public interface Callback2{

    void onDone();
}
