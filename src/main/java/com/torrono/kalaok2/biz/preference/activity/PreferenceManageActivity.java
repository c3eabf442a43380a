/*
 * Lets the user pick song tags from eleven categories, loads the tags they saved before, and sends
 * the final set back. In loadData the grids get their adapters, then a tag-search POST fetches the
 * tag tree. distributeTags routes each top-level entry by its code into a per-category list that
 * feeds one adapter, and all of those lists are then concatenated into allTags. Only after that
 * does requestUserTags run, which flags each tag whose code was saved and sets selectedCount.
 * Clicks flip the isAdd flag on the shared PreferenceBean objects, and both save and back rebuild
 * the chosen codes from allTags.
 */
package com.torrono.kalaok2.biz.preference.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrono.androidframework.base.BaseActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.preference.adapter.PreferenceManageAdapter;
import com.torrono.kalaok2.dialog.CommonDialog;
import com.torrono.kalaok2.dialog.OnDialogClickListener;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.SongTagRequest;
import com.torrono.kalaok2.net.respone.BaseListBean;
import com.torrono.kalaok2.net.respone.PreferenceBean;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.VerticalCenterScrollView;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Overrides getLayoutId, loadData, needWaitStartFlow, isAccessLogEnabled and getPageCode from
 * BaseActivity, and uses the inherited subscriptionIds collection to hold each enqueued request.
 */
public class PreferenceManageActivity extends BaseActivity {

    /**
     * Each category has a grid (rv_) and a title (tv_), both bound by ButterKnife; the titles are
     * switched to visible in onTagsLoaded, and the module title is hidden there.
     */
    @BindView(R.id.rv_language)
    RecyclerView mRvLanguage;
    @BindView(R.id.rv_voice)
    RecyclerView mRvVoice;
    @BindView(R.id.rv_years)
    RecyclerView mRvYears;
    @BindView(R.id.rv_style)
    RecyclerView mRvStyle;
    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;
    @BindView(R.id.rv_mood)
    RecyclerView mRvMood;
    @BindView(R.id.rv_holiday)
    RecyclerView mRvHoliday;
    @BindView(R.id.rv_scene)
    RecyclerView mRvScene;
    @BindView(R.id.rv_audience)
    RecyclerView mRvAudience;
    @BindView(R.id.rv_picture)
    RecyclerView mRvPicture;
    @BindView(R.id.rv_module)
    RecyclerView mRvModule;
    @BindView(R.id.tv_language)
    TextView mTvLanguage;
    @BindView(R.id.tv_voice)
    TextView mTvVoice;
    @BindView(R.id.tv_years)
    TextView mTvYears;
    @BindView(R.id.tv_style)
    TextView mTvStyle;
    @BindView(R.id.tv_theme)
    TextView mTvTheme;
    @BindView(R.id.tv_mood)
    TextView mTvMood;
    @BindView(R.id.tv_holiday)
    TextView mTvHoliday;
    @BindView(R.id.tv_scene)
    TextView mTvScene;
    @BindView(R.id.tv_audience)
    TextView mTvAudience;
    @BindView(R.id.tv_picture)
    TextView mTvPicture;
    @BindView(R.id.tv_module)
    TextView mTvModule;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    /**
     * The scroll view that wraps the grids; it receives the skin or default background in
     * onResume.
     */
    @BindView(R.id.vertical_center_scroll_view)
    VerticalCenterScrollView mVerticalCenterScrollView;

    /**
     * Sent as the type field of the tag-search request.
     */
    private static final String SONG_GET_TAGS_TYPE = "music";//固定参数
    /**
     * Returned by getPageCode; isAccessLogEnabled returns true, so the page logs under this code.
     */
    private final static String PAGE_CODE = "blkg_my_tag_column";

    /**
     * Each adapter is attached to one grid in setupRecyclerViews and fed by the matching tag list
     * below; toggleTag reads the clicked position from that list, so the adapter's item order must
     * match the list's order.
     */
    private PreferenceManageAdapter languageAdapter;
    private PreferenceManageAdapter voiceAdapter;
    private PreferenceManageAdapter yearsAdapter;
    private PreferenceManageAdapter styleAdapter;
    private PreferenceManageAdapter themeAdapter;
    private PreferenceManageAdapter moodAdapter;
    private PreferenceManageAdapter holidayAdapter;
    private PreferenceManageAdapter sceneAdapter;
    private PreferenceManageAdapter pictureAdapter;
    private PreferenceManageAdapter audienceAdapter;
    private PreferenceManageAdapter moduleAdapter;

