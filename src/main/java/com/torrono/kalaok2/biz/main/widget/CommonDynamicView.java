/*
 * Builds a rectangular tile whose background is the picture, with a bottom title, an optional
 * day-of-month overlay and a light sweep that runs while the tile has focus. The constructor reads
 * styled attributes, inflates a layout that subclasses can replace, binds the title and light
 * views, and sets up the focus cursor on the tile itself. updateImage picks a local per-column
 * drawable registered through addPosidSkinBeans when no skin is enabled, and otherwise loads the
 * server image as the background. When a local drawable is used, a skin-update callback re-runs
 * that check; the callback is unregistered again on detach.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.PosidSkinBean;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.SkinUpdateCallback;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.component.cursor.widget.CursorConstraintLayout;
import com.torrono.tv.lib.utils.date.DateFormatter;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.HashSet;

/**
 * @Description: 动态矩形图片
 */
public class CommonDynamicView extends CursorConstraintLayout {

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    private TextView mTvDate;
    private ValueAnimator mLightValueAnimator;
    /**
     * Local images keyed by column code. Only non-null beans with a non-empty column code are
     * added.
     */
    private HashSet<PosidSkinBean> mPosidSkinBeans = new HashSet<>(4);
    /**
     * The single skin-update callback currently registered, kept so it can be unregistered before
     * replacement and on detach.
     */
    private SkinUpdateCallback mSkinUpdate;
    private boolean mShowLightAnim;

    public CommonDynamicView(Context context) {
        this(context, null);
    }

