package com.torrono.kalaok2.net.request;

/**
 * Asks the server for the real play address behind an encrypted one.
 */
public class DecryptionRequest extends BaseRequest {

    private String url;

    public DecryptionRequest(String url) {
        this.url = url;
    }
}
