package com.torrono.kalaok2.biz.main.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrono.androidframework.TvApplicationLike;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.bean.GameParams;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.tv.lib.utils.download.DownloadListener;
import com.torrono.tv.lib.utils.download.FileDownloader;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.plugin.PluginClient;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.io.File;

/**
 * Loads and starts the game plugin of a home game row: the game material's text holds the
 * plugin's parameters (GameParams as JSON). An installed plugin that is not older than the
 * material's apkVersion is started at once; otherwise its APK is downloaded, installed through
 * PluginClient and then reported to the listener, which starts it.
 */
public class GameHelper {

    private static final String TAG = "GameHelper";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameHelperListener listener;
    private GameParams currentParams;
    private FileDownloader downloader;

    public interface GameHelperListener {
        void onPluginStarted(GameParams params);

        void onDownloadFailed(GameParams params, String errorMsg);

        void onNoParams();

        void onInstallResult(GameParams params, Integer errorCode);

        void onDownloadComplete(GameParams params);
    }

    public void setListener(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the plugin parameters from the material; the user and app fields are filled from the
     * current session when the material leaves them out.
     */
    public void setCurrentParams(MaterialBean material) {
        GameParams params = null;
        if (material != null && !TextUtils.isEmpty(material.getText())) {
            try {
                params = new Gson().fromJson(material.getText(), GameParams.class);
            } catch (Exception e) {
                LogUtil.logErrorChunked(TAG, "game params: " + e.getMessage());
            }
        }
        if (params != null) {
            if (TextUtils.isEmpty(params.getGameCode())) {
                params.setGameCode(material.getObjectCode());
            }
            if (TextUtils.isEmpty(params.getUserId())) {
                params.setUserId(UserConfig.getUserId());
            }
            if (TextUtils.isEmpty(params.getUserType())) {
                params.setUserType(UserConfig.getOrderType());
            }
            if (TextUtils.isEmpty(params.getAppCode())) {
                params.setAppCode(BaseConfig.appKey);
            }
            if (TextUtils.isEmpty(params.getChannel())) {
                params.setChannel(BaseConfig.channel);
            }
            if (TextUtils.isEmpty(params.getApiService())) {
                params.setApiService(BaseConfig.apiBaseUrl);
            }
        }
        currentParams = params;
    }

    public GameParams getCurrentParams() {
        return currentParams;
    }

    public void downloadOrStartPlugin() {
        GameParams params = currentParams;
        if (params == null || TextUtils.isEmpty(params.getPackageName())) {
            if (listener != null) {
                listener.onNoParams();
            }
            return;
        }
        Context context = TvApplicationLike.getAppContext();
        if (PluginClient.isPluginInstalled(context, params.getPackageName()) && !params.isNewVersion()) {
            startPlugin(params);
        } else {
            download(context, params);
        }
    }

    private void download(Context context, GameParams params) {
        String dir = context.getFilesDir() + File.separator + "plugin";
        downloader = FileDownloader.download(params.getApkUrl(), 1, true, dir,
                params.getPackageName() + ".apk", new DownloadListener() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onDownloadFailed(params, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onComplete(String filePath) {
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onDownloadComplete(params);
                            }
                        });
                        // Runs on the download thread: the install is a provider call.
                        int result = PluginClient.installPlugin(context, filePath, params.getPackageName());
                        if (result == 1) {
                            PrefsUtils.putInt("plugin", params.getPackageName(), params.getApkVersion());
                        }
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onInstallResult(params, result);
                            }
                        });
                    }
                });
    }

    /**
     * Launches the plugin with its parameters as JSON (extra "lt_params").
     */
    public void startPlugin(GameParams params) {
        if (params == null) {
            return;
        }
        PluginClient.launchPlugin(TvApplicationLike.getAppContext(), params.getPackageName(), new Gson().toJson(params));
        if (listener != null) {
            listener.onPluginStarted(params);
        }
    }

    /**
     * Stops a running download and forgets the listener.
     */
    public void release() {
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
