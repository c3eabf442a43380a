/*
 * Base presenter for home-page items that pair a small video player with a hot song list.
 * bindHotSongList picks one material and wires the small-video click, focus, item-click and skin
 * listeners on the PlayerAndSongListView. It fills the view's songs from the presenter-wide songs
 * cache, or from a network fetch that also fills that cache. The click handlers either open the
 * play page directly or start a comma-joined song list through playSongList, depending on whether
 * playback is active and whether the user has a paid order. Exposure and browse events go to
 * TrackLogger along the way.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.PlayerAndSongListView;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayQueueHolder;
import com.torrono.kalaok2.biz.play.queue.SelectedSongsHolder;
import com.torrono.kalaok2.biz.play.queue.TempListHolder;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.ContentListEnhancedDetailsBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;

public abstract class BaseVideoDynamicItemPresenter<VH extends BaseVideoDynamicItemPresenter.Holder> extends BaseItemPresenter<VH> {

    /**
     * Songs shared by every holder bound through this presenter instance; fetchSongs fills it and
     * later binds reuse it, so a non-empty list means no further request is made.
     */
    ArrayList<ContentBean> songs = new ArrayList<>();

    /**
     * Holds the item view; subclasses extend it with their own views and keep clHotSongList.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        @BindView(R.id.cl_hot_song_list)
        PlayerAndSongListView clHotSongList;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public BaseVideoDynamicItemPresenter(Context context) {
        super(context);
    }

    /**
     * Binds the hot song list to materials[position]. When the item has no material at that index
     * nothing is set, so the view keeps whatever listeners and songs it had. The id drawable is
     * passed to updateBackground together with the material's image URL at index 1.
     */
    protected void bindHotSongList(Holder holder, GroupModuleBean item, int position, @DrawableRes int id) {
        ArrayList<MaterialBean> materials = item.getData().getMaterials();
        if (position < materials.size()) {
            MaterialBean materialBean = materials.get(position);
            bindSmallVideoClick(holder, item, position, materialBean);

            PlayerAndSongListView view = holder.clHotSongList;

            view.setOnSmallVideoFocusChangeListener(cursor);

            bindItemClickListener(holder, item, position, materialBean);
            // An empty cache triggers a fetch whose callback fills both the cache and this view;
            // an empty result leaves the cache empty, so the next bind fetches again.
            if (songs.isEmpty()) {
                fetchSongs(holder, materialBean);
            } else {
                view.updateSongs(songs);
            }
            // Re-applies the same background whenever the skin theme changes, so the image
            // survives a theme switch.
            view.setOnBackgroundSkinThemeUpdateListener(()->{
                view.updateBackground(materialBean.getImageUrlByIndex(1), id);
            });
            view.updateBackground(materialBean.getImageUrlByIndex(1), id);
        }
    }

    private void bindSmallVideoClick(Holder holder, GroupModuleBean item, int position, MaterialBean material) {
        // The songs read inside the listener are the view's current list, not the presenter cache.
        holder.clHotSongList.setOnSmallVideoClickListener(v -> {
            // 列表歌曲
            ArrayList<ContentBean> songs = holder.clHotSongList.getSongList();
            if (GlobalPlayHelper.getInstance().isActive()) {
                ContentBean song = GlobalPlayHelper.getInstance().getCurrentContent();
                // Without a current song there is nothing to resume or locate in the list, so the
                // click is dropped after logging.
                if (song == null) {
                    LogUtil.logDebugChunked(tag, "bindPlayAndSongListView: 当前播放歌曲为空");
                    return;
                }
                reportExposure(item, material, position, song);
                boolean paidOrder = UserConfig.isPaidOrder();
                if (paidOrder) {    // 已订购时直接跳转播放页，否则重新播放列表歌曲
                    PlayActivity.startPlay(context, song.getCode(), GlobalPlayHelper.getInstance().getCurrentPosition(), true, "none");
                } else {
                    // 添加到已点列表中
                    SelectedSongsHolder.getInstance().updateSongs(songs);
                    // indexOf returns -1 when the playing song is not in the list, so start falls
                    // back to 0; e.g. with list [a,b,c], start is 1 while b plays and 0 while d
                    // plays.
                    int start = Math.max(0, songs.indexOf(song));
                    TempListHolder.getInstance().setTempListId(ResourceUtils.getString(R.string.hot_songs_quick_play));
                    playSongList(songs, start, "smallVideo");
                }
            } else {
                reportExposure(item, material, position, null);
                // Nothing is playing: a paid user with a queued next song opens the play page at
                // offset 0; otherwise the list starts from the queue's current play index.
                ContentBean lastContent = GlobalPlayHelper.getInstance().peekNextContent();
                if (lastContent != null && UserConfig.isPaidOrder()) {
                    PlayActivity.startPlay(context, lastContent.getCode(), 0, true, "none");
                } else {
                    // 添加到已点列表中
                    if (!UserConfig.isPaidOrder()) {
                        SelectedSongsHolder.getInstance().updateSongs(songs);
                    }
                    TempListHolder.getInstance().setTempListId(ResourceUtils.getString(R.string.hot_songs_quick_play));
                    playSongList(songs, PlayQueueHolder.getInstance().getPlayIndex(), "smallVideo");
                }
            }
        });
    }

    private void bindItemClickListener(Holder holder, GroupModuleBean item, int position, MaterialBean material) {
        holder.clHotSongList.setOnItemClickListener(new PlayerAndSongListView.OnItemClickListener() {
            @Override
            public void onItemClick(ContentBean song, int index) {
                TrackLogger.getInstance().logCurrentPageButton(song.getCode(), song.getType());
                // Paid users and free songs play inside the view; any other song logs a browse
                // event with a 1-based index and routes to the order page.
                if (UserConfig.isPaidOrder() || song.isFree()) {
                    holder.clHotSongList.playSong(index);
                } else {
                    TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, material.getObjectCode(), position, material.getType(), song.getCode(), index + 1, "content");
                    PageRouter.routeToPage(context, song.getCode(), "order", "");
                }
            }

            @Override
            public void onPlayAll(ArrayList<ContentBean> songs) {
                // The reported index is songs.size() + 2; e.g. 10 songs are logged as 12.
                TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, material.getObjectCode(), position, material.getType(), material.getObjectCode(), songs.size() + 2, material.getType());
                boolean paidOrder = UserConfig.isPaidOrder();
                if (paidOrder) {
                    playSongList(songs, PlayQueueHolder.getInstance().getPlayIndex(), "none");
                } else {
                    // Unpaid users have current playback stopped before the list starts; both
                    // branches then start from the queue's play index.
                    GlobalPlayHelper.getInstance().stopPlayback();
                    playSongList(songs, PlayQueueHolder.getInstance().getPlayIndex(), "none");
                }
            }
        });
    }

    /**
     * Logs one browse event with 0 as the item index, using the material's object code and type in
     * both the object and content slots; mContent is not used here.
     */
    protected void reportExposure(BaseModuleBean item, MaterialBean material, int position, ContentBean mContent) {
        TrackLogger.logSubMetadataBrowse(item.getScreenIndex(), item.getBrowseCode(), 0, material.getObjectCode(), position, material.getType(), material.getObjectCode(), 0, material.getType());
    }

    /**
     * Joins song codes with commas and no trailing separator; e.g. codes A, B, C become "A,B,C"
     * and an empty list gives "". The play page also gets the current playback position and the
     * "cycleOnce" mode.
     */
    protected void playSongList(ArrayList<ContentBean> songs, int startIndex, String fromPage) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < songs.size(); i++) {
            sb.append(songs.get(i).getCode()).append(i == songs.size() - 1 ? "" : ",");
        }
        PlayActivity.startPlayByIndex(context, sb.toString(), startIndex, GlobalPlayHelper.getInstance().getCurrentPosition(), true, "cycleOnce", fromPage);
    }

    protected void fetchSongs(Holder holder, MaterialBean materialBean) {
        // Posts the material's object code with the app key; the returned request id is kept in
        // requestIds.
        PostRequest request = ApiClient.newPostRequest("blkg/contentlist/enhanced-details");
        request.addParam("appCode", BaseConfig.appKey)
              .addParam("code", materialBean.getObjectCode());
        requestIds.add(request.enqueue(new ApiCallback<ContentListEnhancedDetailsBean>() {
            @Override
            protected void onApiSuccess(ContentListEnhancedDetailsBean data) {
                onDetailsLoaded(data);
            }

            protected void onDetailsLoaded(ContentListEnhancedDetailsBean data) {
                // Clearing before adding means the cache holds only the latest response's items.
                songs.clear();
                songs.addAll(data.getItems());
                holder.clHotSongList.updateSongs(songs);
            }

            @Override
            public boolean onCheckData(ApiResponse response) {
                // Accepts only a non-null response with code 0 and non-null data; anything else is
                // passed to onError and rejected.
                boolean ok = response != null && response.getCode() == 0 && response.getData() != null;
                if (ok) {
                    return true;
                } else {
                    onError(response);
                    return false;
                }
            }
        }));
    }
}
