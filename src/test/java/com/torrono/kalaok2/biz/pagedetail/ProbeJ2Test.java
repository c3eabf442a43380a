package com.torrono.kalaok2.biz.pagedetail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.libnetwork.ApiClient;
import com.torrono.stub.appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ProbeJ2Test {
    @org.junit.Rule public final com.torrono.kalaok2.testing.StandIns standIns = new com.torrono.kalaok2.testing.StandIns();
    static void dump(View v, String ind, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(ind).append(v.getClass().getSimpleName());
        try { sb.append(" ").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) {}
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", sb);
    }

    @Test
    public void probe() throws Exception {
        com.torrono.androidframework.config.UserConfig.setUserId2("tester");
        com.torrono.androidframework.config.UserConfig.userSecret = "2026-12-15";
        Object[][] cases = {
          {com.torrono.kalaok2.biz.mine.data.DataActivity.class, "pageType", "haveSome"},
          {com.torrono.kalaok2.biz.mine.data.DataActivity.class, "pageType", "historyVod"},
          {com.torrono.kalaok2.biz.mine.data.DataActivity.class, "pageType", "myRadio"},
          {com.torrono.kalaok2.biz.mine.data.DataActivity.class, "pageType", "myFavorite"},
          {com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity.class, "x", "x"},
          {com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity.class, "entryType", "type_avatar"},
          {com.torrono.kalaok2.biz.integralmall.activity.ScoreShopActivity.class, "entryType", "type_draw"},
          {com.torrono.kalaok2.biz.integralmall.activity.LuckTurntableActivity.class, "x", "x"},
          {com.torrono.kalaok2.biz.integralmall.activity.AnswerEveryDayActivity.class, "x", "x"},
          {com.torrono.kalaok2.biz.integralmall.activity.ScoreExplainActivity.class, "x", "x"},
          {com.torrono.kalaok2.biz.mine.AccountSelectorActivity.class, "type", 0},
          {com.torrono.kalaok2.biz.mine.wechat.WeChatLoginActivity.class, "type", 0},
        };
        for (Object[] c : cases) {
          System.out.println("=== " + c[0] + " " + c[2]);
          try {
            Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), (Class) c[0]);
            if (c[2] instanceof Integer) i.putExtra((String) c[1], (Integer) c[2]); else i.putExtra((String) c[1], (String) c[2]);
            android.app.Activity a = (android.app.Activity) Robolectric.buildActivity((Class) c[0], i).setup().get();
            for (int k = 0; k < 60; k++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); }
            StringBuilder sb = new StringBuilder();
            dump(a.getWindow().getDecorView(), "", sb);
            System.out.println(sb);
          } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }
}
