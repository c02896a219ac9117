/*
 * The second step of a password reset. It shows the email address, takes a code of exactly four
 * characters and sends it with that email to an activity-scoped LoginViewModel for checking. When
 * the check returns code 200, it pushes the next step with the email and code. A countdown
 * LiveData from the same view model drives the resend label. Resending is allowed only when the
 * countdown reads 0, and it requests a new code for the RSA-encrypted email and restarts the
 * countdown.
 */
package com.garroto.kedi.ui.fragment.login.forget;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.ui.widget.viewgroup.inputcode.InputCodeView;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

/**
 * Registers itself on the code input, so onCodeChanged receives every edit and keeps the confirm
 * button and the code field in step.
 */
public class ForgetStepTwoFragment extends ViewModelFragment<LoginViewModel, ForgetStepTwoFragment.ForgetStepTwoFragmentContext> implements InputCodeView.OnCodeFinishListener {
    public static final String TAG = "ForgetStepTwoFragment";
    @BindView(R.id.forget_two_code)
    InputCodeView code_edit;
    @BindView(R.id.forget_two_confirm)
    AppCompatButton forget_two_confirm;
    @BindView(R.id.forget_two_reSend)
    AppCompatTextView forget_two_reSend;
    @BindView(R.id.forget_two_email)
    AppCompatTextView forget_two_email;

    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;

    /**
     * Holds the last input whose trimmed length was 4. A shorter input later leaves the old value
     * here, but onCodeChanged disables confirm in that case.
     */
    private String code;

    /**
     * The context goes into the arguments under "context". Fragment arguments are saved with the
     * fragment's state, so the context is rebuilt through CREATOR after recreation.
     */
    public static ForgetStepTwoFragment newInstance(ForgetStepTwoFragmentContext context) {
        final Bundle savedState = new Bundle();
        savedState.putParcelable("context", context);
        final ForgetStepTwoFragment fragment = new ForgetStepTwoFragment();
        fragment.setArguments(savedState);
        return fragment;
    }

    @Override
    protected boolean isStatusBarDark() {
        // The base result is discarded, so this screen always reports a dark status bar.
        super.isStatusBarDark();
        return true;
    }

    @Override
    protected void initViews() {
        code_edit.setOnCodeFinishListener(this);
        // Without a context, the email label keeps whatever text the layout gives it.
        if(this.context != null) {
            forget_two_email.setText(context.email);
        }
        back_title_img.setImageResource(R.drawable.ic_arrow_right_black);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // createViewModel returns null when there is no activity, so neither the countdown nor the
        // observers are set up.
        if(viewModel == null) return;
        viewModel .startCountdown();
        // Both observers use the fragment as lifecycle owner, so updates stop once it is
        // destroyed.
        viewModel.getCountdownSeconds().observe(this, this::updateResendText);
        viewModel.getVerifyResult().observe(this, this::handleVerifyResult);

    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        if(getActivity() == null) return null;
        // Scoping to the activity shares one LoginViewModel, with its countdown and verify result,
        // among all fragments in that activity.
        return new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    @OnClick({R.id.forget_two_confirm, R.id.forget_two_reSend, R.id.back_title_img})
    public void onclick(View view) {
        switch (view.getId()){
            case R.id.forget_two_confirm:
                if(viewModel != null){
                    viewModel.checkVerifyCode(code, context.email);
                }
                break;
            case R.id.forget_two_reSend:
                // Comparing through Integer.equals avoids unboxing a null LiveData value. A resend
                // tap is ignored while the countdown is null or above 0.
                if (viewModel != null && Integer.valueOf(0).equals(viewModel.getCountdownSeconds().getValue())) {
                    // The email is RSA-encrypted before sending; the remaining arguments are
                    // passed as written.
                    viewModel.verifyCode(null, RsaUtils.encrypt(context.email), 3, null, null);
                    viewModel.startCountdown();
                }
                break;
            case R.id.back_title_img:
                getCallback().pop();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_step_two;
    }

    private void updateResendText(Integer seconds) {
        Log.e("devuser", "hhhh: "+seconds );
        // Nothing is shown until the countdown emits its first value.
        if (seconds == null) return;
        // At 0 the prompt is joined to the resend text coloured blue by an HTML font tag.
        // Otherwise, for example, 42 is formatted into R.string.resend as the number of seconds
        // left.
        if(seconds == 0){
            String data=getString(R.string.reSend_des)+"<font color=blue>"+getString(R.string.resend_txt)+"</font>";
            forget_two_reSend.setText(Html.fromHtml(data));
        }else{
            String text = getString(R.string.resend, seconds);
            forget_two_reSend.setText(text);
        }

    }

    private void handleVerifyResult(Object response) {
        // Null is the cleared value set after a success.
        if (response == null) return;
        // The cast assumes the view model posts only ResponseBean values here.
        final ResponseBean result = (ResponseBean)response;
        // Before navigating, the result is reset to null. LiveData replays its last value to new
        // observers, so without this the stored success would push step three again when this
        // screen observes once more.
        if (result.getCode()==200) {

            if(viewModel != null) {
                viewModel.getVerifyResult().setValue(null);
            }
            getCallback().addFragmentWithBackStack(ForgetStepThereFragment.newInstance(new ForgetStepThereFragment.ForgetStepThereFragmentContext(context.email, code)), "ForgetStepThereFragment");
        } else {
            // Any code other than 200 shows the server's message and keeps the user on this
            // screen.
            getMessageDisplay().showMessage(result.getMsg());
        }
    }

    @Override
    public void onCodeChanged(View inputCodeView, String code) {
        if(inputCodeView == code_edit){
            // Only exactly four characters after trimming enable confirm. For example, "12 " trims
            // to 3, so confirm is disabled and the code field keeps its earlier value.
            if(code.trim().length() == 4){
                setConfirmEnabled(true);
                this.code = code;
            }else{
                setConfirmEnabled(false);
            }
        }
    }

    private void setConfirmEnabled(final boolean enabled) {
        forget_two_confirm.setEnabled(enabled);
    }

    /**
     * Left empty; onCodeChanged already does all the enabling and storing.
     */
    @Override
    public void onCodeFinish(View inputCodeView, String code) {

    }

    /**
     * The parcelable arguments for this screen, carrying the email for display, verification,
     * resend and the next step.
     */
    public static class ForgetStepTwoFragmentContext extends BaseFragment.FragmentContext{

        @NonNull
        private final String email;

        public ForgetStepTwoFragmentContext(@NonNull String email) {
            this.email = email;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parent's fields are written first and the email after. The Parcel constructor
            // must read them back in the same order.
            super.writeToParcel(dest, flags);
            dest.writeString(this.email);
        }

        protected ForgetStepTwoFragmentContext(Parcel in) {
            super(in);
            this.email = in.readString();
        }

        /**
         * Parcelable requires this CREATOR, which rebuilds the context from the fragment's saved
         * arguments.
         */
        public static final Parcelable.Creator<ForgetStepTwoFragmentContext> CREATOR = new Parcelable.Creator<ForgetStepTwoFragmentContext>() {
            @Override
            public ForgetStepTwoFragmentContext createFromParcel(Parcel source) {
                return new ForgetStepTwoFragmentContext(source);
            }

            @Override
            public ForgetStepTwoFragmentContext[] newArray(int size) {
                return new ForgetStepTwoFragmentContext[size];
            }
        };
    }

}
