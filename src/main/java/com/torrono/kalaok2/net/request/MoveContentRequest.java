package com.torrono.kalaok2.net.request;

/**
 * Moves one content of the list to position (e.g. "top").
 */
public class MoveContentRequest extends BasePlayListRequest {

    private String code;
    private String position;

    public MoveContentRequest(String code, String position) {
        this.code = code;
        this.position = position;
    }
}
