/*
 * Holds one unread-message count, which is 0 when unset.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class UnreadMessageCountBean implements Serializable {

    private int count;

    public int getCount() {
        return count;
    }
}
