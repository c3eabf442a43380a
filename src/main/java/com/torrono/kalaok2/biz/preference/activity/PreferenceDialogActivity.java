/*
 * Shows a fixed grid of 30 preference tags, lets the user light up to five of them, and posts the
 * chosen codes to the server. loadData builds a six-column grid, fills the bean list, and wires
 * the skip, save and item-click handlers. The adapter holds the same bean objects, so a bean
 * toggled here is redrawn by notifyItemChanged. selectedCount tracks how many beans are marked
 * added, and it drives both the five-tag limit and the back-key flow. Skipping stores false under
 * the save_preference_more_than_one flag, a successful save stores true, and both paths end by
 * finishing the activity.
 */
package com.torrono.kalaok2.biz.preference.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.preference.adapter.PreferenceSettingAdapter;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.dialog.OnDialogClickListener;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.PreferenceBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.util.ArrayList;

public class PreferenceDialogActivity extends BaseActivity {
    @BindView(R.id.rv_preference)
    RecyclerView mRvPreference;
    @BindView(R.id.btn_pass)
    Button mBtnPass;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    private PreferenceSettingAdapter settingAdapter;
    /**
     * Tags in display order; an index here equals the adapter position, which the click handler
     * relies on to pick the bean.
     */
    private ArrayList<PreferenceBean> preferences = new ArrayList<>();
    /**
     * Rebuilt on each save: every selected code string followed by its module code, with each
     * module code added only once.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    private int selectedCount = 0; // 标签项点亮的数量
    /**
     * Upper bound for selectedCount; a click that would light a sixth tag is refused with a toast.
     */
    private int maxCount = 5;
    private CommonDialog commonDialog;

