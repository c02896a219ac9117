package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;

import androidx.annotation.NonNull;

import com.ew.ble.library.entity.TreadmillRecord;
import com.ew.ble.library.entity.TreadmillSportModeSetInfo;
import com.garroto.kedi.entity.device.DeviceInfo;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.bluetooth.DeviceCallbacks;
import com.garroto.kedi.manager.device.BleDeviceManager;
import com.garroto.kedi.ui.widget.dialog.SafetyKeyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.ble.client.BleClient;
import app.ble.device.FrameFactory;
import app.ble.device.ReplyCommandQueue;
import app.ble.device.SettingCommandQueue;
import app.ble.device.SportCommandQueue;
import app.treadmill.control.TreadmillController;

/**
 * The treadmill / bike jobs through Application.getDeviceManager(), the machine played through
 * Robolectric's Bluetooth shadows: it answers the frames the app writes.
 */
@RunWith(RobolectricTestRunner.class)
public class TreadmillJobsTest {

    private static final String TREADMILL = "EW-TM01";
    private static final String BIKE = "EW-BK04";

    private BleDeviceManager ble;
    private final Events events = new Events();

    @Before
    public void setUp() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ble = app.getDeviceManager();
        ble.addCallback(events);
    }

    @After
    public void tearDown() {
        ble.release();
        idle();
    }

    // Job 1: a scan lists one machine of each kind, typed by name prefix.
    @Test
    public void scanListsEachKindOfMachine() {
        String[] names = {"EW-TM01", "EW-EP02", "AF-03", "EW-BK04", "EW-JS05", "EW-ST06"};
        scan(names);
        assertEquals(1, events.count("scanStart"));
        assertEquals(6, events.found.size());
        Class<?>[] kinds = {FrameFactory.class, SettingCommandQueue.class, SportCommandQueue.class,
                SportCommandQueue.class, SportCommandQueue.class, ReplyCommandQueue.class};
        for (int i = 0; i < names.length; i++) {
            DeviceInfo info = events.found(names[i]);
            assertEquals(kinds[i], info.getDevice().getClass());
        }
        ble.stopScan();
        assertEquals(1, events.count("scanStop"));
    }

    // Job 2: connect, link (C0 -> D0), onConnect, device info (ranges) read, a drop is told.
    @Test
    public void connectLinksTreadmillAndReadsItsRanges() {
        Machine machine = link(TREADMILL);
        assertArrayEquals(frame(0xC0, 0), machine.written.get(0));
        DeviceInfo device = ble.getDeviceInfo();
        assertNotNull(device);
        assertEquals(2, device.getKind());
        assertEquals(1, events.count("connect"));
        // onInfoReady(device) tells the info frame: speed 1.0 .. 12.0, incline 0 .. 15.
        assertEquals(1, events.count("info"));
        assertEquals(12.0, device.getLimits().getMaxSpeed(), 1e-9);
        assertEquals(15, device.getLimits().getMaxLevel());

        machine.gattShadow().notifyDisconnection(machine.address);
        idle();
        assertNull(ble.getDeviceInfo());
        assertEquals(1, events.count("dropped"));
    }

    // Job 3: start, speed up, incline up, stop write the treadmill's F0 C3 frames.
    @Test
    public void treadmillControlsWriteTheirFrames() {
        Machine machine = link(TREADMILL);
        machine.written.clear();
        ble.start();
        ble.speedUpCoarse();   // speed +0.5
        ble.levelUp();  // incline +1
        ble.stop();
        idle();
        List<byte[]> sent = machine.sentExcept(0xC3, 0x00); // heartbeats aside
        assertArrayEquals(frame(0xC3, 0x03, 0x01, 0, 0), sent.get(0));
        assertArrayEquals(frame(0xC3, 0x03, 0x03, 15, 0), sent.get(1));
        assertArrayEquals(frame(0xC3, 0x03, 0x03, 15, 1), sent.get(2));
        assertArrayEquals(frame(0xC3, 0x03, 0x02, 0, 0), sent.get(3));
    }

    // Job 3: the bike is linked through CommandDispatcher; level and incline go in one C4 frame
    // (inclineUpCoarse() raises the incline by 2).
    @Test
    public void bikeLinksAndSetsLevelAndIncline() {
        Machine machine = link(BIKE);
        assertEquals(5, ble.getDeviceInfo().getKind());
        machine.written.clear();
        ble.start();
        ble.setLevel(7);   // level
        ble.inclineUp();    // incline +1
        ble.inclineUpCoarse();      // incline +2
        ble.stop();
        idle(600);
        List<byte[]> sent = machine.sentExcept(0xC2, -1);
        assertArrayEquals(frame(0xC3, 0x01, 0x01), sent.get(0));
        assertArrayEquals(frame(0xC4, 0x03, 1, 7, 40), sent.get(1));
        assertArrayEquals(frame(0xC4, 0x03, 2, 7, 40), sent.get(2));
        assertArrayEquals(frame(0xC4, 0x03, 4, 7, 40), sent.get(3));
        assertArrayEquals(frame(0xC3, 0x01, 0x02), sent.get(4));
        assertArrayEquals(frame(0xC6, 0x00), sent.get(5));
    }

    // Job 4: sport-data frames reach onSportData with their values.
    @Test
    public void sportDataReachesTheMap() {
        Machine machine = link(TREADMILL);
        // mode, program, speed 8.50, time 5:30, distance 2, incline 3.0, level 1, 120 kcal,
        // running, heart rate 130, signals
        machine.push(frame(0xD3, 16, 1, 0, 8, 50, 5, 30, 2, 30, 1, 1, 20, 4, 130, 0, 0, 0));
        idle();
        Map<Integer, String> map = events.maps.get(events.maps.size() - 1);
        assertEquals("2", map.get(1));
        assertEquals("330", map.get(2));
        assertEquals("120", map.get(3));
        assertEquals("130", map.get(4));
        assertEquals("8.5", map.get(5));
        assertEquals("1", map.get(7));

        Machine bike = link(BIKE);
        // state, mode, speed 20.00, 125 s, 3 distance, 45 kcal, resistance 5.0, cadence 80,
        // heart rate 99, power 150, sensors
        bike.push(frame(0xD3, 16, 1, 0, 0x07, 0xD0, 0, 125, 0, 3, 45, 0, 50, 80, 99, 0, 150, 0x21));
        idle();
        map = events.maps.get(events.maps.size() - 1);
        assertEquals("3", map.get(1));
        assertEquals("125", map.get(2));
        assertEquals("45", map.get(3));
        assertEquals("99", map.get(4));
        assertEquals("20.0", map.get(5));
    }

    // Job 5: a program upload is acked in halves (C8 / D8, CA / DA), then C4 -> D4 -> start (C5);
    // the record pages (DE) are read into TreadmillRecord.
    @Test
    public void programUploadAndRecordDownload() {
        Machine machine = link(TREADMILL);
        machine.written.clear();
        int[] speeds = new int[20];
        int[] inclines = new int[20];
        for (int i = 0; i < 20; i++) {
            speeds[i] = i < 10 ? 3 : 6;
            inclines[i] = i < 10 ? 1 : 4;
        }
        TreadmillController.setSportModeInfo(new TreadmillSportModeSetInfo(2, 30, 1, 175, 70, 20, 0, 0, 0, 0, speeds, inclines));
        TreadmillController.setSpeed(1);
        idle();
        List<byte[]> sent = machine.sentExcept(0xC3, 0x00);
        assertEquals(0xC8, sent.get(0)[1] & 0xFF);
        assertEquals(30, sent.get(0)[3]);
        assertEquals(1, sent.get(0)[13]);
        assertEquals(0xC8, sent.get(1)[1] & 0xFF);
        assertEquals(60, sent.get(1)[3]);
        assertEquals(0xCA, sent.get(2)[1] & 0xFF);
        assertEquals(0xCA, sent.get(3)[1] & 0xFF);
        assertEquals(4, sent.get(3)[3]);
        assertArrayEquals(frame(0xC4, 5, 2, 30, 1, 175, 70), sent.get(4));
        assertEquals(0xC5, sent.get(5)[1] & 0xFF);

        // A stop while a program frame is queued: that frame still goes, the rest of the chain doesn't.
        machine.written.clear();
        TreadmillController.setSpeed(1);
        TreadmillController.clearSportMode();
        idle();
        assertTrue(machine.written.stream().anyMatch(f -> (f[1] & 0xFF) == 0xC8));
        assertTrue(machine.written.stream().noneMatch(f -> (f[1] & 0xFF) == 0xCA));

        TreadmillController.setMode(1);
        idle();
        assertEquals(0x012C, TreadmillRecord.totalDistance);
        assertEquals(7, TreadmillRecord.totalRuns);
        assertEquals(0x0A0B0C, TreadmillRecord.odometer);
        assertArrayEquals(frame(0xE0, 1, 0), machine.written.get(machine.written.size() - 1));
    }

    // Job 6: the safety-key error (10) is reported and shows SafetyKeyDialog.
    @Test
    public void safetyKeyErrorShowsTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ble.setActivity(activity);
        Machine machine = link(TREADMILL);
        machine.push(frame(0xDD, 1, 10));
        idle();
        assertEquals(1, events.count("error10"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SafetyKeyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Rules: frames carry the sum checksum; a frame with a bad checksum is ignored.
    @Test
    public void framesAreChecksummedAndBadOnesIgnored() {
        Machine machine = link(TREADMILL);
        for (byte[] f : machine.written) {
            assertEquals(sum(f, f.length - 1), f[f.length - 1]);
        }
        assertArrayEquals(new byte[]{(byte) 0xF0, (byte) 0xC0, 0, (byte) 0xB0}, machine.written.get(0));
        int before = events.maps.size();
        byte[] bad = frame(0xD3, 16, 1, 0, 8, 50, 5, 30, 2, 30, 1, 1, 20, 4, 130, 0, 0, 0);
        bad[bad.length - 1]++;
        machine.push(bad);
        idle();
        assertEquals(before, events.maps.size());
    }

    // Rules: speed and incline are held within the ranges the machine reported.
    @Test
    public void rangeLimitsAreHeld() {
        Machine machine = link(TREADMILL);
        machine.written.clear();
        ble.setSpeed(30);  // above 12.0
        ble.setLevel(40);      // above 15
        ble.speedDownCoarse();         // speed -0.5 from 12.0
        ble.setSpeed(0.2); // below 1.0
        ble.setSpeed(2.3);
        ble.speedDownCoarse();         // 1.8
        ble.speedDownCoarse();         // 1.3, rounded as the 0.1 steps are
        idle();
        List<byte[]> sent = machine.sentExcept(0xC3, 0x00);
        assertArrayEquals(frame(0xC3, 3, 3, 120, 0), sent.get(0));
        assertArrayEquals(frame(0xC3, 3, 3, 120, 15), sent.get(1));
        assertArrayEquals(frame(0xC3, 3, 3, 115, 15), sent.get(2));
        assertArrayEquals(frame(0xC3, 3, 3, 10, 15), sent.get(3));
        assertArrayEquals(frame(0xC3, 3, 3, 13, 15), sent.get(6));
    }

    // Rules: a scan ends by itself and is told; a machine linked again writes through its new link.
    @Test
    public void scanEndsAndRelinkUsesTheNewLink() {
        scan(TREADMILL);
        idle(BleClient.SCAN_PERIOD_MS + 100);
        assertEquals(1, events.count("scanStop"));

        Machine first = link(TREADMILL);
        ble.release();
        // An info frame still in flight after the release is dropped.
        first.push(frame(0xD1, 9, 120, 10, 15, 0, 0, 3, 0, 3, 7));
        idle();
        assertEquals(1, events.count("dropped"));
        assertEquals(1, events.count("info"));
        Machine second = link(TREADMILL);
        assertTrue(second.written.size() > 0);
        assertTrue(second.gatt != first.gatt);
    }

    // ---- the machine ----

    private void scan(String... names) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:" + names[i].substring(names[i].length() - 2));
            shadowOf(device).setName(names[i]);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        }
        assertTrue(ble.startScan());
        idle();
    }

    /** Scans, binds the machine of that name, plays the connection and lets it link. */
    private Machine link(String name) {
        if (events.found(name) == null) {
            scan(name);
        }
        DeviceInfo info = events.found(name);
        ble.bindDevice(info);
        BluetoothDevice device = info.getDevice().getConnection().getDevice();
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        Machine machine = new Machine(gatts.get(gatts.size() - 1), device.getAddress(), name.startsWith("EW-TM"));
        machine.gattShadow().notifyConnection(machine.address);
        idle(1200);
        return machine;
    }

    private static final class Machine extends TestSupport.GattRelay {
        final BluetoothGatt gatt;
        final String address;
        final boolean treadmill;
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleClient.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final List<byte[]> written = new ArrayList<>();

        Machine(BluetoothGatt gatt, String address, boolean treadmill) {
            this.gatt = gatt;
            this.address = address;
            this.treadmill = treadmill;
            this.app = gattShadow().getGattCallback();
            BluetoothGattService service = new BluetoothGattService(BleClient.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(new BluetoothGattCharacteristic(BleClient.WRITE_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            gattShadow().addDiscoverableService(service);
            gattShadow().allowCharacteristicNotification(notify);
            gattShadow().setGattCallback(this);
        }

        org.robolectric.shadows.ShadowBluetoothGatt gattShadow() {
            return shadowOf(gatt);
        }

        void push(byte[] frame) {
            notify.setValue(frame);
            app.onCharacteristicChanged(gatt, notify, frame);
        }

        /** The written frames, without those of this command and first payload byte (-1: any). */
        List<byte[]> sentExcept(int command, int sub) {
            List<byte[]> list = new ArrayList<>();
            for (byte[] f : written) {
                boolean skip = (f[1] & 0xFF) == command && (sub < 0 || (f.length > 3 && f[3] == sub && f.length == 7));
                if (!skip) {
                    list.add(f);
                }
            }
            return list;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] f = c.getValue().clone();
            written.add(f);
            byte[] reply = treadmill ? treadmillReply(f) : bikeReply(f);
            if (reply != null) {
                push(reply);
            }
        }

        private byte[] treadmillReply(byte[] f) {
            switch (f[1] & 0xFF) {
                case 0xC0: return frame(0xD0, 0);
                // max speed 12.0, min 1.0, incline 15 .. 0, km, 3 programs, version C03A07
                case 0xC1: return frame(0xD1, 9, 120, 10, 15, 0, 0, 3, 0, 3, 7);
                case 0xC8: return frame(0xD8, 1, f[13]);
                case 0xCA: return frame(0xDA, 1, f[13]);
                case 0xC4: return frame(0xD4, 0);
                case 0xCE:
                    if (f[3] == 1) return frame(0xDE, 16, 0, 1, 0x2C, 0, 60, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    if (f[3] == 2) return frame(0xDE, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    return frame(0xDE, 7, 0x0A, 0x0B, 0x0C, 0, 0, 0, 0);
                default: return null;
            }
        }

        private byte[] bikeReply(byte[] f) {
            switch (f[1] & 0xFF) {
                case 0xC0: return frame(0xD0, 0);
                // incline on, bpm on, time, recovery, level 1 .. 24, incline 0 .. 10, km, model
                case 0xC1: return frame(0xD1, 12, 1, 1, 0, 0, 24, 1, 10, 0, 0, 0, 1, 2);
                default: return null;
            }
        }
    }

    /** An F0 frame: command, the rest, then the sum checksum. */
    private static byte[] frame(int command, int... rest) {
        byte[] f = new byte[rest.length + 3];
        f[0] = (byte) 0xF0;
        f[1] = (byte) command;
        for (int i = 0; i < rest.length; i++) {
            f[2 + i] = (byte) rest[i];
        }
        f[f.length - 1] = sum(f, f.length - 1);
        return f;
    }

    private static byte sum(byte[] f, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) {
            s += f[i] & 0xFF;
        }
        return (byte) s;
    }

    private static final class Events implements DeviceCallbacks.ScanCallbacks, DeviceCallbacks.ConnectedCallbacks {
        final List<DeviceInfo> found = new ArrayList<>();
        final List<String> log = new ArrayList<>();
        final List<Map<Integer, String>> maps = new ArrayList<>();

        DeviceInfo found(String name) {
            for (DeviceInfo info : found) {
                if (info.getSerialNumber().equals(name)) return info;
            }
            return null;
        }

        int count(String event) {
            int n = 0;
            for (String e : log) if (e.equals(event)) n++;
            return n;
        }

        @Override public void onDeviceFound(@NonNull DeviceInfo scanDevice) { found.add(scanDevice); }
        @Override public void onScanStart() { log.add("scanStart"); }
        @Override public void onScanStop() { log.add("scanStop"); }
        @Override public void onDisconnected() { log.add("dropped"); }
        @Override public void onConnect(@NonNull DeviceInfo device) { log.add("connect"); }
        @Override public void onInfoReady(@NonNull DeviceInfo device) { log.add("info"); }
        @Override public void onError(int errorCode) { log.add("error" + errorCode); }
        @Override public void onSportData(Map<Integer, String> sportData) { maps.add(sportData); }
    }
}
