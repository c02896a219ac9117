package com.garroto.kedi.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Utils {
    private static final char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one Base64 character to its 6-bit value. '=' counts as 0 so padded quartets still
     * decode, and any other character throws.
     */
    private static int decodeChar(final char ch)
    {

        int result = 0;
        if (ch >= 'A' && ch <= 'Z')
        result = ch - 'A';
        else if (ch >= 'a' && ch <= 'z')
        result = ch - 'a' + 26;
        else if (ch >= '0' && ch <= '9')
        result = ch - '0' + 26 + 26;
        else {
            switch (ch) {
                case '+':
                    result = 62;
                    break;
                case '/':
                    result = 63;
                    break;
                case '=':
                    result = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
        return result;
    }

    private static void decodeToStream(final String s, final OutputStream out)
            throws IOException {
        final int len = s.length();
        int i = 0;
    loop:
        while (true) {
            // Characters at or below space are skipped only between quartets, which absorbs the
            // spaces that encode inserts.
            while (i < len && s.charAt(i) <= ' ')
                ++i;
            if (i == len)
                break;
            // Four characters are read at once. A final group shorter than four characters throws
            // StringIndexOutOfBoundsException.
            final int tri = (decodeChar(s.charAt(i)) << 18)
            + (decodeChar(s.charAt(i + 1)) << 12)
            + (decodeChar(s.charAt(i + 2)) << 6)
            + decodeChar(s.charAt(i + 3));

            out.write((tri >> 16) & 255);
            // '=' in third place yields one byte and in fourth place two. Decoding stops at the
            // first padded group.
            if (s.charAt(i + 2) == '=')
                break loop;
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break loop;
            out.write(tri & 255);
            i += 4;
        }
    }


    /**
     * Decode a Base64 coded String.
     *
     * @return Decoded value.
     */
    public static byte[] decode(final String value) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeToStream(value, out);
        } catch (final IOException e) {
            // ByteArrayOutputStream writes do not throw IOException, so this branch is not
            // expected to run.
            throw new RuntimeException();
        }
        final byte[] decodedBytes = out.toByteArray();
        try {
            out.close();
        } catch (final IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }


    /**
     * Encode a Byte array in a Base64 coded String
     *
     * @return Base64 coded String.
     */
    public static String encode(final byte[] value) {
        final int len = value.length;
        // This is only an initial capacity, since the output needs 4 characters per 3 bytes plus
        // spaces. StringBuffer grows as needed.
        final StringBuffer buf = new StringBuffer(value.length * 3 / 2);
        int i = 0;
        int count = 0;
        // Each full 3-byte group becomes four characters, e.g. bytes 0x4D 0x61 0x6E give "TWFu".
        for (i = 0; i <= len - 3; i = i + 3) {
            final int tri = ((value[i] & 0xff) << 16) + ((value[i + 1] & 0xff) << 8)
                    + (value[i + 2] & 0xff);

            buf.append(ALPHABET[(tri >> 18) & 0x3f]).append(
                    ALPHABET[(tri >> 12) & 0x3f]);
            buf.append(ALPHABET[(tri >> 6) & 0x3f]).append(ALPHABET[tri & 0x3f]);
            // a space after every 15 groups
            count++;
            // After every 15 groups (60 characters) a space is inserted, so the output is not one
            // unbroken Base64 line. decode skips these spaces.
            if (count >= 15) {
                buf.append(" ");
                count = 0;
            }
        }

        // Two leftover bytes give three characters plus "=", and one leftover byte gives two plus
        // "==". An empty array gives "".
        if (i == len - 2) {
            final int tri = ((value[i] & 0xff) << 16)
                    + ((value[i + 1] & 0xff) << 8);
            buf.append(ALPHABET[(tri >> 18) & 0x3f]).append(
                    ALPHABET[(tri >> 12) & 0x3f]);
            buf.append(ALPHABET[(tri >> 6) & 0x3f]).append("=");
        } else if (i == len - 1) {
            final int tri = ((value[i] & 0xff) << 16);
            buf.append(ALPHABET[(tri >> 18) & 0x3f]).append(
                    ALPHABET[(tri >> 12) & 0x3f]).append("==");
        }
        return buf.toString();
    }
}
