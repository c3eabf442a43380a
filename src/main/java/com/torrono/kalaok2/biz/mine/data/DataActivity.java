/*
 * Hosts the user's personal data pages inside a right-side menu screen and swaps the content
 * fragment according to a page type string. The page type arrives as the "pageType" launch extra,
 * is defaulted in parsePageType, and is later replaced whenever a menu entry is chosen in
 * setMenuEntity. showPageContent maps the type to one of four list fragments and sets where D-pad
 * left focus goes from the menu views. The "dailyRecommend" type opens a detail activity instead
 * and closes this one.
 */
package com.torrono.kalaok2.biz.mine.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.data.fragment.HistoryVodFragment;
import com.torrono.kalaok2.biz.mine.data.fragment.MyCollectionFragment;
import com.torrono.kalaok2.biz.mine.data.fragment.MyRadioFragment;
import com.torrono.kalaok2.biz.mine.data.fragment.OrderedFragment;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.log.LogUtil;

public class DataActivity extends BaseRightMenuActivity<BaseRightMenuActivity.BaseMenuEntity> {

    /**
     * Launches the screen with the given page type under the "pageType" extra; a null or empty
     * type ends up showing the collection page.
     */
    public static void start(Context context, String pageType) {
        Intent intent = new Intent(context, DataActivity.class);
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void parsePageType(Intent intent) {
        super.parsePageType(intent);
        // A missing or empty extra falls back to "myFavorite", so the switch in showPageContent
        // always gets a non-null value at launch.
        pageType = TextUtils.isEmpty(pageType) ? "myFavorite" : pageType;
    }

    @Override
    protected void showPageContent() {
        super.showPageContent();
        BaseDetailFragment fragment = null;
        int nextFocusId = -1;
        // Checked before the switch because the switch's default branch would otherwise show the
        // collection fragment for this type; the redirect opens the detail page with
        // "dailyRecommendation" and finishes, so nothing below runs.
        if ("dailyRecommend".equals(pageType)) {
            clearPageSource();
            PageDetailActivity.start(this, "dailyRecommendation", "");
            this.finish();
            return;
        }
        switch (pageType) {
            // The three song-list pages send left focus from the menu views to the row body
            // R.id.cl_song_info; the collection page uses -1, which Android treats as no explicit
            // target and falls back to normal focus search.
            case "haveSome":
                fragment = OrderedFragment.newInstance();
                nextFocusId = R.id.cl_song_info;
                break;
            case "historyVod":
                fragment = HistoryVodFragment.newInstance();
                nextFocusId = R.id.cl_song_info;
                break;
            case "myRadio":
                fragment = MyRadioFragment.newInstance();
                nextFocusId = R.id.cl_song_info;
                break;
            case "myFavorite":
            default:
                fragment = MyCollectionFragment.newInstance();
                nextFocusId = -1;
                break;
        }

        setFocusLeftId(nextFocusId);
        showFragment(fragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(tag, "生命周期 onPause: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(tag, "生命周期 onResume: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(tag, "生命周期 onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(tag, "生命周期  onStop: ");
    }

    /**
     * Points D-pad left on the four menu views inherited from the base class at the given view ID;
     * those views must already exist when this runs.
     */
    public void setFocusLeftId(int viewId) {
        mIvRecommendOne.setNextFocusLeftId(viewId);
        mIvRecommendTwo.setNextFocusLeftId(viewId);
        mIvRecommendThree.setNextFocusLeftId(viewId);
        mIvMusicBg.setNextFocusLeftId(viewId);
    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    @Override
    public void setMenuEntity(int menuIndex, BaseMenuEntity entity) {
        pageType = entity.getNextPageType();
        showPageContent();
        TrackLogger.getInstance().logCurrentPageButton(entity.getBtnSourceCode(), "button");
    }

    @Override
    public String getPageCode() {
        return "";
    }
}
