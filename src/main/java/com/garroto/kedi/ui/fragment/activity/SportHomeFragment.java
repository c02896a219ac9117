/*
 * Hosts the sport section as a tab pager with a single outdoor page, and keeps StepCountService
 * running for as long as this fragment exists. onCreate starts the service and onDestroy stops it
 * with the same Intent. initViews builds the page list and selects page 0, while initData and
 * initView ask the SportViewModel to load tabs and observe them. SportHomePagerAdapter holds the
 * pages and reports a page as gone once its fragment is no longer in the adapter.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.adapter.BaseFragmentPagerAdapter;
import com.garroto.kedi.common.fragment.TabRefreshFragment;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.service.common.StepCountService;
import com.garroto.kedi.viewmodel.activity.SportViewModel;

import java.util.ArrayList;
import java.util.List;

public class SportHomeFragment
        extends TabRefreshFragment<SportViewModel, BaseFragment.FragmentContext, SportHomeFragment.SportHomePagerAdapter> {

  /**
   * Kept from onCreate so onDestroy stops the same service it started.
   */
  private Intent stepServiceIntent;

  private void setupTabs(List<SportTabData> tabs) {
    // The adapter is cleared before the new lists are added, and the single page is built from a
    // fresh, empty SportTabData wrapped in an ItemSportContext.
    adapter.clearFragments();
    List<BaseFragment<?>> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    ItemSportContext context = new ItemSportContext(new SportTabData());
    // titles and fragments are parallel lists, so index 0 in each describes the same page.
    titles.add(getString(R.string.outdoor));
    fragments.add(OutDoorSportFragment.newInstance(context));
    adapter.addFragmentsWithTitles(fragments, titles);
  }

  public static SportHomeFragment newInstance() {
    return new SportHomeFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_sport_home;
  }

  private void onSportTabsChanged(List<SportTabData> tabs) {
    if (tabs != null && tabs.size() <= 0) {

    }
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Runs before setCurrentPage(0), so that index 0 refers to the outdoor page.
    setupTabs(null);
    adapter.setCurrentPage(0);
  }

  @Override
  protected void initData() {
    if (viewModel != null) {
      viewModel.loadSportTabs();
    }
  }

  @Override
  protected void initView() {
    if (viewModel == null) {
      return;
    }
    viewModel.getSportTabs().observe(this, tabs -> {
      onSportTabsChanged(tabs);
    });
  }

  @Override
  @NonNull
  protected Class<SportViewModel> getViewModelClass() {
    return SportViewModel.class;
  }

  @Override
  protected void initTabs(@NonNull TabLayout tabLayout) {
    // Pull-to-refresh is turned off for this pager.
    setRefreshEnabled(false);
  }

  @Override
  protected void initViewPager(@NonNull ViewPager viewPager) {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    stepServiceIntent = new Intent(getActivity(), StepCountService.class);
    // Started here and stopped in onDestroy, so the service's lifetime follows this fragment
    // rather than its view.
    getActivity().startService(stepServiceIntent);
  }

  @Override
  public void onDestroy() {
    getActivity().stopService(stepServiceIntent);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (viewModel == null) {
      return;
    }
  }

  @Override
  @NonNull
  protected SportHomePagerAdapter createAdapter() {
    // Starts with empty lists; setupTabs fills them during initViews.
    return new SportHomePagerAdapter(
        getChildFragmentManager(),
        new ArrayList<>(),
        new ArrayList<>()
    );
  }

  /**
   * Wraps one SportTabData for a sport page; besides the super state, the tab data is the only
   * field it writes to a Parcel.
   */
  public static class ItemSportContext extends BaseFragment.FragmentContext {
    @NonNull
    private final SportTabData tabData;

    public ItemSportContext(@NonNull SportTabData tabData) {
      this.tabData = tabData;
    }

    public SportTabData getTabData() {
      return tabData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeParcelable(this.tabData, flags);
    }

    protected ItemSportContext(Parcel in) {
      super(in);
      this.tabData = in.readParcelable(SportTabData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ItemSportContext> CREATOR = new Parcelable.Creator<ItemSportContext>() {
      @Override
      public ItemSportContext createFromParcel(Parcel source) {
        return new ItemSportContext(source);
      }

      @Override
      public ItemSportContext[] newArray(int size) {
        return new ItemSportContext[size];
      }
    };
  }

  static class SportHomePagerAdapter extends BaseFragmentPagerAdapter {
    public SportHomePagerAdapter(@NonNull FragmentManager fm,
                                 @NonNull ArrayList<BaseFragment<?>> fragments,
                                 @Nullable ArrayList<String> titles) {
      super(fm, fragments, titles);
    }

    /**
     * Returning POSITION_NONE for fragments the adapter no longer holds makes ViewPager remove
     * those pages on notifyDataSetChanged, while fragments it still holds keep their place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
      return containsFragment(((BaseFragment) object)) ?
              POSITION_UNCHANGED : POSITION_NONE;
    }
  }
}
