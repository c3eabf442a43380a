/*
 * Runs the points mall screen: a row of tabs built at load time, a container showing the selected
 * tab's fragment, a score label, and a button that opens the explanation page. loadData reads the
 * entry type to pick the starting tab, then fills parallel title, id and fragment-class lists,
 * with an optional gift tab inserted at index 2. It then builds one tab view per list entry in the
 * same order. Each onResume runs the enter-mall points strategy and, whatever its outcome, reloads
 * the balance and shows the latest honor popup.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseCursorActivity;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.honor.activity.HonorShowActivity;
import com.torrono.kalaok2.biz.integralmall.callback.Callback2;
import com.torrono.kalaok2.biz.integralmall.fragment.AvatarFragment;
import com.torrono.kalaok2.biz.integralmall.fragment.CardFragment;
import com.torrono.kalaok2.biz.integralmall.fragment.DrawFragment;
import com.torrono.kalaok2.biz.integralmall.fragment.SkinFragment;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.helper.StrategyManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.UnreadMessageCountBean;
import com.torrono.kalaok2.util.SkinHelper;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 积分商城页
 */
public class ScoreShopActivity extends BaseCursorActivity implements View.OnClickListener, Callback2 {

    @BindView(R.id.ll_score_shop_tab)
    LinearLayout mLlScoreShopTab;
    @BindView(R.id.btn_get_score)
    Button mBtnGetScore;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.cl_root_view)
    ConstraintLayout mClRootView;

    /**
     * tabTitles, tabIds and tabFragments are parallel lists: index i in each describes child i of
     * mLlScoreShopTab, so any insert must go into all three at the same position.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> tabIds = new ArrayList<>();
    private List<Class> tabFragments = new ArrayList<>();

    /**
     * Index of the selected tab, which is also its child index in the tab row. initData sets it
     * before buildTabs uses it to choose the first fragment and focus.
     */
    private int currentTab = 0;
    private int score = 0;
    private String entryType = "";
    /**
     * Stays true until the first delayed fragment replace has run.
     */
    private boolean firstSelect = true;

    @Override
    public String getPageCode() {
        return "blkg_my_integral_column";
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_mall;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次进行该页面时进行积分策略触发
        //进入该页面时触发点击积分商城按钮后的策略
        fetchEnterIntegral();
    }


    @Override
    protected void loadData() {
        // Order matters: buildTabs reads the lists that initData fills and the currentTab it sets.
        initData();
        //动态创建Tab
        buildTabs();
        bindListeners();
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    private void bindListeners() {
        mBtnGetScore.setOnClickListener(ScoreShopActivity.this);
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra or an unmatched value leaves currentTab at 0, the skin tab.
            entryType = getIntent().getStringExtra("entryType");
            switch (entryType == null ? "" : entryType) {
                case "type_skin":
                    currentTab = 0;
                    break;
                case "type_avatar":
                    currentTab = 1;
                    break;
                case "type_card":
                    currentTab = 2;
                    break;
                case "type_draw":
                    // the draw tab is the last one: index 2 while the gift tab is off
                    currentTab = SystemSetHelper.isSettingOn("physical_gift") ? 3 : 2;
                    break;
            }
        }

        String[] titles = new String[]{"主题", "头像", "抽奖"};
        Integer[] ids = new Integer[]{R.id.score_shop_skin, R.id.score_shop_avatar, R.id.score_shop_draw};
        Class[] fragments = new Class[]{SkinFragment.class, AvatarFragment.class, DrawFragment.class};
        tabTitles.addAll(Arrays.asList(titles));
        tabIds.addAll(Arrays.asList(ids));
        tabFragments.addAll(Arrays.asList(fragments));

        // The insert at index 2 shifts the draw tab from 2 to 3, so the titles become 主题, 头像, 礼品,
        // 抽奖.
        if (SystemSetHelper.isSettingOn("physical_gift")) {
            tabTitles.add(2, "礼品");
            tabIds.add(2, R.id.score_shop_card);
            tabFragments.add(2, CardFragment.class);
        }

        String skinImagePath = SkinHelper.getSkinImagePath();
        //非皮肤状态
        if (!SkinChecker.isSkinEnabled(this)) {
            mClRootView.setBackground(SkinResourceHelper.getDrawable(R.drawable.ic_main_skin_default_bg));
        } else {
            loadSkinBackground(skinImagePath);
        }
    }

    private void buildTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            View tabView = View.inflate(this, R.layout.tab_score_shope, null);
            TextView tvTabTitle = tabView.findViewById(R.id.tv_tab_title);
            tvTabTitle.setText(tabTitles.get(i));
            tabView.setFocusable(true);
            tabView.setId(tabIds.get(i));

            // The indicator shows only while the tab has focus. The title stays yellow while the
            // tab is selected or focused, so moving focus away from the selected tab keeps it
            // highlighted.
            tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    v.findViewById(R.id.view_indicator).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                    v.findViewById(R.id.view_indicator).setBackgroundResource(R.drawable.shape_score_shop_tab_indicator);
                    ((TextView) v.findViewById(R.id.tv_tab_title))
                            .setTextColor(ResourceUtils.getColor((v.isSelected()||hasFocus) ? R.color.yellow_FFCB78 : android.R.color.white));
                }
            });

            // The tag holds the list index, which the click listener passes to selectTab.
            tabView.setTag(i);
            tabView.setOnClickListener(v -> selectTab((Integer) v.getTag()));
            mLlScoreShopTab.addView(tabView);
        }
        // Here currentTab already equals the target index, so the previous and new tab views are
        // the same view. It still ends up selected, and its fragment is loaded.
        switchTab(currentTab);
        mLlScoreShopTab.getChildAt(currentTab).requestFocus();
    }

    private void selectTab(Integer index) {
        // Clicking the tab that is already selected does nothing, so its fragment is not
        // recreated.
        if (index != currentTab) {
            switchTab(index);
        }
    }

    private void switchTab(final Integer index) {
        // Logs one click event per index from 0 to 3; any other index logs nothing.
        switch (index) {
            case 0:
                TrackLogger.getInstance().logCurrentPageButton("blkg_integral_skin_button", "button");
                break;
            case 1:
                TrackLogger.getInstance().logCurrentPageButton("blkg_integral_head_button", "button");
                break;
            case 2:
                TrackLogger.getInstance().logCurrentPageButton("blkg_integral_coupon_button", "button");
                break;
            case 3:
                TrackLogger.getInstance().logCurrentPageButton("blkg_integral_prize_button", "button");
                break;
        }

        // The old tab is deselected before currentTab moves, so the old index must still exist in
        // the tab row.
        View previousTabView = mLlScoreShopTab.getChildAt(currentTab);
        previousTabView.setSelected(false);
        ((TextView) previousTabView.findViewById(R.id.tv_tab_title)).setTextColor(Color.WHITE);

        currentTab = index;
        View currentTabView = mLlScoreShopTab.getChildAt(currentTab);
        currentTabView.setSelected(true);
        ((TextView) currentTabView.findViewById(R.id.tv_tab_title)).setTextColor(ResourceUtils.getColor(R.color.yellow_FFCB78));

        // Only the first switch waits 300 ms. The fragment tag uses index, while the fragment
        // itself is built from currentTab as read when the runnable runs.
        if (firstSelect) {
            //首次加载fragment时延时
            mLlScoreShopTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSupportFragmentManager().beginTransaction().replace(
                            R.id.fl_score_shop_container, createFragment(currentTab), tabTitles.get(index)).commit();
                    firstSelect = false;
                }
            }, 300);
        } else {
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.fl_score_shop_container, createFragment(currentTab), tabTitles.get(index)).commit();
        }
    }

    /**
     * Built by class name through Fragment.instantiate, so every class in tabFragments needs a
     * public no-argument constructor.
     */
    private Fragment createFragment(Integer index) {
        return Fragment.instantiate(this, tabFragments.get(index).getName());
    }

    private void fetchEnterIntegral() {
        // Both callbacks do the same work, so the balance refresh and honor popup happen whether
        // the strategy succeeds or fails. The granted integral is not used here.
        StrategyManager.getInstance().executeStrategy(getString(R.string.enter_integral_mall), "V4RfJXG1", new StrategyManager.IntegralCallback() {
            @Override
            public void onSuccess(int integral) {
                //获取积分余额
                fetchIntegral();
                HonorShowActivity.showLatestHonorPopup(ScoreShopActivity.this);
            }

            @Override
            public void onFailure() {
                //调用策略中心异常
                //获取积分余额
                fetchIntegral();
                HonorShowActivity.showLatestHonorPopup(ScoreShopActivity.this);
            }
        });
    }

    /**
     * 获取积分
     */
    private void fetchIntegral() {
        // The request's subscription id is kept in subscriptionIds, a field this class does not
        // declare.
        subscriptionIds.add(((PostRequest) ApiClient.newPostRequest("ssg/integral/get-integral")
                .addParam("userId", UserConfig.getUserId()))
                .addParam("appCode", BaseConfig.appKey)
                .addParam("type", "integral")
                .enqueue(new ApiCallback<UnreadMessageCountBean>() {
                    @Override
                    protected void onApiSuccess(UnreadMessageCountBean o) {
                        onScoreLoaded(o);
                    }

                    protected void onScoreLoaded(UnreadMessageCountBean count) {
                        // The balance is taken from the count of the response bean.
                        score = count.getCount();
                        refreshScoreText();
                    }
                }));
    }

    private void refreshScoreText() {
        // Below 100000 the exact value is shown. From 100000 up it is shown in units of ten
        // thousand with W+, rounding half up: 125000 gives temp 12 and remainder 5000, so 13W+音符,
        // while 124999 gives 12W+音符.
        if (score < 100000) {
            mTvScore.setText(score + "音符");
        } else {
            int temp = score / 10000;
            mTvScore.setText((score % 10000 >= 5000) ? (++temp + "W+音符") : (temp + "W+音符"));
        }
    }

    /**
     * Replaces the shown balance directly, without a network request.
     */
    public void setScore(int score) {
        this.score = score;
        refreshScoreText();
    }

    public void setRootBackgroundRes(int resId) {
        mClRootView.setBackgroundResource(resId);
    }

    public void loadSkinBackground(String path) {
        ImageLoader.getInstance().loadBackground(path, mClRootView, R.drawable.ic_main_skin_default_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_score:
                TrackLogger.getInstance().logCurrentPageButton("blkg_how_integral_button", "button");
                ScoreExplainActivity.start(this);
                break;
        }
    }


    @Override
    public void onDone() {
        // Returns focus to the selected tab when the Callback2 done signal arrives.
        mLlScoreShopTab.getChildAt(currentTab).requestFocus();
    }

    /**
     * A null context is ignored. entryType picks the starting tab through the switch in initData.
     */
    public static void startWithType(Context context, String entryType) {
        if (context != null) {
            Intent intent = new Intent(context, ScoreShopActivity.class);
            intent.putExtra("entryType", entryType);
            context.startActivity(intent);
        }
    }

    public static void start(Context context) {
        // Opens on the skin tab.
        startWithType(context, "type_skin");
    }

    @Override
    public FocusCursorListener createCursor() {
        return new FocusCursorListener(CursorController.create(this));
    }
}
