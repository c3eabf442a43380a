package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * Points granted (or taken) by the executed strategy.
 */
public class ExecuteStrategyResponse implements Serializable {

    private int integral;

    public int getIntegral() {
        return integral;
    }
}
