/*
 * Picks one favorite for a user by role, type and code, with an extra string; each field is null
 * until its setter runs.
 */
package com.torrono.kalaok2.net.request;

public class FavoritesAddRequest extends BaseRequest {

    private String userId;
    private String role;
    private String type;
    private String code;
    private String extra;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
