/*
 * Shows a non-negative integer as a horizontal row of UpDownTextView digits, each given a one-item
 * text list and told to auto-scroll. setNumber splits the number into decimal digits, units first,
 * into mTargetNumbers. When the digit count equals the current row, each existing view is updated
 * in place on the calling thread. Otherwise the row is rebuilt in a runnable posted to the UI
 * thread, which uses the size, colour and cell fields as they are when it runs.
 */
package com.torrono.kalaok2.biz.play.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动数字控件
 */
public class MultiScrollNumber extends LinearLayout {

    private Context mContext;

    /**
     * Digits of the latest number, units first: 305 is stored as "5", "0", "3".
     */
    private List<String> mTargetNumbers = new ArrayList<>();

    /**
     * Digits of the previous number, copied before mTargetNumbers is refilled.
     */
    private List<String> mPrimaryNumbers = new ArrayList<>();

    private List<UpDownTextView> mUpDownTextViews = new ArrayList<>();

    /**
     * True when the last setNumber updated views in place, false when it scheduled a rebuild.
     */
    private boolean mIsOne = false;
    /**
     * When scaleWidth(35) returns 35 unchanged, a fixed size of 50 is used, otherwise the scaled
     * value. The colour initializer below can call getContext() because field initializers run
     * after the superclass constructor.
     */
    private int textSize = ScreenScaleUtils.scaleWidth(35) == 35 ? 50 : (int) ScreenScaleUtils.scaleWidth(35);
    private int textColor = ContextCompat.getColor(getContext(), R.color.yellow_FFDB15);
    private int height = (int) ScreenScaleUtils.scaleWidth(80);
    private int width = (int) ScreenScaleUtils.scaleWidth(40);

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    public void setNumber(int number) {
        LogUtil.logInfo("MultiScrollNumber", "setNumber--->" + number);
        mPrimaryNumbers.clear();
        mPrimaryNumbers.addAll(mTargetNumbers);
        mTargetNumbers.clear();
        // Zero needs its own branch because the loop adds nothing for it; a negative number also
        // adds nothing, leaving an empty list and a rebuilt row with no digits.
        if (number == 0) {
            mTargetNumbers.add(String.valueOf(number));
        } else {
            final int length = number;
            int n = length;
            while (n > 0) {
                int digit = n % 10;
                String str = String.valueOf(digit);
                mTargetNumbers.add(str);
                n = n / 10;
            }
        }

        // In-place update: view 0 holds the most significant digit, so for 305 i = 2 sets view 0
        // to "3", i = 1 sets view 1 to "0", and i = 0 sets view 2 to "5".
        if (mUpDownTextViews.size() > 0 && mTargetNumbers.size() == mUpDownTextViews.size()) {
            for (int i = mUpDownTextViews.size() - 1; i >= 0; i--) {
                mIsOne = true;
                List<String> textList = new ArrayList<>();
                textList.add(mTargetNumbers.get(i));
                LogUtil.logInfo("MultiScrollNumber", "text list : " + i + " : " + (mUpDownTextViews.size() - (i + 1)) + " : " + mTargetNumbers.get(i) + " : " + number);
                mUpDownTextViews.get(mUpDownTextViews.size() - (i + 1)).setTextList(textList);
                mUpDownTextViews.get(mUpDownTextViews.size() - (i + 1)).startAutoScroll();
                // After the tens digit the calling thread sleeps 200 ms before the units digit is
                // set, so the last digit changes later; a single-digit number never sleeps.
                if (i == 1) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            mIsOne = false;
            LogUtil.logInfo("MultiScrollNumber", "isOne : " + mIsOne);
        }

        LogUtil.logInfo("MultiScrollNumber", "isOne 2 : " + mIsOne);
        // The rebuild reads mTargetNumbers when it runs, so if setNumber is called again before
        // that, it shows the newer digits.
        if (!mIsOne) {
            post(() -> {
                LogUtil.logInfo("MultiScrollNumber", "Runnable isOne : " + mIsOne);
                MultiScrollNumber.this.removeAllViews();
                mUpDownTextViews.clear();
                UpDownTextView upDownTextView;
                for (int i = mTargetNumbers.size() - 1; i >= 0; i--) {
                    List textList = new ArrayList<>();
                    textList.add(mTargetNumbers.get(i));
                    upDownTextView = new UpDownTextView(mContext, null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.height = height;
                    params.width = width;
                    upDownTextView.setTextColor(textColor);
                    upDownTextView.setTextSize(textSize);
                    upDownTextView.setTextList(textList);
                    MultiScrollNumber.this.addView(upDownTextView, params);
                    upDownTextView.startAutoScroll();
                    mUpDownTextViews.add(upDownTextView);
                }
            });
        }
    }

    /**
     * These setters only affect views built by a later rebuild; existing digit views keep their
     * styling.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
