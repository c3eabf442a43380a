/*
 * Builds the collection page: a row of focusable tabs, each of which swaps a fresh child fragment
 * into a container, next to a side menu of three entries. loadContent fills four parallel lists
 * (title, view id, fragment class, log key) by tab position. It adds a fourth radio tab only when
 * HomeColumns.getPendingFlag() is true, then inflates one tab view per entry and selects tab 0.
 * Selecting a tab restyles the old and new tabs, replaces the child fragment, and tells the host
 * DataActivity which info view left-focus should reach. Two LiveEventBus channels let other code
 * retarget the tabs' down-focus and the activity's left-focus.
 */
package com.torrono.kalaok2.biz.mine.data.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.pagedetail.BaseDetailFragment;
import com.torrono.track.log.TrackLogger;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏，按标签切换歌曲、歌手、歌单(及电台)收藏
 */
public class MyCollectionFragment extends BaseDetailFragment {

  @BindView(R.id.ll_tab_host)
  LinearLayout mLlTabHost;
  /**
   * These four lists must stay the same length and order, because every lookup reads the same
   * index across them, from tab view tags to selectTab.
   */
  private List<String> tabTitles = new ArrayList<>();
  private List<Integer> tabIds = new ArrayList<>();
  private List<Class> tabFragmentClasses = new ArrayList<>();
  private List<String> tabLogKeys = new ArrayList<>();
  /**
   * Starts at 0, so the first selectTab(0) unselects and then reselects the same tab view, which
   * leaves it selected and yellow.
   */
  private int currentTabIndex = 0;

  public static MyCollectionFragment newInstance() {
    return new MyCollectionFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mine_data_my_collection;
  }

  @Override
  protected boolean needWaitStartProcess() {
    return false;
  }

  @Override
  protected void startLoad() {
    // 设置背景
    showIcon(getDefaultIconRes());
    initRightMenu();
  }

