/*
 * Screen for setting a new password using a verification code sent to the account's phone number,
 * which arrives through the context and is shown masked. Tapping the captcha label checks that
 * stored number and asks ChangePSWViewModel to send a code; a 200 response starts the countdown
 * that relabels the label. Text watchers copy the trimmed password, confirmation and code into
 * fields. On submit, checkInputValid checks those fields, and then the code is sent with the phone
 * number and new password, both RSA-encrypted. A true success flag is cleared, announced with a
 * message, and pops the screen; the two eye icons switch each password field between masked and
 * plain display.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.viewmodel.profile.ChangePSWViewModel;

public class ChangePswFragment
        extends
        ViewModelFragment<ChangePSWViewModel, ChangePswFragment.ChangePswFragmentContext> {
    public static final String TAG = "ChangePswFragment";

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;

    @BindView(R.id.change_get_captcha)
    AppCompatTextView mCaptchaTv;

    @BindView(R.id.change_main_account_edit)
    AppCompatEditText mForgetEt;

    @BindView(R.id.change_main_password_edit)
    AppCompatEditText mPasswordEt;

    @BindView(R.id.change_button)
    AppCompatButton reset_button;

    @BindView(R.id.change_verify_edit)
    AppCompatEditText reset_verify_edit;


    @BindView(R.id.change_main_password_again_edit)
    AppCompatEditText mPasswordAgainEt;

    @BindView(R.id.change_main_password_again_eye)
    AppCompatImageView mEyeAgainIcon;

    @BindView(R.id.change_main_password_eye)
    AppCompatImageView mEyeIcon;

    /**
     * These three fields are trimmed copies kept current by the watchers in initInputs. Each stays
     * null until its field is first edited.
     */
    private String newPassword;
    private String confirmPassword;
    private String verifyCode;
    /**
     * Both visibility flags start false, matching the masked transformation that initInputs
     * applies to both fields.
     */
    private boolean passwordVisible =false;
    private boolean passwordAgainVisible = false;

    private void setSubmitEnabled(boolean enabled) {
        reset_button.setEnabled(enabled);
    }

    /**
     * The branch is chosen from the current flag, and the flag is then inverted so it always
     * records what is now shown. For example, from false the field switches to plain text, the
     * icon becomes selected, and the flag becomes true.
     */
    private void togglePasswordAgainVisibility() {
        if (passwordAgainVisible) {
            mPasswordAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeAgainIcon.setSelected(false);
        } else {
            mPasswordAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeAgainIcon.setSelected(true);
        }
        passwordAgainVisible = !passwordAgainVisible;
    }

    /**
     * Same toggle as above, applied to the first password field and its eye icon.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIcon.setSelected(false);
        } else {
            mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIcon.setSelected(true);
        }
        passwordVisible = !passwordVisible;
    }

    private void initInputs() {
        // Unlike the phone screen, the account field is not disabled here. The submit button is
        // enabled as soon as a context exists, and all validation waits until the click.
        if (context != null) {
            mForgetEt.setText(OtherUtils.maskPhoneNumber(context.phone));
            mForgetEt.setTextColor(getActivity().getColor(R.color.half_white_color));
            setSubmitEnabled(true);
        }

        // Both password fields start masked to match the false visibility flags.
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //再设置监听
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPassword = s.toString().trim();

            }
        });

        mPasswordAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //再设置监听
        mPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPassword = s.toString().trim();

            }
        });

        reset_verify_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString().trim();

            }
        });
    }

    private void updateCaptchaCountdown(Integer seconds) {
        if (seconds == null)
            return;
        if (seconds == 0) {
            mCaptchaTv.setClickable(true);
            mCaptchaTv.setText(R.string.get_captcha);
        } else {
            mCaptchaTv.setClickable(false);
            mCaptchaTv.setText(getString(R.string.resend, seconds));
        }
    }

    /**
     * Null and false results are ignored. A true flag is reset to null before popping so that an
     * observer registered later does not receive the old true.
     */
    private void onResetResult(Boolean success) {
        if (success == null || !success)
            return;
        viewModel.getSuccessFlag().setValue(null);
        getMessageDisplay().showMessageRes(R.string.reset_pwd);
        getCallback().pop();
    }

    public static ChangePswFragment newInstance(ChangePswFragmentContext context) {
        ChangePswFragment ret = new ChangePswFragment();
        Bundle args = new Bundle();
        args.putParcelable("context", context);
        ret.setArguments(args);
        return ret;
    }

    private void onCaptchaResponse(Object response) {
        if (response == null)
            return;
        ResponseBean responseBean = (ResponseBean) response;
        if (responseBean.getCode() == 200) {
            viewModel.beginCountdown();
        }
    }

    /**
     * Does nothing without a view model or context. Both the phone number and the new password are
     * encrypted; the code is sent as trimmed text, and the outcome arrives through getSuccessFlag.
     */
    private void resetPassword() {
        if (viewModel == null || context == null)
            return;
        viewModel.resetPassword(verifyCode, RsaUtils.encrypt(context.phone), RsaUtils.encrypt(newPassword));
    }

    /**
     * Sends for the stored context number rather than any typed value, passing 3 where the phone
     * screen passes 2.
     */
    private void sendCaptcha(@Nullable String captchaText, @Nullable String captchaToken, @Nullable ResponseHandler handler) {
        if (viewModel == null || context == null)
            return;
        viewModel.verifyCaptcha(captchaText, RsaUtils.encrypt(context.phone), 3, captchaToken, handler);
    }

    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.change_the_password_txt);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        initInputs();
    }

    @Override
    protected void initView() {
        if (viewModel == null)
            return;
        viewModel.getCountdown().observe(this, (Integer seconds) -> {
            updateCaptchaCountdown(seconds);
        });
        // Reset outcomes are handled in onResetResult.
        viewModel.getSuccessFlag().observe(this, (Boolean success) -> {
            onResetResult(success);
        });
        // Clears any leftover send result before observing, so an earlier response does not start
        // the countdown again.
        viewModel.getSendResult().setValue(null);
        viewModel.getSendResult().observe(this, (Object object) -> {
            onCaptchaResponse(object);
        });
    }

    @Override
    @Nullable
    protected ChangePSWViewModel createViewModel() {
        return new ViewModelProvider(this).get(ChangePSWViewModel.class);
    }

    @OnClick({
            R.id.back_title_img,
            R.id.change_get_captcha,
            R.id.change_button,
            R.id.change_main_password_eye,
            R.id.change_main_password_again_eye
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title_img:
                getCallback().pop();
                break;
            case R.id.change_button:
                if (!checkInputValid())
                    return;
                resetPassword();
                break;
            case R.id.change_get_captcha:
                // The captcha request depends only on the context number, which is checked again
                // here before sending.
                if (context == null)
                    return;
                if (!OtherUtils.matchesPhoneNumber(context.phone)) {
                    getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
                    return;
                }
                sendCaptcha(null,null, null);
                break;
            case R.id.change_main_password_again_eye:
                togglePasswordAgainVisibility();
                break;
            case R.id.change_main_password_eye:
                togglePasswordVisibility();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: the code has at least 4 characters, the two passwords are equal, then
     * both pass isValidAlphanumericPassword. Because equality is checked first, "abc" against
     * "abd" reports the mismatch message even if the format is also wrong. The first failure shows
     * its message and returns false.
     */
    public boolean checkInputValid() {
        //校验验证码
        if (verifyCode == null || reset_verify_edit == null || verifyCode.length() < 4) {
            getMessageDisplay().showMessageRes(R.string.least_4_txt);
            return false;
        }
        if (newPassword == null || confirmPassword == null || !newPassword.equals(confirmPassword)) {
            getMessageDisplay().showMessageRes(R.string.psw_not_same_txt);
            return false;
        }
        if (newPassword == null ||
                !OtherUtils.isValidAlphanumericPassword(newPassword) ||
                !OtherUtils.isValidAlphanumericPassword(confirmPassword)) {
            getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_psw;
    }


    @Override
    protected void initData() {
    }



    /**
     * Carries the account's phone number into the fragment. Base fields are written before phone,
     * and the Parcel constructor reads them in that same order.
     */
    public static class ChangePswFragmentContext extends FragmentContext {
        public ChangePswFragmentContext(@NonNull String phone) {
            this.phone = phone;
        }

        @NonNull
        private final String phone;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(phone);
        }

        protected ChangePswFragmentContext(Parcel in) {
            super(in);
            phone = in.readString();
        }

        /**
         * Rebuilds the context from a Bundle through the Parcel constructor.
         */
        public static final Parcelable.Creator<ChangePswFragmentContext> CREATOR = new Parcelable.Creator<ChangePswFragmentContext>() {
            @Override
            public ChangePswFragmentContext createFromParcel(Parcel in) {
                return new ChangePswFragmentContext(in);
            }
            @Override
            public ChangePswFragmentContext[] newArray(int size) {
                return new ChangePswFragmentContext[size];
            }
        };
    }
}
