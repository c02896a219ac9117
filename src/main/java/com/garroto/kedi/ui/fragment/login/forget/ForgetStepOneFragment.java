/*
 * First step of password recovery: the user enters a phone number and asks for a verification
 * code. A text watcher keeps the trimmed input in phone, and the code button validates it before
 * asking the activity-scoped LoginViewModel to send a code with the number RSA-encrypted. The
 * reply arrives through the view model's captchaSent LiveData, which initView observes. A reply
 * with code 200 pushes ForgetStepTwoFragment onto the back stack, carrying the same phone.
 */
package com.garroto.kedi.ui.fragment.login.forget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

public class ForgetStepOneFragment extends ViewModelFragment<LoginViewModel, BaseFragment.FragmentContext> {

    @BindView(R.id.forget_one_get_code)
    AppCompatButton forget_one_get_code;

    @BindView(R.id.forget_one_email)
    AppCompatEditText forget_one_email;
    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;
    /**
     * Null until the phone field is first edited, then trimmed, so " 12345 " is stored as "12345".
     */
    private String phone;

    /**
     * Enables the code button only when phone is non-empty and passes
     * OtherUtils.matchesPhoneNumber; a null or empty value disables it without calling the
     * matcher.
     */
    private void updateSubmitState() {
        if (phone == null || phone.length() == 0) {
            setCodeButtonEnabled(false);
            return;
        }
        if (!OtherUtils.matchesPhoneNumber(phone)) {
            setCodeButtonEnabled(false);
            return;
        }
        setCodeButtonEnabled(true);
    }

    private void bindPhoneWatcher() {
        forget_one_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString().trim();
            }
        });
    }

    public static final String TAG = "ForgetStepOneFragment";

    public static ForgetStepOneFragment newInstance() {
        return new ForgetStepOneFragment();
    }

    private void onSendCodeResult(Object response) {
        if (response == null) return;
        // The cast assumes captchaSent carries only ResponseBean values; any code other than 200
        // leaves the user on this screen.
        if (((ResponseBean) response).getCode() == 200) {
            getCallback().addFragmentWithBackStack(ForgetStepTwoFragment.newInstance(new ForgetStepTwoFragment.ForgetStepTwoFragmentContext(phone)), "ForgetStepTwoFragment");
        }
    }

    private void requestCode(@Nullable String ticket, @Nullable String randStr, @Nullable ResponseHandler handler) {
        // viewModel is null when the fragment had no activity at creation, and the request is then
        // skipped without notice.
        if (viewModel != null) {
            viewModel.verifyCode(ticket, RsaUtils.encrypt(phone), 3, randStr, handler);
        }
    }

    private void setCodeButtonEnabled(boolean enabled) {
        forget_one_get_code.setEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_step_one;
    }

    @Override
    protected void initViews() {
        back_title_img.setImageResource(R.drawable.ic_arrow_right_black);
        this.bindPhoneWatcher();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return true;
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;

        // LiveData hands its current value to a new observer at once, and the view model is shared
        // across the activity, so a ResponseBean left from an earlier request would otherwise push
        // step two immediately; onSendCodeResult ignores the null written here.
        viewModel.getCaptchaSent().setValue(null);


        viewModel.getCaptchaSent().observe(this, response -> {
            onSendCodeResult(response);
        });
    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        // Scoping to the activity lets ForgetStepThereFragment and other fragments of the same
        // activity share this instance.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    public boolean validatePhone() {
        // Rechecks at click time, so a phone that is still null because the field was never edited
        // shows the format error instead of being encrypted and sent.
        if (phone == null || !OtherUtils.matchesPhoneNumber(phone)) {
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        }
        return true;
    }

    @OnClick({R.id.go_login, R.id.forget_one_get_code, R.id.back_title_img})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.go_login:
                getCallback().pop();
                break;
            case R.id.forget_one_get_code:
                if (!validatePhone()) return;
                requestCode(null, null, null);
                break;
            case R.id.back_title_img:
                getCallback().pop();
                break;
            default:
                break;
        }
    }
}
