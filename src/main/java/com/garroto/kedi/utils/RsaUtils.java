package com.garroto.kedi.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA-encrypts account fields (phone, e-mail, password, third-party uid) with the server's public
 * key before they are sent; the result is Base64 text.
 */
public class RsaUtils {
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8WMS5dMoWPC7F6T7Y0P2jvo3K6VEmXF/3wqOy8G+sFVSVGFFf4WJbMLwPc1jBB1NrDTVoQuLfki5cp/wlzD89dxVsLwFf0PP88/DOq40Y6fRlu4Om76MoTMkL75kBEfNedcWJ+aQJlJKExMQHFAnuiTTw89DHQXf7ymaI6UZy3wIDAQAB";

    public static String encrypt(String text) {
        if (text == null) return null;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64Utils.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
