package com.garroto.kedi.utils.device.ota;

/**
 * Frames of the strap's OTA service. A command is 9 bytes, [type, total length (2, LE),
 * address (4, LE), data length (2, LE)], followed by the data for a write (type 5). The strap
 * acks each command on its notify characteristic with [status, type, total length (2, LE),
 * value (4, LE)]: the chip flags for type 0, the running image's base address for type 1, the
 * erased or written address for types 3 and 5.
 */
public class WriterOperation {

    public static byte[] buildPacket(int type, int len, int addr) {
        byte[] cmd = new byte[9];
        cmd[0] = (byte) type;
        cmd[1] = (byte) ((9 + len) & 0xFF);
        cmd[2] = (byte) (((9 + len) >> 8) & 0xFF);
        for (int i = 0; i < 4; i++) {
            cmd[3 + i] = (byte) ((addr >> (8 * i)) & 0xFF);
        }
        cmd[7] = (byte) (len & 0xFF);
        cmd[8] = (byte) ((len >> 8) & 0xFF);
        return cmd;
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    public static int getChipFlags(byte[] ack) {
        return ack[4] & 0xFF;
    }

    public static int getEraseAddress(byte[] ack) {
        return readInt(ack, 4);
    }

    static int readInt(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }
}
