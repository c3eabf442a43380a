/*
 * Shows a two-column grid of fixed singer groups and turns a chosen group into a singer filter on
 * the host SearchSongActivity. The fragment registers itself with that activity on attach, then
 * builds the grid, fills it and wires the click listener. When the activity reports that the left
 * keyboard has focus and a focus set is pending, it moves focus into the grid after a short delay
 * and clears that flag. A right key press on the right column hands the move to the activity
 * instead of the grid.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.bean.BandTagBean;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.BandTagAdapter;

import java.util.ArrayList;

/**
 * @Description: 选择歌手界面-标签分类
 */
public class BandMarkFragment extends BaseTvFragment implements SearchSongActivity.SingerBandListener {

    @BindView(R.id.rv_band_mark)
    RecyclerView mRvBandMark;
    private SearchSongActivity searchActivity;
    private BandTagAdapter bandMarkAdapter;
    private GridLayoutManager gridLayoutManager;

    private ArrayList<BandTagBean> bandTags = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SearchSongActivity; any other host throws
        // ClassCastException here.
        searchActivity = (SearchSongActivity) context;
        searchActivity.setSingerBandListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_band_mark;
    }

    @Override
    public void loadData() {
        // Order matters: initRecyclerView creates the adapter that loadBandTags and bindBandListener use.
        initRecyclerView();
        loadBandTags();
        bindBandListener();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_search_singer_column";
    }

    private void initRecyclerView() {
        // Two columns; onKeyEvent reads this span count to tell the right column apart.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRvBandMark.setLayoutManager(gridLayoutManager);

        bandMarkAdapter = new BandTagAdapter();
        // Stable ids together with a null item animator keep rebinds from animating the grid.
        bandMarkAdapter.setHasStableIds(true);
        mRvBandMark.setItemAnimator(null);
        mRvBandMark.setAdapter(bandMarkAdapter);
    }

    private void loadBandTags() {
        //样式的歌手分组
        BandTagBean children = new BandTagBean("儿童歌手", "", "child", false);
        BandTagBean bigAll = new BandTagBean("全部歌手", "", "", false);
        BandTagBean male = new BandTagBean("内地男", "dalu", "male", false);
        BandTagBean male1 = new BandTagBean("港台男", "gangtai", "male", false);
        BandTagBean male2 = new BandTagBean("内地女", "dalu", "female", false);
        BandTagBean male3 = new BandTagBean("港台女", "gangtai", "female", false);
        BandTagBean male4 = new BandTagBean("内地组合", "dalu", "band", false);
        BandTagBean male5 = new BandTagBean("港台组合", "gangtai", "band", false);
        BandTagBean male6 = new BandTagBean("欧美男", "oumei", "male", false);
        BandTagBean male7 = new BandTagBean("日韩男", "rihan", "male", false);
        BandTagBean male8 = new BandTagBean("欧美女", "oumei", "female", false);
        BandTagBean male9 = new BandTagBean("日韩女", "rihan", "female", false);
        BandTagBean male10 = new BandTagBean("欧美组合", "oumei", "band", false);
        BandTagBean male11 = new BandTagBean("日韩组合", "rihan", "band", false);
        bandTags.add(children);
        bandTags.add(bigAll);
        bandTags.add(male);
        bandTags.add(male1);
        bandTags.add(male2);
        bandTags.add(male3);
        bandTags.add(male4);
        bandTags.add(male5);
        bandTags.add(male6);
        bandTags.add(male7);
        bandTags.add(male8);
        bandTags.add(male9);
        bandTags.add(male10);
        bandTags.add(male11);
        bandMarkAdapter.setBandTags(bandTags);

        // Both activity flags must be set. The 100 ms delay gives the grid time to lay out its
        // children before one is focused.
        if (searchActivity.isLeftKeyboardFocus() && searchActivity.isNeedSetFocus()) {
            mRvBandMark.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getChildAt counts laid-out children, not adapter positions. Index 1 is the
                    // second visible tile, which is the all-singers tag when the grid sits at its
                    // top. The null check covers a grid not yet laid out, and the flag is cleared
                    // either way so the request runs once.
                    if (mRvBandMark.getChildAt(1) != null) {
                        mRvBandMark.getChildAt(1).requestFocus();
                    }
                    searchActivity.setNeedSetFocus(false);
                }
            }, 100);
        }
    }

    private void bindBandListener() {
        bandMarkAdapter.setOnBandTagClickListener(new BandTagAdapter.OnBandTagClickListener() {
            @Override
            public void onBandTagClick(BandTagBean bandTagBean, int position) {
                // Passes the tag's style, region and title with true as the last argument.
                // ChooseSingerByPinyinFragment passes empty strings and false to clear the filter.
                searchActivity.applySingerFilter(bandTagBean.getStyle(), bandTagBean.getregion(), bandTagBean.getTitle(), true);
            }
        });
    }

    /**
     * Follows the same child-index rule as the delayed focus in loadBandTags, and does nothing if
     * the grid has no second child yet.
     */
    public void focusDefaultTag() {
        if (mRvBandMark.getChildAt(1) != null) {
            mRvBandMark.getChildAt(1).requestFocus();
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down events while attached and visible are handled. Returning false leaves the
        // event to normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !isDetached() && isVisible()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (mRvBandMark.getFocusedChild() != null) {
                        // Adding 1 to the adapter position makes right-column items divisible by
                        // the span count. With 2 columns, position 1 gives 2 and 2 % 2 == 0, so
                        // the activity refreshes the singer fragment and the key is consumed.
                        // Position 0 gives 1 and falls through.
                        int position = mRvBandMark.getChildAdapterPosition(mRvBandMark.getFocusedChild()) + 1;
                        int spanCount = gridLayoutManager.getSpanCount();
                        if (position % spanCount == 0) {
                            searchActivity.refreshSingerFragment();
                            return true;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return false;
    }
}
