package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.fragment;
import static com.garroto.kedi.TestSupport.idle;
import static com.garroto.kedi.TestSupport.newHost;
import static com.garroto.kedi.TestSupport.signInNewAccount;
import static com.garroto.kedi.TestSupport.text;
import static com.garroto.kedi.TestSupport.waitForTicking;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.garroto.kedi.TestSupport.Host;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.entity.DeviceDataInfo;
import com.garroto.kedi.entity.network.bean.output.common.DeviceAllData;
import com.garroto.kedi.entity.network.bean.output.common.EquipInfoData;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.service.heart.HeartRateManger;
import com.garroto.kedi.ui.fragment.activity.OutDoorSportFragment;
import com.garroto.kedi.ui.fragment.activity.SportHomeFragment;
import com.garroto.kedi.ui.fragment.device.DeviceConnectFragment;
import com.garroto.kedi.ui.fragment.profile.device.DeviceInfoFragment;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.utils.device.ota.FileDownload;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.Accounts;
import server.DeviceRoutes;
import server.LocalServer;

/**
 * The heart-rate strap's jobs. The strap is played through Robolectric's Bluetooth shadows by
 * {@link Strap}: it advertises 0x180D to the LE scanner, offers its services on discovery,
 * answers reads of 0x2A19 / 0x2A26, notifies 0x2A37 and acks the OTA service's writes.
 */
@RunWith(RobolectricTestRunner.class)
public class StrapJobsTest {
    static final String MAC = "C0:FF:EE:00:00:01";
    static final String NAME = "KD-H1";

    Application app;
    BluetoothAdapter adapter;
    Strap strap;
    Accounts.Account account;
    Host host;

