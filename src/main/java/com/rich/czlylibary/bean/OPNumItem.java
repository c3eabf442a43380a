/*
 * Groups twelve independent int counters with plain accessors and no other logic; unlike MusicInfo
 * it neither extends Result nor is Serializable.
 */
package com.rich.czlylibary.bean;

public class OPNumItem {

    /**
     * Primitive ints default to 0, so a counter that was never set cannot be told apart from a
     * real zero.
     */
    private int playNum;
    private int keepNum;
    private int commentNum;
    private int shareNum;
    /**
     * Weekly and total order values are stored separately, and nothing keeps the weekly value at
     * or below the total.
     */
    private int orderNumByWeek;
    private int orderNumByTotal;
    private int thumbNum;
    private int followNum;
    private int subscribeNum;
    private int livePlayNum;
    private int popularNum;
    private int bookingNum;

    public int getPlayNum() {
        return playNum;
    }

    /**
     * Each setter stores any int, negatives included, with no range check.
     */
    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getKeepNum() {
        return keepNum;
    }

    public void setKeepNum(int keepNum) {
        this.keepNum = keepNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getOrderNumByWeek() {
        return orderNumByWeek;
    }

    public void setOrderNumByWeek(int orderNumByWeek) {
        this.orderNumByWeek = orderNumByWeek;
    }

    public int getOrderNumByTotal() {
        return orderNumByTotal;
    }

    public void setOrderNumByTotal(int orderNumByTotal) {
        this.orderNumByTotal = orderNumByTotal;
    }

    public int getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(int thumbNum) {
        this.thumbNum = thumbNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getLivePlayNum() {
        return livePlayNum;
    }

    public void setLivePlayNum(int livePlayNum) {
        this.livePlayNum = livePlayNum;
    }

    public int getPopularNum() {
        return popularNum;
    }

    public void setPopularNum(int popularNum) {
        this.popularNum = popularNum;
    }

    public int getBookingNum() {
        return bookingNum;
    }

    /**
     * Like every counter here it is an int capped at 2,147,483,647; a larger long narrowed by a
     * cast to fit would wrap, for example 2,147,483,648 becoming -2,147,483,648.
     */
    public void setBookingNum(int bookingNum) {
        this.bookingNum = bookingNum;
    }
}
