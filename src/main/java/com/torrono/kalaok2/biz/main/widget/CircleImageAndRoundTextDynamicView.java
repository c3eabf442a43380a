/*
 * Shows a circular, cursor-aware image with a text line and, for some inputs, a large day-of-month
 * number laid over the image. The constructor inflates the layout, binds the image and text views,
 * and then sets up the focus cursor on the image. From that point the image view, not this layout,
 * receives the click and focus listeners given to this view. Focus also switches the text between
 * marquee scrolling and end truncation. updateContent sets the text and then adds or removes the
 * date overlay, which is built lazily and kept in a field while attached.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.widget.cursorskin.CircleCursorSkin234;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.tv.lib.component.cursor.CursorController;
import com.torrono.tv.lib.component.cursor.FocusCursorListener;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;
import com.torrono.tv.lib.utils.date.DateFormatter;

/**
 * @Description: 动态图片
 */
public class CircleImageAndRoundTextDynamicView extends ConstraintLayout {

    @BindView(R.id.iv)
    CursorImageView mIv;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * Date overlay. It is null until updateTvDate first needs it, and it is set back to null after
     * being removed from its parent.
     */
    private TextView mTvDate;

    public CircleImageAndRoundTextDynamicView(Context context) {
        this(context, null);
    }

    public CircleImageAndRoundTextDynamicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageAndRoundTextDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_circle_image_and_round_text, this);
        ButterKnife.bind(this);
        configCursor();
    }

    /**
     * Called from the constructor after ButterKnife.bind, so mIv is set here. An override runs
     * before any subclass field initialisers.
     */
    protected void configCursor() {
        mIv.setCursorClass(CircleCursorSkin234.class);
        mIv.setScale(1.04f);
        mIv.setCursorContainerId(R.id.fl_cursor_container);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The listener is attached to the image, so the View it receives is the image view rather
        // than this layout.
        mIv.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // When the caller passes a FocusCursorListener, its controller is handed to the wrapper so
        // cursor handling keeps working. Any other listener type gives the wrapper a null
        // controller.
        CursorController cursorController = (listener instanceof FocusCursorListener) ? ((FocusCursorListener) listener).getController() : null;
        mIv.setOnFocusChangeListener(new FocusCursorListener(cursorController) {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(view, hasFocus);
                }
                // A TextView only runs a marquee while it is selected and single-line, so focus
                // selects the text and switches to MARQUEE. Losing focus returns to end
                // truncation.
                if (mTvContent != null) {
                    mTvContent.setSelected(hasFocus);
                    mTvContent.setSingleLine(true);
                    mTvContent.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                }
            }
        });
    }

    public void updateImage(@DrawableRes int drawableId) {
        mIv.setImageDrawable(SkinResourceHelper.getDrawable(drawableId));
    }

    public void updateImage(String columnCode, String imageUrl) {
        updateImage(columnCode, imageUrl, 0);
    }

    public void updateImage(String columnCode, String imageUrl, int placeholderRes) {
        // A placeholderRes of 0 selects the default circular placeholder. The columnCode argument
        // plays no part in loading.
        ImageLoader.getInstance().loadWithBlur(getContext(), ImageLoader.resolveUrl(imageUrl), mIv, placeholderRes == 0 ? R.drawable.ic_main_dynamic_placeholder_circle : placeholderRes);
    }

    public void updateContent(String date, String content) {
        mTvContent.setText(content);
        updateTvDate(date);
    }

    public void updateTvDate(String date) {
        // The test is made on the date argument. On success the overlay is created on first use
        // and added only when it has no parent, so repeated calls never add it twice.
        if (HomeColumns.isDailyRecommendColumn(date)) {
            if (mTvDate == null) {
                mTvDate = createTvDate();
            }
            if (mTvDate.getParent() == null) {
                addView(mTvDate);
            }
        } else {
            if (mTvDate != null) {
                // Removal goes through the overlay's actual parent. The field is cleared only
                // after a removal, so the next passing call builds a new view.
                ViewParent parent = mTvDate.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mTvDate);
                    mTvDate = null;
                }
            }
        }
    }

    /**
     * Constraining all four sides to the image centres the wrap-content text over it. The text is
     * today's day of month formatted with "dd", sized in raw pixels from px80, with font padding
     * off so the digits sit centred.
     */
    protected TextView createTvDate() {
        TextView tvDate = new TextView(getContext());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToTop = mIv.getId();
        params.bottomToBottom = mIv.getId();
        params.leftToLeft = mIv.getId();
        params.rightToRight = mIv.getId();
        tvDate.setLayoutParams(params);
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px80));
        tvDate.setGravity(Gravity.CENTER);
        tvDate.setTextColor(Color.WHITE);
        tvDate.setText(DateFormatter.getInstance().format("dd"));
        tvDate.setTypeface(FontsEnum.IMPACT.getTypeface());
        tvDate.setIncludeFontPadding(false);
        return tvDate;
    }
}
