/*
 * Shows one scrollable text listing the build settings from BaseConfig and the current user id and
 * order type from UserConfig.
 */
package com.torrono.kalaok2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;

/**
 * 打包参数页（积分说明页输入按键序列后打开）：列出本包的构建参数与当前用户。
 */
public class PackParamActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setTextSize(18);
        // Padding is in pixels, while the text size is in sp.
        textView.setPadding(40, 40, 40, 40);
        // Values are read once here, so the page doesn't update if they change while it is open;
        // an unset user id or order type prints as "null".
        textView.setText("channel: " + BaseConfig.channel
                + "\nappKey: " + BaseConfig.appKey
                + "\nappCode: " + BaseConfig.appCode
                + "\nproductFlavor: " + BaseConfig.productFlavor
                + "\nproductCode: " + BaseConfig.productCode
                + "\nversionName: " + BaseConfig.versionName
                + "\nversionCode: " + BaseConfig.versionCode
                + "\nbuildMode: " + BaseConfig.buildMode
                + "\nloginType: " + BaseConfig.loginType
                + "\ndeviceModel: " + BaseConfig.deviceModel
                + "\napiBaseUrl: " + BaseConfig.apiBaseUrl
                + "\nuserId: " + UserConfig.getUserId()
                + "\norderType: " + UserConfig.getOrderType());
        // The ScrollView lets the list scroll when it is taller than the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
