/*
 * Lazily created singleton list of selected songs. It keeps insertion order and skips equal
 * entries on add.
 */
package com.torrono.kalaok2.biz.play.queue;

import com.torrono.kalaok2.net.respone.ContentBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectedSongsHolder {
    private static SelectedSongsHolder instance;
    private List<ContentBean> selectedSongs = new ArrayList<>();

    private SelectedSongsHolder() {}

    public static SelectedSongsHolder getInstance() {
        if (instance == null) {
            synchronized (SelectedSongsHolder.class) {
                if (instance == null) {
                    instance = new SelectedSongsHolder();
                }
            }
        }
        return instance;
    }

    public boolean isEmpty() {
        return selectedSongs.isEmpty();
    }

    public List<ContentBean> getSelectedSongs() {
        return selectedSongs;
    }

    public void addSong(ContentBean song) {
        // Equality comes from ContentBean.equals, so an equal song already present is ignored.
        if (!selectedSongs.contains(song)) {
            selectedSongs.add(song);
        }
    }

    public void updateSongs(Collection<ContentBean> songs) {
        // Removes every equal entry, then appends the given instances, e.g. [A, B, C] updated with
        // [A] becomes [B, C, A].
        selectedSongs.removeAll(songs);
        selectedSongs.addAll(songs);
    }

    public void clear() {
        selectedSongs.clear();
    }
}
