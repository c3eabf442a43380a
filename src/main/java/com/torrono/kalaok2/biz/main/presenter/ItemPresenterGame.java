/*
 * Binds a game module row whose material list holds the game at position 0, a song-list button at
 * 1 and a start button at 2. Each holder owns a GameHelper, and binding gives it a listener and
 * the game's material. The start button either asks the helper to download or start the game
 * plugin, for users with a paid order, or routes other users to an order page. While the helper
 * works, the start button stays disabled with a loading animation, and the listener's callbacks
 * re-enable it. Buttons missing from a short material list are hidden, and recycling cancels
 * requests before releasing the helper.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.bean.GameParams;
import com.torrono.kalaok2.bean.GroupModuleBean;
import com.torrono.kalaok2.biz.main.home.GameHelper;
import com.torrono.kalaok2.biz.main.home.GameListenerUtils;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.main.widget.BackgroundView;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.tv.lib.component.common.animview.FrameAnimationView;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.newtv.log.NewTvLogUtil;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;

import java.util.ArrayList;

public class ItemPresenterGame extends BaseItemPresenter<ItemPresenterGame.Holder> {

    public ItemPresenterGame(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Holder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindItem(Holder holder, int position, BaseModuleBean item) {
        bindGame(holder, position, item);
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new Holder(inflateView(R.layout.item_main_dynamic_game, parent));
    }

    protected void bindGame(Holder holder, int position, BaseModuleBean item) {
        // The module is cast to GroupModuleBean, and its group data and material list are
        // dereferenced, so both must be non-null here.
        GroupModuleBean gameModuleBean = (GroupModuleBean) item;
        GroupBean gameBean = gameModuleBean.getData();
        ArrayList<MaterialBean> materials = gameBean.getMaterials();

        // materials: 0 = game, 1 = song list button, 2 = start button
        loadGameParams(holder, materials);
        bindSongList(holder, materials, gameModuleBean);
        bindPlayButton(holder, materials, gameModuleBean);
    }


    private void loadGameParams(Holder holder, ArrayList<MaterialBean> materials) {
        // With no materials, the helper keeps its previous listener and params.
        if (!materials.isEmpty()) {
            MaterialBean material = materials.get(0);

            // The started, download-failed and install-result callbacks end the loading state by
            // re-enabling the start button and hiding the animation. This undoes what the start
            // button's click did.
            holder.gameLoader.setListener(new GameHelper.GameHelperListener() {
                @Override
                public void onPluginStarted(GameParams params) {
                    TrackLogger.getInstance().logPageAccess(params.getGameCode(), "content");
                    if (BaseConfig.isUseAltUrls() && !TextUtils.isEmpty(params.getGameCode())) {
                        NewTvLogUtil.getInstance().logUpload(1, "1," + params.getGameCode());
                    }

                    // Stops the app's global playback once the plugin has started.
                    GlobalPlayHelper.getInstance().stopPlayback();

                    holder.clPlayGame.setEnabled(true);
                    holder.ivGameLoading.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadFailed(GameParams params, String errorMsg) {
                    holder.clPlayGame.setEnabled(true);
                    holder.ivGameLoading.setVisibility(View.GONE);
                }

                @Override
                public void onNoParams() {
                    ToastUtil.getInstance().showToast("获取游戏参数信息失败！");
                }

                @Override
                public void onInstallResult(GameParams params, Integer errorCode) {
                    // After an install result, whatever the error code, the plugin is started with
                    // the same params.
                    holder.gameLoader.startPlugin(params);
                    holder.clPlayGame.setEnabled(true);
                    holder.ivGameLoading.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadComplete(GameParams params) {
                    // A finished download is passed to GameListenerUtils with this listener and
                    // the params, rather than starting the plugin here.
                    GameListenerUtils.notifyStarted(this, params);
                }
            });

            // Gives the helper the game material, and the start button later reads the resulting
            // params back through getCurrentParams.
            holder.gameLoader.setCurrentParams(material);

        }
    }

    private void bindSongList(Holder holder, ArrayList<MaterialBean> materials, GroupModuleBean gameModuleBean) {
        BackgroundView clGameSongList = holder.clGameSongList;

        // Needs at least two materials; with fewer, the song-list button is hidden.
        if (materials.size() < 2) {
            clGameSongList.setVisibility(View.GONE);
        } else {
            clGameSongList.setVisibility(View.VISIBLE);

            MaterialBean songListMaterial = materials.get(1);

            // Image variant 0 is shown while focused and 1 otherwise, and the focus listener keeps
            // this in step.
            clGameSongList.updateBackground(songListMaterial.getImageUrlByIndex(clGameSongList.hasFocus() ? 0 : 1));
            clGameSongList.setOnFocusChangeListener((view, hasFocus) -> {
                clGameSongList.updateBackground(songListMaterial.getImageUrlByIndex(clGameSongList.hasFocus() ? 0 : 1));
            });
            clGameSongList.setOnClickListener(view -> {
                TrackLogger.getInstance().logCurrentPageButton("blkg_game_songlist_button", "button");
                // Logged with position 0, although this material sits at index 1 of the list.
                logItemClick(gameModuleBean, songListMaterial, 0);

                // Same routing rule as the base tiles: only paid content tries the order page, and
                // the target page opens unless that call returned true.
                if (!(songListMaterial.isContent() && !songListMaterial.isFree() && PageRouter.openOrderPage(context, songListMaterial.getObjectCode()))) {
                    PageRouter.routeToPage(context, songListMaterial.getObjectCode(), songListMaterial.getType(), songListMaterial.getPath());
                }
            });
        }
    }

    private void bindPlayButton(Holder holder, ArrayList<MaterialBean> materials, GroupModuleBean gameBean) {
        BackgroundView clPlayGame = holder.clPlayGame;

        // Needs three materials. For example, a list of two shows the song-list button but hides
        // the start button.
        if (materials.size() < 3) {
            clPlayGame.setVisibility(View.GONE);
        } else {
            clPlayGame.setVisibility(View.VISIBLE);

            MaterialBean playMaterial = materials.get(2);

            // image indexes: 0/1 enabled focused/unfocused, 2/3 disabled focused/unfocused
            if (clPlayGame.isEnabled()) {
                clPlayGame.updateBackground(playMaterial.getImageUrlByIndex(clPlayGame.hasFocus() ? 0 : 1));
            } else {
                clPlayGame.updateBackground(playMaterial.getImageUrlByIndex(clPlayGame.hasFocus() ? 2 : 3));
            }

            clPlayGame.setOnFocusChangeListener((view, hasFocus) -> {
                if (clPlayGame.isEnabled()) {
                    clPlayGame.updateBackground(playMaterial.getImageUrlByIndex(hasFocus ? 0 : 1));
                } else {
                    clPlayGame.updateBackground(playMaterial.getImageUrlByIndex(hasFocus ? 2 : 3));
                }
            });

            // Keeps the image in step when the button is disabled by a click and re-enabled by the
            // helper's callbacks.
            clPlayGame.setOnEnableChangedListener((view, enabled) -> {
                if (enabled) {
                    clPlayGame.updateBackground(playMaterial.getImageUrlByIndex(view.hasFocus() ? 0 : 1));
                } else {
                    clPlayGame.updateBackground(playMaterial.getImageUrlByIndex(view.hasFocus() ? 2 : 3));
                }
            });

            holder.clPlayGame.setOnClickListener(view -> {
                TrackLogger.getInstance().logCurrentPageButton("blkg_game_start_button", "button");

                GameParams currentParams = holder.gameLoader.getCurrentParams();
                String gameCode = currentParams == null ? null : currentParams.getGameCode();

                // The click is logged before the params check, so gameCode may be null here.
                TrackLogger.logMetadataBrowse(gameBean.getScreenIndex(), gameBean.getBrowseCode(), 0, gameCode, 1, "content");

                // Without params a toast is shown. With a paid order the button is disabled and
                // the helper downloads or starts the plugin. Otherwise the user is routed to the
                // order page for this game code.
                if (holder.gameLoader.getCurrentParams() == null) {
                    ToastUtil.getInstance().showToast("获取配置信息失败，正重新拉取数据！");
                } else if (UserConfig.isPaidOrder()) {
                    holder.clPlayGame.setEnabled(false);
                    holder.ivGameLoading.setVisibility(View.VISIBLE);

                    holder.gameLoader.downloadOrStartPlugin();
                } else {
                    PageRouter.routeToPage(context, gameCode, "order", playMaterial.getPath());
                }
            });
        }
    }

    @Override
    public void onViewRecycled(Holder holder) {
        // recycleHolder calls the base recycle, so requests are cancelled before the helper is
        // released.
        recycleHolder(holder);
    }

    public void recycleHolder(Holder holder) {
        super.onViewRecycled(holder);
        holder.gameLoader.release();
    }

    static class Holder extends MultiTypeAdapter.BinderViewHolder {
        @BindView(R.id.cl_game_song_list)
        BackgroundView clGameSongList;
        @BindView(R.id.cl_play_game)
        BackgroundView clPlayGame;
        @BindView(R.id.iv_game_loading)
        FrameAnimationView ivGameLoading;

        /**
         * Each holder gets one helper, created with it and released in recycleHolder. The field is
         * never reassigned, so a recycled holder keeps the same instance.
         */
        GameHelper gameLoader = new GameHelper();

        public Holder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields through the matching view-binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
