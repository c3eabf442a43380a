/*
 * Write-only record of time spent viewing an object. It adds to the inherited fields the user's
 * role and order, the client environment, the viewed object, the page it came from, a duration and
 * a free-form JSON string. There are setters only, so values are written here and read by whatever
 * reads the fields. Unset strings stay null and the duration stays 0.
 */
package com.torrono.track.log.bean;

/**
 * 浏览日志bean
 */

public class LogBrowseBean extends BaseInfoBean {

	/**
	 * 是vip还是非vip
	 */
	private String role;

	/**
	 * order：订购；free：免费
	 */
	private String orderType;

	/**
	 * 订购关系ID
	 */
	private String orderCode;

	/**
	 * 入口
	 */
	private String entry;

	/**
	 * 平台
	 */
	private String platform;

	/**
	 * 应用版本
	 */
	private String apkVersion;

	/**
	 * 地区码
	 */
	private String areaCode;

	/**
	 * IP地址
	 */
	private String ip;

	/**
	 * 浏览时长(s)
	 */
	private int duration;

	/**
	 * 浏览对象code
	 */
	private String objectCode;

	/**
	 * 浏览对象类型
	 */
	private String objectType;

	/**
	 * 来源页面code
	 */
	private String sourceCode;

	/**
	 * 来源页面类型
	 */
	private String sourceType;

	/**
	 * json数据
	 */
	private String jsonData;

	public void setRole(String role) {
		this.role = role;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Seconds per the field comment, stored without a range check, so a negative or zero value
	 * passes through as it is.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setObjectCode(String objectCode) {
		this.objectCode = objectCode;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Stored as given, with no check that it parses as JSON.
	 */
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

}
