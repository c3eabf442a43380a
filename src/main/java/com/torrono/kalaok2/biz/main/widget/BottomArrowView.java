/*
 * Plays a looping frame animation of arrow drawables on an image view, starting when its window
 * becomes visible and stopping, rewound to the first frame, when the window is hidden or the view
 * is detached. startAnim stops any current animation first, then rebuilds an AnimationDrawable
 * from mFrameIds, fetching each frame through SkinLoader, or, if the ids are null or empty,
 * restarts whatever AnimationDrawable the view already shows.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torrono.kalaok2.R;
import com.torrono.skinlibrary.loader.SkinLoader;

public class BottomArrowView extends AppCompatImageView {

    /**
     * Fourteen frames shown in array order at 100 ms each, one loop every 1.4 s.
     */
    private int[] mFrameIds = new int[] {
            R.drawable.ic_main_skin_bottom_arrow_0,
            R.drawable.ic_main_skin_bottom_arrow_3,
            R.drawable.ic_main_skin_bottom_arrow_6,
            R.drawable.ic_main_skin_bottom_arrow_9,
            R.drawable.ic_main_skin_bottom_arrow_12,
            R.drawable.ic_main_skin_bottom_arrow_15,
            R.drawable.ic_main_skin_bottom_arrow_18,
            R.drawable.ic_main_skin_bottom_arrow_21,
            R.drawable.ic_main_skin_bottom_arrow_24,
            R.drawable.ic_main_skin_bottom_arrow_27,
            R.drawable.ic_main_skin_bottom_arrow_30,
            R.drawable.ic_main_skin_bottom_arrow_33,
            R.drawable.ic_main_skin_bottom_arrow_36,
            R.drawable.ic_main_skin_bottom_arrow_39
    };

    public BottomArrowView(Context context) {
        this(context, null);
    }

    public BottomArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置由资源构造的图片动画
     *
     * @param frameIds 动画资源Id数组
     */
    public void setFrameIds(int[] frameIds) {
        // Takes effect on the next startAnim; an animation already running keeps its old frames.
        mFrameIds = frameIds;
    }

    @SuppressLint("RestrictedApi")
    public void startAnim() {
        stopAnim();
        if (mFrameIds != null && mFrameIds.length > 0) {
            AnimationDrawable anim = new AnimationDrawable();
            anim.setOneShot(false);
            for (int i = 0; i < mFrameIds.length; i++) {
                // Frames are fetched again on every start, so each visible-window event builds a
                // fresh animation.
                Drawable drawable = SkinLoader.getInstance().getDrawable(mFrameIds[i]);
                anim.addFrame(drawable, 100);
            }
            setImageDrawable(anim);
            anim.start();
        } else {
            Drawable drawable = getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void stopAnim() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Rewinds before stopping, so a stopped arrow always shows frame 0.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Every change to VISIBLE restarts the animation from scratch; any other visibility stops
        // it.
        if (visibility == VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }
}
