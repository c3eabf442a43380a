/*
 * Creates its icon and text children in code instead of inflating a layout. It then applies the
 * icon and text attributes through setIconSrc and setText, the same setters callers use later, so
 * values set from attributes and from code behave alike.
 */
package com.torrono.kalaok2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.cursorskin.CommonCursorSkin;
import com.torrono.tv.lib.component.cursor.widget.CursorLinearLayout;

/**
 * A button of the detail and "my data" pages: an icon (app:iconSrc) before a text (app:buttonText)
 * on a focusable row that carries the common focus cursor. The icon and the text take the row's
 * focused state, so state-list drawables and colours follow the focus.
 */
public class DetailButtonView extends CursorLinearLayout {

    private final ImageView mIvIcon;
    private final TextView mTvText;

    public DetailButtonView(Context context) {
        this(context, null);
    }

    public DetailButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
        setCursorClass(CommonCursorSkin.class);

        mIvIcon = new ImageView(context);
        // The row, not the icon, takes focus, so without this the icon would never see the focused
        // state.
        mIvIcon.setDuplicateParentStateEnabled(true);
        int iconSize = getResources().getDimensionPixelSize(R.dimen.px30);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px10);
        addView(mIvIcon, iconParams);

        mTvText = new TextView(context);
        mTvText.setDuplicateParentStateEnabled(true);
        mTvText.setSingleLine(true);
        mTvText.setIncludeFontPadding(false);
        // White is only the default: a buttonTextColor attribute below replaces it. A colour state
        // list given there can change with focus, because the text duplicates the row's state.
        mTvText.setTextColor(0xFFFFFFFF);
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px24));
        addView(mTvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Attributes are read only after both children exist, since setIconSrc and setText write
        // into them.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DetailButtonView);
        Drawable icon = ta.getDrawable(R.styleable.DetailButtonView_iconSrc);
        CharSequence text = ta.getText(R.styleable.DetailButtonView_buttonText);
        if (ta.hasValue(R.styleable.DetailButtonView_buttonTextColor)) {
            mTvText.setTextColor(ta.getColorStateList(R.styleable.DetailButtonView_buttonTextColor));
        }
        // Values are taken out first because the TypedArray must not be used after recycle.
        ta.recycle();
        setIconSrc(icon);
        setText(text);
    }

    /**
     * A null icon hides the icon.
     */
    public void setIconSrc(Drawable icon) {
        mIvIcon.setImageDrawable(icon);
        // GONE, unlike INVISIBLE, also drops the icon's width and right margin, so the text stays
        // centred on its own.
        mIvIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setText(CharSequence text) {
        mTvText.setText(text);
    }
}