    /**
     * A null context is ignored, so callers need not check it first.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PreferenceDialogActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preference_setting;
    }

    @Override
    protected void loadData() {
        // Order matters: the layout manager is set before the adapter is attached, and
        // bindListeners uses settingAdapter, which only initPreferences creates.
        initRecyclerView();
        initPreferences();
        bindListeners();
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    private void initRecyclerView() {
        // Six columns per row, so the 30 tags fill five rows.
        mRvPreference.setLayoutManager(new GridLayoutManager(this, 6));
    }


    // 初始化标签数据
    private void initPreferences() {
        // Thirty fixed entries, listed in the order the grid shows them.
        preferences.add(new PreferenceBean("KTV热歌", false, "96776380", "51493042"));
        preferences.add(new PreferenceBean("抖音流行", false, "96776383,96776381", "51493042"));
        preferences.add(new PreferenceBean("原创精选", false, "96776382", "51493042"));
        preferences.add(new PreferenceBean("影视主题", false, "96776384", "51493048"));
        preferences.add(new PreferenceBean("综艺节目", false, "96776385", "51493049"));
        preferences.add(new PreferenceBean("经典老歌", false, "90308039,96776386", "51493042"));
        preferences.add(new PreferenceBean("经典情歌", false, "96776387", "51493042"));
        preferences.add(new PreferenceBean("经典儿歌", false, "96776388,30276166", "51493045"));
        preferences.add(new PreferenceBean("经典外语", false, "90308040,96776390", "51493042"));
        preferences.add(new PreferenceBean("经典粤语", false, "90308038", "51493042"));
        preferences.add(new PreferenceBean("现场演唱", false, "30276158", "51493050"));
        preferences.add(new PreferenceBean("广场舞曲", false, "58668290", "51493046"));
        preferences.add(new PreferenceBean("电子说唱", false, "58668293,58668294", "51493042"));
        preferences.add(new PreferenceBean("古典中国", false, "58668286", "51493042"));
        preferences.add(new PreferenceBean("儿童文艺", false, "96776395,30276162,30276163", "51493045"));
        preferences.add(new PreferenceBean("家庭聚会", false, "59653419", "51493042"));
        preferences.add(new PreferenceBean("休闲娱乐", false, "58668296,58668297,58668298", "51493043"));
        preferences.add(new PreferenceBean("情歌对唱", false, "59653418", "51493042"));
        preferences.add(new PreferenceBean("音乐游戏", false, "90308037,96776394", "14889255"));
        preferences.add(new PreferenceBean("音乐节目", false, "30276160", "51493049"));
        preferences.add(new PreferenceBean("独家内容", false, "30276161", "51493044"));
        preferences.add(new PreferenceBean("音乐教学", false, "96776382,30276164", "51493047"));
        preferences.add(new PreferenceBean("乐器乐曲", false, "58668288,59653420", "51493043"));
        preferences.add(new PreferenceBean("民歌民谣", false, "90308047,90308048,90308049,90308050,58668285,58668287,58668295,96776392", "51493042"));
        preferences.add(new PreferenceBean("军歌红歌", false, "58668292,96776393", "51493042"));
        preferences.add(new PreferenceBean("开心欢乐", false, "95564962", "51493042"));
        preferences.add(new PreferenceBean("甜蜜浪漫", false, "95564963,23136889", "51493042"));
        preferences.add(new PreferenceBean("安静舒适", false, "95564972", "51493042"));
        preferences.add(new PreferenceBean("憧憬励志", false, "95564964,95564971", "51493042"));
        preferences.add(new PreferenceBean("暖心治愈", false, "95564970", "51493042"));

        settingAdapter = new PreferenceSettingAdapter(this);
        // Ids are just positions (see getItemId), which holds because this list never changes size
        // or order after setup.
        settingAdapter.setHasStableIds(true);
        // With no item animator, notifyItemChanged redraws a toggled tag in place instead of
        // animating the change.
        mRvPreference.setItemAnimator(null);
        mRvPreference.setAdapter(settingAdapter);
        settingAdapter.setPreferences(preferences);
        // Gives the grid initial focus so key navigation starts among the tags.
        mRvPreference.requestFocus();
    }

    // 添加按钮和标签项的点击事件
    private void bindListeners() {
        // Skip records the tracking event, stores false for the preference flag and closes without
        // uploading anything.
        mBtnPass.setOnClickListener(view -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_skip_guide_tag_button", "button");
            PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", false);
            finish();
        });
        mBtnSave.setOnClickListener(view -> {
            TrackLogger.getInstance().logCurrentPageButton("blkg_save_guide_tag_button", "button");
            saveTags();
        });
        // Deselecting always succeeds, but selecting is refused once selectedCount reaches
        // maxCount; e.g. with 5 lit, clicking an unlit tag only shows the toast, while clicking a
        // lit one drops the count to 4.
        settingAdapter.setOnItemClickListener((bean, position) -> {
            PreferenceBean preferenceBean = preferences.get(position);
            if (preferenceBean.isAdd()) {
                selectedCount--;
            } else if (selectedCount >= maxCount) {
                ToastUtil.getInstance().showToastResId(R.string.choose_max_tag);
                return;
            } else {
                selectedCount++;
            }
            // Flipped only after the count is adjusted, then just that cell is redrawn; the early
            // return above leaves both untouched.
            preferenceBean.setAdd(!preferenceBean.isAdd());
            settingAdapter.notifyItemChanged(position);
        });
    }

    /**
     * With this empty, the default back behaviour of finishing the activity does not run.
     */
    @Override
    public void onBackPressed() {
        // 返回键在onKeyDown中处理
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the ACTION_DOWN of back or escape is intercepted; every other key or action goes to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_ESCAPE == keyCode) {
                // With tags lit, the key opens a dialog instead of closing: confirm runs saveTags
                // and leaves the dialog up until the request succeeds, while cancel dismisses it
                // and finishes without saving.
                if (selectedCount > 0) {
                    handled = true;
                    CommonDialog.Builder dialog = new CommonDialog.Builder(this);
                    dialog.setMessageRes(R.string.please_save_your_setting).setCancelable(true)
                            .setConfirmButton(getString(R.string.save_immediately), new OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    saveTags();
                                }
                            })
                            .setCancelButton(getString(R.string.quit_setting), new OnDialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    // Kept in a field so the save success handler can dismiss it.
                    commonDialog = dialog.build();
                    commonDialog.show();
                } else {
                    // Nothing lit, so the key just closes and the stored flag is not written.
                    handled = true;
                    finish();
                }
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void saveTags() {
        // With no tags lit, nothing is sent and the flag is not written, though the user still
        // sees the success toast.
        if (selectedCount <= 0) {
            ToastUtil.getInstance().showToastResId(R.string.save_success);
            finish();
        } else {
            // 业务：保存标签至服务器
            selectedTags.clear();
            StringBuilder sb = new StringBuilder();
            // Worked example: lighting only the first two tags adds "96776380", then module
            // "51493042", then "96776383,96776381"; the second module is skipped because it is
            // already present.
            for (PreferenceBean bean : preferences) {
                if (bean.isAdd()) {
                    selectedTags.add(bean.getCode().trim());
                    // 选中的子标签对应的主标签顺便也上传
                    if (!selectedTags.contains(bean.getModuleCode())) {
                        selectedTags.add(bean.getModuleCode());
                    }
                }
            }
            // Joins with commas and no trailing one, so the example becomes
            // "96776380,51493042,96776383,96776381"; a code string that already holds commas
            // passes through whole.
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i < selectedTags.size() - 1) {
                    sb.append(selectedTags.get(i) + ",");
                } else {
                    sb.append(selectedTags.get(i));
                }
            }
            // The request carries the app code, the current user id and the joined tag string; the
            // value enqueue returns is kept in subscriptionIds, a BaseActivity field.
            subscriptionIds.add(ApiClient.newPostRequest("blkg/user/set-user-tags")
                    .addParam("appCode", BaseConfig.APP_CODE)
                    .addParam("userId", UserConfig.getUserId())
                    .addParam("tags", sb.toString())
                    .enqueue(new ApiCallback<String>() {
                        @Override
                        protected void onApiSuccess(final String data) {
                            handleSaveSuccess(data);
                        }

                        protected void handleSaveSuccess(String data) {
                            // Marks the preference flag true, closes the back-key dialog if one
                            // was built, and finishes.
                            PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", true);
                            if (commonDialog != null) {
                                commonDialog.dismiss();
                            }
                            finish();
                        }

                        @Override
                        public boolean onCheckData(ApiResponse apiResponse) {
                            boolean checkResult = true;
                            if (!(apiResponse != null && apiResponse.getCode() == 0)) {
                                onError(apiResponse);
                                checkResult = false;
                            }
                            return checkResult;
                        }
                    })
            );
        }
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_guide_tag_column";
    }
}
