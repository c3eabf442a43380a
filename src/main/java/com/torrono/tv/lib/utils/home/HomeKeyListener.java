/*
 * Turns system broadcasts into Home-key callbacks for one app-wide listener. register builds a
 * filter with the close-system-dialogs action, two fixed vendor actions and any caller-supplied
 * actions. The inner receiver then decides from each broadcast's action and its "reason" extra
 * whether to call onHomePressed. The receiver reads the listener and flag fields on every
 * broadcast, so setListener and setHandleEmptyReason take effect at any time, even after
 * registering.
 */
package com.torrono.tv.lib.utils.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.torrono.tv.lib.utils.AppContext;

import java.util.HashSet;

public class HomeKeyListener {

    private static HomeKeyListener instance;

    private Context context;
    /**
     * When true, a close-dialogs broadcast without a reason also counts as a Home press.
     */
    private boolean handleEmptyReason = true;
    /**
     * Grows across register calls, and as a set it ignores repeated actions.
     */
    private HashSet<String> extraActions = new HashSet<>();
    private OnHomePressedListener listener;

    private HomeKeyListener() {
        context = AppContext.getContext();
    }

    public static HomeKeyListener getInstance() {
        if (instance == null) {
            synchronized (HomeKeyListener.class) {
                if (instance == null) {
                    instance = new HomeKeyListener();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the application context is null. Null or empty extra actions are skipped.
     */
    public void register(String... extraActions) {
        if (context != null) {
            addExtraActions(extraActions);

            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            for (String action : this.extraActions)
                filter.addAction(action);
            context.registerReceiver(homeReceiver, filter);
        }
    }

    private void addExtraActions(String... extraActions) {
        this.extraActions.add("com.unionman.action.PRESS_HOME");
        this.extraActions.add("com.huawei.stb.fjyd.KEY_HOME");
        if (extraActions != null) {
            for (String action : extraActions) {
                if (!TextUtils.isEmpty(action))
                    this.extraActions.add(action);
            }
        }
    }

    public void setHandleEmptyReason(boolean handleEmptyReason) {
        this.handleEmptyReason = handleEmptyReason;
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so call this only after register.
     */
    public void unregister() {
        if (context != null) {
            context.unregisterReceiver(homeReceiver);
        }
    }

    public void setListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("wtf", "HomeReceiver:action-->" + action);
            String reason = intent.getStringExtra("reason");
            Log.i("wtf", "HomeReceiver:reason-->" + reason);

            // With no listener set, broadcasts are only logged.
            if (listener != null) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    if ("homekey".equals(reason)) {
                        listener.onHomePressed();
                    }
                    // 部分设备按 Home 键时 reason 为空
                    if (handleEmptyReason && TextUtils.isEmpty(reason)) {
                        listener.onHomePressed();
                    }
                }
                // Thanks to the break, a matching extra action fires the listener at most once per
                // broadcast.
                for (String _action : extraActions) {
                    if (_action.equals(action)) {
                        listener.onHomePressed();
                        break;
                    }
                }
            }
        }

    };

    public interface OnHomePressedListener {

        void onHomePressed();
    }

}
