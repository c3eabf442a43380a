/*
 * Shows a full-screen grid of preference tags in a dialog and posts the chosen tags to the server.
 * loadData fills a six-column grid from a fixed list of PreferenceBean objects, and a click
 * toggles a bean's isAdd flag while selectedCount keeps the tally between one and maxTagCount. The
 * commit button, or the confirm button of the prompt that Back or Escape raises, runs
 * saveUserTags. That method builds a comma-separated string from every selected bean's code and
 * module code and posts it. On success it stores a preference flag and closes both the prompt and
 * this dialog.
 */
package com.torrono.kalaok2.biz.main.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.androidframework.base.BaseDialogFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.preference.adapter.PreferenceSettingAdapter;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.PreferenceBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.util.ArrayList;

public class PreferenceDialogFragment extends BaseDialogFragment
        implements DialogInterface.OnKeyListener {

    /**
     * Scratch list rebuilt on each save: selected codes plus each distinct module code, in grid
     * order.
     */
    private final ArrayList<String> selectedTags = new ArrayList<>();
    @BindView(R.id.rv)
    RecyclerView mRv;

    private PreferenceSettingAdapter adapter;
    /**
     * The unsaved-changes prompt from onKey. The locals and parameters also named dialog in
     * onActivityCreated and onKey are other objects.
     */
    private CommonDialog dialog;
    /**
     * Count of beans whose isAdd is true, kept in step by the click listener rather than recounted
     * from the adapter.
     */
    private int selectedCount = 0;
    private int maxTagCount = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_main_preference;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the key listener on the platform dialog and stretches its window to match the
        // parent in both directions.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void loadData() {
        // Resets the selection state, since every bean from createPreferences starts unselected.
        selectedTags.clear();
        selectedCount = 0;
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 6));
        mRv.setItemAnimator(null);
        mRv.post(() -> mRv.requestFocus()); // once its tags are laid out, so the grid hands focus to the first
        adapter = new PreferenceSettingAdapter(getContext());
        adapter.setHasStableIds(true);
        adapter.setPreferences(createPreferences());

        adapter.setOnItemClickListener((view, position) -> {
            PreferenceBean bean = adapter.getPreference(position);
            // Deselecting is refused when it would leave fewer than one tag. Selecting is refused
            // once maxTagCount (5) tags are chosen. The flag and count change only when the click
            // is allowed.
            if (bean.isAdd()) {
                if (selectedCount <= 1) {
                    ToastUtil.getInstance().showToastResId(R.string.choose_min_tag);
                    return;
                }
                selectedCount--;
            } else {
                if (selectedCount >= maxTagCount) {
                    ToastUtil.getInstance().showToastResId(R.string.choose_max_tag);
                    return;
                }
                selectedCount++;
            }
            bean.setAdd(!bean.isAdd());
            // Redraws only the clicked cell. Stable ids plus the null item animator keep the cell,
            // and its focus, in place.
            adapter.notifyItemChanged(position);
        });
        mRv.setAdapter(adapter);
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    /**
     * Builds the fixed tag list, every entry unselected. The third argument may hold several codes
     * joined by commas, and they are sent as they stand. The fourth is the module code, which
     * several tags share.
     */
    private ArrayList<PreferenceBean> createPreferences() {
        ArrayList<PreferenceBean> preferenceBeans = new ArrayList<>();
        preferenceBeans.add(
                new PreferenceBean("KTV热歌", false, "96776380", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("抖音流行", false, "96776383,96776381", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("原创精选", false, "96776382", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("影视主题", false, "96776384", "51493048"));
        preferenceBeans.add(
                new PreferenceBean("综艺节目", false, "96776385", "51493049"));
        preferenceBeans.add(
                new PreferenceBean("经典老歌", false, "90308039,96776386", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("经典情歌", false, "96776387", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("经典儿歌", false, "96776388,30276166", "51493045"));
        preferenceBeans.add(
                new PreferenceBean("经典外语", false, "90308040,96776390", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("经典粤语", false, "90308038", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("现场演唱", false, "30276158", "51493050"));
        preferenceBeans.add(
                new PreferenceBean("广场舞曲", false, "58668290", "51493046"));
        preferenceBeans.add(
                new PreferenceBean("电子说唱", false, "58668293,58668294", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("古典中国", false, "58668286", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("儿童文艺", false, "96776395,30276162,30276163", "51493045"));
        preferenceBeans.add(
                new PreferenceBean("家庭聚会", false, "59653419", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("休闲娱乐", false, "58668296,58668297,58668298", "51493043"));
        preferenceBeans.add(
                new PreferenceBean("情歌对唱", false, "59653418", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("音乐游戏", false, "90308037,96776394", "14889255"));
        preferenceBeans.add(
                new PreferenceBean("音乐节目", false, "30276160", "51493049"));
        preferenceBeans.add(
                new PreferenceBean("独家内容", false, "30276161", "51493044"));
        preferenceBeans.add(
                new PreferenceBean("音乐教学", false, "96776382,30276164", "51493047"));
        preferenceBeans.add(
                new PreferenceBean("乐器乐曲", false, "58668288,59653420", "51493043"));
        preferenceBeans.add(
                new PreferenceBean("民歌民谣", false,
                        "90308047,90308048,90308049,90308050,58668285,58668287,58668295,96776392",
                        "51493042"));
        preferenceBeans.add(
                new PreferenceBean("军歌红歌", false, "58668292,96776393", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("开心欢乐", false, "95564962", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("甜蜜浪漫", false, "95564963,23136889", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("安静舒适", false, "95564972", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("憧憬励志", false, "95564964,95564971", "51493042"));
        preferenceBeans.add(
                new PreferenceBean("暖心治愈", false, "95564970", "51493042"));
        return preferenceBeans;
    }

    /**
     * Bound to the commit button in the layout.
     */
    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        saveUserTags();
    }

    private void saveUserTags() {
        // A commit with nothing selected dismisses any open prompt and shows the minimum-tag toast
        // instead of calling the server.
        if (selectedCount < 1) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.getInstance().showToastResId(R.string.choose_min_tag);
            return;
        }
        selectedTags.clear();
        StringBuilder selected = new StringBuilder();
        // Walks the adapter's beans in display order. A module code is added only once, but tag
        // codes are not checked for duplicates. For example, selecting the first two tags gives
        // "96776380", "51493042" and "96776383,96776381", since their shared module code is
        // skipped the second time.
        for (PreferenceBean bean : adapter.getPreferences()) {
            if (bean.isAdd()) {
                selectedTags.add(bean.getCode().trim());
                if (!selectedTags.contains(bean.getModuleCode())) {
                    selectedTags.add(bean.getModuleCode());
                }
            }
        }

        // Joins the entries with commas and leaves no trailing comma. Entries that already contain
        // commas flatten into the same list, so the example above becomes
        // "96776380,51493042,96776383,96776381".
        for (int i = 0; i < selectedTags.size(); i++) {
            if (i < selectedTags.size() - 1) {
                selected.append(selectedTags.get(i)).append(",");
            } else {
                selected.append(selectedTags.get(i));
            }
        }
        // The request id is stored in requestIds, which the base class owns.
        requestIds.add(ApiClient.newPostRequest("blkg/user/set-user-tags")
                .addParam("appCode", BaseConfig.appKey)
                .addParam("userId", UserConfig.getUserId())
                .addParam("tags", selected.toString()).enqueue(new ApiCallback<String>() {

                    @Override
                    protected void onApiSuccess(String data) {
                        onSaveSuccess(data);
                    }

                    protected void onSaveSuccess(String data) {
                        ToastUtil.getInstance().showToastResId(R.string.save_success);
                        // Records that the user has saved preferences, under the "sp_blkg" file.
                        PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Closes this dialog fragment after the prompt, whether the save came from
                        // the commit button or from the prompt.
                        dismiss();
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        ToastUtil.getInstance().showToastResId(R.string.save_fail);
                    }

                    @Override
                    public boolean onCheckData(ApiResponse response) {
                        boolean checkResult = true;
                        // Any non-zero response code, or a null response, is routed to onError as
                        // a failed save.
                        if (response == null || response.getCode() != 0) {
                            checkResult = false;
                            onError(response);
                        }

                        return checkResult;
                    }
                }));
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Intercepts only the key-down of Back or Escape, and only after at least one tag has been
        // picked. Returning true stops the default dismiss. Otherwise false lets the dialog close
        // normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
                && selectedCount > 0) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setMessageRes(R.string.please_save_your_setting)
                    .setCancelable(true)
                    .setConfirmButton(getString(R.string.save_immediately),
                            (dialog2, view) -> saveUserTags())
                    .setCancelButton(getString(R.string.quit_setting), (dialog1, view) -> {
                        dialog1.dismiss();
                        dismiss();
                    });
            this.dialog = builder.build();
            this.dialog.show();
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return true;
    }

    @Override
    public String getPageCode() {
        // Fixed page code for this dialog. shouldLogAccess returning true enables access logging
        // through the base class.
        return "blkg_ai_tag_column";
    }
}
