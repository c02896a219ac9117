/*
 * Builds fixed-layout command frames and writes each one through BluetoothService.i, returning its
 * boolean result, or false when the service is null. Every builder starts with 0xF0 (set by a
 * direct cast or via toByte), puts the command byte next, then a third byte, then payload bytes.
 * The last slot is filled with ByteCodec.checksum, computed over the whole array while that slot
 * is still zero. Integer fields go through ByteCodec.toByte, and fractional inputs are multiplied
 * by 10.0 and truncated to int first. isValidPacket checks a received frame: a 0xF0 header and a
 * trailing byte that matches the checksum of every byte before it.
 */
package app.treadmill.control;

import com.ew.ble.library.service.BluetoothService;

import app.treadmill.constants.DeviceParams;
import app.ble.util.ByteCodec;

/**
 * Holds no state, and each method allocates a new frame array per call, so calls never share a
 * buffer.
 */
public class CommandBuilder {

    // F0 C3 03 04 00 00 + 校验和
    public static boolean sendC3Sub4(BluetoothService service) {
        // Returns false without building anything when there is no service; every builder here
        // starts with this guard, so false means either no service or a failed write by i.
        if (service == null) {
            return false;
        }
         // Seven bytes: header, command, 3 as the count of the payload bytes at indices 3 to 5,
         // and the checksum at index 6.
         byte[] b7 = new byte[7];
         b7[0] = (byte) 0xF0;
         b7[1] = ByteCodec.toByte(0xC3);
         b7[2] = 3;
         b7[3] = ByteCodec.toByte(4);
         b7[4] = 0;
         b7[5] = 0;
        // The checksum slot is still 0 here because new Java arrays are zero-filled, so
        // ByteCodec.checksum sees all seven bytes including that zero.
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 E0 01 55 + 校验和
    public static boolean sendE0Sub55(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b5 = new byte[5];
        b5[0] = (byte) 0xF0;
        b5[1] = (byte) 0xE0;
        b5[2] = 1;
        // One payload byte after count 1; sendE0Sub0 builds the same five-byte frame with payload
        // 0 instead of 0x55.
        b5[3] = 0x55;
        b5[4] = ByteCodec.checksum(b5);
        return service.i(b5);
    }
    // F0 E0 01 00 + 校验和
    public static boolean sendE0Sub0(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b5 = new byte[5];
        b5[0] = (byte) 0xF0;
        b5[1] = (byte) 0xE0;
        b5[2] = 1;
        b5[3] = 0;
        b5[4] = ByteCodec.checksum(b5);
        return service.i(b5);
    }

    // F0 CE 01 状态 + 校验和
    public static boolean sendCeValue(BluetoothService service, int status) {
        if (service == null) {
            return false;
        }
        byte[] b5 = new byte[5];
        b5[0] = (byte) 0xF0;
        b5[1] = (byte) 0xCE;
        b5[2] = 1;
        // status is passed to toByte as given, with no range check in this method.
        b5[3] = ByteCodec.toByte(status);
        b5[4] = ByteCodec.checksum(b5);
        return service.i(b5);
    }
    // F0 CB 0A 模式 速度*10 参数 + 校验和
    public static boolean sendCbSetting(BluetoothService service, int mode, double speed, int side) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xCB);
        b7[2] = 10;
        b7[3] = ByteCodec.toByte(mode);
        // The int cast truncates the scaled speed, so 1.25 becomes 12.5 and then 12.
        b7[4] = ByteCodec.toByte((int) (speed * 10.0));
        b7[5] = ByteCodec.toByte(side);
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C0 00 + 校验和
     public static boolean sendC0(BluetoothService service) {
         if (service == null) {
             return false;
         }

        // Four bytes with count 0 and no payload: header, command, zero, checksum; sendE1 uses the
        // same layout with 0xE1.
        byte[] b4 = new byte[4];
        b4[0] = ByteCodec.toByte(0xF0);
        b4[1] = ByteCodec.toByte(0xC0);
        b4[2] = ByteCodec.toByte(0);
        b4[3] = ByteCodec.checksum(b4);

        return service.i(b4);
    }

