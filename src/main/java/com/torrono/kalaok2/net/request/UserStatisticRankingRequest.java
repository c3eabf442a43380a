/*
 * Pages through a user statistic ranking of one type. Each setter returns this, so calls chain, as
 * in setStatisticType(t).setPageNumber(1).setPageSize(20).
 */
package com.torrono.kalaok2.net.request;

public class UserStatisticRankingRequest extends BaseRequest {
    private String statisticType;
    /**
     * Both paging fields default to 0, and this class does not fix whether pages count from 0 or
     * 1.
     */
    private int pageNumber;
    private int pageSize;

    public String getStatisticType() {
        return statisticType;
    }

    public UserStatisticRankingRequest setStatisticType(String statisticType) {
        this.statisticType = statisticType;
        return this;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public UserStatisticRankingRequest setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public UserStatisticRankingRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
