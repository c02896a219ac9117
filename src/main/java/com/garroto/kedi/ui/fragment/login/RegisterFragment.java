/*
 * Drives a sign-up form in which the user enters a phone number, requests a code, types the code
 * and a password, ticks the agreement and submits. initViews styles the agreement text and
 * attaches text watchers that copy each input into the account, password and captcha fields.
 * initView subscribes to the RegisterViewModel's countdown, login data, captcha data and verify
 * result. Clicks arrive at onClick, which branches on view id. Validation and submission read the
 * fields the watchers fill. A verify result with code 200 starts the countdown, and login data
 * stores the token and opens EditUserFragment.
 */
package com.garroto.kedi.ui.fragment.login;

import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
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
import com.garroto.kedi.entity.StaticResourceData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.CaptchaData;
import com.garroto.kedi.entity.network.bean.output.LoginData;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.fragment.common.WebViewFragment;
import com.garroto.kedi.ui.widget.dialog.CaptchaDialog;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.viewmodel.login.RegisterViewModel;

import java.util.List;

public final class RegisterFragment extends ViewModelFragment<RegisterViewModel, BaseFragment.FragmentContext> {
    public static final String TAG = "RegisterFragment";
    @BindView(R.id.register_main_account_edit)
    AppCompatEditText mRegisterEt;
    @BindView(R.id.register_get_captcha)
    AppCompatTextView mCaptchaTv;
    @BindView(R.id.register_verify_edit)
    AppCompatEditText register_captcha_edit;
    @BindView(R.id.register_main_password_edit)
    AppCompatEditText mPasswordEt;
    @BindView(R.id.register_main_password_eye)
    AppCompatImageView mEyeIcon;
    @BindView(R.id.register_button)
    AppCompatButton register_button;
    @BindView(R.id.register_password_hint)
    AppCompatTextView register_password_hint;
    @BindView(R.id.register_confirm_img)
    AppCompatImageView register_confirm_img;
    @BindView(R.id.register_confirm_txt)
    AppCompatTextView register_confirm_txt;
    private CaptchaDialog captchaDialog;
    /**
     * Static, so the typed number outlives this fragment instance and setupInputListeners writes
     * it back into the field; navigateToEditUser resets it to null.
     */
    private static String account;//账号
    private String password;//密码
    private String savedPhone;
    private boolean passwordVisible = false;//密码是否可见
    private String captcha;//验证码
    private String captchaToken;//验证码token
    private boolean confirmChecked = false;//是否勾选同意
    /**
     * Called from the captcha watcher right after captcha is set, so captcha is not null here.
     * Text longer than 4 characters only triggers a warning and is not cut.
     */
    private void validateCaptcha() {
        if (captcha.length() > 4) {
            getMessageDisplay().showMessageRes(R.string.up_4_txt);
        }
    }

    /**
     * Observer of the verify result. Null is ignored, which is the value initView sets before
     * observing. Only code 200 starts the view model countdown that updateCaptchaButton then
     * shows.
     */
    private void onRegisterResponse(Object register) {
        if (register == null) {
            return;
        }
        ResponseBean response = (ResponseBean) register;
        if (response.getCode() == 200) {
            viewModel.beginCountdown();
        }
    }

    /**
     * The new image comes back through the captcha data observer, onCaptchaReceived, not as a
     * return value.
     */
    private void refreshCaptcha() {
        if (viewModel != null) {
            viewModel.loadCaptcha();
        }
    }

    /**
     * 编辑用户信息
     */
    private void navigateToEditUser() {
        // The static account is cleared so the next registration screen starts with an empty
        // number field; an empty string pair is passed to the edit screen.
        getCallback().clearFragments();
        account = null;
        getCallback().addFragment(EditUserFragment.newInstance(new EditUserFragment.EditUserContext(
                new Pair<>("", ""))
        ), "EditUserFragment");
    }


