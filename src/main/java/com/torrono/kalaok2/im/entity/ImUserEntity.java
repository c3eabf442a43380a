package com.torrono.kalaok2.im.entity;

import java.io.Serializable;

/**
 * A room member as the IM server describes it: userid is the id the member logged in with (the
 * one events and messages carry as userid/from), uid the server's own key of the member in the
 * room's user map.
 */
public class ImUserEntity implements Serializable {
    private String uid;
    private String userid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "ImUserEntity{" +
                "uid='" + uid + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
