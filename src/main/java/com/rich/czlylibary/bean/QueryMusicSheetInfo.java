/*
 * Carries a list of MusicSheetInfo entries and a count, next to the resCode and resMsg inherited
 * from Result. The two can be set together through the two-argument constructor or one at a time
 * through setters, and nothing keeps count equal to the list's size.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryMusicSheetInfo extends Result implements Serializable {

	private ArrayList<MusicSheetInfo> musicSheetInfos;
	private int count ; 
	
	/**
	 * The no-argument form leaves musicSheetInfos null and count at 0 until the setters run.
	 */
	public QueryMusicSheetInfo(){}
	
	public QueryMusicSheetInfo(ArrayList<MusicSheetInfo> musicSheetInfos , int count){
		super();
		this.musicSheetInfos = musicSheetInfos; 
		this.count = count;
	}

	public void setMusicSheetInfos(ArrayList<MusicSheetInfo> musicSheetInfos) {
		this.musicSheetInfos = musicSheetInfos;
	}

	
	public ArrayList<MusicSheetInfo> getMusicSheetInfos() {
		return musicSheetInfos;
	}

	@Override
	public String toString() {
		return "QueryMusicSheetInfo{" +
				"musicSheetInfos='"+musicSheetInfos + '\'' +
                "count='"+count + '\'' +"}" +
				"resCode='" + resCode + '\'' +
				", resMsg='" + resMsg + '\'';
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
