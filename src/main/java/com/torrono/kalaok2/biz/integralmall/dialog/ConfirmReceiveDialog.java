/*
 * Full-screen dialog over a semi-transparent background with two buttons, confirm receipt and
 * contact customer service, whose clicks are passed to a ConfirmReceiveListener. Unlike the
 * sibling dialogs, it inflates its layout, binds its views, attaches its listeners and sizes its
 * window inside the constructor, so everything is ready as soon as the object is built. When no
 * listener is set, both buttons do nothing.
 */
package com.torrono.kalaok2.biz.integralmall.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class ConfirmReceiveDialog extends BaseDialog implements View.OnClickListener {

    private View contentView;
    private Button confirmButton;//确认收货
    private Button contactButton;//联系客服
    private ConfirmReceiveListener listener;

    public ConfirmReceiveDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_receive,null);
        setContentView(contentView);
        bindViews();
        initExtras();
        bindListeners();

        setupWindow();
    }

    private void setupWindow() {

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        //这个属性设置dialog的背景，这里通过创建一个ColorDrawable实例把它设为了一个颜色
        getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.black_translucent_20)));

        // MATCH_PARENT lets the window fill its parent without reading display metrics. This
        // dialog does not disable cancel-on-touch-outside.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(layoutParams);
    }

    private void initExtras() {

    }

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.tv_confirm_receive);
        contactButton = (Button) findViewById(R.id.tv_contact_customer);
        // Initial focus is on the confirm-receipt button, so key navigation starts there.
        confirmButton.requestFocus();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id; confirm calls onConfirmReceive and contact calls
        // onContactCustomer.
        switch (v.getId()){
            case R.id.tv_confirm_receive:
                if (listener != null){
                    listener.onConfirmReceive();
                }
                break;
            case R.id.tv_contact_customer:
                if (listener != null){
                    listener.onContactCustomer();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(ConfirmReceiveListener listener) {
        this.listener = listener;
    }

    public interface ConfirmReceiveListener {

        void onConfirmReceive();

        void onContactCustomer();
    }


}
