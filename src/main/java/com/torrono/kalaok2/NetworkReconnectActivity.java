/*
 * Shows a network error page built in code. On the confirm key, it returns to MainActivity only if
 * the network is back; otherwise it shows a toast and stays open.
 */
package com.torrono.kalaok2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrono.kalaok2.biz.main.activity.MainActivity;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.tv.lib.utils.net.NetworkUtil;

/**
 * 首页数据加载失败时的网络异常页：按确定键在网络恢复后回到首页并重新加载。
 * MainActivity 收到 onNewIntent 且尚无页面数据时会重新请求 gsg/page/details。
 */
public class NetworkReconnectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(R.string.net_work_error);
        message.setTextSize(24);
        TextView hint = new TextView(this);
        hint.setText(R.string.network_reconnect_retry);
        hint.setTextSize(18);
        layout.addView(message);
        layout.addView(hint);
        setContentView(layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only D-pad center and Enter are consumed; other keys, Back among them, keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            reconnect();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reconnect() {
        // Without a network the page stays open, so the user can press again.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.getInstance().showToast(R.string.net_work_error);
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // The extra is always set, with an empty value.
        intent.putExtra("jumpColumnCode", "");
        // CLEAR_TOP with SINGLE_TOP finishes the pages above an existing MainActivity and delivers
        // the intent to it through onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
