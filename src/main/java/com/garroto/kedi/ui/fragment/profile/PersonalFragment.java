package com.garroto.kedi.ui.fragment.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.PersonalAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.StaticResourceData;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.personal.PersonalEntity;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.fragment.common.WebViewFragment;
import com.garroto.kedi.ui.fragment.profile.setting.SettingFragment;
import com.garroto.kedi.ui.fragment.profile.setting.SportPermissionFragment;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.viewmodel.profile.PersonalViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile tab: the user's header (opens UserInfoFragment), the bound devices, today's distance
 * against the target, and the menu rows (sport setting, settings, privacy, about).
 */
public final class PersonalFragment extends ViewModelFragment<PersonalViewModel, BaseFragment.FragmentContext>
        implements UserInfo.UserInfoObserver, OnItemClickListener {

    public static final String TAG = "PersonalFragment";

    private ImageView avatar;
    private TextView name;
    private TextView devices;
    private TextView target;
    private PersonalAdapter adapter;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected PersonalViewModel createViewModel() {
        return new ViewModelProvider(this).get(PersonalViewModel.class);
    }

    @Override
    protected void initData() {
        viewModel.loadPersonalEntries(getContext());
    }

    @Override
    protected void initView() {
        viewModel.getPersonalEntries().observe(this, entries -> adapter.setList(entries));
        viewModel.getDeviceList().observe(this, list ->
                devices.setText(getString(R.string.personal_devices_txt, list == null ? 0 : list.size())));
        viewModel.getTargetData().observe(this, data -> {
            if (data != null) {
                target.setText(getString(R.string.personal_target_txt, data.getTodayOdometer(), data.getTargetOdometer()));
            }
        });
    }

    @Override
    protected void initViews() {
        View root = getView();
        avatar = root.findViewById(R.id.personal_avatar);
        name = root.findViewById(R.id.personal_name);
        devices = root.findViewById(R.id.personal_devices);
        target = root.findViewById(R.id.personal_target);
        RecyclerView recycler = root.findViewById(R.id.personal_recycler);
        adapter = new PersonalAdapter(new ArrayList<>(), PersonalAdapter.MODE_ICON);
        adapter.setOnItemClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        root.findViewById(R.id.personal_header).setOnClickListener(v ->
                getCallback().addFragmentWithBackStack(UserInfoFragment.newInstance(), UserInfoFragment.TAG));
        onUserInfoChanged(getCurrentUser());
        getCurrentUser().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.loadDevices();
        viewModel.loadTargets();
    }

    @Override
    protected void onBeforeDestroyView() {
        super.onBeforeDestroyView();
        getCurrentUser().removeObserver(this);
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        name.setText(userInfo.getUserName());
        OtherUtils.loadUrlInto(userInfo.getAvatarUrl(), avatar, R.drawable.ic_avatar_icon, R.drawable.ic_avatar_icon);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        PersonalEntity entity = (PersonalEntity) adapter.getItem(position);
        switch (entity.getType()) {
            case 12:
                getCallback().addFragmentWithBackStack(SportPermissionFragment.newInstance(), "SportPermissionFragment");
                break;
            case 6:
                getCallback().addFragmentWithBackStack(SettingFragment.newInstance(), "SettingFragment");
                break;
            case 9:
                openPrivacy(entity.getTitle());
                break;
            case 10:
                getCallback().addFragmentWithBackStack(AboutFragment.newInstance(), AboutFragment.TAG);
                break;
        }
    }

    /** The privacy page is the static resource "s_privacy" (code 7). */
    private void openPrivacy(String title) {
        viewModel.loadStaticResource(new ResponseHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onResponse(@NonNull Object response, int code) {
                List<StaticResourceData.StaticItemData> items = ((ResponseBean<List<StaticResourceData.StaticItemData>>) response).getData();
                if (items == null) {
                    return true;
                }
                if (StaticResourceData.getItems() == null) {
                    StaticResourceData.setItems(items);
                }
                for (StaticResourceData.StaticItemData item : items) {
                    if ("s_privacy".equals(item.getItem())) {
                        getCallback().addFragmentWithBackStack(WebViewFragment.newInstance(
                                new WebViewFragment.WebViewContext(item.getDatum(), title, null)), "WebViewFragment");
                    }
                }
                return true;
            }

            @Override
            public boolean onFailure(Throwable throwable, int code) {
                return true;
            }
        });
    }
}
