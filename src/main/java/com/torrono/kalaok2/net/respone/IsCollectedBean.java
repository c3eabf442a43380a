/*
 * Serializable map from keys to collected flags; only a getter exists, so this class never assigns
 * result itself.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;
import java.util.HashMap;

public class IsCollectedBean implements Serializable {
    private HashMap<String, Boolean> result;

    public HashMap<String, Boolean> getResult() {
        return result;
    }
}
