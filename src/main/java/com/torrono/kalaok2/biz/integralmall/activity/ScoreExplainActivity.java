/*
 * Shows the points explanation page and watches remote key presses for a fixed sequence of key
 * codes; when the sequence is typed quickly enough, it opens PackParamActivity. Each key-down's
 * code is appended to a buffer while it follows the previous press within the timeout, and a
 * slower press restarts the buffer.
 */
package com.torrono.kalaok2.biz.integralmall.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.torrono.androidframework.base.BaseActivity;
import com.torrono.kalaok2.PackParamActivity;
import com.torrono.kalaok2.R;

/**
 * 积分说明页
 */
public class ScoreExplainActivity extends BaseActivity {

    /**
     * Matched exactly against the concatenated decimal key codes of consecutive key-downs.
     */
    private static String cheatCode = "1919202021222122";
    private long lastKeyTime = 0;
    private String keyBuffer = "";
    /**
     * Milliseconds allowed between two key-downs for them to belong to the same sequence.
     */
    private int keyTimeout = 1000;


    @Override
    public String getPageCode() {
        return "blkg_how_integral_column";
    }

    @Override
    protected boolean isAccessLogEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_explain;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean needWaitStartFlow() {
        return false;
    }

    /**
     * A null context is ignored.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ScoreExplainActivity.class));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press after launch compares against lastKeyTime 0, so it always takes the
            // else branch and starts a fresh buffer.
            if(System.currentTimeMillis() - lastKeyTime < keyTimeout) {
                keyBuffer += event.getKeyCode();

                //监听到了按键序列输入
                if(cheatCode.equals(keyBuffer)) {
                    Intent intent = new Intent(this, PackParamActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                    // Consumes the final key so normal dispatch never sees it. keyBuffer is not
                    // cleared here.
                    return true;
                }
            }
            else {
                keyBuffer = String.valueOf(event.getKeyCode());
            }

            // Updated on every key-down, matched or not, so the timeout is measured from the most
            // recent press.
            lastKeyTime = System.currentTimeMillis();
        }

        return super.dispatchKeyEvent(event);
    }
}
