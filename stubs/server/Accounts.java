/*
 * Server stand-in (not the real service): the accounts of LocalServer, kept in memory. Account
 * fields arrive RSA-encrypted with the public key the app ships (utils/RsaUtils); PRIVATE_KEY,
 * the matching private key, lives only here in stubs/. Also the verify codes (made per request,
 * logged, checked once, expiring) and the tokens made at login and register.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class Accounts {
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBALxYxLl0yhY8LsXpPtjQ/aO+jcrpUSZcX/fCo7Lwb6wVVJUYUV/hYlswvA9zWMEHU2sNNWhC4t+SLlyn/CXMPz13FWwvAV/Q8/zz8M6rjRjp9GW7g6bvoyhMyQvvmQER8151xYn5pAmUkoTExAcUCe6JNPDz0MdBd/vKZojpRnLfAgMBAAECgYEAndNwvcs80FcMBrHGBR9Te1PhM2hBpPiBPncuf3J00WlqYClpfwO5TJrQ682HUPEXmLwPxddOj3PKP8BQTUgSsLlzFcLVoBpzZ7UEsclw+8uQFPOsldo14oFLgCCcHqftjCGDzYhOod5itD++z/TCZSuXFjenXj9WltMm3d7yhgkCQQDlH4ENcS/GQho2rC5+d3Rceo6FCOy7sP0ewN1PuC0zA6jzguwcsrHom5f/aHgojIDvQjXu+0bc3yHztTvvjdPDAkEA0nDDnYIYkzT1kyYZEHHikVh64cyemkc4dIUKY7lbVg2Cnjmwg3aDf/ThUesBfVI5lTX3JSjJKV4n/cIQSYe+tQJBAJITttySGCpnhHzs46ufjyFSxcCNgxja61YLEk48Fx0aLUIra0uUphat9IdS3KDFi4J/DRGzRGeXHvdYycCeBK8CQDK1WW2q26EdMc+zbna3+pBrcbDXTaB/aOsq48YD9C5YMxFNdWs4M5exulmy9zjrh1SdHGCn41FEjv5mtOYC/8ECQQDatIoe738iS5B+bo6o8ELTOPJkLrPcjjyaeMef0oYxeEjBdG6rtK1dUPbeeeJ467xAOZwQacJC+PQfrGPnQxfK";
    /** How long a verify code stays valid. */
    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    public static final class Account {
        public final int id;
        /** Phone number or e-mail, as the user typed it. */
        public String name;
        public String password;
        public String token;
        public boolean newUser = true;
        /** The stored profile, keyed as user/updateUserInfo sends it. */
        public final Map<String, Object> profile = new LinkedHashMap<>();
        /** Third-party logins: tag (qq, wechat, weibo) to open id. */
        public final Map<String, String> thirdParty = new LinkedHashMap<>();

        Account(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static final Map<String, Account> byName = new ConcurrentHashMap<>();
    private static final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private static final Map<String, Code> codes = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1;

    /** Decrypts an account field; text that is not this key's cipher text is taken as sent. */
    public static String decrypt(String text) {
        if (text == null) return null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    public static Account find(String name) {
        return name == null ? null : byName.get(name);
    }

    public static synchronized Account create(String name, String password) {
        if (byName.containsKey(name)) throw new LocalServer.Reply(500, "account already registered");
        Account a = new Account(nextId++, name);
        a.password = password;
        if (name.contains("@")) a.profile.put("email", name);
        else a.profile.put("phonenumber", name);
        byName.put(name, a);
        return a;
    }

    public static Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** Makes a new token for the account (an earlier one stops working). */
    public static synchronized String issueToken(Account a) {
        if (a.token != null) byToken.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        return a.token;
    }

    public static synchronized void dropToken(Account a) {
        if (a.token != null) byToken.remove(a.token);
        a.token = null;
    }

    /** Moves the account to another sign-in name (a changed or bound phone / e-mail). */
    public static synchronized void rename(Account a, String name) {
        if (byName.containsKey(name)) throw new LocalServer.Reply(500, "account already registered");
        byName.remove(a.name);
        a.name = name;
        byName.put(name, a);
    }

    public static synchronized void delete(Account a) {
        dropToken(a);
        byName.remove(a.name);
    }

    /** Makes, logs and keeps a 4-digit code for the account and type (1 e-mail, 2 register/phone, 3 reset). */
    public static String sendCode(String name, int type) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(type + ":" + name, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        lastCodes.put(name, code);
        System.out.println("LocalServer: verify code " + code + " (type " + type + ") sent to " + name);
        return code;
    }

    /** The last code sent to an account (for tests and the start), or null. */
    public static String lastCode(String name) {
        return lastCodes.get(name);
    }

    /** True when the code was sent to the account (any of the types) and has not expired. */
    public static boolean isValid(String name, String code, int... types) {
        return match(name, code, types) != null;
    }

    /** Checks a code and uses it up; throws the reply the app shows when it is wrong. */
    public static synchronized void useCode(String name, String code, int... types) {
        String key = match(name, code, types);
        if (key == null) throw new LocalServer.Reply(500, "verification code is wrong or expired");
        codes.remove(key);
    }

    private static String match(String name, String code, int... types) {
        if (name == null || code == null) return null;
        for (int type : types) {
            String key = type + ":" + name;
            Code c = codes.get(key);
            if (c != null && c.code.equals(code.trim()) && System.currentTimeMillis() < c.expires) return key;
        }
        return null;
    }
}
