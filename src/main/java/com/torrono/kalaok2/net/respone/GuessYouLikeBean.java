/*
 * Holds one list of ContentBean songs, null until setSongList is called; the class does not
 * implement Serializable.
 */
package com.torrono.kalaok2.net.respone;

import java.util.List;

/**
 * <p>描述：猜你喜欢歌曲列表实体类</p>
 */
public class GuessYouLikeBean {

    private List<ContentBean> songList;

    public List<ContentBean> getSongList() {
        return songList;
    }

    public void setSongList(List<ContentBean> songList) {
        this.songList = songList;
    }
}
