/*
 * Holds search suggestions as four arrays for songs, albums, singers and tags, with no response
 * code. The getters return the stored arrays themselves, so writing into a returned array changes
 * this object.
 */
package com.rich.czlylibary.bean;

public class SearchSuggestNewData {
	private SongNew[] songList; // 歌曲
	
	private AlbumNew[] albumList;
	
	private SingerNew[] singerList;
	
	private TagNew[] tagList;

	public SongNew[] getSongList() {
		return songList;
	}

	public void setSongList(SongNew[] songList) {
		this.songList = songList;
	}

	public AlbumNew[] getAlbumList() {
		return albumList;
	}

	public void setAlbumList(AlbumNew[] albumList) {
		this.albumList = albumList;
	}

	public SingerNew[] getSingerList() {
		return singerList;
	}

	public void setSingerList(SingerNew[] singerList) {
		this.singerList = singerList;
	}

	public TagNew[] getTagList() {
		return tagList;
	}

	public void setTagList(TagNew[] tagList) {
		this.tagList = tagList;
	}
}
