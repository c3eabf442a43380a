/*
 * Presents the home page's bottom module with two buttons: one scrolls the list back to the top,
 * the other opens the AI recommendation area. The adapter reaches bindHolder through bindItem,
 * which wires the click and focus listeners. An AI click either shows a preference dialog kept on
 * the holder, routes to an order page, or falls back to requestAiRecommend, whose network callback
 * starts playback. onViewRecycled clears the holder's dialog, so a reused holder builds a new one.
 */
package com.torrono.kalaok2.biz.main.presenter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BaseModuleBean;
import com.torrono.kalaok2.biz.main.dialog.PreferenceDialogFragment;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.AiRecommendRequest;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.track.log.TrackContext;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.recyclerview.TvRecyclerView;
import com.torrono.tv.lib.recyclerview.adapter.MultiTypeAdapter;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.util.ArrayList;

/**
 * 主页模块bottom，顶箭头，AI专区
 */
public class ItemPresenterBottom extends BaseItemPresenter {

    /**
     * Tag sent with AI recommendation requests. When it is null or empty, the AI button is hidden.
     */
    protected String moduleTagCode;

    public ItemPresenterBottom(Context context, String moduleTagCode) {
        super(context);
        this.moduleTagCode = moduleTagCode;
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent) {
        return new ItemPresenterBottom.Holder(inflateView(R.layout.item_main_dynamic_bottom, parent));
    }

    protected void bindHolder(Holder holder, int position, BaseModuleBean bean) {
        // Listeners are reassigned on every bind, replacing those from the previous bean. The
        // back-to-top action assumes the item's direct parent is a TvRecyclerView, and scrolls it
        // to position 0 while moving focus there.
        holder.viewGoBack.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_home_top_button", "button");
            ((TvRecyclerView) holder.itemView.getParent()).smoothScrollToPositionAndRequestFocus(0);
        });
        holder.viewAi.setVisibility(TextUtils.isEmpty(moduleTagCode) ? View.GONE : View.VISIBLE);
        holder.viewAi.setOnClickListener(v -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_home_ai_button", "button");
            TrackLogger.logMetadataBrowse(bean.getScreenIndex(), bean.getBrowseCode(), 0, "blkg_home_ai_button", 0, "button");
            // When multiple preferences are saved, the order page is tried first with an empty
            // argument. Only a false return from it triggers the AI request.
            if (isMultiPreferenceSaved()) {
                if (!PageRouter.openOrderPage(context, "")) {
                    requestAiRecommend();
                }
            } else { //弹出偏好选择对话框
                // The dialog fragment is created lazily, once per holder, and reused across clicks
                // until the holder is recycled.
                if (holder.dialogFragment == null) {
                    holder.dialogFragment = new PreferenceDialogFragment();
                }
                Dialog dialog = holder.dialogFragment.getDialog();
                // Showing is skipped while the dialog is already visible. It is also skipped when
                // the context is not a FragmentActivity, since a fragment manager is needed.
                if ((dialog == null || !dialog.isShowing()) && context instanceof FragmentActivity) {
                    holder.dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), null);
                }
            }
        });
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
            // Focus on either button moves the cursor onto it, when there is a cursor.
            if (hasFocus && cursor != null) {
                cursor.onFocused(v);
            }
        };
        holder.viewAi.setOnFocusChangeListener(focusChangeListener);
        holder.viewGoBack.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * Runs the base recycle handling first, then drops the dialog fragment so the next bind of
     * this holder creates a new one.
     */
    public void clearHolder(Holder holder) {
        super.onViewRecycled(holder);
        holder.dialogFragment = null;
    }

    @Override
    protected void bindItem(MultiTypeAdapter.BinderViewHolder holder, int position, BaseModuleBean bean) {
        bindHolder((Holder) holder, position, bean);
    }

    @Override
    public void onViewRecycled(MultiTypeAdapter.BinderViewHolder holder) {
        clearHolder((Holder) holder);
    }

    @NonNull
    @Override
    public MultiTypeAdapter.BinderViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return createHolder(parent);
    }

    /**
     * 是否已经保存多个偏好
     */
    public boolean isMultiPreferenceSaved() {
        // Reads the flag from the sp_blkg preferences. It defaults to false, so until the flag is
        // stored the AI button opens the preference dialog.
        return PrefsUtils.getBoolean("sp_blkg", "save_preference_more_than_one", false);
    }

    /**
     * 发起推荐歌曲请求
     */
    public void requestAiRecommend() {
        // The home code from TrackContext is sent as the page keyword. The request asks for 5
        // items and carries a config code taken from the ai_recommend setting.
        String pageKeyword = TrackContext.getInstance().getHomeCode();
        AiRecommendRequest request = new AiRecommendRequest()
                .setUserId(UserConfig.getUserId())
                .setPageCode("blkg_ai_recommend_column")
                .setModuleTagCode(moduleTagCode)
                .setPageKeyword(pageKeyword)
                .setSize(5)
                .setConfigCode(SystemSetHelper.getSetting("ai_recommend"));
        ((PostRequest) ApiClient.newPostRequest("blkg/recommend/list-ai-recommend")
                .addObject(request))
                .enqueue(new ApiCallback<ArrayList<String>>() {
                    @Override
                    protected void onApiSuccess(ArrayList<String> data) {
                        playRecommendSongs(data);
                    }

                    // Joins the ids with commas and no trailing separator: [a, b, c] becomes
                    // a,b,c, and an empty list gives an empty string. Playback then starts at
                    // index 0.
                    protected void playRecommendSongs(ArrayList<String> songIds) {
                        StringBuilder songIdStr = new StringBuilder();
                        for (int i = 0; i < songIds.size(); i++) {
                            String songId = songIds.get(i);
                            songIdStr.append(songId).append(i == songIds.size() - 1 ? "" : ",");
                        }
                        PlayActivity.startPlayByIndex(ItemPresenterBottom.this.context, songIdStr.toString(), 0, 0, true, "cycleOnce", "none");
                    }

                    // On failure, keeps the base error handling and also shows a retry toast.
                    @Override
                    protected void onError(int errorCode, String errorDesc) {
                        super.onError(errorCode, errorDesc);
                        ToastUtil.getInstance().showToastResId(R.string.get_song_fail_please_try_again_last);
                    }
                });
    }

    /**
     * The dialogFragment field is not a bound view, so unbinding does not touch it; only
     * clearHolder clears it.
     */
    static class Holder extends MultiTypeAdapter.BinderViewHolder {

        PreferenceDialogFragment dialogFragment; //偏好选择对话框

        @BindView(R.id.view_go_back)
        View viewGoBack;

        @BindView(R.id.view_ai)
        View viewAi;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
