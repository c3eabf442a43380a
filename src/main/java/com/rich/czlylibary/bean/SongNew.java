/*
 * Describes one song in search results: id, name, highlight and lyric strings, its singers and
 * albums, tags, links, film and TV names. It also keeps six ToneNew arrays: tones, rings,
 * fullSongs, mvList, hdList and playList. Every field is set and read alone through its accessor,
 * and no link is kept between the arrays. toString prints only the name, so logs show nothing else
 * of the object.
 */
package com.rich.czlylibary.bean;

public class SongNew {
	
	private String id;

	private String name;

	/**
	 * An array here, while SongNewVoiceBox keeps highlightStr as a single String, so values do not
	 * copy across directly.
	 */
	private String[] highlightStr;

	private String highlightLyricStr;

	private String multiLyricStr;

	/**
	 * Reuses SingerNew, so each singer entry carries its own counts and its toJson form.
	 */
	private SingerNew[] singers;

	private AlbumNew[] albums;
	
	private String[] tags;
	
	private String suggestPlayUrl;
	
	private String lyricUrl;
	
	private String[] movieNames;
	
	private String[] televisionNames;
	
	private String copyright;
	
	private String strlyric;
	
	/**
	 * These six arrays share the ToneNew type, and the field an entry sits in is the only thing
	 * that sets the arrays apart.
	 */
	private ToneNew[] tones;
	
	private ToneNew[] rings;
	
	private ToneNew[] fullSongs;
	
	private ToneNew[] mvList;
	
	/**
	 * An array of MvPicture kept beside the ToneNew lists; its accessors sit at the end of the
	 * class.
	 */
	private MvPicture[] mvPic;
	
	private ToneNew[] hdList;
	
	private ToneNew[] playList;
	
	/**
	 * A single string stored apart from the singers array; nothing keeps the two in step.
	 */
	private String singerName;
	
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

	public String[] getHighlightStr() {
		return highlightStr;
	}

	public void setHighlightStr(String[] highlightStr) {
		this.highlightStr = highlightStr;
	}

	public String getHighlightLyricStr() {
		return highlightLyricStr;
	}

	public void setHighlightLyricStr(String highlightLyricStr) {
		this.highlightLyricStr = highlightLyricStr;
	}

	public String getMultiLyricStr() {
		return multiLyricStr;
	}

	public void setMultiLyricStr(String multiLyricStr) {
		this.multiLyricStr = multiLyricStr;
	}

	public SingerNew[] getSingers() {
		return singers;
	}

	public void setSingers(SingerNew[] singers) {
		this.singers = singers;
	}

	public AlbumNew[] getAlbums() {
		return albums;
	}

	public void setAlbums(AlbumNew[] albums) {
		this.albums = albums;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getSuggestPlayUrl() {
		return suggestPlayUrl;
	}

	public void setSuggestPlayUrl(String suggestPlayUrl) {
		this.suggestPlayUrl = suggestPlayUrl;
	}

	public String getLyricUrl() {
		return lyricUrl;
	}

	public void setLyricUrl(String lyricUrl) {
		this.lyricUrl = lyricUrl;
	}

	public String[] getMovieNames() {
		return movieNames;
	}

	public void setMovieNames(String[] movieNames) {
		this.movieNames = movieNames;
	}

	public String[] getTelevisionNames() {
		return televisionNames;
	}

	public void setTelevisionNames(String[] televisionNames) {
		this.televisionNames = televisionNames;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getStrlyric() {
		return strlyric;
	}

	public void setStrlyric(String strlyric) {
		this.strlyric = strlyric;
	}

	public ToneNew[] getTones() {
		return tones;
	}

	public void setTones(ToneNew[] tones) {
		this.tones = tones;
	}

	public ToneNew[] getRings() {
		return rings;
	}

	public void setRings(ToneNew[] rings) {
		this.rings = rings;
	}
	public ToneNew[] getFullSongs() {
		return fullSongs;
	}

	public void setFullSongs(ToneNew[] fullSongs) {
		this.fullSongs = fullSongs;
	}

	public ToneNew[] getMvList() {
		return mvList;
	}

	public void setMvList(ToneNew[] mvList) {
		this.mvList = mvList;
	}

	public ToneNew[] getHdList() {
		return hdList;
	}

	public void setHdList(ToneNew[] hdList) {
		this.hdList = hdList;
	}

	public ToneNew[] getPlayList() {
		return playList;
	}

	public void setPlayList(ToneNew[] playList) {
		this.playList = playList;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getLcsscore() {
		return lcsscore;
	}

	public void setLcsscore(String lcsscore) {
		this.lcsscore = lcsscore;
	}
	
	

	public MvPicture[] getMvPic() {
		return mvPic;
	}

	public void setMvPic(MvPicture[] mvPic) {
		this.mvPic = mvPic;
	}

	/**
	 * Shows only name; a missing name prints as name='null'.
	 */
	@Override
	public String toString() {
		return "SongNew{" +
				"name='" + name + '\'' +
				'}';
	}
}
