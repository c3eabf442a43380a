/*
 * Shows a fixed grid of song tags, three per row, and turns a click into a tag search run by the
 * hosting SearchSongActivity. loadData sets the layout manager, fills the list and builds the
 * adapter, may move focus, then attaches the click listener, so the adapter exists before the
 * listener is set. Only one tag is marked at a time: selectedIndex remembers it, and each new
 * choice stores the codes on the activity and asks it for songs. The activity forwards key events
 * here, and pressing right on the last column hands control to the results fragment.
 */
package com.torrono.kalaok2.biz.search.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import butterknife.BindView;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.search.activity.SearchSongActivity;
import com.torrono.kalaok2.biz.search.adapter.PreferenceAdapter;
import com.torrono.kalaok2.net.respone.PreferenceBean;

import java.util.ArrayList;

/**
 * 按歌的标签选歌
 */

public class ChooseSongByTagFragment extends BaseTvFragment implements SearchSongActivity.FragmentHost {

    @BindView(R.id.rv_tag)
    RecyclerView mRvTag;
    /**
     * Set in onAttach from the context, which must be a SearchSongActivity; it supplies focus
     * flags and receives tag codes and song requests.
     */
    private SearchSongActivity searchActivity;
    /**
     * Backs the adapter; a clicked grid position is used as an index into this list, so both must
     * keep the same order.
     */
    private ArrayList<PreferenceBean> tags = new ArrayList<>();
    private PreferenceAdapter tagAdapter;

    /**
     * Position of the marked tag, or -1 while none has been chosen.
     */
    private int selectedIndex = -1;

    @Override
    protected boolean shouldLogAccess() {
        return true;
    }

