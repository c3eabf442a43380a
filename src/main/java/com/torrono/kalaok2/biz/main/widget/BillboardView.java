/*
 * Builds a ranking board as a FrameLayout: a centered title row at the top and, below it, a
 * vertical list of four item rows followed by a "view all" row. The constructor reads one boolean
 * style attribute and creates the title, the list container and the bottom row, but no item row
 * exists and nothing is in the list until updateBillBoardType picks SONG or USER, clears the list
 * and rebuilds it with rows of that type. Callers then fill rows with updateNormalItem, attach
 * click listeners per position and for the bottom row, and set the board background through
 * updateBillboardBgImage. That method picks a network image, a bundled skin drawable or both, from
 * the material's object code and the current type. mHasConfigSkinTheme, set on each type change,
 * decides whether item colors and backgrounds come from SkinResourceHelper or from plain app
 * resources.
 */
package com.torrono.kalaok2.biz.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.enums.FontsEnum;
import com.torrono.kalaok2.enums.StatisticRankingEnum;
import com.torrono.kalaok2.helper.ImageLoader;
import com.torrono.kalaok2.net.respone.MaterialBean;
import com.torrono.skinlibrary.resource.SkinResourceHelper;
import com.torrono.skinlibrary.SkinChecker;

import java.util.Arrays;
import java.util.HashMap;

public class BillboardView extends FrameLayout {
    private LinearLayout mLlContainer;
    private AppCompatTextView mTvBillboardTitle;
    /**
     * Fixed at four slots; the array length drives how many rows initNormalView builds and what
     * getNormalViewSize reports, and reset nulls every slot so listeners and updates are skipped
     * until rows are rebuilt.
     */
    private View[] mNormalItemViews = new View[4];
    private TextView mTvBottom;
    /**
     * Null until the first updateBillBoardType call; updateBillboardBgImage does nothing while it
     * is null.
     */
    private BillboardType mBillBoardType;
    /**
     * True when item styling should go through SkinResourceHelper; USER boards always set it, SONG
     * boards only when their object code is a key of mSongBillboardSkinConfigMap.
     */
    private boolean mHasConfigSkinTheme;
    /**
     * Maps a SONG board's object code to the bundled drawable used for its background; filled with
     * two entries in the constructor and only read afterwards.
     */
    private HashMap<String, Integer> mSongBillboardSkinConfigMap = new HashMap<>(2);
    /**
     * Read from the first BillboardView style attribute, default false; when true, every row and
     * the bottom row name their own id as next focus right, so D-pad right does not move focus out
     * of the board.
     */
    private final boolean mInterruptDpadRightEvent;

    public enum BillboardType {
        SONG(1) {
            @StringRes
            @Override
            public int getLastItemText() {
                return R.string.view_all;
            }
        },
        USER(2) {
            @StringRes
            @Override
            public int getLastItemText() {
                return R.string.view_all_ranking_list;
            }
        };

        private final int value;

        private BillboardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Text resource for the bottom row, applied by initListView each time the rows are
         * rebuilt.
         */
        @StringRes
        public abstract int getLastItemText();
    }

    public BillboardView(@NonNull Context context) {
        this(context, null);
    }

