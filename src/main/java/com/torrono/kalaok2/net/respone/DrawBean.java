package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * 抽奖结果: materialCount is the index of the prize won.
 */
public class DrawBean implements Serializable {

    private int materialCount;

    public int getMaterialCount() {
        return materialCount;
    }
}
