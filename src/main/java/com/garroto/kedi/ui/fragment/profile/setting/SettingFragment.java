/*
 * Shows the settings list and acts on taps according to each entry's type. Depending on the type,
 * it opens the account, sport-permission or data-check screen, checks for a new version, or clears
 * the cache after confirmation. initData asks the view model to load the entries and creates the
 * adapter, initView observes the entries and the version data, and initViews attaches the adapter
 * to the recycler. Version results go to handleVersionData, which offers an update when the
 * installed version code is lower and otherwise shows a latest-version message. Both confirmation
 * dialogs are built on first use and then reused.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.PersonalAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.bean.output.VersionData;
import com.garroto.kedi.entity.personal.PersonalEntity;
import com.garroto.kedi.ui.widget.dialog.ConfirmDialog;
import com.garroto.kedi.utils.CacheUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.viewmodel.profile.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends ViewModelFragment<SettingViewModel, BaseFragment.FragmentContext> implements OnItemClickListener {

    public static final String TAG = "SettingFragment";

    //view components
    @BindView(R.id.setting_recycler)
    RecyclerView setting_recycler;

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;

    /**
     * Starts with an empty list; entries arrive later through updateEntries.
     */
    private PersonalAdapter adapter;

    /**
     * Built on first use and kept, so its listener and texts are set only once.
     */
    private ConfirmDialog clearCacheDialog;

    /**
     * Built on first use with the version data of that call; later checks reuse it unchanged.
     */
    private ConfirmDialog updateDialog;

    //selected position
    private int selectedPosition;

    private void initAdapter() {
        adapter = new PersonalAdapter(new ArrayList<>(), 1);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Attaches whatever adapter exists at that moment, so initAdapter must have run first or the
     * list stays empty.
     */
    private void setupRecycler() {
        setting_recycler.setAdapter(adapter);
        setting_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Updates are skipped while no adapter exists.
     */
    private void updateEntries(List<PersonalEntity> entityList) {
        if (adapter != null) {
            adapter.setList(entityList);
        }
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Runs only from the clear-cache dialog's confirm button, after the user agrees.
     */
    private void onCacheCleared() {
        CacheUtils.clearAllCache(getContext());
        getMessageDisplay().showMessageRes(R.string.op_success);
        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    private void showClearCacheDialog() {
        // If there is no activity, no dialog can be built, and the check below returns without
        // showing anything.
        if (clearCacheDialog == null && getActivity() != null) {
            clearCacheDialog = new ConfirmDialog(getActivity());
            clearCacheDialog.setConfirmListener(() -> {
                onCacheCleared();
            });
            clearCacheDialog.setTitle(R.string.cache_txt);
            clearCacheDialog.setContentRes(R.string.confirm_clear_cache);
        }
        if (clearCacheDialog == null) {
            return;
        }
        clearCacheDialog.show();
    }

    /**
     * Uses a generic VIEW intent, so the system picks the app that opens the link.
     */
    private void openDownloadLink(VersionData versionData) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(versionData.getLink());
        intent.setData(content_url);
        startActivity(intent);
    }

    private void finishActivity()  {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void handleVersionData(@Nullable final VersionData versionData) {
        // For example, with installed version code 10 and server appVersion 12, the update dialog
        // is shown. An equal or higher code, or null data, shows the latest-version message
        // instead.
        if (versionData != null && OtherUtils.getVersionCode(getContext()) < versionData.getAppVersion()) {
            if (updateDialog == null && getActivity() != null) {
                updateDialog = new ConfirmDialog(getActivity());
                updateDialog.setTitle(R.string.update_versioin_txt);
                updateDialog.getConfirmButton().setText(R.string.update_now_txt);
                updateDialog.getCancelButton().setText(R.string.next_tip_txt);
                updateDialog.setConfirmListener(() -> {
                    openDownloadLink(versionData);
                });
                // For a forced update, cancelling closes the activity, and setCancelable(false)
                // stops the back key from dismissing the dialog.
                if (versionData.isForced()) {
                    updateDialog.setCancelListener(() -> {
                        finishActivity();
                    });
                    updateDialog.setCancelable(false);
                }
                updateDialog.setContent(getString(R.string.new_version, versionData.getVersionName()));
            }
            if (updateDialog == null) {
                return;
            }
            updateDialog.show();
        } else {
            getMessageDisplay().showMessageRes(R.string.latest_version_now);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        PersonalEntity entity = (PersonalEntity) adapter.getItem(position);
        // The entry type codes choose the action; any other type does nothing.
        switch (entity.getType()) {
            case 2:
                getCallback().addFragmentWithBackStack(AccountFragment.newInstance(),
                        "AccountFragment");
                break;
            case 5:
                if (viewModel != null) {
                    viewModel.checkVersion();
                }
                break;
            case 3:
                // Stored before the dialog opens because the confirm callback runs later and needs
                // this position.
                selectedPosition = position;
                showClearCacheDialog();
                break;
            case 12:
                getCallback().addFragmentWithBackStack(SportPermissionFragment.newInstance(),SportPermissionFragment.TAG);
                break;
            case 13:
                getCallback().addFragmentWithBackStack(DataCheckFragment.newInstance(),DataCheckFragment.TAG);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.setting_txt);
        // getActivity() is used without a null check, so this runs only while the fragment is
        // attached.
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        setupRecycler();
    }

    @Override
    protected void initData() {
        if (viewModel == null) {
            return;
        }
        // Entries are delivered through the observer set up in initView, not returned here.
        viewModel.loadSettingEntries(getContext());
        initAdapter();
    }

    @Override
    protected void initView() {
        if (viewModel == null) {
            return;
        }
        viewModel.getSettingEntries().observe(this, entityList -> {
            updateEntries(entityList);
        });

        viewModel.getVersionData().observe(this, versionData -> {
            handleVersionData(versionData);
        });
    }

    @Nullable
    @Override
    protected SettingViewModel createViewModel() {
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment's store lives.
        return new ViewModelProvider(this).get(SettingViewModel.class);
    }

    @OnClick({R.id.back_title_img})
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.back_title_img) {
            // Leaves the settings screen through the host callback's back navigation.
            getCallback().pop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

}
