/*
 * Shows a static full-screen dialog built from the dialog_contact_customer_qr_code layout, with no
 * views bound and no click handling of its own.
 */
package com.torrono.kalaok2.biz.integralmall.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.kalaok2.R;

public class ContactCustomerQrCodeDialog extends BaseDialog {//基准类

    private Context context;//上下文
    private View contentView;

    public ContactCustomerQrCodeDialog(@NonNull Context context) {
        super(context, R.style.Dialog);//对应对话框的样式（主题）：R.style.Dialog
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(context).inflate( R.layout.dialog_contact_customer_qr_code, null);
        setContentView(contentView);
        // This runs after setContentView, so the window already holds the inflated content when it
        // is resized.
        setupWindow();
    }

    private void setupWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        // The size comes from display pixels and the decor padding is cleared, so the layout
        // covers the whole screen; touches outside the dialog do not cancel it.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);//设置窗口外点击事件忽略
    }

}
