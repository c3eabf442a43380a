/*
 * Shows a circular strip of five singer slots over a list of MaterialBean items, where slot 2 is
 * the focusable middle. updateData sets the list and the start index. Left and right keys, limited
 * to one every 300 ms, move the start by one, notify SingerBrowseListener and rebind every slot.
 * onRefreshUi wraps the start index with a modulo, and each slot shows item (start + slot) wrapped
 * around the list. Only the middle slot gets the circle cursor skin, the click listener and the
 * focus listener.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.helper.image.DrawableViewTarget;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.widget.cursorskin.CircleCursorSkin370;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.imageload.GlideHelper;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.util.ArrayList;

/**
 * 歌手列表浏览
 */

public class SingerBrowseView extends ConstraintLayout {

    public static final String TAG = "SingerBrowseView";

    /**
     * Position in mImageViews and mTextViews of the centre slot, mClDynamic3.
     */
    public static final int MIDDLE_VIEW_INDEX = 2;

    @BindView(R.id.view_arrow_left)
    View mViewArrowLeft;
    @BindView(R.id.view_arrow_right)
    View mViewArrowRight;

    @BindView(R.id.cl_dynamic_1)
    CursorImageView mClDynamic1;
    @BindView(R.id.tv_singer_name_1)
    TextView mTvSingerName1;

    @BindView(R.id.cl_dynamic_5)
    CursorImageView mClDynamic5;
    @BindView(R.id.tv_singer_name_5)
    TextView mTvSingerName5;

    @BindView(R.id.cl_dynamic_2)
    CursorImageView mClDynamic2;
    @BindView(R.id.tv_singer_name_2)
    TextView mTvSingerName2;

    @BindView(R.id.cl_dynamic_4)
    CursorImageView mClDynamic4;
    @BindView(R.id.tv_singer_name_4)
    TextView mTvSingerName4;

    @BindView(R.id.cl_dynamic_3)
    CursorImageView mClDynamic3;
    @BindView(R.id.tv_singer_name_3)
    TextView mTvSingerName3;

    private CursorImageView[] mImageViews;
    private TextView[] mTextViews;

    /**
     * List shared with the caller by reference; updateData keeps the list object rather than
     * copying it. The list may be null or empty, and then placeholders are shown.
     */
    private ArrayList<MaterialBean> mMaterialBeans;
    /**
     * Item index shown in slot 0. After a refresh it lies strictly between -size and size, and it
     * can be negative.
     */
    private int mStartIndex;

    /**
     * Time of the last accepted horizontal key, used for the 300 ms throttle.
     */
    private long mPrevActiveRefreshTime = 0;

    private SingerBrowseListener mOnSingerBrowseListener;

    public SingerBrowseView(Context context) {
        this(context, null);
    }

