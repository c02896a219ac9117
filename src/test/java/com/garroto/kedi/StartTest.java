package com.garroto.kedi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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

import java.io.File;
import java.io.FileOutputStream;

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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment guide = activity.getSupportFragmentManager().findFragmentByTag(GuideFragment.TAG);
        assertNotNull(guide);
        assertTrue(guide.isVisible());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void savedTokenRoutesToMain() throws Exception {
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", "saved-token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment main = null;
        // Network replies come back on OkHttp threads and are posted to the main looper.
        for (int i = 0; i < 500 && main == null; i++) {
            idle();
            Thread.sleep(20);
            main = activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        }
        assertNotNull(main);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(GuideFragment.TAG));
        assertFalse(activity.isFinishing());
    }
}
