/*
 * Keeps a process-wide cache of the queued song list and wraps the server endpoints that fetch,
 * add, remove, move to top, shuffle and clear it. Every operation is asynchronous: on success a
 * handler either patches the local songs list or refetches it through requestPlayList. It then
 * posts "HaveSome.*" LiveEventBus events for listeners and, for most mutations, sends an
 * ImMessageSender notice to the current room. status records whether the cache came from a
 * successful fetch, and getSongs refetches whenever it is NONE or FAIL. getSongs returns the
 * cached list immediately, so fresh data is only signalled later by the requestListData event.
 */
package com.torrono.kalaok2.biz.play.queue;

import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.RequestStatus;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.im.ImMessageSender;
import com.torrono.kalaok2.im.UserSession;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.AddContentRequest;
import com.torrono.kalaok2.net.request.BasePlayListRequest;
import com.torrono.kalaok2.net.request.GetPlayListRequest;
import com.torrono.kalaok2.net.request.MoveContentRequest;
import com.torrono.kalaok2.net.request.RemoveContentRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已点列表管理类
 */
public class PlayListManager {

    public static final String TAG = PlayListManager.class.getSimpleName();

    /**
     * Created lazily by getInstance() and shared by every caller.
     */
    private static PlayListManager instance;
    /**
     * A successful fetch replaces this reference with the server's list, while add, remove, top
     * and clear handlers mutate it in place. A list obtained from getSongs therefore goes stale
     * after the next successful fetch.
     */
    private List<ContentBean> songs = new ArrayList<>();
    /**
     * NONE until the first fetch; the fetch callbacks then set it to SUCCESS or FAIL.
     */
    private RequestStatus status = RequestStatus.NONE;
    /**
     * Only stored and returned here; nothing in this class acts on it.
     */
    protected boolean needRefresh = false;

    private PlayListManager() {
    }

    public static PlayListManager getInstance() {
        if (instance == null) {
            synchronized (PlayListManager.class) {
                if (instance == null) {
                    instance = new PlayListManager();
                }
            }
        }
        return instance;
    }

