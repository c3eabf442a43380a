/*
 * Fills the search page's empty-result state with a feedback QR code and a short list of
 * recommendations fetched from the server. layoutType, read from the activity's song type, picks
 * the variant: 2 gives a horizontal row of singers from the creator endpoint, any other value a
 * two-column grid of songs from the everybody-looking endpoint, and the adapter is built with the
 * same type. loadData sets up the list, sends the request, builds the QR code and attaches clicks;
 * results are shuffled and may take focus on their first item. The activity forwards key events so
 * left and up at the list's edges move focus back to its other views.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.pagedetail.PageDetailActivity;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.EmptySongAdapter;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.request.EmptySearchSongRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.qrcode.zxing.encode.QrCodeEncoder;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.Collections;
import java.util.List;

/**
 * 搜索结果为空的页面，展示大家都在看和寻找达人
 */

public class EmptyFragment extends BaseTvFragment implements SearchSongActivity.EmptyStateListener {

    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    //大家都在看和寻找达人的列表布局不一样
    @BindView(R.id.rv_everybody_look)
    RecyclerView mRvEverybodyLook;
    @BindView(R.id.tv_empty_hit)
    TextView mTvEmptyHit;
    /**
     * Set in onAttach from the context, which must be a SearchSongActivity; the activity also gets
     * this fragment as its empty-state listener.
     */
    private SearchSongActivity searchActivity;
    private EmptySongAdapter adapter;
    /**
     * Song type copied from the activity in loadData; 2 selects the singer row, anything else the
     * song grid.
     */
    private int layoutType;
    /**
     * Copied from the activity's keep-focus flag in setupQrCode and read later by the response
     * callbacks to decide whether the first result takes focus.
     */
    private boolean shouldRequestFocus = false;

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (SearchSongActivity) context;
        searchActivity.setEmptyStateListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void loadData() {
        // layoutType is read first because setupRecyclerView and loadRecommendations both branch
        // on it, and setupItemClick needs the adapter that setupRecyclerView creates.
        layoutType = searchActivity.getSongType();
        setupRecyclerView();
        loadRecommendations();
        setupQrCode();
        setupItemClick();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    //两种Manager
    private void setupRecyclerView() {
        if (layoutType == 2) {
            mRvEverybodyLook.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // The cast requires the list's parent to be a ConstraintLayout; margin and size for
            // the single row come from dimension resources.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRvEverybodyLook.getLayoutParams();
            params.leftMargin = ResourceUtils.getDimensionPixelSize(R.dimen.px21);
            params.width = ResourceUtils.getDimensionPixelSize(R.dimen.px768);
            params.height = ResourceUtils.getDimensionPixelSize(R.dimen.px145);
            mRvEverybodyLook.setLayoutParams(params);
            mTvEmptyHit.setText("很抱歉没找到你要的歌手，请扫码告诉我吧！");
        } else {
            mRvEverybodyLook.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mTvEmptyHit.setText("很抱歉没找到你要的歌曲，请扫码告诉我吧！");
        }
        // The adapter gets the same type as the layout manager so its item views match the layout,
        // and stable ids are set before setAdapter as RecyclerView requires.
        adapter = new EmptySongAdapter(layoutType);
        adapter.setHasStableIds(true);
        mRvEverybodyLook.setItemAnimator(null);
        mRvEverybodyLook.setAdapter(adapter);
    }

    private void loadRecommendations() {
        if (layoutType == 2) {
            loadCreators();
        } else {
            loadEverybodyLookSongs();
        }
    }

    private void setupQrCode() {
        shouldRequestFocus = searchActivity.isSongKeepFocus();
        //生成反馈页面的二维码
        int size = ResourceUtils.getDimensionPixelSize(R.dimen.px260);
        // A square bitmap, size pixels per side, encoding the feedback URL built with an empty
        // song name.
        Bitmap bitmap = QrCodeEncoder.createQrCode(buildFeedbackUrl(""), size, size);
        mIvQrCode.setImageBitmap(bitmap);
    }

    public void loadEverybodyLookSongs() {
        // Six items for the current user with the configured user_search code; loadCreators sends
        // the same fields, differing only in endpoint and response type.
        EmptySearchSongRequest request = new EmptySearchSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setPageCode("blkg_user_search_column");
        request.setSize(6);
        request.setConfigCode(SystemSetHelper.getSetting("user_search"));

        // The value returned by enqueue is kept in the inherited requestIds collection.
        requestIds.add(ApiClient.newPostRequest("blkg/recommend/list-every-body-looking")
                .addObject(request)
                .enqueue(new ApiCallback<List<ContentBean>>() {
                    @Override
                    protected void onApiSuccess(List<ContentBean> data) {
                        bindContents(data);
                    }

                    protected void bindContents(List<ContentBean> songs) {
                        // A null or empty response leaves the adapter unchanged and skips the
                        // focus step.
                        if (songs != null && songs.size() > 0) {
                            // Shuffled in place, so the recommendations appear in a new order on
                            // each load.
                            Collections.shuffle(songs);
                            adapter.setSongs(songs);
                            if (shouldRequestFocus) {
                                // Delayed 100 ms so the list can lay out the new items, since
                                // findViewByPosition(0) returns null until the first item has a
                                // view; the activity's keep-focus flag is then cleared.
                                mRvEverybodyLook.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRvEverybodyLook.getLayoutManager().findViewByPosition(0).requestFocus();
                                        searchActivity.setSongKeepFocus(false);
                                    }
                                }, 100);
                            }
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        // After the base handling, a failure only shows the request_fail toast;
                        // the list is not changed.
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                })
        );
    }

