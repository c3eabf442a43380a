package com.torrono.kalaok2.net.request;

/**
 * codes: comma-joined content codes; needTop puts them at the head of the list.
 */
public class AddContentRequest extends BasePlayListRequest {

    private String codes;
    private boolean needTop;
    private String extra;

    public AddContentRequest(String codes, boolean needTop) {
        this.codes = codes;
        this.needTop = needTop;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
