package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * Result code and message that every answer of the music server carries; "000000" is success.
 */
public class Result implements Serializable {
    protected String resCode; // 结果码
    protected String resMsg; // 结果描述

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }
}