    // F0 CF 03 00 00 00 + 校验和
    public static boolean sendCfSub0(BluetoothService service) {
        if (service == null) {
            return false;
        }
        // Indices 4 and 5 are never assigned and stay 0 from array creation, which gives the 00 00
        // of the frame layout; sendCfSub1 and sendCfSub2 rely on the same default.
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = (byte) 0xCF;
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(0);
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 CF 03 01 00 00 + 校验和
    public static boolean sendCfSub1(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = (byte) 0xCF;
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(1);
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 CF 03 02 00 00 + 校验和
    public static boolean sendCfSub2(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = (byte) 0xCF;
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(2);
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C1 02 参数1 参数2 + 校验和
    public static boolean sendC1Pair(BluetoothService service, int first, int second) {
        if (service == null) {
            return false;
        }
        byte[] b6 = new byte[6];
        b6[0] = ByteCodec.toByte(0xF0);
        b6[1] = ByteCodec.toByte(0xC1);
        b6[2] = ByteCodec.toByte(2);
        // first and second go to indices 3 and 4 after count 2, each through toByte with no range
        // check.
        b6[3] = ByteCodec.toByte(first);
        b6[4] = ByteCodec.toByte(second);
        b6[5] = ByteCodec.checksum(b6);
        return service.i(b6);
    }
    // F0 C3 03 00 00 00 + 校验和
    public static boolean sendC3Sub0(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        // Same C3 layout as sendC3Sub4 with subcommand 0; the C3 builders differ only at index 3,
        // except sendC3Sub3, which also fills indices 4 and 5.
        b7[3] = ByteCodec.toByte(0);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C9 01 数值 + 校验和
    public static boolean sendC9Value(BluetoothService service, int value) {
        if (service == null) {
            return false;
        }
        byte[] b5 = new byte[5];
        b5[0] = (byte) 0xF0;
        b5[1] = ByteCodec.toByte(0xC9);
        b5[2] = 1;
        b5[3] = ByteCodec.toByte(value);
        b5[4] = ByteCodec.checksum(b5);
        return service.i(b5);
    }
    // F0 C7 01 数值 + 校验和
    public static boolean sendC7Value(BluetoothService service, int value) {
        if (service == null) {
            return false;
        }
        byte[] b5 = new byte[5];
        b5[0] = (byte) 0xF0;
        // Same one-value layout as sendC9Value, sendCeValue and sendC6Value; only the command byte
        // at index 1 differs.
        b5[1] = ByteCodec.toByte(0xC7);
        b5[2] = 1;
        b5[3] = ByteCodec.toByte(value);
        b5[4] = ByteCodec.checksum(b5);
        return service.i(b5);
    }
    // F0 E1 00 + 校验和
    public static boolean sendE1(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b4 = new byte[4];
        b4[0] = (byte) 0xF0;
        b4[1] = (byte) 0xE1;
        b4[2] = 0;
        b4[3] = ByteCodec.checksum(b4);
        return service.i(b4);
    }
    // F0 C3 03 03 距离*10 参数 + 校验和
    public static boolean sendC3Sub3(BluetoothService service, double speed, int level) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(3);
        // Same ×10 truncation as sendCbSetting, so speed 2.5 gives 25.
        b7[4] = ByteCodec.toByte((int) (speed * 10.0));
        // level is written unscaled, unlike the speed byte before it.
        b7[5] = ByteCodec.toByte(level);
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C3 03 A0 00 00 + 校验和
    public static boolean sendC3SubA0(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(0xA0);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C3 03 09 00 00 + 校验和
    public static boolean sendC3Sub9(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(9);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C3 03 08 00 00 + 校验和
    public static boolean sendC3Sub8(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(8);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 CA 0B 十个数值 类型 + 校验和
    public static boolean sendCaValues(BluetoothService service, int[] data, int type) {
        if (service == null) {
            return false;
        }
        // The required length depends on type: 20 entries when type is 2, because the frame then
        // reads data[10] to data[19], and 10 otherwise, reading data[0] to data[9]. A null or
        // shorter array returns false before anything is built, and entries past the range read
        // are ignored, so with 25 entries and type 2, data[20] onward is never sent.
        if (data == null || data.length < (type == 2 ? 20 : 10)) {
            return false;
        }

        // 类型为2时取后10个数值
        int offset = type == 2 ? 10 : 0;
        // Fifteen bytes; count 11 covers the ten values at indices 3 to 12 plus the type byte at
        // index 13.
        byte[] b15 = new byte[15];
        b15[0] = (byte) 0xF0;
        b15[1] = ByteCodec.toByte(0xCA);
        b15[2] = 11;
        b15[3] = ByteCodec.toByte(data[offset + 0]);
        b15[4] = ByteCodec.toByte(data[offset + 1]);
        b15[5] = ByteCodec.toByte(data[offset + 2]);
        b15[6] = ByteCodec.toByte(data[offset + 3]);
        b15[7] = ByteCodec.toByte(data[offset + 4]);
        b15[8] = ByteCodec.toByte(data[offset + 5]);
        b15[9] = ByteCodec.toByte(data[offset + 6]);
        b15[10] = ByteCodec.toByte(data[offset + 7]);
        b15[11] = ByteCodec.toByte(data[offset + 8]);
        b15[12] = ByteCodec.toByte(data[offset + 9]);
        // type is sent as the last payload byte whichever half of data was read.
        b15[13] = ByteCodec.toByte(type);
        b15[14] = ByteCodec.checksum(b15);
        return service.i(b15);
    }
    /**
     * 组包发送十个数值，每个数值乘以10
     *
     * @param data    数值数组，类型为2时取后10个数值
     * @param type    类型
     * @return        发送是否成功
     */
    public static boolean sendC8Values(BluetoothService service, int[] data, int type) {
        if (service == null) {
            return false;
        }
        // Same length rule as sendCaValues: 20 entries for type 2, 10 otherwise, and false for a
        // null or shorter array.
        if (data == null || data.length < (type == 2 ? 20 : 10)) {
            return false;
        }
        int offset = type == 2 ? 10 : 0;
        byte[] b15 = new byte[15];
        b15[0] = (byte) 0xF0;
        b15[1] = ByteCodec.toByte(0xC8);
        b15[2] = 11;
        // Each value is multiplied by 10 in int arithmetic before toByte, so an entry of 12
        // becomes 120.
        b15[3] = ByteCodec.toByte(data[offset + 0] * 10);
        b15[4] = ByteCodec.toByte(data[offset + 1] * 10);
        b15[5] = ByteCodec.toByte(data[offset + 2] * 10);
        b15[6] = ByteCodec.toByte(data[offset + 3] * 10);
        b15[7] = ByteCodec.toByte(data[offset + 4] * 10);
        b15[8] = ByteCodec.toByte(data[offset + 5] * 10);
        b15[9] = ByteCodec.toByte(data[offset + 6] * 10);
        b15[10] = ByteCodec.toByte(data[offset + 7] * 10);
        b15[11] = ByteCodec.toByte(data[offset + 8] * 10);
        b15[12] = ByteCodec.toByte(data[offset + 9] * 10);
        b15[13] = ByteCodec.toByte(type);
        b15[14] = ByteCodec.checksum(b15);
        return service.i(b15);
    }

    // F0 C5 0A 模式 数值拆分为百位以上与百位以下 ... + 校验和
    public static boolean sendC5Setting(BluetoothService service, int mode, int primary, int secondary, int tertiary, int option, double ratio, int extra) {
        if (service == null) {
            return false;
        }
        // Fourteen bytes; count 10 covers indices 3 to 12: mode, three two-byte pairs, option,
        // ratio and extra.
        byte[] b14 = new byte[14];
        b14[0] = (byte) 0xF0;
        b14[1] = ByteCodec.toByte(0xC5);
        b14[2] = 10;
        b14[3] = ByteCodec.toByte(mode);
        // primary is multiplied by 100 and then split by /100 and %100, so index 4 receives
        // primary itself and index 5 receives 0; primary 7 gives 700, then 7 and 0.
        int scaled = primary * 100;
        b14[4] = ByteCodec.toByte(scaled / 100);
        b14[5] = ByteCodec.toByte(scaled % 100);
        // secondary and tertiary are split directly into hundreds and remainder: 1234 gives 12 and
        // 34, and -1234 gives -12 and -34 under Java's truncating division.
        b14[6] = ByteCodec.toByte(secondary / 100);
        b14[7] = ByteCodec.toByte(secondary % 100);
        b14[8] = ByteCodec.toByte(tertiary / 100);
        b14[9] = ByteCodec.toByte(tertiary % 100);
        b14[10] = ByteCodec.toByte(option);
        // ratio is scaled and truncated like the speed fields, so 1.25 gives 12.
        b14[11] = ByteCodec.toByte((int) (ratio * 10.0));
        b14[12] = ByteCodec.toByte(extra);
        b14[13] = ByteCodec.checksum(b14);
        return service.i(b14);
    }

    // F0 C6 01 数值 + 校验和
    public static boolean sendC6Value(BluetoothService service, int value) {
        if (service == null) {
            return false;
        }
        byte[] b5 = new byte[5];
        b5[0] = (byte) 0xF0;
        b5[1] = ByteCodec.toByte(0xC6);
        b5[2] = 1;
        b5[3] = ByteCodec.toByte(value);
        b5[4] = ByteCodec.checksum(b5);
        return service.i(b5);
    }

    // F0 C4 05 五个参数 + 校验和
    public static boolean sendC4Setting(BluetoothService service, int sec, int per, int dist, int acc, int dec) {
        if (service == null) {
            return false;
        }
        // Nine bytes; count 5 covers the five parameters at indices 3 to 7, each passed through
        // toByte unchanged.
        byte[] b9 = new byte[9];
        b9[0] = (byte) 0xF0;
        b9[1] = ByteCodec.toByte(0xC4);
        b9[2] = 5;
        b9[3] = ByteCodec.toByte(sec);
        b9[4] = ByteCodec.toByte(per);
        b9[5] = ByteCodec.toByte(dist);
        b9[6] = ByteCodec.toByte(acc);
        b9[7] = ByteCodec.toByte(dec);
        b9[8] = ByteCodec.checksum(b9);
        return service.i(b9);
    }

    // F0 C3 03 06 00 00 + 校验和
    public static boolean sendC3Sub6(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(6);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 C3 03 07 00 00 + 校验和
    public static boolean sendC3Sub7(BluetoothService service) {
        if (service == null) {
            return false;
        }
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(7);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    public static boolean sendC3Sub5(BluetoothService service) {
        if (service == null) {
            return false;
        }
        // F0 C3 03 05 00 00 + 校验和
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(5);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    public static boolean sendC3Sub1(BluetoothService service) {
        if (service == null) {
            return false;
        }
        // F0 C3 03 01 00 00
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(1);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    public static boolean sendC3Sub2(BluetoothService service) {
        if (service == null) {
            return false;
        }
        // F0 C3 03 02 00 00
        byte[] b7 = new byte[7];
        b7[0] = (byte) 0xF0;
        b7[1] = ByteCodec.toByte(0xC3);
        b7[2] = 3;
        b7[3] = ByteCodec.toByte(2);
        b7[4] = 0;
        b7[5] = 0;
        b7[6] = ByteCodec.checksum(b7);
        return service.i(b7);
    }
    // F0 CC 命令：模式0xEE与0x01带参数，其余模式只带模式字节
    public static boolean sendCcSetting(BluetoothService service, int mode) {
        if (service == null) {
            return false;
        }
        // b starts null, but every branch below assigns it, so the checksum line after the
        // branches always has an array.
        byte[] b = null;
        // Mode 0xEE gives a seven-byte frame with count 3 and the fixed bytes 0x34 and 0x56 after
        // the mode.
        if (mode == 0xEE) {
            b = new byte[7];
            b[0] = (byte) 0xF0;
            b[1] = ByteCodec.toByte(0xCC);
            b[2] = 3;
            b[3] = ByteCodec.toByte(mode);
            b[4] = ByteCodec.toByte(0x34);
            b[5] = ByteCodec.toByte(0x56);
        } else if (mode == 0x01) {
            b = new byte[14];
            b[0] = (byte) 0xF0;
            b[1] = ByteCodec.toByte(0xCC);
            b[2] = 10;
            b[3] = ByteCodec.toByte(mode);

            b[4] = ByteCodec.toByte(DeviceParams.paramOne);
            b[5] = ByteCodec.toByte(DeviceParams.paramTwo);
            b[6] = ByteCodec.toByte(DeviceParams.paramThree);
            b[7] = ByteCodec.toByte(DeviceParams.paramFour);
            b[8] = ByteCodec.toByte((int) (DeviceParams.paramFive * 10.0));
            b[9] = ByteCodec.toByte((int) (DeviceParams.paramSix * 10.0));
            b[10] = ByteCodec.toByte(DeviceParams.paramSeven);
            b[11] = ByteCodec.toByte((int) (DeviceParams.paramEight * 10.0));
            b[12] = ByteCodec.toByte((int) (DeviceParams.paramNine * 10.0));
        } else {
            b = new byte[5];
            b[0] = (byte) 0xF0;
            b[1] = ByteCodec.toByte(0xCC);
            b[2] = 1;
            b[3] = ByteCodec.toByte(mode);
        }
        // The checksum index comes from b.length because the three branches produce lengths 7, 14
        // and 5.
        b[b.length - 1] = ByteCodec.checksum(b);
        return service.i(b);
    }

    // 接收字节与校验和判断
    public static boolean isValidPacket(byte[] buffer) {
        // Frames shorter than four bytes, the size of the smallest frame built here, are rejected.
        // A null buffer throws NullPointerException here, since length is read before any null
        // check.
        if (buffer.length < 4) {
            return false;
        }
        // The checksum input is every byte except the last, copied into its own array.
        byte[] packet = new byte[buffer.length - 1];
        System.arraycopy(buffer, 0, packet, 0, buffer.length - 1);
        // -16 is 0xF0 as a signed byte. For a five-byte buffer, bytes 0 to 3 are checksummed and
        // compared with byte 4; the header test comes first, so a wrong header returns false
        // without the comparison.
        return buffer[0] == -16 && buffer[buffer.length - 1] == ByteCodec.checksum(packet);
    }

}
