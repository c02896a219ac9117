/*
 * Screen for replacing the account's phone number. It shows the current number masked and
 * read-only, tracks the new number and verification code the user types, and submits them through
 * ChangePSWViewModel. Tapping the captcha label checks the new number and asks the view model to
 * send a code; a response with code 200 starts the view model's countdown, whose ticks relabel and
 * lock the label. Submitting runs checkInputValid, then sends the encrypted number and the code. A
 * non-null result stores the returned token and pops the screen, while a null result shows a
 * failure message.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.ChangePhoneRequest;
import com.garroto.kedi.entity.network.bean.output.ChangePhoneData;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.viewmodel.profile.ChangePSWViewModel;

public class ChangePhoneFragment
        extends
        ViewModelFragment<ChangePSWViewModel, ChangePhoneFragment.ChangePhoneFragmentContext> {
    public static final String TAG = "ChangePhoneFragment";

    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;

    @BindView(R.id.change_phone_get_captcha)
    AppCompatTextView change_phone_get_captcha;

    @BindView(R.id.change_phone_account_edit)
    AppCompatEditText change_phone_account_edit;

    @BindView(R.id.change_phone_button)
    AppCompatButton change_phone_button;

    @BindView(R.id.change_phone_verify_edit)
    AppCompatEditText change_phone_verify_edit;

    @BindView(R.id.change_new_phone_account_edit)
    AppCompatEditText change_new_phone_account_edit;

    /**
     * Trimmed text of the code field, kept current by its watcher. It stays null until the field
     * is first edited, and checkInputValid treats null as too short.
     */
    private String verifyCode;
    /**
     * Trimmed text of the new-number field, kept current by its watcher. Because it is static,
     * every instance of this fragment shares it, and it keeps its value after the view is
     * destroyed.
     */
    private static String newPhone;

    private void sendCaptcha(@Nullable String captchaText, @Nullable String captchaToken, @Nullable ResponseHandler handler) {
        if (viewModel == null)
            return;
        // Encrypts the watcher's trimmed copy in newPhone rather than reading the edit text. The
        // fixed 2 is passed where the password screen passes 3. Any result arrives through
        // getSendResult and is handled by onCaptchaResponse.
        viewModel.verifyCaptcha(captchaText, RsaUtils.encrypt(newPhone), 2, captchaToken, handler);
    }


    private void setSubmitEnabled(boolean enabled) {
        change_phone_button.setEnabled(enabled);
    }

    /**
     * Sends the encrypted new number with the code exactly as typed and trimmed. The result comes
     * back through getPhoneData, so the outcome is handled in onChangePhoneResult and not here.
     */
    private void submitPhoneChange() {
        if (viewModel == null) return;

        ChangePhoneRequest request = new ChangePhoneRequest();
        request.setNum(RsaUtils.encrypt(newPhone));
        request.setCode(verifyCode);

        viewModel.changePhone(request);
    }

    /**
     * A null result counts as failure and leaves the screen open. On success, the new token is
     * written to preferences under "token" and to the current user, which is then saved. Only
     * after that does the screen pop, so later requests see the new token.
     */
    private void onChangePhoneResult(ChangePhoneData changePhoneData) {
        if (changePhoneData == null) {
            getMessageDisplay().showMessageRes(R.string.chang_phone_fail_txt);
            return;
        }
        getMessageDisplay().showMessageRes(R.string.chang_phone_suc_txt);
        SharedPreferenceUtils.putString(getContext(), "token", changePhoneData.getToken());
        getCurrentUser().setToken(changePhoneData.getToken());
        getCurrentUser().save();
        getCallback().pop();

    }

    /**
     * Enables submit only for a non-null, non-empty number that passes matchesPhoneNumber. Because
     * of the length test, an empty field disables the button without calling the matcher.
     */
    private void updateSubmitState() {
        if (newPhone == null || newPhone.length() == 0 || !OtherUtils.matchesPhoneNumber(newPhone)) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    private void initInputs() {
        if (context != null) {
            // The current number comes from the context passed to newInstance. It is shown masked,
            // dimmed and disabled because it is for display only.
            change_phone_account_edit.setText(OtherUtils.maskPhoneNumber(context.phone));
            change_phone_account_edit.setTextColor(getActivity().getColor(R.color.half_white_color));
            change_phone_account_edit.setEnabled(false);
        }
        // Emoji filters apply only to the new-number field; the code field has none.
        change_new_phone_account_edit.setFilters(OtherUtils.createEmojiFilters());
        change_new_phone_account_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // newPhone and the button state are updated before the length check, so for a
                // moment they reflect the over-long value.
                newPhone = s.toString().trim();
                updateSubmitState();
                // Entries over 11 characters are trimmed back. For example, typing a 12th digit at
                // the end puts the cursor at 12..12, so the delete removes 11..12. That edit fires
                // this watcher again, which recomputes newPhone and the button state from the 11
                // remaining characters.
                if (newPhone != null && newPhone.length() > 11){
                    getMessageDisplay().showMessageRes(R.string.up_1_txt);
                    s.delete(change_new_phone_account_edit.getSelectionStart() - 1, change_new_phone_account_edit.getSelectionEnd());
                }
            }
        });
        change_phone_verify_edit.addTextChangedListener(new TextWatcher() {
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

    /**
     * Null ticks are ignored. At 0 the label goes back to the get-captcha text and becomes
     * tappable again. Any other value, such as 42, shows the resend text formatted with 42 and
     * blocks taps until the countdown reaches 0.
     */
    private void updateCaptchaCountdown(Integer seconds) {
        if (seconds == null)
            return;
        if (seconds == 0) {
            change_phone_get_captcha.setClickable(true);
            change_phone_get_captcha.setText(R.string.get_captcha);
        } else {
            change_phone_get_captcha.setClickable(false);
            change_phone_get_captcha.setText(getString(R.string.resend, seconds));
        }
    }

    /**
     * Stores the context parcelable in the arguments under the key "context".
     */
    public static ChangePhoneFragment newInstance(ChangePhoneFragmentContext context) {
        ChangePhoneFragment ret = new ChangePhoneFragment();
        Bundle args = new Bundle();
        args.putParcelable("context", context);
        ret.setArguments(args);
        return ret;
    }

    /**
     * The send result is cast to ResponseBean. Only code 200 starts the countdown, so after any
     * other code the label stays tappable and the user can try again at once.
     */
    private void onCaptchaResponse(Object response) {
        if (response == null)
            return;
        ResponseBean responseBean = (ResponseBean) response;
        if (responseBean.getCode() == 200) {
            viewModel.beginCountdown();
        }
    }

    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.chang_phone_txt);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        initInputs();
    }

    @Override
    protected void initView() {
        if (viewModel == null)
            return;
        // Countdown ticks drive the captcha label through updateCaptchaCountdown.
        viewModel.getCountdown().observe(this, (Integer seconds) -> {
            updateCaptchaCountdown(seconds);
        });
        // LiveData hands its current value to a new observer. Clearing the result before observing
        // keeps a response left over from an earlier send from starting the countdown again.
        viewModel.getSendResult().setValue(null);
        viewModel.getSendResult().observe(this, object -> {
            onCaptchaResponse(object);
        });

        // Change results from submitPhoneChange are handled in onChangePhoneResult.
        viewModel.getPhoneData().observe(this, changePhoneData -> {
            onChangePhoneResult(changePhoneData);
        });
    }

    @OnClick({
            R.id.back_title_img,
            R.id.change_phone_get_captcha,
             R.id.change_phone_button
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title_img:
                getCallback().pop();
                break;
            case R.id.change_phone_get_captcha:
                // This branch reads the untrimmed edit text itself, so an empty field and a
                // malformed number get different messages.
                if (change_new_phone_account_edit.getText().toString().length() > 0) {
                    if (!OtherUtils.matchesPhoneNumber(change_new_phone_account_edit.getText().toString())) {
                        getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
                    } else {
                        sendCaptcha(null,null, null);
                    }
                } else {
                    getMessageDisplay().showMessageRes(R.string.please_input_correct_phonoe_txt);
                }
                break;
            case R.id.change_phone_button:
                //提交

                if (!checkInputValid())
                    return;
                submitPhoneChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the send result so that the next view, on attaching, is not handed this view's
        // response.
        if (viewModel != null) {
            viewModel.getSendResult().setValue(null);
        }
        super.onDestroyView();
    }

    @Override
    @Nullable
    protected ChangePSWViewModel createViewModel() {
        // Passing the fragment as owner scopes the view model to this fragment, so the password
        // screen gets its own instance of the same class.
        return new ViewModelProvider(this).get(ChangePSWViewModel.class);
    }

    /**
     * Checks run in order: the edit text, then newPhone, then the code. The first failure shows
     * its message and returns false. Codes shorter than 4 characters are rejected; for example,
     * "123" gives the at-least-4 message.
     */
    public boolean checkInputValid() {
        if (change_new_phone_account_edit.getText().toString().length() <= 0 || !OtherUtils.matchesPhoneNumber(change_new_phone_account_edit.getText().toString())){
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        }

        if (newPhone == null || !OtherUtils.matchesPhoneNumber(newPhone)){
            getMessageDisplay().showMessageRes(R.string.phone_format_error_txt);
            return false;
        }
        if (verifyCode == null || change_phone_verify_edit == null || verifyCode.length() < 4) {
            getMessageDisplay().showMessageRes(R.string.least_4_txt);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone;
    }


    @Override
    protected void initData() {
    }



    /**
     * Carries the current phone number into the fragment. writeToParcel writes the base fields
     * first and then phone, and the Parcel constructor reads them back in that same order.
     */
    public static class ChangePhoneFragmentContext extends FragmentContext {
        public ChangePhoneFragmentContext(@NonNull String phone) {
            this.phone = phone;
        }

        @NonNull
        private final String phone;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(phone);
        }

        protected ChangePhoneFragmentContext(Parcel in) {
            super(in);
            phone = in.readString();
        }

        /**
         * Rebuilds the context from a Bundle through the Parcel constructor.
         */
        public static final Creator<ChangePhoneFragmentContext> CREATOR = new Creator<ChangePhoneFragmentContext>() {
            @Override
            public ChangePhoneFragmentContext createFromParcel(Parcel in) {
                return new ChangePhoneFragmentContext(in);
            }
            @Override
            public ChangePhoneFragmentContext[] newArray(int size) {
                return new ChangePhoneFragmentContext[size];
            }
        };
    }
}
