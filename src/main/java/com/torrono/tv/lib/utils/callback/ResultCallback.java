/*
 * Reports an operation's outcome: a result string on success, otherwise the exception.
 */
package com.torrono.tv.lib.utils.callback;

public interface ResultCallback {

	void onSuccess(String result);

	void onError(Exception e);
}
