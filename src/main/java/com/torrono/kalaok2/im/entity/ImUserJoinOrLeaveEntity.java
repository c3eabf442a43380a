/*
 * Pairs a user id with the room it joined or left, as a serializable bean.
 */
package com.torrono.kalaok2.im.entity;

import java.io.Serializable;

public class ImUserJoinOrLeaveEntity implements Serializable {
    private String userid;
    /**
     * The whole room is carried, so serializing this also serializes the room and both of its
     * maps.
     */
    private ImRoomEntity room;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public ImRoomEntity getRoom() {
        return room;
    }

    public void setRoom(ImRoomEntity room) {
        this.room = room;
    }

    @Override
    public String toString() {
        return "ImUserJoinOrLeaveEntity{" +
                "userid='" + userid + '\'' +
                ", room=" + room +
                '}';
    }
}
