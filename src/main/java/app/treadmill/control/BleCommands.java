package app.treadmill.control;

import com.ew.ble.library.service.BluetoothService;

import app.ble.util.ByteCodec;

import static app.treadmill.constants.CommandCodes.*;

/**
 * The F0 protocol of the bike, elliptical and rower: F0, command, payload length, payload, then
 * the sum checksum. Each send returns false without writing when service is null, else whether the
 * write went out.
 * <pre>
 * C0 link query (answer D0)        C1 info request (answer D1)     C2 heartbeat (answer D2 / D3)
 * C3 control: 01 start, 02 stop, 03 pause, 04 reset               C4 incline, level, duration (D4)
 * C5 program values / pair (D5)    C6 info query (D6)              C7 range     C8 level
 * C9 status request   CA option   CB mode   CC timer   CD channel   CE read
 * </pre>
 */
public class BleCommands {

    private static final int CONTROL_START = 0x01;
    private static final int CONTROL_STOP = 0x02;
    private static final int CONTROL_PAUSE = 0x03;
    private static final int CONTROL_RESET = 0x04;

    private static boolean send(BluetoothService service, int command, int... payload) {
        if (service == null) {
            return false;
        }
        byte[] frame = new byte[payload.length + 4];
        frame[0] = FRAME_START;
        frame[1] = ByteCodec.toByte(command);
        frame[2] = ByteCodec.toByte(payload.length);
        for (int i = 0; i < payload.length; i++) {
            frame[3 + i] = ByteCodec.toByte(payload[i]);
        }
        frame[frame.length - 1] = ByteCodec.computeChecksum(frame);
        return service.i(frame);
    }

    public static boolean sendStatusQuery(BluetoothService service) {
        return send(service, CMD_LINK_QUERY);
    }

    public static boolean sendValue(BluetoothService service, int value) {
        return send(service, CMD_INFO_REQUEST, value);
    }

    public static boolean sendHeartbeat(BluetoothService service) {
        return send(service, CMD_HEARTBEAT);
    }

    public static boolean sendStart(BluetoothService service) {
        return send(service, CMD_CONTROL, CONTROL_START);
    }

    /**
     * Starts the session once the machine is set.
     */
    public static boolean sendStartSession(BluetoothService service) {
        return send(service, CMD_CONTROL, CONTROL_START);
    }

    public static boolean sendStop(BluetoothService service) {
        return send(service, CMD_CONTROL, CONTROL_STOP);
    }

    /**
     * Ends the session, after which the machine is asked for its information again.
     */
    public static boolean sendStopSession(BluetoothService service) {
        return send(service, CMD_CONTROL, CONTROL_STOP);
    }

    public static boolean sendPause(BluetoothService service) {
        return send(service, CMD_CONTROL, CONTROL_PAUSE);
    }

    public static boolean sendReset(BluetoothService service) {
        return send(service, CMD_CONTROL, CONTROL_RESET);
    }

    public static boolean sendThreeParams(BluetoothService service, int incline, int level, int duration) {
        return send(service, CMD_INCLINE_LEVEL_DURATION, incline, level, duration);
    }

    public static boolean sendSixParams(BluetoothService service, int p1, int p2, int p3, int p4, int p5, int p6) {
        return send(service, CMD_INCLINE_LEVEL_DURATION, p1, p2, p3, p4, p5, p6);
    }

    /**
     * The first count values, then the two parameters.
     */
    public static boolean sendValues(BluetoothService service, int[] values, int count, int param1, int param2) {
        int[] payload = new int[count + 2];
        System.arraycopy(values, 0, payload, 0, count);
        payload[count] = param1;
        payload[count + 1] = param2;
        return send(service, CMD_PROGRAM_VALUES, payload);
    }

    public static boolean sendPair(BluetoothService service, int param1, int param2) {
        return send(service, CMD_PROGRAM_VALUES, param1, param2);
    }

    public static boolean sendInfoQuery(BluetoothService service) {
        return send(service, CMD_INFO_QUERY);
    }

    public static boolean sendRange(BluetoothService service, int param1, int param2) {
        return send(service, CMD_RANGE, param1, param2);
    }

    public static boolean sendLevel(BluetoothService service, int value, int level) {
        return send(service, CMD_LEVEL, value, level);
    }

    public static boolean sendStatusRequest(BluetoothService service) {
        return send(service, CMD_STATUS_REQUEST);
    }

    public static boolean sendOption(BluetoothService service, int value) {
        return send(service, CMD_OPTION, value);
    }

    public static boolean sendMode(BluetoothService service, int value) {
        return send(service, CMD_MODE, value);
    }

    public static boolean sendTimer(BluetoothService service, int value) {
        return send(service, CMD_TIMER, value);
    }

    public static boolean sendChannel(BluetoothService service, int value) {
        return send(service, 0xCD, value);
    }

    public static boolean sendRead(BluetoothService service) {
        return send(service, 0xCE);
    }

    /**
     * The high nibble of a sensor byte.
     */
    public static int unpackHigh(byte value) {
        return (value >> 4) & 0x0F;
    }

    public static int unpackLow(byte value) {
        return value & 0x0F;
    }
}
