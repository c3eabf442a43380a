/*
 * Serializable holder for one ranking entry: user id, head url, nickname and the ranking value as
 * a string, plus a masked form of the id for display.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

public class UserStatisticRankingBean implements Serializable {

    private String userId;


    /**
     * 用户头像url
     */
    private String headUrl;

    /**
     * 用户昵称
     */
    private String nickname;

    /**
     * 排行榜value
     */
    private String statisticValue;

    public String getUserId() {
        return userId;
    }

    /**
     * Builds a masked id. An id longer than 7 characters keeps its first 3 and last 4, so
     * abcdefghijk gives abc****hijk. An id of 5 to 7 characters keeps its first 2 and everything
     * from index 4, so abcdef gives ab**ef. An id of 1 to 4 characters is returned whole, and null
     * or empty gives an empty string.
     */
    public String getEncryptedUserId() {
        StringBuilder sb = new StringBuilder();
        if (userId != null && userId.length() > 0) {
            if (userId.length() > 7) {
                sb.append(userId, 0, 3).append("****").append(userId, userId.length() - 4, userId.length());
            } else if (userId.length() > 4) {
                sb.append(userId, 0, 2).append("**").append(userId, 4, userId.length());
            } else {
                sb.append(userId);
            }
        }
        return sb.toString();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatisticValue() {
        return statisticValue;
    }

    public void setStatisticValue(String statisticValue) {
        this.statisticValue = statisticValue;
    }

    @Override
    public String toString() {
        return "UserStatisticRankingBean{" +
                "userId='" + userId + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", statisticValue='" + statisticValue + '\'' +
                '}';
    }
}
