/*
 * Second step of phone linking, sharing the activity-scoped LoginViewModel with step one. Entering
 * a 4-character code enables confirm, and confirm sends the code and the RSA-encrypted value to
 * the ViewModel. The reply arrives through the remove or bind result LiveData, and
 * handleResetResult handles both. Resend repeats step one's code request, whose 200 restarts the
 * countdown, and each countdown value updates the resend text. Results reach the fragment only
 * through the observers registered in initView.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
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
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.ui.widget.viewgroup.inputcode.InputCodeView;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.viewmodel.login.LoginViewModel;

/**
 * Second linking step. It shows the value from step one, collects a 4-character code, then calls
 * removeAccount when the user has a nickname, or bindAccount otherwise.
 */
public class LinkStepTwoFragment extends ViewModelFragment<LoginViewModel, LinkStepTwoFragment.LinkStepTwoFragmentContext> implements InputCodeView.OnCodeFinishListener {
    public static final String TAG = "LinkStepTwoFragment";

    @BindView(R.id.link_two_email) AppCompatTextView forget_two_email;
    @BindView(R.id.link_two_code) InputCodeView code_edit;
    @BindView(R.id.link_two_reSend) AppCompatTextView forget_two_reSend;
    @BindView(R.id.link_two_confirm) AppCompatButton forget_two_confirm;
    @BindView(R.id.back_title_img) AppCompatImageView back_title_img;
    @BindView(R.id.back_title_txt) AppCompatTextView back_title_txt;

    /**
     * Last 4-character code from the input; it is replaced only when a finished code has that
     * length.
     */
    private String code;

    private void handleVerifyResult(Object response) {
        if (response == null) return;
        if (((ResponseBean) response).getCode() == 200) {
            // A 200 here comes only from a resend, since step one sets the shared captchaSent to
            // null before this step observes it.
            viewModel.startCountdown();
        }
    }

    private void updateResendCountdown(Integer countdown) {
        // Null carries no count and is skipped.
        if (countdown == null) return;
        // Zero or below ends the wait: the prompt text is followed by the resend text in blue,
        // rendered from HTML by Html.fromHtml.
        if (countdown <= 0) {
            String target = this.getString(R.string.reSend_des) + "<font color=blue>" + this.getString(R.string.resend_txt) + "</font>";
            forget_two_reSend.setText(Html.fromHtml(target));
        } else {
            // A positive count is formatted into the resend string, e.g. 30 fills its placeholder
            // with 30.
            forget_two_reSend.setText(getString(R.string.resend, countdown));
        }
    }