    public CommonDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index. Text visibility defaults to true only in the layout
        // editor, the light sweep defaults to on, and the light margin defaults to 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonDynamicView, defStyleAttr, defStyleAttr);
        boolean showText = ta.getBoolean(3, isInEditMode());
        mShowLightAnim = ta.getBoolean(2, true);
        int lightMarginTop = ta.getDimensionPixelSize(1, 0);
        int bottomTitleBackground = ta.getResourceId(0, getDefaultBottomTitleBackground());
        ta.recycle();
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.ic_main_dynamic_placeholder_rectangle);
        // The layout editor has no skin loader, so it sets the resource directly. At runtime the
        // drawable comes through SkinResourceHelper so it follows the active skin.
        if (isInEditMode()) mTvContent.setBackgroundResource(bottomTitleBackground);
        else mTvContent.setBackground(SkinResourceHelper.getDrawable(bottomTitleBackground));
        updateShowText(showText);
        // The light image's top margin comes from the attribute, which moves the sweep vertically
        // inside the tile.
        LayoutParams lightLayoutParams = (ConstraintLayout.LayoutParams) mIvLight.getLayoutParams();
        lightLayoutParams.topMargin = lightMarginTop;
        mIvLight.setLayoutParams(lightLayoutParams);

        configCursor();

        // The tile itself takes focus, which drives onFocusChanged and the cursor set up in
        // configCursor.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    protected int getLayoutId() {
        return R.layout.view_dynamic_common;
    }

    protected int getDefaultBottomTitleBackground() {
        return R.drawable.shape_main_skin_dynamic_bottom_title_bg;
    }


    protected void configCursor() {
        setCursorClass(CommonCursorSkin.class);
        setCursorContainerId(R.id.fl_cursor_container);
        setScale(1.04f);
    }

    private int calculateDateTopSpace() {
        int topSpace = 0;
        try {
            // Half the layout height minus px60 minus 30 pixels. For example, a height of 400 with
            // px60 at 60 gives 200 - 60 - 30 = 110. Any exception, such as missing layout params
            // or a non-numeric height, leaves 0.
            topSpace = (getLayoutParams().height >> 1) - ResourceUtils.getDimensionPixelSize(R.dimen.px60) - 30;
        } catch (Exception ignore) {
        }
        return topSpace;
    }

    public void updateImage(@DrawableRes int drawableId) {
        setBackground(SkinResourceHelper.getDrawable(drawableId));
    }

    public void updateImage(String columnCode, String imageUrl) {
        updateImage(columnCode, imageUrl, 0);
    }

    public void updateImage(final String columnCode, String imageUrl, int placeholderRes) {
        // The check returns true only after a local column drawable has been applied. In that case
        // the old callback is dropped and a new one bound to this column code is registered, so a
        // later skin change re-applies or skips the local drawable.
        if (checkAndLoadPosidSkin(columnCode)) {//无皮肤，设置默认图片
            SkinLoader.getInstance().unregister(mSkinUpdate);
            mSkinUpdate = () -> checkAndLoadPosidSkin(columnCode);
            SkinLoader.getInstance().register(mSkinUpdate);
        } else {//使用服务器图片
            // Null becomes an empty URL, so the loader is called with the placeholder rather than
            // null. A placeholderRes of 0 falls back to the rectangle placeholder.
            String url = StringUtils.nullToEmpty(imageUrl);
            ImageLoader.getInstance().loadBackground(url, this, R.drawable.ic_main_dynamic_placeholder_rectangle, placeholderRes == 0 ? R.drawable.ic_main_dynamic_placeholder_rectangle : placeholderRes);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detach keeps the skin loader from calling back into
        // a detached view.
        SkinLoader.getInstance().unregister(mSkinUpdate);
        mSkinUpdate = null;
        super.onDetachedFromWindow();
    }

    /**
     * Returns true only when columnCode is non-empty, no skin is enabled, and a registered bean
     * has the same column code. That bean's drawable becomes the background.
     */
    public boolean checkAndLoadPosidSkin(String columnCode) {
        if (TextUtils.isEmpty(columnCode)) {//进行下非空处理
            return false;
        }

        if (SkinChecker.isSkinEnabled(getContext())) {//有皮肤
            return false;
        } else {//未加载皮肤，使用默认图片，检查否配配置动态专辑需要使用本地皮肤图
            for (PosidSkinBean posidSkinBean : mPosidSkinBeans) {
                if (columnCode.equals(posidSkinBean.getColumnCode())) {
                    updateImage(posidSkinBean.getDrawableId());
                    return true;
                }
            }
        }

        return false;
    }

    public void updateShowText(boolean showTvContent) {
        mTvContent.setVisibility(showTvContent ? VISIBLE : GONE);
    }

    public void updateContent(String date, String content) {
        mTvContent.setText(content);
        updateTvDate(date);
    }

    /**
     * The test is made on the date argument. The overlay is built once, added only if it has no
     * parent, and cleared from the field only after it has been removed from a parent.
     */
    public void updateTvDate(String date) {
        if (HomeColumns.isDailyRecommendColumn(date)) {
            if (mTvDate == null) {
                mTvDate = createTvDate();
            }
            if (mTvDate.getParent() == null) {
                addView(mTvDate);
            }
        } else {
            if (mTvDate != null) {
                ViewParent parent = mTvDate.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mTvDate);
                    mTvDate = null;
                }
            }
        }
    }

    /**
     * The overlay spans the full width with centred white text showing today's day of month,
     * formatted with "dd" and sized from px100. A non-zero value from calculateDateTopSpace
     * becomes top padding, which pushes the digits down from the top of the tile.
     */
    protected TextView createTvDate() {
        TextView tvDate = new TextView(getContext());
        tvDate.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px100));
        tvDate.setTextColor(Color.WHITE);
        tvDate.setGravity(Gravity.CENTER);
        tvDate.setText(DateFormatter.getInstance().format("dd"));
        tvDate.setTypeface(FontsEnum.IMPACT.getTypeface());
        tvDate.setIncludeFontPadding(false);
        int topSpace = calculateDateTopSpace();
        if (topSpace != 0) {
            tvDate.setPadding(tvDate.getPaddingLeft(), topSpace, tvDate.getPaddingRight(), tvDate.getPaddingBottom());
        }
        return tvDate;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // Focus selects the single-line title so its marquee can run, and starts the light sweep.
        // Losing focus restores end truncation and cancels the sweep.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mTvContent != null) {
            mTvContent.setSelected(gainFocus);
            mTvContent.setSingleLine(true);
            mTvContent.setEllipsize(gainFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        }
        if (gainFocus) startLightAnim();
        else cancelLightAnim();
    }

    private void startLightAnim() {
        // The sweep runs only when the show-light attribute was true.
        if (!mShowLightAnim) return;
        //start anim
        final int width = getWidth();
        // The light moves from 30 pixels past the left edge to 30 pixels past the right edge of
        // the current width.
        mLightValueAnimator = ValueAnimator.ofFloat(
                Integer.valueOf(-width - 30).floatValue(),
                Integer.valueOf(width + 30).floatValue()
        );
        mLightValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            mIvLight.setTranslationX(value);
            // The offset is scaled by the width and folded into 0..1, peaking at the centre. Alpha
            // is then 0.3 plus half of that: an offset of 0 gives 0.8, and an offset equal to the
            // width gives 0.3.
            value = value / width;
            value = value > 0 ? 1 - value : value + 1;
            float alpha = (float) (0.3 + (value / 2));
            mIvLight.setAlpha(alpha);
        });
        mLightValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility changes are posted to the view's message queue rather than made
                // inside the animator callback.
                post(() -> mIvLight.setVisibility(VISIBLE));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                post(() -> mIvLight.setVisibility(GONE));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mLightValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The integer division width / 355 steps the duration in 250 ms increments. A width of 710
        // gives (2 - 1) * 0.25 + 1 = 1.25, or 1250 ms, and a width of 300 gives 0.75, or 750 ms.
        long duration = Float.valueOf(((width / 355 - 1) * 0.25f + 1) * 1000).longValue();
        mLightValueAnimator.setDuration(duration);
        mLightValueAnimator.setStartDelay(300);
        mLightValueAnimator.start();
    }

    private void cancelLightAnim() {
        // Cancel is called only when an animator exists, that is after startLightAnim has run with
        // the sweep enabled.
        if (mLightValueAnimator != null) mLightValueAnimator.cancel();
    }

    public void addPosidSkinBeans(PosidSkinBean... posidSkinBeans) {
        for (PosidSkinBean posidSkinBean : posidSkinBeans) {
            if (posidSkinBean != null && !TextUtils.isEmpty(posidSkinBean.getColumnCode()))
                mPosidSkinBeans.add(posidSkinBean);
        }
    }
}