    public BillboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSongBillboardSkinConfigMap();
        // defStyleAttr is passed as both the default style attribute and the default style
        // resource; index 0 is then read as a boolean.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BillboardView, defStyleAttr, defStyleAttr);
        mInterruptDpadRightEvent = typedArray.getBoolean(0, false);
        // Returns the TypedArray to the shared pool, so it must not be touched after this line.
        typedArray.recycle();
        // The title is added before the container, so the container draws above it; the
        // container's R.dimen.px80 top padding keeps rows below the title's R.dimen.px20 margin
        // plus R.dimen.px35 height.
        initTitleView();
        initLlContainer();
        // Built while mHasConfigSkinTheme is still false, so outside edit mode the bottom row gets
        // the plain resource background and colors; later rebuilds re-add this same view without
        // restyling it.
        initBottomView();
    }

    protected void initSongBillboardSkinConfigMap() {
        mSongBillboardSkinConfigMap.put("blkg_ktv_billboard", R.drawable.ic_main_skin_billboard_ktv);
        mSongBillboardSkinConfigMap.put("blkg_childen_billboard", R.drawable.ic_main_skin_billboard_child_song);
    }

    private void initTitleView() {
        mTvBillboardTitle = new AppCompatTextView(getContext());
        // Full width and R.dimen.px35 tall, pushed down by an R.dimen.px20 top margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimensionPixelSize(R.dimen.px35));
        layoutParams.topMargin = getDimensionPixelSize(R.dimen.px20);
        mTvBillboardTitle.setIncludeFontPadding(false);
        mTvBillboardTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.main_dynamic_billboard_title));
        mTvBillboardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px20));
        mTvBillboardTitle.setGravity(Gravity.CENTER);
        addView(mTvBillboardTitle, layoutParams);

    }

    private void initListView() {
        // Rows first, then the bottom row, so the "view all" entry is always the fifth child of
        // the container.
        initNormalView();
        // Works only because reset's removeAllViews detached mTvBottom; adding a view that still
        // has a parent throws IllegalStateException.
        mLlContainer.addView(mTvBottom);
        mTvBottom.setText(mBillBoardType.getLastItemText());
    }

    public void updateBillBoardType(BillboardType billBoardType, boolean showTitle, String objectCode) {
        // Null is ignored and leaves the current rows in place.
        if (billBoardType == null) {
            return;
        }
        // Same type again returns early, so a new showTitle or objectCode is ignored; e.g. SONG
        // then SONG with another code keeps the first skin decision and the old rows.
        if (mBillBoardType != null && mBillBoardType.equals(billBoardType)) {
            return;
        }
        mBillBoardType = billBoardType;
        if (BillboardType.SONG.equals(billBoardType)) {
            // Example: "blkg_ktv_billboard" is a key, so items use SkinResourceHelper; any other
            // SONG code falls back to plain resources.
            mHasConfigSkinTheme = mSongBillboardSkinConfigMap.containsKey(objectCode);
        } else {
            //所有的榜单背景图都是资源
            mHasConfigSkinTheme = true;
        }
        // Must run before initListView: it detaches the old rows and the bottom row and nulls the
        // slots that initNormalView refills.
        reset();
        mTvBillboardTitle.setVisibility(showTitle ? VISIBLE : GONE);
        initListView();
    }

    protected void reset() {
        mLlContainer.removeAllViews();
        Arrays.fill(mNormalItemViews, null);
    }

    private void initLlContainer() {
        mLlContainer = new LinearLayout(getContext());
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mLlContainer.setPadding(0, getDimensionPixelSize(R.dimen.px80), 0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLlContainer.setLayoutParams(layoutParams);
        addView(mLlContainer);
    }

    private void initNormalView() {
        // Same R.dimen.px250 by R.dimen.px70 size and left, right and bottom margins as the bottom
        // row in initBottomView, so all five rows line up.
        final int dMargin = getDimensionPixelSize(R.dimen.px15);
        final int dWidth = getDimensionPixelSize(R.dimen.px250);
        final int dHeight = getDimensionPixelSize(R.dimen.px70);
        for (int i = 0; i < mNormalItemViews.length; i++) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dWidth, dHeight);
            layoutParams.setMargins(dMargin, 0, dMargin, dMargin);
            // Any type other than SONG gets a USER row.
            View view = BillboardType.SONG.equals(mBillBoardType) ? onCreateSongBillboardItemView() : onCreateUserBillboardItemView();
            // getId() here is R.id.cl_item, set by both creators, so with the flag set D-pad right
            // targets a view carrying the row's own id.
            view.setNextFocusRightId(mInterruptDpadRightEvent ? view.getId() : View.NO_ID);
            view.setLayoutParams(layoutParams);
            mNormalItemViews[i] = view;
            mLlContainer.addView(view);
        }
        //设置item 子view
        mLlContainer.post(() -> {
            for (View view : mNormalItemViews) {
                // The row's own id is R.id.cl_item and View.findViewById matches the view itself,
                // so clRoot is the row.
                ConstraintLayout clRoot = view.findViewById(R.id.cl_item);
                // Only USER rows create tv_sequence; in SONG rows this is null, hence the null
                // checks below.
                TextView tvSequence = view.findViewById(R.id.tv_sequence);
                TextView tvAccount = view.findViewById(R.id.tv_account);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                tvAccount.setSingleLine(true);
                // -1 repeats the marquee without limit once focus switches it on.
                tvAccount.setMarqueeRepeatLimit(-1);
                tvAccount.setEllipsize(TextUtils.TruncateAt.END);
                // Typeface loading is skipped in the layout editor.
                if (isInEditMode() == false && tvSequence != null) {
                    tvSequence.setTypeface(FontsEnum.IMPACT.getTypeface());
                }
                view.setOnFocusChangeListener((v, hasFocus) -> {
                    // Marquee text scrolls only while the TextView is selected, so selection
                    // follows focus together with the ellipsize switch.
                    tvAccount.setSelected(hasFocus);
                    tvDesc.setSelected(hasFocus);
                    //获得焦点时开启跑马灯，失去焦点时省略显示
                    tvAccount.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                    tvDesc.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                });
                // Both branches apply the same resource ids; the skin branch resolves them through
                // SkinResourceHelper, the other reads them directly from app resources.
                if (mHasConfigSkinTheme) {
                    clRoot.setBackground(SkinResourceHelper.getDrawable(R.drawable.selector_main_skin_billboard_item_bg));
                    tvAccount.setTextColor(SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_account));
                    tvDesc.setTextColor(SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_desc));
                    if (tvSequence != null) {
                        tvSequence.setTextColor(SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_sequence));
                    }
                } else {
                    clRoot.setBackgroundResource(R.drawable.selector_main_skin_billboard_item_bg);
                    tvAccount.setTextColor(getResources().getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_account));
                    tvDesc.setTextColor(getResources().getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_desc));
                    if (tvSequence != null) {
                        tvSequence.setTextColor(getResources().getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_sequence));
                    }
                }
            }
        });
    }

    /**
     * Builds one SONG row: a focusable ConstraintLayout with id R.id.cl_item holding a vertically
     * centered avatar at the left and, to its right, an account line pinned to the top and a
     * description pinned to the bottom.
     */
    public View onCreateSongBillboardItemView() {
        final int dMargin = getDimensionPixelSize(R.dimen.px15);
        ConstraintLayout constraintLayout = new ConstraintLayout(getContext());
        constraintLayout.setId(R.id.cl_item);
        constraintLayout.setFocusable(true);
        constraintLayout.setFocusableInTouchMode(true);
        constraintLayout.setNextFocusRightId(mInterruptDpadRightEvent ? R.id.cl_item : View.NO_ID);

        int avatarSize = getDimensionPixelSize(R.dimen.px40);
        ImageView ivAvatar = new ImageView(getContext());
        ivAvatar.setId(R.id.iv_avatar);
        ConstraintLayout.LayoutParams avatarLayoutParams = new ConstraintLayout.LayoutParams(avatarSize, avatarSize);
        avatarLayoutParams.leftMargin = dMargin;
        avatarLayoutParams.goneLeftMargin = dMargin;
        avatarLayoutParams.leftToLeft = R.id.cl_item;
        avatarLayoutParams.topToTop = R.id.cl_item;
        avatarLayoutParams.bottomToBottom = R.id.cl_item;
        constraintLayout.addView(ivAvatar, avatarLayoutParams);

        TextView tvAccount = new TextView(getContext());
        tvAccount.setId(R.id.tv_account);
        // Duplicating the parent state lets the color selectors applied later react to the row's
        // state rather than the text view's own.
        tvAccount.setDuplicateParentStateEnabled(true);
        tvAccount.setGravity(Gravity.TOP);
        tvAccount.setIncludeFontPadding(false);
        tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.px24));
        tvAccount.setSingleLine(true);
        tvAccount.setMarqueeRepeatLimit(-1);
        tvAccount.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 means match constraints: the text spans from the avatar's right edge to the
        // row's right edge minus margins, giving the ellipsis and marquee a bounded width.
        ConstraintLayout.LayoutParams accountLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        int accountHorizontalMargin = getDimensionPixelSize(R.dimen.px6);
        int accountVerticalMargin = getDimensionPixelSize(R.dimen.px12);
        accountLayoutParams.leftMargin = accountHorizontalMargin;
        accountLayoutParams.rightMargin = accountHorizontalMargin;
        accountLayoutParams.topMargin = accountVerticalMargin;
        accountLayoutParams.leftToRight = R.id.iv_avatar;
        accountLayoutParams.rightToRight = R.id.cl_item;
        accountLayoutParams.topToTop = R.id.cl_item;
        constraintLayout.addView(tvAccount, accountLayoutParams);

        TextView tvDesc = new TextView(getContext());
        tvDesc.setId(R.id.tv_desc);
        tvDesc.setDuplicateParentStateEnabled(true);
        tvDesc.setGravity(Gravity.BOTTOM);
        tvDesc.setIncludeFontPadding(false);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.px18));
        ConstraintLayout.LayoutParams descLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.leftMargin = accountHorizontalMargin;
        descLayoutParams.rightMargin = accountHorizontalMargin;
        descLayoutParams.bottomMargin = accountVerticalMargin;
        descLayoutParams.leftToRight = R.id.iv_avatar;
        descLayoutParams.rightToRight = R.id.cl_item;
        descLayoutParams.bottomToBottom = R.id.cl_item;
        constraintLayout.addView(tvDesc, descLayoutParams);


        return constraintLayout;
    }

    /**
     * Builds one USER row: a square rank box at the left, an avatar to its right, and account and
     * description lines aligned to the avatar's top and bottom edges rather than the row's.
     */
    public View onCreateUserBillboardItemView() {
        final int dMargin = getDimensionPixelSize(R.dimen.px15);
        int avatarSize = getDimensionPixelSize(R.dimen.px40);
        ConstraintLayout constraintLayout = new ConstraintLayout(getContext());
        constraintLayout.setId(R.id.cl_item);
        constraintLayout.setFocusable(true);
        constraintLayout.setFocusableInTouchMode(true);
        constraintLayout.setNextFocusRightId(mInterruptDpadRightEvent ? R.id.cl_item : View.NO_ID);
        TextView tvSequence = new TextView(getContext());
        tvSequence.setId(R.id.tv_sequence);
        tvSequence.setDuplicateParentStateEnabled(true);
        tvSequence.setGravity(Gravity.CENTER);
        tvSequence.setIncludeFontPadding(false);
        tvSequence.setMaxLines(1);
        tvSequence.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.px25));
        ConstraintLayout.LayoutParams sequenceLayoutParams = new ConstraintLayout.LayoutParams(avatarSize, avatarSize);
        sequenceLayoutParams.topToTop = R.id.cl_item;
        sequenceLayoutParams.bottomToBottom = R.id.cl_item;
        sequenceLayoutParams.leftToLeft = R.id.cl_item;
        constraintLayout.addView(tvSequence, sequenceLayoutParams);

        // The avatar uses R.dimen.px44, while the rank box beside it is R.dimen.px40 square.
        int avatarWidth = getDimensionPixelSize(R.dimen.px44);
        ImageView ivAvatar = new ImageView(getContext());
        ivAvatar.setId(R.id.iv_avatar);
        ConstraintLayout.LayoutParams avatarLayoutParams = new ConstraintLayout.LayoutParams(avatarWidth, avatarWidth);
        // If tv_sequence is set GONE, the avatar keeps an R.dimen.px15 gap from the left instead.
        avatarLayoutParams.goneLeftMargin = dMargin;
        avatarLayoutParams.leftToRight = R.id.tv_sequence;
        avatarLayoutParams.topToTop = R.id.cl_item;
        avatarLayoutParams.bottomToBottom = R.id.cl_item;
        constraintLayout.addView(ivAvatar, avatarLayoutParams);

        TextView tvAccount = new TextView(getContext());
        tvAccount.setId(R.id.tv_account);
        tvAccount.setDuplicateParentStateEnabled(true);
        tvAccount.setGravity(Gravity.TOP);
        tvAccount.setIncludeFontPadding(false);
        tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.px20));
        tvAccount.setSingleLine(true);
        tvAccount.setMarqueeRepeatLimit(-1);
        tvAccount.setEllipsize(TextUtils.TruncateAt.END);
        ConstraintLayout.LayoutParams accountLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        int accountHorizontalMargin = getDimensionPixelSize(R.dimen.px6);
        accountLayoutParams.leftMargin = accountHorizontalMargin;
        accountLayoutParams.rightMargin = accountHorizontalMargin;
        accountLayoutParams.leftToRight = R.id.iv_avatar;
        accountLayoutParams.rightToRight = R.id.cl_item;
        // Anchored to the avatar's top, and tvDesc below to its bottom, so the two lines span the
        // avatar's height.
        accountLayoutParams.topToTop = R.id.iv_avatar;
        constraintLayout.addView(tvAccount, accountLayoutParams);

        TextView tvDesc = new TextView(getContext());
        tvDesc.setId(R.id.tv_desc);
        tvDesc.setDuplicateParentStateEnabled(true);
        tvDesc.setGravity(Gravity.BOTTOM);
        tvDesc.setIncludeFontPadding(false);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.px14));
        ConstraintLayout.LayoutParams descLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.leftMargin = accountHorizontalMargin;
        descLayoutParams.rightMargin = accountHorizontalMargin;
        descLayoutParams.leftToRight = R.id.iv_avatar;
        descLayoutParams.rightToRight = R.id.cl_item;
        descLayoutParams.bottomToBottom = R.id.iv_avatar;
        constraintLayout.addView(tvDesc, descLayoutParams);

        return constraintLayout;
    }

    private void initBottomView() {
        final int dMargin = getDimensionPixelSize(R.dimen.px15);
        final int dWidth = getDimensionPixelSize(R.dimen.px250);
        final int dHeight = getDimensionPixelSize(R.dimen.px70);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dWidth, dHeight);
        layoutParams.setMargins(dMargin, 0, dMargin, dMargin);

        mTvBottom = new DrawableCenterTextView(getContext());
        mTvBottom.setId(R.id.tv_all);
        // Uses R.id.tv_all as its own right-focus target when the flag is set, like the item rows.
        mTvBottom.setNextFocusRightId(mInterruptDpadRightEvent ? mTvBottom.getId() : View.NO_ID);
        mTvBottom.setFocusable(true);
        mTvBottom.setFocusableInTouchMode(true);
        mTvBottom.setGravity(Gravity.CENTER);
        mTvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px24));
        mTvBottom.setLayoutParams(layoutParams);
        if (isInEditMode() == false) {
            if (mHasConfigSkinTheme) {
                mTvBottom.setBackground(SkinResourceHelper.getDrawable(R.drawable.selector_main_skin_billboard_item_bg));
                mTvBottom.setTextColor(SkinResourceHelper.getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_account));
            } else {
                mTvBottom.setBackgroundResource(R.drawable.selector_main_skin_billboard_item_bg);
                mTvBottom.setTextColor(getResources().getColorStateList(R.color.selector_main_skin_dynamic_billboard_item_account));
            }
        }
    }

    /**
     * 设置普通 Item 点击事件
     */
    public void setOnNormalItemClickListener(int position, OnClickListener normalItemClickListener) {
        // Only an upper bound is checked: positions 0 to 3 reach a slot and larger ones are
        // ignored; slots are null before the first type update, and a type change creates new
        // rows, so listeners must be set again after it.
        if (position < getNormalViewSize()) {
            View view = mNormalItemViews[position];
            if (view != null) {
                view.setOnClickListener(normalItemClickListener);
            }
        }
    }

    /**
     * 设置排行榜底部 view 点击事件
     */
    public void setOnAllItemClickListener(OnClickListener allClickListener) {
        if (mTvBottom != null) {
            // mTvBottom is the same view across rebuilds, so this listener survives type changes.
            mTvBottom.setOnClickListener(allClickListener);
        }
    }

    /**
     * 更新 Item
     */
    public void updateNormalItem(int position, String avatarUrl, String account, String desc) {
        if (position < mNormalItemViews.length) {
            View view = mNormalItemViews[position];
            if (view != null) {
                TextView tvSequence = view.findViewById(R.id.tv_sequence);
                TextView tvAccount = view.findViewById(R.id.tv_account);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
                // SONG rows use loadRoundedWithPlaceholders with the default portrait in both
                // drawable slots; other types use loadWithBlur with their own placeholder.
                if (BillboardType.SONG.equals(mBillBoardType)) {
                    ImageLoader.getInstance().loadRoundedWithPlaceholders(getContext(), avatarUrl, R.dimen.px40, R.dimen.px40, R.dimen.px6, ivAvatar, R.drawable.ic_default_portrait, R.drawable.ic_default_portrait);
                } else {
                    ImageLoader.getInstance().loadWithBlur(getContext(), avatarUrl, ivAvatar, R.drawable.ic_default_portrait_user_billboard);
                }
                if (tvSequence != null) {
                    // The rank is one-based: position 0 shows "1", position 3 shows "4"; only USER
                    // rows have this view.
                    tvSequence.setText(String.valueOf(position + 1));
                }
                tvAccount.setText(account);
                tvDesc.setText(desc);
            }
        }
    }

    /**
     * 获取普通 item 数量
     */
    public int getNormalViewSize() {
        // Always 4, the array length, whether or not rows have been built.
        return mNormalItemViews.length;
    }

    /**
     * 设置排行榜背景图片
     */
    public void updateBillboardBgImage(MaterialBean materialBean) {
        // Runs 50 ms later and reads mBillBoardType then, not at call time, so a type set within
        // that window is the one used; a null bean or a still-unset type skips the update.
        postDelayed(() -> {
            if (mBillBoardType == null || materialBean == null) {
                return;
            }
            // getImageUrlByIndex is asked for index 0 when UserConfig.isPaidOrder() is true, else
            // index 1.
            String imageUrl = materialBean.getImageUrlByIndex(UserConfig.isPaidOrder() ? 0 : 1);
            String objectCode = materialBean.getObjectCode();
            if (BillboardType.SONG.equals(mBillBoardType)) {
                // Example: "blkg_childen_billboard" maps to the child-song drawable; when
                // SkinChecker allows network images, the URL is loaded with that drawable passed
                // along, otherwise the drawable is set directly and the URL is unused. Unmapped
                // codes load the URL only.
                if (mSongBillboardSkinConfigMap.containsKey(objectCode)) {
                    // Cannot be null because containsKey was checked, so unboxing to int is safe
                    // from a missing key.
                    int resId = mSongBillboardSkinConfigMap.get(objectCode);
                    if (SkinChecker.shouldLoadNetworkImage(getContext())) {
                        updateBgImage(imageUrl, resId);
                    } else {
                        updateBgImage(resId);
                    }
                } else {
                    updateBgImage(imageUrl);
                }
            } else {
                // USER boards take their drawable from the StatisticRankingEnum found by the
                // material's text, not from the map.
                StatisticRankingEnum rankingEnum = StatisticRankingEnum.getInstanceByValue(materialBean.getText());
                int resId = rankingEnum.getPosidThemeResId();
                if (SkinChecker.shouldLoadNetworkImage(getContext())) {
                    updateBgImage(imageUrl, resId);
                } else {
                    updateBgImage(resId);
                }
            }
        }, 50);
    }

    protected void updateBgImage(String imageUrl) {
        // The same placeholder drawable fills both resource arguments.
        ImageLoader.getInstance().loadBackground(imageUrl, this, R.drawable.ic_main_dynamic_placeholder_billboard_bg, R.drawable.ic_main_dynamic_placeholder_billboard_bg);
    }

    protected void updateBgImage(String imageUrl, @DrawableRes int resId) {
        // Like the one-argument form, but resId replaces the second placeholder argument.
        ImageLoader.getInstance().loadBackground(imageUrl, this, R.drawable.ic_main_dynamic_placeholder_billboard_bg, resId);
    }

    protected void updateBgImage(@DrawableRes int resId) {
        // No network load: the background is set at once from a drawable resolved through
        // SkinResourceHelper.
        setBackground(SkinResourceHelper.getDrawable(resId));
    }

    /**
     * 设置标题
     */
    public void updateBillboardTitle(String title) {
        if (mTvBillboardTitle != null) {
            mTvBillboardTitle.setText(title);
        }
    }

    private int getDimensionPixelSize(@DimenRes int resId) {
        // Rounded pixel size of a dimension resource; most sizes here use it, while the title and
        // bottom-row text sizes use the unrounded getDimension.
        return getResources().getDimensionPixelSize(resId);
    }
}
