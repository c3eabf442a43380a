/*
 * Names four request states: none, requesting, success, fail.
 */
package com.torrono.kalaok2.helper;

/**
 * @Description: 请求返回结果
 */
public enum RequestStatus {
    NONE, REQUESTING, SUCCESS, FAIL
}