    @BeforeClass
    public static void startWithAFreshStrapManager() throws Exception {
        freshStrapManager();
    }

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        account = signInNewAccount("strap");
        // The machine list as the home screen loads it (sport/getEquipList).
        List<EquipInfoData> equips = new Gson().fromJson(LocalServer.data().get("equipList"), new TypeToken<List<EquipInfoData>>() {}.getType());
        DeviceAllData.setEquipInfos(equips);
        DeviceDataInfo.getInstance().setMacAddress(null);
        strap = new Strap(adapter, MAC, NAME);
        host = newHost();
    }

    @After
    public void tearDown() throws Exception {
        AppState.isRecording = false;
        freshStrapManager();
    }

    /** The app keeps one strap manager per process; each test starts from a fresh one. */
    private static void freshStrapManager() throws Exception {
        for (String name : new String[]{"instance", "gatt"}) {
            Field f = HeartRateManger.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void scanListsTheStrapAndATapConnectsAndRegistersIt() {
        strap.advertise();
        DeviceConnectFragment screen = DeviceConnectFragment.newInstance();
        host.addFragmentWithBackStack(screen, DeviceConnectFragment.TAG);
        idle(1100);
        RecyclerView list = screen.getView().findViewById(R.id.deviceRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.machine_list_name);
        assertEquals(NAME, name.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForTicking(() -> MAC.equals(DeviceDataInfo.getInstance().getMacAddress()) && !screen.isAdded() && !DeviceRoutes.list(account).isEmpty());

        assertTrue(app.getHeartRateManager().isConnected());
        List<Map<String, Object>> devices = DeviceRoutes.list(account);
        assertEquals(1, devices.size());
        assertEquals(MAC, devices.get(0).get("macAddress"));
        assertEquals("2", devices.get(0).get("equipId"));
        assertEquals(MAC, SharedPreferenceUtils.getString(app, "connected_mac", null));
    }

    @Test
    public void aDroppedStrapIsFoundAgainAndReconnected() {
        SharedPreferenceUtils.putString(app, "connected_mac", MAC);
        strap.advertise();
        openRunScreen();
        waitForTicking(() -> app.getHeartRateManager().isConnected());
        assertEquals(1, strap.connections);

        strap.drop();
        assertFalse(app.getHeartRateManager().isConnected());
        waitForTicking(() -> app.getHeartRateManager().isConnected());
        assertEquals(2, strap.connections);
    }

    @Test
    public void heartRateNotificationsReachTheRunScreen() {
        OutDoorSportFragment run = connectedRunScreen();
        TextView value = run.getView().findViewById(R.id.out_door_heart_value);

        strap.heartRate(0x00, 72);                 // flags bit 0 clear: one byte
        assertEquals("72", value.getText().toString());
        strap.heartRate(0x01, 0x2C, 0x01);         // flags bit 0 set: 16-bit little-endian
        assertEquals("300", value.getText().toString());
    }

    @Test
    public void infoScreenShowsBatteryAndFirmwareAndRenames() {
        connectedRunScreen();
        DeviceInfoFragment info = openInfo();
        View v = info.getView();
        assertEquals("85%", text(v, R.id.device_info_battery));
        assertEquals(Strap.FIRMWARE, text(v, R.id.device_info_version));

        v.findViewById(R.id.device_info_edit).performClick();
        idle(10);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_value)).setText("Morning strap");
        dialog.findViewById(R.id.dialog_confirm_acb).performClick();
        waitForTicking(() -> "Morning strap".equals(DeviceRoutes.list(account).get(0).get("customName")));
        waitForTicking(() -> "Morning strap".equals(text(v, R.id.device_info_name)));

        // leaving the screen lets its Bluetooth-state receiver go
        v.findViewById(R.id.back_title_img).performClick();
        idle(100);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED))) {
            assertNotEquals(DeviceInfoFragment.class, receiver.getClass().getEnclosingClass());
        }
    }

    @Test
    public void otaUpdateWritesTheWholeFirmwareAndEndsDone() {
        connectedRunScreen();
        DeviceInfoFragment info = openInfo();
        View update = info.getView().findViewById(R.id.device_update_version);
        assertEquals(View.VISIBLE, update.getVisibility());

        update.performClick();
        waitForTicking(() -> strap.rebootVersion != null && update.getVisibility() == View.GONE);

        assertArrayEquals(DeviceRoutes.firmware(), strap.flash.toByteArray());
        assertEquals(DeviceRoutes.FIRMWARE_CODE, (int) strap.rebootVersion);
        assertFalse(app.getHeartRateManager().isConnected());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void noRescanAfterADropWhileARunIsRecording() {
        connectedRunScreen();
        AppState.isRecording = true;
        strap.drop();
        idle(3000);
        assertFalse(app.getHeartRateManager().isConnected());
        assertEquals(1, strap.connections);
    }

    @Test
    public void aDownloadFromABadUrlReportsState2() {
        int[] state = {0};
        String[] path = {"x"};
        FileDownload.downloadFile("http://localhost:" + Integer.getInteger("kedi.port", LocalServer.DEFAULT_PORT) + "/firmware/none.bin", "none.bin", (s, p, f) -> {
            state[0] = s;
            path[0] = f;
        });
        waitForTicking(() -> state[0] == FileDownload.STATE_ERROR);
        assertNull(path[0]);
    }

    @Test
    public void aMissingAckFailsTheUpdate() {
        connectedRunScreen();
        DeviceInfoFragment info = openInfo();
        strap.acks = false;
        info.getView().findViewById(R.id.device_update_version).performClick();
        waitForTicking(() -> !app.getHeartRateManager().isConnected());
        idle(500);
        assertEquals(1, strap.writes);
        assertEquals(0, strap.flash.size());
        assertNull(strap.rebootVersion);
    }

    @Test
    public void aStrapLostBeforeTheMtuIsSetFailsTheUpdate() {
        connectedRunScreen();
        DeviceInfoFragment info = openInfo();
        AppState.isRecording = true;               // no reconnect, so the strap stays gone
        strap.answersMtu = false;
        info.getView().findViewById(R.id.device_update_version).performClick();
        waitForTicking(() -> "Upgrade Fail !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, strap.writes);
        assertEquals(0, strap.flash.size());
    }

    // ---------------------------------------------------------------- helpers

    /** The run screen; the user grants what it asks, so it binds location and auto-connects. */
    private OutDoorSportFragment openRunScreen() {
        OutDoorSportFragment run = OutDoorSportFragment.newInstance(new SportHomeFragment.ItemSportContext(new SportTabData()));
        host.addFragment(run, "run");
        idle(100);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        idle(1100);
        return run;
    }

    /** The run screen with the saved strap reconnected. */
    private OutDoorSportFragment connectedRunScreen() {
        SharedPreferenceUtils.putString(app, "connected_mac", MAC);
        strap.advertise();
        OutDoorSportFragment run = openRunScreen();
        waitForTicking(() -> app.getHeartRateManager().isConnected() && !DeviceRoutes.list(account).isEmpty());
        idle(2100);
        return run;
    }

    private DeviceInfoFragment openInfo() {
        host.findViewById(R.id.out_door_heart_root).performClick();
        idle(100);
        DeviceInfoFragment info = (DeviceInfoFragment) fragment(host, DeviceInfoFragment.class.getSimpleName());
        waitForTicking(() -> info.getView().findViewById(R.id.device_update_version).getVisibility() == View.VISIBLE);
        return info;
    }

    /**
     * The played strap: a heart-rate service (0x180D / 0x2A37), battery (0x180F / 0x2A19, 85 %),
     * device information (0x180A / 0x2A26, firmware "1.0") and the vendor OTA service (write ff01,
     * notify ff02). It sits between the GATT shadow and the app's callback, so it sees the app's
     * writes and answers as a strap does.
     */
    static final class Strap extends TestSupport.GattRelay implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
        static final String FIRMWARE = "1.0";
        static final UUID CCCD = uuid16(0x2902);
        static final UUID OTA_SERVICE = UUID.fromString("02f00000-0000-0000-0000-00000000fe00");
        static final UUID OTA_WRITE = UUID.fromString("02f00000-0000-0000-0000-00000000ff01");
        static final UUID OTA_NOTIFY = UUID.fromString("02f00000-0000-0000-0000-00000000ff02");

        final BluetoothAdapter adapter;
        final BluetoothDevice device;
        final String name;
        BluetoothGatt gatt;
        final BluetoothGattCharacteristic heartRate = characteristic(0x2A37, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        final BluetoothGattCharacteristic otaNotify = characteristic(OTA_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        volatile boolean acks = true;
        volatile boolean answersMtu = true;
        volatile int connections;
        volatile int writes;
        volatile Integer rebootVersion;
        final ByteArrayOutputStream flash = new ByteArrayOutputStream();

        Strap(BluetoothAdapter adapter, String mac, String name) {
            this.adapter = adapter;
            this.name = name;
            device = adapter.getRemoteDevice(mac);
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(this);
        }

        /** Puts the strap's advertisement (flags, 0x180D, its name) in the air for the next scan. */
        void advertise() {
            ByteArrayOutputStream adv = new ByteArrayOutputStream();
            adv.write(new byte[]{2, 0x01, 0x06, 3, 0x03, 0x0D, 0x18}, 0, 7);
            adv.write(name.length() + 1);
            adv.write(0x09);
            adv.write(name.getBytes(), 0, name.length());
            ScanRecord record = ScanRecord.parseFromBytes(adv.toByteArray());
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, record, -50, System.nanoTime()));
        }

        @Override
        public void onNewGattConnection(BluetoothGatt g) {
            gatt = g;
            ShadowBluetoothGatt shadow = shadowOf(g);
            app = shadow.getGattCallback();
            shadow.setGattCallback(this);
            BluetoothGattCharacteristic battery = characteristic(0x2A19, BluetoothGattCharacteristic.PROPERTY_READ);
            battery.setValue(new byte[]{85});
            BluetoothGattCharacteristic firmware = characteristic(0x2A26, BluetoothGattCharacteristic.PROPERTY_READ);
            firmware.setValue(FIRMWARE.getBytes());
            shadow.addDiscoverableService(service(uuid16(0x180D), heartRate));
            shadow.addDiscoverableService(service(uuid16(0x180F), battery));
            shadow.addDiscoverableService(service(uuid16(0x180A), firmware));
            shadow.addDiscoverableService(service(OTA_SERVICE, characteristic(OTA_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE), otaNotify));
            connections++;
            new Handler(Looper.getMainLooper()).post(g::connect);
        }

        void heartRate(int... value) {
            byte[] b = new byte[value.length];
            for (int i = 0; i < b.length; i++) b[i] = (byte) value[i];
            heartRate.setValue(b);
            app.onCharacteristicChanged(gatt, heartRate);
        }

        /** The link drops (the strap goes out of range). */
        void drop() {
            gatt.disconnect();
        }

        /** OTA commands: [type, total (2), address (4), length (2), data]; reboot: [9, 10, 0, size (4), version (4)]. */
        private void onOtaCommand(byte[] cmd) {
            writes++;
            int type = cmd[0];
            if (type == 9) {
                rebootVersion = le(cmd, 7, 4);
                return;
            }
            int address = le(cmd, 3, 4);
            int value = address;
            if (type == 0) value = 0;          // chip flags: single-bank image
            if (type == 1) value = 0;          // running image at 0, so the new one goes to 0x14000
            if (type == 5) flash.write(cmd, 9, le(cmd, 7, 2));
            if (!acks) return;
            otaNotify.setValue(new byte[]{0, (byte) type, 8, 0, (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
            app.onCharacteristicChanged(gatt, otaNotify);
        }

        /** A strap that leaves the MTU request unanswered goes out of range instead. */
        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (answersMtu) super.onMtuChanged(g, mtu, status);
            else new Handler(Looper.getMainLooper()).post(this::drop);
        }

        private static int le(byte[] b, int off, int n) {
            int v = 0;
            for (int i = n - 1; i >= 0; i--) v = v << 8 | (b[off + i] & 0xFF);
            return v;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            super.onCharacteristicWrite(g, c, status);
            if (c.getUuid().equals(OTA_WRITE)) onOtaCommand(c.getValue());
        }

        private static UUID uuid16(int id) {
            return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
        }

        private static BluetoothGattCharacteristic characteristic(int id, int properties) {
            return characteristic(uuid16(id), properties);
        }

        private static BluetoothGattCharacteristic characteristic(UUID id, int properties) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties, BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            return c;
        }

        private static BluetoothGattService service(UUID id, BluetoothGattCharacteristic... characteristics) {
            BluetoothGattService s = new BluetoothGattService(id, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (BluetoothGattCharacteristic c : characteristics) s.addCharacteristic(c);
            return s;
        }
    }
}