    public SingerBrowseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingerBrowseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_singer_browse, this);
        ButterKnife.bind(this);

        // The arrays hold slots in left-to-right order 1…5, which is how slot i maps to list
        // offset i from mStartIndex.
        mImageViews = new CursorImageView[5];
        mImageViews[0] = mClDynamic1;
        mImageViews[1] = mClDynamic2;
        mImageViews[2] = mClDynamic3;
        mImageViews[3] = mClDynamic4;
        mImageViews[4] = mClDynamic5;

        mClDynamic3.setCursorClass(CircleCursorSkin370.class);
        mClDynamic3.setScale(1);

        mTextViews = new TextView[5];
        mTextViews[0] = mTvSingerName1;
        mTextViews[1] = mTvSingerName2;
        mTextViews[2] = mTvSingerName3;
        mTextViews[3] = mTvSingerName4;
        mTextViews[4] = mTvSingerName5;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            handled = super.dispatchKeyEvent(event);
        } else {
            // Left and right are always consumed, even when throttled, so focus never moves
            // sideways out of this view. Holding a key therefore scrolls by at most one slot every
            // 300 ms.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                long now = System.currentTimeMillis();
                if (now - mPrevActiveRefreshTime < 300) {
                    handled = true;
                } else {
                    mPrevActiveRefreshTime = now;
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        onKeyDownOfHorizontal(true);
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        onKeyDownOfHorizontal(false);
                    } else {
                        handled = super.dispatchKeyEvent(event);
                    }
                }
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        }
        return handled;
    }

    /**
     * The listener gets the index before onRefreshUi wraps it. With 10 items and a start of 9,
     * pressing right reports 10, and the refresh then wraps it to 0. From 0, pressing left reports
     * -1.
     */
    private void onKeyDownOfHorizontal(boolean isPrev) {
        mStartIndex += isPrev ? -1 : 1;
        if (mOnSingerBrowseListener != null) {
            mOnSingerBrowseListener.onStartIndexChanged(mStartIndex);
        }
        onRefreshUi();
    }

    public void updateData(ArrayList<MaterialBean> list, int startIndex) {
        mMaterialBeans = list;
        mStartIndex = startIndex;
        onRefreshUi();
    }

    private void onRefreshUi() {
        if (mMaterialBeans == null || mMaterialBeans.isEmpty()) {
            for (int i = 0; i < mImageViews.length; i++) {
                onBindEmptyData(i);
            }
            LogUtil.logError(TAG, "onRefreshData: mMaterialBeans is null or empty");
        } else {
            // Java's % keeps the sign of the dividend, so -1 % 10 stays -1. onBindData makes the
            // value non-negative.
            mStartIndex = mStartIndex % mMaterialBeans.size();
            for (int i = 0; i < mImageViews.length; i++) {
                onBindData(i);
            }
        }
    }

    private void onBindData(int i) {
        int size = mMaterialBeans.size();
        // Adding size keeps the sum positive, because mStartIndex > -size. With size 10 and start
        // -1, slot 0 shows item 9. With size 3 and start 2, the slots show 2, 0, 1, 2, 0, so a
        // short list repeats items.
        int index = (mStartIndex + i + size) % size;
        MaterialBean item = mMaterialBeans.get(index);
        if (item == null) {
            onBindEmptyData(i);
        } else {
            CursorImageView imageView = mImageViews[i];
            // Paid users get image 0 of the item and everyone else gets image 1.
            updateImage(imageView, item.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1));

            TextView textView = mTextViews[i];
            textView.setVisibility(item.isShowName() ? View.VISIBLE : View.GONE);
            textView.setText(item.getName());

            // The lambda captures the list index as it was at bind time. Each refresh replaces it,
            // so a click always reports the item now in the centre.
            if (i == MIDDLE_VIEW_INDEX) {
                // 点击监听只设置在中间的 mClDynamic3 上
                imageView.setOnClickListener(v -> {
                    if (mOnSingerBrowseListener != null) {
                        mOnSingerBrowseListener.onItemClick(imageView, index);
                    }
                });
            }
        }
    }

    /**
     * An empty resolved URL only clears the background. Otherwise the image loads center-cropped
     * into the view.
     */
    public void updateImage(ImageView imageView, String url) {
        url = ImageLoader.resolveUrl(url);
        LogUtil.logDebug("CursorImageView", "updateBackground: " + url);
        if (TextUtils.isEmpty(url)) {
            imageView.setBackground(null);
        } else {
            GlideHelper.with(SingerBrowseView.this)
                    .load(url)
                    .centerCrop()
                    .into(new DrawableViewTarget<ImageView>(imageView) {
                        // Passes null to the base class in place of the placeholder.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(null);
                        }

                        // These overrides are empty, so starting a load or failing to load does
                        // not change the view, and it keeps what it showed before.
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }
                    });
        }
    }

    /**
     * Puts the placeholder in the slot and clears its text without changing text visibility. The
     * middle slot also loses its click listener, so an empty centre does nothing when clicked.
     */
    private void onBindEmptyData(int i) {
        mImageViews[i].setImageResource(R.drawable.ic_main_dynamic_placeholder_circle);
        mTextViews[i].setText("");

        if (i == MIDDLE_VIEW_INDEX) {
            mImageViews[i].setOnClickListener(null);
        }
    }

    /**
     * super is never called, so the listener goes onto the middle slot and not onto this layout.
     * Passing null changes nothing and keeps the previous listener.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        if (listener instanceof FocusCursorListener) {
            FocusCursorListener focusCursorListener = (FocusCursorListener) listener;
            // A FocusCursorListener is rebuilt from its controller and particle cursor, so the
            // cursor behaviour runs through super.onFocusChange. The selected state then follows
            // focus as well.
            mClDynamic3.setOnFocusChangeListener(new FocusCursorListener(focusCursorListener.getController(), focusCursorListener.getParticleCursor()){
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    super.onFocusChange(v, hasFocus);
                    mClDynamic3.setSelected(hasFocus);
                }
            });
        } else if (listener != null) {
            mClDynamic3.setOnFocusChangeListener((v, hasFocus) -> {
                listener.onFocusChange(v, hasFocus);
                mClDynamic3.setSelected(hasFocus);
            });
        }
    }

    public void setOnSingerBrowseListener(SingerBrowseListener onSingerBrowseListener) {
        this.mOnSingerBrowseListener = onSingerBrowseListener;
    }

    /**
     * Receives the raw new start index after each accepted left or right key, and clicks on the
     * centre slot together with the item's list index.
     */
    public interface SingerBrowseListener {

        void onStartIndexChanged(int startIndex);

        void onItemClick(CursorImageView imageView, int index);
    }
}
