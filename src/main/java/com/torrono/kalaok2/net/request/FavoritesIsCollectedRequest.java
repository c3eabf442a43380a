/*
 * Holds several codes in one string, where the add and remove requests hold a single code; user,
 * role and type stay null until set.
 */
package com.torrono.kalaok2.net.request;

public class FavoritesIsCollectedRequest extends BaseRequest {

    private String userId;
    private String role;
    private String type;
    private String codes;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }
}
