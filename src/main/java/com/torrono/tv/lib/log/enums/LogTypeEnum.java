/*
 * Enumerates log categories; each constant carries a fixed lowercase string label that getLogType
 * returns, such as "play-failed" for PLAY_FAILED.
 */
package com.torrono.tv.lib.log.enums;

public enum LogTypeEnum {
    CRASH("crash"),
    AUTH_FAILED("auth-failed"),
    PLAY_FAILED("play-failed"),
    PAY_FAILED("pay-failed"),
    PAY_CANCELED("pay-canceled"),
    DIAGNOSIS("diagnosis")
    ;

    private final String mLogType;

    LogTypeEnum(String logType) {
        this.mLogType = logType;
    }

    public String getLogType() {
        return this.mLogType;
    }
}
