/*
 * Tracks Bluetooth LE fitness machines and turns their notification frames into data objects and
 * follow-up commands, through a single shared instance. Its constructor registers one GATT
 * callback on BleClient, which gives each newly seen named device a CommandQueue subclass chosen
 * by name prefix, stores it by address, and forwards connection, service and raw data events to
 * the registered listeners by looking that address up. Callers pass frames to handleBikeData or
 * handleTreadmillData, which check the trailing checksum, switch on byte 1, and either parse
 * fields into entities and static config/record classes or send the next command through
 * CommandDispatcher or TreadmillController. Shared mutable state is the linked flag, the treadmill
 * run flags and those static classes.
 */
package app.ble.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import app.ble.callback.BleGattCallback;
import app.ble.callback.DeviceEventListener;
import app.ble.client.BleClient;
import app.treadmill.control.BleCommands;
import app.treadmill.control.CommandDispatcher;
import app.treadmill.control.TreadmillController;
import app.ble.util.ByteCodec;

import com.ew.ble.library.entity.BikeConfig;
import com.ew.ble.library.entity.BikeInfo;
import com.ew.ble.library.entity.BikeRange;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.TreadmillConfig;
import com.ew.ble.library.entity.TreadmillRecord;
import com.ew.ble.library.entity.TreadmillSportData;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile DeviceManager instance;
    /**
     * Set by startScan and cleared by stopScan; the callback's onScanFinished does not touch it,
     * so it only tracks scans started and stopped through this class.
     */
    private boolean scanning;

    /**
     * Scan-time events; onDeviceFound fires at most once per address per scan because of the
     * foundDevices gate.
     */
    public interface ConnectionListener {

        void onScanFinished();

        void onDeviceFound(CommandQueue commandQueue);
    }

    /**
     * Receives the parsed results of both frame handlers; onError gets readable text plus the raw
     * error byte so callers can branch on the code.
     */
    public interface SportDataListener {

        void onTreadmillData(CommandQueue commandQueue, TreadmillSportData treadmillSportData);

        void onError(CommandQueue commandQueue, String errorMsg, int errorInt);

        void onBikeData(CommandQueue commandQueue, BikeSportData bikeSportData);
    }

    public interface BikeInfoListener {
        void onBikeInfo(BikeInfo entity);
    }

    /**
     * Driven only by treadmill frames: 0xdf supplies onRawData and onStart, and 0xe1 supplies
     * onStop.
     */
    public interface ExtraListener {
        void onStart();

        void onStop();

        void onRawData(byte[] value);
    }

    /**
     * Receives connection lifecycle, link and info events; while it is null the bike 0xd0 handler
     * also skips CommandDispatcher.stopAllPolling.
     */
    DeviceEventListener deviceListener = null;

    ConnectionListener connectionListener = null;

    SportDataListener sportDataListener = null;

    BikeInfoListener bikeInfoListener = null;

    ExtraListener extraListener = null;


    /**
     * One CommandQueue per device address, created on the first named sighting and kept across
     * scans; every GATT callback resolves its device through this map, so events from addresses
     * missing here are dropped.
     */
    private final ConcurrentHashMap<String, CommandQueue> devicesByAddress = new ConcurrentHashMap<String, CommandQueue>();
    /**
     * Devices reported during the current scan only; startScan clears it, while devicesByAddress
     * keeps the same queue objects.
     */
    private final ConcurrentHashMap<String, CommandQueue> foundDevices = new ConcurrentHashMap<>();
    /**
     * Set true by a 0xd0 frame from either machine type and cleared by onDisconnected and
     * disconnectAndReset.
     */
    private boolean linked = false;
    /**
     * Replaced with a fresh BikeInfo on every bike 0xd6 frame.
     */
    private BikeInfo bikeInfo = null;

    /**
     * Treadmill run state from the last 0xd3 frame; handleTreadmillData compares the new status
     * against these to detect that a session has ended.
     */
    private boolean running = false;
    private boolean paused = false;
    private boolean stopped = false;

    /**
     * Builds a BigDecimal from the exact binary value of the double and rounds half-up, e.g.
     * round(3.456, 2) gives 3.46; a value whose binary form lies just below a half rounds down.
     */
    private double round(double d, int scale) {
        BigDecimal bg = new BigDecimal(d);
        return bg.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from each building an instance.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }

        return instance;
    }

    /**
     * Protected rather than private, so subclasses can be created; the callback is registered once
     * per constructed instance.
     */
    protected DeviceManager() {
        BleClient.getInstance().setCallback(new BleGattCallback() {

            @Override
            public void onConnected(Connection remoteStub) {
                // Looking up by address means callbacks for devices never accepted by
                // onDeviceFound reach no listener.
                CommandQueue commandQueue = devicesByAddress.get(remoteStub.getAddress());
                if (commandQueue != null && deviceListener != null) {
                    deviceListener.onConnected(commandQueue);
                }
            }

            @Override
            public void onDisconnected(Connection remoteStub) {
                // Cleared before the lookup, so linked becomes false even for an unknown address
                // or when no listener is set.
                linked = false;
                CommandQueue commandQueue = devicesByAddress.get(remoteStub.getAddress());
                if (commandQueue != null && deviceListener != null) {
                    deviceListener.onDisconnected(commandQueue);
                }
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onDeviceFound(Connection remoteStub, int rssi, byte[] scanRecord) {
                // Advertisements without a name get no queue, so any later GATT events from that
                // address are ignored as well.
                if (remoteStub.getName() == null) {
                    return;
                }
                CommandQueue commandQueue = null;
                // The queue type is fixed at the first named sighting; later sightings reuse it
                // even if the reported name changes.
                if (!devicesByAddress.containsKey(remoteStub.getAddress())) {

                    // Lower-casing makes the prefix match case-insensitive, e.g. "EW-TM01" becomes
                    // "ew-tm01" and selects FrameFactory.
                    String deviceName = remoteStub.getName().toLowerCase();
                    if (deviceName.startsWith("ew-tm")) {
                        /**
                         **  跑步机
                         */
                        commandQueue = new FrameFactory();

                    } else if (deviceName.startsWith("ew-ep")) {
                        /**
                         **  椭圆机
                         */
                        commandQueue = new SettingCommandQueue();

                    } else if (deviceName.startsWith("af") || deviceName.startsWith("ew-bk") || deviceName.startsWith("ew-js")) {
                        /**
                         **  动感单车
                         */
                        commandQueue = new SportCommandQueue();

                    } else if (deviceName.startsWith("ew-st")) {
                        /**
                         **  划船机
                         */
                        commandQueue = new ReplyCommandQueue();

                    } else {
                        // Names matching no prefix get the same FrameFactory queue as "ew-tm"
                        // devices.
                        commandQueue = new FrameFactory();
                    }

                    // connect and disconnect reach the device only through this stored connection.
                    commandQueue.connection = remoteStub;
                    devicesByAddress.put(remoteStub.getAddress(), commandQueue);

                } else {

                    commandQueue = devicesByAddress.get(remoteStub.getAddress());
                }

                // Advertisements repeat during a scan; this check limits the listener to one
                // report per address until startScan clears foundDevices.
                if (commandQueue != null && !foundDevices.containsKey(remoteStub.getAddress())) {
                    foundDevices.put(remoteStub.getAddress(), commandQueue);
                    if (connectionListener != null) {
                        connectionListener.onDeviceFound(commandQueue);
                    }
                }
            }

            @Override
            public void onServicesDiscovered(Connection remoteStub, BluetoothGattService[] services, int status) {
                CommandQueue commandQueue = devicesByAddress.get(remoteStub.getAddress());
                if (commandQueue != null && deviceListener != null) {
                    deviceListener.onServicesDiscovered(commandQueue, services, status);
                }
            }

            @Override
            public void onDataReceived(Connection remoteStub, byte[] value) {
                // Raw bytes are forwarded unparsed; parsing only happens when a caller passes them
                // on to handleBikeData or handleTreadmillData.
                CommandQueue commandQueue = devicesByAddress.get(remoteStub.getAddress());
                if (commandQueue != null && deviceListener != null) {
                    deviceListener.onDataReceived(commandQueue, value);
                }
            }

            @Override
            public void onScanFinished() {
                if (connectionListener != null) {
                    connectionListener.onScanFinished();
                }
            }
        });
    }

    /**
     * Callers pass the highest index they read plus one, e.g. 15 for the bike 0xd1 case, which
     * reads up to index 14.
     */
    private boolean hasBytes(byte[] rawData, int length) {
        return rawData.length >= length;
    }

    /**
     * The last byte must equal ByteCodec.computeChecksum over the frame; null and frames under two
     * bytes are rejected here, which is what keeps handleTreadmillData from indexing a null or
     * tiny array.
     */
    private boolean checkChecksum(byte[] rawData) {
        if (rawData == null || rawData.length < 2) {
            return false;
        }
        if (ByteCodec.computeChecksum(rawData) == rawData[rawData.length - 1])
            return true;
        else
            return false;
    }

    /**
     * Does nothing when the queue or its connection is null.
     */
    public void disconnect(CommandQueue commandQueue) {
        if (commandQueue != null && commandQueue.connection != null) {
            BleClient.getInstance().disconnect(commandQueue.connection);
        }
    }

    /**
     * Full teardown: drop the link, release both command senders and reset the client, then clear
     * linked so isLinked reports false at once instead of waiting for the disconnect callback.
     */
    public void disconnectAndReset(CommandQueue commandQueue) {
        disconnect(commandQueue);

        TreadmillController.release();

        CommandDispatcher.release();

        BleClient.getInstance().reset();

        linked = false;
    }

    public void connect(CommandQueue commandQueue) {
        if (commandQueue != null && commandQueue.connection != null) {
            BleClient.getInstance().connect(commandQueue.connection);
        }
    }

    /**
     * ConcurrentHashMap.values() is a live view, so the collection reflects later scan results and
     * can be iterated while the callback adds entries.
     */
    public Collection<CommandQueue> getFoundDevices() {
        return foundDevices.values();
    }

    public boolean isBluetoothEnabled() {
        return BleClient.getInstance().isEnabled();
    }

    /**
     * Rejects a null context before anything reaches BleClient.
     */
    public void init(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext = null");
        }
        BleClient.getInstance().init(applicationContext);
    }

    public boolean isLinked() {
        return linked;
    }

    /**
     * Frames shorter than four bytes are dropped before the checksum test, so cases that read
     * index 3 without their own length check stay in range; unknown command bytes fall through the
     * switch with no effect.
     */
    public void handleBikeData(CommandQueue commandQueue, byte[] rawData) {
        if (rawData.length < 4) {
            return;
        }
        if (!checkChecksum(rawData)) {
            return;
        }
        switch (ByteCodec.unsigned(rawData[1])) {
            case 0xd0:
                // linked is set even without a listener, but polling is stopped and onLinked sent
                // only when one is registered; sendWithRetry(1) always follows.
                linked = true;
                if (deviceListener != null) {
                    CommandDispatcher.stopAllPolling();
                    Log.e("**trace", "BIKE_R_LINK_COMMAND");
                    deviceListener.onLinked(commandQueue);
                }
                CommandDispatcher.sendWithRetry(1);
                break;

            case 0xd1:
                // Needs 15 bytes because the model reads index 14; byte 12 is never read. The
                // values go into static BikeConfig and BikeRange fields shared by the whole app.
                if (!hasBytes(rawData, 15)) {
                    break;
                }
                // 坡度 1 为启用，0 为禁用
                BikeConfig.gradeEnabled = ByteCodec.unsigned(rawData[3]) == 1 ? true : false;
                BikeConfig.bpmEnabled = ByteCodec.unsigned(rawData[4]) == 1 ? true : false;
                BikeConfig.timeSetting = ByteCodec.unsigned(rawData[5]);
                BikeConfig.recovery = ByteCodec.unsigned(rawData[6]);
                BikeConfig.recoveryEnabled = BikeConfig.recovery > 0 ? true : false;   // 1 级以上为打开
                // Level and incline limits, bytes 7 to 11.
                BikeRange.maxLevel = ByteCodec.unsigned(rawData[7]);
                BikeRange.minLevel = ByteCodec.unsigned(rawData[8]);
                BikeRange.max = ByteCodec.unsigned(rawData[9]);
                BikeRange.step = ByteCodec.unsigned(rawData[10]);
                BikeRange.unit = ByteCodec.unsigned(rawData[11]);

                // START HEARTBEAT
                CommandDispatcher.startHeartbeat();

                // Two bytes form a 16-bit number, e.g. 0x01 and 0x02 give 1*256+2 = 258 and the
                // model "YM258".
                BikeConfig.model = String.format("YM%d", ByteCodec.unsigned(rawData[13]) * 256 + ByteCodec.unsigned(rawData[14])); // 型号

                if (deviceListener != null) {
                    deviceListener.onInfoReceived(commandQueue);
                }
                break;

            case 0xd2:
                if (ByteCodec.unsigned(rawData[3]) == 0) {
                    break;
                }
                int mode = ByteCodec.unsigned(rawData[3]);
                break;

            case 0xd3:
                // Exactly 20 bytes: state at 3, mode at 4, then two-byte fields for speed 5-6,
                // time 7-8 and distance 9-10, calorie 11, resistance 12-13, cadence 14, heart rate
                // 15, power 16-17, sensor byte 18 and the checksum at 19; other lengths are
                // ignored silently.
                if (rawData.length == 20) {
                    int index1 = 3;
                    int stateUnsignedInt = ByteCodec.unsigned(rawData[index1]);
                    index1++;
                    int workModeUnsignedInt = ByteCodec.unsigned(rawData[index1]);
                    index1++;
                    // High byte times 256 plus low byte, in hundredths, e.g. 0x01 and 0x2C give
                    // 300*0.01 = 3.00.
                    double speedU = (ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1])) * 0.01;
                    double speed = round(speedU, 2);
                    index1++;
                    index1++;
                    int timeRemaining = ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1]);
                    index1++;
                    index1++;
                    int distance = ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1]);
                    index1++;
                    index1++;
                    int calorie = ByteCodec.unsigned(rawData[index1]);
                    index1++;
                    // The same two bytes yield resistance in tenths (0x00, 0x55 gives 8.5) and
                    // resistance_c as the unscaled 85.
                    float resistanceU = (ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1])) * 0.1f;
                    float resistance = (float) round(resistanceU, 1);
                    int resistance_c = ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1]);
                    index1++;
                    index1++;
                    int cadence = ByteCodec.unsigned(rawData[index1]);
                    index1++;
                    int bpm = ByteCodec.unsigned(rawData[index1]);
                    index1++;
                    // power and power_c are read from the same bytes, so they always hold equal
                    // values.
                    int power = ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1]);
                    int power_c = ByteCodec.unsigned(rawData[index1]) * 256 + ByteCodec.unsigned(rawData[index1 + 1]);
                    index1++;
                    index1++;
                    // Byte 18 is split by BleCommands into two values; note that the constructor
                    // takes sensorB before sensorA.
                    int sensorA = BleCommands.unpackHigh(rawData[index1]);
                    int sensorB = BleCommands.unpackLow(rawData[index1]);

                    BikeSportData bikeSportData = new BikeSportData(stateUnsignedInt, workModeUnsignedInt, speed, timeRemaining, distance, calorie,
                            resistance, resistance_c, cadence, bpm, power, power_c, sensorB, sensorA);
                    if (sportDataListener != null) {
                        // The frame is logged only when a listener is registered.
                        Log.e("**trace", bikeSportData.toString());
                        sportDataListener.onBikeData(commandQueue, bikeSportData);
                    }
                }
                break;

            case 0xd4:
                Log.e("**trace", " d4 BIKE_R_MODE_SET_COMMAND");
                // Only a non-zero result byte triggers startSession.
                if (ByteCodec.unsigned(rawData[3]) != 0) {
                    CommandDispatcher.startSession();
                }
                break;

            case 0xd5:
                if (!hasBytes(rawData, 6)) {
                    break;
                }
                // Byte 3 is read but not acted on; byte 4 selects the reply: 0x20 sends value back
                // with command 0x21, while 0x21 and 0x10 both send level 1, and any other value
                // does nothing.
                int id = ByteCodec.unsigned(rawData[3]);
                int cmd = ByteCodec.unsigned(rawData[4]);
                int value = ByteCodec.unsigned(rawData[5]);
                if (cmd == 0x20) {
                    CommandDispatcher.sendValuesWithRetry(0x21, value);

                } else if (cmd == 0x21) {
                    CommandDispatcher.sendLevel(1);

                } else if (cmd == 0x10) {
                    CommandDispatcher.sendLevel(1);
                }
                break;

            case 0xd6:
                if (!hasBytes(rawData, 6)) {
                    break;
                }
                bikeInfo = new BikeInfo();
                int index = 3;
                byte[] byteSport = new byte[4];
                byteSport[0] = 0x00;
                byteSport[1] = rawData[index];
                index++;
                byteSport[2] = rawData[index];
                index++;
                byteSport[3] = rawData[index];
                ByteCodec.decode(byteSport, 0);
                break;

            case 0xde:
                // Only codes 1, 2 and 4 have specific messages; any other code, including 3,
                // reports "Error" with the raw code attached.
                int errorUnsignedInt = ByteCodec.unsigned(rawData[3]);
                String errorStr;
                if (errorUnsignedInt == 1) {
                    errorStr = "拉线器报错 || The cable is wrongly reported.";
                } else if (errorUnsignedInt == 2) {
                    errorStr = "坡度报错 || Slope error";
                } else if (errorUnsignedInt == 4) {
                    errorStr = "通讯错误 || Communication error";
                } else {
                    errorStr = "Error";
                }
                if (sportDataListener != null) {
                    sportDataListener.onError(commandQueue, errorStr, errorUnsignedInt);
                }
                break;
        }
    }

    /**
     * There is no overall minimum length here; each case that reads the payload, which starts at
     * index 3, checks its own length with hasBytes, and cases 0xd4, 0xd5, 0xd6 and 0xd0 read
     * nothing past the command byte.
     */
    public void handleTreadmillData(CommandQueue commandQueue, byte[] rawData) {
        if (!checkChecksum(rawData)) {
            return;
        }

        int index = 3;
        switch (ByteCodec.unsigned(rawData[1])) {
            case 0xdd:
                // Codes 10 and 50 have messages; every other code reports "Error".
                if (!hasBytes(rawData, index + 1)) {
                    break;
                }
                int errUnsignedInt = ByteCodec.unsigned(rawData[index]);
                String errorStr = "Error";
                if (errUnsignedInt == 10) {
                    errorStr = "Safety switch off || 安全开关断开";

                } else if (errUnsignedInt == 50) {
                    errorStr = "Maintenance reminder || 加油维护提醒";
                }
                if (sportDataListener != null) {
                    sportDataListener.onError(commandQueue, errorStr, errUnsignedInt);
                }
                break;

            case 0xd3:
                // 19 bytes are required because the fields run from index 3 through 18.
                if (!hasBytes(rawData, index + 16)) {
                    break;
                }
                int workMode = ByteCodec.unsigned(rawData[index]);
                int program = ByteCodec.unsigned(rawData[index + 1]);
                // Unlike the bike frame, the high byte counts hundreds here: speed bytes 5 and 30
                // give (500+30)*0.01 = 5.30, and time bytes 12 and 34 give 1234.
                double speedU = (ByteCodec.unsigned(rawData[index + 2]) * 100 + ByteCodec.unsigned(rawData[index + 3])) * 0.01;
                double speed = round(speedU, 2);
                int timeRemaining = ByteCodec.unsigned(rawData[index + 4]) * 100 + ByteCodec.unsigned(rawData[index + 5]);
                int distance = ByteCodec.unsigned(rawData[index + 6]);
                // One byte in tenths, e.g. 25 gives an incline of 2.5.
                float inclineU = ByteCodec.unsigned(rawData[index + 7]) * 0.1f;
                float incline = (float) round(inclineU, 1);
                int level = ByteCodec.unsigned(rawData[index + 8]);
                int calorie = ByteCodec.unsigned(rawData[index + 9]) * 100 + ByteCodec.unsigned(rawData[index + 10]);
                int status = ByteCodec.unsigned(rawData[index + 11]);
                int heartRate = ByteCodec.unsigned(rawData[index + 12]);
                int signalA = ByteCodec.unsigned(rawData[index + 13]);
                int signalB = ByteCodec.unsigned(rawData[index + 14]);
                int signalC = ByteCodec.unsigned(rawData[index + 15]);

                // Status 2 to 5 set the flags directly; 0 or 1 change them only when a session was
                // running or paused.
                if (status == 0 || status == 1) {
                    if (running || paused) {
                        running = false;
                        paused = false;
                        stopped = true;
                        // Only the first 0 or 1 after running or pausing is reported as 5, e.g. 4
                        // then 0 is delivered as 4 then 5; since the flags are now cleared, a
                        // following 0 is passed through unchanged.
                        status = 5;
                    }
                } else if (status == 2) {
                    running = false;
                    paused = false;
                    stopped = false;
                } else if (status == 3) {
                    running = false;
                    paused = true;
                    stopped = false;
                } else if (status == 4) {
                    running = true;
                    paused = false;
                    stopped = false;
                } else if (status == 5) {
                    running = false;
                    paused = false;
                    stopped = true;
                }

                TreadmillSportData treadmillSportData = new TreadmillSportData(workMode, program, speed, timeRemaining, distance,
                        incline, level, calorie, status, heartRate, signalA, signalB, signalC);
                if (sportDataListener != null) {
                    sportDataListener.onTreadmillData(commandQueue, treadmillSportData);
                }
                break;

            // These replies carry no payload that is read; each one only triggers the next command
            // of the handshake.
            case 0xd4:
                TreadmillController.startWorkout();
                break;

            case 0xd5:
                TreadmillController.setUnit(1);
                break;

            case 0xd0:
                // The countdown stop and the zero speed and incline are sent even when no listener
                // is registered.
                linked = true;
                if (deviceListener != null) {
                    deviceListener.onLinked(commandQueue);
                }
                TreadmillController.stopCountdown();
                TreadmillController.setSpeedAndIncline(0, 0);
                break;

            case 0xd6:
                TreadmillController.requestDeviceInfo();
                break;

            case 0xd8: {
                if (!hasBytes(rawData, index + 1)) {
                    break;
                }
                // Reply 1 to 0xd8 sends speed 2 and reply 2 sends incline 1; other values send
                // nothing, and 0xda below follows the same pattern.
                int reply = ByteCodec.unsigned(rawData[index]);
                if (reply == 1) {
                    TreadmillController.setSpeed(2);
                } else if (reply == 2) {
                    TreadmillController.setIncline(1);
                }
                break;
            }

            case 0xda: {
                if (!hasBytes(rawData, index + 1)) {
                    break;
                }
                int reply = ByteCodec.unsigned(rawData[index]);
                if (reply == 1) {
                    TreadmillController.setIncline(2);
                } else if (reply == 2) {
                    TreadmillController.sendSportModeSettings();
                }
                break;
            }

            case 0xd1:
                if (!hasBytes(rawData, index + 9)) {
                    break;
                }
                // Speeds are in tenths, e.g. 120 gives 12.0, and the version joins two bytes as
                // two-digit numbers, e.g. 3 and 7 give "C03A07"; unit 1 means "mi" and any other
                // value "km".
                TreadmillConfig.maxSpeed = ByteCodec.unsigned(rawData[index]) * 0.1;
                TreadmillConfig.minSpeed = ByteCodec.unsigned(rawData[index + 1]) * 0.1;
                TreadmillConfig.maxIncline = ByteCodec.unsigned(rawData[index + 2]);
                TreadmillConfig.minIncline = ByteCodec.unsigned(rawData[index + 3]);
                TreadmillConfig.unit = ByteCodec.unsigned(rawData[index + 4]);
                TreadmillConfig.programCount = ByteCodec.unsigned(rawData[index + 5]);
                TreadmillConfig.heartRateMode = ByteCodec.unsigned(rawData[index + 6]);
                TreadmillConfig.version = String.format("C%02dA%02d", ByteCodec.unsigned(rawData[index + 7]), ByteCodec.unsigned(rawData[index + 8]));
                if (1 == TreadmillConfig.unit) {
                    TreadmillConfig.unitName = "mi";
                } else {
                    TreadmillConfig.unitName = "km";
                }
                if (deviceListener != null) {
                    deviceListener.onInfoReceived(commandQueue);
                }
                // Unlike the bike handler, the treadmill heartbeat starts after listeners receive
                // onInfoReceived.
                TreadmillController.startHeartbeat();
                break;

            case 0xde:
                // The same command byte carries three layouts, chosen by TreadmillController.mode:
                // totals in mode 1, then settings in mode 2, then odometer in mode 3, which resets
                // the cycle to 1.
                int mode = TreadmillController.mode;
                if (mode == 1) {
                    if (!hasBytes(rawData, index + 16)) {
                        break;
                    }
                    // A four-byte buffer padded with leading zeros lets three-byte and two-byte
                    // fields go through ByteCodec.bytesToInt; total distance uses three bytes and
                    // total time two.
                    byte[] bytesSport = new byte[4];
                    bytesSport[0] = 0x00;
                    bytesSport[1] = rawData[index];
                    bytesSport[2] = rawData[index + 1];
                    bytesSport[3] = rawData[index + 2];
                    TreadmillRecord.totalDistance = ByteCodec.bytesToInt(bytesSport);

                    bytesSport[0] = 0x00;
                    bytesSport[1] = 0x00;
                    bytesSport[2] = rawData[index + 3];
                    bytesSport[3] = rawData[index + 4];
                    TreadmillRecord.totalTime = ByteCodec.bytesToInt(bytesSport);

                    TreadmillRecord.totalRuns = ByteCodec.unsigned(rawData[index + 5]);

                    bytesSport[0] = 0x00;
                    bytesSport[1] = 0x00;
                    bytesSport[2] = rawData[index + 6];
                    bytesSport[3] = rawData[index + 7];
                    TreadmillRecord.lastDistance = ByteCodec.bytesToInt(bytesSport);

                    // Bytes 0 and 1 are still zero from the step before, so only the two low
                    // positions need overwriting.
                    bytesSport[2] = rawData[index + 8];
                    bytesSport[3] = rawData[index + 9];
                    TreadmillRecord.lastDuration = ByteCodec.bytesToInt(bytesSport);

                    TreadmillRecord.lastSpeed = ByteCodec.unsigned(rawData[index + 10]);
                    TreadmillRecord.lastIncline = ByteCodec.unsigned(rawData[index + 11]);

                    bytesSport[0] = 0x00;
                    bytesSport[1] = 0x00;
                    bytesSport[2] = rawData[index + 12];
                    bytesSport[3] = rawData[index + 13];
                    TreadmillRecord.lastCalories = ByteCodec.bytesToInt(bytesSport);

                    TreadmillRecord.lastHeartRate = ByteCodec.unsigned(rawData[index + 14]);
                    TreadmillRecord.lastProgram = ByteCodec.unsigned(rawData[index + 15]);
                    TreadmillController.setMode(2);

                } else if (mode == 2) {
                    if (!hasBytes(rawData, index + 15)) {
                        break;
                    }
                    TreadmillRecord.motorType = ByteCodec.unsigned(rawData[index]);
                    TreadmillRecord.motorRpm = ByteCodec.unsigned(rawData[index + 1]) * 256 + ByteCodec.unsigned(rawData[index + 2]);
                    TreadmillRecord.speedCalibration = ByteCodec.unsigned(rawData[index + 3]);
                    TreadmillRecord.inclineCalibration = ByteCodec.unsigned(rawData[index + 4]);
                    TreadmillRecord.maxSpeedSetting = ByteCodec.unsigned(rawData[index + 5]);
                    TreadmillRecord.minSpeedSetting = ByteCodec.unsigned(rawData[index + 6]);
                    TreadmillRecord.maxInclineSetting = ByteCodec.unsigned(rawData[index + 7]);
                    TreadmillRecord.minInclineSetting = ByteCodec.unsigned(rawData[index + 8]);
                    TreadmillRecord.speedGain = ByteCodec.unsigned(rawData[index + 9]);
                    TreadmillRecord.inclineGain = ByteCodec.unsigned(rawData[index + 10]);
                    TreadmillRecord.sensorMode = ByteCodec.unsigned(rawData[index + 11]);
                    TreadmillRecord.safetyMode = ByteCodec.unsigned(rawData[index + 12]);
                    // Both ratios are stored in tenths, e.g. 15 gives 1.5.
                    TreadmillRecord.speedRatio = ByteCodec.unsigned(rawData[index + 13]) * 0.1f;
                    TreadmillRecord.inclineRatio = ByteCodec.unsigned(rawData[index + 14]) * 0.1f;
                    TreadmillController.setMode(3);
                } else if (mode == 3) {
                    if (!hasBytes(rawData, index + 7)) {
                        break;
                    }
                    // Writing mode directly rather than through setMode returns the cycle to its
                    // first layout before the time request is sent.
                    TreadmillController.mode = 1;
                    byte[] bytesSport = new byte[4];
                    bytesSport[0] = 0x00;
                    bytesSport[1] = rawData[index];
                    bytesSport[2] = rawData[index + 1];
                    bytesSport[3] = rawData[index + 2];
                    TreadmillRecord.odometer = ByteCodec.bytesToInt(bytesSport);

                    bytesSport[1] = rawData[index + 3];
                    bytesSport[2] = rawData[index + 4];
                    bytesSport[3] = rawData[index + 5];
                    // Byte 0 is still zero from the odometer step; the three-byte result is scaled
                    // to tenths.
                    TreadmillRecord.lubricationDistance = ByteCodec.bytesToInt(bytesSport) * 0.1f;

                    TreadmillRecord.lubricationFlag = ByteCodec.unsigned(rawData[index + 6]);
                    TreadmillController.requestTime();
                }
                break;

            case 0xdf:
                // Raw bytes go to onRawData before the length check, so short 0xdf frames still
                // reach the listener.
                if (extraListener != null) {
                    extraListener.onRawData(rawData);
                }

                if (!hasBytes(rawData, index + 8)) {
                    break;
                }
                TreadmillRecord.runStatus = ByteCodec.unsigned(rawData[index + 4]);
                TreadmillRecord.runMode = ByteCodec.unsigned(rawData[index + 5]);
                TreadmillRecord.runProgram = ByteCodec.unsigned(rawData[index + 6]);
                // When byte index+7 equals 2, onStart and the calorie request both happen only
                // with a listener; any other value sends a heartbeat.
                if (ByteCodec.unsigned(rawData[index + 7]) == 2) {
                    if (extraListener != null) {
                        extraListener.onStart();
                        TreadmillController.requestCalories();
                    }
                } else {
                    TreadmillController.sendHeartbeat();
                }
                break;

            case 0xe0:
                // Only frames of exactly 14 bytes are used; calories come from a single byte, and
                // stopSport follows.
                if (rawData.length == 14) {
                    int cal = ByteCodec.unsigned(rawData[index]);
                    TreadmillRecord.calories = cal;
                    TreadmillController.stopSport();
                }
                break;

            case 0xe1:
                if (!hasBytes(rawData, index + 12)) {
                    break;
                }
                // dataA is big-endian tenths, e.g. 0x01 and 0xF4 give 50.0, while dataB puts the
                // first byte high, e.g. 0x01 and 0x2C give 300.
                double dataA = (ByteCodec.unsigned(rawData[index + 2]) * 256 + ByteCodec.unsigned(rawData[index + 3])) * 0.1;
                int dataB = ByteCodec.unsigned(rawData[index + 1]) + ByteCodec.unsigned(rawData[index]) * 256;
                int dataC = ByteCodec.unsigned(rawData[index + 4]) * 256 + ByteCodec.unsigned(rawData[index + 5]);
                int dataD = ByteCodec.unsigned(rawData[index + 6]);
                float dataE = ByteCodec.unsigned(rawData[index + 7]) * 0.1f;
                float dataF = ByteCodec.unsigned(rawData[index + 8]) * 0.1f;
                int dataG = ByteCodec.unsigned(rawData[index + 9]);
                int dataH = ByteCodec.unsigned(rawData[index + 10]);
                int dataI = ByteCodec.unsigned(rawData[index + 11]);

                TreadmillRecord.recordDistance = dataA;
                TreadmillRecord.recordTime = dataB;
                TreadmillRecord.recordCalories = dataC;
                TreadmillRecord.recordHeartRate = dataD;
                TreadmillRecord.recordSpeed = dataE;
                TreadmillRecord.recordIncline = dataF;

                TreadmillRecord.recordProgram = dataG;
                TreadmillRecord.recordLevel = dataH;
                TreadmillRecord.recordMode = dataI;

                // onStop fires after every record field is stored, so the listener can read
                // TreadmillRecord directly.
                if (extraListener != null) {
                    extraListener.onStop();
                }
                break;
        }
    }

    /**
     * Each setter replaces the previous listener; passing null stops delivery of that event type.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setSportDataListener(SportDataListener sportDataListener) {
        this.sportDataListener = sportDataListener;
    }

    public void setDeviceListener(DeviceEventListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void setExtraListener(ExtraListener extraListener) {
        this.extraListener = extraListener;
    }

    /**
     * stopScan runs first and clears the flag, so this branch always runs and acts as a restart
     * that also empties foundDevices, letting every device be reported again.
     */
    public void startScan() {
        stopScan();

        if (!scanning) {
            foundDevices.clear();
            scanning = true;
            BleClient.getInstance().startScan();
        }
    }

    /**
     * BleClient is told to stop only when a scan was started through startScan.
     */
    public void stopScan() {
        if (scanning) {
            scanning = false;
            BleClient.getInstance().stopScan();
        }
    }

    /**
     * A lighter reset than disconnectAndReset: it neither disconnects nor releases
     * CommandDispatcher, and linked keeps its value.
     */
    public void resetBleState() {
        TreadmillController.release();
        BleClient.getInstance().reset();
    }
}
