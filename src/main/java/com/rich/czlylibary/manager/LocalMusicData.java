/*
 * Reads audio rows from MediaStore's external library into MusicInfo objects and regroups them in
 * memory into albums, singers and folders. Every public query ends in queryMusic, which adds
 * IS_MUSIC!=0 to any filter, sorts by title and reads the columns by position. The album, singer
 * and folder lists each group a full queryAll result in first-seen order. queryAllInfo combines
 * four such calls, so it runs the MediaStore query four times.
 */
package com.rich.czlylibary.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.rich.czlylibary.bean.AlbumNew;
import com.rich.czlylibary.bean.AllInfoFromLocalMusicData;
import com.rich.czlylibary.bean.FolderNew;
import com.rich.czlylibary.bean.MusicFolder;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.sdk.LocalMusicClient;
import com.rich.czlylibary.util.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the music of the device's media library (MediaStore). The queries block; LocalMusicClient
 * runs them off the main thread.
 */
public class LocalMusicData {

    /**
     * Order matters: queryMusic reads the cursor by index 0 to 7, so inserting or moving a column
     * here shifts every field read there.
     */
    private static final String[] MUSIC_COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};

    /**
     * 所有本地音乐
     */
    public static ArrayList<MusicInfo> queryAll() {
        return queryMusic(null, null);
    }

    /**
     * The songs of one singer, album or folder, or all songs, after from (LocalMusicClient.START_FROM_*).
     */
    public static ArrayList<MusicInfo> queryAllFrom(String id, int from) {
        // Artist and album filter in the MediaStore query, while folder has no column and filters
        // all songs in memory by parent directory; any other from value returns every song.
        switch (from) {
            case LocalMusicClient.START_FROM_ARTIST:
                return queryMusic(MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{id});
            case LocalMusicClient.START_FROM_ALBUM:
                return queryMusic(MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{id});
            case LocalMusicClient.START_FROM_FOLDER:
                ArrayList<MusicInfo> inFolder = new ArrayList<>();
                for (MusicInfo info : queryAll()) {
                    // id is compared to the full parent path, e.g. "/sdcard/Music" matches
                    // "/sdcard/Music/a.mp3" but not songs in its subfolders; a null id gives an
                    // empty list.
                    if (id != null && id.equals(parentOf(info.getLocalPath()))) {
                        inFolder.add(info);
                    }
                }
                return inFolder;
            default:
                return queryAll();
        }
    }

    public static List<AlbumNew> queryAlbums() {
        // LinkedHashMap keeps albums in the order their first song appears, which is title order;
        // a null album id is a valid key, so songs without one share a single entry.
        Map<String, AlbumNew> albums = new LinkedHashMap<>();
        for (MusicInfo info : queryAll()) {
            AlbumNew album = albums.get(info.getAlbumsId());
            if (album == null) {
                album = new AlbumNew();
                album.setId(info.getAlbumsId());
                // Only the first song seen names the album and sets its singer; later songs with
                // the same id only raise the count.
                album.setName(info.getAlbumNames() == null ? "" : info.getAlbumNames()[0]);
                album.setSingerName(info.getSingerName());
                albums.put(info.getAlbumsId(), album);
            }
            album.setSongNum(album.getSongNum() + 1);
        }
        return new ArrayList<>(albums.values());
    }

    public static List<SingerNew> querySingers() {
        Map<String, SingerNew> singers = new LinkedHashMap<>();
        for (MusicInfo info : queryAll()) {
            // Grouping is by singer id, not name, so two ids with the same name give two entries.
            SingerNew singer = singers.get(info.getSingerId());
            if (singer == null) {
                singer = new SingerNew();
                singer.setId(info.getSingerId());
                singer.setName(info.getSingerName());
                singers.put(info.getSingerId(), singer);
            }
            singer.setSongNum(singer.getSongNum() + 1);
        }
        return new ArrayList<>(singers.values());
    }

    public static List<FolderNew> queryFolders() {
        Map<String, FolderNew> folders = new LinkedHashMap<>();
        for (MusicInfo info : queryAll()) {
            String path = parentOf(info.getLocalPath());
            // Songs with an empty path, or a bare file name without a directory, have no parent
            // and are left out of every folder.
            if (path == null) {
                continue;
            }
            FolderNew folder = folders.get(path);
            if (folder == null) {
                folder = new FolderNew();
                folder.setPath(path);
                // The shown name is the last path segment, e.g. "/sdcard/Music" gives "Music".
                folder.setName(new File(path).getName());
                folders.put(path, folder);
            }
            folder.setMusicCount(folder.getMusicCount() + 1);
        }
        return new ArrayList<>(folders.values());
    }

    public static MusicFolder queryMusicFolder() {
        MusicFolder musicFolder = new MusicFolder();
        List<FolderNew> folders = queryFolders();
        // The total sums the per-folder counts, so it can be lower than the number of songs
        // queryAll returns when some songs have no parent.
        int count = 0;
        for (FolderNew folder : folders) {
            count += folder.getMusicCount();
        }
        musicFolder.setFolders(folders);
        musicFolder.setMusicCount(count);
        return musicFolder;
    }

    public static AllInfoFromLocalMusicData queryAllInfo() {
        AllInfoFromLocalMusicData data = new AllInfoFromLocalMusicData();
        data.setMusicFolder(queryMusicFolder());
        data.setMusicInfoList(queryAll());
        data.setAlbumList(queryAlbums());
        data.setArtists(querySingers());
        return data;
    }

    private static ArrayList<MusicInfo> queryMusic(String selection, String[] args) {
        ArrayList<MusicInfo> list = new ArrayList<>();
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        // With a selection such as ARTIST_ID=?, the filter becomes "is_music!=0 AND artist_id=?";
        // without one, only non-music audio is excluded.
        String where = MediaStore.Audio.Media.IS_MUSIC + "!=0" + (selection == null ? "" : " AND " + selection);
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC_COLUMNS, where, args,
                MediaStore.Audio.Media.TITLE);
        // The resolver can return null, and callers then get an empty list rather than an error.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MusicInfo info = new MusicInfo();
                info.setLocal(true);
                info.setMusicId(cursor.getString(0));
                info.setMusicName(cursor.getString(1));
                info.setSingerName(cursor.getString(2));
                info.setSingerId(cursor.getString(3));
                info.setAlbumNames(new String[]{cursor.getString(4)});
                info.setAlbumsId(cursor.getString(5));
                // Duration is in milliseconds and is truncated to whole seconds, e.g. 215999 gives
                // "215".
                info.setLength(String.valueOf(cursor.getLong(6) / 1000));
                info.setLocalPath(cursor.getString(7));
                // The DATA file path fills both the local path and the listen URL.
                info.setListenUrl(cursor.getString(7));
                list.add(info);
            }
        } finally {
            // Closing in finally releases the cursor even when a getter throws partway through a
            // row.
            cursor.close();
        }
        return list;
    }

    private static String parentOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path).getParent();
    }
}
