/*
 * Shows the app's version as "V " followed by the version name, under a white title. Tapping the
 * back image pops the fragment.
 */
package com.garroto.kedi.ui.fragment.profile;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.utils.OtherUtils;

public class AboutFragment extends BaseFragment {
    public static final String TAG = "AboutFragment";

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    @BindView(R.id.about_version)
    AppCompatTextView about_version;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        // This screen asks for a light status bar; the base result is ignored.
        return false;
    }

    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.personal_about_txt);
        // The colour is resolved through the hosting activity.
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        // For example, a version name of 1.2.0 is shown as "V 1.2.0".
        String aboutText = "V " + OtherUtils.getVersionName(getActivity());
        about_version.setText(aboutText);
    }

    /**
     * The back image has no field on this fragment and is reached only through this click binding.
     */
    @OnClick({R.id.back_title_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_title_img:
                getCallback().pop();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }
}