    public int size() {
        return songs == null ? 0 : songs.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * 已点列表获取状态，SUCCESS为拿到了已点列表，获取失败（FAIL）、还未获取（NONE）都不应该使用已点列表
     */
    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    /**
     * Returns the current cache synchronously even when a fetch is started; that fetch passes
     * postRequestEvent=true, so the refreshed list is announced on "HaveSome.requestListData".
     */
    public List<ContentBean> getSongs(boolean forceRequest) {
        if (forceRequest || status == RequestStatus.NONE || status == RequestStatus.FAIL) {
            requestPlayList(true, false, false);
        }
        return songs;
    }

    public boolean contains(ContentBean song) {
        // Membership relies on ContentBean.equals, as do the remove and top handlers.
        return song != null && songs != null && songs.contains(song);
    }

    public void addSong(ContentBean songBean) {
        addSong(false, false, songBean);
    }

    /**
     * Single-song adds always show the success toast.
     */
    public void addSong(boolean needTop, boolean forPlayPrepare, ContentBean songBean) {
        boolean showToast = true;
        if (songBean != null) {
            List<ContentBean> songs = new ArrayList<>();
            songs.add(songBean);
            postAddSongs(needTop, forPlayPrepare, showToast, songs);
        }
    }

    public void postAddSongs(boolean needTop, boolean forPlayPrepare, boolean showToast, List<ContentBean> songs) {
        postAddContent(needTop, forPlayPrepare, showToast, songs);
    }

    /**
     * forCutOff reaches postRemoveContent as its showToast argument, so passing true shows the
     * removal toast.
     */
    public void removeSong(ContentBean songBean, boolean forCutOff) {
        if (songBean != null) {
            List<ContentBean> songs = new ArrayList<>();
            songs.add(songBean);
            removeSongs(songs, forCutOff);
        }
    }

    public void removeSongs(List<ContentBean> songs, boolean forCutOff) {
        postRemoveContent(songs, forCutOff);
    }

    public void topSong(ContentBean songBean) {
        // "top" is the only position this class ever passes to moveSong.
        moveSong(songBean, "top");
    }

    public void shufflePlayList() {
        postShufflePlayList();
    }

    public void clearPlayList() {
        postClearPlayList();
    }

    /**
     * postRequestEvent posts the new status on requestListData. forPlayPrepare posts the first
     * song of the fetched list (or null on error) on play_prepare_complete. needAddSong posts that
     * first song as "HaveSome.add".
     */
    private void requestPlayList(boolean postRequestEvent, boolean forPlayPrepare, boolean needAddSong) {
        GetPlayListRequest request = new GetPlayListRequest();
        request.setIncludeMigu(SystemSetHelper.isSettingOn("migu_sdk_switch"));
        ApiClient.newPostRequest("blkg/mp/get-playlist")
                .addObject(request)
                .enqueue(new ApiCallback<BaseListBean<ContentBean>>() {

                    @Override
                    protected void onApiSuccess(BaseListBean<ContentBean> data) {
                        handleListSuccess(data);
                    }

                    protected void handleListSuccess(BaseListBean<ContentBean> data) {
                        if (data != null && data.getDataList() != null) {
                            LogUtil.logDebugChunked(TAG, "请求已点列表成功：已点列表大小： " + data.getDataList().size());
                            int max_play_list_size = 1000;
                            // A list of exactly 1000 entries means the list is at its cap, and the
                            // user is warned; the same limit blocks further adds in
                            // postAddContent.
                            if (data.getDataList().size() == max_play_list_size) {
                                ToastUtil.getInstance().showToastResId(R.string.have_some_max_num_number);
                            }
                            songs = data.getDataList();
                            status = RequestStatus.SUCCESS;
                            if (postRequestEvent) {
                                LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).post(status);
                            }
                            if (forPlayPrepare) {
                                LiveEventBus.get().with("HaveSome.play_prepare_complete", ContentBean.class).post(data.getDataList().get(0));
                            }
                            if (needAddSong) {
                                LiveEventBus.get().with("HaveSome.add", ContentBean.class).post(data.getDataList().get(0));
                            }
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked(TAG, "请求已点列表失败");
                        // Emptying the list in place, rather than replacing it, keeps references
                        // held by callers in sync. FAIL makes the next getSongs refetch.
                        status = RequestStatus.FAIL;
                        if (songs != null) {
                            songs.clear();
                        }
                        if (postRequestEvent) {
                            LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).post(status);
                        }
                        if (forPlayPrepare) {
                            // Posting null lets anyone waiting on play-prepare learn that no song
                            // is coming.
                            LiveEventBus.get().with("HaveSome.play_prepare_complete", ContentBean.class).post(null);
                        }
                    }

                    @Override
                    public boolean onCheckData(ApiResponse data) {
                        if (data == null) {
                            onError(null);
                        } else {
                            switch (data.getCode()) {
                                // 已点列表为空
                                case 10100:
                                    songs.clear();
                                    status = RequestStatus.SUCCESS;
                                    LiveEventBus.get().with("HaveSome.requestListData", RequestStatus.class).post(status);
                                    break;
                                case 0:
                                    return true;
                                default:
                                    onError(data);
                            }
                        }
                        return false;
                    }
                });
    }

    private void postAddContent(boolean needTop, boolean forPlayPrepare, boolean showToast, List<ContentBean> songs) {
        int max_play_list_size = 1000;
        // The cap is checked against the local cache, so it reflects the last fetched or patched
        // list; play-prepare adds skip it entirely.
        if (!forPlayPrepare && size() >= max_play_list_size) {
            ToastUtil.getInstance().showToastResId(R.string.have_some_max_num_number);
            return;
        }
        if (songs == null || songs.size() == 0) {
            LogUtil.logErrorChunked(TAG, "添加到已点列表失败,code为空");
            return;
        }
        // Codes are sent comma-joined, and extra carries metadata for songs whose isMiGuMusic() is
        // true.
        AddContentRequest request = new AddContentRequest(joinCodes(songs), needTop);
        request.setExtra(buildExtra(songs));
        ApiClient.newPostRequest("ssg/mp/add-content")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        handleAddSuccess(data);
                    }

