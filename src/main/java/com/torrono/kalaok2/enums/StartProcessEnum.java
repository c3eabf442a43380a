/*
 * Names the stages of the startup sequence: an initial state, then a success and a failure outcome
 * for each of three fetches.
 */
package com.torrono.kalaok2.enums;

public enum  StartProcessEnum {
    INIT,
    /**
     * 获取userId成功
     */
    GET_USER_ID_SUCCESS,
    /**
     * 获取userId失败
     */
    GET_USER_ID_FAIL,
    /**
     * 获取ordertype成功
     */
    GET_ORDER_TYPE_SUCCESS,
    /**
     * 获取ordertype失败
     */
    GET_ORDER_TYPE_FAIL,
    /**
     * 获取系统配置成功
     */
    GET_SYSTEM_SET_SUCCESS,
    /**
     * 获取系统配置失败
     */
    GET_SYSTEM_SET_FAIL,
}
