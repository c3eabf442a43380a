/*
 * Holds the state of one room as a serializable bean: identity fields, creation time, size,
 * server, avatar and creator, plus two string-keyed maps, one of user entities and one of
 * uid-to-userid pairs. Every field is read and written through plain accessors with no checks, so
 * nulls and any values pass through unchanged.
 */
package com.torrono.kalaok2.im.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The maps are written along with their values when this is serialized, so ImUserEntity must be
 * serializable too for a room with users to serialize; no serialVersionUID is declared, so the JVM
 * derives one from the class shape.
 */
public class ImRoomEntity implements Serializable {
    //产品线
    private String product;
    private String sid;
    //创建时间
    private long createTime;
    //房间内用户信息
    private HashMap<String, ImUserEntity> users;
    //房间生命周期类型
    private String lifeCycleType;
    //渠道来源
    private String channelCode;
    //uid转userid信息表
    private HashMap<String, String> uid2Userid;
    //房间大小
    private int roomSize;
    //房间id
    private String rid;
    private String rname;
    //房间所在服务ID
    private String serverId;
    //头像链接
    private String avatar;
    //创建者UserID
    private String creator;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the stored map itself, so a caller that edits it changes this room directly; it is
     * null if setUsers was never called.
     */
    public HashMap<String, ImUserEntity> getUsers() {
        return users;
    }

    /**
     * Keeps the caller's map reference without copying it, so later edits by the caller show up in
     * this room.
     */
    public void setUsers(HashMap<String, ImUserEntity> users) {
        this.users = users;
    }

    public String getLifeCycleType() {
        return lifeCycleType;
    }

    public void setLifeCycleType(String lifeCycleType) {
        this.lifeCycleType = lifeCycleType;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public HashMap<String, String> getUid2Userid() {
        return uid2Userid;
    }

    /**
     * Like setUsers, this stores the reference as is.
     */
    public void setUid2Userid(HashMap<String, String> uid2Userid) {
        this.uid2Userid = uid2Userid;
    }

    public int getRoomSize() {
        return roomSize;
    }

    public void setRoomSize(int roomSize) {
        this.roomSize = roomSize;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public String toString() {
        // Prints every field for debugging; the maps print through HashMap.toString, which calls
        // toString on each ImUserEntity, and null fields print as "null".
        return "ImRoomEntity{" +
                "product='" + product + '\'' +
                ", sid='" + sid + '\'' +
                ", createTime=" + createTime +
                ", users=" + users +
                ", lifeCycleType='" + lifeCycleType + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", uid2Userid=" + uid2Userid +
                ", roomSize=" + roomSize +
                ", rid='" + rid + '\'' +
                ", rname='" + rname + '\'' +
                ", serverId='" + serverId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", creator='" + creator + '\'' +
                '}';
    }
}