    public void loadCreators() {
        EmptySearchSongRequest request = new EmptySearchSongRequest();
        request.setUserId(UserConfig.getUserId());
        request.setPageCode("blkg_user_search_column");
        request.setSize(6);
        request.setConfigCode(SystemSetHelper.getSetting("user_search"));

        // Same request as loadEverybodyLookSongs, sent to the creator endpoint and read as a list
        // of PlayerBean.
        requestIds.add(ApiClient.newPostRequest("blkg/recommend/list-looking-for-creator")
                .addObject(request)
                .enqueue(new ApiCallback<List<PlayerBean>>() {
                    @Override
                    protected void onApiSuccess(List<PlayerBean> data) {
                        bindPlayers(data);
                    }

                    protected void bindPlayers(List<PlayerBean> players) {
                        if (players != null && players.size() > 0) {
                            Collections.shuffle(players);
                            adapter.setSingers(players);
                            if (shouldRequestFocus) {
                                // Same delayed focus on the first singer, followed by clearing the
                                // activity's keep-focus flag.
                                mRvEverybodyLook.postDelayed(() -> {
                                    mRvEverybodyLook.getLayoutManager().findViewByPosition(0).requestFocus();
                                    searchActivity.setSongKeepFocus(false);
                                }, 100);
                            }
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        ToastUtil.getInstance().showToastResId(R.string.request_fail);
                    }
                })
        );
    }

    private void setupItemClick() {
        // Each click logs a button event whose id ends with the item's code, then opens playback
        // for a song or the singerDetail page for a singer.
        adapter.setOnItemClickListener(new EmptySongAdapter.OnEmptySongClickListener() {
            @Override
            public void onSongClick(ContentBean song, int position) {
                //模块内歌曲点击
                TrackLogger.getInstance().logCurrentPageButton("blkg_user_search_button@" + song.getCode(), "button");
                PlayActivity.startPlay(getActivity(), song.getCode(), 0, true, "none");
            }

            @Override
            public void onSingerClick(PlayerBean singer, int position) {
                //模块内歌手点击
                TrackLogger.getInstance().logCurrentPageButton("blkg_singer_button@" + singer.getCode(), "button");
                PageDetailActivity.start(getActivity(), "singerDetail", singer.getCode(), singer.getName());
            }
        });

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!this.isDetached() && this.isVisible()) {
                // The instanceof test passes for both layouts, because GridLayoutManager extends
                // LinearLayoutManager; it fails only while no layout manager is set.
                if (mRvEverybodyLook == null) {
                    return false;
                } else if (!(mRvEverybodyLook.getLayoutManager() instanceof LinearLayoutManager)) {
                    return false;
                }
                View focusedChild = mRvEverybodyLook.getFocusedChild();
                if (focusedChild == null) {
                    return false;
                }
                int pos = mRvEverybodyLook.getChildAdapterPosition(focusedChild);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvEverybodyLook.getLayoutManager();
                // isGrid tells the two-column song grid apart from the singer row.
                boolean isGrid = layoutManager instanceof GridLayoutManager;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left at the start of a row hands focus back: in the singer row only
                        // position 0 counts, in the two-column grid positions 0, 2 and 4 do.
                        if (pos == 0 || (isGrid && pos % ((GridLayoutManager) layoutManager).getSpanCount() == 0)) {
                            searchActivity.refreshAllTypeFragments();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up goes to the current tab from anywhere in the singer row, but only
                        // from the first grid row, positions 0 and 1.
                        if (!isGrid || pos < ((GridLayoutManager) layoutManager).getSpanCount()) {
                            searchActivity.focusTab(searchActivity.getCurrentTab());
                            return true;
                        }
                        break;
                }
            }
        }
        return false;
    }


    public void requestRecyclerFocus() {
        // Does nothing while the adapter holds no items, such as before a response arrives or
        // after an empty or failed one.
        if (mRvEverybodyLook.getAdapter().getItemCount() > 0) {
            mRvEverybodyLook.requestFocus();
        }
    }

    /**
     * Builds the feedback address from the choose_song_feedback setting, prefixed with cdnAreaUrl
     * when it is not already an http URL, followed by app key, Base64 of the API base URL, user
     * id, order type and a fixed source code.
     */
    public String buildFeedbackUrl(String songName) {
        // NO_WRAP keeps the Base64 text on one line, so no line break lands inside the query
        // string.
        String base64Str = Base64.encodeToString(BaseConfig.apiBaseUrl.getBytes(), Base64.NO_WRAP);
        String area = BaseConfig.cdnAreaUrl;
        String url = SystemSetHelper.getSetting("choose_song_feedback");
        if (!StringUtils.isHttpUrl(url)) {
            url = area + url;
        }
        return url + "?appCode=" + BaseConfig.appKey
                + "&i=" + base64Str
                + "&userId=" + UserConfig.getUserId()
                + "&orderType=" + UserConfig.getOrderType()
                + "&sourceCode=blkg_search_pinyin_column";
    }
}
