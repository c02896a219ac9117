package com.garroto.kedi.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: SHA-256 (hex) of the path, the parameters sorted by name as k=v joined by &,
 * and the Unix seconds, each joined by "|".
 */
public class SignUtils {
    public static String sign(String path, Map<String, String[]> params, long seconds) {
        StringBuilder sb = new StringBuilder(path).append('|');
        boolean first = true;
        for (Map.Entry<String, String[]> e : new TreeMap<>(params).entrySet()) {
            for (String v : e.getValue()) {
                if (!first) sb.append('&');
                sb.append(e.getKey()).append('=').append(v);
                first = false;
            }
        }
        sb.append('|').append(seconds);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
