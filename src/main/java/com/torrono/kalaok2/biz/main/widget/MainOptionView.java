/*
 * Builds a row of image options from a group's materials, each drawn as its bitmap with its name
 * over it. Focusable options switch to a focused bitmap and open a page when clicked. updateData
 * wraps each material, getAllBitmapAsync loads every needed bitmap on io threads, and when all
 * loads finish initView rebuilds the row on the main thread. Key handling keeps focus in the row:
 * up is swallowed, while down, and left from the first focusable option, report the bottom edge to
 * a listener. The pending load is disposed on detach and whenever a new load starts.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.OptionBean;
import com.torrono.kalaok2.biz.main.home.PageRouter;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.GroupBean;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;
import com.torrono.tv.lib.utils.display.ScreenScaleUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MainOptionView extends LinearLayout {

    /**
     * Notified on down, and on left from the first focusable option. When it is null those keys
     * are still consumed.
     */
    private OnBottomEdgeListener mOnBottomEdgeListener;
    /**
     * Only the latest zip subscription is kept. Starting a new load disposes the previous one, so
     * its callback cannot rebuild the row with older options.
     */
    private Disposable mDownloadOptionImageDisposable;

    public interface OnBottomEdgeListener {
        void onBottomEdge();
    }

    /**
     * Set by initView only when the rebuilt row has at least one focusable option.
     */
    private View mFirstFocusableView;
    private String mGroupCode;
    /**
     * True when some option is focusable and has a normal bitmap. updateData clears it and
     * createOptionView sets it during initView, so it only reflects the new data after the
     * asynchronous rebuild.
     */
    private boolean mHasFocusableChildView;

    public MainOptionView(Context context) {
        super(context);
    }

    public MainOptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainOptionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up and down are consumed on key down, so default focus search never runs in those
        // directions. Left is consumed only from the first focusable option. Right passes through,
        // and the last focusable option points next-right at itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (null != mOnBottomEdgeListener) {
                    mOnBottomEdgeListener.onBottomEdge();
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (null != mFirstFocusableView && mFirstFocusableView.hasFocus()) {
                    if (null != mOnBottomEdgeListener) {
                        mOnBottomEdgeListener.onBottomEdge();
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void updateData(GroupBean dataBean) {
        mHasFocusableChildView = false;
        mGroupCode = dataBean.getCode();
        ArrayList<MaterialBean> optionBeans = dataBean.getMaterials();
        // With an empty material list nothing is loaded and the existing row stays as it was.
        if (!optionBeans.isEmpty()) {
            ArrayList<OptionBean> mOptions = new ArrayList<>();
            for (MaterialBean optionBean : optionBeans) {
                OptionBean bean = new OptionBean(optionBean);
                mOptions.add(bean);
            }
            getAllBitmapAsync(mOptions);
        }
    }

    @SuppressLint("CheckResult")
    private void getAllBitmapAsync(ArrayList<OptionBean> options) {
        int size = options.size();
        // The capacity is size * 2 because each option adds up to two loads: the focused bitmap,
        // only when focusable, and the normal bitmap.
        final ArrayList<Observable<Boolean>> optionBitmapResults = new ArrayList<>(size * 2);
        // The map runs synchronously while subscribe is called on this thread, so the list is
        // complete before the zip below. The inner Observables are only built here; they run on io
        // threads once zip subscribes to them.
        Observable.fromIterable(options).map(bean -> {
            if (bean.focusable()) {
                Observable<Boolean> result = Observable.<Boolean>create(emitter -> {
                    String focusedUrl = bean.getFocusedUrl();
                    Bitmap focusedBitmap = ImageLoader.getInstance().loadBitmapSync(getContext(), focusedUrl, 3);
                    bean.setFocusedBitmap(focusedBitmap);
                    // Emits true when the bitmap failed to load. zip's combiner ignores the values
                    // and only waits for every source to emit.
                    emitter.onNext(focusedBitmap == null);
                    emitter.onComplete();
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                optionBitmapResults.add(result);
            }
            Observable<Boolean> result1 = Observable.<Boolean>create(emitter -> {
                String normalUrl = bean.getNormalUrl();
                Bitmap normalBitmap = ImageLoader.getInstance().loadBitmapSync(getContext(), normalUrl, 3);
                bean.setNormalBitmap(normalBitmap);
                emitter.onNext(normalBitmap == null);
                emitter.onComplete();
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            optionBitmapResults.add(result1);
            return true;
        }).subscribe();
        DisposableUtil.disposeAll(mDownloadOptionImageDisposable);
        // zip emits once every load source has emitted, and initView then runs on the main thread
        // with the same options list.
        mDownloadOptionImageDisposable = Observable.zip(optionBitmapResults, objects -> true).
                subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> initView(options));
    }

    protected void initView(ArrayList<OptionBean> options) {
        // The row is rebuilt from scratch. Options without a normal bitmap are skipped entirely,
        // but their index still counts toward view ids and click positions.
        removeAllViews();
        ArrayList<ImageView> focusableViews = new ArrayList<>(options.size());
        for (int i = 0; i < options.size(); i++) {
            OptionBean bean = options.get(i);
            ImageView iv = createOptionView(bean, i);
            final Bitmap normalBitmap = bean.getNormalBitmap();
            if (null != normalBitmap) {
                // The container size is the normal bitmap's pixel size scaled to the screen.
                int width = (int) (ScreenScaleUtils.scaleWidth(normalBitmap.getWidth()));
                int height = (int) (ScreenScaleUtils.scaleHeight(normalBitmap.getHeight()));
                LayoutParams layoutParams = new LayoutParams(width, height);
                layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px20);
                // the option's name is its word, over the image
                FrameLayout option = new FrameLayout(getContext());
                option.addView(iv);
                TextView word = new TextView(getContext());
                word.setText(bean.getMaterialBean().getName());
                word.setTextColor(Color.WHITE);
                word.setGravity(Gravity.CENTER);
                option.addView(word);
                addView(option, layoutParams);
                iv.setImageBitmap(normalBitmap);
                if (iv.isFocusable()) {
                    focusableViews.add(iv);
                }
            }
        }
        if (!focusableViews.isEmpty()) {
            mFirstFocusableView = focusableViews.get(0);
            View lastFocusableView = focusableViews.get(focusableViews.size() - 1);
            // Pointing next-right at itself keeps the right key on the last focusable option.
            lastFocusableView.setNextFocusRightId(lastFocusableView.getId());
        }
    }

    private ImageView createOptionView(OptionBean bean, int position) {
        ImageView optionView = new ImageView(getContext());
        // The id is 100000 plus the index, so the third option gets 100002. setNextFocusRightId
        // relies on these ids.
        optionView.setId(100000 + position);
        boolean focusable = bean.focusable();
        if (focusable && null != bean.getNormalBitmap()) {
            mHasFocusableChildView = true;
        }
        optionView.setFocusable(focusable);
        // While focused, the view shows the focused bitmap if it loaded, otherwise the normal one.
        optionView.setOnFocusChangeListener((v, hasFocus) -> optionView.setImageBitmap(hasFocus && null != bean.getFocusedBitmap() ? bean.getFocusedBitmap() : bean.getNormalBitmap()));
        optionView.setOnClickListener(v -> {
            MaterialBean materialBean = bean.getMaterialBean();
            recordAccessJsonData(materialBean, position);
            boolean intercept = false;
            // Content that is not free tries the order page first. Normal routing happens only
            // when openOrderPage returns false.
            if (materialBean.isContent() && !materialBean.isFree()) {
                intercept = PageRouter.openOrderPage(getContext(), materialBean.getObjectCode());
            }
            if (!intercept) {
                PageRouter.routeToPage(getContext(), materialBean.getObjectCode(), materialBean.getType(), materialBean.getPath());
            }
        });
        return optionView;
    }

    protected void recordAccessJsonData(MaterialBean materialBean, int position) {
        // Logs the group code, object code, position and type; the other arguments are fixed at 0.
        TrackLogger.logMetadataBrowse(0, mGroupCode, 0,
                materialBean.getObjectCode(), position, materialBean.getType());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DisposableUtil.disposeAll(mDownloadOptionImageDisposable);
    }

    public void setOnBottomEdgeListener(OnBottomEdgeListener onBottomEdgeListener) {
        mOnBottomEdgeListener = onBottomEdgeListener;
    }

    /**
     * Only meaningful after initView has run for the current data.
     */
    public boolean isHasFocusableChildView() {
        return mHasFocusableChildView;
    }

}
