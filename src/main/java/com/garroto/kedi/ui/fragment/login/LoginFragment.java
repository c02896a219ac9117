package com.garroto.kedi.ui.fragment.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.carrier.onekey.OneKeyLoginManager;
import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.LoginData;
import com.garroto.kedi.ui.fragment.MainFragment;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.utils.TripartiteHelper;
import com.garroto.kedi.viewmodel.login.LoginViewModel;
import com.garroto.kedi.viewmodel.login.RegisterViewModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Sign-in screen: phone/e-mail with password or with an SMS code, one-key login, and QQ /
 * WeChat / Weibo. A new user goes on to EditUserFragment, a known one to MainFragment.
 */
public final class LoginFragment extends ViewModelFragment<LoginViewModel, BaseFragment.FragmentContext>
        implements TripartiteHelper.LoginDataObserver {
    AppCompatTextView mRegisterTv;
    AppCompatEditText mPasswordEt;
    AppCompatEditText login_main_account_edit;
    AppCompatEditText login_verify_edit;
    AppCompatButton login_main_button;
    AppCompatImageView login_main_password_eye;
    ConstraintLayout login_one_key_root;
    ConstraintLayout layout_others_root;
    ConstraintLayout login_psw_root;
    ConstraintLayout login_verify_root;
    AppCompatTextView login_get_captcha;
    AppCompatTextView login_main_forget_password;
    AppCompatTextView login_main_code;
    AppCompatTextView login_main_psw;
    AppCompatImageView login_confirm_img;
    AppCompatTextView login_confirm_txt;
    AppCompatImageView login_oneKey;

    private RegisterViewModel codeViewModel;
    private boolean codeMode;
    private boolean passwordVisible;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        if (getActivity() == null) return null;
        codeViewModel = new ViewModelProvider(getActivity()).get(RegisterViewModel.class);
        return new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;
        viewModel.getPasswordLoginResult().setValue(null);
        viewModel.getLoginData().setValue(null);
        codeViewModel.getLoginData().setValue(null);
        codeViewModel.getVerifyResult().setValue(null);
        viewModel.getPasswordLoginResult().observe(this, this::onLogin);
        viewModel.getLoginData().observe(this, this::onLogin);
        codeViewModel.getLoginData().observe(this, this::onLogin);
        codeViewModel.getVerifyResult().observe(this, response -> {
            if (response != null && ((ResponseBean) response).getCode() == 200) codeViewModel.beginCountdown();
        });
        codeViewModel.getCountdown().observe(this, second -> {
            if (login_get_captcha == null || second == null) return;
            login_get_captcha.setClickable(second == 0);
            if (second == 0) login_get_captcha.setText(R.string.get_captcha);
            else login_get_captcha.setText(getString(R.string.resend, second));
        });
    }

    @Override
    protected void initViews() {
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        login_one_key_root.setVisibility(OneKeyLoginManager.getInstance(getContext()).isAvailable() ? View.VISIBLE : View.GONE);
        login_oneKey.setOnClickListener(v -> loginOneKey());
        showMode(false);
    }

    private void showMode(boolean code) {
        codeMode = code;
        login_psw_root.setVisibility(code ? View.GONE : View.VISIBLE);
        login_verify_root.setVisibility(code ? View.VISIBLE : View.GONE);
        login_main_code.setSelected(code);
        login_main_psw.setSelected(!code);
    }

    private String text(AppCompatEditText edit) {
        return edit.getText() == null ? "" : edit.getText().toString().trim();
    }

    private boolean checkAgreement() {
        if (!login_confirm_img.isSelected()) {
            getMessageDisplay().showMessageRes(R.string.agree_privacy_txt);
            return false;
        }
        return true;
    }

    private void submit() {
        String account = text(login_main_account_edit);
        if (account.isEmpty()) {
            getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
            return;
        }
        if (!checkAgreement() || viewModel == null) return;
        if (codeMode) {
            String code = text(login_verify_edit);
            if (code.length() < 4) {
                getMessageDisplay().showMessageRes(R.string.least_4_txt);
                return;
            }
            codeViewModel.loginByCode(RsaUtils.encrypt(account), code, null);
        } else {
            String password = text(mPasswordEt);
            if (password.isEmpty()) {
                getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
                return;
            }
            viewModel.loginWithPassword(RsaUtils.encrypt(account), RsaUtils.encrypt(password), null);
        }
    }

    private void loginOneKey() {
        if (!checkAgreement() || viewModel == null) return;
        OneKeyLoginManager.getInstance(getContext()).getLoginToken(new OneKeyLoginManager.TokenListener() {
            @Override
            public void onTokenSuccess(String accessToken, String outId) {
                if (viewModel != null) viewModel.loginOneKey(accessToken, outId);
            }

            @Override
            public void onTokenFailed(String message) {
                getMessageDisplay().showMessage(message);
            }
        });
    }

    private void loginThirdParty(SHARE_MEDIA platform) {
        if (!checkAgreement() || getActivity() == null) return;
        TripartiteHelper.login(platform, getActivity(), this, this);
    }

    @Override
    public void onLoginDataObtained(SHARE_MEDIA platform, Map<String, String> data) {
        if (viewModel != null) viewModel.loginThirdParty(platform, data);
    }

    private void onLogin(LoginData data) {
        if (data == null) return;
        SharedPreferenceUtils.putString(getContext(), "token", data.getToken());
        getCurrentUser().setToken(data.getToken());
        getCallback().clearFragments();
        if (data.isNewUser()) {
            getCallback().addFragment(EditUserFragment.newInstance(new EditUserFragment.EditUserContext(data.getPair())), EditUserFragment.TAG);
        } else {
            getCallback().addFragment(MainFragment.newInstance(), "MainFragment");
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_main_register) {
            getCallback().addFragmentWithBackStack(RegisterFragment.newInstance(), RegisterFragment.TAG);
        } else if (id == R.id.login_main_button) {
            submit();
        } else if (id == R.id.login_main_password_eye) {
            passwordVisible = !passwordVisible;
            mPasswordEt.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            login_main_password_eye.setSelected(passwordVisible);
        } else if (id == R.id.login_get_captcha) {
            String account = text(login_main_account_edit);
            if (account.isEmpty()) {
                getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
                return;
            }
            codeViewModel.verifyCaptcha(null, RsaUtils.encrypt(account), 2, null, null);
        } else if (id == R.id.login_main_forget_password) {
            getCallback().addFragmentWithBackStack(ForgetPasswordFragment.newInstance(0), "ForgetPasswordFragment");
        } else if (id == R.id.login_main_code) {
            showMode(true);
        } else if (id == R.id.login_main_psw) {
            showMode(false);
        } else if (id == R.id.login_confirm_img) {
            login_confirm_img.setSelected(!login_confirm_img.isSelected());
        } else if (id == R.id.login_others) {
            layout_others_root.setVisibility(layout_others_root.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.login_main_qq) {
            loginThirdParty(SHARE_MEDIA.QQ);
        } else if (id == R.id.login_main_wx) {
            loginThirdParty(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.login_main_wb) {
            loginThirdParty(SHARE_MEDIA.SINA);
        }
    }
}
