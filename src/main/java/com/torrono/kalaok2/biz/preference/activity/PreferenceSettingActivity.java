/*
 * Lets the user pick up to five preference tags from a fixed grid of thirty entries and posts them
 * to the server. loadData builds the six-span grid and its adapter, then hooks up the skip button,
 * the save button and item clicks; item clicks toggle an entry's selected state and keep
 * selectedCount in step with it. Saving gathers each selected entry's code plus each distinct
 * module code into one comma-separated string, and only a reply with code 0 marks preferences as
 * saved and moves on to MainActivity. Skipping, or quitting through the back-press dialog, opens
 * MainActivity without sending anything.
 */
package com.torrono.kalaok2.biz.preference.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.preference.adapter.PreferenceSettingAdapter;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.dialog.OnDialogClickListener;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.PreferenceBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.util.ArrayList;

public class PreferenceSettingActivity extends BaseActivity {

    @BindView(R.id.rv_preference)
    RecyclerView mRvPreference;
    @BindView(R.id.btn_pass)
    Button mBtnPass;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Backing list whose order matches adapter positions, which the click listener relies on when
     * it indexes by position.
     */
    private ArrayList<PreferenceBean> preferences = new ArrayList<>();
    private PreferenceSettingAdapter adapter;

    /**
     * Cleared at the start of every save, so repeated attempts do not accumulate codes.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();

    /**
     * Set only when the back-press dialog is shown, so the save callback can close it after a
     * successful save.
     */
    private CommonDialog dialog;
    /**
     * Running count of selected entries, changed only by the click listener; starting at 0 matches
     * the state only while no entry begins selected.
     */
    private int selectedCount = 0;
    /**
     * Selections beyond this limit are refused with a toast before the entry is toggled.
     */
    private int maxSelectCount = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preference_setting;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    protected void loadData() {
        // The layout manager is set before the adapter, and bindListeners needs the adapter that
        // initPreferences creates, so this order must stay.
        initRecyclerView();
        initPreferences();
        bindListeners();
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return false;
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    private void initRecyclerView() {
        // Grid of six spans per row.
        GridLayoutManager glm = new GridLayoutManager(this, 6);
        mRvPreference.setLayoutManager(glm);
    }

    private void initPreferences() {
        // List order here is both the grid order and the order in which saveTags visits selected
        // entries; several entries share the same last string, which saveTags adds only once.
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

        adapter = new PreferenceSettingAdapter(this);
        // Stable ids must be switched on before setAdapter, since RecyclerView rejects this change
        // once the adapter has observers.
        adapter.setHasStableIds(true);
        // Without an item animator, notifyItemChanged redraws a toggled tile in place instead of
        // cross-fading it.
        mRvPreference.setItemAnimator(null);
        mRvPreference.setAdapter(adapter);
        adapter.setPreferences(preferences);
        // Focus goes to the grid so that key navigation starts inside it.
        mRvPreference.requestFocus();
    }

    private void bindListeners() {
        mBtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping records false under the same key that a successful save sets to true,
                // and makes no server call.
                PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", false);
                goToMain();
                finish();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        adapter.setOnItemClickListener(new PreferenceSettingAdapter.OnSettingClickListener() {
            @Override
            public void onItemClick(PreferenceBean bean, int position) {
                // The item is read from this activity's list by position rather than taken from
                // the bean argument, so the list and the adapter must keep the same order.
                PreferenceBean item = preferences.get(position);
                if (item.isAdd()) {
                    selectedCount--;
                } else {
                    // With five already selected, tapping a sixth unselected entry shows a toast
                    // and returns before toggling, so the count stays 5; tapping a selected entry
                    // lowers the count to 4 and frees a slot.
                    if (selectedCount >= maxSelectCount) {
                        ToastUtil.getInstance().showToastResId(R.string.choose_max_tag);
                        return;
                    }
                    selectedCount++;
                }
                // The flag flips only after the count check has passed, so the count and the flags
                // always change together.
                item.setAdd(!item.isAdd());
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void saveTags() {
        // With nothing selected, no request is sent and the saved-preference flag is left
        // untouched, but the user still sees the success toast and moves on.
        if (selectedCount <= 0) {
            ToastUtil.getInstance().showToastResId(R.string.save_success);
            goToMain();
            finish();
        } else {
            selectedTags.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for (PreferenceBean preferenceBean : preferences) {
                // Each selected entry adds its trimmed code and then its module code, the latter
                // only if it is not already collected. For example, selecting the first two
                // entries yields 96776380, 51493042, then 96776383,96776381, because both entries
                // share the module code 51493042.
                if (preferenceBean.isAdd()) {
                    selectedTags.add(preferenceBean.getCode().trim());
                    if (!selectedTags.contains(preferenceBean.getModuleCode())) {
                        selectedTags.add(preferenceBean.getModuleCode());
                    }
                }
            }
            // Joins the collected items with commas, with none after the last one; codes that
            // already contain commas merge into the same flat list, so the example above becomes
            // 96776380,51493042,96776383,96776381.
            for (int i = 0; i < selectedTags.size(); i++) {
                if (i < selectedTags.size() - 1) {
                    stringBuilder.append(selectedTags.get(i) + ",");
                } else {
                    stringBuilder.append(selectedTags.get(i));
                }
            }
            // Posts the joined string as tags along with the app key and the current user id, and
            // keeps the returned id in subscriptionIds.
            subscriptionIds.add(ApiClient.newPostRequest("blkg/user/set-user-tags")
                    .addParam("appCode", BaseConfig.appKey)
                    .addParam("userId", UserConfig.getUserId())
                    .addParam("tags", stringBuilder.toString())
                    .enqueue(new ApiCallback<String>() {
                        @Override
                        protected void onApiSuccess(String s) {
                            onSaveSuccess(s);
                        }

                        // Records that preferences were saved, closes the back-press dialog if it
                        // was opened, and hands over to MainActivity; within this callback,
                        // navigation happens only here.
                        protected void onSaveSuccess(String s) {
                            PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", true);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            goToMain();
                            finish();
                        }

                        @Override
                        public boolean onCheckData(ApiResponse<String> data) {
                            // A null response or any code other than 0 is passed to onError and
                            // reported as rejected by returning false.
                            if (data != null && data.getCode() == 0) {
                                return true;
                            }
                            onError(data);
                            return false;
                        }
                    }));
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, the back key does nothing here because the superclass handler is
        // not called; with a selection, the user must choose between saving and leaving.
        if (selectedCount > 0) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessageRes(R.string.please_save_your_setting)
                    .setCancelable(true)
                    .setConfirmButton(getString(R.string.save_immediately), new OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            // Saving leaves the dialog open; it is closed through the dialog field
                            // only when the request succeeds.
                            saveTags();
                        }
                    })
                    .setCancelButton(getString(R.string.quit_setting), new OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            // Leaving this way discards the selection without writing the
                            // saved-preference flag.
                            dialog.dismiss();
                            goToMain();
                            finish();
                        }
                    });
            // Stored in the field so onSaveSuccess can dismiss it; each back press builds a new
            // dialog and replaces the previous reference.
            dialog = builder.build();
            dialog.show();
        }
    }

    private void goToMain() {
        // Starts MainActivity with no extras; every caller finishes this activity right
        // afterwards, so it does not stay on the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}
