package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.PASSWORD;
import static com.garroto.kedi.TestSupport.answerPickAndCrop;
import static com.garroto.kedi.TestSupport.click;
import static com.garroto.kedi.TestSupport.field;
import static com.garroto.kedi.TestSupport.fragment;
import static com.garroto.kedi.TestSupport.newHostWithUserInfo;
import static com.garroto.kedi.TestSupport.newPhone;
import static com.garroto.kedi.TestSupport.open;
import static com.garroto.kedi.TestSupport.photo;
import static com.garroto.kedi.TestSupport.random;
import static com.garroto.kedi.TestSupport.replyCode;
import static com.garroto.kedi.TestSupport.requestCode;
import static com.garroto.kedi.TestSupport.shown;
import static com.garroto.kedi.TestSupport.text;
import static com.garroto.kedi.TestSupport.type;
import static com.garroto.kedi.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.carrier.onekey.OneKeyLoginManager;
import com.garroto.kedi.TestSupport.Host;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.personal.UserInfoEntity;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.ui.fragment.login.EditUserFragment;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.ui.fragment.login.RegisterFragment;
import com.garroto.kedi.ui.fragment.login.forget.ForgetStepOneFragment;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.tamsiree.rxtool.rxkit.RxPhotoTool;
import com.tamsiree.rxtool.rxui.view.dialog.RxDialogChooseImage;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    Application app;
    Host host;
    String phone;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        phone = newPhone();
        UserInfo.getInstance().setToken(null);
        host = newHostWithUserInfo();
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

        waitForTicking(() -> shown(host, "MainFragment"));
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
        waitForTicking(() -> !text(v, R.id.login_get_captcha).equals(app.getString(R.string.get_captcha)));
        click(v.findViewById(R.id.login_main_button));

        waitForTicking(() -> shown(host, EditUserFragment.TAG));
        assertEquals(Accounts.find(phone).token, UserInfo.getInstance().getToken());

        // Complete profile: Join stays off while the e-mail or the password breaks its rule.
        View edit = fragment(host, EditUserFragment.TAG).getView();
        View join = edit.findViewById(R.id.join_button);
        type(edit, R.id.edit_email, "runner@");
        type(edit, R.id.edit_pw, "Abcd12!x");
        assertFalse(join.isEnabled());
        type(edit, R.id.edit_pw, "Abcd1234");
        type(edit, R.id.edit_email, "runner@example.com");
        assertFalse(join.isEnabled());
        type(edit, R.id.edit_pw, "Abcd12!x");
        assertTrue(join.isEnabled());
    }

    @Test
    public void oneKeyLoginUsesTheSimNumber() {
        OneKeyLoginManager.setSimNumber(phone);
        try {
            View v = openLogin();
            click(v.findViewById(R.id.login_oneKey));
            waitForTicking(() -> shown(host, EditUserFragment.TAG));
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
            waitForTicking(() -> shown(host, EditUserFragment.TAG));
            Fragment edit = fragment(host, EditUserFragment.TAG);
            assertEquals("Runner", text(edit.getView(), R.id.edit_nickname));
            assertNotNull(Accounts.find("qq:" + qqUser.get("uid")));
        } finally {
            UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, null);
        }
    }

    @Test
    public void registerCompleteProfileThenSignInAgain() {
        click(openLogin().findViewById(R.id.login_main_register));
        View v = fragment(host, RegisterFragment.TAG).getView();
        type(v, R.id.register_main_account_edit, phone);
        String code = requestCode(v.findViewById(R.id.register_get_captcha), phone);
        type(v, R.id.register_verify_edit, code);
        type(v, R.id.register_main_password_edit, PASSWORD);
        click(v.findViewById(R.id.register_confirm_img));
        click(v.findViewById(R.id.register_button));
        waitForTicking(() -> shown(host, EditUserFragment.TAG));

        View edit = fragment(host, EditUserFragment.TAG).getView();
        type(edit, R.id.edit_nickname, "Kedi Runner");
        click(edit.findViewById(R.id.join_button));
        waitForTicking(() -> shown(host, "MainFragment"));
        assertEquals("Kedi Runner", Accounts.find(phone).profile.get("nickName"));

        UserInfo.getInstance().setToken(null);
        host.clearFragments();
        View login = openLogin();
        type(login, R.id.login_main_account_edit, phone);
        type(login, R.id.login_main_password_edit, PASSWORD);
        click(login.findViewById(R.id.login_main_button));
        waitForTicking(() -> Accounts.find(phone).token != null && Accounts.find(phone).token.equals(UserInfo.getInstance().getToken()));
        waitForTicking(() -> shown(host, "MainFragment"));
    }

    @Test
    public void agreementLinkOpensTheServedAgreement() {
        View v = open(host, RegisterFragment.newInstance(), RegisterFragment.TAG).getView();
        TextView agreement = v.findViewById(R.id.register_confirm_txt);
        Spanned text = (Spanned) agreement.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        waitForTicking(() -> shown(host, "WebViewFragment"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        Accounts.create(phone, PASSWORD);
        click(openLogin().findViewById(R.id.login_main_forget_password));
        Fragment screen = fragment(host, "ForgetPasswordFragment");
        View v = screen.getView();
        type(v, R.id.reset_main_account_edit, phone);
        type(v, R.id.reset_verify_edit, requestCode(v.findViewById(R.id.reset_get_captcha), phone));
        type(v, R.id.reset_main_password_edit, "newpass99");
        type(v, R.id.reset_main_password_again_edit, "newpass99");
        click(v.findViewById(R.id.reset_button));
        waitForTicking(() -> !screen.isAdded());
        assertEquals("newpass99", Accounts.find(phone).password);
    }

    @Test
    public void threeStepResetChecksTheCodeThenSetsThePassword() {
        Accounts.create(phone, PASSWORD);
        View one = open(host, ForgetStepOneFragment.newInstance(), ForgetStepOneFragment.TAG).getView();
        type(one, R.id.forget_one_email, phone);
        String code = requestCode(one.findViewById(R.id.forget_one_get_code), phone);
        waitForTicking(() -> shown(host, "ForgetStepTwoFragment"));

        ViewGroup boxes = fragment(host, "ForgetStepTwoFragment").getView().findViewById(R.id.forget_two_code);
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        View two = fragment(host, "ForgetStepTwoFragment").getView();
        click(two.findViewById(R.id.forget_two_confirm));
        waitForTicking(() -> shown(host, "ForgetStepThereFragment"));

        View three = fragment(host, "ForgetStepThereFragment").getView();
        type(three, R.id.forget_there_pw, "newpass77");
        type(three, R.id.forget_there_pw_again, "newpass77");
        click(three.findViewById(R.id.forget_there_login));
        waitForTicking(() -> shown(host, "LoginMainFragment"));
        assertEquals("newpass77", Accounts.find(phone).password);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoBecomesTheNewUsersAvatar() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        OneKeyLoginManager.setSimNumber(phone);
        try {
            click(openLogin().findViewById(R.id.login_oneKey));
            waitForTicking(() -> shown(host, EditUserFragment.TAG));
        } finally {
            OneKeyLoginManager.setSimNumber(null);
        }
        Fragment edit = fragment(host, EditUserFragment.TAG);
        click(edit.getView().findViewById(R.id.edit_avatar_icon));
        click(((RxDialogChooseImage) ShadowDialog.getLatestDialog()).getFromCameraView());
        shadowOf(app.getContentResolver()).registerInputStream(RxPhotoTool.imageUriFromCamera, new ByteArrayInputStream(photo()));
        answerPickAndCrop(host, null);
        waitForTicking(() -> ((UserInfoEntity) field(edit, "userInfoEntity")).getValues().get("avatar") != null);
        type(edit.getView(), R.id.edit_nickname, "Kedi Runner");
        click(edit.getView().findViewById(R.id.join_button));

        Accounts.Account account = Accounts.find(phone);
        waitForTicking(() -> shown(host, "MainFragment") && account.profile.get("avatar") != null
                && account.profile.get("avatar").equals(UserInfo.getInstance().getAvatarUrl()));
        Bitmap saved = BitmapFactory.decodeStream(new URL((String) account.profile.get("avatar")).openStream());
        assertEquals(saved.getWidth(), saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 60);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Accounts.create(phone, PASSWORD);
        View v = openLogin();
        type(v, R.id.login_main_account_edit, phone);
        type(v, R.id.login_main_password_edit, "wrong123");
        click(v.findViewById(R.id.login_main_button));
        waitForTicking(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(host, "LoginMainFragment"));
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
        waitForTicking(() -> "verification code is wrong or expired".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Accounts.find(phone));

        type(v, R.id.login_verify_edit, code);
        click(v.findViewById(R.id.login_main_button));
        waitForTicking(() -> shown(host, EditUserFragment.TAG));
        assertNotEquals(200, replyCode((h) -> app.getApiCaller().login(com.garroto.kedi.utils.RsaUtils.encrypt(phone), null, code, h)));
    }

    @Test
    public void registeringNeedsTheAgreementAndAPhoneThatExistsIsRefused() {
        Accounts.create(phone, PASSWORD);
        View v = open(host, RegisterFragment.newInstance(), RegisterFragment.TAG).getView();
        type(v, R.id.register_main_account_edit, phone);
        type(v, R.id.register_verify_edit, requestCode(v.findViewById(R.id.register_get_captcha), phone));
        type(v, R.id.register_main_password_edit, "other123");
        click(v.findViewById(R.id.register_button));
        waitForTicking(() -> host.getString(R.string.agree_privacy_txt).equals(ShadowToast.getTextOfLatestToast()));
        click(v.findViewById(R.id.register_confirm_img));
        click(v.findViewById(R.id.register_button));
        waitForTicking(() -> "account already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, Accounts.find(phone).password);
    }

    @Test
    public void theTokenIsSentAndACallWithoutItIsRefused() {
        Accounts.Account account = Accounts.create(phone, PASSWORD);
        UserInfo.getInstance().setToken(Accounts.issueToken(account));
        assertEquals(200, replyCode(h -> app.getApiCaller().fetchUserInfo(h)));
        UserInfo.getInstance().setToken(null);
        assertEquals(LocalServer.CODE_TOKEN, replyCode(h -> app.getApiCaller().fetchUserInfo(h)));
    }

    // ---------------------------------------------------------------- helpers

    private View openLogin() {
        View v = open(host, LoginFragment.newInstance(), "LoginMainFragment").getView();
        click(v.findViewById(R.id.login_confirm_img));
        return v;
    }
}
