/*
 * Shows and dismisses a Dialog by repeating the framework's show and dismiss steps through
 * reflection on Dialog's private fields and methods. show returns early if the dialog already
 * counts as showing, only making its decor view visible again. Otherwise it creates or
 * reconfigures the dialog, calls onStart, adds the decor view to the dialog's window manager and
 * marks the dialog as showing. dismiss reverses this, and even if removing the view throws, it
 * still clears the decor, closes panels, calls onStop and marks the dialog hidden.
 */
package com.torrono.kalaok2.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.torrono.kalaok2.util.ReflectUtils;

public class DialogCompat {

    public static void show(Dialog dialog) {
        boolean mShowing = (Boolean) ReflectUtils.getFieldValue(Dialog.class, "mShowing", dialog);
        // mShowing为true，添加显示
        View oldShow = (View) ReflectUtils.getFieldValue(Dialog.class, "mDecor", dialog);
        boolean mCreated = (boolean) ReflectUtils.getFieldValue(Dialog.class, "mCreated", dialog);
        if (mShowing) {
            if (oldShow != null)
                oldShow.setVisibility(View.VISIBLE);
            return;
        }
        ReflectUtils.setFieldValue(Dialog.class, "mCanceled", dialog, false);
        // The first show runs dispatchOnCreate with no saved state, and later shows only pass the
        // current configuration to the decor view.
        if (!mCreated) {
            ReflectUtils.invokeMethod(Dialog.class, "dispatchOnCreate", dialog, new Class<?>[]{Bundle.class}, new Object[]{null});
        } else {
            Configuration config = dialog.getContext().getResources().getConfiguration();
            dialog.getWindow().getDecorView().dispatchConfigurationChanged(config);
        }
        ReflectUtils.invokeMethod(Dialog.class, "onStart", dialog, new Class<?>[0], new Object[0]);
        View decor = dialog.getWindow().getDecorView();
        ReflectUtils.setFieldValue(Dialog.class, "mDecor", dialog, decor);
        WindowManager.LayoutParams l = dialog.getWindow().getAttributes();
        boolean restoreSoftInputMode = false;
        // The forward-navigation flag is set only for the addView call and cleared afterwards if
        // it was not already set, so the stored attributes keep their original flag.
        if ((l.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION) == 0) {
            l.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION;
            restoreSoftInputMode = true;
        }
        ((WindowManager) ReflectUtils.getFieldValue(Dialog.class, "mWindowManager", dialog)).addView(decor, l);
        if (restoreSoftInputMode) {
            l.softInputMode &= ~WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION;
        }
        ReflectUtils.setFieldValue(Dialog.class, "mShowing", dialog, true);
        ReflectUtils.invokeMethod(Dialog.class, "sendShowMessage", dialog, new Class<?>[0], new Object[0]);
    }

    public static void dismiss(Dialog dialog) {
        View decor = (View) ReflectUtils.getFieldValue(Dialog.class, "mDecor", dialog);
        boolean mShowing = (boolean) ReflectUtils.getFieldValue(Dialog.class, "mShowing", dialog);
        // Does nothing if there is no decor view or the dialog is not showing.
        if (decor == null || !mShowing)
            return;

        try {
            ((WindowManager) ReflectUtils.getFieldValue(Dialog.class, "mWindowManager", dialog)).removeViewImmediate(decor);
        } finally {
            ReflectUtils.setFieldValue(Dialog.class, "mDecor", dialog, null);
            dialog.getWindow().closeAllPanels();
            ReflectUtils.invokeMethod(Dialog.class, "onStop", dialog, new Class<?>[0], new Object[0]);
            ReflectUtils.setFieldValue(Dialog.class, "mShowing", dialog, false);
            ReflectUtils.invokeMethod(Dialog.class, "sendDismissMessage", dialog, new Class<?>[0], new Object[0]);
        }

    }

}
