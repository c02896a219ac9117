/*
 * Drives a password-reset screen where the user supplies a phone number, requests a verification
 * code, enters a new password twice and submits. Text watchers copy the typed text into the fields
 * phone, password, passwordAgain and verifyCode, and onClick validates those copies before it
 * passes the RSA-encrypted phone and password to the LoginViewModel. Observers registered in
 * initView react to the view model's countdown, captcha-sent and password-reset LiveData. While a
 * countdown runs the code button is disabled, and after a successful reset the screen pops. When
 * page_select is 3, the number is read from UserInfo, shown masked and locked against editing.
 */
package com.garroto.kedi.ui.fragment.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.FrameLayout;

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
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.widget.dialog.CaptchaDialog;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

/**
 * The annotated view fields are assigned by ForgetPasswordFragment_ViewBinding and set back to
 * null by its unbind, so code that runs after unbind must not touch them.
 */
public final class ForgetPasswordFragment extends ViewModelFragment<LoginViewModel, BaseFragment.FragmentContext> {
    @BindView(R.id.reset_back)
    AppCompatImageView reset_back;
    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;

    @BindView(R.id.reset_back_title_layout)
    FrameLayout back_title_layout;
    @BindView(R.id.forget_email_title)
    AppCompatTextView forget_email_title;
    @BindView(R.id.reset_main_account_edit)
    AppCompatEditText mForgetEt;
    @BindView(R.id.reset_main_password_eye)
    AppCompatImageView mEyeIcon;
    @BindView(R.id.reset_main_password_again_eye)
    AppCompatImageView mEyeAgainIcon;
    @BindView(R.id.reset_main_password_edit)
    AppCompatEditText mPasswordEt;
    @BindView(R.id.reset_main_password_again_edit)
    AppCompatEditText mPasswordAgainEt;
    @BindView(R.id.reset_get_captcha)
    AppCompatTextView mCaptchaTv;
    @BindView(R.id.reset_button)
    AppCompatButton reset_button;
    @BindView(R.id.reset_verify_edit)
    AppCompatEditText reset_verify_edit;

    private String savedText;
    private String draftText;
    /**
     * Read from the page_select argument in onCreate. The value 3 switches setupViews, onClick and
     * validateInput to the masked, read-only phone flow.
     */
    private int pageSelect;

    /**
     * Starts false while the field is masked; true means the text is currently shown, and each eye
     * tap flips it.
     */
    private boolean passwordHidden = false;
    private boolean againPasswordHidden = false;

    /**
     * Trimmed copies of the two password fields, kept current by their watchers and null until the
     * user first types.
     */
    private String password;
    private String passwordAgain;
    public static final String TAG = "ForgetPasswordFragment";
    /**
     * Static, so the number outlives this fragment instance, and setupViews shows it again in a
     * later instance. The back button clears it only on page 3.
     */
    private static String phone;

    private CaptchaDialog captchaDialog;
    /**
     * Trimmed text of reset_verify_edit, null until the user types; validateInput requires at
     * least 4 characters.
     */
    private String verifyCode;


    /**
     * Stores param under page_select so onCreate can read it back, including after the fragment is
     * recreated.
     */
    public static ForgetPasswordFragment newInstance(int param) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        args.putInt("page_select", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // createViewModel returns null when there is no activity, and in that case no observers
        // are registered.
        if (viewModel == null) return;
        viewModel.getCountdownSeconds().observe(this, this::onCaptchaCountdown);
        viewModel.getPasswordReset().observe(this, this::onResetSuccess);
        // The view model is activity-scoped, so a response left from an earlier visit would
        // otherwise reach the new observer at once and restart the countdown.
        viewModel.getCaptchaSent().setValue(null);
        viewModel.getCaptchaSent().observe(this, this::onResetResponse);
    }

    /**
     * Each tick sets the code button's label. At 0 or below the countdown is stopped and the
     * button can be clicked again; a value such as 30 shows the resend text with 30 and blocks
     * clicks.
     */
    private void onCaptchaCountdown(Integer seconds) {
        if (seconds == null) return;

        if (seconds <= 0) {
            viewModel.stopCountdown();
            mCaptchaTv.setClickable(true);
            mCaptchaTv.setText(R.string.get_captcha);
        } else {
            mCaptchaTv.setClickable(false);
            mCaptchaTv.setText(getString(R.string.resend, seconds));
        }
    }