    @Override
    public String getPageCode() {
        return "blkg_search_tag_column";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        searchActivity = (SearchSongActivity) context;
        // Registers this fragment with the activity, which calls onKeyEvent and focusDefaultTag
        // on it.
        searchActivity.setFragmentHost(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_song_by_tag;
    }

    @Override
    public void loadData() {
        // Order matters: the focus lookups cast the layout manager to GridLayoutManager, and
        // requestInitialFocus creates tagAdapter through loadTags, which setItemClickListener then
        // uses.
        setupLayoutManager();
        requestInitialFocus();
        setItemClickListener();
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    private void setupLayoutManager() {
        // Three columns; isLastInRow assumes this same count when it tests for the right edge.
        mRvTag.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    private void requestInitialFocus() {
        loadTags();
        // Runs only when both activity flags ask for it, and clears the need-focus flag after the
        // attempt so a later call does not repeat it unless the activity sets it again.
        if (searchActivity.isLeftKeyboardFocus() && searchActivity.isNeedSetFocus()) {
            // The 100 ms delay gives the RecyclerView time to lay out children after setAdapter;
            // before that getChildAt finds nothing.
            mRvTag.postDelayed(() -> {
                // getChildAt counts attached child views, so spanCount - 1 = 2 picks the third
                // view, the end of the first row; with fewer than three views the view at the last
                // adapter position is used instead.
                if (mRvTag.getChildAt(((GridLayoutManager) mRvTag.getLayoutManager()).getSpanCount() - 1) != null) {
                    mRvTag.getChildAt(((GridLayoutManager) mRvTag.getLayoutManager()).getSpanCount() - 1).requestFocus();
                } else if (mRvTag.getLayoutManager().findViewByPosition(tagAdapter.getItemCount() - 1) != null) {
                    mRvTag.getLayoutManager().findViewByPosition(tagAdapter.getItemCount() - 1).requestFocus();
                }
                searchActivity.setNeedSetFocus(false);
            }, 100);
        }
    }

    //手动写数据,每个标签都是写死的
    private void loadTags() {
        // Fixed entries in display order; several code arguments list more than one value
        // separated by commas, and they are passed through unchanged.
        tags.add(new PreferenceBean("KTV热歌", false, "96776380", "51493042"));
        tags.add(new PreferenceBean("抖音流行", false, "96776383,96776381", "51493042"));
        tags.add(new PreferenceBean("原创精选", false, "96776382", "51493042"));
        tags.add(new PreferenceBean("影视主题", false, "96776384", "51493048"));
        tags.add(new PreferenceBean("综艺节目", false, "96776385", "51493049"));
        tags.add(new PreferenceBean("经典老歌", false, "90308039,96776386", "51493042"));
        tags.add(new PreferenceBean("经典情歌", false, "96776387", "51493042"));
        tags.add(new PreferenceBean("经典儿歌", false, "96776388,30276166", "51493045"));
        tags.add(new PreferenceBean("经典外语", false, "90308040,96776390", "51493042"));
        tags.add(new PreferenceBean("经典粤语", false, "90308038", "51493042"));
        tags.add(new PreferenceBean("现场演唱", false, "30276158", "51493050"));
        tags.add(new PreferenceBean("广场舞曲", false, "58668290", "51493046"));
        tags.add(new PreferenceBean("电子说唱", false, "58668293,58668294", "51493042"));
        tags.add(new PreferenceBean("古典中国", false, "58668286", "51493042"));
        tags.add(new PreferenceBean("儿童文艺", false, "96776395,30276162,30276163", "51493045"));
        tags.add(new PreferenceBean("家庭聚会", false, "59653419", "51493042"));
        tags.add(new PreferenceBean("休闲娱乐", false, "58668296,58668297,58668298", "51493043"));
        tags.add(new PreferenceBean("情歌对唱", false, "59653418", "51493042"));
        tags.add(new PreferenceBean("音乐游戏", false, "90308037,96776394", "14889255"));
        tags.add(new PreferenceBean("音乐节目", false, "30276160", "51493049"));
        tags.add(new PreferenceBean("独家内容", false, "30276161", "51493044"));
        tags.add(new PreferenceBean("音乐教学", false, "96776382,30276164", "51493047"));
        tags.add(new PreferenceBean("乐器乐曲", false, "58668288,59653420", "51493043"));
        tags.add(new PreferenceBean("民歌民谣", false, "90308047,90308048,90308049,90308050,58668285,58668287,58668295,96776392", "51493042"));
        tags.add(new PreferenceBean("军歌红歌", false, "58668292,96776393", "51493042"));
        tags.add(new PreferenceBean("开心欢乐", false, "95564962", "51493042"));
        tags.add(new PreferenceBean("甜蜜浪漫", false, "95564963,23136889", "51493042"));
        tags.add(new PreferenceBean("安静舒适", false, "95564972", "51493042"));
        tags.add(new PreferenceBean("憧憬励志", false, "95564964,95564971", "51493042"));
        tags.add(new PreferenceBean("暖心治愈", false, "95564970", "51493042"));
        tagAdapter = new PreferenceAdapter();
        // Stable ids are set before setAdapter, since RecyclerView refuses to change this once the
        // adapter has observers.
        tagAdapter.setHasStableIds(true);
        tagAdapter.setPreferences(tags);
        // No item animator, so the notifyDataSetChanged calls that move the marker redraw without
        // change animations.
        mRvTag.setItemAnimator(null);
        mRvTag.setAdapter(tagAdapter);
    }

    private void setItemClickListener() {
        tagAdapter.setOnPreferenceClickListener((bean, position) -> {
            // First choice: mark it. Later: clear the old marker through tags, mark the new bean
            // and search again. Clicking the tag already marked does nothing, so the same search
            // is not sent twice. Example: clicks on 4 then 7 leave only index 7 marked and
            // selectedIndex = 7.
            if (selectedIndex == -1) {
                selectedIndex = position;
                bean.setAdd(true);
                tagAdapter.notifyDataSetChanged();
                onTagSelected(bean.getCode(), bean.getModuleCode());
            } else {
                if (selectedIndex != position) {
                    tags.get(selectedIndex).setAdd(false);
                    bean.setAdd(true);
                    tagAdapter.notifyDataSetChanged();
                    selectedIndex = position;
                    onTagSelected(bean.getCode(), bean.getModuleCode());
                }
            }
        });
    }

    private void onTagSelected(String tagCode, String moduleCode) {
        // Stores the codes on the activity first, then asks it for songs with the fixed values 1
        // and 24 ahead of the same codes.
        searchActivity.setTagCodes(tagCode, moduleCode);
        searchActivity.requestSongByTag(1, 24, tagCode, moduleCode);
    }

    /**
     * Same target as the delayed initial focus: the third attached child, otherwise the view at
     * the last adapter position.
     */
    public void focusDefaultTag() {
        if (mRvTag.getChildAt(((GridLayoutManager) mRvTag.getLayoutManager()).getSpanCount() - 1) != null) {
            mRvTag.getChildAt(((GridLayoutManager) mRvTag.getLayoutManager()).getSpanCount() - 1).requestFocus();
        } else {
            mRvTag.getLayoutManager().findViewByPosition(tagAdapter.getItemCount() - 1).requestFocus();
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down events while the fragment is attached and visible are handled; anything
        // else returns false, leaving the event unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!this.isDetached() && this.isVisible()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                        && isLastInRow(mRvTag, tagAdapter)) {
                    searchActivity.refreshResultFragment();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastInRow(RecyclerView rv, PreferenceAdapter adapter) {
        // True when a child has focus and its adapter position is in the third column, (p + 1) % 3
        // == 0, or is the last item. Example: positions 2, 5 and 29 of the 30 tags qualify, 3 does
        // not.
        return rv != null && rv.getFocusedChild() != null
                && ((rv.getChildAdapterPosition(rv.getFocusedChild()) + 1) % 3 == 0
                || rv.getChildAdapterPosition(rv.getFocusedChild()) == (adapter.getItemCount() - 1));
    }
}
