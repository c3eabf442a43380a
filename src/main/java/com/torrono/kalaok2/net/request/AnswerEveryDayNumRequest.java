/*
 * Carries a begin date as a string with two ints, baseNumber and coefficient; the ints stay 0
 * unless set.
 */
package com.torrono.kalaok2.net.request;

public class AnswerEveryDayNumRequest extends BaseRequest {

    private String beginDate;
    private int baseNumber;
    private int coefficient;

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBaseNumber(int baseNumber) {
        this.baseNumber = baseNumber;
    }

    public void setCoefficient(int coefficient) {
        this.coefficient = coefficient;
    }
}
