/*
 * Lets the user link an email address and a password to the account by confirming a code sent for
 * that address. setupForm installs input filters and text watchers that copy each field into a
 * string field. initView observes the activity-scoped LoginViewModel for the countdown, the
 * code-sent result and the bind result. Tapping the code text calls sendCode, and a 200 reply
 * starts the countdown. The next button runs validateInput and then submitBind, which sends the
 * address and password RSA-encrypted. A 200 bind result clears the saved address, refreshes
 * UserInfo and pops the page.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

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
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.widget.dialog.CaptchaDialog;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

/**
 * 绑定邮箱提供页面
 */
public final class BindEmailFragment extends ViewModelFragment<LoginViewModel, BaseFragment.FragmentContext> {
    public static final String TAG = "BindEmailFragment";

    /**
     * 获取验证码
     */
    @BindView(R.id.reset_get_captcha)
    AppCompatTextView mCaptchaTv;

    /**
     * 要重置密码账号
     */
    @BindView(R.id.reset_main_account_edit)
    AppCompatEditText mForgetEt;

    /**
     * 显示&隐藏密码
     */
    @BindView(R.id.reset_main_password_eye)
    AppCompatImageView mEyeIcon;
    @BindView(R.id.reset_main_password_again_eye)
    AppCompatImageView mEyeAgainIcon;

    @BindView(R.id.reset_main_password_edit)
    AppCompatEditText mPasswordEt;

    @BindView(R.id.reset_main_password_again_edit)
    AppCompatEditText mPasswordAgainEt;

    @BindView(R.id.reset_button)
    AppCompatButton reset_button;

    @BindView(R.id.reset_verify_edit)
    AppCompatEditText reset_verify_edit;

    @BindView(R.id.forget_email_title)
    AppCompatTextView forget_email_title;

    private String emailInput;
    /**
     * Starts false while setupForm masks the field, so it is true exactly while the first password
     * shows in plain text. The first tap on the eye reveals the text.
     */
    private boolean passwordHidden = false;
    /**
     * Has the same meaning as passwordHidden, for the repeated password field.
     */
    private boolean passwordAgainHidden = false;
    private String captchaToken;

    /**
     * verifyCode, password and passwordAgain are filled only by the setupForm watchers, always
     * trimmed. They stay null until the user types in the matching field, which is why
     * validateInput checks them for null.
     */
    private String verifyCode;
    private String password;
    private String passwordAgain;

    //绑定输入的手机号
    private static String savedEmail;

    //人机验证输入框
    private CaptchaDialog captchaDialog;

    public static BindEmailFragment newInstance() {
        return new BindEmailFragment();
    }

    @Override
    protected void initViews() {
        // All form setup is delegated to setupForm.
        setupForm();
    }

    @Override
    protected boolean isStatusBarDark() {
        // The base result is discarded, and this page always returns false.
        super.isStatusBarDark();
        return false;
    }

    @Override
    protected void initView() {
        // Without an attached activity, createViewModel gave null, so nothing is observed and the
        // results never arrive.
        if (viewModel == null) return;
        viewModel.getCountdownSeconds().observe(this, this::updateCaptchaCountdown);

        // The view model is shared across the activity, so it may still hold a result from an
        // earlier page. Setting null before observe keeps LiveData from replaying that stale
        // value, and onBindResult ignores the null.
        viewModel.getBindResult().setValue(null);
        viewModel.getBindResult().observe(this, this::onBindResult);
        viewModel.getCaptchaSent().setValue(null);
        viewModel.getCaptchaSent().observe(this, this::onCaptchaSent);
    }

