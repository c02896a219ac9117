/*
 * Last step of password recovery: the user types a new password twice and submits it with the
 * account and verification code carried in from the earlier step. Two text watchers store the
 * trimmed inputs and call updateSubmitState, which enables the submit button and shows at most one
 * error message per edit, only for the field just changed. A click on submit rechecks both values
 * in validatePasswords and then calls resetPassword on the activity-scoped LoginViewModel. Its
 * passwordReset LiveData, observed in initView, reports success, after which this screen pops and
 * opens LoginFragment. Eye icons switch either field between masked and plain text.
 */
package com.garroto.kedi.ui.fragment.login.forget;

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
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

public class ForgetStepThereFragment extends ViewModelFragment<LoginViewModel, ForgetStepThereFragment.ForgetStepThereFragmentContext> {
    @BindView(R.id.forget_there_login)
    AppCompatButton forget_there_login;

    @BindView(R.id.forget_there_pw)
    AppCompatEditText forget_there_pw;

    @BindView(R.id.forget_there_pw_again)
    AppCompatEditText forget_there_pw_again;

    @BindView(R.id.forget_there_pw_again_eye)
    AppCompatImageView forget_there_pw_again_eye;

    @BindView(R.id.forget_there_pw_eye)
    AppCompatImageView forget_there_pw_eye;

    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;
    /**
     * Trimmed contents of the two password fields; each stays null until its field is first
     * edited.
     */
    private String password;
    private String confirmPassword;
    /**
     * Both start false to match the masking set in bindPasswordWatchers; each toggle flips the
     * flag and the icon's selected state together.
     */
    private boolean passwordVisible;
    private boolean confirmVisible;
    /**
     * Set by the watcher of the field just edited and cleared for the other, so updateSubmitState
     * reports errors only for the field the user is typing in.
     */
    private boolean passwordTouched;
    private boolean confirmTouched;

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            forget_there_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // HideReturnsTransformationMethod shows the characters as typed, revealing the
            // password.
            forget_there_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordVisible = !passwordVisible;
        forget_there_pw_eye.setSelected(passwordVisible);
    }

    private void toggleConfirmVisibility() {
        if (confirmVisible) {
            forget_there_pw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            forget_there_pw_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        confirmVisible = !confirmVisible;
        forget_there_pw_again_eye.setSelected(confirmVisible);
    }

    private void updateSubmitState() {
        if (password == null || password.length() == 0) {
            setSubmitEnabled(false);
            return;
        } else {
            if (passwordTouched) {
                // The flag is cleared before the check, so the same text is not reported again if
                // updateSubmitState runs without a new edit.
                passwordTouched = false;
                if (!OtherUtils.isValidAlphanumericPassword(password)) {
                    setSubmitEnabled(false);
                    getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
                    return;
                }
            }
        }
        // Equality is checked here only when the confirmation was the field just edited. Example:
        // with password and confirmation both "abc123", editing the password to "abc1234" leaves
        // confirmTouched false, so the button stays enabled and validatePasswords reports the
        // mismatch on click.
        if (confirmPassword == null || confirmPassword.length() == 0) {
            setSubmitEnabled(false);
            return;
        } else {
            if (confirmTouched) {
                confirmTouched = false;
                if (!confirmPassword.equals(password)) {
                    setSubmitEnabled(false);
                    getMessageDisplay().showMessageRes(R.string.psw_not_same_txt);
                    return;
                }
            }
        }

        setSubmitEnabled(true);
    }

    private void bindPasswordWatchers() {
        forget_there_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        forget_there_pw_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
        forget_there_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
                passwordTouched = true;
                // Editing the password clears confirmTouched, so the old confirmation raises no
                // mismatch message while the first field is still being typed.
                confirmTouched = false;
                updateSubmitState();
            }
        });
        forget_there_pw_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPassword = s.toString().trim();
                passwordTouched = false;
                confirmTouched = true;
                updateSubmitState();
            }
        });
    }

    private void onResetResult(Boolean success) {
        if (success == null || !success) {
            return;
        }
        // Resets the shared LiveData to null so a later observer of the activity-scoped view model
        // is not handed this success again.
        viewModel.getPasswordReset().setValue(null);
        getMessageDisplay().showMessage(getString(R.string.reset_pwd));
        // Pops this screen first, then adds LoginFragment under the tag "LoginMainFragment".
        getCallback().pop();
        getCallback().addFragment(LoginFragment.newInstance(), "LoginMainFragment");
    }

    public static final String TAG = "ForgetStepThereFragment";

    public static ForgetStepThereFragment newInstance(ForgetStepThereFragmentContext context) {
        Bundle bundle = new Bundle();
        // Storing the context as a Parcelable in the arguments under the key "context" lets it
        // survive fragment recreation.
        bundle.putParcelable("context", context);
        ForgetStepThereFragment mainFragment = new ForgetStepThereFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    private void submitReset() {
        // Nothing is sent when the view model or the context is null. The verification code goes
        // as received, while the account and the new password are RSA-encrypted first.
        if (viewModel != null && context != null) {
            viewModel.resetPassword(context.verifyCode, RsaUtils.encrypt(context.account), RsaUtils.encrypt(password));
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        forget_there_login.setEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_step_there;
    }

    @Override
    protected void initViews() {
        back_title_img.setImageResource(R.drawable.ic_arrow_right_black);
        this.bindPasswordWatchers();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isStatusBarDark() {
        // The base result is ignored; this screen always asks for dark status bar content.
        super.isStatusBarDark();
        return true;
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;

        // Unlike step one, nothing is reset before observing; onResetResult clears the value
        // itself after handling a success.
        viewModel.getPasswordReset().observe(this, success -> onResetResult(success));
    }


    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    @OnClick({R.id.back_title_img, R.id.forget_there_login, R.id.forget_there_pw_eye, R.id.forget_there_pw_again_eye})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back_title_img:
                getCallback().pop();
                break;
            case R.id.forget_there_login:
                if (!this.validatePasswords()) return;
                submitReset();
                break;
            case R.id.forget_there_pw_eye:
                togglePasswordVisibility();
                break;
            case R.id.forget_there_pw_again_eye:
                toggleConfirmVisibility();
                break;
            default:
                break;
        }
    }

    public boolean validatePasswords() {
        // Equality is checked before format, so a null or mismatched pair shows the mismatch
        // message even if the password format is also wrong.
        if (confirmPassword == null || password == null || !confirmPassword.equals(password)) {
            getMessageDisplay().showMessageRes(R.string.psw_not_same_txt);
            return false;
        }
        if (!OtherUtils.isValidAlphanumericPassword(password)) {
            getMessageDisplay().showMessageRes(R.string.psd_format_error_txt);
            return false;
        }
        return true;
    }


    public static class ForgetStepThereFragmentContext extends BaseFragment.FragmentContext {
        /**
         * Android uses CREATOR to rebuild the context from a Parcel, which calls the protected
         * Parcel constructor below.
         */
        public static final Parcelable.Creator<ForgetStepThereFragmentContext> CREATOR = new Parcelable.Creator<ForgetStepThereFragmentContext>() {
            @Override
            public ForgetStepThereFragmentContext createFromParcel(Parcel in) {
                return new ForgetStepThereFragmentContext(in);
            }

            @Override
            public ForgetStepThereFragmentContext[] newArray(int size) {
                return new ForgetStepThereFragmentContext[size];
            }
        };

        /**
         * Encrypted before being sent with the reset request, while verifyCode is passed on
         * unchanged.
         */
        @NonNull
        private final String account;

        private final String verifyCode;

        public ForgetStepThereFragmentContext(@NonNull String account, String verifyCode) {
            this.account = account;
            this.verifyCode = verifyCode;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass writes its data first, and its Parcel constructor reads it first,
            // which keeps the two strings after it aligned.
            super.writeToParcel(dest, flags);
            dest.writeString(account);
            dest.writeString(verifyCode);
        }

        /**
         * Reads in write order. Swapping the two reads would silently exchange account and code.
         */
        protected ForgetStepThereFragmentContext(Parcel in) {
            super(in);
            account = in.readString();
            verifyCode = in.readString();
        }
    }
}
