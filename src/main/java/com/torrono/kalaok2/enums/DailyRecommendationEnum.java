/*
 * Maps each day of the week to a display label and a short greeting for the daily recommendation
 * card. getTodayRecommendation picks the constant whose value matches the Calendar day of the
 * week. It then writes the day and month text onto that shared constant, so getDateDesc and
 * getMonthDesc return whatever the most recent call stored.
 */
package com.torrono.kalaok2.enums;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public enum DailyRecommendationEnum {
    /**
     * Values follow Calendar.DAY_OF_WEEK numbering, Sunday 1 through Saturday 7, which is what the
     * lookup compares against.
     */
    Sunday(1, "星期日", "美好假期余额不足，抓紧时间及时行乐~"),
    Monday(2, "星期一", "想念周末的第一天，来点音乐以解相思~"),
    Tuesday(3, "星期二", "繁忙劳累都不是事，全部播放放松自我~"),
    Wednesday(4, "星期三", "忧愁焦虑问题不大，听完一首再来一首~"),
    Thursday(5, "星期四", "这周又过了一大半，高歌一曲庆祝一下~"),
    Friday(6, "星期五", "明天又是新的周末，此时不唱更待何时~"),
    Saturday(7, "星期六", "睡觉要睡到自然醒，还有音乐不可辜负~"),

    ;

    private final int mValue;
    private final String mWeekDesc;
    private final String mContent;
    private final int mRecommendBgResId;
    /**
     * These two fields are not final: getTodayRecommendation fills them in on the shared constant,
     * and they stay null until it has chosen this day.
     */
    private String mMonthDesc;
    private String mDateDesc;

    DailyRecommendationEnum(int value, String weekDesc, String content) {
        mRecommendBgResId = R.drawable.ic_detail_daily_recommend_bg;
        mValue = value;
        mWeekDesc = weekDesc;
        mContent = content;
    }

    public int getValue() {
        return mValue;
    }

    public String getWeekDesc() {
        return mWeekDesc;
    }

    public String getContent() {
        return mContent;
    }

    public static DailyRecommendationEnum getTodayRecommendation() {
        Calendar calendar = Calendar.getInstance();
        try {
            // UserConfig.userSecret is parsed as a yyyy-MM-dd date; if parsing fails, the calendar
            // keeps the current time it got from getInstance.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(UserConfig.userSecret);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (DailyRecommendationEnum instance : DailyRecommendationEnum.values()) {
            if (instance.getValue() == dayOfWeek) {
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // The day is zero-padded to two digits, so 5 becomes "05" while 17 stays "17".
                instance.setDateDesc((dayOfMonth < 10 ? "0" : "") + dayOfMonth);
                // Calendar.MONTH counts from 0, hence the +1: a MONTH of 2 gives "3月".
                instance.setMonthDesc(String.format("%s月", calendar.get(Calendar.MONTH) + 1));
                return instance;
            }
        }
        return null;
    }

    public String getDateDesc() {
        return mDateDesc;
    }

    public void setDateDesc(String dateDesc) {
        mDateDesc = dateDesc;
    }

    public int getRecommendBgResId() {
        return R.drawable.ic_detail_daily_recommend_bg;
    }

    @Override
    public String toString() {
        return "DailyRecommendationEnum{" +
                "mValue=" + mValue +
                ", mWeekDesc='" + mWeekDesc + '\'' +
                ", mContent='" + mContent + '\'' +
                '}';
    }

    public String getMonthDesc() {
        return mMonthDesc;
    }

    public void setMonthDesc(String monthDesc) {
        mMonthDesc = monthDesc;
    }
}
