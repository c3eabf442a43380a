/*
 * Keeps an app-wide, in-memory list of the user's favorite songs in a lazily created singleton and
 * changes it only after the server confirms each change. getFavorites starts an asynchronous fetch
 * when asked to, or when no fetch has succeeded yet, and returns the current list at once. Callers
 * therefore see the old contents until the "SongFavorites.requestListData" event carries SUCCESS
 * or FAIL. Adding inserts at the front and posts "SongFavorites.add". Both removal paths drop the
 * entry and post "SongFavorites.remove". Membership checks compare song codes against the cached
 * list, so they reflect only what was loaded or changed through this class.
 */
package com.torrono.kalaok2.helper;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.queue.ContentDetailHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.FavoritesAddRequest;
import com.torrono.kalaok2.net.request.FavoritesRemoveRequest;
import com.torrono.kalaok2.net.request.FavoritesSongRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.CollectionBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存收藏歌曲列表，并处理收藏与取消收藏
 */
public class FavoritesManager {

    private final String TAG = FavoritesManager.class.getSimpleName();

    private static FavoritesManager instance;

    /**
     * The list is shared state. getFavorites hands out this same instance, and the network
     * callbacks change it in place, so holders of the reference see later updates.
     */
    private ArrayList<ContentBean> favorites = new ArrayList<>();

    /**
     * Stays NONE until the first list response arrives, then becomes SUCCESS or FAIL. getFavorites
     * fetches again while it is NONE or FAIL.
     */
    private RequestStatus requestStatus = RequestStatus.NONE;

    /**
     * Creates the single instance on first use. The check is repeated inside the class lock so
     * that two threads racing here cannot both construct one.
     */
    public static FavoritesManager getInstance() {
        if (instance == null) {
            synchronized (FavoritesManager.class) {
                if (instance == null) {
                    instance = new FavoritesManager();
                }
            }
        }
        return instance;
    }

    private FavoritesManager() {
    }

