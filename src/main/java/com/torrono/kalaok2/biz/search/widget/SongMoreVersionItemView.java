/*
 * Renders one song row with a play-queue toggle and a favorites toggle, and restyles itself as
 * focus moves among its three focusable children. The type constructor inflates the layout, binds
 * the child views, picks a color and drawable set for the search-song or singer-detail look, and
 * installs click handlers. setData then fills the text and tags and installs focus listeners that
 * rerun updateUI. While the row is attached, observers on four LiveEventBus channels redraw the
 * add and collect icons from PlayListManager and FavoritesManager state.
 */
package com.torrono.kalaok2.biz.search.widget;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.helper.FavoritesManager;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.tv.lib.utils.display.ResourceUtils;

public class SongMoreVersionItemView extends ConstraintLayout {

    /**
     * Drawable id for the whole row's background, chosen in initView from mUIType.
     */
    private int mDefaultBg;

    public static final String TYPE_SIGNED = "type_signed";
    /**
     * Values for the type constructor argument; initView treats anything other than
     * TYPE_UI_SINGER_DETAIL as the search-song look.
     */
    public static final int TYPE_UI_SEARCH_SONG = 0x111;
    public static final int TYPE_UI_SINGER_DETAIL = 0x222;
    public static String MODE_ACTIVE = "active";

    /**
     * Starts as an empty bean so the handlers have an object before setData arrives; setData then
     * stores the caller's own instance.
     */
    private ContentBean mSongBean = new ContentBean();
    private PlayListManager mHaveSomeListHelper = PlayListManager.getInstance();
    private FavoritesManager mSongFavoritesListHelper = FavoritesManager.getInstance();

    /**
     * These hold color resource ids, not resolved colors; each use passes them through
     * ResourceUtils.getColor.
     */
    private int mTextColorAuthorFocused;
    private int mTextColorAuthorUnfocused;
    private int mTextColorDescUnfocused;

    private int mTextColorTagFocused;
    private int mTextColorTagUnfocused;
    /**
     * Drawable ids for the four tag backgrounds, chosen per look in initView.
     */
    private int mBgTagFocused;
    private int mBgTagUnfocused;

    @BindView(R.id.tv_song_quality)
    TextView mTvSongQuality;
    @BindView(R.id.tv_song_type)
    TextView mTvSongType;

    @BindView(R.id.tv_song_score)
    TextView mTvSongScore;
    @BindView(R.id.tv_song_karaoke)
    TextView mTvSongKaraoke;

    @BindView(R.id.iv_mark_status)
    ImageView mIvMarkStatus;
    @BindView(R.id.tv_song_name)
    TextView mTvSongName;

