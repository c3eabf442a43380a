/*
 * Gathers five string parameters on top of BaseRequest: a content name, a creator name, an ignore
 * code, a type and a config code. Each setter stores its value unchanged, and nothing here reads
 * it back, so a field left unset stays null.
 */
package com.torrono.kalaok2.net.request;

public class SearchSameSongRequest extends BaseRequest {

    private String contentName;
    private String creatorName;
    private String ignoreCode;
    private String type;
    private String configCode;

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setIgnoreCode(String ignoreCode) {
        this.ignoreCode = ignoreCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }
}
