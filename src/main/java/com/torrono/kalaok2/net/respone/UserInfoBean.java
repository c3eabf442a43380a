/*
 * Serializable holder for one user's profile: eight String fields, three int fields and two
 * boolean flags. Each field is set and read back through a plain getter and setter pair, with no
 * checks or derived values.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * Kept as an opaque String, and nothing here parses it.
     */
    private String extra;
    private String frame;
    private String headUrl;
    private String honorImg;
    private String honorName;
    /**
     * Primitive ints default to 0, so an unset value cannot be told apart from a real zero.
     */
    private int honorValue;
    private int integralValue;
    private String nickname;
    /**
     * Primitive booleans default to false when not set, and the getters for both flags use the is
     * prefix.
     */
    private boolean openRadio;
    private String phone;
    private boolean signCheck;
    private String skin;
    /**
     * A primitive int, so it is never null and stays at 0 until set.
     */
    private int unReadMessageCount;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHonorImg() {
        return honorImg;
    }

    public void setHonorImg(String honorImg) {
        this.honorImg = honorImg;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public int getHonorValue() {
        return honorValue;
    }

    public void setHonorValue(int honorValue) {
        this.honorValue = honorValue;
    }

    public int getIntegralValue() {
        return integralValue;
    }

    public void setIntegralValue(int integralValue) {
        this.integralValue = integralValue;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isOpenRadio() {
        return openRadio;
    }

    public void setOpenRadio(boolean openRadio) {
        this.openRadio = openRadio;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSignCheck() {
        return signCheck;
    }

    public void setSignCheck(boolean signCheck) {
        this.signCheck = signCheck;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }
}
