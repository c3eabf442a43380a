/*
 * Write-only record of a page access. It adds to the inherited fields the user's role and order,
 * the client environment, the previous and current page, the element on the page, a cache flag and
 * a free-form JSON string. Every field has a setter and none has a getter, so the class only
 * carries values for whatever reads its fields. Unset strings stay null and cachable stays false.
 */
package com.torrono.track.log.bean;

/**
 * 页面访问日志bean
 */

public class LogAccessBean extends BaseInfoBean {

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
	 * 上一个页面code
	 */
	private String sourceCode;

	/**
	 * 上一个页面类型
	 */
	private String sourceType;

	/**
	 * 当前页面code
	 */
	private String accessCode;

	/**
	 * 当前页面类型
	 */
	private String accessType;

	/**
	 * 页面元素code
	 */
	private String elementCode;

	/**
	 * 页面元素类型
	 */
	private String elementType;

	/**
	 * 是否可缓存
	 */
	private boolean cachable;

	/**
	 * json数据
	 */
	private String jsonData;

	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * Per the field comment the value is order or free, but any string is stored unchecked.
	 */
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

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setElementCode(String elementCode) {
		this.elementCode = elementCode;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}

	/**
	 * The only boolean field, false when this setter is never called.
	 */
	public void setCachable(boolean cachable) {
		this.cachable = cachable;
	}

	/**
	 * Stored as given; nothing here checks that it is valid JSON.
	 */
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

}
