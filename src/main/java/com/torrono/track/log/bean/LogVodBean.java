/*
 * Holds the fields of one video-on-demand log record on top of those inherited from BaseInfoBean,
 * with a getter and setter per field and no logic between them. Callers fill it through the
 * setters in any order. The two boolean flags start false and every String starts null until it is
 * set. toString lists only the fields declared here.
 */
package com.torrono.track.log.bean;

/**
 * 点播信息bean
 */

public class LogVodBean extends BaseInfoBean {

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
	 * 内容提供商ID
	 */
	private String sourceCode;

	/**
	 * 内容提供商类型
	 */
	private String sourceType;

	/**
	 * Free-form string with no format check here; like the other String fields it stays null until
	 * its setter is called.
	 */
	private String metadataType;

	/**
	 * 唯一标识
	 */
	private String contentCode;

	/**
	 * Stored as given; nothing here ties it to vodType below, so the two can be set independently.
	 */
	private String contentType;

    /**
     * 媒体类型
     */
    private String vodType;

	/**
	 * 是否可缓存
	 */
	private boolean cachable;

	/**
	 * 电影的来源
	 */
	private String entry;

	/**
	 * 地区码
	 */
	private String areaCode;

	/**
	 * 用户请求来源，epg，cms，logo，channel
	 */
	private String platform;

	/**
	 * IP地址
	 */
	private String ip;

	/**
	 * Plain string with no format check; it appears in toString as apkVersion='...'.
	 */
	private String apkVersion;

	/**
	 * 是否添加历史访问记录
	 */
	private boolean addHistoryVod;

	/**
	 * 积分策略编码
	 */
	private String integralStrategyCode;

	/**
	 * 备注
	 */
	private String note;

	/**
	 * 用于筛选时，历史点播带的参数
	 */
	private String historyVodExtra;

	/**
	 * 某些需要传JSON的点播, 在这里暂存
	 */
	private String jsonData;

	public String getMetadataType() {
		return metadataType;
	}

	public void setMetadataType(String metadataType) {
		this.metadataType = metadataType;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getContentCode() {
		return contentCode;
	}

	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
    	this.contentType = contentType;
	}

	public String getVodType() {
        return vodType;
    }

    public void setVodType(String vodType) {
        this.vodType = vodType;
    }

    public boolean isCachable() {
		return cachable;
	}

	public void setCachable(boolean cachable) {
		this.cachable = cachable;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	/**
	 * Defaults to false, so a record is only flagged for history when a caller sets it explicitly.
	 */
	public boolean isAddHistoryVod() {
		return addHistoryVod;
	}

	public void setAddHistoryVod(boolean addHistoryVod) {
		this.addHistoryVod = addHistoryVod;
	}

	public String getIntegralStrategyCode() {
		return integralStrategyCode;
	}

	public void setIntegralStrategyCode(String integralStrategyCode) {
		this.integralStrategyCode = integralStrategyCode;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getHistoryVodExtra() {
		return historyVodExtra;
	}

	/**
	 * The parameter name differs from the field, but the value is stored unchanged in
	 * historyVodExtra.
	 */
	public void setHistoryVodExtra(String extra){
		this.historyVodExtra = extra;
	}

	public String getJsonData() {
		return jsonData;
	}

	/**
	 * Builds one line with each field as name=value, quoting the String fields but not the two
	 * booleans. An unset String prints as the word null inside quotes, e.g. role='null', while an
	 * unset flag prints as cachable=false. Inherited BaseInfoBean fields are left out because
	 * super.toString() is never called.
	 */
	@Override public String toString() {
		return "LogVodBean{" +
				"role='" + role + '\'' +
				", orderType='" + orderType + '\'' +
				", orderCode='" + orderCode + '\'' +
				", sourceCode='" + sourceCode + '\'' +
				", sourceType='" + sourceType + '\'' +
				", metadataType='" + metadataType + '\'' +
				", contentCode='" + contentCode + '\'' +
				", contentType='" + contentType + '\'' +
				", vodType='" + vodType + '\'' +
				", cachable=" + cachable +
				", entry='" + entry + '\'' +
				", areaCode='" + areaCode + '\'' +
				", platform='" + platform + '\'' +
				", ip='" + ip + '\'' +
				", apkVersion='" + apkVersion + '\'' +
				", addHistoryVod=" + addHistoryVod +
				", integralStrategyCode='" + integralStrategyCode + '\'' +
				", note='" + note + '\'' +
				", historyVodExtra='" + historyVodExtra + '\'' +
				", jsonData='" + jsonData + '\'' +
				'}';
	}

	/**
	 * Stores the raw JSON text as given; no parsing or validation happens here.
	 */
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