  private void initRightMenu() {
    // All three menu entries share the same log key and differ only in title, key and icon.
    ArrayList<BaseRightMenuActivity.BaseMenuEntity> menuEntities = new ArrayList<>();
    menuEntities.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.have_some_list), "", "haveSome",
        R.drawable.ic_menu_have_some, "blkg_collect_right_button"));
    menuEntities.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.history_on_demand), "", "historyVod",
        R.drawable.ic_menu_history_vod, "blkg_collect_right_button"));
    menuEntities.add(new BaseRightMenuActivity.BaseMenuEntity(getString(R.string.daily_recommendation), "",
        "dailyRecommend", R.drawable.ic_menu_daily_recommend, "blkg_collect_right_button"));
    showMenu(menuEntities);
  }

  @Override
  protected void loadContent() {
    initTabData();
    initTabViews();
  }

  private void initTabData() {
    String[] tabTitleArray = {"歌曲收藏", "歌手收藏", "歌单收藏"};
    Integer[] tabIds = {R.id.favorites_tab_song, R.id.favorites_tab_singer, R.id.favorites_tab_song_list};
    Class[] tabFragmentClasses = {SongCollectionFragment.class, SingerCollectionFragment.class,
        SongListCollectionFragment.class};
    String[] logKeys = {"blkg_collect_song_button", "blkg_collect_singer_button", "blkg_collect_songlist_button"};
    this.tabTitles.addAll(Arrays.asList(tabTitleArray));
    this.tabIds.addAll(Arrays.asList(tabIds));
    this.tabFragmentClasses.addAll(Arrays.asList(tabFragmentClasses));
    this.tabLogKeys.addAll(Arrays.asList(logKeys));

    // The radio tab is appended as index 3. The focus rules and the showTabInfo case 3 assume it
    // sits there.
    if (HomeColumns.getPendingFlag()) {
      this.tabTitles.add("电台收藏");
      this.tabIds.add(R.id.favorites_tab_music_radio);
      this.tabFragmentClasses.add(RadioCollectionFragment.class);
      this.tabLogKeys.add("blkg_collect_radio_button");
    }
  }

  private void initTabViews() {
    for (int index = 0; index < tabTitles.size(); index++) {
      View tabView = View.inflate(getContext(), R.layout.tab_mine_data_collection, null);
      ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText(tabTitles.get(index));
      tabView.setFocusable(true);
      tabView.setId(tabIds.get(index));
      // Index 3 exists only when the radio tab was added. That last tab sends right-focus to
      // iv_recommend_one, while -1 (View.NO_ID) leaves the other tabs to the default focus search.
      if (index == 3) {
        tabView.setNextFocusRightId(R.id.iv_recommend_one);
      } else {
        tabView.setNextFocusRightId(-1);
      }
      tabView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          view.findViewById(R.id.view_indicator).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
          ((TextView) view.findViewById(R.id.tv_tab_title)).setTextColor(ResourceUtils
              .getColor(view.isSelected() || hasFocus ? R.color.yellow_FFDB15 : R.color.cyan_9A9FB6));
          // When the third tab (index 2) gains focus, its right neighbour is reset each time. It
          // becomes the radio tab if the flag is now set, otherwise the recommendation view.
          if (hasFocus && tabView.getId() == tabIds.get(2)) {
            if (HomeColumns.getPendingFlag()) {
              tabView.setNextFocusRightId(tabIds.get(3));
            } else {
              tabView.setNextFocusRightId(R.id.iv_recommend_one);
            }
          }
        }
      });
      // The tag stores the position, so the click handler can find the tab without closing over
      // the loop variable.
      tabView.setTag(index);
      tabView.setOnClickListener(tab -> {
        onTabClick((Integer) tab.getTag());
      });
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.rightMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px50);
      tabView.setLayoutParams(lp);
      mLlTabHost.addView(tabView);
    }
    // Both observers are bound to this fragment's lifecycle. A received id becomes every tab's
    // next-focus-down target.
    LiveEventBus.get()
        .with("favorites_update_tab_next_focus_down_id", Integer.class)
        .observe(this, nextFocusDownId -> {
          // mLlTabHost is nulled when the bindings are released, so an event arriving after that
          // is ignored.
          if (mLlTabHost != null) {
            for (int i = 0; i < mLlTabHost.getChildCount(); i++) {
              mLlTabHost.getChildAt(i).setNextFocusDownId(nextFocusDownId);
            }
          }
        });
    LiveEventBus.get()
        .with("favorites_update_menu_next_focus_left_id", Integer.class)
        .observe(this, this::moveFocusToMenu);
    // The initial selection passes false, so the child fragment can tell first entry apart from a
    // user switch.
    selectTab(0, false);
  }

  private void onTabClick(Integer index) {
    // Clicking the tab that is already current rebuilds nothing and logs nothing.
    if (index != currentTabIndex) {
      selectTab(index, true);
      // This runs after selectTab, so it logs the new tab's key. For example, moving from tab 0 to
      // tab 1 logs blkg_collect_singer_button.
      TrackLogger.getInstance().logCurrentPageButton(tabLogKeys.get(currentTabIndex), "button");
    }
  }

  private void selectTab(Integer index, boolean isActiveSwitch) {
    // The previous tab is restyled before currentTabIndex changes. Afterwards only the new index
    // stays selected and yellow.
    View preTabView = mLlTabHost.getChildAt(currentTabIndex);
    preTabView.setSelected(false);
    ((TextView) preTabView.findViewById(R.id.tv_tab_title)).setTextColor(ResourceUtils.getColor(R.color.cyan_9A9FB6));

    currentTabIndex = index;
    View tabView = mLlTabHost.getChildAt(currentTabIndex);
    tabView.setSelected(true);
    ((TextView) tabView.findViewById(R.id.tv_tab_title)).setTextColor(ResourceUtils.getColor(R.color.yellow_FFDB15));

    // Each switch instantiates a new fragment and replaces the old one, so the previous tab's
    // fragment state is not kept. The tab title serves as the transaction tag.
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.fl_person_favorites_container, createTabFragment(currentTabIndex, isActiveSwitch),
            tabTitles.get(index))
        .commit();

    showTabInfo(index);
  }

  private void showTabInfo(int index) {
    if (getActivity() != null) {
      // An index outside 0 to 3 leaves -1. The host activity must be a DataActivity, or the cast
      // below throws ClassCastException.
      int infoId = -1;
      switch (index) {
        case 0:
          infoId = R.id.cl_song_info;
          break;
        case 1:
          infoId = R.id.cl_singer_info;
          break;
        case 2:
          infoId = R.id.cl_song_list_info;
          break;
        case 3:
          infoId = R.id.cl_radio_info;
          break;
        default:
          break;
      }
      ((DataActivity) getActivity()).setFocusLeftId(infoId);
    }
  }

  private void moveFocusToMenu(int menuId) {
    if (getActivity() != null) {
      ((DataActivity) getActivity()).setFocusLeftId(menuId);
    }
  }

  private Fragment createTabFragment(Integer index, boolean isActiveSwitch) {
    // Fragment.instantiate builds the class by name through its public no-argument constructor, so
    // every tab fragment class needs one.
    Fragment fragment = Fragment.instantiate(getContext(), tabFragmentClasses.get(index).getName());
    Bundle argument = new Bundle();
    // 区分主动切换标签与首次进入
    argument.putBoolean("active_switch_tab", isActiveSwitch);
    fragment.setArguments(argument);
    return fragment;
  }

  @Override
  public String getPageCode() {
    return "blkg_my_collect_column";
  }


  @Override
  public int getDefaultIconRes() {
    return R.drawable.ic_mine_data_bg;
  }
}
