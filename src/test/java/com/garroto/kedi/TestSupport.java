package com.garroto.kedi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garroto.kedi.common.BaseActivity;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.ResponseHandler;

import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.Accounts;
import server.LocalServer;

/** What the screen tests share: a plain host activity, signing in on the server stand-in, looper waits and taps. */
final class TestSupport {
    static final String PASSWORD = "abcd1234";
    static final Random random = new Random();
    private static int users;

    private TestSupport() {
    }

    /** A plain screen host. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutResId() {
            return R.layout.activity_main;
        }

        @Override
        protected void initViews() {
        }
    }

    /** A plain screen host; the server stand-in its screens call is started first (LocalServer.start() keeps a running one). */
    static Host newHost() {
        LocalServer.start();
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** A host with UserInfo bound to the app's session provider, as the profile and login screens need. */
    static Host newHostWithUserInfo() {
        Host host = newHost();
        UserInfo.getInstance().initialize(((Application) host.getApplication()).getApiCaller(), host);
        return host;
    }

    /** A fresh account AREA&lt;n&gt;@kedi.test on the server stand-in (started if need be) whose token the app now sends. */
    static Accounts.Account signInNewAccount(String area) {
        LocalServer.start();
        Accounts.Account account = Accounts.create(area + (++users) + "@kedi.test", "secret1");
        UserInfo.getInstance().setToken(Accounts.issueToken(account));
        return account;
    }

    static String newPhone() {
        return String.format("139%08d", random.nextInt(100000000));
    }

    static <F extends BaseFragment<?>> F open(BaseActivity host, F fragment, String tag) {
        host.addFragmentWithBackStack(fragment, tag);
        idle();
        return fragment;
    }

    static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static boolean shown(FragmentActivity activity, String tag) {
        Fragment f = fragment(activity, tag);
        return f != null && f.isAdded();
    }

    /** A tap; idling after it lets ButterKnife's one-tap-per-frame guard accept the next one. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return text(fragment.getView(), id);
    }

    /** Taps the "get code" control and returns the code the stand-in sent to name. */
    static String requestCode(View getCode, String name) {
        String before = Accounts.lastCode(name);
        click(getCode);
        waitForTicking(() -> Accounts.lastCode(name) != null && !Accounts.lastCode(name).equals(before));
        return Accounts.lastCode(name);
    }

    /** The reply code of a call made through the app's own caller. */
    static int replyCode(Consumer<ResponseHandler> request) {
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
        waitForTicking(() -> code[0] != 0);
        return code[0];
    }

    /** A 1800 x 1200 JPEG photo: red, with a 300 px blue band at each side (needs native graphics). */
    static byte[] photo() {
        Bitmap bitmap = Bitmap.createBitmap(1800, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(300, 0, 1500, 1200);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Plays the gallery or camera the app started: answers it with RESULT_OK and data, then runs
     * the crop screen the app opens next and hands its result back.
     */
    static void answerPickAndCrop(Activity host, Intent data) {
        ShadowActivity shadow = shadowOf(host);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** A private field's value, for state that the screens keep to themselves. */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves what the activity shows to target/screens/NAME. */
    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper's tasks that are due. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by ms, running what comes due. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper's due tasks for ms of real time (replies come back on OkHttp threads). */
    static void sleep(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            idle(0);
            pause();
        }
    }

    /** Polls until condition holds (20 s at most), running the main looper's due tasks; its clock stays. */
    static void waitFor(BooleanSupplier condition) {
        poll(condition, 0);
    }

    /** As waitFor, but each poll also moves the main looper's clock on 100 ms, so delayed posts come due. */
    static void waitForTicking(BooleanSupplier condition) {
        poll(condition, 100);
    }

    private static void poll(BooleanSupplier condition, long clockStepMs) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() <= end);
            idle(clockStepMs);
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A played BLE device sits between the GATT shadow and the app's callback: each event goes on to the app. */
    static class GattRelay extends BluetoothGattCallback {
        BluetoothGattCallback app;

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
