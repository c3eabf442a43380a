/*
 * Builds a payment dialog entirely in code: two side-by-side channel buttons over a yellow bar,
 * then a QR image and a hint line, all sized from the screen width. The constructor encodes both
 * QR bitmaps once. onCreate then shows the WeChat code, and moving focus to either button swaps
 * the image, the hint and the highlight. Each switch is reported through OnChannelListener as 0
 * for WeChat or 1 for Alipay. This includes the first 0 sent from onCreate, so the listener must
 * be set before show().
 */
package com.torrono.tv.lib.pay.lutong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QRCodeDialog extends Dialog {
    private LinearLayout contentLayout;
    private TextView tipText;
    private RelativeLayout rootLayout;
    private ImageView qrImageView;
    /**
     * Receives 0 or 1 on each channel switch; it is set by setOnChannelListener and may be null.
     */
    private OnChannelListener channelListener;
    /**
     * Screen size in pixels, or -1 for both when the context is not an Activity.
     */
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private Button wechatBtn;
    private Button alipayBtn;
    /**
     * Picks the hint the layout starts with; 10001 matches wechatBtn's view id.
     */
    private int curChannelId = 10001;
    /**
     * QR bitmap for each channel, or null when the matching QR string is null or empty.
     */
    private Bitmap wechatPic;
    private Bitmap alipayPic;

    /**
     * These are attached to both buttons in buildLayout only when non-null, and onCreate later
     * replaces the focus listener on each button.
     */
    private View.OnClickListener onClickListener;

    private View.OnFocusChangeListener onFocusChangeListener;

    public QRCodeDialog(@NonNull Context context, String wechatQRCodeStr, String alipayQRCodeStr) {
        // The NoActionBar dialog theme gives a window without a title bar.
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        // Encoding happens here, before the layout exists, so both bitmaps are ready when onCreate
        // shows the WeChat one. Each is requested at 300x300 and may come back cropped.
        wechatPic = QRCodeEncoder.createQRCode(wechatQRCodeStr, 300, 300);
        alipayPic = QRCodeEncoder.createQRCode(alipayQRCodeStr, 300, 300);
        this.initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        this.measureScreen(context);
        this.buildLayout();
    }

    private void measureScreen(Context context) {
        // Metrics are read through the Activity's WindowManager. Any other context gets -1, which
        // as root layout params equals MATCH_PARENT.
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
        } else {
            this.screenWidth = -1;
            this.screenHeight = -1;
        }

    }


    private void buildLayout() {

        this.rootLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams rootLayoutParam = new ViewGroup.LayoutParams(screenWidth,screenHeight);
        rootLayout.setLayoutParams(rootLayoutParam);
        rootLayout.setBackgroundColor(Color.parseColor("#00000000"));

        this.contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams contentLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(contentLayoutParam);
        applyRoundedBackground(contentLayout);

        LinearLayout linearLayout1 = new LinearLayout(context);
        // Every width here is a fraction of the screen width. On a 1920 px screen the tab row is
        // 640 px, each button 320 px with 12 px vertical padding, and the QR image 320 px square
        // with 160 px side margins, so the row, the bar and the image column all line up at 640
        // px.
        RelativeLayout.LayoutParams contentLayoutParam1 = new RelativeLayout.LayoutParams(screenWidth / 3,RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setLayoutParams(contentLayoutParam1);
        contentLayout.addView(linearLayout1);

        wechatBtn = new Button(context);
        LinearLayout.LayoutParams wLayoutParam = new LinearLayout.LayoutParams(screenWidth/6,LinearLayout.LayoutParams.WRAP_CONTENT);
        wechatBtn.setPadding(0, screenWidth / 150, 0, screenWidth / 150);
        wechatBtn.setFocusable(true);
        wechatBtn.setFocusableInTouchMode(true);
        wechatBtn.setGravity(Gravity.CENTER);
        wechatBtn.setText("微信支付");
        wechatBtn.setTextSize(20);
        wechatBtn.setTextColor(Color.WHITE);
        // View ids 10001 and 10002 tell the two buttons apart; the first matches the starting
        // curChannelId.
        wechatBtn.setId(10001);
        wechatBtn.setLayoutParams(wLayoutParam);
        if (onClickListener != null){
            wechatBtn.setOnClickListener(onClickListener);
        }
        if (onFocusChangeListener != null){
            wechatBtn.setOnFocusChangeListener(onFocusChangeListener);
        }
        linearLayout1.addView(wechatBtn);

        alipayBtn = new Button(context);
        LinearLayout.LayoutParams aLayoutParam = new LinearLayout.LayoutParams(screenWidth/6,LinearLayout.LayoutParams.WRAP_CONTENT);
        alipayBtn.setPadding(0, this.screenWidth / 150, 0, this.screenWidth / 150);
        alipayBtn.setFocusable(true);
        alipayBtn.setFocusableInTouchMode(true);
        alipayBtn.setGravity(Gravity.CENTER);
        alipayBtn.setText("支付宝支付");
        alipayBtn.setTextSize(20);
        alipayBtn.setTextColor(Color.WHITE);
        alipayBtn.setId(10002);
        alipayBtn.setLayoutParams(aLayoutParam);
        if (onClickListener != null){
            alipayBtn.setOnClickListener(onClickListener);
        }
        if (onFocusChangeListener != null){
            alipayBtn.setOnFocusChangeListener(onFocusChangeListener);
        }
        linearLayout1.addView(alipayBtn);

        TextView textView = new TextView(context);
        // A 4 px yellow strip as wide as the button row, drawn under the buttons.
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(this.screenWidth / 3, 4);
        textView.setBackgroundColor(Color.parseColor("#eebd17"));
        textView.setLayoutParams(linearLayoutParam);
        contentLayout.addView(textView);

        qrImageView = new ImageView(context);
        // FIT_XY stretches the bitmap, which may have been cropped, to fill the square view.
        qrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams qrParam = new LinearLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
        qrParam.topMargin = screenWidth / 40;
        qrParam.leftMargin = screenWidth / 12;
        qrParam.rightMargin = screenWidth / 12;
        qrImageView.setLayoutParams(qrParam);

        tipText = new TextView(context);
        LinearLayout.LayoutParams tipText_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipText_param.topMargin = this.screenWidth / 80;
        tipText_param.bottomMargin = this.screenWidth / 60;
        // The starting hint follows curChannelId, but onCreate sets the WeChat hint again either
        // way.
        if (curChannelId == 10001) {
            tipText.setText("扫描微信二维码,进行支付");
        } else {
            tipText.setText("扫描支付宝二维码,进行支付");
        }
        tipText.setTextSize(20);
        tipText.setTextColor(Color.WHITE);
        tipText.setLayoutParams(tipText_param);

        contentLayout.addView(qrImageView);
        contentLayout.addView(tipText);
        rootLayout.addView(contentLayout);
        // The whole tree is installed from the constructor, so the image, hint and buttons already
        // exist when onCreate runs.
        setContentView(rootLayout);
    }

    @SuppressLint("NewApi")
    private void applyRoundedBackground(View self) {
        if (self != null) {
            // An alpha of 0x50 gives a translucent blue panel.
            int solidColor = Color.parseColor("#503b67b2");
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(solidColor);
            float round = 15;
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two bottom corners are rounded, by 15 px.
            gd.setCornerRadii(new float[]{0, 0, 0, 0, round, round, round, round});
            // setBackground exists only from API 16, so older systems fall back to
            // setBackgroundDrawable; the SuppressLint annotation covers the newer call.
            if (Build.VERSION.SDK_INT < 16) {
                self.setBackgroundDrawable(gd);
            } else {
                self.setBackground(gd);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cancelable dialog lets the back key cancel it, which fires any cancel listener set on
        // it.
        setCancelable(true);
        // Runs on the first show(). WeChat is the default channel, and reporting 0 here is what
        // starts order polling in PayProcessor before the user moves focus.
        this.qrImageView.setImageBitmap(this.wechatPic);
        this.tipText.setText("扫描微信二维码,进行支付");
        if (this.channelListener != null) {
            this.channelListener.onChannelChanged(0);
        }

        this.wechatBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With a null bitmap the focus change is ignored, so the image, hint, highlight
                // and reported channel all stay as they were.
                if (hasFocus && QRCodeDialog.this.wechatPic != null) {
                    QRCodeDialog.this.qrImageView.setImageBitmap(QRCodeDialog.this.wechatPic);
                    QRCodeDialog.this.tipText.setText("扫描微信二维码,进行支付");
                    // Highlights the focused button in the bar's yellow and clears the other
                    // button to transparent.
                    QRCodeDialog.this.wechatBtn.setBackgroundColor(Color.parseColor("#eebd17"));
                    QRCodeDialog.this.alipayBtn.setBackgroundColor(Color.parseColor("#00000000"));
                    if (QRCodeDialog.this.channelListener != null) {
                        QRCodeDialog.this.channelListener.onChannelChanged(0);
                    }
                }

            }
        });
        this.alipayBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && QRCodeDialog.this.alipayPic != null) {
                    QRCodeDialog.this.qrImageView.setImageBitmap(QRCodeDialog.this.alipayPic);
                    QRCodeDialog.this.tipText.setText("扫描支付宝二维码,进行支付");
                    QRCodeDialog.this.wechatBtn.setBackgroundColor(Color.parseColor("#00000000"));
                    QRCodeDialog.this.alipayBtn.setBackgroundColor(Color.parseColor("#eebd17"));
                    if (QRCodeDialog.this.channelListener != null) {
                        QRCodeDialog.this.channelListener.onChannelChanged(1);
                    }
                }

            }
        });
    }

    /**
     * Must be called before show(), because onCreate reports the first channel only once.
     */
    public void setOnChannelListener(OnChannelListener onChannelListener) {
        this.channelListener = onChannelListener;
    }

    public interface OnChannelListener {
        void onChannelChanged(int channel);
    }
}
