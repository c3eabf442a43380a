/*
 * Write-only record sent when the app starts. It adds to the inherited fields the app version,
 * platform, entry, device identity and hardware details, network address, package name, screen
 * size and system version. There are setters only and no getters. Strings left unset stay null and
 * the version code stays 0.
 */
package com.torrono.track.log.bean;

/**
 * 应用启动日志bean
 */

public class LogDeviceStartupBean extends BaseInfoBean {

	/**
	 * 应用版本
	 */
	private String apkVersion;

	/**
	 * 平台
	 */
	private String platform;

	/**
	 * 入口
	 */
	private String entry;

	/**
	 * 品牌
	 */
	private String brand;

	/**
	 * 厂商
	 */
	private String manufacturer;

	/**
	 * 型号
	 */
	private String model;

	/**
	 * mac地址
	 */
	private String mac;

	/**
	 * 设备识别码
	 */
	private String imei;

	/**
	 * IP地址
	 */
	private String ip;

	/**
	 * 应用包名
	 */
	private String packageName;

	/**
	 * 屏幕像素宽*高
	 */
	private String resolution;

	/**
	 * 系统版本号
	 */
	private int sdkVersionCode;

	/**
	 * 系统版本名
	 */
	private String sdkVersionName;

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Width and height together in one string, per the field comment; the caller chooses the exact
	 * format.
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * A whole-number version kept apart from the readable name set by setSdkVersionName.
	 */
	public void setSdkVersionCode(int sdkVersionCode) {
		this.sdkVersionCode = sdkVersionCode;
	}

	public void setSdkVersionName(String sdkVersionName) {
		this.sdkVersionName = sdkVersionName;
	}

}
