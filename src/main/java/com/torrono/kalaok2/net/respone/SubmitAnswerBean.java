/*
 * Serializable holder for a submit result: a boolean flag that defaults to false and two values
 * whose names mention integers but which are stored and returned as text.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class SubmitAnswerBean implements Serializable{
    private boolean result;

    private String cosumeInteger;

    private String produceInteger;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCosumeInteger() {
        return cosumeInteger;
    }

    public void setCosumeInteger(String cosumeInteger) {
        this.cosumeInteger = cosumeInteger;
    }

    public String getProduceInteger() {
        return produceInteger;
    }

    public void setProduceInteger(String produceInteger) {
        this.produceInteger = produceInteger;
    }
}
