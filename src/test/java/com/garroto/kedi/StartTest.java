package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.fragment;
import static com.garroto.kedi.TestSupport.idle;
import static com.garroto.kedi.TestSupport.screenshot;
import static com.garroto.kedi.TestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.ui.activity.MainActivity;
import com.garroto.kedi.ui.fragment.common.GuideFragment;
import com.garroto.kedi.ui.fragment.common.SplashFragment;
import com.garroto.kedi.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.LocalServer;

/**
 * The start: the launcher activity, the splash and where it routes. start() is also the start
 * harness: it saves what is on screen to target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {

    @BeforeClass
    public static void startServer() {
        try {
            LocalServer.start();
        } catch (IllegalStateException alreadyBound) {
            // Another sandbox of this JVM already serves the port.
        }
    }

    @Before
    public void signedOut() {
        // UserInfo is a process singleton that outlives one test's application.
        UserInfo.getInstance().reset();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment guide = fragment(activity, GuideFragment.TAG);
        assertNotNull(guide);
        assertTrue(guide.isVisible());
        assertNull(fragment(activity, SplashFragment.TAG));
        screenshot(activity, "start.png");
    }

    @Test
    public void savedTokenRoutesToMain() throws Exception {
        String token = Accounts.issueToken(Accounts.create(TestSupport.newPhone(), TestSupport.PASSWORD));
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Network replies come back on OkHttp threads and are posted to the main looper.
        waitFor(() -> fragment(activity, "MainFragment") != null);
        assertNull(fragment(activity, GuideFragment.TAG));
        assertFalse(activity.isFinishing());
        TestSupport.sleep(500); // Umeng's init would toast from a thread of its own
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void tokenTheServerRefusesBringsTheLoginScreen() {
        SharedPreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "guide", false); // a returning user
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", "expired-token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> fragment(activity, "LoginMainFragment") != null);
        assertNull(fragment(activity, "MainFragment"));
        assertNull(UserInfo.getInstance().getToken());
        assertNull(SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", null));
    }
}