    private void requestFavorites() {
        FavoritesSongRequest request = new FavoritesSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        // The list type depends on the "migu_sdk_switch" setting: with it on, the server is asked
        // for both "content" and "miGuContent" entries.
        if (SystemSetHelper.isSettingOn("migu_sdk_switch")) {
            request.setType("content,miGuContent");
        } else {
            request.setType("content");
        }
        // Only the first page of up to 2000 entries is requested, so favorites beyond that are
        // never cached.
        request.setPageNumber(1);
        request.setPageSize(2000);

        ApiClient.newPostRequest("blkg/favorite/list")
                .addObject(request)
                .enqueue(new ApiCallback<BaseListBean<CollectionBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<CollectionBean> listBean) {
                        // Clearing before rebuilding makes the cache mirror the server. A null
                        // body or data list leaves it empty, yet the status is still set to
                        // SUCCESS.
                        favorites.clear();
                        if (listBean != null && listBean.getDataList() != null) {
                            for (CollectionBean collectionBean : listBean.getDataList()) {
                                ContentBean contentBean = new ContentBean(collectionBean);
                                favorites.add(contentBean);
                            }
                        }

                        requestStatus = RequestStatus.SUCCESS;
                        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).post(requestStatus);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        ToastUtil.getInstance().showToastResId(R.string.failed_to_get_the_list_of_favorite_songs);
                        // On failure the previous list contents are kept. Marking FAIL makes the
                        // next getFavorites call retry.
                        requestStatus = RequestStatus.FAIL;
                        LiveEventBus.get().with("SongFavorites.requestListData", RequestStatus.class).post(requestStatus);
                    }
                });
    }

    /**
     * For example, after a successful load, getFavorites(false) returns the cache with no network
     * call. getFavorites(true) starts a refresh but still returns the pre-refresh contents.
     */
    public ArrayList<ContentBean> getFavorites(boolean needRefresh) {
        if (needRefresh || requestStatus == RequestStatus.NONE || requestStatus == RequestStatus.FAIL) {
            requestFavorites();
        }
        return favorites;
    }

    /**
     * 判断集合是否包含指定是code
     *
     * @param code code
     * @return boolean
     */
    public boolean containsCode(String code) {
        // A null or empty code never counts as a favorite.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Linear scan of the cached list that stops at the first entry with an equal code.
        for (ContentBean item : favorites) {
            if (code.equals(item.getCode())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Membership is decided by code alone, and contentBean must not be null.
     */
    public boolean isFavorite(ContentBean contentBean) {
        return containsCode(contentBean.getCode());
    }

    public void addFavorite(final ContentBean contentBean) {
        if (contentBean == null) {
            return;
        }
        // This duplicate check uses ContentBean.equals on the list, not the code comparison that
        // isFavorite uses.
        if (favorites.contains(contentBean)) {
            ToastUtil.getInstance().showToastResId(R.string.you_have_already_collecte_this_song);
            return;
        }

        String code = contentBean.getCode();

        FavoritesAddRequest request = new FavoritesAddRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        request.setType(contentBean.isMiGuMusic() ? "miGuContent" : "content");
        request.setCode(code);
        // The code decides the request type. A valid content code sends "content" with an empty
        // extra. Any other code sends "miGuContent" with a JSON array holding one map of singer,
        // song name, format marks and content URL.
        if (ContentDetailHelper.isValidContentCode(code)) {
            request.setType("content");
            request.setExtra("");
        } else {
            request.setType("miGuContent");
            List<Map> miGuExtraList = new ArrayList<>();
            Map<String, String> miGuExtra = new HashMap<>();
            miGuExtra.put("singer_name", contentBean.getSingerName());
            miGuExtra.put("singer_code", contentBean.getSingerCode());
            miGuExtra.put("songName", contentBean.getName());
            if (contentBean.isMp3()) {
                miGuExtra.put("mark_mp3", "MP3");
            }
            if (contentBean.isMv()) {
                miGuExtra.put("mark_mv", "MV");
            }
            miGuExtra.put("contentUrl", contentBean.getContentUrl());
            // The free flag is always sent as "N".
            miGuExtra.put("is_free", "N");
            miGuExtraList.add(miGuExtra);
            request.setExtra(JsonUtils.toJson(miGuExtraList));
        }

        ApiClient.newPostRequest("ssg/favorite/add")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String result) {
                        LogUtil.logDebugChunked("ApiCallback", "添加到已点列表成功：" + favorites.size());
                        ToastUtil.getInstance().showToastResId(R.string.collect_song_success);
                        // The song is cached only after the server accepts it. Inserting at index
                        // 0 puts the newest favorite first.
                        favorites.add(0, contentBean);
                        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).post(contentBean);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked("ApiCallback", "添加到已点列表失败：");
                        ToastUtil.getInstance().showToastResId(R.string.collect_song_fail);
                    }
                });
    }

    /**
     * Looks up the cached entry by code and asks the server to remove it. A song missing from the
     * cache is reported to the user and no request is sent.
     */
    public void removeFavoriteByCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ContentBean favorite = null;
        // The loop does not break, so if several entries share the code, the last one found is the
        // one removed.
        for (ContentBean item : favorites) {
            if (code.equals(item.getCode())) {
                favorite = item;
            }
        }
        if (favorite == null) {
            ToastUtil.getInstance().showToastResId(R.string.you_have_not_collected_the_song_yet);
            return;
        }

        // The found entry is copied into a final local so the anonymous callback can capture it.
        final ContentBean delFavorite = favorite;

        FavoritesRemoveRequest request = new FavoritesRemoveRequest();
        request.setUserId(UserConfig.getUserId());
        request.setRole(UserConfig.userRole);
        // The type follows the same code rule as addFavorite: "content" for valid content codes,
        // otherwise "miGuContent".
        request.setType(ContentDetailHelper.isValidContentCode(code) ? "content" : "miGuContent");
        request.setCode(code);

        ApiClient.newPostRequest("ssg/favorite/remove")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String result) {
                        ToastUtil.getInstance().showToastResId(R.string.cancel_collect_song_success);
                        // Removes that exact cached object, matched by equals.
                        favorites.remove(delFavorite);
                        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).post(delFavorite);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        ToastUtil.getInstance().showToastResId(R.string.cancel_collect_song_fail);
                    }
                });

    }

    /**
     * Unlike removeFavoriteByCode, this path rejects repeated calls that come within 200 ms of the
     * last accepted one.
     */
    public void removeFavorite(final ContentBean contentBean) {
        if (contentBean == null) {
            return;
        }
        if (!isFavorite(contentBean)) {
            ToastUtil.getInstance().showToastResId(R.string.you_have_not_collected_the_song_yet);
            return;
        }

        // 200ms内重复操作视为操作过快
        long curTime = System.currentTimeMillis();
        // Example: an accepted call at t=1000 sets lastClickTime to 1000. A call at t=1150 gives
        // 150 < 200 and is rejected without updating the time. A call at t=1250 gives 250 and is
        // accepted. Calls rejected earlier as not collected never touch the timer.
        if (curTime - lastClickTime < 200) {
            ToastUtil.getInstance().showToastResId(R.string.operate_fast);
            return;
        } else {
            lastClickTime = curTime;
        }

        FavoritesRemoveRequest request = new FavoritesRemoveRequest();
        request.setRole(UserConfig.userRole);
        request.setType(ContentDetailHelper.isValidContentCode(contentBean.getCode()) ? "content" : "miGuContent");
        request.setUserId(UserConfig.getUserId());
        request.setCode(contentBean.getCode());

        ApiClient.newPostRequest("ssg/favorite/remove")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String s) {
                        ToastUtil.getInstance().showToastResId(R.string.cancel_collect_song_success);
                        // Removes the caller's object from the cache, matched by
                        // ContentBean.equals.
                        favorites.remove(contentBean);

                        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).post(contentBean);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        ToastUtil.getInstance().showToastResId(R.string.cancel_collect_song_fail);
                    }
                });
    }

    /**
     * Returns 0 until the first fetch has filled the cache.
     */
    public int getFavoriteCount() {
        return favorites.size();
    }


    /**
     * Used only by removeFavorite. It starts at 0, so the first removal always passes the 200 ms
     * check.
     */
    private long lastClickTime = 0;
}
