/*
 * Describes each leaderboard kind: the key that identifies it, short and page titles, an intro
 * line, a per-entry text template and two drawable resources. getInstanceByValue turns a key back
 * into a constant and, unlike the mark enums, never returns null.
 */
package com.torrono.kalaok2.enums;

import android.support.annotation.DrawableRes;

import com.torrono.kalaok2.R;

public enum StatisticRankingEnum {
    /* -------------------------------- 个人 ---------------------------- */
    SONG("song", "点播", "点唱风云榜", "歌神们唱过的歌比你说过的话还要多~", "累计点播%s首",
            R.drawable.ic_detail_statistic_ranking_song, R.drawable.ic_main_skin_billboard_dianchang),
    INTEGRAL("integral", "音符", "音符排行榜", "没有什么事情是一堆音符解决不了的~", "当前拥有%s音符",
            R.drawable.ic_detail_statistic_ranking_integral, R.drawable.ic_main_skin_billboard_integral),
    EXCHANGE("exchange", "兑换", "商城兑换榜", "人靠衣装小百灵靠兑换来变装~", "兑换物品%s次",
            R.drawable.ic_detail_statistic_ranking_exchange, R.drawable.ic_main_skin_billboard_buy),
    SIGN("sign", "签到", "连续签到榜", "不积跬步无以至千里，连续签到才能进榜~", "连续签到%s天",
            R.drawable.ic_detail_statistic_ranking_sign, R.drawable.ic_main_skin_billboard_sign_in),
    SCORE("score", "得分", "歌曲得分榜", "在座的都是扛把子，K歌界的巅峰王者~", "最高得%s分",
            R.drawable.ic_detail_statistic_ranking_score, R.drawable.ic_main_skin_billboard_song_score),
    COMBO("combo", "combo", "歌曲连击榜", "只有高水平的K歌才能诞生如此多的连续COMBO~", "唱歌得分%s连击",
            R.drawable.ic_detail_statistic_ranking_combo, R.drawable.ic_main_skin_billboard_song_combo),
    /**
     * Keys are case-sensitive strings compared with equals, so camel-case keys such as
     * allHonorValue must match exactly.
     */
    ALL_HONOR_VALUE("allHonorValue", "所有的荣誉值", "荣誉勋章榜", "全部的荣耀才能拥抱你进入这神圣的殿堂~", "已拥有%s荣誉",
            R.drawable.ic_detail_statistic_ranking_all_honor_value, R.drawable.ic_main_skin_billboard_honor),
    ALL_INTEGRAL_VALUE("allIntegralValue", "所有的音符值", "累积音符榜", "百灵K歌最权威的音符榜，音符商城的“福布斯排行榜”！", "累计获得%s音符",
            R.drawable.ic_detail_statistic_ranking_all_integral_value, R.drawable.ic_main_skin_billboard_integral_total),

    ;

    private final String mValue;
    private final String mDesc;
    private final String mDetailPageTitle;
    private final String mIntroduce;
    /**
     * Holds one %s for the entry's number; formatting "累计点播%s首" with 12 gives "累计点播12首".
     */
    private final String mItemDescTemplate;
    /**
     * Background drawable for the ranking's detail page; mPosidThemeResId below holds the second
     * drawable passed to the constructor.
     */
    @DrawableRes
    private final int mDefaultBgResId;
    @DrawableRes
    private final int mPosidThemeResId;

    /**
     * Arguments are stored in order without checks; the last one, posidResId, becomes
     * mPosidThemeResId.
     */
    StatisticRankingEnum(String value, String desc, String detailPageTitle, String introduce, String itemDescTemplate, @DrawableRes int defaultBgResId, @DrawableRes int posidResId) {
        mValue = value;
        mDesc = desc;
        mDetailPageTitle = detailPageTitle;
        mIntroduce = introduce;
        mItemDescTemplate = itemDescTemplate;
        mDefaultBgResId = defaultBgResId;
        mPosidThemeResId = posidResId;
    }

    public String getValue() {
        return mValue;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getDetailPageTitle() {
        return mDetailPageTitle;
    }

    public String getIntroduce() {
        return mIntroduce;
    }

    public String getItemDescTemplate() {
        return mItemDescTemplate;
    }

    public int getDefaultBgResId() {
        return mDefaultBgResId;
    }

    public int getPosidThemeResId() {
        return mPosidThemeResId;
    }

    /**
     * Falls back to SONG when no key matches, including for null or unknown input, so a bad key
     * shows the SONG ranking instead of failing.
     */
    public static StatisticRankingEnum getInstanceByValue(String value) {
        for (StatisticRankingEnum item :
                values()) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return SONG;
    }

}
