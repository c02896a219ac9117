package com.garroto.kedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.carrier.onekey.OneKeyLoginManager;
import com.garroto.kedi.common.BaseActivity;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.ui.fragment.login.EditUserFragment;
import com.garroto.kedi.ui.fragment.login.ForgetPasswordFragment;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.ui.fragment.login.RegisterFragment;
import com.garroto.kedi.ui.fragment.login.forget.ForgetStepOneFragment;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import server.Accounts;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    static final String PASSWORD = "abcd1234";
    static final Random random = new Random();

    Application app;
    Host host;
    String phone;

    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutResId() {
            return R.layout.activity_main;
        }

        @Override
        protected void initViews() {
        }
    }

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        phone = String.format("138%08d", random.nextInt(100000000));
        UserInfo.getInstance().setToken(null);
        host = Robolectric.buildActivity(Host.class).setup().get();
        UserInfo.getInstance().initialize(app.getSessionProvider(), host);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void passwordLoginSavesTheTokenAndOpensMain() {
        Accounts.Account account = Accounts.create(phone, PASSWORD);
        account.newUser = false;
        View v = openLogin();
        type(v, R.id.login_main_account_edit, phone);
        type(v, R.id.login_main_password_edit, PASSWORD);
        click(v.findViewById(R.id.login_main_button));

        waitFor(() -> shown("MainFragment"));
        assertEquals(account.token, SharedPreferenceUtils.getString(app, "token", null));
        assertEquals(account.token, UserInfo.getInstance().getToken());
    }

    @Test
    public void smsCodeLoginSignsUpANewNumber() {
        View v = openLogin();
        click(v.findViewById(R.id.login_main_code));
        assertEquals(View.VISIBLE, v.findViewById(R.id.login_verify_root).getVisibility());
        type(v, R.id.login_main_account_edit, phone);
        type(v, R.id.login_verify_edit, requestCode(v.findViewById(R.id.login_get_captcha), phone));
        waitFor(() -> !((TextView) v.findViewById(R.id.login_get_captcha)).getText().toString().equals(app.getString(R.string.get_captcha)));
        click(v.findViewById(R.id.login_main_button));

        waitFor(() -> shown(EditUserFragment.TAG));
        assertEquals(Accounts.find(phone).token, UserInfo.getInstance().getToken());
    }

    @Test
    public void oneKeyLoginUsesTheSimNumber() {
        OneKeyLoginManager.setSimNumber(phone);
        try {
            View v = openLogin();
            click(v.findViewById(R.id.login_oneKey));
            waitFor(() -> shown(EditUserFragment.TAG));
            assertEquals(Accounts.find(phone).token, UserInfo.getInstance().getToken());
        } finally {
            OneKeyLoginManager.setSimNumber(null);
        }
    }

    @Test
    public void qqLoginFillsTheProfileFromTheQqUser() {
        Map<String, String> qqUser = new HashMap<>();
        qqUser.put("uid", "qq-" + random.nextInt(1000000));
        qqUser.put("name", "Runner");
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, qqUser);
        try {
            View v = openLogin();
            click(v.findViewById(R.id.login_main_qq));
            waitFor(() -> shown(EditUserFragment.TAG));
            Fragment edit = host.getSupportFragmentManager().findFragmentByTag(EditUserFragment.TAG);
            assertEquals("Runner", text(edit.getView(), R.id.edit_nickname));
            assertNotNull(Accounts.find("qq:" + qqUser.get("uid")));
        } finally {
            UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void registerCompleteProfileThenSignInAgain() {
        View v = open(RegisterFragment.newInstance(), RegisterFragment.TAG).getView();
        type(v, R.id.register_main_account_edit, phone);
        String code = requestCode(v.findViewById(R.id.register_get_captcha), phone);
        type(v, R.id.register_verify_edit, code);
        type(v, R.id.register_main_password_edit, PASSWORD);
        click(v.findViewById(R.id.register_button));
        waitFor(() -> shown(EditUserFragment.TAG));

        View edit = host.getSupportFragmentManager().findFragmentByTag(EditUserFragment.TAG).getView();
        type(edit, R.id.edit_nickname, "Kedi Runner");
        click(edit.findViewById(R.id.join_button));
        waitFor(() -> shown("MainFragment"));
        assertEquals("Kedi Runner", Accounts.find(phone).profile.get("nickName"));

        UserInfo.getInstance().setToken(null);
        host.clearFragments();
        View login = openLogin();
        type(login, R.id.login_main_account_edit, phone);
        type(login, R.id.login_main_password_edit, PASSWORD);
        click(login.findViewById(R.id.login_main_button));
        waitFor(() -> Accounts.find(phone).token != null && Accounts.find(phone).token.equals(UserInfo.getInstance().getToken()));
        waitFor(() -> shown("MainFragment"));
    }

    @Test
    public void agreementLinkOpensTheServedAgreement() {
        View v = open(RegisterFragment.newInstance(), RegisterFragment.TAG).getView();
        TextView agreement = v.findViewById(R.id.register_confirm_txt);
        Spanned text = (Spanned) agreement.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        waitFor(() -> shown("WebViewFragment"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        Accounts.create(phone, PASSWORD);
        ForgetPasswordFragment screen = open(ForgetPasswordFragment.newInstance(0), "ForgetPasswordFragment");
        View v = screen.getView();
        type(v, R.id.reset_main_account_edit, phone);
        type(v, R.id.reset_verify_edit, requestCode(v.findViewById(R.id.reset_get_captcha), phone));
        type(v, R.id.reset_main_password_edit, "newpass99");
        type(v, R.id.reset_main_password_again_edit, "newpass99");
        click(v.findViewById(R.id.reset_button));
        waitFor(() -> !screen.isAdded());
        assertEquals("newpass99", Accounts.find(phone).password);
    }

    @Test
    public void threeStepResetChecksTheCodeThenSetsThePassword() {
        Accounts.create(phone, PASSWORD);
        View one = open(ForgetStepOneFragment.newInstance(), ForgetStepOneFragment.TAG).getView();
        type(one, R.id.forget_one_email, phone);
        String code = requestCode(one.findViewById(R.id.forget_one_get_code), phone);
        waitFor(() -> shown("ForgetStepTwoFragment"));

        ViewGroup boxes = host.getSupportFragmentManager().findFragmentByTag("ForgetStepTwoFragment").getView().findViewById(R.id.forget_two_code);
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        View two = host.getSupportFragmentManager().findFragmentByTag("ForgetStepTwoFragment").getView();
        click(two.findViewById(R.id.forget_two_confirm));
        waitFor(() -> shown("ForgetStepThereFragment"));

        View three = host.getSupportFragmentManager().findFragmentByTag("ForgetStepThereFragment").getView();
        type(three, R.id.forget_there_pw, "newpass77");
        type(three, R.id.forget_there_pw_again, "newpass77");
        click(three.findViewById(R.id.forget_there_login));
        waitFor(() -> shown("LoginMainFragment"));
        assertEquals("newpass77", Accounts.find(phone).password);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Accounts.create(phone, PASSWORD);
        View v = openLogin();
        type(v, R.id.login_main_account_edit, phone);
        type(v, R.id.login_main_password_edit, "wrong123");
        click(v.findViewById(R.id.login_main_button));
        waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown("LoginMainFragment"));
        assertNull(UserInfo.getInstance().getToken());
    }

    @Test
    public void aWrongOrUsedVerifyCodeIsRefused() {
        View v = openLogin();
        click(v.findViewById(R.id.login_main_code));
        type(v, R.id.login_main_account_edit, phone);
        String code = requestCode(v.findViewById(R.id.login_get_captcha), phone);
        type(v, R.id.login_verify_edit, code.equals("0000") ? "1111" : "0000");
        click(v.findViewById(R.id.login_main_button));
        waitFor(() -> "verification code is wrong or expired".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Accounts.find(phone));

        type(v, R.id.login_verify_edit, code);
        click(v.findViewById(R.id.login_main_button));
        waitFor(() -> shown(EditUserFragment.TAG));
        assertNotEquals(200, call((h) -> app.getSessionProvider().login(com.garroto.kedi.utils.RsaUtils.encrypt(phone), null, code, h)));
    }

    @Test
    public void registeringAPhoneThatExistsIsRefused() {
        Accounts.create(phone, PASSWORD);
        View v = open(RegisterFragment.newInstance(), RegisterFragment.TAG).getView();
        type(v, R.id.register_main_account_edit, phone);
        type(v, R.id.register_verify_edit, requestCode(v.findViewById(R.id.register_get_captcha), phone));
        type(v, R.id.register_main_password_edit, "other123");
        click(v.findViewById(R.id.register_button));
        waitFor(() -> "account already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, Accounts.find(phone).password);
    }

    @Test
    public void theTokenIsSentAndACallWithoutItIsRefused() {
        Accounts.Account account = Accounts.create(phone, PASSWORD);
        UserInfo.getInstance().setToken(Accounts.issueToken(account));
        assertEquals(200, call(h -> app.getSessionProvider().fetchUserInfo(h)));
        UserInfo.getInstance().setToken(null);
        assertEquals(LocalServer.CODE_TOKEN, call(h -> app.getSessionProvider().fetchUserInfo(h)));
    }

    // ---------------------------------------------------------------- helpers

    private View openLogin() {
        View v = open(LoginFragment.newInstance(), "LoginMainFragment").getView();
        click(v.findViewById(R.id.login_confirm_img));
        return v;
    }

    private <F extends BaseFragment<?>> F open(F fragment, String tag) {
        host.addFragmentWithBackStack(fragment, tag);
        idle();
        return fragment;
    }

    private boolean shown(String tag) {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded();
    }

    /** Taps the "get code" control and returns the code the stand-in sent to name. */
    private String requestCode(View getCode, String name) {
        String before = Accounts.lastCode(name);
        click(getCode);
        waitFor(() -> Accounts.lastCode(name) != null && !Accounts.lastCode(name).equals(before));
        return Accounts.lastCode(name);
    }

    /** The reply code of a call made through the app's own caller. */
    private int call(java.util.function.Consumer<ResponseHandler> request) {
        int[] code = {0};
        request.accept(new ResponseHandler() {
            @Override
            public boolean onResponse(Object response, int id) {
                code[0] = ((ResponseBean<?>) response).getCode();
                return true;
            }

            @Override
            public boolean onFailure(Throwable throwable, int id) {
                code[0] = -1;
                return true;
            }
        });
        waitFor(() -> code[0] != 0);
        return code[0];
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
