/*
 * First step of linking a phone number: the user enters a number, or sees the current account's
 * nickname locked in, and taps get-code. The tap checks the value as a phone number and asks the
 * activity-shared LoginViewModel to send a code. The reply comes back through the captchaSent
 * LiveData observed in initView, and a 200 replaces this step with LinkStepTwoFragment carrying
 * the value. initView clears captchaSent before observing so that an earlier reply still held by
 * the shared ViewModel does not jump straight to step two.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

public class LinkStepOneFragment extends ViewModelFragment<LoginViewModel, BaseFragment.FragmentContext> {
    public static final String TAG = "LinkStepOneFragment";
    @BindView(R.id.link_one_email) AppCompatEditText forget_one_email;
    @BindView(R.id.link_one_get_code) AppCompatButton forget_one_get_code;
    @BindView(R.id.back_title_img) AppCompatImageView back_title_img;
    @BindView(R.id.back_title_txt) AppCompatTextView back_title_txt;
    /**
     * Holds the value that is checked and sent: trimmed on each edit when typed, or copied from
     * the nickname when locked.
     */
    private String email;

    private void updateSubmitState() {
        if (email == null || email.length() == 0) {
            setSubmitEnabled(false);
        } else if (OtherUtils.matchesPhoneNumber(email)) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    private void setupEmailField() {
        // A user without a nickname types freely, limited by the filters built with a limit of 50;
        // otherwise the nickname is shown greyed and disabled.
        if (getCurrentUser().getNickname() == null) {
            forget_one_email.setFilters(OtherUtils.createEmojiAndLengthFilters(50));
            forget_one_email.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    email = s.toString().trim();
                }
            });
        } else {
            // Set directly because this branch attaches no watcher, so the setText below would not
            // update it.
            email = getCurrentUser().getNickname();
            forget_one_email.setText(getCurrentUser().getNickname());
            forget_one_email.setTextColor(getActivity().getColor(R.color.login_grey_color));
            forget_one_email.setEnabled(false);
        }
    }

    public static LinkStepOneFragment newInstance() {
        return new LinkStepOneFragment();
    }

    private void handleCodeResponse(Object response) {
        if (response == null) return;
        if (((ResponseBean) response).getCode() == 200) {
            getCallback().pop();
            // Cleared before step two starts observing the same shared LiveData, so step two does
            // not receive this 200 and restart its countdown.
            viewModel.getCaptchaSent().setValue(null);
            getCallback().addFragmentWithBackStack(
                LinkStepTwoFragment.newInstance(new LinkStepTwoFragment.LinkStepTwoFragmentContext(email)),
                LinkStepTwoFragment.TAG);
        }
    }

    private void requestVerifyCode(@Nullable String phoneCode, @Nullable String extraData, @Nullable ResponseHandler customHandler) {
        if (viewModel != null) {
            // The value is encrypted with RsaUtils before sending; the literal 1 and the null
            // arguments from the click are passed through unchanged.
            viewModel.verifyCode(phoneCode, RsaUtils.encrypt(email), 1, extraData, customHandler);
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        forget_one_get_code.setEnabled(enabled);
    }

    @Override
    protected void initViews() {
		back_title_txt.setTextColor(getActivity().getColor(R.color.back_title_black_color));
		back_title_txt.setText(R.string.v_email_txt);
        back_title_img.setImageResource(R.drawable.ic_arrow_right_black);
        setupEmailField();
    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return true;
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;
        viewModel.getCaptchaSent().setValue(null);
        viewModel.getCaptchaSent().observe(this, o -> handleCodeResponse(o));
    }

    @Override
    protected void initData() {
    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        // Scoped to the activity so both link steps share one LoginViewModel and its LiveData; it
        // is null when the fragment is detached, which the viewModel null checks guard.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    public boolean checkPhoneFormat() {
        // Null means nothing was typed yet; it fails the same way as a non-matching number and
        // shows the format error.
        if (email == null || !OtherUtils.matchesPhoneNumber(email)) {
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        }
        return true;
    }

    /**
     * 监听点击事件
     */
    @OnClick({R.id.back_title_img, R.id.link_one_get_code})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back_title_img:
                getCallback().pop();
                break;
            case R.id.link_one_get_code:
               // A failing check stops here, so no request is sent for a bad number.
               if (!checkPhoneFormat()){
                    return;
                }
                requestVerifyCode(null, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link_step_one;
    }
}