    private void onResetSuccess(Boolean isSuccess) {
        if (isSuccess == null || !isSuccess) return;
        // Resetting the shared value to null keeps a later observer from popping again on a stale
        // true.
        viewModel.getPasswordReset().setValue(null);
        getMessageDisplay().showMessageRes(R.string.reset_pwd);
        getCallback().pop();
    }

    /**
     * Only response code 200 starts the countdown; any other code leaves the button clickable. The
     * cast assumes the LiveData carries a ResponseBean.
     */
    private void onResetResponse(Object response) {
        if (response == null) return;
        int i = ((ResponseBean) response).getCode();
        if (i == 200) {
            viewModel.startCountdown();
        }
    }

    @OnClick({R.id.back_title_img, R.id.reset_back, R.id.reset_button, R.id.reset_main_password_again_eye, R.id.reset_main_password_eye, R.id.reset_get_captcha})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.reset_button:
                // validateInput shows its own message on failure, so nothing more is needed here.
                if (!validateInput()) return;
                submitReset();
                break;

            case R.id.back_title_img:
            case R.id.reset_back:
                // On page 3 the number came from UserInfo, so it is dropped rather than left in
                // the static field for a later instance.
                if (pageSelect == 3) {
                    phone = null;
                }
                // Clearing the sent value and stopping the countdown before popping leaves the
                // shared view model idle for whatever observes it next.
                viewModel.getCaptchaSent().setValue(null);
                viewModel.stopCountdown();
                getCallback().pop();
                break;
            case R.id.reset_main_password_again_eye:
                toggleAgainPasswordVisibility();
                break;

            case R.id.reset_main_password_eye:
                togglePasswordVisibility();
                break;

