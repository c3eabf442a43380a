package com.rich.czlylibary.sdk;

import java.util.List;

/**
 * Outcome of a query of the device's media library; both run on the main thread.
 */
public interface LocalCallback<T> {

    void error(String msg);

    void finish(List<T> result);
}
