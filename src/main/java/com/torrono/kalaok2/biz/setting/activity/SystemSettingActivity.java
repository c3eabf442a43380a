/*
 * Shows the signed-in user's system toggles on a TV settings page, lets the user flip them, and
 * sends them back to the server. loadData sets up a four-row horizontal grid and fetches the
 * user's settings map. The reply is turned into eleven beans in settingList, and only those whose
 * value is "0" or "1" are shown; the grid holds the same bean objects, so a click that flips a
 * value also changes settingList. A concatenation of all values is kept as strValue at load time
 * and rebuilt on Back to decide whether to leave at once or prompt to save. saveSettings copies
 * every bean's value into settingJson and closes the page whether saving succeeds or fails.
 */
package com.torrono.kalaok2.biz.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.base.BaseCursorActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.SystemSettingBean;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.setting.adapter.SystemSettingAdapter;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.dialog.OnDialogClickListener;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemSettingActivity extends BaseCursorActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_save_Setting)
    ImageView mIvSaveSetting;
    @BindView(R.id.rv_system_setting)
    RecyclerView mRvSystemSetting;
    @BindView(R.id.cl_content)
    ConstraintLayout mClContent;

    /**
     * Created in setupRecyclerView, which loadData runs before bindListeners and before the
     * request's callback calls setItems, so both see a non-null adapter.
     */
    private SystemSettingAdapter adapter;
    /**
     * Set only when Back is pressed with unsaved changes; the save callbacks dismiss it if
     * present, and it stays null when saving starts from the save button with no prompt shown.
     */
    private CommonDialog dialog;

    /**
     * Every known setting in a fixed order, shown or not; its values feed both the change check in
     * onKeyDown and the map sent by saveSettings. It is only ever appended to, in onApiSuccess.
     */
    private ArrayList<SystemSettingBean> settingList = new ArrayList<>();

    //在列表中展示的设置项
    private ArrayList<SystemSettingBean> systemSettingBeans = new ArrayList<>();

    //记录修改前的设置项，与退出前对比，查看是否有改动
    private String strValue = "";

    //保存设置项，app后台交互
    private HashMap<String, String> settingJson = new HashMap<>();

    @Override
    public FocusCursorListener createCursor() {
        return new FocusCursorListener(CursorController.create(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_setting_new;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The path is read up front but used only when skinning is on; otherwise the fixed default
        // background is set.
        String imagePath = SkinHelper.getSkinImagePath();

        if(!SkinChecker.isSkinEnabled(this)){
            mClContent.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_default_bg));
        }else{
            loadBackground(imagePath);
        }
    }

    /**
     * Loads the skin image center-cropped into the content layout's background; on failure
     * onLoadFailed receives the error drawable, the default skin background, and sets that
     * instead.
     */
    public void loadBackground(String imagePath) {
        GlideHelper.with(this).load(imagePath).centerCrop()
                .error(R.drawable.ic_main_skin_default_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mClContent.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mClContent.setBackground(errorDrawable);
                    }
                });
    }

    @Override
    public String getPageCode() {
        return "blkg_my_set_column";
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    protected void loadData() {
        // Order matters: the request is asynchronous, and its callback and bindListeners both use
        // the adapter created just before.
        setupRecyclerView();
        loadSettings();

        bindListeners();
    }

    private void setupRecyclerView() {
        // The grid has four rows, filled top to bottom, so DOWN moves from one toggle to the next.
        mRvSystemSetting.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.HORIZONTAL, false));
        adapter = new SystemSettingAdapter();
        // With no item animator and stable ids, the notifyDataSetChanged after each toggle redraws
        // the cells in place without a change animation.
        mRvSystemSetting.setItemAnimator(null);
        adapter.setHasStableIds(true);
        mRvSystemSetting.setAdapter(adapter);
    }

    private void loadSettings() {
        requestUserSystemSet();
    }

    public void requestUserSystemSet() {
        // Posts the app key, user id and config code to fetch this user's settings; the reply body
        // is a JSON object that maps setting codes to string values.
        ApiClient.newPostRequest("blkg/user/get-user-setting")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .addParam("commonConfigCode", "system_set")
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onApiSuccess(String data) {
                        String config = data;
                        // An empty reply shows nothing and raises no toast; only onError reports a
                        // failure.
                        if (!TextUtils.isEmpty(config)) {
                            // Replaces the map wholesale; saveSettings later writes into this same
                            // map, so any keys the server returned beyond the eleven below are
                            // sent back unchanged.
                            settingJson = JsonHelper.parseJsonToMap(config);

                            SystemSetHelper.updateUserSystemSet(settingJson);
                            // A key missing from the reply gives a null value; that bean stays in
                            // settingList but is filtered out below, since only "0" and "1" are
                            // shown.
                            SystemSettingBean all_play = new SystemSettingBean("全局播放", "all_play", settingJson.get("all_play"));
                            SystemSettingBean player = new SystemSettingBean("IJK播放器", "player", settingJson.get("player"));
                            SystemSettingBean accompaniment = new SystemSettingBean("歌曲伴唱", "accompaniment", settingJson.get("accompaniment"));
                            SystemSettingBean high_definition = new SystemSettingBean("高清优先", "high_definition", settingJson.get("high_definition"));
                            SystemSettingBean song_point = new SystemSettingBean("K歌打分", "song_point", settingJson.get("song_point"));
                            SystemSettingBean adjustment_voice = new SystemSettingBean("智能修音", "adjustment_voice", settingJson.get("adjustment_voice"));
                            SystemSettingBean share_news = new SystemSettingBean("推送消息", "share_news", settingJson.get("share_news"));
                            SystemSettingBean system_news = new SystemSettingBean("系统消息", "system_news", settingJson.get("system_news"));
                            SystemSettingBean open_radio = new SystemSettingBean("公开电台", "open_radio", settingJson.get("open_radio"));
                            SystemSettingBean app_barrage = new SystemSettingBean("手机弹幕", "app_barrage", settingJson.get("app_barrage"));
                            SystemSettingBean switch_url = new SystemSettingBean("线路切换", "switch_url", settingJson.get("switch_url"));

                            // Insertion order sets both the display order and the order of values
                            // in the strValue signature.
                            settingList.add(all_play);
                            settingList.add(player);
                            settingList.add(accompaniment);
                            settingList.add(high_definition);
                            settingList.add(song_point);
                            settingList.add(adjustment_voice);
                            settingList.add(share_news);
                            settingList.add(system_news);
                            settingList.add(open_radio);
                            settingList.add(app_barrage);
                            settingList.add(switch_url);

                            StringBuilder str = new StringBuilder();
                            //筛选出在设置页显示出来的
                            for (int i = 0; i < settingList.size(); i++) {
                                // Rebuilt from the growing builder on each pass, so after the loop
                                // strValue holds every value in order, hidden ones included; for
                                // example, values "1", "0" and null give "10null". It must come
                                // before the continue statements so that skipped items still
                                // count.
                                strValue = new String(str.append(settingList.get(i).getValue()));
                                //过滤掉值不是0或1的设置项
                                if (!"0".equals(settingList.get(i).getValue()) && !"1".equals(settingList.get(i).getValue())) {
                                    continue;
                                }

                                //该渠道隐藏IJK播放器和手机弹幕
                                if ("juhaoyong".equals(BaseConfig.channel)) {
                                    if ("player".equals(settingList.get(i).getCode())
                                            || "app_barrage".equals(settingList.get(i).getCode())) {
                                        continue;
                                    }
                                }
                                // The same object goes into both lists, so toggling it in the grid
                                // edits settingList too.
                                systemSettingBeans.add(settingList.get(i));
                            }

                            //设置项要显示的内容
                            adapter.setItems(systemSettingBeans);
                            //recycleView焦点逻辑
                            mRvSystemSetting.post(() -> {
                                mTvTitle.setFocusable(false);
                                if (systemSettingBeans.size() > 0 && mRvSystemSetting.getChildAt(0) != null) {
                                    mRvSystemSetting.getChildAt(0).findViewById(R.id.cl_root).requestFocus();
                                }
                            });
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The grid stays empty, and Back then finishes at once because both value
                        // strings are empty.
                        ToastUtil.getInstance().showToast("获取系统设置信息失败");
                    }

                });
    }

    private void bindListeners() {

        mIvSaveSetting.setOnClickListener((v) -> saveSettings());

        // Flips only "0" and "1"; no other value reaches the grid. The whole adapter is then
        // refreshed rather than the single position.
        adapter.setItemClickListener((bean, position) -> {
            if ("0".equals(bean.getValue())) {
                bean.setValue("1");
            } else if ("1".equals(bean.getValue())) {
                bean.setValue("0");
            }

            adapter.notifyDataSetChanged();
        });

        adapter.setFocusListener(getCursorView());
    }

    public void saveSettings() {
        // When global play is off, playback is locked during the save; both callbacks unlock it,
        // and on success playback is also stopped if all-play is off.
        if (!SystemSetHelper.allPlayEnabled) {
            GlobalPlayHelper.getInstance().setLocked(true);
        }
        // Writes every setting, hidden ones included, over the fetched map, so untouched hidden
        // values go back as they arrived, null included.
        for (int i = 0; i < settingList.size(); i++) {
            settingJson.put(settingList.get(i).getCode(), settingList.get(i).getValue());
        }

        SystemSetHelper.saveSystemSettings(settingJson, new SystemSetHelper.SaveSettingCallback() {
            @Override
            public void onSuccess() {
                GlobalPlayHelper.getInstance().setLocked(false);
                if (!SystemSetHelper.allPlayEnabled) {
                    GlobalPlayHelper.getInstance().stopPlayback();
                }
                TrackLogger.getInstance().logCurrentPageButton("blkg_set_button", "button");
                ToastUtil.getInstance().showToastResId(R.string.save_success);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The page closes after either outcome, so no retry is offered from here.
                finish();
            }

            @Override
            public void onFailure() {
                GlobalPlayHelper.getInstance().setLocked(false);
                ToastUtil.getInstance().showToastResId(R.string.save_fail);
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Escape are consumed here; every other key goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            StringBuilder str = new StringBuilder();
            String currentValue = "";
            // Rebuilds the same concatenation as strValue; with "101" loaded, one toggle of the
            // second item gives "111", which differs and opens the prompt, while toggling it twice
            // restores "101" and exits directly.
            for (int i = 0; i < settingList.size(); i++) {
                currentValue = new String(str.append(settingList.get(i).getValue()));
            }
            if (strValue.equals(currentValue)) {
                finish();
            } else {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setMessageRes(R.string.please_save_your_setting).setCancelable(true).setConfirmButton(getString(R.string.save_immediately), new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // Saving closes the prompt through the dialog field in the save callbacks,
                        // which then finish the page.
                        saveSettings();
                    }
                }).setCancelButton(getString(R.string.quit_setting), new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // Leaving without saving drops the in-memory edits.
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog = builder.build();
                // Keeps a dialog from being shown for an activity that is already closing.
                if (!isFinishing()) {
                    dialog.show();
                }
            }
            // Returning true keeps the base class from also handling Back and finishing the page.
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public static void start(Context context) {
        if (context == null) {
            // A null context is ignored.
            return;
        }
        Intent intent = new Intent(context, SystemSettingActivity.class);

        context.startActivity(intent);
    }


}