            case R.id.reset_get_captcha:
                // Both the visible text and the stored phone must be present, and both must be valid
                // except the masked text on page 3. On page 3
                // the field shows a masked number while the request sends the full stored one.
                if (mForgetEt.getText().toString().length() > 0 && phone != null) {
                    if ((pageSelect == 3 || OtherUtils.matchesPhoneNumber(mForgetEt.getText().toString())) && OtherUtils.matchesPhoneNumber(phone)) {
                        requestCaptcha(null, null, null);
                        return;
                    } else {
                        getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
                        return;
                    }
                }
                getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
                break;


        }

    }

    /**
     * Any non-digit counts as a letter. For example, "abc12!" sets both flags and has length 6, so
     * it passes. The method reads password directly, so password must be non-null when it is
     * called.
     */
    private boolean isPasswordValid() {
        boolean letterFound = false;
        boolean digitFound = false;
        for (int i = 0; password.length() > i; i++) {
            char s = password.charAt(i);
            if (s >= '0' && s <= '9') {
                digitFound = true;
            } else {
                letterFound = true;
            }
        }
        return letterFound && digitFound && password.length() >= 6;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes getArguments() is non-null, which holds when the fragment is built through
        // newInstance.
        pageSelect = getArguments().getInt("page_select", 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the reset button against the current phone value each time the screen returns
        // to the foreground.
        updateButtonState();
    }

    private void submitReset() {
        if (viewModel != null) {
            // Phone and password are RSA-encrypted before they leave the fragment; the
            // verification code is sent as typed.
            viewModel.resetPassword(verifyCode, RsaUtils.encrypt(phone), RsaUtils.encrypt(password));
        }
    }

    private void requestCaptcha(@Nullable String captchaText, @Nullable String captchaToken, @Nullable ResponseHandler callback) {
        if (viewModel != null) {
            // Null captcha text, token and callback request a code without an image captcha.
            viewModel.verifyCode(captchaText, RsaUtils.encrypt(phone), 3, captchaToken, callback);
        }
    }


    private void setResetButtonEnabled(boolean enabled) {
        reset_button.setEnabled(enabled);
    }

    /**
     * Same toggle as togglePasswordVisibility, applied to the confirmation field and its eye icon.
     */
    private void toggleAgainPasswordVisibility() {
        if (againPasswordHidden) {
            mPasswordAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeAgainIcon.setSelected(false);
        } else {
            mPasswordAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeAgainIcon.setSelected(true);
        }
        againPasswordHidden = !againPasswordHidden;
    }

    private void togglePasswordVisibility() {
        if (passwordHidden) {
            mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIcon.setSelected(false);
        } else {
            mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIcon.setSelected(true);

        }
        passwordHidden = !passwordHidden;
    }

    /**
     * Enables the reset button only when the stored phone is non-empty and matches the phone
     * pattern; the password and code fields play no part. Returns early once the views have been
     * unbound.
     */
    private void updateButtonState() {
        if (mForgetEt == null) return;

        boolean isValid = phone != null &&
                phone.length() != 0 &&
                OtherUtils.matchesPhoneNumber(phone);

        setResetButtonEnabled(isValid);
    }

    /**
     * On page 3 this hides the email title and back image and shows the title bar. It also locks
     * the field to a masked copy of UserInfo's nickname, while phone keeps the unmasked value.
     */
    private void setupViews() {
        if (pageSelect == 3) {
            back_title_layout.setVisibility(View.VISIBLE);
            back_title_txt.setText(R.string.reset_your_password_txt);
            back_title_txt.setTextColor(getContext().getColor(R.color.white));
            forget_email_title.setVisibility(View.GONE);
            reset_back.setVisibility(View.GONE);
            phone = UserInfo.getInstance().getNickname();
            mForgetEt.setText(OtherUtils.maskPhoneNumber(phone));
            reset_button.setText(R.string.confirm_text);
            mForgetEt.setEnabled(false);
            mForgetEt.setTextColor(getContext().getColor(R.color.login_grey_color));

        } else if (phone != null) {
            // Restores the number left in the static phone by an earlier visit.
            mForgetEt.setText(phone);
        }


        updateButtonState();
        // setFilters replaces any existing filters, so each of these fields ends up with only the
        // emoji filters.
        mForgetEt.setFilters(OtherUtils.createEmojiFilters());
        mPasswordEt.setFilters(OtherUtils.createEmojiFilters());
        mPasswordAgainEt.setFilters(OtherUtils.createEmojiFilters());
        // Registered after the initial setText, so the masked text shown on page 3 never
        // overwrites phone.
        mForgetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString().trim();
                updateButtonState();

                // A 12th character is rejected by deleting the character just before the cursor,
                // for example 12 digits become 11. The delete fires this watcher again with the
                // shortened text.
                if (phone != null && phone.length() > 11) {
                    getMessageDisplay().showMessageRes(R.string.up_1_txt);
                    editable.delete(mForgetEt.getSelectionStart() - 1, mForgetEt.getSelectionEnd());
                    return;
                }

            }
        });
        // The field starts masked, which matches passwordHidden starting as false.
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                password = editable.toString().trim();

                // Same trim-to-limit rule as the phone field, with a cap of 16 characters.
                if (password != null && password.length() > 16) {
                    getMessageDisplay().showMessageRes(R.string.up_16_txt);
                    editable.delete(mPasswordEt.getSelectionStart() - 1, mPasswordEt.getSelectionEnd());
                }

            }
        });
        mPasswordAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                passwordAgain = editable.toString().trim();

                if (passwordAgain != null && passwordAgain.length() > 16) {
                    getMessageDisplay().showMessageRes(R.string.up_16_txt);
                    editable.delete(mPasswordAgainEt.getSelectionStart() - 1, mPasswordAgainEt.getSelectionEnd());
                }
            }
        });

        reset_verify_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                verifyCode = editable.toString().trim();

            }
        });

    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its message: phone
     * present, phone format, code length at least 4, passwords equal, then password format.
     * Because equality is checked first, two different passwords always report the mismatch, and
     * two equal but weak ones report the format error.
     */
    public boolean validateInput() {
        if (mForgetEt.getText().toString().length() > 0 && phone != null) {
            if ((pageSelect == 3 || OtherUtils.matchesPhoneNumber(mForgetEt.getText().toString())) && OtherUtils.matchesPhoneNumber(phone)) {
                if (verifyCode == null || reset_verify_edit == null || verifyCode.length() < 4) {
                    getMessageDisplay().showMessageRes(R.string.least_4_txt);
                    return false;
                }

                if (password == null || passwordAgain == null || !password.equals(passwordAgain)) {
                    getMessageDisplay().showMessageRes(R.string.psw_not_same_txt);
                    return false;
                }

                if (password == null || !OtherUtils.isValidAlphanumericPassword(password) ||
                        !OtherUtils.isValidAlphanumericPassword(passwordAgain)) {
                    getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
                    return false;
                }

                // All checks passed
                return true;

            } else {
                getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
                return false;
            }
        } else {
            getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
            return false;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarDark() {
        // The base result is ignored, and this screen always returns false.
        super.isStatusBarDark();
        return false;
    }

    @Override
    protected void initViews() {
        setupViews();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget;
    }

    @Override
    @Nullable
    protected LoginViewModel createViewModel() {
        // Scoped to the activity, so this fragment shares one LoginViewModel with other fragments
        // of the same activity. That sharing is why initView and the back path clear stale values.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

}
