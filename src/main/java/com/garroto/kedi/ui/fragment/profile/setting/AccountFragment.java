/*
 * Shows the user's account bindings and lets them link or unlink QQ, Weibo and WeChat, change
 * phone or password, delete the account, or sign out. Row labels and selected states come from
 * fields of the shared UserInfo, which is observed from onInitData to onBeforeDestroyView so any
 * change redraws them. Platform and delete-account taps use one reusable ConfirmDialog that stores
 * the chosen action in pendingAction. Confirming runs handleThirdPartyAction, which calls the view
 * model or starts a third-party login whose result arrives in onLoginDataObtained. Both observed
 * view-model results end in logout, which wipes the local session and returns to the login screen.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.entity.DeviceDataInfo;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.ui.fragment.profile.setting.link.BindPhoneFragment;
import com.garroto.kedi.ui.widget.dialog.ConfirmDialog;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.utils.TripartiteHelper;
import com.garroto.kedi.viewmodel.profile.SettingViewModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AccountFragment extends ViewModelFragment<SettingViewModel, BaseFragment.FragmentContext>
    implements TripartiteHelper.LoginDataObserver, UserInfo.UserInfoObserver {
    public static final String TAG = "AccountFragment";

    /**
     * Action key of the bind dialog now shown: "wechat", "qq", "weibo" or "user". The dialog's
     * listener reads this field when pressed, so one dialog instance serves every row.
     */
    private String pendingAction;


    @BindView(R.id.back_title_txt)  AppCompatTextView back_title_txt;
    @BindView(R.id.account_email)   AppCompatTextView account_email;
    @BindView(R.id.account_psw_root)ConstraintLayout  account_psw_root;
    @BindView(R.id.account_wx)       AppCompatTextView    account_wx;
    @BindView(R.id.account_qq)       AppCompatTextView    account_qq;
    @BindView(R.id.account_wb)      AppCompatTextView account_wb;
    /**
     * Both dialogs are built on first use and then reused, with their text and colours reset on
     * every show.
     */
    private ConfirmDialog bindDialog;
    private ConfirmDialog signOutDialog;

    // Runs the bind, unbind or account action confirmed in the dialog.
    private void performPendingAction() {
        // Binding state is read again here instead of taken from the showBindDialog argument, so
        // it matches UserInfo at the moment of confirming.
        handleThirdPartyAction(pendingAction, isThirdPartyBound(pendingAction));
    }

    /**
     * Runs the action confirmed in the sign-out dialog. Only "sign_out" does anything: it calls
     * the view model, whose logout result is observed in initView.
     */
    private void handleSignOutConfirm(String action) {
        if (viewModel == null) {
            return;
        }
        switch (action) {
            case "sign_out":
                viewModel.logout();
                break;
            default:
                break;
        }
    }

    /**
     * Ends the local session whatever result arrives. It clears the stored token, resets the
     * current user and device data, and replaces the whole fragment stack with the login screen.
     * Clearing before adding leaves the login fragment as the only one.
     */
    private void logout(Object result) {
        SharedPreferenceUtils.put(getContext(), "token", null);
        getCurrentUser().setUserId(null);
        getCurrentUser().reset();
        DeviceDataInfo.getInstance().reset();
        getCallback().clearFragments();
        getCallback().addFragment(LoginFragment.newInstance(), "LoginMainFragment");
    }

    public static AccountFragment newInstance(){
        return new AccountFragment();
    }

    /**
     * The title and message arguments are swapped when applied: message becomes the dialog title
     * and title becomes its content. For the WeChat row, the title shows the WeChat name and the
     * body shows the sure-to-bind or sure-to-unbind text.
     */
    private void showBindDialog(String title, String message, String action, boolean isBound) {
        pendingAction = action;
        if (bindDialog == null && getActivity() != null) {
            bindDialog = new ConfirmDialog(getActivity());
            // Set once when the dialog is created. It runs whichever action is stored in
            // pendingAction at the time of the press.
            bindDialog.setCancelListener(() -> performPendingAction());
        }

        // The button labelled confirm is the dialog's cancel button, and it carries the action.
        // When the platform is unbound, that button is green and the cancel-labelled one grey;
        // when bound, the colours swap.
        if (!isBound) {
            bindDialog.getCancelButton().setBackgroundDrawable(getActivity().getDrawable(R.drawable.green_bg));
            bindDialog.getConfirmButton().setBackgroundDrawable(getActivity().getDrawable(R.drawable.grey_bg));
        } else {
            bindDialog.getCancelButton().setBackgroundDrawable(getActivity().getDrawable(R.drawable.grey_bg));
            bindDialog.getConfirmButton().setBackgroundDrawable(getActivity().getDrawable(R.drawable.green_bg));
        }
        bindDialog.getCancelButton().setText(R.string.confirm_text);
        bindDialog.getConfirmButton().setText(R.string.cancel_text);
        // Only the delete-account dialog starts the dialog's countdown.
        if(pendingAction.equals("user")){
            bindDialog.startCountdown();
        }
        bindDialog.setTitleText(message);
        bindDialog.setContent(title);
        if(bindDialog == null){
            return ;
        }
        bindDialog.show();
    }

    /**
     * Binding is inferred from which UserInfo field is non-null: WeChat from mobile, QQ from
     * school, Weibo from email. These are the same fields onLoginDataObtained fills and the unbind
     * callback clears. Any other key, including "user", counts as unbound.
     */
    private boolean isThirdPartyBound(String action) {
        switch (action) {
            case "wechat":
                return UserInfo.getInstance().getMobile() != null;
            case "qq":
                return UserInfo.getInstance().getSchool() != null;
            case "weibo":
                return UserInfo.getInstance().getEmail() != null;
            default:
                return false;
        }
    }

    /**
     * "user" deletes the account. A bound "phone" opens ChangePhoneFragment. A bound platform is
     * unlinked through the view model. An unbound platform starts that platform's login, which
     * continues in onLoginDataObtained.
     */
    private void handleThirdPartyAction(String action, boolean isBound) {
        if (viewModel == null) {
            return;
        }
        if(action.equals("user")){
            viewModel.deleteUser();
        }else{
            if(isBound){
                if(action.equals("phone")){
                    getCallback().addFragmentWithBackStack(ChangePhoneFragment.newInstance(new ChangePhoneFragment.ChangePhoneFragmentContext(getCurrentUser().getNickname())), "ChangePhoneFragment");
                }else{
                    // On success, the callback nulls the uid field and name field that a bind
                    // stored for that platform. It then resets the row to the unbound label and
                    // notifies observers so other screens see the change.
                    viewModel.unbindAccount(action, new BaseViewModel.HandlerWrapper(viewModel, new ResponseHandler() {
                        @Override
                        public boolean onResponse(@NonNull Object result, int code) {
                            switch (action){
                                case "qq":
                                    getCurrentUser().setSchool(null);
                                    getCurrentUser().setSignature(null);
                                    account_qq.setText(R.string.unbind_txt);
                                    account_qq.setSelected(false);
                                    break;
                                case "weibo":
                                    getCurrentUser().setEmail(null);
                                    getCurrentUser().setHometown(null);
                                    account_wb.setText(R.string.unbind_txt);
                                    account_wb.setSelected(false);
                                    break;
                                case "wechat":
                                    getCurrentUser().setMobile(null);
                                    getCurrentUser().setAvatarPath(null);
                                    account_wx.setText(R.string.unbind_txt);
                                    account_wx.setSelected(false);
                                    break;
                            }
                            getCurrentUser().notifyObservers();
                            return true;
                        }

                        @Override
                        public boolean onFailure(Throwable throwable, int code) {
                            // A failure leaves the user fields and the row unchanged.
                            return false;
                        }
                    }));
                }
            }else{
                // Each platform login reports back to this fragment through onLoginDataObtained,
                // which sends the bind request.
                switch (action){
                    case "qq":
                        TripartiteHelper.login(SHARE_MEDIA.QQ, getActivity(), this, this);
                        break;
                    case "weibo":
                        TripartiteHelper.login(SHARE_MEDIA.SINA, getActivity(), this, this);
                        break;
                    case "wechat":
                        TripartiteHelper.login(SHARE_MEDIA.WEIXIN, getActivity(), this, this);
                        break;
                }
            }

            // Observers are notified right after the request is dispatched, before any unbind or
            // login result arrives, so they still see the old state at this point.
            getCurrentUser().notifyObservers();
        }

    }

    /**
     * The password row is shown only when a phone number is stored in the nickname field;
     * INVISIBLE keeps its space so the layout does not shift. The phone row shows that value
     * masked by OtherUtils, or the unbound text when it is null.
     */
    private void refreshAccountState() {
        if(UserInfo.getInstance().getNickname() != null){
            account_psw_root.setVisibility(View.VISIBLE);
        }else{
            account_psw_root.setVisibility(View.INVISIBLE);
        }
        account_email.setText(UserInfo.getInstance().getNickname() == null ? getString(R.string.unbind_txt) : OtherUtils.maskPhoneNumber(UserInfo.getInstance().getNickname()));
        account_email.setSelected(UserInfo.getInstance().getNickname() != null);
        account_wx.setSelected(UserInfo.getInstance().getMobile() != null);
        account_qq.setSelected(UserInfo.getInstance().getSchool() != null);
        account_wb.setSelected(UserInfo.getInstance().getEmail() != null);
        account_wx.setText(UserInfo.getInstance().getMobile() == null ? R.string.unbind_txt : R.string.bind_txt);
        account_qq.setText(UserInfo.getInstance().getSchool() == null ? R.string.unbind_txt : R.string.bind_txt);
        account_wb.setText(UserInfo.getInstance().getEmail() == null ? R.string.unbind_txt : R.string.bind_txt);
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if(UserInfo.getInstance().getNickname() != null){
            account_psw_root.setVisibility(View.VISIBLE);
        }else{
            account_psw_root.setVisibility(View.INVISIBLE);
        }
        account_email.setText(UserInfo.getInstance().getNickname() == null ? getString(R.string.unbind_txt) : OtherUtils.maskPhoneNumber(UserInfo.getInstance().getNickname()));
        account_email.setSelected(UserInfo.getInstance().getNickname() != null);
        account_wx.setSelected(UserInfo.getInstance().getMobile() != null);
        account_qq.setSelected(UserInfo.getInstance().getSchool() != null);
        account_wb.setSelected(UserInfo.getInstance().getEmail() != null);
        account_wx.setText(UserInfo.getInstance().getMobile() == null ? R.string.unbind_txt : R.string.bind_txt);
        account_qq.setText(UserInfo.getInstance().getSchool() == null ? R.string.unbind_txt : R.string.bind_txt);
        account_wb.setText(UserInfo.getInstance().getEmail() == null ? R.string.unbind_txt : R.string.bind_txt);
    }

    /**
     * The listener is set on every call so it captures the current action. An action other than
     * "sign_out" keeps the text from the previous show.
     */
    public void showSignOutDialog(String action) {
        if (signOutDialog == null && getActivity() != null) {
            signOutDialog = new ConfirmDialog(getActivity());
        }
        switch (action) {
            case "sign_out":
                signOutDialog.setContentRes(R.string.sign_out_tips_txt);
                signOutDialog.setTitleText(getString(R.string.sign_out_txt));
                break;
        }
        signOutDialog.setCancelListener(() -> handleSignOutConfirm(action));
        signOutDialog.getCancelButton().setText(R.string.confirm_text);
        signOutDialog.getConfirmButton().setText(R.string.cancel_text);
        signOutDialog.show();
    }


    @Override
    protected void initViews() {
        back_title_txt.setText(R.string.accout_security_txt);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        // Draws the rows once from the current state; later changes arrive through
        // onUserInfoChanged.
        refreshAccountState();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Registering here is matched by removal in onBeforeDestroyView, so updates reach the rows
        // only while their views exist.
        getCurrentUser().addObserver(this);
    }

    @Override
    protected void onBeforeDestroyView() {
        super.onBeforeDestroyView();
        getCurrentUser().removeObserver(this);
    }

    @Override
    protected void initData() {
        if(viewModel == null){
            return;
        }
    }

    @Override
    protected void initView() {

        if (viewModel == null) {
            return;
        }
        // Both results end the session through logout. With this fragment as lifecycle owner,
        // delivery stops once its lifecycle is destroyed.
        viewModel.getUpdateResult().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object updateEntity) {
                logout(updateEntity);
            }
        });

        viewModel.getLogoutResult().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object empty) {
                logout(empty);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Nullable
    @Override
    protected SettingViewModel createViewModel() {
        // Scoped to this fragment's ViewModelStore, not the activity's, so other fragments do not
        // share this instance.
        return new ViewModelProvider(this).get(SettingViewModel.class);
    }

    @Override
    public void onLoginDataObtained(SHARE_MEDIA loginMethod, Map<String, String> loginData) {
        // Each supported platform maps to the key sent to the server. Any other login method
        // leaves all three values as empty strings.
        String uid = "",  nickName = "", platformName = "";

        switch (loginMethod){
            case QQ:
                uid = loginData.get("uid");
                nickName = loginData.get("name");
                platformName = "qq";
                break;
            case SINA:
                uid = loginData.get("uid");
                nickName = loginData.get("name");
                platformName = "weibo";
                break;
            case WEIXIN:
                uid = loginData.get("uid");
                nickName = loginData.get("name");
                platformName = "wechat";
                break;
        }

        // Copies for the anonymous callback, which can capture only effectively final locals.
        String finalUid = uid;
        String finalNickName = nickName;
        // Only the uid is RSA-encrypted before sending; the name is sent unchanged. For example, a
        // QQ login with uid U and name N sends encrypt(U), "qq" and N. On success it stores U in
        // school and N in signature, which then makes isThirdPartyBound("qq") true.
        viewModel.bindThirdParty(RsaUtils.encrypt(uid), platformName, nickName, new BaseViewModel.HandlerWrapper(viewModel, new ResponseHandler() {
            @Override
            public boolean onResponse(@NonNull Object result, int code) {
                switch (loginMethod){
                    case QQ:
                        getCurrentUser().setSchool(finalUid);
                        getCurrentUser().setSignature(finalNickName);
                        account_qq.setText(R.string.bind_txt);
                        account_qq.setSelected(true);
                        break;
                    case SINA:
                        getCurrentUser().setEmail(finalUid);
                        getCurrentUser().setHometown(finalNickName);
                        account_wb.setText(R.string.bind_txt);
                        account_wb.setSelected(true);
                        break;
                    case WEIXIN:
                        getCurrentUser().setMobile(finalUid);
                        getCurrentUser().setAvatarPath(finalNickName);
                        account_wx.setText(R.string.bind_txt);
                        account_wx.setSelected(true);
                        break;
                }
                return true;
            }

            @Override
            public boolean onFailure(Throwable throwable, int code) {
                return false;
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.back_title_img, R.id.account_logout_root,
            R.id.account_qq_root, R.id.account_wb_root, R.id.account_wx_root, R.id.account_email_root,R.id.account_psw_root, R.id.account_exit_root})
    public void onclick(View view) {
        // Dispatches every bound click by view id.
        switch (view.getId()){
            case R.id.back_title_img:
                getCallback().pop();
                break;
            case R.id.account_wx_root:
                // The two branches differ only in the prompt text. The bound flag passed is false
                // in the if branch and true in the else branch.
                if (UserInfo.getInstance().getMobile() == null) {
                    showBindDialog(getString(R.string.sure_bind_txt, getString(R.string.wx_txt)), getString(R.string.wx_txt), "wechat",  UserInfo.getInstance().getMobile() != null);
                } else {
                    showBindDialog(getString(R.string.sure_unbind_txt, getString(R.string.wx_txt)), getString(R.string.wx_txt), "wechat",  UserInfo.getInstance().getMobile() != null);
                }
                break;
            case R.id.account_qq_root:
                if (UserInfo.getInstance().getSchool() == null) {
                    showBindDialog(getString(R.string.sure_bind_txt, getString(R.string.qq_txt)), getString(R.string.qq_txt), "qq",  UserInfo.getInstance().getSchool() != null);
                } else {
                    showBindDialog(getString(R.string.sure_unbind_txt, getString(R.string.qq_txt)), getString(R.string.qq_txt), "qq",  UserInfo.getInstance().getSchool() != null);
                }
                break;
            case R.id.account_wb_root:
                if (UserInfo.getInstance().getEmail() == null) {
                    showBindDialog(getString(R.string.sure_bind_txt, getString(R.string.sina_txt)), getString(R.string.sina_txt), "weibo",  UserInfo.getInstance().getEmail() != null);
                } else {
                    showBindDialog(getString(R.string.sure_unbind_txt, getString(R.string.sina_txt)), getString(R.string.sina_txt), "weibo",  UserInfo.getInstance().getEmail() != null);
                }
                break;
            case R.id.account_email_root:
                // With no phone stored, the row opens the bind screen; otherwise it opens the
                // change screen for the stored number.
                if(UserInfo.getInstance().getNickname() == null){
                    getCallback().addFragmentWithBackStack(BindPhoneFragment.newInstance(), "BindPhoneFragment");
                }else{
                    getCallback().addFragmentWithBackStack(ChangePhoneFragment.newInstance(new ChangePhoneFragment.ChangePhoneFragmentContext(getCurrentUser().getNickname())), "ChangePhoneFragment");
                }
                break;
            case R.id.account_psw_root:
                getCallback().addFragmentWithBackStack(ChangePswFragment.newInstance(new ChangePswFragment.ChangePswFragmentContext(getCurrentUser().getNickname())),"ChangePswFragment");
                break;
            case R.id.account_logout_root:
                // Account deletion reuses the bind dialog with action "user". Passing true gives
                // it the unlink colours, and confirming calls deleteUser because
                // handleThirdPartyAction checks "user" first.
                showBindDialog(getString(R.string.logout_carefully_txt), getString(R.string.logout_account_txt),"user", true);
                break;
            case R.id.account_exit_root:
                showSignOutDialog("sign_out");
                break;
        }
    }
}