    /**
     * 打开协议
     * @param keyword 协议code
     * @param title   页面名称
     */
    private void openAgreement(@NonNull String keyword, @NonNull String title) {
        if (viewModel == null) {
            return;
        }
        // Both callbacks dismiss the message display and return true, so a failure just closes it
        // and opens nothing.
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public boolean onResponse(@NonNull Object response, int code) {
                getMessageDisplay().dismiss();
                ResponseBean<List<StaticResourceData.StaticItemData>> result = (ResponseBean<List<StaticResourceData.StaticItemData>>) response;
                List<StaticResourceData.StaticItemData> resourceItems = result.getData();
                // The fetched list fills the shared StaticResourceData cache only while it is
                // null; an existing cache is not replaced.
                if (StaticResourceData.getItems() == null) {
                    StaticResourceData.setItems(resourceItems);
                }
                if (resourceItems != null) {
                    // Every item whose code equals keyword opens its own WebViewFragment with the
                    // item's datum, so duplicate codes push several pages and no match opens
                    // nothing.
                    for (StaticResourceData.StaticItemData item: resourceItems) {
                        if (keyword.equals(item.getItem())) {
                            getCallback().addFragmentWithBackStack(WebViewFragment.newInstance(new WebViewFragment.WebViewContext(item.getDatum(), title, null)), "WebViewFragment");
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onFailure(Throwable e, int code) {
                getMessageDisplay().dismiss();
                return true;
            }
        };
        viewModel.loadStaticResource(handler);
    }

    private void setupPrivacyText() {
        String allText = getString(R.string.user_privacy);
        SpannableString privacyText = new SpannableString(allText);
        // Pair(8, 12) covers characters 8 through 11 of the user_privacy string, four characters,
        // because the end index is exclusive. The string must be at least 12 characters long in
        // every translation or setSpan throws.
        Pair<Integer, Integer> servicePos = new Pair<>(8, 12);
        privacyText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.agreement_text_color, null)), servicePos.first, servicePos.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Clicking the span opens the s_agreement item under the setting_user_protocol title.
        // updateDrawState turns off the underline, so only the colour span marks the link.
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openAgreement("s_agreement", getString(R.string.setting_user_protocol));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, servicePos.first, servicePos.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        register_confirm_txt.setText(privacyText);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan.
        register_confirm_txt.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void setupInputListeners() {
        if (account != null) {
            mRegisterEt.setText(account);
        }

        mRegisterEt.setFilters(OtherUtils.createEmojiFilters());
        mPasswordEt.setFilters(OtherUtils.createEmojiFilters());
        mRegisterEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // account is updated on every edit and the button state is refreshed before the
                // length check. Deleting text fires this watcher again, which re-reads the
                // shortened value and refreshes the button a second time.
                account = s.toString().trim();
                updateRegisterButton();
                if (account != null && account.length() > 11) {
                    getMessageDisplay().showMessageRes(R.string.up_1_txt);
                    // Removes the character before the cursor. For example, typing a 12th digit at
                    // the end leaves the cursor at 12, so the range 11 to 12 is deleted and 11
                    // characters remain.
                    s.delete(mRegisterEt.getSelectionStart() - 1, mRegisterEt.getSelectionEnd());
                }
            }
        });

        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
                // Same rule as the account watcher, with a 16-character cap: the character before
                // the cursor is removed.
                if (password != null && password.length() > 16) {
                    getMessageDisplay().showMessageRes(R.string.up_16_txt);
                    s.delete(mPasswordEt.getSelectionStart() - 1, mPasswordEt.getSelectionEnd());
                }
            }
        });
        register_captcha_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                captcha = s.toString().trim();

                validateCaptcha();
            }
        });
    }

    /**
     * 检查密码是否有效
     * @return 密码是否有效
     */
    private boolean isPasswordValid() {
        boolean hasNumber = false;
        boolean hasChar = false;
        // Characters 48 to 57 are the ASCII digits '0' to '9', and any other character counts as a
        // letter. "abc123" passes, "123456" fails for lack of a letter, and "ab12" fails on
        // length.
        for (int i = 0; password.length() > i; i++) {
            char c = password.charAt(i);
            if (c >= 48 && c <= 57) {
                hasNumber = true;
            } else {
                hasChar = true;
            }
        }
        return hasNumber && hasChar && password.length() >= 6;
    }

    private void updateCaptchaButton(Integer second) {
        // Countdown observer. A null value, or a call before the view is bound, is ignored.
        if (mCaptchaTv == null || second == null) {
            return;
        }
        // At zero the original label returns and the view becomes clickable again. Any other value
        // shows the remaining seconds in the resend text and blocks taps.
        if (second == 0) {
            mCaptchaTv.setText(R.string.get_captcha);
            mCaptchaTv.setClickable(true);
        } else {
            mCaptchaTv.setText(getString(R.string.resend, second));
            mCaptchaTv.setClickable(false);
        }
    }

    private void onLoginSuccess(LoginData data) {
        if (data == null) {
            return;
        }
        // The token is saved under the key "token" in shared preferences and on the current user
        // before navigation clears the stack.
        SharedPreferenceUtils.putString(getContext(), "token", data.getToken());
        getCurrentUser().setToken(data.getToken());
        navigateToEditUser();
    }

    private void onCaptchaReceived(CaptchaData captchaData) {
        // Skipped while the fragment is hidden. The uuid is stored even when no dialog exists, so
        // a later verify can send it with the typed code.
        if (captchaData == null || isHidden()) {
            return;
        }
        captchaToken = captchaData.getUuid();
        if (captchaDialog == null) {
            return;
        }
        captchaDialog.setCaptchaImage(captchaData.getImg());
    }

    private void submitCaptchaVerify() {
        // Only a response dismisses the dialog, so on failure it stays open for another try.
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public boolean onResponse(@NonNull Object response, int code) {
                if (captchaDialog != null) {
                    captchaDialog.dismiss();
                }
                return true;
            }

            @Override
            public boolean onFailure(Throwable e, int code) {
                return true;
            }
        };
        ResponseHandler internal = new BaseViewModel.HandlerWrapper(viewModel, handler, false);
        // Relies on the dialog existing, since this runs as its confirm listener. The code goes
        // through the same phone checks as the plain request before reaching the view model.
        requestCaptcha(captchaDialog.getCaptchaText(), captchaToken, internal);
    }


    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        if (viewModel != null) {
            // Account and password go through RsaUtils.encrypt, while the captcha is sent as
            // typed; the last two arguments are null.
            viewModel.registerAccount(captcha, RsaUtils.encrypt(account), RsaUtils.encrypt(password), null, null);
        }
    }

    /**
     * 获取验证码
     * @param captcha 验证码
     */
    private void requestCaptcha(@Nullable String captcha, @Nullable String uuid, @Nullable ResponseHandler handler) {
        // Called with three nulls from the captcha button and with the dialog's code and token
        // from submitCaptchaVerify.
        if (mRegisterEt.getText().toString().length() <= 0 || account == null) {
            getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
            return;
        }

        // Both the stored trimmed account and the raw field text must match the phone pattern, so
        // the raw text fails if it has surrounding spaces that trimming removed from account.
        if (!(OtherUtils.matchesPhoneNumber(account) && OtherUtils.matchesPhoneNumber(mRegisterEt.getText().toString()))) {
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return;
        }

        if (viewModel != null) {
            viewModel.verifyCaptcha(captcha, RsaUtils.encrypt(account), 2, uuid, handler);
        }
    }

    /**
     * 设置注册按钮可用
     * @param enabled 是否可用
     */
    private void setRegisterButtonEnabled(boolean enabled) {
        register_button.setEnabled(enabled);
    }

    /**
     * 显示获取验证码弹窗
     */
    private void showCaptchaDialog() {
        // The dialog is created once and reused. Without an attached activity nothing is shown. A
        // fresh image is requested after each show.
        if (captchaDialog == null && getActivity() != null) {
            captchaDialog = new CaptchaDialog(getActivity());
            captchaDialog.setConfirmListener(RegisterFragment.this::submitCaptchaVerify);
            captchaDialog.setCaptchaClickListener(RegisterFragment.this::refreshCaptcha);
        }
        if (captchaDialog == null) {
            return;
        }
        captchaDialog.show();
        refreshCaptcha();
    }

    /**
     * 切换密码可见
     */
    private void togglePasswordVisibility() {
        if(passwordVisible){
            //设置密码为隐藏
            mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            //设置密码为可见
            mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The flag is read before it is flipped. The eye icon's selected state then matches
        // whether the password is visible.
        passwordVisible = !passwordVisible;
        mEyeIcon.setSelected(passwordVisible);
    }

    private void initAccountInput() {
        mRegisterEt.setText(account);
        mRegisterEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The captcha button is enabled only when account is non-empty.
        mCaptchaTv.setEnabled(account != null && account.length() != 0);
    }


    /**
     * 更新注册按钮状态
     */
    private void updateRegisterButton() {
        if (register_button == null) {
            return;
        }
        // Only the phone number decides the enabled state; captcha, password and the agreement
        // tick are checked at submit time by isFormValid and onClick.
        if (account == null || account.length() == 0 || !OtherUtils.matchesPhoneNumber(account)) {
            setRegisterButtonEnabled(false);
        } else {
            setRegisterButtonEnabled(true);
        }
    }

    @Nullable
    @Override
    protected RegisterViewModel createViewModel() {
        if (getActivity() == null) {
            return null;
        }
        // Scoped to the activity, so the same RegisterViewModel instance outlives this fragment's
        // view and can be shared with other fragments there. It is null when the fragment is
        // detached.
        return new ViewModelProvider(getActivity()).get(RegisterViewModel.class);
    }

    public boolean isFormValid() {
        // Checks run in order and the first failure shows its message and returns false. The phone
        // is checked first, then a captcha of at least 4 characters, then the password through
        // OtherUtils.isValidAlphanumericPassword.
        if (mRegisterEt.getText().toString().length() <= 0 || account == null) {
            getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
            return false;
        }

        if (!(OtherUtils.matchesPhoneNumber(mRegisterEt.getText().toString()) && OtherUtils.matchesPhoneNumber(account))) {
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        } else if (captcha == null || captcha.equals("") || captcha.length() < 4) {
            getMessageDisplay().showMessageRes(R.string.least_4_txt);
            return false;
        } else if (password == null || !OtherUtils.isValidAlphanumericPassword(password)) {
            getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initViews() {
        setupPrivacyText();
        setupInputListeners();
    }

    @Override
    protected void initView() {
        if (viewModel == null) {
            return;
        }
        // LiveData hands its latest value to a new observer, so clearing it first keeps an old
        // code 200 from restarting the countdown.
        viewModel.getVerifyResult().setValue(null);

        // The observers are bound to the fragment's own lifecycle, not its view lifecycle.
        viewModel.getCountdown().observe(this, this::updateCaptchaButton);
        viewModel.getLoginData().observe(this, this::onLoginSuccess);
        viewModel.getCaptchaData().observe(this, this::onCaptchaReceived);
        viewModel.getVerifyResult().observe(this, this::onRegisterResponse);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.register_button, R.id.register_get_captcha, R.id.register_main_password_eye, R.id.register_confirm_img, R.id.register_back})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.register_get_captcha) {//获取验证码
            requestCaptcha(null, null, null);
        } else if (viewId == R.id.register_main_password_eye) {//显示隐藏密码
            togglePasswordVisibility();
        } else if (viewId == R.id.register_button) {//注册
            // The agreement tick is checked before the form, so an unticked box shows only the
            // privacy message.
            if (!confirmChecked) {
                getMessageDisplay().showMessageRes(R.string.agree_privacy_txt);
            } else if (isFormValid()) {
                submitRegister();
            }
        } else if (viewId == R.id.register_back) {
            getCallback().pop();
        } else if (viewId == R.id.register_confirm_img) {//选择同意协议图标
            // The tick state lives only in this field and the image's selected state; it starts
            // false on each new fragment instance.
            confirmChecked = !confirmChecked;
            register_confirm_img.setSelected(confirmChecked);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing login data keeps a later observer of the shared view model from getting the old
        // login and navigating again.
        viewModel.getLoginData().setValue(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the button from the current account, which may have been restored from the
        // static field.
        updateRegisterButton();
    }
}
