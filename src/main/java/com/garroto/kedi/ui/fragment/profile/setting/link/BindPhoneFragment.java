/*
 * Lets the user link a phone number to the account by confirming a verification code. initViews
 * sets the title and installs watchers that copy the number and the code into fields, and initView
 * observes the activity-scoped LoginViewModel. Getting a code checks the field and calls sendCode,
 * and a 200 reply starts the countdown. The bind button runs validateInput and then submitBind
 * with the encrypted number and no password. On a 200 bind result the page refreshes UserInfo and
 * pops, and onDestroyView clears the shared results for the next page.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

/**
 * 绑定电话提供页面
 */
public final class BindPhoneFragment extends ViewModelFragment<LoginViewModel, BaseFragment.FragmentContext> {

    public static final String TAG = "BindPhoneFragment";

    /**
     * 获取验证码
     */
    @BindView(R.id.bind_phone_get_captcha)
    AppCompatTextView bind_phone_get_captcha;

    @BindView(R.id.bind_phone_button)
    AppCompatButton bind_phone_button;

    @BindView(R.id.bind_phone_account_edit)
    AppCompatEditText bind_phone_account_edit;

    @BindView(R.id.bind_phone_verify_edit)
    AppCompatEditText bind_phone_verify_edit;

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;

    /**
     * Holds the trimmed field text from the watcher. Unlike the email page it is an instance
     * field, so each new page starts with null.
     */
    private String phone;
    private String verifyCode;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return false;
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;
        viewModel.getCountdownSeconds().observe(this, this::updateCaptchaCountdown);

        // Both results are cleared before observing, so the activity-scoped LiveData does not
        // replay an earlier reply into onCaptchaSent or onBindResult.
        viewModel.getCaptchaSent().setValue(null);
        viewModel.getBindResult().setValue(null);
        viewModel.getBindResult().observe(this, this::onBindResult);
        viewModel.getCaptchaSent().observe(this, this::onCaptchaSent);
    }

    @Override
    protected void initData() {}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @OnClick({R.id.bind_phone_get_captcha, R.id.bind_phone_button, R.id.back_title_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_get_captcha:
                // An empty field and a malformed number get different messages, and both stop
                // before sendCode.
                if (bind_phone_account_edit.getText().toString().length() <= 0) {
                    getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
                    return;
                }else if(!OtherUtils.matchesPhoneNumber(bind_phone_account_edit.getText().toString())){
                    getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
                    return;
                }

                // sendCode reads phone, which the watcher keeps equal to the trimmed field text.
                sendCode(null, null, null);
                break;
            case R.id.bind_phone_button:
                if (!validateInput()) return;
                submitBind();
                break;
            case R.id.back_title_img:
                getCallback().pop();
                break;
        }
    }

    /**
     * 清空该界面观察的数据
     */
    @Override
    public void onDestroyView() {
        // Clears both results while viewModel is still reachable, so a page that observes them
        // later does not receive this page's reply.
        viewModel.getCaptchaSent().setValue(null);
        viewModel.getBindResult().setValue(null);
        super.onDestroyView();
    }

    /**
     * resume执行
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the button against the current phone value when the page comes back.
        updateButton();
    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    private void setButtonEnabled(boolean enabled) {
        bind_phone_button.setEnabled(enabled);
    }

    private void onBindResult(Object data) {
        if (data == null)
            return;
        ResponseBean responseDTO = (ResponseBean) data;
        if (responseDTO.getCode() == 200) {
            // Clears getPasswordReset and phone, refreshes the cached UserInfo, shows the success
            // message and pops. A failure shows the server's message instead.
            BindPhoneFragment.this.viewModel.getPasswordReset().setValue(null);
            phone = null;

            UserInfo.getInstance().refresh();
            getMessageDisplay().showMessageRes(R.string.linked_suc_txt);
            getCallback().pop();
        }else{
            getMessageDisplay().showMessage(responseDTO.getMsg());
        }
    }

    /**
     * 更新按钮符号
     */
    private void updateButton(){
        // Returns while the views are not bound, because setButtonEnabled touches
        // bind_phone_button.
        if (bind_phone_account_edit == null) return;
        // The button is enabled only for a non-empty number that passes
        // OtherUtils.matchesPhoneNumber.
        if (phone == null || phone.length() == 0
                || !OtherUtils.matchesPhoneNumber(phone)) {
            setButtonEnabled(false);
        } else {
            setButtonEnabled(true);
        }
    }

    /**
     * 初始化触发器
     */
    private void initInputs() {
        //设置手机号输入框过滤
        bind_phone_account_edit.setFilters(OtherUtils.createEmojiFilters());
        // Only emoji are filtered here, so the length limit is enforced inside this watcher.
        bind_phone_account_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString().trim();
                // Runs before the length check, so for a moment the button reflects over-long
                // text. The re-entry after the delete corrects it.
                updateButton();
                // Example: with 11 characters typed, a 12th at the end leaves the cursor at 12, so
                // delete(11, 12) removes it. The delete re-enters this watcher with 11 characters,
                // which updates phone and the button again.
                if (phone != null && phone.length()>11) {
                    getMessageDisplay().showMessageRes(R.string.up_1_txt);
                    s.delete(bind_phone_account_edit.getSelectionStart() - 1,
                            bind_phone_account_edit.getSelectionEnd());
                }
            }
        });
        bind_phone_verify_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept trimmed, and validateInput requires at least 4 characters.
                verifyCode = s.toString().trim();
            }
        });
    }

    /**
     * 更新验证码秒数
     */
    private void updateCaptchaCountdown(Integer seconds) {
        if (seconds == null) return;
        // A value of 0 or less stops the countdown and makes the text clickable with get_captcha.
        // A positive value such as 30 disables it and shows resend with 30.
        if (seconds <= 0) {
            viewModel.stopCountdown();
            bind_phone_get_captcha.setClickable(true);
            bind_phone_get_captcha.setText(R.string.get_captcha);
        } else {
            bind_phone_get_captcha.setClickable(false);
            bind_phone_get_captcha.setText(getString(R.string.resend, seconds));
        }
    }

    private void onCaptchaSent(Object data) {
        if (data == null)
            return;
        ResponseBean responseDTO = (ResponseBean) data;
        // Only code 200 starts the countdown. Other codes leave the text clickable.
        if (responseDTO.getCode() == 200) {
            viewModel.startCountdown();
        }
    }

    private void submitBind() {
        if (viewModel != null)
            viewModel.bindAccount(verifyCode,
                    RsaUtils.encrypt(phone), null);
    }

    private void sendCode(@Nullable String captchaText, @Nullable String captchaToken, @Nullable ResponseHandler handler) {
        if (viewModel != null)
            viewModel.verifyCode(captchaText, RsaUtils.encrypt(phone), 2, captchaToken, handler);
    }

    /**
     * 检测输入内容规则
     */
    public boolean validateInput(){
        // Checks the number first and then the code length, stopping at the first failure with its
        // message.
        if (bind_phone_account_edit.getText().toString().length() <= 0 || !OtherUtils.matchesPhoneNumber(bind_phone_account_edit.getText().toString())
                || phone == null || !OtherUtils.matchesPhoneNumber(phone)) {
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        }
        if (verifyCode == null || bind_phone_verify_edit == null || verifyCode.length() < 4) {
            getMessageDisplay().showMessageRes(R.string.least_4_txt);
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.bind_phone_txt);
        // The color is read through getActivity, so this must run while attached. initInputs then
        // adds the filters and watchers.
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        initInputs();
    }
}
