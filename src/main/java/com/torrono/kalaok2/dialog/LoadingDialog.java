/*
 * Shows a centered, cancelable loading indicator that cycles through eighteen drawable frames.
 * onCreate inflates the layout, centers the window and builds a frame animation on its image view.
 * onStart starts that animation and onStop stops it, so it runs only while the dialog is started.
 * onStart depends on onCreate having created the animator first.
 */
package com.torrono.kalaok2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.imageload.FrameAnimator;

public class LoadingDialog extends BaseDialog {

    private View rootView;

    private FrameAnimator.AnimationTask loadingAnimator;
    /**
     * Frame interval passed to FrameAnimator together with frameIds.
     */
    private final int frameInterval = 20;
    private int[] frameIds = new int[]{
            R.drawable.ic_loading_01, R.drawable.ic_loading_02, R.drawable.ic_loading_03, R.drawable.ic_loading_04,
            R.drawable.ic_loading_05, R.drawable.ic_loading_06, R.drawable.ic_loading_07, R.drawable.ic_loading_08,
            R.drawable.ic_loading_09, R.drawable.ic_loading_10, R.drawable.ic_loading_11, R.drawable.ic_loading_12,
            R.drawable.ic_loading_13, R.drawable.ic_loading_14, R.drawable.ic_loading_15, R.drawable.ic_loading_16,
            R.drawable.ic_loading_17, R.drawable.ic_loading_18
    };

    private Context context;

    public LoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Both constructors end up here and always apply the LoadingDialog style.
     */
    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.LoadingDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(rootView);
        // Lets the back key close the dialog.
        setCancelable(true);

        // window layout params
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // setAttributes must be called afterwards so that the center gravity reaches the window.
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);

        ImageView ivLoading = (ImageView) rootView.findViewById(R.id.iv_loading);
        // Builds the animation but does not start it; onStart starts it.
        loadingAnimator = FrameAnimator.getInstance().createAnimation(ivLoading, frameIds, frameInterval);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadingAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingAnimator.stop();
    }

}
