/*
 * Builds a layered score badge from child views and keeps it animated until it is cleared. init()
 * must run first because it creates every child view; calling setGrade() before it would
 * dereference a null number view. init() may start two background threads that wake every 2
 * seconds while mIsClear is false. One adds a fading ring overlay and the other posts a rising
 * note, and both leave attaching and starting views to the UI thread through post(). clear(),
 * which also runs on detach, sets mIsClear, interrupts both threads and drops the child views, so
 * the note runnable and setWave() ignore work queued before it.
 */
package com.torrono.kalaok2.biz.play.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torrono.androidframework.web.WebViewActivity;
import com.torrono.kalaok2.R;
import com.torrono.tv.lib.utils.activity.ActivityStack;
import com.torrono.tv.lib.utils.anim.AnimationFactory;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GradeView extends RelativeLayout {

    Context mContext;

    private View mCenterWave;

    private View mFrontBubble;

    private WaveView mWaveView;

    private View mBgCircleBig;

    private MultiScrollNumber mMultiScrollNumber;

    private ImageView mImgProps;

    private NoteView mNoteView;

    /**
     * Loop threads started by init(); clear() interrupts them to break out of their 2-second sleep
     * so the loops end.
     */
    private Thread mCircleAnimThread;

    private Thread mNoteViewThread;

    /**
     * Stop flag shared by both loop threads and the runnables they post; clear() sets it and
     * init() resets it.
     */
    boolean mIsClear = false;

    /**
     * Device models, matched against Build.MODEL, on which animations are skipped while a
     * WebViewActivity is on the activity stack. init() appends on every call, so repeated calls
     * add duplicate entries, which contains() does not mind.
     */
    private List<String> mUnSupportAnimDevice = new ArrayList<>();

    public GradeView(Context context) {
        super(context);
        mContext = context;
    }

    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @SuppressLint("WrongConstant")
    public void init() {

        mUnSupportAnimDevice.add("ZXV10B860AV1-1");

        mIsClear = false;
        // Children must exist before the animation setup below, which attaches a rotation to
        // mBgCircleBig and lets the threads touch mNoteView.
        initChildView();
        boolean isSupportAnim = true;
        // 指定设备上若有网页界面在栈中则不播放动画
        if (mUnSupportAnimDevice.contains(Build.MODEL)) {
            // Scans the whole stack: one WebViewActivity anywhere is enough to skip the circle
            // rotation and both loop threads for this instance.
            int activityCount = ActivityStack.getInstance().size();
            for (int index = 0; index < activityCount; index++) {
                if (ActivityStack.getInstance().getActivity(index) instanceof WebViewActivity) {
                    isSupportAnim = false;
                    break;
                }
            }
        }
        if (isSupportAnim) {
            RotateAnimation rotateAnimation = AnimationFactory.createRotateRepeatAnimation(true, 5000, true, Animation.INFINITE);
            mBgCircleBig.setAnimation(rotateAnimation);
            mCircleAnimThread = new Thread() {
                @Override
                public void run() {
                    // Start angle for the next ring, growing by 30 per ring (0, 30, 60, ...), so
                    // consecutive rings sweep different arcs.
                    int[] i = {0};
                    try {
                        // Each tick adds a ring whose animations run 6000 ms, so with a 2000 ms
                        // period about three rings are on screen at once.
                        while (!mIsClear) {
                            sleep(2000);
                            addCircleAnimation(i[0]);
                            i[0] += 30;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            mCircleAnimThread.start();

            mNoteViewThread = new Thread() {
                @Override
                public void run() {
                    try {
                        while (!mIsClear) {
                            sleep(2000);
                            // Runs on the UI thread; the check is needed because clear() may set
                            // the flag and null mNoteView between the post and its execution.
                            GradeView.this.post(() -> {
                                if (!mIsClear && mNoteView != null) {
                                    // nextInt(7) picks levels 0 to 6, which are the first seven
                                    // default drawables and the ones NoteView spins while rising.
                                    mNoteView.startAnimation(dimen2px(80), dimen2px(90), new Random().nextInt(7));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            mNoteViewThread.start();
        }

        // Shows 0 as the initial score; setWave posts, so the 0.01 amplitude is applied later on
        // the UI thread.
        setGrade(0);
        setWave(0.01f);
    }

    /**
     * Creates the children with fixed sizes and margins in scaled units, all placed from the
     * top-left because no layout rules are set. The addView order below is the drawing order:
     * background, front bubble and notes first, then the big circle, wave, prop image and the
     * score digits on top.
     */
    private void initChildView() {
        mCenterWave = new View(mContext);
        mCenterWave.setBackgroundResource(R.drawable.ic_play_bg_grade);
        RelativeLayout.LayoutParams centerWaveLayoutParams = new LayoutParams(dimen2px(186), dimen2px(164));

        mBgCircleBig = new View(mContext);
        mBgCircleBig.setBackgroundResource(R.drawable.ic_play_bg_circle_big);
        RelativeLayout.LayoutParams circleAnimLayoutParams = new LayoutParams(dimen2px(148), dimen2px(148));
        circleAnimLayoutParams.setMargins(dimen2px(36), dimen2px(16), 0, 0);

        mFrontBubble = new View(mContext);
        mFrontBubble.setBackgroundResource(R.drawable.ic_play_front_grade);
        RelativeLayout.LayoutParams frontBubbleLayoutParams = new LayoutParams(dimen2px(105), dimen2px(39));
        frontBubbleLayoutParams.setMargins(0, dimen2px(155), 0, 0);

        mWaveView = new WaveView(mContext);
        LayoutParams waveViewParams = new LayoutParams(dimen2px(115), dimen2px(115));
        waveViewParams.setMargins(dimen2px(53), dimen2px(34), 0, 0);

        mMultiScrollNumber = new MultiScrollNumber(mContext);
        LayoutParams multiScrollNumberLayoutParams = new LayoutParams(dimen2px(115), dimen2px(120));
        multiScrollNumberLayoutParams.setMargins(dimen2px(53), dimen2px(30), 0, 0);

        mImgProps = new ImageView(mContext);
        mImgProps.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imgPropsLayoutParams = new LayoutParams(dimen2px(55), dimen2px(55));
        imgPropsLayoutParams.setMargins(dimen2px(83), dimen2px(64), 0, 0);

        mNoteView = new NoteView(mContext);
        RelativeLayout.LayoutParams noteLayoutParams = new LayoutParams(dimen2px(200), dimen2px(185));

        mNoteView.setDefaultDrawableList();

        this.addView(mCenterWave, centerWaveLayoutParams);
        this.addView(mFrontBubble, frontBubbleLayoutParams);
        this.addView(mNoteView, noteLayoutParams);
        this.addView(mBgCircleBig, circleAnimLayoutParams);
        this.addView(mWaveView, waveViewParams);
        this.addView(mImgProps, imgPropsLayoutParams);
        this.addView(mMultiScrollNumber, multiScrollNumberLayoutParams);

        mWaveView.setShowWave(true);
        // Two translucent whites for the wave layers; the animator driving the wave is started
        // here and not kept in a field.
        mWaveView.setWaveColor(Color.parseColor("#28FFFFFF"), Color.parseColor("#3CFFFFFF"));
        WaveAnimator animator = new WaveAnimator(mWaveView);
        animator.start();
    }

    /**
     * 给大圆加动画
     */
    private void addCircleAnimation(int rotate) {
        // Called from the circle thread, so the ring is built here while attaching and starting it
        // are posted; posts run in order, so addView happens before startAnimation. The early exit
        // keeps a tick that raced with clear() from adding a ring.
        if (mIsClear) {
            return;
        }
        ImageView imgBubble = new ImageView(mContext);
        imgBubble.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_line_green));
        RelativeLayout.LayoutParams bubbleParams = new LayoutParams(dimen2px(130), dimen2px(130));
        bubbleParams.setMargins(dimen2px(45), dimen2px(25), 0, 0);
        post(() -> this.addView(imgBubble, bubbleParams));

        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimationIn = AnimationFactory.createAlphaAnimation(mContext, 1, 0, 6000);
        ScaleAnimation scaleAnimation = AnimationFactory.createScaleAnimation(mContext, 1f, 1.4f, 1f, 1.4f, dimen2px(65), dimen2px(65), 6000);
        // The set combines alpha, scale and rotation animations from AnimationFactory, each given
        // 6000, with the rotation arguments offset from the start angle passed in.
        RotateAnimation rotateAnimation = AnimationFactory.createRotateAnimation(6000, rotate, rotate - 210, true, 0);
        set.addAnimation(alphaAnimationIn);
        set.addAnimation(scaleAnimation);
        set.addAnimation(rotateAnimation);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the ring is removed on the UI thread outside the animation callback;
                // the image is cleared before the view is dropped.
                post(() -> {
                    imgBubble.setImageBitmap(null);
                    GradeView.this.removeView(imgBubble);
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        post(() -> imgBubble.startAnimation(set));
    }

    /**
     * Requires init() first, since the number view is created there.
     */
    public void setGrade(int grade) {
        mMultiScrollNumber.setNumber(grade);
    }

    public void setWave(final float ratio) {
        // Posted so callers off the UI thread may use it; the check drops updates that arrive
        // after clear().
        GradeView.this.post(() -> {
            if (mWaveView != null && !mIsClear) {
                mWaveView.setAmplitudeRatio(ratio);
            }
        });
    }

    /**
     * Converts a design size through ScreenScaleUtils.scaleWidth and truncates to int, so
     * fractional pixels are dropped.
     */
    public int dimen2px(float dimen) {
        return (int) ScreenScaleUtils.scaleWidth(dimen);
    }

    /**
     * Last URL passed to update(), used to skip repeated calls.
     */
    String lastUrl = null;

    public void update(String url) {
        // Returns early when both are null or the URL equals the last one; a change from a URL to
        // null falls through and clears the image.
        if ((url == null && lastUrl == null) || (lastUrl != null && lastUrl.equals(url))) {
            return;
        }
        // An empty string also takes the clearing branch and is then stored, so a repeated empty
        // string is skipped.
        if (url != null && !TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(mImgProps);
        } else {
            post(() -> {
                if (mImgProps != null) {
                    mImgProps.setImageBitmap(null);
                }
            });
        }
        lastUrl = url;
    }

    /**
     * Maps a prop type to a note level: positive types start at 7 (1 → 7, 3 → 9), negative types
     * at 10 (-1 → 10, -3 → 12), and 0 shows nothing. Levels 7 and up rise without spinning in
     * NoteView, and indices stay within the 13 default drawables for types 1 to 6 and -1 to -3.
     */
    public void addProps(int type) {
        post(() -> {
            int index;
            if (type > 0) { // 加属性
                index = type + 6;
            } else if (type < 0) { // 减属性
                index = Math.abs(type) + 9;
            } else { // 不加不减属性
                return;
            }
            if (mNoteView != null) {
                mNoteView.startAnimation(dimen2px(80), dimen2px(90), index);
            }
        });
    }

    /**
     * Can be called more than once thanks to the null checks. It sets the stop flag first so loop
     * threads and queued runnables see it, then clears each child's animation, nulls the fields,
     * interrupts the threads and removes every child. mMultiScrollNumber and mImgProps are removed
     * from the layout but stay in their fields.
     */
    public void clear() {
        mIsClear = true;
        if (mCenterWave != null) {
            mCenterWave.clearAnimation();
        }
        mCenterWave = null;
        if (mFrontBubble != null) {
            mFrontBubble.clearAnimation();
        }
        mFrontBubble = null;
        if (mWaveView != null) {
            mWaveView.clearAnimation();
        }
        mWaveView = null;
        if (mBgCircleBig != null) {
            mBgCircleBig.clearAnimation();
        }
        mBgCircleBig = null;
        if (mNoteView != null) {
            mNoteView.clearAnimation();
            mNoteView.removeAllViews();
        }
        mNoteView = null;
        if (mCircleAnimThread != null) {
            mCircleAnimThread.interrupt();
            mCircleAnimThread = null;
        }
        if (mNoteViewThread != null) {
            mNoteViewThread.interrupt();
            mNoteViewThread = null;
        }
        this.clearAnimation();
        this.removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Tears down before the superclass detach; a reattached instance needs init() again to get
        // its children and threads back.
        clear();
        super.onDetachedFromWindow();
    }
}
