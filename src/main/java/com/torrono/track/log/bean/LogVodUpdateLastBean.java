/*
 * Adds one value to BaseInfoBean: the total viewing duration in seconds, defaulting to 0.
 */
package com.torrono.track.log.bean;

/**
 * 离开后更新点播信息
 */

public class LogVodUpdateLastBean extends BaseInfoBean {

	/**
	 * 用户观看电影总时长(s)
	 */
	private int vodDuration;

	public int getVodDuration() {
		return vodDuration;
	}

	public void setVodDuration(int vodDuration) {
		this.vodDuration = vodDuration;
	}

}
