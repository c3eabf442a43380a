/*
 * Serializable pair of a lutongCode and a miguCode string with plain accessors and no checks on
 * either value.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class SingerCodeMapBean implements Serializable {

    private String lutongCode;
    private String miguCode;

    public String getLutongCode() {
        return lutongCode;
    }

    public void setLutongCode(String lutongCode) {
        this.lutongCode = lutongCode;
    }

    public String getMiguCode() {
        return miguCode;
    }

    public void setMiguCode(String miguCode) {
        this.miguCode = miguCode;
    }

    @Override
    public String toString() {
        // Prints both codes quoted, so a null code shows as 'null' inside the quotes.
        return "SingerCodeMapBean{" +
                "lutongCode='" + lutongCode + '\'' +
                ", miguCode='" + miguCode + '\'' +
                '}';
    }
}
