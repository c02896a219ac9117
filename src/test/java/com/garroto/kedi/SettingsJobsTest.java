package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.PASSWORD;
import static com.garroto.kedi.TestSupport.click;
import static com.garroto.kedi.TestSupport.fragment;
import static com.garroto.kedi.TestSupport.idle;
import static com.garroto.kedi.TestSupport.newHostWithUserInfo;
import static com.garroto.kedi.TestSupport.newPhone;
import static com.garroto.kedi.TestSupport.open;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garroto.kedi.TestSupport.Host;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.personal.PersonalEntity;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.ui.activity.MainActivity;
import com.garroto.kedi.ui.fragment.profile.setting.AccountFragment;
import com.garroto.kedi.ui.fragment.profile.setting.ChangePhoneFragment;
import com.garroto.kedi.ui.fragment.profile.setting.ChangePswFragment;
import com.garroto.kedi.ui.fragment.profile.setting.SettingFragment;
import com.garroto.kedi.ui.fragment.profile.setting.SportPermissionFragment;
import com.garroto.kedi.ui.fragment.profile.setting.link.BindPhoneFragment;
import com.garroto.kedi.ui.fragment.profile.setting.link.LinkStepOneFragment;
import com.garroto.kedi.ui.fragment.profile.setting.link.LinkStepTwoFragment;
import com.garroto.kedi.ui.widget.dialog.ConfirmDialog;
import com.garroto.kedi.utils.RsaUtils;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.viewmodel.profile.ChangePSWViewModel;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.LocalServer;

