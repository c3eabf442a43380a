/*
 * Shows a singing score as three child views stacked in one frame: a wave background, a circle,
 * and a scrolling number. init() must run before setGrade(), because init() is what creates the
 * number view. Child sizes and margins are given in design units and converted to pixels through
 * dimen2px. Detaching from the window calls clear(), which removes every child, so the view needs
 * init() again before it can show anything.
 */
package com.torrono.kalaok2.biz.play.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.activity.ActivityStack;
import com.torrono.tv.lib.utils.anim.AnimationFactory;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 唱歌分数界面
 */
public class SimpleGradeView extends FrameLayout {
    private MultiScrollNumber mMultiScrollNumber;
    private View mCenterWave;
    private View mBgCircleBig;
    /**
     * Set to true by clear() and set back to false by init(), so a cleared view can be rebuilt.
     */
    boolean mIsClear = false;//清除后不再添加动画
    /**
     * 不支持动画的设备型号
     */
    private List<String> mUnSupportAnimDevice = new ArrayList<>();
    /**
     * Kept from whichever constructor ran; initChildView() builds every child with this context.
     */
    Context mContext;

    public SimpleGradeView(Context context) {
        super(context);
        mContext = context;
    }

    public SimpleGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SimpleGradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * Each call adds a new set of three children on top of any existing ones and appends the model
     * name to the list again, so it is meant to run once per clear().
     */
    @SuppressLint("WrongConstant")
    public void init() {
        mUnSupportAnimDevice.add("ZXV10B860AV1-1");

        mIsClear = false;
        initChildView();
        if (mUnSupportAnimDevice.contains(Build.MODEL)) {
            // 该设备上遍历页面栈查找WebViewActivity
            for (int i = 0, size = ActivityStack.getInstance().size(); i < size; i++) {
                Activity activity = ActivityStack.getInstance().getActivity(i);
                if (activity instanceof WebViewActivity) {

                    break;
                }
            }
        }
        // Resets the displayed score to 0 right after the number view is created, so a fresh view
        // never shows an old value.
        setGrade(0);
    }

    private void initChildView() {
        FrameLayout.LayoutParams params;
        FrameLayout.LayoutParams params1;
        FrameLayout.LayoutParams params2;
        mCenterWave = new View(mContext);
        mCenterWave.setBackgroundResource(R.drawable.ic_play_bg_grade);
        // The wave background is placed at the frame's top-left with no margins; the circle and
        // number are then offset from that corner.
        params = new FrameLayout.LayoutParams(dimen2px(186), dimen2px(164));

        mBgCircleBig = new View(mContext);
        mBgCircleBig.setBackgroundResource(R.drawable.ic_play_bg_circle_big);
        params1 = new FrameLayout.LayoutParams(dimen2px(148), dimen2px(148));
        // The 148×148 circle sits 36 units right and 16 units down, giving a centre of (110, 90)
        // in design units.
        params1.setMargins(dimen2px(36), dimen2px(16), 0, 0);


        mMultiScrollNumber = new MultiScrollNumber(mContext);
        params2 = new FrameLayout.LayoutParams(dimen2px(115), dimen2px(120));
        params2.setMargins(dimen2px(53), dimen2px(30), 0, 0);


        // Children are added in this order so that each later view draws over the earlier ones:
        // the wave at the bottom, then the circle, then the number.
        addView(mCenterWave, params);
        addView(mBgCircleBig, params1);
        addView(mMultiScrollNumber, params2);

    }

    private void addCircleAnimation(int revolveAngle) {
        if (mIsClear) {
            return;
        }
        final ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_line_green));

        LayoutParams layoutParams = new LayoutParams(dimen2px(130), dimen2px(130));
        layoutParams.setMargins(dimen2px(45), dimen2px(25), 0, 0);
        post(() -> addView(imageView, layoutParams));
        long duration = 6000L;
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = AnimationFactory.createAlphaAnimation(mContext, 1.0f, 0.0f, duration);

        ScaleAnimation scaleAnimation = AnimationFactory.createScaleAnimation(mContext, 1.0f, 1.4f, 1.0f, 1.4f,
                dimen2px(65), dimen2px(65), duration);

        RotateAnimation rotateAnimation = AnimationFactory.createRotateAnimation(
                duration, revolveAngle, revolveAngle - 210, true,
                0);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                post(() -> {
                    imageView.setImageBitmap(null);
                    removeView(imageView);
                });
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        post(() -> imageView.startAnimation(animationSet));

    }

    /**
     * Passes the score straight to the number view; if called before init(), mMultiScrollNumber is
     * still null and the call throws.
     */
    public void setGrade(int grade) {
        mMultiScrollNumber.setNumber(grade);
    }

    public void setWave(float intensity) {

    }

    /**
     * Scales a design value by screen width, and the int cast then drops the fraction; for
     * example, a scaled 148.7 becomes 148.
     */
    public int dimen2px(float dimenDpValue) {
        return (int) ScreenScaleUtils.scaleWidth(dimenDpValue);
    }

    /**
     * mMultiScrollNumber is not nulled here, so setGrade() after clear() does not throw, but it
     * only updates a view that is no longer attached.
     */
    public void clear() {
        mIsClear = true;
        if (mCenterWave != null) {
            mCenterWave.clearAnimation();
        }
        mCenterWave = null;
        mBgCircleBig = null;
        SimpleGradeView.this.clearAnimation();
        SimpleGradeView.this.removeAllViews();
    }

    /**
     * Clearing on detach releases the children and animations; a reattached view stays empty until
     * init() runs again.
     */
    @Override
    protected void onDetachedFromWindow() {
        clear();
        super.onDetachedFromWindow();
    }

}
