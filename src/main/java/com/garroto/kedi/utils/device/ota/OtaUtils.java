package com.garroto.kedi.utils.device.ota;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Hex helpers for the strap's characteristic values and the firmware file's version.
 */
public class OtaUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) return "";
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Reads a hex string back as text, e.g. "312e30" gives "1.0".
     */
    public static String hexToString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes);
    }

    /**
     * The firmware image starts with its version, 4 bytes little-endian.
     */
    public static int readFirmwareVersion(String path) throws IOException {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(head) != 4) throw new IOException("firmware file too short");
        }
        return WriterOperation.readInt(head, 0);
    }
}