    private ArrayList<PreferenceBean> languageTags = new ArrayList<>();// 接口返回的语言tag集合
    private ArrayList<PreferenceBean> voiceTags = new ArrayList<>();// 接口返回的演唱tag集合
    private ArrayList<PreferenceBean> yearsTags = new ArrayList<>();// 接口返回的年代tag集合
    private ArrayList<PreferenceBean> styleTags = new ArrayList<>();// 接口返回的曲风tag集合
    private ArrayList<PreferenceBean> themeTags = new ArrayList<>();// 接口返回的主题tag集合
    private ArrayList<PreferenceBean> moodTags = new ArrayList<>();// 接口返回的情绪tag集合
    private ArrayList<PreferenceBean> holidayTags = new ArrayList<>();// 接口返回的节日tag集合
    private ArrayList<PreferenceBean> sceneTags = new ArrayList<>();// 接口返回的场景tag集合
    private ArrayList<PreferenceBean> pictureTags = new ArrayList<>();// 接口返回的画面tag集合
    private ArrayList<PreferenceBean> audienceTags = new ArrayList<>();// 接口返回的受众tag集合
    private ArrayList<PreferenceBean> moduleTags = new ArrayList<>();// 接口返回的精品模块tag集合

    /**
     * Holds references to the same PreferenceBean objects as the category lists, because addAll
     * copies references, so a flag set through allTags is the flag the grids read.
     */
    private ArrayList<PreferenceBean> allTags = new ArrayList<>();
    /**
     * The codes returned by get-user-tags, searched with contains when flags are restored.
     */
    private ArrayList<String> savedCodes = new ArrayList<>();
    /**
     * Scratch list rebuilt from the isAdd flags in allTags by both saveTags and onBackPressed.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();
    /**
     * Number of flagged tags: set by requestUserTags and moved up or down by toggleTag. It stays 0
     * when the user has no saved tags, which makes saveTags close without a request.
     */
    private int selectedCount = 0;
    /**
     * The saved codes and the codes currently flagged, compared as sets in onBackPressed so that
     * order and duplicates do not count as changes.
     */
    private HashSet<String> savedCodeSet = new HashSet<>();
    private HashSet<String> currentCodeSet = new HashSet<>();
    /**
     * Written only in onBackPressed, where it decides whether the exit dialog is shown.
     */
    private boolean hasChanges = false;
    /**
     * The exit dialog built in onBackPressed, kept so that a save started from it can dismiss it
     * on success.
     */
    private CommonDialog dialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preference_manage;
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so a skin loaded while the screen was in the background is
        // applied when the user comes back.
        super.onResume();
        String skinBgPath = SkinHelper.getSkinImagePath();
        // With no skin loaded, the bundled default drawable is used and the path from SkinHelper
        // is ignored.
        if (!SkinChecker.isSkinLoaded(this)) {
            mVerticalCenterScrollView.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_default_bg));
        } else {
            loadSkinBackground(skinBgPath);
        }
    }
    /**
     * Glide loads the skin image center-cropped. On success the image becomes the background; on
     * failure Glide passes the drawable set with error(), so either way the background is
     * replaced.
     */
    public void loadSkinBackground(String skinBgPath) {
        GlideHelper.with(this)
                .load(skinBgPath)
                .centerCrop()
                .error(R.drawable.ic_main_skin_default_bg)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        mVerticalCenterScrollView.setBackground(drawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The super call keeps SimpleTarget's own failure handling before the
                        // background is swapped.
                        super.onLoadFailed(errorDrawable);
                        mVerticalCenterScrollView.setBackground(errorDrawable);
                    }
                });
    }

    @Override
    protected void loadData() {
        // Order matters: setupRecyclerViews creates the adapters that the tag callback fills and
        // that bindListeners attaches click handlers to, so it must run first. bindListeners can
        // follow loadTags because the request finishes asynchronously.
        setupRecyclerViews();
        loadTags();
        bindListeners();
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    /**
     * 配置RecyclerView和适配器
     */
    private void setupRecyclerViews() {
        // Every category grid uses eight columns.
        mRvLanguage.setLayoutManager(new GridLayoutManager(this, 8));
        mRvVoice.setLayoutManager(new GridLayoutManager(this, 8));
        mRvYears.setLayoutManager(new GridLayoutManager(this, 8));
        mRvStyle.setLayoutManager(new GridLayoutManager(this, 8));
        mRvTheme.setLayoutManager(new GridLayoutManager(this, 8));
        mRvMood.setLayoutManager(new GridLayoutManager(this, 8));
        mRvHoliday.setLayoutManager(new GridLayoutManager(this, 8));
        mRvScene.setLayoutManager(new GridLayoutManager(this, 8));
        mRvPicture.setLayoutManager(new GridLayoutManager(this, 8));
        mRvAudience.setLayoutManager(new GridLayoutManager(this, 8));
        mRvModule.setLayoutManager(new GridLayoutManager(this, 8));

        // Stable ids together with a null item animator let the notifyDataSetChanged calls after
        // each toggle redraw items in place, without change animations; the same setup is repeated
        // for every grid.
        holidayAdapter = new PreferenceManageAdapter(this);
        holidayAdapter.setHasStableIds(true);
        mRvHoliday.setItemAnimator(null);
        mRvHoliday.setAdapter(holidayAdapter);

        pictureAdapter = new PreferenceManageAdapter(this);
        pictureAdapter.setHasStableIds(true);
        mRvPicture.setItemAnimator(null);
        mRvPicture.setAdapter(pictureAdapter);

        audienceAdapter = new PreferenceManageAdapter(this);
        audienceAdapter.setHasStableIds(true);
        mRvAudience.setItemAnimator(null);
        mRvAudience.setAdapter(audienceAdapter);

        languageAdapter = new PreferenceManageAdapter(this);
        languageAdapter.setHasStableIds(true);
        mRvLanguage.setItemAnimator(null);
        mRvLanguage.setAdapter(languageAdapter);

        voiceAdapter = new PreferenceManageAdapter(this);
        voiceAdapter.setHasStableIds(true);
        mRvVoice.setItemAnimator(null);
        mRvVoice.setAdapter(voiceAdapter);

        yearsAdapter = new PreferenceManageAdapter(this);
        yearsAdapter.setHasStableIds(true);
        mRvYears.setItemAnimator(null);
        mRvYears.setAdapter(yearsAdapter);

        styleAdapter = new PreferenceManageAdapter(this);
        styleAdapter.setHasStableIds(true);
        mRvStyle.setItemAnimator(null);
        mRvStyle.setAdapter(styleAdapter);

        themeAdapter = new PreferenceManageAdapter(this);
        themeAdapter.setHasStableIds(true);
        mRvTheme.setItemAnimator(null);
        mRvTheme.setAdapter(themeAdapter);

        moodAdapter = new PreferenceManageAdapter(this);
        moodAdapter.setHasStableIds(true);
        mRvMood.setItemAnimator(null);
        mRvMood.setAdapter(moodAdapter);

        sceneAdapter = new PreferenceManageAdapter(this);
        sceneAdapter.setHasStableIds(true);
        mRvScene.setItemAnimator(null);
        mRvScene.setAdapter(sceneAdapter);

        moduleAdapter = new PreferenceManageAdapter(this);
        moduleAdapter.setHasStableIds(true);
        mRvModule.setItemAnimator(null);
        mRvModule.setAdapter(moduleAdapter);
    }

    /**
     * 加载用户偏好标签
     */
    private void loadTags() {
        // Loading preferences is only the tag request; saved tags are chained from its success
        // callback.
        requestTags();
    }

    /**
     * 请求标签数据
     */
    private void requestTags() {
        // Page 1 with a page size of 1000 asks for the whole tag tree in one call; only that first
        // page is ever requested.
        SongTagRequest subTagRequest = new SongTagRequest();
        subTagRequest.setPageNumber(1);
        subTagRequest.setPageSize(1000);
        subTagRequest.setType(SONG_GET_TAGS_TYPE);
        // The user id comes from UserConfig at request time.
        subTagRequest.setUserId(UserConfig.getUserId());
        subscriptionIds.add(((PostRequest) ApiClient.newPostRequest("gsg/tag/search")
                .addObject(subTagRequest))
                .enqueue(new ApiCallback<BaseListBean<PreferenceBean>>() {
                    @Override
                    protected void onApiSuccess(BaseListBean<PreferenceBean> data) {
                        onTagsLoaded(data);
                    }

                    /**
                     * 标签加载成功的处理
                     */
                    protected void onTagsLoaded(BaseListBean<PreferenceBean> resultList) {
                        // Titles are revealed only once the search succeeds, so after a failed
                        // request every section stays without a visible title; the module title is
                        // set to GONE even when module tags arrive.
                        mTvHoliday.setVisibility(View.VISIBLE);
                        mTvScene.setVisibility(View.VISIBLE);
                        mTvPicture.setVisibility(View.VISIBLE);
                        mTvAudience.setVisibility(View.VISIBLE);
                        mTvTheme.setVisibility(View.VISIBLE);
                        mTvVoice.setVisibility(View.VISIBLE);
                        mTvStyle.setVisibility(View.VISIBLE);
                        mTvMood.setVisibility(View.VISIBLE);
                        mTvLanguage.setVisibility(View.VISIBLE);
                        mTvYears.setVisibility(View.VISIBLE);
                        mTvModule.setVisibility(View.GONE);

                        List<PreferenceBean> list = resultList.getDataList();
                        // A null or empty list skips distribution and also skips requestUserTags,
                        // so no saved selection is restored and selectedCount stays 0.
                        if (list != null && list.size() != 0) {
                            // distributeTags has to fill all eleven lists before they are
                            // concatenated below; otherwise allTags would miss tags and their
                            // saved flags could not be restored.
                            distributeTags(list);

                            // 将采集到的标签加入allTags
                            allTags.addAll(languageTags);
                            allTags.addAll(voiceTags);
                            allTags.addAll(yearsTags);
                            allTags.addAll(styleTags);
                            allTags.addAll(themeTags);
                            allTags.addAll(moodTags);
                            allTags.addAll(holidayTags);
                            allTags.addAll(sceneTags);
                            allTags.addAll(pictureTags);
                            allTags.addAll(audienceTags);
                            allTags.addAll(moduleTags);
                            // Posted so it runs once the rows are laid out and the grid hands focus to its first tag; the
                            // still-empty grid holding focus lost it to tv_save when the first frame left touch mode.
                            mRvHoliday.post(() -> mRvHoliday.requestFocus());
                            // Saved codes are requested only after allTags is complete, because
                            // onUserTagsLoaded matches them against allTags.
                            requestUserTags();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        // On failure a toast is shown, the grids stay empty and user tags are not
                        // requested.
                        super.onError(errorCode, msg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                }));
    }

    /**
     * 分发标签到不同分类
     */
    private void distributeTags(List<PreferenceBean> list) {
        // Each top-level entry is routed by its code; a code not in the switch is ignored. getCode
        // must not return null here, since a switch on a null String throws NullPointerException.
        // If two entries share a code, both append to the same list and the adapter is handed the
        // longer list again.
        for (PreferenceBean preferenceBean : list) {
            String code = preferenceBean.getCode();
            switch (code) {
                case "23136887": // 节日标签
                    addHolidayTag(preferenceBean);
                    break;
                case "39845983": // 场景标签
                    addSceneTag(preferenceBean);
                    break;
                case "30276154": // 画面标签
                    addPictureTag(preferenceBean);
                    break;
                case "39217713": // 受众标签
                    addAudienceTag(preferenceBean);
                    break;
                case "96776379": // 主题标签
                    addThemeTag(preferenceBean);
                    break;
                case "59653414": // 演唱标签
                    addVoiceTag(preferenceBean);
                    break;
                case "58668282": // 曲风标签
                    addStyleTag(preferenceBean);
                    break;
                case "95564961": // 情绪标签
                    addMoodTag(preferenceBean);
                    break;
                case "90308036": // 语言标签
                    addLanguageTag(preferenceBean);
                    break;
                case "99374801": // 年代标签
                    addYearsTag(preferenceBean);
                    break;
                case "51493041": // 精品模块标签
                    addModuleTag(preferenceBean);
                    break;
            }
        }
    }

    private void addModuleTag(PreferenceBean preferenceBean) {
        // The module category takes only the direct children of its entry, while every other
        // category is flattened to its leaves by collectLeafTags.
        addSubTags(preferenceBean, moduleTags);
        moduleAdapter.setPreferences(moduleTags);
    }

    private void addPictureTag(PreferenceBean preferenceBean) {
        // Each add method appends to its category list and then passes that same list to its
        // adapter.
        collectLeafTags(preferenceBean, pictureTags);
        pictureAdapter.setPreferences(pictureTags);
    }

    private void addAudienceTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, audienceTags);
        audienceAdapter.setPreferences(audienceTags);
    }

    private void addLanguageTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, languageTags);
        languageAdapter.setPreferences(languageTags);
    }

    private void addVoiceTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, voiceTags);
        voiceAdapter.setPreferences(voiceTags);
    }

    private void addYearsTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, yearsTags);
        yearsAdapter.setPreferences(yearsTags);
    }

    private void addStyleTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, styleTags);
        styleAdapter.setPreferences(styleTags);
    }

    private void addThemeTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, themeTags);
        themeAdapter.setPreferences(themeTags);
    }

    private void addMoodTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, moodTags);
        moodAdapter.setPreferences(moodTags);
    }

    private void addHolidayTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, holidayTags);
        holidayAdapter.setPreferences(holidayTags);
    }

    private void addSceneTag(PreferenceBean preferenceBean) {
        collectLeafTags(preferenceBean, sceneTags);
        sceneAdapter.setPreferences(sceneTags);
    }

    //精品模块是拿子标签，主题标签等采集最底层子标签
    public static void addSubTags(PreferenceBean preferenceBean, List<PreferenceBean> tagsCollector) {
        // When subTags is null or empty nothing is added; children that have children of their own
        // are added as they are, without being flattened.
        if (preferenceBean.getSubTags() != null && preferenceBean.getSubTags().size() > 0) {
            tagsCollector.addAll(preferenceBean.getSubTags());
        }
    }

    /**
     * 递归收集叶子节点标签
     */
    public static void collectLeafTags(PreferenceBean tag, List<PreferenceBean> tagsCollector) {
        // Depth-first walk: a node with no children adds itself, otherwise only its descendants
        // count. Example: a node with children A (no children) and B (children B1, B2) yields A,
        // B1, B2 in that order. A top-level category entry with no children is therefore added as
        // a tag itself.
        if (tag.getSubTags() == null || tag.getSubTags().size() == 0) {
            // 这是一个叶子节点
            tagsCollector.add(tag);
        } else {
            // 递归遍历所有子标签
            for (PreferenceBean subTag : tag.getSubTags()) {
                collectLeafTags(subTag, tagsCollector);
            }
        }
    }


    /**
     * 请求用户已保存的标签
     */
    private void requestUserTags() {
        // The app key and the user id identify whose saved tags are fetched; the reply is a list
        // of tag codes.
        subscriptionIds.add(
                ((PostRequest) ApiClient.newPostRequest("blkg/user/get-user-tags")
                        .addParam("appCode", BaseConfig.appKey))
                        .addParam("userId", UserConfig.getUserId())
                        .enqueue(new ApiCallback<ArrayList<String>>() {
                            @Override
                            protected void onApiSuccess(ArrayList<String> data) {
                                onUserTagsLoaded(data);
                            }

                            /**
                             * 用户标签加载成功的处理
                             */
                            protected void onUserTagsLoaded(ArrayList<String> promptPreferenceBeans) {
                                // A null or empty reply changes no flags and leaves selectedCount
                                // as it was, but the grids below are still refreshed.
                                if (promptPreferenceBeans != null && promptPreferenceBeans.size() > 0) {
                                    // Writes true under key save_preference_more_than_one in the
                                    // sp_blkg preferences as soon as at least one saved code is
                                    // returned.
                                    PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", true);
                                    savedCodeSet.clear();
                                    savedCodeSet.addAll(promptPreferenceBeans);
                                    savedCodes.clear();
                                    savedCodes.addAll(promptPreferenceBeans);
                                    selectedCount = 0;
                                    for (int j = 0; j < allTags.size(); j++) {
                                        // Only the tag's code is trimmed, so a saved code matches
                                        // only if it has no surrounding spaces. Example: saved
                                        // ["a","c"] against tags a, b, c flags a and c and gives a
                                        // selectedCount of 2.
                                        if (savedCodes.contains(allTags.get(j).getCode().trim())) {
                                            allTags.get(j).setAdd(true);
                                            // The count is reset before this loop, so it equals
                                            // the number of flags set here.
                                            selectedCount++;
                                        } else {
                                            allTags.get(j).setAdd(false);
                                        }
                                    }
                                }
                                // Every grid is refreshed because restored flags can land in any
                                // category.
                                languageAdapter.notifyDataSetChanged();
                                voiceAdapter.notifyDataSetChanged();
                                yearsAdapter.notifyDataSetChanged();
                                styleAdapter.notifyDataSetChanged();
                                themeAdapter.notifyDataSetChanged();
                                moodAdapter.notifyDataSetChanged();
                                holidayAdapter.notifyDataSetChanged();
                                sceneAdapter.notifyDataSetChanged();
                                pictureAdapter.notifyDataSetChanged();
                                audienceAdapter.notifyDataSetChanged();
                                moduleAdapter.notifyDataSetChanged();
                            }

                            @Override
                            protected void onError(int errorCode, String msg) {
                                // On failure no flags are restored and selectedCount keeps its
                                // value; a toast reports the error.
                                super.onError(errorCode, msg);
                                ToastUtil.getInstance().showToastResId(R.string.request_fail);
                            }
                        }));
    }


    /**
     * 保存标签设置
     */
    private void saveTags() {
        // With nothing selected no request is sent; the success toast is shown and the screen
        // closes.
        if (selectedCount <= 0) {
            ToastUtil.getInstance().showToastResId(R.string.save_success);
            finish();
            return;
        }

        if (selectedCount < 1) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtil.getInstance().showToastResId(R.string.choose_min_tag);
            return;
        }

        // The codes are rebuilt from the flags in allTags rather than trusted from selectedCount,
        // so the list sent always matches what the grids show.
        selectedCodes.clear();
        StringBuilder removeCodes = new StringBuilder();
        for (PreferenceBean preferenceBean : allTags) {
            if (preferenceBean.isAdd()) {
                selectedCodes.add(preferenceBean.getCode().trim());
            }
        }
        // Joins the codes with commas and no trailing separator: x, y, z becomes "x,y,z", and a
        // single code x is sent as "x".
        for (int i = 0; i < selectedCodes.size(); i++) {
            if (i < selectedCodes.size() - 1) {
                removeCodes.append(selectedCodes.get(i) + ",");
            } else {
                removeCodes.append(selectedCodes.get(i));
            }
        }
        // The joined codes go in the tags parameter, together with the same appCode and userId
        // used when loading.
        subscriptionIds.add(
                ((PostRequest) ApiClient.newPostRequest("blkg/user/set-user-tags")
                        .addParam("appCode", BaseConfig.appKey))
                        .addParam("userId", UserConfig.getUserId())
                        .addParam("tags", removeCodes.toString())
                        .enqueue(new ApiCallback<String>() {
                            @Override
                            protected void onApiSuccess(String data) {
                                onSaveSuccess(data);
                            }

                            /**
                             * 保存成功的处理
                             */
                            protected void onSaveSuccess(String code) {
                                // On success the preference flag is set, the exit dialog is closed
                                // if this save came from it, and the screen finishes.
                                ToastUtil.getInstance().showToastResId(R.string.save_success);
                                PrefsUtils.putBoolean("sp_blkg", "save_preference_more_than_one", true);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            }

                            @Override
                            public boolean onCheckData(ApiResponse response) {
                                // Only a non-null response with code 0 is accepted; any other
                                // response is passed to onError and the check returns false.
                                if (response != null && response.getCode() == 0) {
                                    return true;
                                } else {
                                    onError(response);
                                    return false;
                                }
                            }
                        }));
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindListeners() {
        // 保存按钮点击事件
        mTvSave.setOnClickListener(v -> saveTags());

        // 语言适配器点击事件
        languageAdapter.setOnItemClickListener((v, i) -> toggleTag(i, languageTags, languageAdapter));

        // 演唱适配器点击事件
        voiceAdapter.setOnItemClickListener((v, i) -> toggleTag(i, voiceTags, voiceAdapter));

        // 年代适配器点击事件
        yearsAdapter.setOnItemClickListener((v, i) -> toggleTag(i, yearsTags, yearsAdapter));

        // 曲风适配器点击事件
        styleAdapter.setOnItemClickListener((v, i) -> toggleTag(i, styleTags, styleAdapter));

        // 主题适配器点击事件
        themeAdapter.setOnItemClickListener((v, i) -> toggleTag(i, themeTags, themeAdapter));

        // 情绪适配器点击事件
        moodAdapter.setOnItemClickListener((v, i) -> toggleTag(i, moodTags, moodAdapter));

        // 节日适配器点击事件
        holidayAdapter.setOnItemClickListener((v, i) -> toggleTag(i, holidayTags, holidayAdapter));

        // 场景适配器点击事件
        sceneAdapter.setOnItemClickListener((v, i) -> toggleTag(i, sceneTags, sceneAdapter));

        // 画面适配器点击事件
        pictureAdapter.setOnItemClickListener((v, i) -> toggleTag(i, pictureTags, pictureAdapter));

        // 受众适配器点击事件
        audienceAdapter.setOnItemClickListener((v, i) -> toggleTag(i, audienceTags, audienceAdapter));

        // 精品适配器点击事件
        moduleAdapter.setOnItemClickListener((v, i) -> toggleTag(i, moduleTags, moduleAdapter));
    }

    /**
     * 切换标签选中状态
     */
    private void toggleTag(int position, ArrayList<PreferenceBean> tagsList, PreferenceManageAdapter adapter) {
        // The position indexes the category list tied to the clicked adapter, so it has to be a
        // valid index into that list.
        PreferenceBean preferenceBean = tagsList.get(position);

        // A flagged tag can be cleared only while more than one tag is selected, so at least one
        // always stays selected. Example: with a count of 1, clicking the last flagged tag shows
        // choose_min_tag and leaves it flagged.
        if (preferenceBean.isAdd()) {
            // 取消选中
            if (selectedCount > 1) {
                selectedCount--;
                preferenceBean.setAdd(false);
            } else {
                // Returning here skips the refresh because nothing changed.
                ToastUtil.getInstance().showToastResId(R.string.choose_min_tag);
                return;
            }
        } else {
            // 选中标签
            selectedCount++;
            // Selecting has no upper limit; from 0 (no saved tags) the first click makes the count
            // 1, and that tag can then no longer be cleared.
            preferenceBean.setAdd(true);
        }
        // Only the clicked category's grid is refreshed, since a toggle touches a single tag.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The flagged codes are gathered into a set and compared with the saved set in both
        // directions, so only a true difference counts. Example: saved {a,b} and current {a,c}
        // each miss an element of the other, so hasChanges is true; {a,b} against {b,a} is no
        // change.
        currentCodeSet.clear();
        selectedCodes.clear();
        for (PreferenceBean preferenceBean : allTags) {
            if (preferenceBean.isAdd()) {
                selectedCodes.add(preferenceBean.getCode().trim());
            }
        }
        currentCodeSet.addAll(selectedCodes);
        hasChanges = !currentCodeSet.containsAll(savedCodeSet) || !savedCodeSet.containsAll(currentCodeSet);
        // The dialog appears only when something is selected and differs from what was saved; with
        // no selection or no change the screen closes at once.
        if (selectedCount > 0 && hasChanges) {
            // 展示退出对话框
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setMessageRes(R.string.please_save_your_setting)
                    .setCancelable(true)
                    // 当用户未保存的时候，弹出提示，分别有立即保存，确认退出的选择
                    .setConfirmButton(getString(R.string.save_immediately), new OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            // Saving from the dialog runs the normal save; the dialog is dismissed
                            // in onSaveSuccess through the field set below.
                            saveTags();
                        }
                    })
                    .setCancelButton(getString(R.string.quit_setting), new OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View v) {
                            // Leaving discards the unsaved selection: nothing is sent and the
                            // dialog is closed before finishing.
                            dialog.dismiss();
                            finish();
                        }
                    });
            // Kept in the field so that onSaveSuccess can dismiss it after a save started from the
            // dialog.
            dialog = builder.build();
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected boolean isAccessLogEnabled() {
        // Turns on access logging for this page, which is reported under PAGE_CODE.
        return true;
    }

    @Override
    public String getPageCode() {
        return PAGE_CODE;
    }

    public static void start(Context context) {
        // A null context is ignored; the intent carries no extras because the screen loads
        // everything itself.
        if (context != null) {
            Intent starter = new Intent(context, PreferenceManageActivity.class);
            context.startActivity(starter);
        }
    }
}
