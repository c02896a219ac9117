package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.answerPickAndCrop;
import static com.garroto.kedi.TestSupport.field;
import static com.garroto.kedi.TestSupport.fragment;
import static com.garroto.kedi.TestSupport.idle;
import static com.garroto.kedi.TestSupport.newHostWithUserInfo;
import static com.garroto.kedi.TestSupport.photo;
import static com.garroto.kedi.TestSupport.signInNewAccount;
import static com.garroto.kedi.TestSupport.text;
import static com.garroto.kedi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garroto.kedi.TestSupport.Host;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.ui.fragment.MainFragment;
import com.garroto.kedi.ui.fragment.home.HomeFragment;
import com.garroto.kedi.ui.fragment.profile.AboutFragment;
import com.garroto.kedi.ui.fragment.profile.UserInfoFragment;
import com.garroto.kedi.ui.widget.RulerView;
import com.garroto.kedi.ui.widget.timerPicker.CustomTimePickerView;
import com.garroto.kedi.ui.widget.wheelview.WheelView;
import com.garroto.kedi.viewmodel.home.HomeViewModel;
import com.google.android.material.tabs.TabLayout;
import com.tamsiree.rxtool.rxui.view.dialog.RxDialogChooseImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.HomeRoutes;

/** Main tabs, home page, profile tab, edit profile and about, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Accounts.Account account;
    private Host host;

    @Before
    public void signIn() {
        account = signInNewAccount("home");
        account.profile.put("nickName", "Runner");
        account.profile.put("height", "180");
        account.profile.put("weight", "81.0");
        account.profile.put("sex", "0");
        account.profile.put("birthday", "1985-02-03");
        host = newHostWithUserInfo();
    }

    private MainFragment openMain(int tab) {
        MainFragment main = MainFragment.newInstance();
        host.addFragment(main, MainFragment.TAG);
        waitFor(() -> main.getView() != null);
        ((TabLayout) main.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        idle();
        return main;
    }

    private Fragment page(MainFragment main, int index) {
        ViewPager pager = main.getView().findViewById(R.id.view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    /** Opens the height or weight sheet, drags its ruler by the given scale units and confirms. */
    private void pickOnRuler(UserInfoFragment screen, int rootId, String tag, float scaleUnits) {
        screen.getView().findViewById(rootId).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
        RulerView ruler = sheet.getView().findViewById(R.id.view_ruler);
        float tick = 8 * ruler.getResources().getDisplayMetrics().density;
        drag(ruler, -scaleUnits * 10 * tick);
        sheet.getView().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    /** An outdoor run as the app uploads it. */
    private static Map<String, Object> run(String km, String finishTime) {
        Map<String, Object> r = new HashMap<>();
        r.put("deviceId", "1");
        r.put("odometer", km);
        r.put("finishTime", finishTime);
        r.put("duration", "1800");
        r.put("avgSpeed", "10.5");
        r.put("avgPace", "343");
        r.put("calorie", "300");
        r.put("avgHrc", "0");
        r.put("maxHrc", "0");
        r.put("minHrc", "0");
        r.put("avgCadence", "0");
        r.put("maxCadence", "0");
        r.put("minCadence", "0");
        r.put("pace", "[]");
        r.put("paceTime", "{}");
        r.put("hrc", "[]");
        r.put("cadence", "[]");
        r.put("path", "[]");
        r.put("kmPath", "[]");
        return r;
    }

    private UserInfoFragment openUserInfo() {
        UserInfo.getInstance().loadData();
        waitFor(() -> "Runner".equals(UserInfo.getInstance().getUserName()));
        UserInfoFragment screen = UserInfoFragment.newInstance();
        host.addFragmentWithBackStack(screen, UserInfoFragment.TAG);
        waitFor(() -> screen.getView() != null);
        return screen;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void mainTabsOpenOnTheSportPageAndSwitch() {
        MainFragment main = MainFragment.newInstance();
        host.addFragment(main, MainFragment.TAG);
        waitFor(() -> "Runner".equals(UserInfo.getInstance().getUserName()));
        ViewPager pager = main.getView().findViewById(R.id.view_pager);
        TabLayout tabs = main.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(tabs.getTabAt(0).getIcon());

        tabs.getTabAt(0).select();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(main, 0) instanceof HomeFragment);
        assertTrue(page(main, 0).isResumed());
    }

    @Test
    public void homeShowsTheSummaryBannerAndRecordsAndATapFetchesTheRecord() {
        HomeRoutes.addRecord(account, run("5.25", "2026-12-01 08:00:00"));
        String id = (String) HomeRoutes.addRecord(account, run("3.25", "2026-12-03 07:30:00")).get("id");

        MainFragment main = openMain(0);
        View home = page(main, 0).getView();
        RecyclerView list = home.findViewById(R.id.home_recycler);
        waitFor(() -> "8.50".equals(text(home, R.id.home_total_distance)) && list.getAdapter().getItemCount() == 2);
        assertEquals("2", text(home, R.id.home_total_days));
        assertEquals("2026-12-03", text(home, R.id.home_user_date));
        assertEquals("25.0", text(home, R.id.home_bmi));
        com.youth.banner.Banner<?, ?> banner = home.findViewById(R.id.home_banner);
        assertEquals(1, banner.getRealCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        HomeViewModel model = new ViewModelProvider(page(main, 0)).get(HomeViewModel.class);
        waitFor(() -> model.getExtras().getValue() != null);
        assertEquals(id, model.getExtras().getValue().get("id"));
        assertEquals("3.25", model.getExtras().getValue().get("odometer"));
    }

    @Test
    public void homeWithNoRecordsShowsThreePlaceholderRows() {
        MainFragment main = openMain(0);
        View home = page(main, 0).getView();
        RecyclerView list = home.findViewById(R.id.home_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("--", text(home, R.id.home_total_distance));
        assertEquals("--", text(home, R.id.home_total_days));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        assertEquals("--", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.home_bottom_distance));
    }

    @Test
    public void profileTabShowsDevicesTargetAndRowsOpenTheirScreensAboutShowingTheVersion() {
        MainFragment main = openMain(2);
        View profile = page(main, 2).getView();
        waitFor(() -> text(profile, R.id.personal_devices).endsWith("0")
                && text(profile, R.id.personal_target).contains("5"));
        assertEquals("Runner", text(profile, R.id.personal_name));
        RecyclerView rows = profile.findViewById(R.id.personal_recycler);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(4, rows.getAdapter().getItemCount());

        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> fragment(host, AboutFragment.TAG) != null && fragment(host, AboutFragment.TAG).getView() != null);
        assertEquals("V 1.0.0", text(fragment(host, AboutFragment.TAG).getView(), R.id.about_version));
        fragment(host, AboutFragment.TAG).getView().findViewById(R.id.back_title_img).performClick();
        waitFor(() -> fragment(host, AboutFragment.TAG) == null);

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> fragment(host, "WebViewFragment") != null);
        host.pop();
        waitFor(() -> fragment(host, "WebViewFragment") == null);

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> fragment(host, "SettingFragment") != null);
        host.pop();
        waitFor(() -> fragment(host, "SettingFragment") == null);

        profile.findViewById(R.id.personal_header).performClick();
        waitFor(() -> fragment(host, UserInfoFragment.TAG) != null);
    }

    @Test
    public void anEditIsSavedAndReadBack() {
        UserInfoFragment screen = openUserInfo();
        View v = screen.getView();
        assertEquals("180cm", text(v, R.id.personal_height));
        ((TextView) v.findViewById(R.id.personal_nickname_title)).setText("Jogger");

        v.findViewById(R.id.personal_gender_root).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        ((WheelView) sex.findViewById(R.id.sex_wheelview)).setCurrentItem(1);
        sex.findViewById(R.id.btnSubmit).performClick();
        idle();

        pickOnRuler(screen, R.id.personal_height_root, "SetHeightFragment", -0.5f);
        assertEquals("175cm", text(v, R.id.personal_height));
        pickOnRuler(screen, R.id.personal_weight_root, "SetWeightFragment", -8.5f);
        assertEquals("72.5kg", text(v, R.id.personal_weight));

        v.findViewById(R.id.personal_birthday_root).performClick();
        CustomTimePickerView picker = (CustomTimePickerView) ShadowDialog.getLatestDialog();
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.MAY, 17);
        picker.setDate(birthday);
        picker.findViewById(R.id.btnSubmit).performClick();
        idle();

        v.findViewById(R.id.save_button).performClick();
        waitFor(() -> "Jogger".equals(UserInfo.getInstance().getUserName()));
        assertEquals("1", account.profile.get("sex"));
        assertEquals("175", account.profile.get("height"));
        assertEquals("72.5", account.profile.get("weight"));
        assertEquals("1990-05-17", account.profile.get("birthday"));
        assertEquals(175, UserInfo.getInstance().getHeight());
        assertNull(fragment(host, UserInfoFragment.TAG));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoIsCroppedSavedAndShownOnTheProfileTab() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(host.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(photo());
        }
        MainFragment main = openMain(2);
        UserInfoFragment screen = openUserInfo();
        screen.getView().findViewById(R.id.personal_user_avater).performClick();
        idle();
        ((RxDialogChooseImage) ShadowDialog.getLatestDialog()).getFromFileView().performClick();
        answerPickAndCrop(host, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> field(screen, "userInfoEntity") != null);
        screen.getView().findViewById(R.id.save_button).performClick();

        waitFor(() -> account.profile.get("avatar") != null && account.profile.get("avatar").equals(UserInfo.getInstance().getAvatarUrl()));
        String url = (String) account.profile.get("avatar");
        Bitmap saved = BitmapFactory.decodeStream(new URL(url).openStream());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(saved.getWidth() <= 1000);
        assertTrue(red(saved)); // the centre square: no blue band
        ImageView avatar = page(main, 2).getView().findViewById(R.id.personal_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && red(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
    }

    private static boolean red(Bitmap bitmap) {
        int pixel = bitmap.getPixel(1, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aNicknameShorterThanTwoIsRefused() {
        UserInfoFragment screen = openUserInfo();
        ((TextView) screen.getView().findViewById(R.id.personal_nickname_title)).setText("A");
        screen.getView().findViewById(R.id.save_button).performClick();
        idle();
        assertEquals("Runner", account.profile.get("nickName"));
        assertNotNull(fragment(host, UserInfoFragment.TAG));
    }

    @Test
    public void heightAndWeightStopAtTheirBounds() {
        UserInfoFragment screen = openUserInfo();
        View v = screen.getView();
        pickOnRuler(screen, R.id.personal_height_root, "SetHeightFragment", 100);
        assertEquals("250cm", text(v, R.id.personal_height));
        pickOnRuler(screen, R.id.personal_height_root, "SetHeightFragment", -100);
        assertEquals("100cm", text(v, R.id.personal_height));
        pickOnRuler(screen, R.id.personal_weight_root, "SetWeightFragment", 500);
        assertEquals("160.0kg", text(v, R.id.personal_weight));
        pickOnRuler(screen, R.id.personal_weight_root, "SetWeightFragment", -500);
        assertEquals("30.0kg", text(v, R.id.personal_weight));
    }
}
