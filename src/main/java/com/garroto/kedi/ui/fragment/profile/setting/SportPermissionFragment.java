/*
 * Lists permission and background-running settings for sport tracking and opens the matching
 * system or vendor page when one is tapped. initData creates the adapter and asks the view model
 * to load the entries, initView observes the list into the adapter, and initViews attaches the
 * adapter to the recycler. onItemClick dispatches on the entry type: permission page,
 * battery-optimization exemption, overlay permission, sport settings, or a chain of device checks
 * where the first one that applies picks the page. That chain may first show a two-step guide
 * dialog instead.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.PermissionAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.personal.PermissionEntity;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.ui.widget.dialog.GuidePermissionDialog;
import com.garroto.kedi.utils.PermissionPageManager;
import com.garroto.kedi.utils.SportPermissionUtil;
import com.garroto.kedi.utils.ToastUtils;
import com.garroto.kedi.viewmodel.profile.PermissionViewModel;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class SportPermissionFragment extends ViewModelFragment<PermissionViewModel, BaseFragment.FragmentContext> implements OnItemClickListener {

    public static final String TAG="SportPermissionFragment";

    //adapter
    private PermissionAdapter adapter;

    @BindView(R.id.back_title_txt)
    TextView back_title_txt;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts with an empty list; entries arrive through updatePermissions once the view model
     * publishes them.
     */
    private void initAdapter() {
           adapter = new PermissionAdapter(new ArrayList<>());
           adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Reads from the field adapter, which the parameter of the same name hides, hence
        // this.adapter.
        int type = ((PermissionEntity) this.adapter.getData().get(position)).getType();
        switch (type) {
            case 1:
                PermissionPageManager.openPermissionPage(getActivity());
                break;
            // Below API 23, isBatteryOptimizationIgnored returns false and the M check fails, so
            // older releases land on the last toast.
            case 3:
                //ignore battery optimization
                if (isBatteryOptimizationIgnored()) {
                    ToastUtils.show(R.string.ignore_battery_txt);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestIgnoreBatteryOptimization();
                } else {
                    ToastUtils.show(R.string.quick_setting_txt);
                }
                break;
            case 4:
                //float window
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Opens the overlay permission screen for this package with request code 5004.
                    // Below API 23 this entry does nothing.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + ContextUtil.getPackageName())), 5004);
                }
                break;
            case 5:
                SportPermissionUtil.openSportSetting();
                break;
            case 2:
                // The checks run in order, and only the first that holds acts. For example, if no
                // guide dialog is needed but a startup manager exists, only the startup manager
                // opens. If none hold, the tap does nothing.
                if (SportPermissionUtil.needsGuideDialog()) {
                   showGuideDialog();
                } else if (SportPermissionUtil.hasStartupManager()) {
                    SportPermissionUtil.openStartupManager();
                } else if (SportPermissionUtil.usesPermissionPage()) {
                    PermissionPageManager.openPermissionPage(getActivity());
                } else if (SportPermissionUtil.hasBackgroundManager()) {
                    SportPermissionUtil.openBackgroundManager();
                } else if (SportPermissionUtil.hasSecurityCenter()) {
                    SportPermissionUtil.openSecurityCenter();
                } else if (SportPermissionUtil.usesVendorSettings()) {
                    PermissionPageManager.openVendorSettings(getActivity());
                } else if (SportPermissionUtil.hasBatteryManager()) {
                    SportPermissionUtil.openBatteryManager();
                } else if (SportPermissionUtil.hasPhoneManager()) {
                    SportPermissionUtil.openPhoneManager();
                } else if (SportPermissionUtil.hasAppManager()) {
                    SportPermissionUtil.openAppManager();
                }
                break;
            default:
        }
    }

    @Override
    protected void initViews() {
        back_title_txt.setTextColor(Color.WHITE);
        back_title_txt.setText(getString(R.string.sport_setting_txt));
        // Attaches whatever adapter exists at that moment, so initData's initAdapter must have run
        // first.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        if (viewModel == null) {
            return;
        }
        // The adapter is created before loading so updatePermissions has a list to fill.
        initAdapter();
        viewModel.loadPermissions();
    }

    @Override
    protected void initView() {
        if (viewModel == null) {
            return;
        }
        viewModel.getPermissionList().observe(this, list -> {
            updatePermissions(list);
        });
    }

    @Nullable
    @Override
    protected PermissionViewModel createViewModel() {
        return new ViewModelProvider(this).get(PermissionViewModel.class);
    }

    @OnClick({R.id.back_title_img})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_title_img) {
            getCallback().pop();
        }
    }

    public static SportPermissionFragment newInstance() {
        return new SportPermissionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_permission;
    }

    /**
     * 判断是否已经忽略了电池优化
     * @return 是否已经忽略了电池优化
     */
    private boolean isBatteryOptimizationIgnored() {
        // Defaults to false, so without a PowerManager or below API 23 the app is reported as not
        // exempt.
        boolean ignored = false;
        PowerManager powerManager = (PowerManager) Application.getInstance().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ignored = powerManager.isIgnoringBatteryOptimizations(Application.getInstance().getPackageName());
        }
        return ignored;
    }

    /**
     * 更新权限信息
     */
    private void updatePermissions(List<PermissionEntity> list) {
        adapter.setList(list);
    }

    /**
     * 请求忽略电池优化
     */
    public void requestIgnoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            String packageName = ContextUtil.getPackageName();
            PowerManager powerManager = (PowerManager) Application.getInstance().getSystemService(Context.POWER_SERVICE);
            // Checked again so an already-exempt app never sees the request. The resolveActivity
            // check skips startActivity when no activity handles the intent.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                if (intent.resolveActivity(Application.getInstance().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so the tap simply has no effect.
            e.printStackTrace();
        }
    }


    private void showGuideDialog() {
        // A new dialog is built on every call, so each tap starts again at the first step.
        GuidePermissionDialog dialog = new GuidePermissionDialog(getActivity());
        dialog.setDescription(R.string.guide_permission_des_txt);
        dialog.setConfirmListener(new GuidePermissionDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The button label tracks the step. While it reads "next", a press shows the
                // second description, relabels the button and plays the animation. A later press
                // closes the dialog and opens the guide setting.
                if (dialog.getGuidePermissionNext().getText().toString().equals(getString(R.string.next))) {
                    dialog.setDescription(R.string.guide_permission_des_2_txt);
                    dialog.getGuidePermissionNext().setText(R.string.go_to_setting_txt);
                    dialog.showAssetImage("open_1.gif");
                } else {
                    dialog.dismiss();
                    SportPermissionUtil.openGuideSetting();
                }
            }
        });
        dialog.show();
    }
}