/**
 * The settings and account jobs against the server stand-in: version check, clear cache, sign
 * out, delete account, third-party bind / unbind, change password and phone, bind and remove a
 * phone, and the sport permission guide.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    Application app;
    Host host;
    Accounts.Account account;
    String phone;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        phone = newPhone();
        account = Accounts.create(phone, PASSWORD);
        signIn();
        UserInfo.getInstance().setNickname(phone);
    }

    private void signIn() {
        String token = Accounts.issueToken(account);
        SharedPreferenceUtils.putString(app, "token", token);
        UserInfo.getInstance().setToken(token);
        host = newHostWithUserInfo();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void versionCheckFromTheProfileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTicking(() -> {
            RecyclerView profile = main.findViewById(R.id.personal_recycler);
            return profile != null && profile.getAdapter().getItemCount() > 0;
        });
        click(row(main.findViewById(R.id.personal_recycler), 6));
        idle();
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("SettingFragment");
        RecyclerView list = settings.getView().findViewById(R.id.setting_recycler);

        click(row(list, 5));
        waitForTicking(() -> app.getString(R.string.latest_version_now).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject latest = LocalServer.data().getAsJsonObject("latestVersion");
        latest.addProperty("appVersion", 2);
        try {
            click(row(list, 5));
            waitForTicking(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_content);
            assertTrue(content.getText().toString().contains(latest.get("versionName").getAsString()));
        } finally {
            latest.addProperty("appVersion", 1);
        }
    }

    @Test
    public void cacheSizeShownThenCleared() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "tiles.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingFragment settings = open(host, SettingFragment.newInstance(), "SettingFragment");
        RecyclerView list = settings.getView().findViewById(R.id.setting_recycler);
        assertEquals("3.0 M", text(row(list, 3), R.id.personal_item_des));

        click(row(list, 3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_acb));
        idle();
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals("0.0 M", text(row(list, 3), R.id.personal_item_des));
    }

    @Test
    public void signOutClearsTheTokenAndShowsLogin() {
        String token = account.token;
        View screen = open(host, AccountFragment.newInstance(), AccountFragment.TAG).getView();
        click(screen.findViewById(R.id.account_exit_root));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_acb));

        waitForTicking(() -> fragment(host, "LoginMainFragment") != null);
        assertNull(SharedPreferenceUtils.getString(app, "token", null));
        assertNull(UserInfo.getInstance().getToken());
        assertNull(Accounts.byToken(token));
    }

    @Test
    public void anEndedSessionBringsTheLoginScreenWhereTheUserSignsInAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTicking(() -> fragment(main, "MainFragment") != null);
        Accounts.dropToken(account); // as a password change elsewhere does
        View screen = open(main, AccountFragment.newInstance(), AccountFragment.TAG).getView();
        click(screen.findViewById(R.id.account_exit_root));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_acb));

        waitForTicking(() -> shown(main, "LoginMainFragment"));
        assertNull(SharedPreferenceUtils.getString(app, "token", null));
        assertNull(UserInfo.getInstance().getToken());
        View login = fragment(main, "LoginMainFragment").getView();
        click(login.findViewById(R.id.login_confirm_img));
        type(login, R.id.login_main_account_edit, phone);
        type(login, R.id.login_main_password_edit, PASSWORD);
        click(login.findViewById(R.id.login_main_button));
        waitForTicking(() -> account.token != null && account.token.equals(UserInfo.getInstance().getToken()));
    }

    @Test
    public void deleteAccountWaitsForTheCountdownThenRemovesTheUser() {
        View screen = open(host, AccountFragment.newInstance(), AccountFragment.TAG).getView();
        click(screen.findViewById(R.id.account_logout_root));
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_cancel_acb));
        idle();
        assertTrue(dialog.isShowing());
        assertNotNull(Accounts.find(phone));

        dialog.stopCountdown(); // the 15 s are over
        click(dialog.findViewById(R.id.dialog_cancel_acb));
        waitForTicking(() -> fragment(host, "LoginMainFragment") != null);
        assertNull(Accounts.find(phone));
        assertNotEquals(200, login(phone, PASSWORD));
    }

    @Test
    public void qqBoundThenUnbound() {
        Map<String, String> qqUser = new HashMap<>();
        qqUser.put("uid", "qq-" + random.nextInt(1000000));
        qqUser.put("name", "Runner");
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, qqUser);
        View screen = open(host, AccountFragment.newInstance(), AccountFragment.TAG).getView();
        TextView qq = screen.findViewById(R.id.account_qq);
        assertEquals(app.getString(R.string.unbind_txt), qq.getText().toString());

        click(screen.findViewById(R.id.account_qq_root));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_acb));
        waitForTicking(() -> app.getString(R.string.bind_txt).equals(qq.getText().toString()));
        assertEquals(qqUser.get("uid"), account.thirdParty.get("qq"));

        click(screen.findViewById(R.id.account_qq_root));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_acb));
        waitForTicking(() -> app.getString(R.string.unbind_txt).equals(qq.getText().toString()));
        assertFalse(account.thirdParty.containsKey("qq"));
    }

    @Test
    public void passwordChanged() {
        ChangePswFragment screen = open(host, ChangePswFragment.newInstance(new ChangePswFragment.ChangePswFragmentContext(phone)), "ChangePswFragment");
        View v = screen.getView();
        String code = requestCode(v.findViewById(R.id.change_get_captcha), phone);
        type(v, R.id.change_verify_edit, code);
        type(v, R.id.change_main_password_edit, "wxyz5678");
        type(v, R.id.change_main_password_again_edit, "wxyz5678");
        click(v.findViewById(R.id.change_button));

        waitForTicking(() -> !screen.isAdded());
        assertNotEquals(200, login(phone, PASSWORD));
        assertEquals(200, login(phone, "wxyz5678"));
    }

    @Test
    public void phoneChanged() {
        String newPhone = newPhone();
        ChangePhoneFragment screen = open(host, ChangePhoneFragment.newInstance(new ChangePhoneFragment.ChangePhoneFragmentContext(phone)), "ChangePhoneFragment");
        View v = screen.getView();
        type(v, R.id.change_new_phone_account_edit, newPhone);
        String code = requestCode(v.findViewById(R.id.change_phone_get_captcha), newPhone);
        type(v, R.id.change_phone_verify_edit, code);
        click(v.findViewById(R.id.change_phone_button));

        waitForTicking(() -> !screen.isAdded());
        assertEquals(account.token, SharedPreferenceUtils.getString(app, "token", null));
        assertEquals(account.token, UserInfo.getInstance().getToken());
        assertEquals(200, login(newPhone, PASSWORD));
        assertNotEquals(200, login(phone, PASSWORD));
    }

    @Test
    public void phoneBoundThenRemoved() {
        phone = newPhone();
        account = Accounts.create("wechat:" + random.nextInt(1000000), null);
        account.profile.remove("phonenumber");
        signIn();
        UserInfo.getInstance().setNickname(null);
        BindPhoneFragment bind = open(host, BindPhoneFragment.newInstance(), BindPhoneFragment.TAG);
        View v = bind.getView();
        type(v, R.id.bind_phone_account_edit, phone);
        type(v, R.id.bind_phone_verify_edit, requestCode(v.findViewById(R.id.bind_phone_get_captcha), phone));
        click(v.findViewById(R.id.bind_phone_button));
        waitForTicking(() -> !bind.isAdded() && phone.equals(UserInfo.getInstance().getNickname()));
        assertEquals(phone, account.profile.get("phonenumber"));
        assertSame(account, Accounts.find(phone));

        LinkStepOneFragment one = open(host, LinkStepOneFragment.newInstance(), LinkStepOneFragment.TAG);
        String code = requestCode(one.getView().findViewById(R.id.link_one_get_code), phone);
        waitForTicking(() -> fragment(host, LinkStepTwoFragment.TAG) != null);
        Fragment two = fragment(host, LinkStepTwoFragment.TAG);
        assertNotEquals(app.getString(R.string.validation_fails_txt), ShadowToast.getTextOfLatestToast());
        ViewGroup boxes = two.getView().findViewById(R.id.link_two_code);
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        click(two.getView().findViewById(R.id.link_two_confirm));
        waitForTicking(() -> !two.isAdded());
        idle();
        assertNull(UserInfo.getInstance().getNickname());
        assertNull(account.profile.get("phonenumber"));
        assertNull(Accounts.find(phone));
    }

    @Test
    public void permissionRowsOpenTheSystemPages() {
        SportPermissionFragment screen = open(host, SportPermissionFragment.newInstance(), SportPermissionFragment.TAG);
        RecyclerView list = screen.getView().findViewById(R.id.mRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        click(at(list, 2)); // location permission
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }

    @Test
    public void huaweiGetsTheTwoStepGuideThenItsLaunchManager() {
        ShadowBuild.setManufacturer("HUAWEI");
        ComponentName launch = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launch);
        SportPermissionFragment screen = open(host, SportPermissionFragment.newInstance(), SportPermissionFragment.TAG);
        RecyclerView list = screen.getView().findViewById(R.id.mRecyclerView);
        assertEquals(5, list.getAdapter().getItemCount()); // with "allow high power use"

        click(at(list, 1)); // auto-start and background
        Dialog guide = ShadowDialog.getLatestDialog();
        TextView next = guide.findViewById(R.id.guide_permission_next);
        click(next);
        assertEquals(app.getString(R.string.guide_permission_des_2_txt),
                ((TextView) guide.findViewById(R.id.guide_permission_des)).getText().toString());
        assertEquals(app.getString(R.string.go_to_setting_txt), next.getText().toString());
        click(next);
        assertFalse(guide.isShowing());
        assertEquals(launch, shadowOf(app).getNextStartedActivity().getComponent());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aWrongVerifyCodeIsRefused() {
        String newPhone = newPhone();
        ChangePhoneFragment screen = open(host, ChangePhoneFragment.newInstance(new ChangePhoneFragment.ChangePhoneFragmentContext(phone)), "ChangePhoneFragment");
        View v = screen.getView();
        type(v, R.id.change_new_phone_account_edit, newPhone);
        String code = requestCode(v.findViewById(R.id.change_phone_get_captcha), newPhone);
        type(v, R.id.change_phone_verify_edit, code.equals("0000") ? "1111" : "0000");
        click(v.findViewById(R.id.change_phone_button));

        waitForTicking(() -> "verification code is wrong or expired".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isAdded());
        assertSame(account, Accounts.find(phone));
        assertNull(Accounts.find(newPhone));
    }

    @Test
    public void aSecondCodeRequestRestartsTheCountdownAtNormalSpeed() throws Exception {
        ChangePSWViewModel model = new ChangePSWViewModel();
        model.beginCountdown();
        model.beginCountdown();
        Thread.sleep(2500); // ticks at 0, 1 and 2 s
        idle();
        model.stopCountdown();
        assertTrue(model.getCountdown().getValue() >= 56);
    }

    // ---------------------------------------------------------------- helpers

    /** The laid-out row at a position. */
    private static View at(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a PersonalEntity list whose type is given. */
    private static View row(RecyclerView list, int type) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((PersonalEntity) adapter.getItem(i)).getType() == type) return at(list, i);
        }
        throw new AssertionError("no row of type " + type);
    }

    /** The reply code of a password login, made through the app's own caller. */
    private int login(String name, String password) {
        return replyCode(h -> app.getApiCaller().login(RsaUtils.encrypt(name), RsaUtils.encrypt(password), null, h));
    }
}
