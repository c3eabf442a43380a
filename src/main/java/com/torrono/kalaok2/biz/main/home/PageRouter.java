package com.torrono.kalaok2.biz.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.biz.freezone.activity.FreeZoneActivity;
import com.torrono.kalaok2.biz.honor.activity.HonorActivity;
import com.torrono.kalaok2.biz.illustrated.activity.IllustratedActivity;
import com.torrono.kalaok2.biz.integralmall.activity.AnswerEveryDayActivity;
import com.torrono.kalaok2.biz.integralmall.activity.LuckTurntableActivity;
import com.torrono.kalaok2.biz.integralmall.activity.ScoreExplainActivity;
import com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity;
import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.biz.message.activity.MyMessageActivity;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.play.activity.GuessWhatYouLikeActivity;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.preference.activity.PreferenceDialogActivity;
import com.torrono.kalaok2.biz.preference.activity.PreferenceManageActivity;
import com.torrono.kalaok2.biz.search.activity.OkboxActivity;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.setting.activity.SystemSettingActivity;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

/**
 * Opens the page a home tile, a message or a web page points at: (code, type, path) as the
 * server's materials give them. Type "column" opens a page by its column code (the codes each page
 * reports from getPageCode), content types open the detail or play pages, "order" the order page.
 */
public final class PageRouter {

    private static final String TAG = "PageRouter";

    private PageRouter() {
    }

    /**
     * Sends a user without a paid order to the order page for contentCode. Returns false, opening
     * nothing, when the user has a paid order (the caller then opens the content itself).
     */
    public static boolean openOrderPage(Context context, String contentCode) {
        if (context == null || UserConfig.isPaidOrder()) {
            return false;
        }
        openOrder(context, contentCode, "");
        return true;
    }

    public static void routeToPage(Context context, String code, String type, String path) {
        LogUtil.logDebugChunked(TAG, "routeToPage: code = [" + code + "], type = [" + type + "], path = [" + path + "]");
        if (context == null || type == null) {
            return;
        }
        code = StringUtils.nullToEmpty(code);
        switch (type) {
            case "column":
                openColumn(context, code, path);
                break;
            case "order":
                openOrder(context, code, path);
                break;
            case "content":
            case "mp":
                PlayActivity.startPlayDetailed(context, "content", "", code, 0, 0, true, "", "");
                break;
            case "songlist":
                PageDetailActivity.start(context, "songListDetail", code);
                break;
            case "content_radio":
            case "radioDetail":
                PageDetailActivity.start(context, "radioDetail", code);
                break;
            case "content_rank":
            case "billboard":
                PageDetailActivity.start(context, "songCrunchies", code);
                break;
            case "creator":
            case "player":
                PageDetailActivity.start(context, "singerDetail", code);
                break;
            case "userRadio":
                PageDetailActivity.start(context, "userRadio", code);
                break;
            case "userBillboard":
                PageDetailActivity.start(context, "userCrunchies", code);
                break;
            case "mainPage":
                MainActivity.launch(context, code);
                break;
            case "free":
                FreeZoneActivity.startActivity(context);
                break;
            case "myRadio":
            case "myFavorite":
            case "historyVod":
            case "haveSome":
                DataActivity.start(context, type);
                break;
            case "personAlbum":
                WebViewActivity.start(context, String.format("album/%s/home.%s", code, SystemSetHelper.getUrlSuffix()));
                break;
            case "activity":
                WebViewActivity.start(context, String.format("activity/%s/home.%s", code, SystemSetHelper.getUrlSuffix()));
                break;
            case "templateAlbum":
                WebViewActivity.start(context, String.format("album/template/manager/template.%s?code=%s", SystemSetHelper.getUrlSuffix(), code));
                break;
            default:
                // h5 and other link materials carry the page address in path (or in code).
                if (!TextUtils.isEmpty(path)) {
                    WebViewActivity.start(context, path);
                } else if (StringUtils.isHttpUrl(code)) {
                    WebViewActivity.start(context, code);
                } else {
                    LogUtil.logWarnChunked(TAG, "routeToPage: no page for type " + type);
                }
                break;
        }
    }

    private static void openColumn(Context context, String columnCode, String path) {
        switch (columnCode) {
            case "blkg_my_honor_column":
                HonorActivity.start(context);
                break;
            case "blkg_my_news_column":
                MyMessageActivity.start(context);
                break;
            case "blkg_my_set_column":
                SystemSettingActivity.start(context);
                break;
            case "blkg_my_tag_column":
                PreferenceManageActivity.start(context);
                break;
            case "blkg_guide_tag_column":
                PreferenceDialogActivity.start(context);
                break;
            case "blkg_integral_picture_column":
                ScoreShopActivity.startWithType(context, "type_avatar");
                break;
            case "blkg_integral_skin_column":
                ScoreShopActivity.startWithType(context, "type_skin");
                break;
            case "blkg_my_integral_column":
                ScoreShopActivity.start(context);
                break;
            case "blkg_how_integral_column":
                ScoreExplainActivity.start(context);
                break;
            case "blkg_prize_answer_column":
                AnswerEveryDayActivity.start(context);
                break;
            case "blkg_prize_luck_column":
                LuckTurntableActivity.start(context);
                break;
            case "blkg_my_point_list_column":
                DataActivity.start(context, "haveSome");
                break;
            case "blkg_my_play_history_column":
                DataActivity.start(context, "historyVod");
                break;
            case "blkg_my_collect_column":
                DataActivity.start(context, "myFavorite");
                break;
            case "blkg_my_radio_column":
                DataActivity.start(context, "myRadio");
                break;
            case "blkg_daily_recommend_column":
                PageDetailActivity.start(context, "dailyRecommendation", "");
                break;
            case "blkg_guess_like_column":
                GuessWhatYouLikeActivity.start(context, "");
                break;
            case "blkg_search_song_column":
                SearchSongActivity.start(context);
                break;
            case "blkg_search_pinyin_column":
                SearchSongActivity.start(context, 1, true);
                break;
            case "blkg_search_singer_column":
                SearchSongActivity.start(context, 2, true);
                break;
            case "blkg_search_tag_column":
                SearchSongActivity.start(context, 3, true);
                break;
            case "blkg_qr_column":
                OkboxActivity.start(context);
                break;
            case "blkg_nav_home_column":
                MainActivity.launch(context, "");
                break;
            default:
                if (!TextUtils.isEmpty(path)) {
                    // A column given as a web page (help and the like).
                    WebViewActivity.start(context, path);
                } else if (columnCode.startsWith("blkg_home_")) {
                    // A column of the home navigation bar.
                    MainActivity.launch(context, columnCode);
                } else if (!TextUtils.isEmpty(columnCode)) {
                    // Any other configured page is a picture page with background songs.
                    IllustratedActivity.start(context, columnCode);
                }
                break;
        }
    }

    /**
     * The order page is a web page (app setting "order_url", or the material's own path); the
     * content code reaches it through the "orderContentCode" config (UserConfig.userCode).
     */
    private static void openOrder(Context context, String contentCode, String path) {
        UserConfig.userCode = StringUtils.nullToEmpty(contentCode);
        String url = TextUtils.isEmpty(path) ? SystemSetHelper.getSettingOrDefault("order_url", "") : path;
        WebViewActivity.start(context, url);
    }
}
