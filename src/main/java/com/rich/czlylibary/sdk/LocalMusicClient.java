/*
 * Runs queries on local media data off the main thread and hands each result to a callback on the
 * main thread. Each public method declares a one-off AsyncTask: doInBackground calls one
 * LocalMusicData query, and onPostExecute passes what it returns to the callback. The four list
 * queries catch exceptions, post error to the main looper and still call finish, with the empty
 * list they started with. The two single-object queries catch nothing and report only through
 * onFinish. Every delivery checks for a null callback first, so passing null just runs the query
 * without a listener.
 */
package com.rich.czlylibary.sdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.rich.czlylibary.bean.AlbumNew;
import com.rich.czlylibary.bean.AllInfoFromLocalMusicData;
import com.rich.czlylibary.bean.FolderNew;
import com.rich.czlylibary.bean.MusicFolder;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.manager.LocalMusicData;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐查询工具
 */
public class LocalMusicClient {
    /**
     * These are four distinct int codes. queryMusicListAllFrom passes its from argument unchanged
     * to LocalMusicData.queryAllFrom, which decides how that value is read.
     */
    public final static int START_FROM_ARTIST = 1;
    public final static int START_FROM_ALBUM = 2;
    public final static int START_FROM_LOCAL = 3;
    public final static int START_FROM_FOLDER = 4;


    /**
     * 获取媒体库中的音乐信息
     *
     * @param localCallback 结果回调
     */
    public static void queryMusicListAll ( final LocalCallback<MusicInfo> localCallback ) {
        // A local task class is created for each call, because an AsyncTask instance can be
        // executed only once.
        class _1QueryMusicListAllTask extends AsyncTask<Void, Void, List<MusicInfo>> {

            @Override
            protected List<MusicInfo> doInBackground ( Void... params ) {
                // The list starts empty, so if queryAll throws, finish still receives an empty
                // list rather than null.
                ArrayList<MusicInfo> resultList = new ArrayList<MusicInfo> ();
                try {
                    resultList = LocalMusicData.queryAll ();
                } catch (final Exception e) {
                    // The exception is caught on the background thread, so error is posted to the
                    // main looper. This post is queued before the task returns, which puts error
                    // ahead of finish.
                    new Handler ( Looper.getMainLooper () ).post ( new Runnable () {

                        @Override
                        public void run () {
                            if (localCallback != null) localCallback.error ( e.getMessage () );
                        }
                    } );
                }
                return resultList;
            }

            @Override
            protected void onPostExecute ( List<MusicInfo> result ) {
                super.onPostExecute ( result );
                if (localCallback != null) {
                    localCallback.finish ( result );
                }
            }
        }
        // AsyncTask requires execute to be called from the main thread.
        new _1QueryMusicListAllTask ().execute ();
    }

    /**
     * Same flow as queryMusicListAll, but the task captures id and from and passes them unchanged
     * to LocalMusicData.queryAllFrom.
     */
    public static void queryMusicListAllFrom ( String id, int from, final LocalCallback<MusicInfo> localCallback ) {
        class _2QueryMusicListAllTask extends AsyncTask<Void, Void, List<MusicInfo>> {

            @Override
            protected List<MusicInfo> doInBackground ( Void... params ) {
                ArrayList<MusicInfo> resultList = new ArrayList<MusicInfo> ();
                try {
                    resultList = LocalMusicData.queryAllFrom ( id, from );
                } catch (final Exception e) {
                    new Handler ( Looper.getMainLooper () ).post ( new Runnable () {

                        @Override
                        public void run () {
                            if (localCallback != null) localCallback.error ( e.getMessage () );
                        }
                    } );
                }
                return resultList;
            }

            @Override
            protected void onPostExecute ( List<MusicInfo> result ) {
                super.onPostExecute ( result );
                if (localCallback != null) {
                    localCallback.finish ( result );
                }
            }
        }
        new _2QueryMusicListAllTask ().execute ();
    }

    /**
     * 获取媒体库中的专辑信息
     *
     * @param localCallback 结果回调
     */
    public static void queryAlbumList ( final LocalCallback<AlbumNew> localCallback ) {
        class _1QueryAlbumAllTask extends AsyncTask<Void, Void, List<AlbumNew>> {

            @Override
            protected List<AlbumNew> doInBackground ( Void... params ) {
                // Album, singer and folder lists repeat the same pattern: an empty default, error
                // posted to the main thread on an exception, then finish with whatever list is
                // held.
                List<AlbumNew> albumInfos = new ArrayList<AlbumNew> ();
                try {
                    albumInfos = LocalMusicData.queryAlbums ();
                } catch (final Exception e) {
                    new Handler ( Looper.getMainLooper () ).post ( new Runnable () {

                        @Override
                        public void run () {
                            if (localCallback != null) localCallback.error ( e.getMessage () );
                        }
                    } );
                }
                return albumInfos;
            }

            @Override
            protected void onPostExecute ( List<AlbumNew> result ) {
                super.onPostExecute ( result );
                if (localCallback != null) {
                    localCallback.finish ( result );
                }
            }
        }
        new _1QueryAlbumAllTask ().execute ();
    }

