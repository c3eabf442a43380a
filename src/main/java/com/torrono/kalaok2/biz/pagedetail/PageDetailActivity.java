/*
 * Hosts one detail fragment at a time inside a right-menu layout whose entries are RecommendEntity
 * items, choosing the fragment from a page-type string. start packs the type, value and name into
 * intent extras, parsePageType reads them back, and showPageContent maps the type to a
 * BaseDetailFragment. It also points left-focus of the recommendation images and music background
 * at the fragment's info row. Picking a menu entry logs the click, swaps pageType and pageValue,
 * and reruns showPageContent, while pageName keeps its launch-time value.
 */
package com.torrono.kalaok2.biz.pagedetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.RecommendEntity;
import com.torrono.kalaok2.biz.pagedetail.fragment.DailyRecommendFragment;
import com.torrono.kalaok2.biz.pagedetail.fragment.RadioDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.fragment.SingerDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.fragment.SongCrunchiesFragment;
import com.torrono.kalaok2.biz.pagedetail.fragment.SongListDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.fragment.UserCrunchiesFragment;
import com.torrono.kalaok2.biz.pagedetail.fragment.UserRadioFragment;
import com.torrono.track.log.TrackLogger;

public class PageDetailActivity extends BaseRightMenuActivity<RecommendEntity> {

    public static boolean sFirstLaunch = false;

    private String pageName;
    protected String pageValue;

    /**
     * Passes an empty name, so launching through this overload never leaves the name extra null.
     */
    public static void start(Context context, String pageType, String value) {
        start(context, pageType, value, "");
    }

    public static void start(Context context, String pageType, String value, String pageName) {
        Intent intent = new Intent(context, PageDetailActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("value", value);
        intent.putExtra("name", pageName);
        context.startActivity(intent);
    }

    @Override
    protected void parsePageType(Intent intent) {
        super.parsePageType(intent);
        // A null or empty type falls back to daily recommendation, so the switch in showPageContent
        // gets a non-null string on first load.
        pageType = TextUtils.isEmpty(pageType) ? "dailyRecommendation" : pageType;
        // pageValue is null when the launcher supplied no value extra.
        pageValue = intent.getStringExtra("value");
        pageName = intent.getStringExtra("name");
    }

    @Override
    protected void showPageContent() {
        super.showPageContent();
        BaseDetailFragment newFrag;
        // Most fragments expose a cl_song_info row to move left into; only the userCrunchies case
        // overrides this with cl_user_info.
        int focusLeftId = R.id.cl_song_info;
        switch (pageType) {
            case "singerDetail":
                // singerDetail and miGuSingerDetail share SingerDetailFragment and differ only in
                // the boolean, false versus true.
                newFrag = SingerDetailFragment.newInstance(pageValue, false, pageName);
                break;
            case "miGuSingerDetail":
                newFrag = SingerDetailFragment.newInstance(pageValue, true, pageName);
                break;
            case "songListDetail":
                newFrag = SongListDetailFragment.newInstance(pageValue);
                break;
            case "radioDetail":
                newFrag = RadioDetailFragment.newInstance(pageValue);
                break;
            case "userRadio":
                newFrag = UserRadioFragment.newInstance(pageValue);
                break;
            case "songCrunchies":
                newFrag = SongCrunchiesFragment.newInstance(pageValue);
                break;
            case "userCrunchies":
                newFrag = UserCrunchiesFragment.newInstance(pageValue);
                focusLeftId = R.id.cl_user_info;
                break;
            case "dailyRecommendation":
            // Any unrecognised type, for example "foo", falls through to DailyRecommendFragment as
            // well.
            default:
                newFrag = DailyRecommendFragment.newInstance();
                break;
        }
        // Focus links are set before the fragment is shown, so left presses from the side views
        // target the new fragment's row.
        bindFocusLeft(focusLeftId);
        showFragment(newFrag);
    }

    /**
     * ids is a view id; pressing left on any of the three recommendation images or the music
     * background asks Android to move focus to that id.
     */
    public void bindFocusLeft(int ids) {
        mIvRecommendOne.setNextFocusLeftId(ids);
        mIvRecommendTwo.setNextFocusLeftId(ids);
        mIvRecommendThree.setNextFocusLeftId(ids);

        mIvMusicBg.setNextFocusLeftId(ids);
    }

    @Override
    protected void setupFocusListeners() {
        super.setupFocusListeners();

        // Observing with this activity as lifecycle owner removes the observer on destroy; any
        // event posted on this key moves focus to the first recommendation image.
        LiveEventBus.get().with("song_list_recommend_one_request_focus").observe(this, o -> {
            mIvRecommendOne.requestFocus();
        });
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public void setMenuEntity(int position, RecommendEntity item) {
        // Logs the clicked item's button source code before the page state changes.
        TrackLogger.getInstance().logCurrentPageButton(item.getBtnSourceCode(), "button");
        // Applies the same empty-type fallback as parsePageType; pageName is not updated, so
        // SingerDetailFragment gets the name from the original intent.
        pageType = TextUtils.isEmpty(item.getNextPageType()) ? "dailyRecommendation" : item.getNextPageType();
        pageValue = item.getValue();
        showPageContent();
    }
}
