/*
 * Builds a message dialog with an optional cancel button and an optional confirm button. The
 * Builder collects the message, the button labels, their click listeners and cancelability, and
 * build() copies these into the private constructor. When the dialog is created it inflates its
 * layout, applies cancelability, fills in the message and shows each button that has a non-empty
 * label. Button clicks are passed to that button's listener along with the dialog and the clicked
 * view. The click handlers only call the listener, so closing the dialog is up to the listener.
 */
package com.torrono.kalaok2.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.kalaok2.R;

public class CommonDialog extends BaseDialog {

    private String message;
    private String cancelText;
    private String confirmText;
    private OnDialogClickListener cancelListener;
    private OnDialogClickListener confirmListener;

    /**
     * Copied from the Builder, where it defaults to true.
     */
    private boolean cancelable;

    private TextView messageView;
    private Button cancelButton, confirmButton;

    private CommonDialog(Builder builder) {
        super(builder.context, builder.themeResId);
        this.message = builder.message;
        this.cancelText = builder.cancelText;
        this.confirmText = builder.confirmText;
        this.cancelListener = builder.cancelListener;
        this.confirmListener = builder.confirmListener;
        this.cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Applied once the content view is set, so the back key follows the builder's choice.
        setCancelable(cancelable);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViews() {
        messageView = (TextView) findViewById(R.id.tv_message);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // A null or empty message keeps whatever text the layout already provides.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // A button is made visible only when it has a label; otherwise it keeps the visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }

        // Click handlers are attached even to buttons without a label, and a null listener makes
        // the click do nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(CommonDialog.this, v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(CommonDialog.this, v);
            }
        });

        // Gives the confirm button initial focus, so when both buttons are shown, confirm is the
        // one selected first.
        confirmButton.requestFocus();
    }

    public static class Builder {
        /**
         * The theme used for every dialog, since the Builder has no setter for it.
         */
        private int themeResId = R.style.Dialog;
        private Context context;
        private String message;
        private String cancelText;
        private String confirmText;
        private OnDialogClickListener cancelListener;
        private OnDialogClickListener confirmListener;

        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Looks up the string with the builder's context right away, not when the dialog is shown.
         */
        public Builder setMessageRes(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setCancelButton(String cancelText, OnDialogClickListener cancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setConfirmButton(String confirmText, OnDialogClickListener confirmListener) {
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values.
         */
        public CommonDialog build() {
            return new CommonDialog(this);
        }

    }


}
