/*
 * Lets the user type a singer's pinyin initials or digits on a six-column on-screen keyboard, and
 * runs a singer search on the host SearchSongActivity after each change to the text. Keys, clear
 * and delete all edit the EditText through setText. Its TextWatcher is the one place that stores
 * the text in the activity and starts the search, using the singer type and region taken from the
 * fragment arguments. loadData sets up the views, then the data and keyboard, then the listeners.
 * Right key presses on the last column, or on the delete or voice controls, pass the move to the
 * activity.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.torrono.kalaok2.bean.TotalKeyboardBean;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.KeyboardAdapter;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.track.log.TrackContext;
import com.torrono.track.log.TrackLogger;

import java.util.ArrayList;

/**
 * @Description: 拼音歌手查询
 */
public class ChooseSingerByPinyinFragment extends BaseTvFragment implements View.OnClickListener, SearchSongActivity.PinyinSearchListener {

    @BindView(R.id.et_search_song)
    EditText mEtSearchSong;
    @BindView(R.id.btn_clear)
    Button mBtnClear;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.rv_keyboard_total)
    RecyclerView mRvKeyboardTotal;
    @BindView(R.id.ll_choose_song_by_voice)
    LinearLayout mLlChooseSongByVoice;
    @BindView(R.id.btn_again_choose_region)
    Button mBtnAgainChooseRegion;

    /**
     * Set on attach. Every listener below calls back into it, so the host must be a
     * SearchSongActivity.
     */
    private SearchSongActivity searchActivity;
    private ArrayList<String> letterList = new ArrayList<>();
    /**
     * Both start empty and are replaced from the arguments in initData. Bundle.getString returns
     * null for a missing key, so either can be null when passed to the search.
     */
    private String singerType = "";
    private String singerRegion = "";
    private KeyboardAdapter keyboardAdapter;
    private ArrayList<TotalKeyboardBean> keyboardItems = new ArrayList<>();
    private boolean voiceInputEnabled = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (SearchSongActivity) context;
        searchActivity.setPinyinSearchListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_singer_by_pinyin;
    }

    @Override
    public void loadData() {
        initKeyboardViews();
        initData();
        bindListeners();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void initKeyboardViews() {
        mRvKeyboardTotal.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        // The voice entry is hidden for this one build channel regardless of the setting.
        // Elsewhere it follows the voice_input system setting.
        if ("juhaoyong".equals(BaseConfig.channel)) {
            voiceInputEnabled = false;
        } else {
            voiceInputEnabled = SystemSetHelper.isSettingOn("voice_input");
        }
        mLlChooseSongByVoice.setVisibility(voiceInputEnabled ? View.VISIBLE : View.GONE);
        mLlChooseSongByVoice.setFocusable(false);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            singerType = bundle.getString("singerType");
            singerRegion = bundle.getString("singerRegion");
            letterList = bundle.getStringArrayList("letterList");
        }

        // With no search hints the pinyin hint is used. Otherwise the second hint is taken, so a
        // non-empty list needs at least two entries or get(1) throws.
        mEtSearchSong.setHint(searchActivity.getSearchHints().isEmpty() ? searchActivity.getSingerPinyinHint() : (CharSequence) searchActivity.getSearchHints().get(1));
        initKeyboardItems();
        // After 100 ms focus goes to the child at index spanCount - 1, which is index 5: the F key
        // at the end of the top row when the grid is at its top. The flag is cleared so this runs
        // once.
        if (searchActivity.isLeftKeyboardFocus() && searchActivity.isNeedSetFocus()) {
            mEtSearchSong.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRvKeyboardTotal.getChildAt(((GridLayoutManager) mRvKeyboardTotal.getLayoutManager()).getSpanCount() - 1) != null) {
                        mRvKeyboardTotal.getChildAt(((GridLayoutManager) mRvKeyboardTotal.getLayoutManager()).getSpanCount() - 1).requestFocus();
                    }

                    searchActivity.setNeedSetFocus(false);
                }
            }, 100);
        }

    }

    private void initKeyboardItems() {
        // 36 keys: A to Z at positions 0 to 25, then 0 to 9 at positions 26 to 35, giving six full
        // rows of six.
        String[] massStr = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        for (int i = 0; i < massStr.length; i++) {
            TotalKeyboardBean keyboardBean = new TotalKeyboardBean();
            keyboardBean.setLetter(massStr[i]);
            keyboardBean.setUnClickable(false);
            keyboardItems.add(keyboardBean);
        }


        keyboardAdapter = new KeyboardAdapter(keyboardItems);
        keyboardAdapter.setHasStableIds(true);
        mRvKeyboardTotal.setItemAnimator(null);
        // KeyboardAdapter sends up-focus from the top row to btn_clear for positions 0 to 3 and to
        // btn_delete for positions 4 and 5.
        keyboardAdapter.setClearFocusUp(true);
        mRvKeyboardTotal.setAdapter(keyboardAdapter);

        // Looks the letter up by position in keyboardItems rather than using the item passed in.
        keyboardAdapter.setItemClickListener((item, pos) -> appendText(keyboardItems.get(pos).getLetter()));
    }

    private void bindListeners() {
        mBtnClear.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mLlChooseSongByVoice.setOnClickListener(this);
        mBtnAgainChooseRegion.setOnClickListener(this);
        mEtSearchSong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, including the setText calls from keys, clear and delete. Each
            // time it stores the trimmed key in the activity and starts a new search with the
            // fixed arguments 1 and 48 and the mode the activity reports.
            @Override
            public void afterTextChanged(Editable s) {
                //拼音查歌手
                String key = mEtSearchSong.getText().toString().trim();

                searchActivity.setSingerPinyin(key);

                String searchType = (searchActivity).isAccurateMode() ? "accurateSearch" : "fuzzySearch";
                searchActivity.searchSingers(1, 48, singerType, singerRegion, key, searchType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                /*清空*/
                if (mEtSearchSong.getText().toString().trim().length() > 0) {
                    mEtSearchSong.setText("");
                }
                break;
            case R.id.btn_delete:
                /*删除*/
                String etStr = mEtSearchSong.getText().toString().trim();
                if (etStr.length() > 0) {
                    mEtSearchSong.setText(etStr.substring(0, etStr.length() - 1));
                }
                break;

            case R.id.ll_choose_song_by_voice:
                /*语音查询*/
                searchActivity.openVoiceSearch();
                //blkg_search_voice_button:语音查询按钮
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_voice_button", "button");
                break;
            case R.id.btn_again_choose_region:
                //blkg_search_tag_button:重选分组
                TrackLogger.getInstance().logCurrentPageButton("blkg_search_tag_button", "button");

                // Switches the activity to tab 1, then clears all three filter values with false
                // as the flag, the reverse of the tag click in BandMarkFragment.
                searchActivity.selectTab(Integer.valueOf(1), true);

                //清空歌手查询条件
                searchActivity.applySingerFilter("", "", "", false);

                break;
            default:
                break;
        }
    }

    //追加键盘输入的字符，超出字数限制时提示
    @SuppressLint("SetTextI18n")
    public void appendText(String text) {
        // Caps the trimmed text at 10 characters. With 9 the key is appended to make 10, and the
        // next key only shows the toast.
        if (mEtSearchSong.getText().toString().trim().length() >= 10) {
            ToastUtil.getInstance().showToast("已超出输入字数限制！");
            return;
        }
        // Rebuilds the whole text through setText, which fires the watcher and so starts the
        // search.
        mEtSearchSong.setText(mEtSearchSong.getText().toString().trim() + text);
    }

    public void focusDeleteButton() {
        mBtnDelete.requestFocus();
    }

    @Override
    protected boolean shouldLogAccess() {
        // Skips access logging when the current portal code already equals this page's code. A
        // null portal code counts as empty, so the access is then logged.
        return !StringUtils.nullToEmpty(TrackContext.getInstance().getPortalCode()).equals(getPageCode());
    }

    @Override
    public String getPageCode() {
        return "blkg_search_singer_column";
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && !isDetached() && isVisible()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Adding 1 to the focused key's position makes the last column divisible by 6.
                    // F at position 5 gives 6 and 6 % 6 == 0; the same holds for L, R, X, 3 and 9.
                    if (mRvKeyboardTotal != null && mRvKeyboardTotal.getFocusedChild() != null) {
                        int position = mRvKeyboardTotal.getChildAdapterPosition(mRvKeyboardTotal.getFocusedChild()) + 1;
                        int spanCount = 6;
                        if (position % spanCount == 0) {
                            searchActivity.refreshSingerOrEmptyFragment();
                            return true;
                        }
                    }

                    // The delete and voice controls also hand a right press to the activity; any
                    // other case returns false.
                    if (mBtnDelete.hasFocus() || mLlChooseSongByVoice.hasFocus()) {
                        searchActivity.refreshSingerOrEmptyFragment();
                        return true;
                    }
                }
                default:
                    break;
            }
        }
        return false;
    }
}
