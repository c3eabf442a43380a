/*
 * A check-in for one user with a code and an integralStrategyCode; all three strings stay null
 * until set.
 */
package com.torrono.kalaok2.net.request;

public class CheckInRequest extends BaseRequest {

    private String userId;
    private String code;
    private String integralStrategyCode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIntegralStrategyCode(String integralStrategyCode) {
        this.integralStrategyCode = integralStrategyCode;
    }
}
