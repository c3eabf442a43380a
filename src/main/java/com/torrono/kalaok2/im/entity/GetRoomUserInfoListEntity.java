package com.torrono.kalaok2.im.entity;

import java.util.HashMap;

/**
 * Reply to getRoomUserInfoList: the code, its text on failure, and the members keyed by uid.
 */
public class GetRoomUserInfoListEntity {
    private int code;
    private String text;
    private HashMap<String, ImUserEntity> userInfoList;

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public HashMap<String, ImUserEntity> getUserInfoList() {
        return userInfoList;
    }
}
