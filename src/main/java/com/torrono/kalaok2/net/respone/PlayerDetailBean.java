/*
 * Serializable pair of a PbBean and the PlayerBean stored as its creator, both null until set
 * through their setters.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class PlayerDetailBean implements Serializable {

    private PbBean pb;
    private PlayerBean creator;

    public PbBean getPb() {
        return pb;
    }

    public void setPb(PbBean pb) {
        this.pb = pb;
    }

    public PlayerBean getCreator() {
        return creator;
    }

    public void setCreator(PlayerBean creator) {
        this.creator = creator;
    }
}