    @BindView(R.id.cl_song_info)
    ConstraintLayout mClSongInfo;
    @BindView(R.id.tv_player)
    TextView mTvPlayer;

    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.iv_collect)
    ImageView mIvCollect;

    /**
     * Defaults to the search-song look; only the type constructor overwrites it, and it does so
     * before initView reads it.
     */
    private int mUIType = TYPE_UI_SEARCH_SONG;

    public SongMoreVersionItemView(Context context, int type) {
        super(context);
        mContext = context;
        mUIType = type;
        LayoutInflater.from(context).inflate(R.layout.view_song_more_version, this);
        // Binding must come before initView, because initView paints the bound tag views.
        ButterKnife.bind(this);

        initView();
        // Click listeners are set once here; focus listeners are installed later on each setData
        // call.
        initListener();
    }

    public SongMoreVersionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SongMoreVersionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        // The singer-detail look also makes the unfocused add and collect icons transparent; see
        // updateIvAdd and updateIvCollect.
        if (mUIType == TYPE_UI_SINGER_DETAIL) {
            mDefaultBg = R.drawable.ic_search_item_song_more_version;
            mTextColorAuthorUnfocused = R.color.white_translucent_40;
            mTextColorAuthorFocused = R.color.black_262311;
            mTextColorDescUnfocused = R.color.white_translucent_40;
            mTextColorTagUnfocused = R.color.white;
            mTextColorTagFocused = R.color.black_1C223F;
            mBgTagFocused = R.drawable.shape_search_song_label_focused;
            mBgTagUnfocused = R.drawable.shape_search_song_label_normal;
        } else {

            mDefaultBg = R.drawable.ic_search_inner_item;
            mTextColorAuthorUnfocused = R.color.cyan_8F95B1;
            mTextColorAuthorFocused = R.color.black_262311;
            mTextColorTagUnfocused = R.color.blue_3F7CD7;
            mTextColorDescUnfocused = R.color.cyan_8F95B1;
            mTextColorTagFocused = R.color.black_262311;
            mBgTagFocused = R.drawable.shape_search_song_mark_focused;
            mBgTagUnfocused = R.drawable.shape_search_song_mark_normal;
        }
        // Paints the row background and the four tags in their unfocused state before any song
        // data arrives.
        setBackgroundResource(mDefaultBg);
        updateTagColor(false);

    }

    /**
     * 注册DeliverEvent
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLiveBusEvent();
    }

    /**
     * 取消注册DeliverEvent
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterLiveBusEvent();
    }

    /**
     * 注册DeliverEvent
     */
    private void registerLiveBusEvent() {

        // observeForever ties delivery to these register and unregister calls rather than to a
        // lifecycle, so detaching must remove these same observer instances.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).observeForever(mHaveSomeStatusChangeObserver);
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).observeForever(mHaveSomeStatusChangeObserver);

        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).observeForever(mCollectStatusChangeObserver);
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).observeForever(mCollectStatusChangeObserver);
    }

    /**
     * Any non-null bean on the play-queue channels refreshes the add icon, whichever song it
     * names; the redraw asks PlayListManager about this row's own song and uses the current focus.
     */
    private Observer<ContentBean> mHaveSomeStatusChangeObserver = bean -> {
        if (bean != null) {
            updateIvAdd(isFocus());
        }
    };

    /**
     * Same pattern as the play-queue observer, for the favorites channels and the collect icon.
     */
    private Observer<ContentBean> mCollectStatusChangeObserver = bean -> {
        if (bean != null) {
            updateIvCollect(isFocus());
        }
    };

    /**
     * 取消注册DeliverEvent
     */
    private void unRegisterLiveBusEvent() {
        // Removal works because the observers are fields; fresh lambdas would not match the
        // registered ones.
        LiveEventBus.get().with("HaveSome.add", ContentBean.class).removeObserver(mHaveSomeStatusChangeObserver);
        LiveEventBus.get().with("HaveSome.remove", ContentBean.class).removeObserver(mHaveSomeStatusChangeObserver);
        LiveEventBus.get().with("SongFavorites.add", ContentBean.class).removeObserver(mCollectStatusChangeObserver);
        LiveEventBus.get().with("SongFavorites.remove", ContentBean.class).removeObserver(mCollectStatusChangeObserver);
    }

    /**
     * Set only by the type constructor; used to launch playback from the info block.
     */
    private Context mContext;

    private void initListener() {
        mIvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership test decides between removal and addition, so each click flips
                // this song's presence in the play list. This handler does not redraw the icon;
                // that happens in the bus observer or on a focus change.
                if (mHaveSomeListHelper.contains(mSongBean)) {
                    PlayListManager.getInstance().removeSong(mSongBean, true);
                } else {
                    PlayListManager.getInstance().addSong(mSongBean);
                }
            }
        });

        mIvCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorite membership is tested here by song code, while updateIvCollect asks
                // isFavorite with the whole bean.
                if (mSongFavoritesListHelper.containsCode(mSongBean.getCode())) {
                    FavoritesManager.getInstance().removeFavorite(mSongBean);
                } else {
                    FavoritesManager.getInstance().addFavorite(mSongBean);
                }

            }
        });

        mClSongInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the info block starts playback of this row's song by its code.
                PlayActivity.startPlay(mContext, mSongBean.getCode(), 0, true, "none");
            }
        });
    }

    private void initData() {

        // With name "Hello" and description "Live", the text becomes "Hello  ( Live )"; with an
        // empty description, only the name is shown.
        mTvSongName.setText(TextUtils.isEmpty(mSongBean.getDescription()) ? mSongBean.getName() : String.format("%s  ( %s )", mSongBean.getName(), mSongBean.getDescription()));
        // These colors are provisional; the updateUI call below applies the focus-dependent ones.
        if (TextUtils.isEmpty(mSongBean.getDescription())) {
            mTvSongName.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            setDescColor(mSongBean, ResourceUtils.getColor(mTextColorDescUnfocused));
        }

        mTvPlayer.setText(mSongBean.getSingerName());
        updateMark(mSongBean);

        updateUI();
        mTvSongName.setSelected(mClSongInfo.hasFocus());
        // One listener is shared by all three focusable children, so any focus change among them
        // restyles the whole row. Each setData call installs a new one in place of the old.
        OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateUI();
            }
        };
        mIvAdd.setOnFocusChangeListener(focusChangeListener);
        mIvCollect.setOnFocusChangeListener(focusChangeListener);
        mClSongInfo.setOnFocusChangeListener(focusChangeListener);
    }

    private void updateUI() {

        // Focus is read once, so every element below is styled for the same state.
        boolean focus = isFocus();

        mTvSongName.setSelected(mClSongInfo.hasFocus());
        updateIvAdd(focus);
        updateIvCollect(focus);
        // The name scrolls as a marquee only when the info block itself has focus; otherwise it
        // ends with an ellipsis.
        mTvSongName.setEllipsize(mClSongInfo.hasFocus() ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // Resource id 0 clears the info block background when the row is unfocused.
        mClSongInfo.setBackgroundResource(focus ? R.drawable.selector_choose_song_item : 0);
        mTvPlayer.setTextColor(ResourceUtils.getColor(focus ? mTextColorAuthorFocused : mTextColorAuthorUnfocused));
        updateTagColor(focus);
        // Both branches set the base name color. With a description, setDescColor then recolors
        // the bracketed part: black when focused, the look's description color when unfocused.
        if (TextUtils.isEmpty(mSongBean.getDescription())) {
            mTvSongName.setTextColor(ResourceUtils.getColor(focus ? R.color.black_262311 : R.color.white));
        } else {
            mTvSongName.setTextColor(ResourceUtils.getColor(focus ? R.color.black_262311 : R.color.white));
            setDescColor(mSongBean, ResourceUtils.getColor(focus ? R.color.black_262311 : mTextColorDescUnfocused));
        }

    }

    /**
     * Applies the same background and text color to all four tags, whether they are visible or
     * gone.
     */
    private void updateTagColor(boolean isFocus) {

        mTvSongQuality.setBackgroundResource(isFocus ? mBgTagFocused : mBgTagUnfocused);
        mTvSongQuality.setTextColor(ResourceUtils.getColor(isFocus ? mTextColorTagFocused : mTextColorTagUnfocused));
        mTvSongType.setBackgroundResource(isFocus ? mBgTagFocused : mBgTagUnfocused);
        mTvSongType.setTextColor(ResourceUtils.getColor(isFocus ? mTextColorTagFocused : mTextColorTagUnfocused));
        mTvSongScore.setBackgroundResource(isFocus ? mBgTagFocused : mBgTagUnfocused);
        mTvSongScore.setTextColor(ResourceUtils.getColor(isFocus ? mTextColorTagFocused : mTextColorTagUnfocused));
        mTvSongKaraoke.setBackgroundResource(isFocus ? mBgTagFocused : mBgTagUnfocused);
        mTvSongKaraoke.setTextColor(ResourceUtils.getColor(isFocus ? mTextColorTagFocused : mTextColorTagUnfocused));
    }

    private void updateMark(ContentBean bean) {
        // The score tag also requires the global SystemSetHelper.songPointEnabled flag.
        mTvSongQuality.setVisibility(bean.isHd() ? View.VISIBLE : View.GONE);
        mTvSongType.setVisibility(bean.isMp3() ? View.VISIBLE : View.GONE);
        mTvSongKaraoke.setVisibility(bean.isSing() ? View.VISIBLE : View.GONE);
        mTvSongScore.setVisibility((bean.isScore() && SystemSetHelper.songPointEnabled) ? View.VISIBLE : View.GONE);
        // A song marked both hot and new shows only the hot badge.
        if (bean.isHot()) {
            mIvMarkStatus.setVisibility(VISIBLE);
            mIvMarkStatus.setBackgroundResource(R.drawable.ic_hot);
        } else if (bean.isNew()) {
            mIvMarkStatus.setVisibility(VISIBLE);
            mIvMarkStatus.setBackgroundResource(R.drawable.ic_new);
        } else {
            mIvMarkStatus.setVisibility(GONE);
        }
    }

    /**
     * The row counts as focused when any of its three focusable children holds focus.
     */
    public boolean isFocus() {
        return mClSongInfo.isFocused() || mIvAdd.isFocused() || mIvCollect.isFocused();
    }

    private void updateIvAdd(boolean focus) {
        // When focused, the icon shows the added or add selector, based on this song's play-list
        // membership. When unfocused, the singer-detail look is transparent, and the search look
        // uses the matching unfocused icon.
        mIvAdd.setBackgroundResource(focus ?
                (PlayListManager.getInstance().contains(mSongBean) ? R.drawable.selector_search_item_button_added : R.drawable.selector_search_item_button_add) :
                mUIType == TYPE_UI_SINGER_DETAIL ? android.R.color.transparent : (PlayListManager.getInstance().contains(mSongBean) ? R.drawable.ic_search_item_btn_collect_unfocuse_added : R.drawable.ic_search_item_btn_collect_unfocuse_unadd));
    }

    private void updateIvCollect(boolean focus) {
        // Mirrors updateIvAdd, but membership comes from FavoritesManager.isFavorite.
        mIvCollect.setBackgroundResource(focus ?
                (FavoritesManager.getInstance().isFavorite(mSongBean) ? R.drawable.selector_item_button_collected : R.drawable.selector_item_button_collect) :
                mUIType == TYPE_UI_SINGER_DETAIL ? android.R.color.transparent : (FavoritesManager.getInstance().isFavorite(mSongBean) ? R.drawable.ic_search_item_btn_collect_unfocuse_collected : R.drawable.ic_search_item_btn_collect_unfocuse_uncollect));
    }

    private void setDescColor(ContentBean bean, int color) {
        // Rebuilds the text from its plain string, which drops any earlier span, then colors from
        // the end of the name to the end of the text. For example, "Hello  ( Live )" is colored on
        // indices 5 to 15: the two spaces and the bracketed description. The displayed text must
        // begin with bean.getName().
        SpannableStringBuilder style = new SpannableStringBuilder(mTvSongName.getText().toString());
        style.setSpan(new ForegroundColorSpan(color), bean.getName().length(), mTvSongName.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSongName.setText(style);
    }

    /**
     * Replaces the row's song and reruns the whole fill and restyle, so a recycled row can be
     * reused for another song.
     */
    public void setData(ContentBean contentBean) {
        mSongBean = contentBean;
        initData();
    }

    /**
     * mClSongInfo、mIvAdd、mIvCollect向下的焦点跳转都指向自己
     */
    public void stableFocusDownId() {
        mClSongInfo.setNextFocusDownId(mClSongInfo.getId());
        mIvAdd.setNextFocusDownId(mIvAdd.getId());
        mIvCollect.setNextFocusDownId(mIvCollect.getId());
    }

}
