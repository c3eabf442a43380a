/*
 * Names a strategy by code for a user, with a free-text description; all three strings stay null
 * until set.
 */
package com.torrono.kalaok2.net.request;

public class ExecuteStrategyRequest extends BaseRequest {

    private String userId;
    private String strategyCode;
    private String description;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStrategyCode(String strategyCode) {
        this.strategyCode = strategyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
