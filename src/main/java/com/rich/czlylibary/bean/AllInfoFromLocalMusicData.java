/*
 * Bundles one MusicFolder with lists of MusicInfo, AlbumNew and SingerNew so they can be passed
 * around as one object. The fields have package access, so other classes in this package can reach
 * them without the accessors.
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class AllInfoFromLocalMusicData {
    /**
     * Each field is null until set, and the lists are kept by reference rather than copied.
     */
    MusicFolder musicFolder;
    List<MusicInfo> musicInfoList;
    List<AlbumNew> albumList;
    List<SingerNew> artists;

    public MusicFolder getMusicFolder() {
        return musicFolder;
    }

    public void setMusicFolder(MusicFolder musicFolder) {
        this.musicFolder = musicFolder;
    }

    public List<MusicInfo> getMusicInfoList() {
        return musicInfoList;
    }

    public void setMusicInfoList(List<MusicInfo> musicInfoList) {
        this.musicInfoList = musicInfoList;
    }

    public List<AlbumNew> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumNew> albumList) {
        this.albumList = albumList;
    }

    public List<SingerNew> getArtists() {
        return artists;
    }

    public void setArtists(List<SingerNew> artists) {
        this.artists = artists;
    }
}