    public static LinkStepTwoFragment newInstance(LinkStepTwoFragmentContext context) {
        // The context is parcelled into the arguments under the key "context" so it survives
        // fragment recreation.
        Bundle bundle = new Bundle();
        bundle.putParcelable("context", context);
        LinkStepTwoFragment fragment = new LinkStepTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null is the cleared value set before observing and after a success. On 200 the bind result
     * is cleared, success is shown, the shown phone is dropped and UserInfo reloaded, and the step
     * is popped. Other codes show the server message.
     */
    private void handleResetResult(Object response) {
        if (response == null) return;
        if (((ResponseBean) response).getCode() == 200) {
            if (viewModel != null) {
                // Cleared so that a later observer of the shared bind result does not replay this
                // success.
                viewModel.getBindResult().setValue(null);
            }
            getMessageDisplay().showMessageRes(R.string.op_success);
            // The reload leaves fields the reply lacks untouched, so a removed phone is dropped here.
            UserInfo.getInstance().setNickname(null);
            UserInfo.getInstance().clear();
            getCallback().pop();
        } else {
            // Any other code keeps this step open and shows the server's message.
            getMessageDisplay().showMessage(((ResponseBean) response).getMsg());
        }
    }

    @Override
    public void onCodeChanged(View view, String code) {
    }

    @Override
    public void onCodeFinish(View view, String code) {
        if (view == code_edit) {
            // A finished code of any other length disables confirm but leaves the previously
            // stored code in place.
            if (code.trim().length() == 4) {
                setConfirmEnabled(true);
                this.code = code;
            } else {
                setConfirmEnabled(false);
            }
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        forget_two_confirm.setEnabled(enabled);
    }

    @Override
    protected void initViews() {
		back_title_txt.setTextColor(getActivity().getColor(R.color.back_title_black_color));
		back_title_txt.setText(R.string.v_email_txt);
        code_edit.setOnCodeFinishListener(this);
        // With no context, the value text keeps its layout content.
        if (context != null) {
            forget_two_email.setText(context.email);
        }
        back_title_img.setImageResource(R.drawable.ic_arrow_right_black);
    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return true;
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;
        // The countdown starts on entry, before its observer attaches. The reset and bind results
        // (remove or bind, by the confirm branch) are cleared before observing so an old value is
        // not replayed.
        viewModel.startCountdown();
        // captchaSent is not cleared here because step one already set it to null before adding
        // this step.
        viewModel.getCaptchaSent().observe(this, o -> handleVerifyResult(o));
        viewModel.getCountdownSeconds().observe(this, countdown -> updateResendCountdown(countdown));
        viewModel.getRemoveAccountResult().setValue(null);
        viewModel.getRemoveAccountResult().observe(this, result -> handleResetResult(result));
        viewModel.getBindResult().setValue(null);
        viewModel.getBindResult().observe(this, result -> handleResetResult(result));
    }

    @Override
    protected void initData() {
    }

    @Nullable
    @Override
    protected LoginViewModel createViewModel() {
        // Same activity scope as step one, so both steps read and write the same LiveData
        // instances.
        return getActivity() == null ? null : new ViewModelProvider(getActivity()).get(LoginViewModel.class);
    }

    /**
     * 监听点击事件
     */
    @OnClick({R.id.back_title_img, R.id.link_two_reSend, R.id.link_two_confirm})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.back_title_img:
                getCallback().pop();
                break;

            case R.id.link_two_confirm:
                if (viewModel != null) {
                    // Nickname presence picks the call: removeAccount when it is set, bindAccount
                    // with an empty third argument when it is not.
                    if (UserInfo.getInstance().getNickname() != null) {
                        // Both calls deliver their reply to handleResetResult through the
                        // observers set in initView.
                        viewModel.removeAccount(code, RsaUtils.encrypt(context.email));
                    } else {
                        viewModel.bindAccount(code, RsaUtils.encrypt(context.email), "");
                    }
                }
                break;

            case R.id.link_two_reSend:
                if (viewModel != null) {
                    // Same request as step one's get-code; its reply reaches handleVerifyResult,
                    // which restarts the countdown on 200.
                    viewModel.verifyCode(null, RsaUtils.encrypt(context.email), 1, null, null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link_step_two;
    }

    public static class LinkStepTwoFragmentContext extends BaseFragment.FragmentContext {
        /**
         * Needed to rebuild the context when the arguments Bundle is unparcelled.
         */
        public static final Parcelable.Creator<LinkStepTwoFragmentContext> CREATOR = new Parcelable.Creator<LinkStepTwoFragmentContext>() {
            @Override
            public LinkStepTwoFragmentContext createFromParcel(Parcel source) {
                return new LinkStepTwoFragmentContext(source);
            }

            @Override
            public LinkStepTwoFragmentContext[] newArray(int size) {
                return new LinkStepTwoFragmentContext[size];
            }
        };

        @NonNull
        private final String email;

        public LinkStepTwoFragmentContext(@NonNull String email) {
            super();
            this.email = email;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass fields are written first, and the Parcel constructor reads them in
            // the same order; the two must stay in step.
            super.writeToParcel(dest, flags);
            dest.writeString(this.email);
        }

        protected LinkStepTwoFragmentContext(Parcel in) {
            super(in);
            this.email = in.readString();
        }
    }
}
