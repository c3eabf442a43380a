/*
 * Serializable check-in result holding two sign counters, an integral value and firstSignTime,
 * each behind a plain getter and setter with no logic between them.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class CheckInBean implements Serializable {

    private int continueSignCount;
    /**
     * Kept as text; no parsing or format check is applied, so callers receive exactly what was
     * set.
     */
    private String firstSignTime;
    private int integral;
    private int totalSignCount;

    public int getContinueSignCount() {
        return continueSignCount;
    }

    public void setContinueSignCount(int continueSignCount) {
        this.continueSignCount = continueSignCount;
    }

    public String getFirstSignTime() {
        return firstSignTime;
    }

    public void setFirstSignTime(String firstSignTime) {
        this.firstSignTime = firstSignTime;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getTotalSignCount() {
        return totalSignCount;
    }

    public void setTotalSignCount(int totalSignCount) {
        this.totalSignCount = totalSignCount;
    }
}
