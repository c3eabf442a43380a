/*
 * Holds a pinyin prefix and an extra string for a next-letter lookup, plus the inherited appCode.
 */
package com.torrono.kalaok2.net.request;

public class NextLetterRequest extends BaseRequest {


    private String pinyinPrefix;
    private String extra;

    public String getPinyinPrefix() {
        return pinyinPrefix;
    }

    public void setPinyinPrefix(String pinyinPrefix) {
        this.pinyinPrefix = pinyinPrefix;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
