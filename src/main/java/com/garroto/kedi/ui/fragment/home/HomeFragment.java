/*
 * Drives the home screen: it shows the current user's name and avatar, an ad banner, total
 * distance, day count, finish time, BMI and a horizontal list of sport records, all fed by
 * HomeViewModel. initView subscribes to the view model's home data, which updateHomeData renders.
 * It also subscribes to the view model's extras, and a non-empty extras map opens an outdoor
 * result screen. Data is requested in initData and again on every onResume, which also rebuilds
 * the list adapter and re-renders the data already held. The hasNoSportData flag is set while
 * rendering and decides whether taps on list items or the more links navigate or only show a
 * message.
 */
package com.garroto.kedi.ui.fragment.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.HomeBottomAdapter;
import com.garroto.kedi.adapter.viewpager.AdBannerAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.fragment.RefreshFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.bean.output.common.AdData;
import com.garroto.kedi.entity.network.bean.output.home.HomeData;
import com.garroto.kedi.ui.fragment.activity.OutDoorResultFragment;
import com.garroto.kedi.ui.fragment.activity.SportResultFragment;
import com.garroto.kedi.ui.fragment.profile.sport.SportDataFragment;
import com.garroto.kedi.ui.widget.MyIndicator;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.device.SportDataHelper;
import com.garroto.kedi.viewmodel.home.HomeViewModel;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user observer is registered in onInitData and removed in onBeforeDestroyView; any user
 * change in between refreshes the name and avatar.
 */
