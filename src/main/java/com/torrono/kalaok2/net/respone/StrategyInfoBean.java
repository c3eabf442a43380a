package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * Points strategy: integral is the points it grants (negative when it costs).
 */
public class StrategyInfoBean implements Serializable {

    private String code;
    private int integral;

    public String getCode() {
        return code;
    }

    public int getIntegral() {
        return integral;
    }
}