    @Override
    protected void initData() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget;
    }

    @OnClick({R.id.reset_get_captcha, R.id.reset_main_password_eye, R.id.reset_main_password_again_eye, R.id.reset_button, R.id.reset_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_get_captcha://获取验证码
                // A code is requested only when both the field text and the static savedEmail pass
                // OtherUtils.matchesPhoneNumber. An empty field fails the length test before any
                // matching.
                if (mForgetEt.getText().toString().length() <= 0 || !OtherUtils.matchesPhoneNumber(mForgetEt.getText().toString())
                || savedEmail == null || !OtherUtils.matchesPhoneNumber(savedEmail)) {
                    getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
                }else{
                    // No captcha text, token or response handler is passed, so the request goes
                    // straight to verifyCode.
                    sendCode(null, null, null);
                }
                break;
            case R.id.reset_main_password_eye://可切换的输入密码图标
                //展示或隐藏密码
                togglePasswordVisibility();
                break;
            case R.id.reset_main_password_again_eye://可切换的二次输入密码图标
                //展示或隐藏密码
                togglePasswordAgainVisibility();
                break;
            case R.id.reset_back://返回
                getCallback().pop();
                break;
            case R.id.reset_button://执行下一步
                // validateInput already shows its own message on failure, so this only stops.
                if (!validateInput()) return;
                submitBind();
                break;
        }
    }

    /**
     * resume执行
     */
    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the button on return, because savedEmail is static and may have changed while
        // the page was away.
        updateNextButton();
    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        // Scoping to the activity lets this page share one LoginViewModel with the other fragments
        // of that activity. Without an activity it returns null, and every later caller checks
        // viewModel first.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    private void requestCaptcha() {
        String code = captchaDialog.getCaptchaText();
        String token = captchaToken;
        BaseViewModel.HandlerWrapper handler = new BaseViewModel.HandlerWrapper(viewModel, new ResponseHandler() {
            @Override
            public boolean onResponse(@NonNull Object data, int requestId) {
                if (captchaDialog != null)
                    captchaDialog.dismiss();
                return true;
            }

            @Override
            public boolean onFailure(Throwable error, int requestId) {
                return true;
            }
        }, false);
        sendCode(code, token, handler);
    }

    /**
     * 更新验证码秒数
     */
    private void updateCaptchaCountdown(Integer seconds) {
        // For example, 59 disables the text and shows resend formatted with 59. A value of 0 or
        // less stops the countdown, makes the text clickable again and restores get_captcha.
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

    private void onCaptchaSent(Object data) {
        if (data == null)
            return;
        ResponseBean responseDTO = (ResponseBean) data;
        // Only code 200 starts the countdown. Any other code leaves the text clickable and shows
        // nothing here.
        if (responseDTO.getCode() == 200) {
            viewModel.startCountdown();
        }
    }

    private void onBindResult(Object data) {
        if (data == null)
            return;
        ResponseBean responseDTO = (ResponseBean) data;
        if (responseDTO.getCode() == 200) {
            // Clears getPasswordReset and the static savedEmail so that a later visit starts
            // empty. It then refreshes the cached UserInfo, shows the success message and pops
            // this page.
            BindEmailFragment.this.viewModel.getPasswordReset().setValue(null);
            savedEmail = null;

            UserInfo.getInstance().refresh();
            getMessageDisplay().showMessageRes(R.string.linked_suc_txt);
            getCallback().pop();
        }else{
            // Any other code shows the server's message and keeps the page open for another
            // attempt.
            getMessageDisplay().showMessage(responseDTO.getMsg());
        }
    }

    private void submitBind() {
        if (viewModel != null)
            viewModel.bindAccount(verifyCode,
                    RsaUtils.encrypt(savedEmail), RsaUtils.encrypt(password));
    }

    private void sendCode(@Nullable String captchaText, @Nullable String captchaToken, @Nullable ResponseHandler handler) {
        if (viewModel != null)
            viewModel.verifyCode(captchaText, RsaUtils.encrypt(savedEmail), 1, captchaToken, handler);
    }

    /**
     * 切换随意密码的输入显示和隐藏,是给点击事件提供的方法
     */
    private void togglePasswordVisibility() {
        // Each eye icon reads and flips its own flag. PasswordTransformationMethod
        // masks the text, HideReturnsTransformationMethod shows it plainly, and the icon is
        // selected while plain.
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
     * 切换随意密码的输入显示和隐藏,是给点击事件提供的方法
     */
    private void togglePasswordAgainVisibility() {
        if (passwordAgainHidden) {
            mPasswordAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeAgainIcon.setSelected(false);
        } else {
            mPasswordAgainEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeAgainIcon.setSelected(true);
        }
        passwordAgainHidden = !passwordAgainHidden;
    }

    private void setNextEnabled(boolean enabled) {
        reset_button.setEnabled(enabled);
    }

    /**
     * 弹出验证码输入界面
     */
    private void showCaptchaDialog() {
        if (captchaDialog == null && getActivity() != null) {
            captchaDialog = new CaptchaDialog(getActivity());
            captchaDialog.setConfirmListener(()->{
                requestCaptcha();
            });
            captchaDialog.setCaptchaClickListener(()->{
                refreshCaptcha();
            });
        }
        if (captchaDialog == null)
            return;
        captchaDialog.show();
        refreshCaptcha();
    }

    private void setupForm(){
        // savedEmail is static, so an address typed on an earlier visit survives here and is put
        // back in the field before the title and button text are set.
        if (savedEmail != null) {
            mForgetEt.setText(savedEmail);
            updateNextButton();
        }
        reset_button.setText(R.string.next);
        forget_email_title.setText(R.string.link_email_txt);

        //设置邮箱输入框过滤
        mForgetEt.setFilters(OtherUtils.createEmojiAndLengthFilters(11));
        //设置密码输入框过滤
        mPasswordEt.setFilters(OtherUtils.createEmojiAndLengthFilters(16));
        //设置重复密码输入框过滤
        mPasswordAgainEt.setFilters(OtherUtils.createEmojiAndLengthFilters(16));
        // Each edit stores the trimmed text in the static savedEmail and re-evaluates the next
        // button, so the button tracks the field as the user types.
        mForgetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入的邮箱
                savedEmail = editable.toString().trim();
                updateNextButton();
            }
        });

        // Masking is set here before the watcher is added, so the field starts hidden, matching
        // passwordHidden starting false.
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入的密码
                password = editable.toString().trim();
            }
        });
        mPasswordAgainEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //二次输入的密码
                passwordAgain = editable.toString().trim();
            }
        });
        // The code is kept trimmed, and validateInput later requires at least 4 characters.
        reset_verify_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入的验证码
                verifyCode = editable.toString().trim();
            }
        });
    }

    private void updateNextButton() {
        // Returns while the views are not bound, because setNextEnabled touches reset_button.
        if (mForgetEt == null) return;
        // The button is enabled only when savedEmail is non-empty and passes
        // OtherUtils.matchesPhoneNumber. The code and the passwords are checked only when the
        // button is tapped.
        if (savedEmail == null || savedEmail.length() == 0
                || !OtherUtils.matchesPhoneNumber(savedEmail)) {
            setNextEnabled(false);
        } else {
            setNextEnabled(true);
        }
    }

    private void refreshCaptcha() {
        if (viewModel != null)
            viewModel.loadCaptcha();
    }

    /**
     * 检测输入内容规则
     */
    public boolean validateInput(){
        // Checks run in a fixed order and stop at the first failure, with one message each:
        // address, then code length, then equality of the two passwords, then their format.
        if (mForgetEt.getText().toString().length() <= 0 || !OtherUtils.matchesPhoneNumber(mForgetEt.getText().toString())
                || savedEmail == null || !OtherUtils.matchesPhoneNumber(savedEmail)) {
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        }
        // For example, a trimmed code "123" fails with least_4_txt, while "1234" passes on.
        if (verifyCode == null || reset_verify_edit == null || verifyCode.length() < 4) {
            getMessageDisplay().showMessageRes(R.string.least_4_txt);
            return false;
        }

        // Equality is checked before format, so "abc123" against "abc124" reports the mismatch
        // even though each one alone might be valid.
        if (password == null || passwordAgain == null || !password.equals(passwordAgain)) {
            getMessageDisplay().showMessageRes(R.string.psw_not_same_txt);
            return false;
        }
        // Both entries must pass OtherUtils.isValidAlphanumericPassword. Because they are already
        // equal here, one value decides the result.
        if (password == null || !OtherUtils.isValidAlphanumericPassword(password)
                || !OtherUtils.isValidAlphanumericPassword(passwordAgain)) {
            getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
            return false;
        }
        return true;
    }

    /**
     * 检测密码强度
     */
    private boolean isPasswordStrong() {
        boolean letter = false;
        boolean compose = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                compose = true;
            } else {
                letter = true;
            }
        }
        return letter && compose && password.length() >= 6;
    }
}
