/*
 * Tracks one group of a request split into batches: the content codes to fetch, the beans
 * returned, the attempt count, success and finish flags, and a running log of failure reasons. The
 * constructor starts the log with a header naming the group index. Each appendFailMsg adds a line
 * tagged with the current retryTimes, so a failure should be recorded before the count is raised
 * for the next attempt.
 */
package com.torrono.kalaok2.bean;

import com.torrono.kalaok2.net.respone.ContentBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @des 分批请求咪咕元数据实体类
 */
public class MiGuBatchGroupBean implements Serializable {

    /**
     * 每个组请求的最大次数
     */
    public static final int RETRY_TIMES = 3;
    /**
     * 当前请求的对应的组数索引
     */
    private int groupIndex;
    /**
     * 当前组是否请求成功
     */
    private boolean success;
    /**
     * 当前组请求的次数
     */
    private int retryTimes = 1;
    /**
     * 当前组请求的内容码集合
     */
    private ArrayList<String> codes = new ArrayList<>();
    /**
     * 当前组请求成功返回的的ContentBean
     */
    private ArrayList<ContentBean> contentBeans = new ArrayList<>();
    /**
     * 该组是否完成的标记
     */
    private boolean finish;
    /**
     * 失败原因集合
     */
    private StringBuilder failStringBuilder = new StringBuilder();

    public MiGuBatchGroupBean(int groupIndex) {
        this.groupIndex = groupIndex;
        // The header is written once here; setGroupIndex does not rewrite it, so the log keeps the
        // index given to the constructor.
        this.failStringBuilder.append("第").append(groupIndex).append("组分批请求：").append("\n");
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public ArrayList<String> getCodes() {
        return codes;
    }

    public void setCodes(ArrayList<String> codes) {
        this.codes = codes;
    }

    public ArrayList<ContentBean> getContentBeans() {
        return contentBeans;
    }

    public void setContentBeans(ArrayList<ContentBean> contentBeans) {
        this.contentBeans = contentBeans;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public StringBuilder getFailStringBuilder() {
        return failStringBuilder;
    }

    public void appendFailMsg(String msg) {
        // Because retryTimes starts at 1, the first failure is logged as attempt 1. If a caller
        // raises the count before logging, the line carries the next attempt's number instead.
        this.failStringBuilder.append("第").append(retryTimes).append("次请求失败，原因为：")
                .append(msg).append("\n");
    }
}