public class HomeFragment extends RefreshFragment<HomeViewModel, BaseFragment.FragmentContext>
        implements UserInfo.UserInfoObserver, OnItemClickListener {
    @BindView(R.id.home_user_name)
    AppCompatTextView home_user_name;
    @BindView(R.id.home_bmi)
    AppCompatTextView home_bmi;
    @BindView(R.id.home_total_distance)
    AppCompatTextView home_total_distance;
    @BindView(R.id.home_total_distance_unit)
    AppCompatTextView home_total_distance_unit;
    @BindView(R.id.home_total_days)
    AppCompatTextView home_total_days;
    @BindView(R.id.home_avatar_icon)
    AppCompatImageView home_avatar;
    @BindView(R.id.home_user_date)
    AppCompatTextView home_user_date;
    @BindView(R.id.home_recycler)
    RecyclerView home_recycler;
    @BindView(R.id.home_banner)
    Banner<AdData, AdBannerAdapter> mBanner;
    @BindView(R.id.home_banner_indicator)
    MyIndicator home_banner_indicator;

    private AdBannerAdapter bannerAdapter;
    /**
     * True after the last rendered home data had no sport records and the list holds placeholders;
     * it starts false until data arrives.
     */
    private boolean hasNoSportData;
    /**
     * Recreated by initRecycler on each onResume; updateHomeData does nothing while it is still
     * null.
     */
    private HomeBottomAdapter bottomAdapter;


    /**
     * Runs on each change of the view model's extras; a null or empty map is ignored, otherwise
     * SportDataHelper.fromMap turns it into sport data and an OutDoorResultFragment titled with
     * the outdoor string is pushed onto the back stack.
     */
    private void openOutDoorResult(HashMap<String, String> mExtras) {
        if (mExtras != null && mExtras.size() > 0) {
            OutDoorResultFragment outDoorResultFragment = OutDoorResultFragment.newInstance(new SportResultFragment.SportResultFragmentContext(SportDataHelper.fromMap(mExtras),
                    getString(R.string.outdoor), true), 2);
            getCallback().addFragmentWithBackStack(outDoorResultFragment, "OutDoorResultFragment");
        }
    }

    /**
     * Starts the banner with an empty adapter that updateHomeData later fills; indicator sizes are
     * converted from dp: 10 for the selected dot, 5 for the others, 15 between them.
     */
    private void initBanner() {
        bannerAdapter = new AdBannerAdapter(new ArrayList<>(), getActivity());
        CircleIndicator indicator = new CircleIndicator(getContext());
        IndicatorConfig config = indicator.getIndicatorConfig();
        mBanner.setAdapter(bannerAdapter).setOrientation(Banner.HORIZONTAL).setUserInputEnabled(true).start();
        config.setSelectedWidth(OtherUtils.dpToPx(getContext(), 10.0F));
        config.setNormalWidth(OtherUtils.dpToPx(getContext(), 5.0F));
        config.setIndicatorSpace(OtherUtils.dpToPx(getContext(), 15.0F));
        config.setSelectedColor(0xFF48D792);
        config.setNormalColor(0xFFAAAAAA);
        // Not attached: the page dots are home_banner_indicator, set up in updateHomeData; both
        // would show two rows of dots.
    }

    /**
     * Builds a fresh adapter and horizontal layout manager on each call, with this fragment as
     * item click listener, so earlier list contents are replaced.
     */
    private void initRecycler() {
        bottomAdapter = new HomeBottomAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        bottomAdapter.setOnItemClickListener(this);
        home_recycler.setLayoutManager(manager);
        home_recycler.setAdapter(bottomAdapter);
    }

    private void updateUserInfo(final UserInfo userInfo) {
        home_user_name.setText(userInfo.getUserName());
        OtherUtils.loadUrlInto(userInfo.getAvatarUrl(), home_avatar, R.drawable.ic_avatar_icon, R.drawable.ic_avatar_icon);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Returns early on null data, and also while the list adapter is not yet built, which a
     * LiveData emission can hit when it arrives before the first onResume; onResume then
     * re-renders the held value.
     */
    private void updateHomeData(HomeData homeData) {
        if (homeData == null) {
            return;
        }
        if (bottomAdapter == null) {
            return;
        }
        // A null ad list is replaced by an empty one, so the adapter is never given null.
        bannerAdapter.setDatas(homeData.getAd() != null ? homeData.getAd() : new ArrayList<>());
        // The page indicator is set up only for two or more ads; with one or none it is left as it
        // was.
        if (homeData.getAd() != null && homeData.getAd().size() > 1) {
            home_banner_indicator.setup(mBanner.getViewPager2(), homeData.getAd().size());
        }

        // Zero or negative totals show "--"; otherwise two decimals in the default locale, e.g.
        // 3.14159 shows as 3.14.
        if (homeData.getMyData().getOdometerSum() <= 0) {
            home_total_distance.setText("--");
        } else {
            home_total_distance.setText(String.format("%.2f", homeData.getMyData().getOdometerSum()));
        }
        if (homeData.getMyData().getCountDays() <= 0) {
            home_total_days.setText("--");
        } else {
            home_total_days.setText(String.valueOf(homeData.getMyData().getCountDays()));
        }

        // The date view is made visible and filled only for a non-null, non-empty finish time;
        // otherwise it is left untouched.
        if (homeData.getMyData().getFinishTime() != null && !homeData.getMyData().getFinishTime().equals("")) {
            home_user_date.setVisibility(View.VISIBLE);
            home_user_date.setText(homeData.getMyData().getFinishTime());
        }
        // A null or empty BMI shows "- -" with a space, unlike the "--" used for distance and
        // days.
        String bmi = homeData.getMyData().getBmi();
        home_bmi.setText(bmi == null || "".equals(bmi) ? "- -" : "" + bmi);

        if (homeData.getSportData() != null && homeData.getSportData().size() > 0) {
            hasNoSportData = false;
            bottomAdapter.setList(homeData.sportData);
        } else {
            // No sport records yet: show placeholder items instead
            bottomAdapter.setList(HomeViewModel.createEmptySportList());
            hasNoSportData = true;
        }
    }


    /**
     * Placeholder items only raise a message; otherwise the tapped item's id goes to
     * loadEquipInfo, with the item cast to HomeSportData as the real records are.
     */
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (hasNoSportData) {
            getMessageDisplay().showMessageRes(R.string.no_sport_data_txt);
            return;
        }
        HomeData.HomeSportData data = (HomeData.HomeSportData) adapter.getItem(position);
        if (viewModel == null) {
            return;
        }
        viewModel.loadEquipInfo(data.getId());
    }

    @Override
    public void onUserInfoChanged(UserInfo info) {
        updateUserInfo(info);
    }

    /**
     * Prepares the banner and shows the current user before any home data arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initBanner();
        updateUserInfo(getCurrentUser());
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        getCurrentUser().addObserver(this);
    }

    @Override
    protected void onBeforeDestroyView() {
        super.onBeforeDestroyView();
        getCurrentUser().removeObserver(this);
    }

    @Override
    protected void initData() {
        if (viewModel == null) {
            return;
        }
        // The first load fetches both; onResume fetches both again.
        viewModel.loadSportSummary();
        viewModel.loadHome();
    }

    /**
     * This fragment is the lifecycle owner, so the callbacks stop once it is destroyed.
     */
    @Override
    protected void initView() {
        if (viewModel == null) {
            return;
        }
        viewModel.getHomeData().observe(this, homeData -> updateHomeData(homeData));
        viewModel.getExtras().observe(this, extras -> openOutDoorResult(extras));
    }

    @Override
    @NonNull
    protected Class<HomeViewModel> getViewModelClass() {
        return HomeViewModel.class;
    }

    /**
     * Both the more text and the image open the sport data screen, unless there is no sport data,
     * in which case only a message is shown.
     */
    @OnClick({R.id.home_rem_more, R.id.home_rem_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rem_more:
            case R.id.home_rem_img:
                if (hasNoSportData) {
                    getMessageDisplay().showMessageRes(R.string.no_sport_data_txt);
                    return;
                }
                getCallback().addFragmentWithBackStack(SportDataFragment.newInstance(), "SportDataFragment");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh stays off; the screen reloads on resume below.
        setRefreshEnabled(false);
        // Rebuilt on every resume, so bottomAdapter is set before updateHomeData can fill the
        // list; it is refilled from the data held and the home data is fetched again.
        initRecycler();
        if (viewModel == null) {
            return;
        }
        // Re-renders the held value at once so the new adapter is not empty while the reload runs;
        // a null value is ignored by updateHomeData.
        updateHomeData(viewModel.getHomeData().getValue());
        viewModel.loadSportSummary();
        viewModel.loadHome();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