    /**
     * 获取媒体库中的歌手信息
     *
     * @param localCallback 结果回调
     */
    public static void querySingerList ( final LocalCallback<SingerNew> localCallback ) {
        class _2QueryAlbumAllTask extends AsyncTask<Void, Void, List<SingerNew>> {

            @Override
            protected List<SingerNew> doInBackground ( Void... params ) {
                // If querySingers throws, the empty list built above is what finish receives.
                List<SingerNew> singerInfos = new ArrayList<SingerNew> ();
                try {
                    singerInfos = LocalMusicData.querySingers ();
                } catch (final Exception e) {
                    new Handler ( Looper.getMainLooper () ).post ( new Runnable () {

                        @Override
                        public void run () {
                            if (localCallback != null) localCallback.error ( e.getMessage () );
                        }
                    } );
                }
                return singerInfos;
            }

            @Override
            protected void onPostExecute ( List<SingerNew> result ) {
                super.onPostExecute ( result );
                if (localCallback != null) {
                    localCallback.finish ( result );
                }
            }
        }
        new _2QueryAlbumAllTask ().execute ();
    }

    /**
     * 获取媒体库中所有目录
     *
     * @param localCallback 结果回调
     */
    public static void queryFolderList ( final LocalCallback<FolderNew> localCallback ) {
        class _3QueryAlbumAllTask extends AsyncTask<Void, Void, List<FolderNew>> {

            @Override
            protected List<FolderNew> doInBackground ( Void... params ) {
                // Likewise, a failed queryFolders leaves finish with an empty list.
                List<FolderNew> folderInfos = new ArrayList<FolderNew> ();
                try {
                    folderInfos = LocalMusicData.queryFolders ();
                } catch (final Exception e) {
                    new Handler ( Looper.getMainLooper () ).post ( new Runnable () {

                        @Override
                        public void run () {
                            if (localCallback != null) localCallback.error ( e.getMessage () );
                        }
                    } );
                }
                return folderInfos;
            }

            @Override
            protected void onPostExecute ( List<FolderNew> result ) {
                super.onPostExecute ( result );
                if (localCallback != null) {
                    localCallback.finish ( result );
                }
            }
        }
        new _3QueryAlbumAllTask ().execute ();
    }

    /**
     * 查询本地音乐的目录信息
     *
     * @param localCallback 结果回调
     */
    public static void queryMusicFolder ( final LocalMusicCallback<MusicFolder> localCallback ) {
        class _1QueryFolderMusicTask extends AsyncTask<Void, Void, MusicFolder> {

            @Override
            protected MusicFolder doInBackground ( Void... params ) {
                // There is no try/catch here, so if queryMusicFolder throws, the callback is not
                // reached at all; onFinish runs only when the query returns.
                return LocalMusicData.queryMusicFolder ();
            }

            @Override
            protected void onPostExecute ( MusicFolder result ) {
                super.onPostExecute ( result );
                if (localCallback != null) {
                    localCallback.onFinish ( result );
                }
            }
        }
        new _1QueryFolderMusicTask ().execute ();
    }


    /**
     * 查询本地音乐的汇总信息
     *
     * @param localMusicCallback 结果回调
     */
    public static void queryAllInfoFromLoaclMusic ( final LocalMusicCallback<AllInfoFromLocalMusicData> localMusicCallback ) {
        class _1QueryMusicAllTask extends AsyncTask<Void, Void, AllInfoFromLocalMusicData> {
            @Override
            protected AllInfoFromLocalMusicData doInBackground ( Void... params ) {
                // As with queryMusicFolder, an exception from queryAllInfo is not caught and no
                // error is reported to the callback.
                return LocalMusicData.queryAllInfo ();
            }

            @Override
            protected void onPostExecute ( AllInfoFromLocalMusicData result ) {
                if (null != localMusicCallback) {
                    localMusicCallback.onFinish ( result );
                }
            }
        }
        new _1QueryMusicAllTask ().execute ();
    }

}
