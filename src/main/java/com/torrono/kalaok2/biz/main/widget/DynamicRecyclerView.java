/*
 * Tracks how long D-pad focus stays on items of this list, reports each stretch as a browse log,
 * and shows a hint toast when the user presses up repeatedly while the list can still scroll up. A
 * global focus listener, registered while the view is attached, compares each new focus with the
 * remembered position, object code and screen index. It logs the elapsed time when focus leaves
 * the list or moves to an item with a different object code. Gaining window focus starts a new
 * stretch, and losing it closes the open one. Glide requests are paused and resumed through hooks
 * of the base class.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.kalaok2.widget.CursorRecyclerView;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

public class DynamicRecyclerView extends CursorRecyclerView {

    /**
     * Start of the current browse stretch. It is read through the overridable currentTimeMillis(),
     * so the initializer and every later reset use the same clock.
     */
    private long mStartBrowseTime = currentTimeMillis();
    private long mUpFirstClickTime = 0;//上键首次点击时间
    private int mUpClickCount = 0;//上键点击计数
    /**
     * Window in milliseconds within which three separate up presses trigger the hint.
     */
    private int mThreeClickInterval = 2000;
    /**
     * NO_POSITION means no item of this list is being browsed. Both the focus listener and
     * onWindowFocusChanged use it to decide whether there is an open stretch to log.
     */
    private int mBrowsePosition = RecyclerView.NO_POSITION;
    /**
     * Copied from the focused item's view tag; a missing tag becomes an empty string. It is
     * compared with the next item's code to decide whether a stretch ends.
     */
    private String mBrowseObjectCode = "";
    private int mBrowseLogScreenIndex = 0;
    /**
     * Passed to every browse log; it stays null until setPageCode is called.
     */
    private String mPageCode;
    /**
     * Focus can move to any view in the window. findContainingItemView returns null when the new
     * focus is not inside an item of this list, and that case is treated as focus leaving the
     * list.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mOnGlobalFocusChangeListener = (oldFocus, newFocus) -> {
        long currentTimeMillis = currentTimeMillis();
        // Computed before any reset, so the logged value is the time since the stretch began.
        long browsedTime = (currentTimeMillis - mStartBrowseTime);
        View itemView = newFocus == null ? null : findContainingItemView(newFocus);
        if (itemView == null) {//焦点出界
            mStartBrowseTime = currentTimeMillis;
            if (mBrowsePosition != RecyclerView.NO_POSITION) {//说明焦点出栏
                LogUtil.logDebugChunked(TAG, "onGlobalFocusChanged: 离开模块记录浏览日志");
                addBrowseLog(browsedTime);
                mBrowsePosition = RecyclerView.NO_POSITION;
                mBrowseObjectCode = "";
                mBrowseLogScreenIndex = 0;
            }
        } else {
            int adapterPosition = getChildAdapterPosition(itemView);
            // For example, focus moving from position 3 to position 4, both tagged "A", only
            // updates the position and keeps the start time. Moving on to an item tagged "B" logs
            // the whole time spent on "A" and restarts the clock.
            if (adapterPosition != mBrowsePosition) {//正常焦点移动
                String browseObjectCode = StringUtils.nullToEmpty((String) itemView.getTag(R.id.tag_browse_log_object_code));
                // The start time is reset only when focus enters the list or the object code
                // changes, so the logged time covers all items that share the old code.
                if (mBrowsePosition != RecyclerView.NO_POSITION && !mBrowseObjectCode.equals(browseObjectCode)) {
                    LogUtil.logDebugChunked(TAG, "onGlobalFocusChanged: 模块变化记录浏览日志");
                    addBrowseLog(browsedTime);
                }
                if (mBrowsePosition == RecyclerView.NO_POSITION || !mBrowseObjectCode.equals(browseObjectCode)) {
                    mStartBrowseTime = currentTimeMillis;
                }

                mBrowsePosition = adapterPosition;
                mBrowseObjectCode = browseObjectCode;
                Object tag = itemView.getTag(R.id.tag_browse_log_screen_index);
                // A missing screen index tag maps to 0.
                mBrowseLogScreenIndex = tag == null ? 0 : (int) tag;
            }
        }
    };

    public DynamicRecyclerView(Context context) {
        super(context);
    }

    public DynamicRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The hint check runs on every key before normal dispatch and never consumes the event.
        handleScrollTopTips(event);
        return super.dispatchKeyEvent(event);
    }


    private void handleScrollTopTips(KeyEvent event) {
        if (null == event) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Auto-repeated down events from a held key show the hint only once the system flags a
            // long press and the list is not at its top. Any repeat clears the three-press
            // counter, so holding the key never counts toward it.
            if (event.getRepeatCount() > 0) {
                if (event.isLongPress() && canScrollVertically(-1)) {

                    ToastUtil.getInstance().showToast("按【返回键】可快速回到顶部");
                }
                mUpFirstClickTime = 0;
                mUpClickCount = 0;
            } else {
                // Separate presses are counted. For example, presses at 0, 800 and 1500 ms reach a
                // count of 3 within 2000 ms of the first, so the hint shows and the count resets.
                mUpClickCount++;
                long currentTimeMillis = System.currentTimeMillis();
                if (mUpClickCount == 1) {
                    mUpFirstClickTime = currentTimeMillis;
                }
                if (mUpClickCount >= 3) {
                    if (currentTimeMillis - mUpFirstClickTime <= mThreeClickInterval && canScrollVertically(-1)) {

                        ToastUtil.getInstance().showToast("按【返回键】可快速回到顶部");
                    }
                    mUpClickCount = 0;
                }
                // Once more than the window has passed since the first press, the window restarts
                // at this press with the count cleared. This press itself is therefore not
                // counted, and the next press becomes press one.
                if (currentTimeMillis - mUpFirstClickTime > mThreeClickInterval) {
                    mUpFirstClickTime = currentTimeMillis;
                    mUpClickCount = 0;
                }

            }

        }
    }

    @Override
    protected void onHandlePauseImageLoad() {
        // isPaused is checked first, so repeated calls do not re-issue the pause or resume.
        if (!GlideHelper.with(getContext()).isPaused()) {
            GlideHelper.with(getContext()).pauseRequests();
        }
    }

    @Override
    protected void onHandleResumeImageLoad() {
        super.onHandleResumeImageLoad();
        if (GlideHelper.with(getContext()).isPaused()) {
            GlideHelper.with(getContext()).resumeRequests();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener belongs to the window's ViewTreeObserver, so it is added on attach and
        // removed on detach. This keeps it from firing once the view has left the window.
        getViewTreeObserver().addOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mOnGlobalFocusChangeListener);
    }

    /**
     * Reports the elapsed milliseconds with the remembered screen index, object code and page
     * code, plus the fixed type "column". Callers reset the remembered state only after this call,
     * so the call must come first.
     */
    private void addBrowseLog(long browsedTim) {
        LogUtil.logDebugChunked(TAG, "addBrowseLog() called with: screenIndex = [" + mBrowseLogScreenIndex + "], browseObjectCode = [" + mBrowseObjectCode + "], browsedTim = [" + browsedTim + "]");
        TrackLogger.getInstance().logBrowse(
                mBrowseLogScreenIndex, browsedTim, mBrowseObjectCode, mPageCode, "column"
        );
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining window focus starts a new stretch at the item that already holds focus inside
        // the list, if there is one.
        if (hasWindowFocus) {
            mStartBrowseTime = currentTimeMillis();
            View focusedView = findFocus();
            if (focusedView != null) {
                View itemView = findContainingItemView(focusedView);
                if (itemView != null) {
                    mBrowsePosition = getChildAdapterPosition(itemView);
                    mBrowseObjectCode = StringUtils.nullToEmpty((String) itemView.getTag(R.id.tag_browse_log_object_code));
                    Object tag = itemView.getTag(R.id.tag_browse_log_screen_index);
                    mBrowseLogScreenIndex = tag == null ? 0 : (int) tag;
                }
            }
        } else {
            // Losing window focus closes the open stretch the same way leaving the list does.
            // Nothing is logged when no item was being browsed.
            if (mBrowsePosition == RecyclerView.NO_POSITION) {
                return;
            }
            long currentTimeMillis = currentTimeMillis();
            long browsedTime = (currentTimeMillis - mStartBrowseTime);
            mStartBrowseTime = currentTimeMillis;
            LogUtil.logDebugChunked(TAG, "onWindowFocusChanged: 界面不可见记录浏览日志");
            addBrowseLog(browsedTime);
            mBrowsePosition = RecyclerView.NO_POSITION;
            mBrowseObjectCode = "";
            mBrowseLogScreenIndex = 0;
        }
    }

    @SuppressLint("DefaultLocale")
    @NonNull
    private String formatScreenIndex(int screenIndex) {
        return String.format("screen_%02d", screenIndex);
    }

    /**
     * Public, overridable clock used for all browse timing in this class.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }


    /**
     * A null page code is stored as an empty string.
     */
    public void setPageCode(String pageCode) {
        this.mPageCode = StringUtils.nullToEmpty(pageCode);
    }
}
