/*
 * Describes one singer in search data: id, name, picture, highlight strings, several integer
 * totals and a lcsscore string. It offers two text forms. toString gives readable output, and
 * toJson builds a JSON-like string by plain concatenation without any library.
 */
package com.rich.czlylibary.bean;

import java.util.Arrays;

public class SingerNew {
	private String id;
	
	private String name;
	
	private String artistPicS;
	
	/**
	 * Kept as an array; both text forms print it through Arrays.toString, which gives "null" when
	 * the array is unset.
	 */
	private String[] highlightStr;
	
	 /**
	  * These int totals default to 0 when never set, so a 0 cannot be told apart from a missing
	  * value.
	  */
	 private int  songNum;
	 
     private int noProductCount;
     
     private int albumNum;

     private int fullSongTotal;
     
     private int mvNum;
	 
	 private String lcsscore;
	 
	 

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtistPicS() {
		return artistPicS;
	}

	public void setArtistPicS(String artistPicS) {
		this.artistPicS = artistPicS;
	}

	public String[] getHighlightStr() {
		return highlightStr;
	}

	public void setHighlightStr(String[] highlightStr) {
		this.highlightStr = highlightStr;
	}

	public int getSongNum() {
		return songNum;
	}

	public void setSongNum(int songNum) {
		this.songNum = songNum;
	}

	public int getNoProductCount() {
		return noProductCount;
	}

	public void setNoProductCount(int noProductCount) {
		this.noProductCount = noProductCount;
	}

	public int getAlbumNum() {
		return albumNum;
	}

	public void setAlbumNum(int albumNum) {
		this.albumNum = albumNum;
	}

	public int getFullSongTotal() {
		return fullSongTotal;
	}

	public void setFullSongTotal(int fullSongTotal) {
		this.fullSongTotal = fullSongTotal;
	}

	public int getMvNum() {
		return mvNum;
	}

	public void setMvNum(int mvNum) {
		this.mvNum = mvNum;
	}

	public String getLcsscore() {
		return lcsscore;
	}

	public void setLcsscore(String lcsscore) {
		this.lcsscore = lcsscore;
	}
	@Override
	public String toString() {
		return "SingerNew{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", artistPicS='" + artistPicS + '\'' +
				", highlightStr=" + Arrays.toString(highlightStr) +
				", songNum=" + songNum +
				", noProductCount=" + noProductCount +
				", albumNum=" + albumNum +
				", fullSongTotal=" + fullSongTotal +
				", mvNum=" + mvNum +
				", lcsscore='" + lcsscore + '\'' +
				'}';
	}

	/**
	 * Joins each field by hand. String fields are wrapped in single quotes, numbers go in bare,
	 * and highlightStr comes from Arrays.toString, so {"a","b"} appears as [a, b] with no quotes.
	 * A null name is written as 'null'. Values are inserted as they are, without escaping.
	 */
	public String toJson() {
		return "{" +
                "\"id\":" + '\'' + id + '\'' + ", " +
				"\"name\":" + '\'' + name + '\'' + ", " +
				"\"artistPicS\":" + '\'' + artistPicS + '\'' + ", " +
				"\"highlightStr\":" + Arrays.toString(highlightStr) + ", " +
				"\"songNum\":" + songNum + ", " +
				"\"noProductCount\":" + noProductCount + ", " +
				"\"albumNum\":" + albumNum + ", " +
				"\"fullSongTotal\":" + fullSongTotal + ", " +
				"\"mvNum\":" + mvNum + ", " +
				"\"lcsscore\":" + '\'' + lcsscore + '\'' +
				'}';
	}
}
