/*
 * Pinyin song-search input panel for a TV search screen: it shows either a six-column full
 * keyboard or a three-column nine-key grid, appends typed characters to a search box, and each
 * text change either resets the results or starts a search through the host SearchSongActivity.
 * loadData builds the grids, the hint and the initial focus, then binds the listeners. Picking a
 * nine-key cell enters a letter mode that hides the grid and shows a four-button picker. The
 * activity forwards keys to onKeyEvent, where arrows choose the up, left or right letter, while a
 * click chooses the center one and finishLetterSelection leaves the mode. The flags
 * isTotalKeyboard, isVoiceEnabled and isLetterMode are shared by the layout, focus and
 * key-handling methods.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.NineKeyboardBean;
import com.torrono.kalaok2.bean.TotalKeyboardBean;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.KeyboardAdapter;
import com.torrono.kalaok2.biz.search.adapter.NineKeyboardAdapter;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SearchFragmentHost so the activity can pass key events to onKeyEvent; onClick serves
 * every view bound in bindListeners by switching on its id.
 */
public class ChooseSongByPinyinFragment extends BaseTvFragment implements View.OnClickListener, SearchSongActivity.SearchFragmentHost {

    @BindView(R.id.et_search_song)
    EditText mEtSearchSong;
    @BindView(R.id.btn_clear)
    Button mBtnClear;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.rv_keyboard_total)
    RecyclerView mRvKeyboardTotal;
    @BindView(R.id.rv_keyboard_nine)
    RecyclerView mRvKeyboardNine;
    @BindView(R.id.btn_letter_center)
    Button mBtnLetterCenter;
    @BindView(R.id.btn_letter_left)
    Button mBtnLetterLeft;
    @BindView(R.id.btn_letter_right)
    Button mBtnLetterRight;
    @BindView(R.id.btn_letter_up)
    Button mBtnLetterUp;
    @BindView(R.id.cl_keyboard_letter)
    ConstraintLayout mClKeyboardLetter;
    @BindView(R.id.cl_keyboard)
    ConstraintLayout mFlKeyboard;
    @BindView(R.id.btn_keyboard_type)
    Button mBtnKeyboardType;
    @BindView(R.id.ll_choose_song_by_voice)
    LinearLayout mLlChooseSongByVoice;

    /**
     * Host activity set in onAttach; it supplies the hints and focus flags, runs the searches and
     * receives the right-edge hand-off.
     */
    private SearchSongActivity searchActivity;

    /**
     * Backing list for the full-keyboard adapter; click positions index straight into it, so list
     * and adapter order must match.
     */
    private ArrayList<TotalKeyboardBean> totalKeyboardItems = new ArrayList<>();
    /**
     * Backing list for the nine-key adapter, filled in initNineKeyboard; the click handler reads a
     * cell by its adapter position.
     */
    private ArrayList<NineKeyboardBean> nineKeyboardItems = new ArrayList<>();
    private KeyboardAdapter totalKeyboardAdapter;
    private NineKeyboardAdapter nineKeyboardAdapter;
    /**
     * True while the nine-key letter picker is shown; onKeyEvent switches its whole key handling
     * on this flag, and it blocks the right-edge hand-off.
     */
    private boolean isLetterMode = false;
    /**
     * Adapter position of the nine-key cell that opened the picker, so finishLetterSelection can
     * give focus back to that cell.
     */
    private int selectedNineIndex = 0;
    /**
     * The default is overwritten from the default_keyboard setting in initKeyboardViews; the flag
     * drives grid visibility, button text, layout sizes and which grid gets focus.
     */
    private boolean isTotalKeyboard = true; // 默认为全键盘
    private boolean isVoiceEnabled = false; // 默认语音搜索关闭

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SearchSongActivity, or this cast throws. Registering here lets the
        // activity forward D-pad keys to onKeyEvent.
        searchActivity = (SearchSongActivity) context;
        // Registering in onAttach means the activity knows its host before loadData builds any
        // views.
        searchActivity.setSearchFragmentHost(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_song_by_pinyin;
    }

    /**
     * initKeyboardViews must run first because it sets isTotalKeyboard and isVoiceEnabled, which
     * the delayed focus task in initSearchInput and the layout code read.
     */
    @Override
    public void loadData() {
        initKeyboardViews();
        initSearchInput();
        bindListeners();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    /**
     * 初始化键盘视图
     */
    private void initKeyboardViews() {
        // 初始化全键盘 (6列)
        mRvKeyboardTotal.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // 初始化九宫格键盘 (3列)
        mRvKeyboardNine.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // 根据配置决定键盘类型
        isTotalKeyboard = "0".equals(SystemSetHelper.getSetting("default_keyboard")); // 0 表示全键盘

        // isTotalKeyboard is now true only when default_keyboard is exactly "0"; any other value,
        // including null, gives the nine-key grid. Voice input is forced off for one build
        // channel, and elsewhere the voice_input setting decides.
        if ("juhaoyong".equals(BaseConfig.channel)) {
            isVoiceEnabled = false; // 该渠道强制关闭语音功能
        } else {
            isVoiceEnabled = SystemSetHelper.isSettingOn("voice_input");
        }

        // 显示或隐藏键盘
        mRvKeyboardTotal.setVisibility(isTotalKeyboard ? View.VISIBLE : View.GONE);
        // Exactly one grid is visible at a time; the type toggle in onClick keeps this same
        // pairing.
        mRvKeyboardNine.setVisibility(isTotalKeyboard ? View.GONE : View.VISIBLE);

        // 设置键盘类型按钮文字，直接显示目标键盘类型
        mBtnKeyboardType.setText(isTotalKeyboard ? R.string.nine_keyboard : R.string.total_keyboard);

        // 设置语音搜索按钮显示状态
        mLlChooseSongByVoice.setVisibility(isVoiceEnabled ? View.VISIBLE : View.GONE);
        // Focusability follows visibility, so D-pad navigation cannot land on the hidden voice
        // entry.
        mLlChooseSongByVoice.setFocusable(isVoiceEnabled);

        // 根据语音按钮显示状态动态调整键盘类型按钮布局
        updateKeyboardLayout();
    }

    /**
     * 根据语音按钮显示状态动态调整键盘类型按钮布局
     */
    private void updateKeyboardLayout() {
        // 获取按钮的布局参数
        ConstraintLayout.LayoutParams btnKeyboardParams = new ConstraintLayout.LayoutParams(mBtnKeyboardType.getLayoutParams());
        // getLayoutParams is typed as the base class, so this constructor copies only width and
        // height; margins and constraints start empty, which is why each branch below sets all of
        // them again.
        ConstraintLayout.LayoutParams voiceBtnParams = new ConstraintLayout.LayoutParams(mLlChooseSongByVoice.getLayoutParams());

        // With voice on, two buttons share the row under cl_keyboard: the voice entry sits at left
        // margin px45 and the type button sits to its right (margin px231 on the full keyboard,
        // px293 on nine-key), each sized for the keyboard type.
        if (isVoiceEnabled) {
            voiceBtnParams.width = ResourceUtils.getDimensionPixelSize2(isTotalKeyboard ? R.dimen.px184 : R.dimen.px246);
            voiceBtnParams.height = ResourceUtils.getDimensionPixelSize2(isTotalKeyboard ? R.dimen.px60 : R.dimen.px70);
            voiceBtnParams.leftMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px45);
            voiceBtnParams.topMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px1);
            voiceBtnParams.topToBottom = R.id.cl_keyboard; // 与键盘对齐
            voiceBtnParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; // 与父容器左边对齐
            mLlChooseSongByVoice.setLayoutParams(voiceBtnParams);
            mLlChooseSongByVoice.setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_keyboard_t9_long));

            btnKeyboardParams.width = ResourceUtils.getDimensionPixelSize2(isTotalKeyboard ? R.dimen.px184 : R.dimen.px122);
            btnKeyboardParams.height = ResourceUtils.getDimensionPixelSize2(isTotalKeyboard ? R.dimen.px60 : R.dimen.px70);
            btnKeyboardParams.leftMargin = ResourceUtils.getDimensionPixelSize2(isTotalKeyboard ? R.dimen.px231 : R.dimen.px293);
            btnKeyboardParams.topMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px1);
            btnKeyboardParams.topToBottom = R.id.cl_keyboard; // 与键盘对齐
            btnKeyboardParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; // 与父容器左边对齐
            mBtnKeyboardType.setLayoutParams(btnKeyboardParams);
            mBtnKeyboardType.setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_keyboard_t9_long));
        } else {
            // 恢复默认布局
            btnKeyboardParams.width = ResourceUtils.getDimensionPixelSize2(R.dimen.px370);
            // Without voice, the type button alone spans the row at width px370, from the px45
            // margin the voice entry would use.
            btnKeyboardParams.height = ResourceUtils.getDimensionPixelSize2(isTotalKeyboard ? R.dimen.px60 : R.dimen.px70);
            btnKeyboardParams.leftMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px45);
            btnKeyboardParams.topMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px1);
            btnKeyboardParams.topToBottom = R.id.cl_keyboard; // 与键盘对齐
            btnKeyboardParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID; // 与父容器左边对齐
            mBtnKeyboardType.setLayoutParams(btnKeyboardParams);
            mBtnKeyboardType.setBackground(ResourceUtils.getDrawable(R.drawable.selector_btn_keyboard_t9_long));
            mBtnKeyboardType.setNextFocusLeftId(R.id.ll_choose_song_by_voice);
        }
    }


    /**
     * 初始化搜索输入框
     */
    private void initSearchInput() {
        // The first hotword becomes the hint when the activity has any; an empty list falls back
        // to the pinyin hint.
        List<?> hotwords = searchActivity.getSearchHints();
        CharSequence hotword = hotwords.size() > 0 ? (CharSequence) hotwords.get(0) : searchActivity.getSongPinyinHint();
        mEtSearchSong.setHint(hotword);

        // Both grids are always built whichever one is visible, so the type toggle only has to
        // flip visibility.
        initNineKeyboard();
        initTotalKeyboard();
        // Posted 100 ms later because the grid children may not exist yet, so getChildAt can
        // return null. The target is index spanCount-1, the last key of the first row (5 on full,
        // 2 on nine-key). The flag is cleared even if no child was found. Without it the page's
        // FocusInitView keeps focus (it points every direction at itself), so either flag hands
        // focus to the keyboard.
        if (searchActivity.isLeftKeyboardFocus() || searchActivity.isNeedSetFocus()) {
            mEtSearchSong.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isTotalKeyboard) {
                        // getChildAt counts laid-out children, so the null check covers a grid
                        // that is hidden or not yet drawn.
                        if (mRvKeyboardTotal.getChildAt(((GridLayoutManager) mRvKeyboardTotal.getLayoutManager()).getSpanCount() - 1) != null) {
                            mRvKeyboardTotal.getChildAt(((GridLayoutManager) mRvKeyboardTotal.getLayoutManager()).getSpanCount() - 1).requestFocus();
                        }
                    } else {
                        if (mRvKeyboardNine.getChildAt(((GridLayoutManager) mRvKeyboardNine.getLayoutManager()).getSpanCount() - 1) != null) {
                            mRvKeyboardNine.getChildAt(((GridLayoutManager) mRvKeyboardNine.getLayoutManager()).getSpanCount() - 1).requestFocus();
                        }
                    }

                    searchActivity.setNeedSetFocus(false);
                }
            }, 100);
        }
    }

    /**
     * 初始化九宫格键盘
     */
    private void initNineKeyboard() {
        // 创建九宫格键盘数据
        NineKeyboardBean item1 = new NineKeyboardBean(1, "0AB");
        // Cells are numbered 1 to 9 and each string is exactly three characters long; the click
        // handler reads charAt(0), (1) and (2), so a shorter string would throw.
        NineKeyboardBean item2 = new NineKeyboardBean(2, "CDE");
        NineKeyboardBean item3 = new NineKeyboardBean(3, "FGH");
        NineKeyboardBean item4 = new NineKeyboardBean(4, "IJK");
        NineKeyboardBean item5 = new NineKeyboardBean(5, "LMN");
        NineKeyboardBean item6 = new NineKeyboardBean(6, "OPQ");
        NineKeyboardBean item7 = new NineKeyboardBean(7, "RST");
        NineKeyboardBean item8 = new NineKeyboardBean(8, "UVW");
        NineKeyboardBean item9 = new NineKeyboardBean(9, "XYZ");

        nineKeyboardItems.add(item1);
        nineKeyboardItems.add(item2);
        nineKeyboardItems.add(item3);
        nineKeyboardItems.add(item4);
        nineKeyboardItems.add(item5);
        nineKeyboardItems.add(item6);
        nineKeyboardItems.add(item7);
        nineKeyboardItems.add(item8);
        nineKeyboardItems.add(item9);

        // The adapter shares nineKeyboardItems, so the click handler can read the cell's letters
        // by position.
        nineKeyboardAdapter = new NineKeyboardAdapter(nineKeyboardItems);
        nineKeyboardAdapter.setHasStableIds(true);
        mRvKeyboardNine.setItemAnimator(null);
        mRvKeyboardNine.setAdapter(nineKeyboardAdapter);

        // 设置点击事件
        nineKeyboardAdapter.setOnKeyClickListener(new NineKeyboardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(Object holder, int position) {
                // finishLetterSelection later refocuses the grid child at this same index.
                selectedNineIndex = position;
                NineKeyboardBean keyItem = nineKeyboardItems.get(position);

                // 切换到字母选择模式
                isLetterMode = true;

                // The picker replaces the grid and the row under it until finishLetterSelection
                // restores them.
                mRvKeyboardNine.setVisibility(View.GONE);
                mBtnKeyboardType.setVisibility(View.GONE);
                mLlChooseSongByVoice.setVisibility(View.GONE);
                mClKeyboardLetter.setVisibility(View.VISIBLE);

                // 设置字母选择按钮
                mBtnLetterLeft.setText(String.valueOf(keyItem.getLetter().charAt(0)));
                mBtnLetterCenter.setText(String.valueOf(keyItem.getLetter().charAt(1)));
                mBtnLetterRight.setText(String.valueOf(keyItem.getLetter().charAt(2)));
                mBtnLetterUp.setText(keyItem.getNum() + "");

                // Center focus lets OK pick the middle letter through onClick, while the arrows
                // pick the others.
                mBtnLetterCenter.requestFocus();
            }
        });
    }

    /**
     * 初始化全键盘
     */
    private void initTotalKeyboard() {
        // There are 36 keys, A to Z then 0 to 9, laid out six per row, so the first row is A to F
        // and F (index 5) is the key focused at start.
        String[] letterBeans = new String[]{"A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
                "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6",
                "7", "8", "9"};

        for (int i = 0; i < letterBeans.length; i++) {
            TotalKeyboardBean bean = new TotalKeyboardBean();
            bean.setLetter(letterBeans[i]);
            bean.setUnClickable(false);
            // 启用所有按键，包括数字
            totalKeyboardItems.add(bean);
        }

        totalKeyboardAdapter = new KeyboardAdapter(totalKeyboardItems);
        totalKeyboardAdapter.setHasStableIds(true);
        mRvKeyboardTotal.setItemAnimator(null);
        mRvKeyboardTotal.setAdapter(totalKeyboardAdapter);

        // Each click appends one key's text through appendLetter, so the length limit applies to
        // it.
        totalKeyboardAdapter.setItemClickListener(new KeyboardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object holder, int position) {
                // Position indexes totalKeyboardItems directly.
                TotalKeyboardBean keyItem = totalKeyboardItems.get(position);
                // 将点击的字母添加到输入框
                String letter = keyItem.getLetter();
                appendLetter(letter);
            }
        });
    }

    /**
     * 向输入框添加字母
     */
    public void appendLetter(String letter) {
        // 字符长度限制，不超过10个字符
        if (mEtSearchSong.getText().toString().trim().length() >= 10) {
            // The limit counts the trimmed text: 9 characters plus one key gives 10, and every
            // later key only shows the toast.
            ToastUtil.getInstance().showToast("已超出输入字数限制！");
            return;
        }

        // Replacing the whole text fires the text watcher once, which starts a search for the new
        // keyword.
        mEtSearchSong.setText(mEtSearchSong.getText().toString().trim() + letter);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // Each of these views routes to onClick, which dispatches on the view id.
        mBtnKeyboardType.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnKeyboardType.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnLetterCenter.setOnClickListener(this);
        mLlChooseSongByVoice.setOnClickListener(this);
        // 搜索输入框内容变化时
        mEtSearchSong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so it resets the results instead of
                // searching.
                String editText = mEtSearchSong.getText().toString().trim(); // 去除空格
                if (searchActivity != null) {
                    if (mEtSearchSong.getText().toString().trim().isEmpty()) {
                        searchActivity.resetSearchResult();
                    } else {
                        searchActivity.setSongKeyword(editText);
                        // Every change searches page 1 with 24 results, in accurate or fuzzy mode
                        // as the activity reports, after the keyword is stored on the activity.
                        searchActivity.searchSongs(1, 24, searchActivity.isAccurateMode() ? "accurateSearch" : "fuzzySearch", editText);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                // Clearing fires the watcher, which calls resetSearchResult; an already empty box
                // is left alone, so no extra reset runs.
                if (mEtSearchSong.getText().toString().trim().length() > 0) {
                    mEtSearchSong.setText("");
                }
                break;
            case R.id.btn_delete:
                String currentText = mEtSearchSong.getText().toString().trim();
                if (currentText.length() > 0) {
                    // Drops the last character of the trimmed text, e.g. "ABC" becomes "AB"; the
                    // watcher then searches again, or resets when the text becomes empty.
                    mEtSearchSong.setText(currentText.substring(0, currentText.length() - 1));
                }
                break;
            case R.id.btn_keyboard_type:
                // 埋点：切换键盘
                TrackLogger.getInstance().logCurrentPageButton(isTotalKeyboard ? "blkg_search_kb_t9_button" : "blkg_search_kb_all_button", "button");
                // 切换键盘类型
                isTotalKeyboard = !isTotalKeyboard;
                // Everything from here on reads the flipped flag; updateKeyboardLayout then
                // resizes the row under the keyboard for the new type.
                mRvKeyboardTotal.setVisibility(isTotalKeyboard ? View.VISIBLE : View.GONE);
                mRvKeyboardNine.setVisibility(isTotalKeyboard ? View.GONE : View.VISIBLE);
                // 切换按钮文字，直接显示目标键盘类型
                mBtnKeyboardType.setText(isTotalKeyboard ? R.string.nine_keyboard : R.string.total_keyboard);
                // 更新键盘布局
                updateKeyboardLayout();
                break;
            // Only the center letter comes through a click. Up, left and right letters are picked
            // by D-pad keys in onKeyEvent.
            case R.id.btn_letter_center:
                // Goes through finishLetterSelection, so the grid comes back before the letter is
                // appended.
                finishLetterSelection(mBtnLetterCenter.getText().toString());
                break;
            case R.id.ll_choose_song_by_voice:
                // Opening voice search is left to the activity; the button event is logged
                // afterwards.
                searchActivity.openVoiceSearch();
                // 埋点：语音搜索
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_voice_button", "button");
                break;
        }
    }

    /**
     * 完成字母选择（切换回数字键盘）
     */
    public void finishLetterSelection(String letter) {
        // 切换到数字键盘模式
        mClKeyboardLetter.setVisibility(View.GONE);
        // Restores the grid and type button that the nine-key click hid; the voice entry returns
        // only when voice is enabled.
        mRvKeyboardNine.setVisibility(View.VISIBLE);
        mBtnKeyboardType.setVisibility(View.VISIBLE);
        mLlChooseSongByVoice.setVisibility(isVoiceEnabled ? View.VISIBLE : View.GONE);
        // The focus target is the cell that opened the picker, found by its stored child index.
        mRvKeyboardNine.getChildAt(selectedNineIndex).requestFocus();
        isLetterMode = false;

        // An empty letter, as sent for back or escape, closes the picker without input; any other
        // text goes through appendLetter and its 10-character limit.
        if (!TextUtils.isEmpty(letter)) {
            appendLetter(letter);
        }
    }

    public void focusDeleteButton() {
        mBtnDelete.requestFocus();
    }

    /**
     * Targets the same key as the initial focus: the last key of the first row of whichever grid
     * is visible.
     */
    public void focusKeyboard() {
        if (isTotalKeyboard) {
            focusTotalKeys();
        } else {
            focusNineKeys();
        }
    }

    public void focusTotalKeys() {
        // Nothing happens when that child is not laid out, such as while this grid is hidden.
        if (mRvKeyboardTotal.getChildAt(((GridLayoutManager) mRvKeyboardTotal.getLayoutManager()).getSpanCount() - 1) != null) {
            mRvKeyboardTotal.getChildAt(((GridLayoutManager) mRvKeyboardTotal.getLayoutManager()).getSpanCount() - 1).requestFocus();
        }
    }

    public void focusNineKeys() {
        if (mRvKeyboardNine.getChildAt(((GridLayoutManager) mRvKeyboardNine.getLayoutManager()).getSpanCount() - 1) != null) {
            // With three columns this is index 2, the cell labelled "FGH".
            mRvKeyboardNine.getChildAt(((GridLayoutManager) mRvKeyboardNine.getLayoutManager()).getSpanCount() - 1).requestFocus();
        }
    }

    @Override
    protected boolean shouldLogAccess() {
        return true;
    }

    @Override
    public String getPageCode() {
        // Page code used by tracking, since shouldLogAccess returns true.
        return "blkg_search_pinyin_column";
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down is handled, and only while the fragment is attached and visible;
        // everything else returns false so the activity handles it.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && !isDetached() && isVisible()) {
            // Right at the panel's right edge hands over to the result side. This happens on a key
            // in the last column (position+1 divisible by 6, or by 3 on nine-key), or on the
            // delete or type button.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !isLetterMode) {
                // Example: full-keyboard position 11 (L) gives 12 % 6 == 0, so right moves on,
                // while position 10 (K) stays in the grid.
                boolean isTotalBoard = isTotalKeyboard && (mRvKeyboardTotal != null && mRvKeyboardTotal.getFocusedChild() != null) && ((mRvKeyboardTotal.getChildAdapterPosition(mRvKeyboardTotal.getFocusedChild()) + 1) % 6 == 0);
                boolean isNineBoard = !isTotalKeyboard && (mRvKeyboardNine != null && mRvKeyboardNine.getFocusedChild() != null) && ((mRvKeyboardNine.getChildAdapterPosition(mRvKeyboardNine.getFocusedChild()) + 1) % 3 == 0);
                if (isTotalBoard || isNineBoard || mBtnDelete.hasFocus() || mBtnKeyboardType.hasFocus()) {
                    // Returning true stops the normal focus move from also happening.
                    searchActivity.refreshResultFragment();
                    return true;
                }
            }
            // In letter mode up, left and right each choose their letter and down is swallowed
            // with no input. Back or escape closes the picker with nothing, and other keys such as
            // OK return false so the center button's click can run.
            if (isLetterMode) {
                boolean hasInput = false;
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    finishLetterSelection(mBtnLetterUp.getText().toString());
                    hasInput = true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    finishLetterSelection(mBtnLetterLeft.getText().toString());
                    hasInput = true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    finishLetterSelection(mBtnLetterRight.getText().toString());
                    hasInput = true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                    hasInput = true;
                } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                    finishLetterSelection("");
                    hasInput = true;
                }
                return hasInput;
            }
        }
        // Unhandled keys fall through to the activity's own handling.
        return false;
    }
}
