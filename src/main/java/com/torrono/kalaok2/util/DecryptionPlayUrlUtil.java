/*
 * Resolves a playable URL for a song and reports it through PlayUrlCallback. When isMv is false,
 * the URL goes to a decryption endpoint and the answer passes through rewriteCdnUrl. For MV, it
 * asks the license search API for MV files and picks one by resource ID priority. It falls back to
 * a music info lookup when no MV file is found or the MV request fails. Failures still call back,
 * with success false and a best-effort URL.
 */
package com.torrono.kalaok2.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.LicenseSearchApi;
import com.torrono.kalaok2.net.request.DecryptionRequest;
import com.torrono.kalaok2.net.respone.MiGuResultDispose;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.tv.lib.utils.json.JsonUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.rich.czlylibary.bean.MVFile;
import com.rich.czlylibary.bean.MVInfo;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.MvInfos;
import com.rich.czlylibary.bean.Result;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DecryptionPlayUrlUtil {
    public interface PlayUrlCallback {
        void onResult(boolean success, String url, String lrcUrl);
    }

    /**
     * An empty url is answered at once with false and empty strings and yields null, so callers
     * must allow a null Disposable. Otherwise isMv selects the MV lookup, which treats url as a
     * song id, or the decryption request.
     */
    public static Disposable getPlayUrl(String url, boolean isMv, PlayUrlCallback playUrlCallback) {
        if (TextUtils.isEmpty(url)) {
            if (playUrlCallback != null) {
                playUrlCallback.onResult(false, "", "");
            }
            return null;
        } else {
            return isMv ? requestMvUrl(url, playUrlCallback) : requestDecryptedUrl(url, playUrlCallback);
        }
    }

    private static Disposable requestDecryptedUrl(String url, PlayUrlCallback playUrlCallback) {
        // An anonymous Disposable wraps the request so that dispose can cancel it by id and
        // silence later callbacks. start runs inside the expression, so the request is already
        // enqueued when the object is returned.
        return new Disposable() {
            // Stays -1 until enqueue returns the id of the queued request.
            private long requestId = -1;
            private boolean isDisposed = false;

            Disposable start() {
                PostRequest request = (PostRequest) ApiClient.newPostRequest("ssg/mp/play-url-decryption")
                        .addObject(new DecryptionRequest(url));
                requestId = request.enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        onDecrypted((String) data);
                    }

                    protected void onDecrypted(String realUrl) {
                        // Both result paths check isDisposed, so a result arriving after dispose
                        // reaches no caller.
                        if (!isDisposed && playUrlCallback != null) {
                            String reWriteRealUrl = rewriteCdnUrl(realUrl);
                            Log.d("Decryption", reWriteRealUrl);
                            playUrlCallback.onResult(true, reWriteRealUrl, "");
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String apiErrorMsg) {
                        super.onError(errorCode, apiErrorMsg);
                        if (!isDisposed && playUrlCallback != null) {
                            // On error the caller still gets a URL, namely the original input
                            // after the same CDN rewrite, marked as not successful.
                            playUrlCallback.onResult(false, rewriteCdnUrl(url), "");
                        }
                    }

                    @Override
                    public boolean onCheckData(ApiResponse response) {
                        // Accepts only code 0 with non-empty data. Anything else, including a null
                        // response, is passed to the error handling and rejected.
                        if (response != null && response.getCode() == 0
                                && !TextUtils.isEmpty((CharSequence) response.getData())) {
                            return true;
                        } else {
                            onError(response);
                            return false;
                        }
                    }
                });
                return this;
            }

            @Override
            public void dispose() {
                // The flag is set before cancelling, so a result delivered after this point is
                // dropped even if the cancel arrives too late.
                isDisposed = true;
                ApiClient.cancelRequest(requestId);
            }

            @Override
            public boolean isDisposed() {
                return isDisposed;
            }
        }.start();
    }

    // 启用备用地址时，把播放地址的主机换成CDN主机
    private static String rewriteCdnUrl(String realUrl) {
        // Skipped for the one channel compared here. Elsewhere the URL is rebuilt only when
        // BaseConfig enables alternate URLs.
        if (!BaseConfig.channel.equals("domybox")) {
            Uri realers = Uri.parse(realUrl);
            String host = realers.getScheme();
            int port = realers.getPort();
            String path = realers.getPath();
            String query = realers.getQuery();
            boolean useAltUrls = BaseConfig.isUseAltUrls();
            if (useAltUrls) {
                realUrl = host + "://" + "cdn.example" + (port == -1 ? "" : ":" + port) + path + (TextUtils.isEmpty(query) ? "" : "?" + query);
            }
        }
        return realUrl;
    }

    private static Disposable requestMvUrl(String songId, PlayUrlCallback playUrlCallback) {
        MiGuResultDispose dispose = new MiGuResultDispose() {
            @Override
            public void onSuccessCallback(Result result) {
                handleMvInfo((MvInfos) result);
            }

            public void handleMvInfo(MvInfos mvinfo) {
                super.onSuccessCallback(mvinfo);
                MVFile mvFile = pickMvFile(mvinfo.getMvInfo());
                // A null MV info, an empty file list, or no file with a listed resource ID all
                // lead to the music lookup.
                if (mvFile == null) {
                    LogUtil.logDebugChunked("DecryptionPlayUrlUtil", "onSuccess: no mv File");
                    // 获取不到MV时改为获取音乐地址
                    requestMusicUrl(songId, playUrlCallback);
                } else {
                    if (playUrlCallback != null) {
                        playUrlCallback.onResult(true, mvFile.getUrl(), "");
                    }
                }
            }

            @Override
            public void onFailedCallback(String returnCode, String errorMsg) {
                super.onFailedCallback(returnCode, errorMsg);
                LogUtil.logErrorChunked("DecryptionPlayUrlUtil", "mvInfo errorMsg: " + errorMsg);
                // A failed MV request also falls back to the music lookup, so an MV request can
                // end with an audio URL and a lyrics URL.
                requestMusicUrl(songId, playUrlCallback);
            }
        };
        LicenseSearchApi.getMvInfo(songId, dispose);

        // The music fallback creates its own Disposable, which is discarded, so the caller holds
        // only this MV one.
        return dispose;
    }


    private static MVFile pickMvFile(MVInfo mvInfo) {
        if (mvInfo == null) {
            return null;
        }
        List<MVFile> mvFileList = mvInfo.getMvFiles();
        if (mvFileList == null || mvFileList.isEmpty()) return null;
        // 按资源ID的优先级排列，取第一个存在的文件
        MVFile[] mvInfoArray = new MVFile[6];
        // Each listed ID owns one slot. Unknown IDs are ignored, and a later file with the same ID
        // overwrites an earlier one. Given files with 050013 and 050012, slots 4 and 1 fill and
        // the 050012 file is returned.
        for (MVFile mvFile : mvFileList) {
            if ("050015".equals(mvFile.getResourceID())) {
                mvInfoArray[0] = mvFile;
            } else if ("050012".equals(mvFile.getResourceID())) {
                mvInfoArray[1] = mvFile;
            } else if ("050018".equals(mvFile.getResourceID())) {
                mvInfoArray[2] = mvFile;
            } else if ("050019".equals(mvFile.getResourceID())) {
                mvInfoArray[3] = mvFile;
            } else if ("050013".equals(mvFile.getResourceID())) {
                mvInfoArray[4] = mvFile;
            } else if ("050014".equals(mvFile.getResourceID())) {
                mvInfoArray[5] = mvFile;
            }
        }
        LogUtil.logDebugChunked("DecryptionPlayUrlUtil", "mvInfoArray: " + (JsonUtils.toJson(mvInfoArray)));
        for (MVFile mvFile : mvInfoArray) {
            if (mvFile != null) {
                return mvFile;
            }
        }
        return null;
    }

    private static Disposable requestMusicUrl(String songId, PlayUrlCallback playUrlCallback) {
        MiGuResultDispose dispose = new MiGuResultDispose() {
            @Override
            public void onSuccessCallback(Result result) {
                handleMusicInfo((MusicinfoResult) result);
            }

            public void handleMusicInfo(MusicinfoResult musicinfo) {
                super.onSuccessCallback(musicinfo);
                MusicInfo callbackMusicInfo = musicinfo.getMusicInfo();
                // Missing music info reports failure with the song id in the url position, as the
                // failure callback does.
                if (callbackMusicInfo == null) {
                    if (playUrlCallback != null) {
                        playUrlCallback.onResult(false, songId, "");
                    }
                    return;
                }
                String url = callbackMusicInfo.getListenUrl();
                if (playUrlCallback != null) {
                    // Only a listen URL that StringUtils.cleanNullString leaves non-empty counts
                    // as success, and this is the only path that passes a lyrics URL.
                    if (!TextUtils.isEmpty(StringUtils.cleanNullString(url))) {
                        playUrlCallback.onResult(true, url, callbackMusicInfo.getLrcUrl());
                    } else {
                        playUrlCallback.onResult(false, url, "");
                    }
                }
            }

            @Override
            public void onFailedCallback(String returnCode, String errorMsg) {
                super.onFailedCallback(returnCode, errorMsg);
                if (playUrlCallback != null) {
                    playUrlCallback.onResult(false, songId, "");
                }
            }
        };
        LicenseSearchApi.findMusicInfoById(songId, "M", dispose);

        return dispose;
    }

}
