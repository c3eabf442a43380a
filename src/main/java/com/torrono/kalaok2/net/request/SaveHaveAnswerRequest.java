/*
 * Carries one key and value with a duration; duration is an int that stays 0 unless set.
 */
package com.torrono.kalaok2.net.request;

public class SaveHaveAnswerRequest extends BaseRequest {

    private int duration;
    private String key;
    private String value;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
