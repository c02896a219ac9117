/*
 * Shows the results of an outdoor run as a tabbed pager whose adapter drives a path page and a
 * chart page with a map. Unless the passed context is marked auto-load, the sport record is
 * uploaded through the view model. The share icon captures a bitmap from the selected page and
 * opens a share screen, and the back image pops the screen. Pause, resume and destroy are
 * forwarded to the adapter's map.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.viewpager.OutDoorResultAdapter;
import com.garroto.kedi.common.fragment.TabFragment;
import com.garroto.kedi.utils.ToastUtils;
import com.garroto.kedi.viewmodel.activity.SportResultViewModel;

public final class OutDoorResultFragment extends TabFragment<SportResultViewModel, SportResultFragment.SportResultFragmentContext, OutDoorResultAdapter> {

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    @BindView(R.id.back_title_icon)
    AppCompatImageView back_title_icon;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    /**
     * onCreate overwrites this from the arguments (default 2). createAdapter reads it, so it must
     * be set before the adapter is created.
     */
    private int pageIndex = 2;

    private void initTitleBar() {
        back_title_icon.setVisibility(View.VISIBLE);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        back_title_icon.setImageResource(R.drawable.selector_share);
        back_title_txt.setText(R.string.out_door_running_txt);
    }

    /**
     * The pace value is stored under KEY_PAGE and becomes pageIndex, which is handed to the
     * adapter.
     */
    public static OutDoorResultFragment newInstance(SportResultFragment.SportResultFragmentContext context, int pace) {
        OutDoorResultFragment fragment = new OutDoorResultFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("context", context);
        arguments.putInt(KEY_PAGE, pace);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitleBar();
    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        // Always reports a light status bar, whatever the base class returns.
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        if (context == null) {
            return;
        }
        // The upload runs only when a view model exists and the context is not marked auto-load.
        if (viewModel != null && !context.isAutoLoad()) {
            viewModel.uploadRecord(context.getSportData());
        }
    }

    /**
     * The listener's first call only clears this flag. After that, calls where the tab position is 0 run
     * adapter.loadPath().
     */
    private boolean isFirstLoad = true;

    @Override
    protected void initTabs(@NonNull TabLayout tabLayout) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (context != null && !isFirstLoad) {
                    // Position 0 is the path page, so only returning to it reloads the path.
                    if (tab.getPosition() == 0) {
                        adapter.loadPath();
                    }
                }
                isFirstLoad = false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initViewPager(@NonNull ViewPager pager) {
        if (context != null) {
            // The adapter gets the run data only when a context was supplied.
            adapter.setSportData(context.getSportData());
        }
    }

    @OnClick({R.id.back_title_img, R.id.back_title_icon})
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.back_title_icon:
                if (context == null) {
                    return;
                }
                // Example: with tab 1 (the chart) selected, page becomes 1 and the chart bitmap is
                // captured. With any other tab, page stays 0 and the adapter's snapshot is used.
                int page = 0;
                Bitmap bitmap;
                if (tab_layout.getSelectedTabPosition() == 1) {
                    page = 1;
                    bitmap = adapter.captureChartBitmap();
                } else {
                    bitmap = adapter.getSnapshot();
                }
                // A null bitmap means no image is available yet, so a toast is shown instead of
                // opening the share screen.
                if (bitmap != null) {
                    getCallback().addFragmentWithBackStack(OutDoorShareFragment.newInstance(new ShareFragment.ShareContext(context.getSportData(),
                            bitmap, page)), "OutDoorShareFragment");
                } else {
                    ToastUtils.show(R.string.share_map_wait);
                }
                break;
            case R.id.back_title_img:
                // A static flag on the adapter class, so the value carries over to later adapter
                // instances.
                OutDoorResultAdapter.mapStyleEnabled = true;
                getCallback().pop();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments from newInstance and falls back to page 2 when the key is absent.
        pageIndex = getArguments().getInt(KEY_PAGE, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the adapter's map together with the fragment.
        adapter.destroyMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pauseMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resumeMap();
    }

    public static final String TAG = "OutDoorResultFragment";

    @NonNull
    @Override
    protected OutDoorResultAdapter createAdapter() {
        return new OutDoorResultAdapter(getContext(), pageIndex);
    }

    @NonNull
    @Override
    protected SportResultViewModel createViewModel() {
        // Scoped to this fragment, so the view model lives as long as this fragment does.
        return new ViewModelProvider(this).get(SportResultViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_out_door_result;
    }

    public static final String KEY_PAGE = "page_key";
}