                    protected void handleAddSuccess(String data) {
                        LogUtil.logDebugChunked(TAG, "添加到已点列表成功：" + songs.size());
                        if (showToast) {
                            ToastUtil.getInstance().showToastResId(R.string.add_success);
                        }
                        // 单曲添加时直接更新本地已点缓存，多首时重新请求已点列表
                        if (songs.size() == 1) {
                            ContentBean curSong = songs.get(0);
                            // For a top add, remove-then-insert moves an existing copy to index 0
                            // instead of duplicating it; a plain add appends only if the song is
                            // absent.
                            if (needTop) {
                                PlayListManager.this.songs.remove(curSong);
                                PlayListManager.this.songs.add(0, curSong);
                            } else {
                                if (!PlayListManager.this.songs.contains(curSong)) {
                                    PlayListManager.this.songs.add(curSong);
                                }
                            }
                            // In this single-song path, play-prepare completes with the added song.
                            // The multi-song path refetches and posts the first song of the new list
                            // instead.
                            if (forPlayPrepare) {
                                LiveEventBus.get().with("HaveSome.play_prepare_complete", ContentBean.class).post(curSong);
                            }
                            LiveEventBus.get().with("HaveSome.add", ContentBean.class).post(curSong);
                            // This room notice is also sent after successful removes, moves,
                            // clears and shuffles, but not on the multi-song add path.
                            ImMessageSender.sendAddSong(UserSession.getInstance().getRoomId(), "", "", true, null);
                        } else {
                            // A multi-song add refetches with needAddSong=true, so "HaveSome.add"
                            // carries the first song of the new list rather than one of the added
                            // songs.
                            requestPlayList(true, forPlayPrepare, true);
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked(TAG, "添加到已点列表失败：");
                        if (forPlayPrepare) {
                            LiveEventBus.get().with("HaveSome.play_prepare_complete", ContentBean.class).post(null);
                        }
                    }

                    @Override
                    public boolean onCheckData(ApiResponse data) {
                        if (data == null) {
                            onError(data);
                        } else {
                            if (data.getCode() == 0) {
                                return true;
                            } else if (data.getCode() == 10102) {
                                if (needTop) {
                                    return true;
                                }
                                onError(data);
                            } else {
                                onError(data);
                            }

                        }
                        return false;
                    }
                });
    }

    /**
     * Builds a JSON array holding one object per song whose isMiGuMusic() is true, skipping nulls;
     * for example, one MP3 such song yields
     * [{"code":…,"name":…,"singer_name":…,"mark_mp3":"MP3","description":""}]. With no such songs
     * the result is "[]", and if a JSONException occurs the initial empty string is returned.
     */
    private String buildExtra(List<ContentBean> songs) {
        String extra = "";
        try {
            JSONArray array = new JSONArray();
            for (ContentBean song : songs) {
                if (song != null && song.isMiGuMusic()) {
                    JSONObject obj = new JSONObject();
                    obj.put("code", song.getCode());
                    obj.put("name", song.getName());
                    obj.put("singer_name", song.getSingerName());
                    if (song.isMp3()) {
                        obj.put("mark_mp3", "MP3");
                    }
                    obj.put("description", "");
                    array.put(obj);
                }
            }
            extra = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getExtra: " + extra);
        return extra;
    }

    private void postRemoveContent(List<ContentBean> songs, boolean showToast) {
        if (songs == null || songs.size() == 0) {
            LogUtil.logErrorChunked(TAG, "从已点列表移除歌曲失败,code为空");
            return;
        }
        RemoveContentRequest request = new RemoveContentRequest(joinCodes(songs));
        ApiClient.newPostRequest("ssg/mp/remove-content")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        handleRemoveSuccess(data);
                    }

                    protected void handleRemoveSuccess(String data) {
                        LogUtil.logDebugChunked(TAG, "从已点列表移除歌曲成功：" + songs.size());
                        if (showToast) {
                            ToastUtil.getInstance().showToastResId(R.string.delete_song_from_selected_success);
                        }
                        // Removes every cached entry equal to one of the requested songs, then
                        // posts only the first requested song on "HaveSome.remove".
                        PlayListManager.this.songs.removeAll(songs);
                        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).post(songs.get(0));
                        ImMessageSender.sendAddSong(UserSession.getInstance().getRoomId(), "", "", true, null);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked(TAG, "从已点列表移除歌曲失败：");
                    }
                });
    }

    /**
     * 移动已点列表中的歌曲
     *
     * @param songBean 歌曲
     * @param position 移动到该位置
     */
    private void moveSong(ContentBean songBean, String position) {
        if (songBean == null) {
            LogUtil.logErrorChunked(TAG, "置顶歌曲失败,songBean为空");
            return;
        }
        MoveContentRequest request = new MoveContentRequest(songBean.getCode(), position);
        ApiClient.newPostRequest("ssg/mp/move-content")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        handleMoveSuccess(data);
                    }

                    protected void handleMoveSuccess(String data) {
                        LogUtil.logDebugChunked(TAG, "已点列表移动歌曲成功");
                        // Only "top" patches the cache; any other position would change nothing
                        // locally apart from sending the room notice.
                        if ("top".equals(position)) {
                            if (songs != null) {
                                songs.remove(songBean);
                                songs.add(0, songBean);
                                // The event carries the current fetch status, not the outcome of
                                // the move.
                                LiveEventBus.get().with("HaveSome.top_song_success", RequestStatus.class).post(status);
                            }
                        }
                        ImMessageSender.sendAddSong(UserSession.getInstance().getRoomId(), "", "", true, null);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked(TAG, "已点列表移动歌曲失败");
                        // Failure listeners receive the unchanged fetch status as the payload.
                        LiveEventBus.get().with("HaveSome.top_song_fail", RequestStatus.class).post(status);
                    }
                });
    }

    private void postClearPlayList() {
        BasePlayListRequest request = new BasePlayListRequest();
        ApiClient.newPostRequest("ssg/mp/clear-playlist")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        handleClearSuccess(data);
                    }

                    protected void handleClearSuccess(String data) {
                        LogUtil.logDebugChunked(TAG, "清除已点列表成功");
                        // The cache is emptied in place first, so readers see an empty list at
                        // once, and getSongs(true) then refetches the server's version and
                        // announces it.
                        if (songs != null) {
                            songs.clear();
                        }
                        ToastUtil.getInstance().showToastResId(R.string.list_clear_up_success);
                        getSongs(true);
                        ImMessageSender.sendAddSong(UserSession.getInstance().getRoomId(), "", "", true, null);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked(TAG, "清除已点列表失败");
                    }
                });
    }

    private void postShufflePlayList() {
        BasePlayListRequest request = new BasePlayListRequest();
        ApiClient.newPostRequest("ssg/mp/shuffle-playlist")
                .addObject(request)
                .enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        handleShuffleSuccess(data);
                    }

                    protected void handleShuffleSuccess(String data) {
                        LogUtil.logDebugChunked(TAG, "打乱已点列表成功");
                        // The new order exists only on the server, so the whole list is refetched
                        // instead of being patched locally.
                        getSongs(true);
                        ImMessageSender.sendAddSong(UserSession.getInstance().getRoomId(), "", "", true, null);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtil.logErrorChunked(TAG, "打乱已点列表失败");
                    }
                });
    }

    /**
     * Joins non-null codes with commas while skipping null beans: [a, null, b] gives "a,b", and a
     * null or empty list gives "".
     */
    private String joinCodes(List<ContentBean> songs) {
        String code = "";
        if (songs != null && songs.size() != 0) {
            StringBuilder value = new StringBuilder();
            for (int i = 0; i < songs.size(); i++) {
                ContentBean bean = songs.get(i);
                if (bean != null) {
                    if (TextUtils.isEmpty(value)) {
                        value.append(bean.getCode());
                    } else {
                        value.append("," + bean.getCode());
                    }
                }
            }
            code = value.toString();
        }
        return code;
    }
}
