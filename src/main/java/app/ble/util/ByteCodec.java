package app.ble.util;

/**
 * Byte helpers of the F0 frames: unsigned reads, the one-byte sum checksum, big-endian ints.
 */
public class ByteCodec {

    public static int unsigned(byte b) {
        return b & 0xFF;
    }

    public static byte toByte(int value) {
        return (byte) value;
    }

    /**
     * Low byte of the sum of every byte of the array.
     */
    public static byte checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return (byte) sum;
    }

    /**
     * The checksum of a received frame: the sum of all but its last byte.
     */
    public static byte computeChecksum(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    public static int bytesToInt(byte[] bytes) {
        return decode(bytes, 0);
    }

    /**
     * The big-endian int of the four bytes from offset.
     */
    public static int decode(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }
}
