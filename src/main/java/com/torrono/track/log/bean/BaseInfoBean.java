/*
 * Holds the two fields every subclass shares. There are setters only, and nothing in the class
 * reads the fields back.
 */
package com.torrono.track.log.bean;

/**
 * 每条日志都带的应用与用户信息
 */

public class BaseInfoBean {

	/**
	 * 应用code
	 */
	private String appCode;

	/**
	 * 用户id
	 */
	private String userId;

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
