/*
 * Server stand-in (not the real service): sign-in and profile endpoints of LocalServer —
 * verify codes, image captcha, password / code / one-key / third-party login, register,
 * password reset, token check, the user's profile, and the served static resources and version.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class LoginRoutes {
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** Uploaded avatars by their file name under static/. */
    static final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static volatile String lastCaptcha;

    /** The text of the last image captcha made (for tests). */
    public static String lastCaptcha() {
        return lastCaptcha;
    }

    static void register() {
        LocalServer.openRoute("GET", "system/captchaImage", LoginRoutes::captcha);
        LocalServer.openRoute("POST", "system/verify", LoginRoutes::verify);
        LocalServer.openRoute("POST", "system/checkVerify", c -> {
            if (!Accounts.isValid(Accounts.decrypt(c.str("num")), c.str("code"), 1, 2, 3))
                throw new LocalServer.Reply(500, "verification code is wrong or expired");
            return null;
        });
        LocalServer.openRoute("POST", "system/appLogin", LoginRoutes::login);
        LocalServer.openRoute("POST", "system/appRegister", c -> {
            String name = Accounts.decrypt(c.str("account"));
            if (Accounts.find(name) != null) throw new LocalServer.Reply(500, "account already registered");
            Accounts.useCode(name, c.str("code"), 1, 2);
            return loginData(Accounts.create(name, Accounts.decrypt(c.str("password"))));
        });
        LocalServer.openRoute("POST", "system/oneClickLogin", c -> {
            String token = c.str("accessToken") != null ? c.str("accessToken") : c.str("token");
            // the carrier stand-in's token (stubs/com/carrier/onekey) carries the SIM's number
            String phone = token != null && token.startsWith("ok-")
                    ? new String(Base64.getDecoder().decode(token.substring(3)), java.nio.charset.StandardCharsets.UTF_8) : null;
            if (phone == null || phone.isEmpty()) throw new LocalServer.Reply(500, "one-key login failed");
            Accounts.Account a = Accounts.find(phone);
            return loginData(a != null ? a : Accounts.create(phone, null));
        });
        LocalServer.openRoute("POST", "system/threeLogin", c -> {
            String tag = c.str("threeTag");
            String openId = Accounts.decrypt(c.str("openId"));
            if (tag == null || tag.isEmpty() || openId == null || openId.isEmpty())
                throw new LocalServer.Reply(500, "third-party login failed");
            String name = tag + ":" + openId;
            Accounts.Account a = Accounts.find(name);
            if (a == null) {
                a = Accounts.create(name, null);
                a.profile.remove("phonenumber");
                a.thirdParty.put(tag, openId);
                a.profile.put(tag, openId);
                if (c.str("threeTagName") != null) a.profile.put(tag + "Name", c.str("threeTagName"));
            }
            return loginData(a);
        });
        LocalServer.openRoute("PUT", "system/retPassword", c -> {
            String name = Accounts.decrypt(c.str("account"));
            Accounts.Account a = Accounts.find(name);
            if (a == null) throw new LocalServer.Reply(500, "account not registered");
            Accounts.useCode(name, c.str("code"), 1, 3);
            a.password = Accounts.decrypt(c.str("password"));
            Accounts.dropToken(a);
            return null;
        });
        LocalServer.route("POST", "system/isToken", c -> null);
        LocalServer.route("GET", "user/getUserInfo", c -> {
            Map<String, String> info = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : c.user.profile.entrySet())
                info.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            info.put("userId", String.valueOf(c.user.id));
            return info;
        });
        LocalServer.route("PUT", "user/updateUserInfo", c -> {
            for (Map.Entry<String, JsonElement> e : c.body().entrySet()) {
                String value = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
                // The app sends the birthday as epoch millis and reads it back as yyyy-MM-dd.
                if (e.getKey().equals("birthday") && value != null && value.matches("\\d+")) value = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(value)));
                // The avatar comes as base64 JPEG; it is kept and its static/ URL stored, as a server hands one out.
                if (e.getKey().equals("avatar") && value != null && !value.startsWith("http")) value = saveAvatar(c.user, value);
                if (e.getKey().equals("psw")) c.user.password = Accounts.decrypt(value);
                else c.user.profile.put(e.getKey(), value);
            }
            c.user.newUser = false;
            return null;
        });
        LocalServer.route("POST", "logout", c -> {
            Accounts.dropToken(c.user);
            return null;
        });
        LocalServer.openRoute("GET", "system/resource", c -> {
            JsonArray items = LocalServer.data().getAsJsonArray("resources").deepCopy();
            for (JsonElement item : items) {
                JsonObject o = item.getAsJsonObject();
                if (o.get("datum").getAsString().startsWith("static/"))
                    o.addProperty("datum", LocalServer.baseUrl() + o.get("datum").getAsString());
            }
            return items;
        });
        LocalServer.openRoute("GET", "system/checkUpdate", c -> LocalServer.data().get("latestVersion"));
    }

    private static String saveAvatar(Accounts.Account user, String base64) {
        String name = "avatar-" + user.id + "-" + avatars.size() + ".jpg";
        avatars.put(name, Base64.getDecoder().decode(base64));
        return LocalServer.baseUrl() + "static/" + name;
    }

    private static Object captcha(LocalServer.Call c) throws Exception {
        String text = String.format("%04d", random.nextInt(10000));
        String uuid = UUID.randomUUID().toString();
        captchas.put(uuid, text);
        lastCaptcha = text;
        System.out.println("LocalServer: captcha " + text + " (" + uuid + ")");
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(text, 16, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        JsonObject o = new JsonObject();
        o.addProperty("img", Base64.getEncoder().encodeToString(out.toByteArray()));
        o.addProperty("uuid", uuid);
        return o;
    }

    private static Object verify(LocalServer.Call c) {
        String uuid = c.str("uuid");
        if (uuid != null) {
            String text = captchas.remove(uuid);
            if (text == null || !text.equalsIgnoreCase(String.valueOf(c.str("imgCode")).trim()))
                throw new LocalServer.Reply(500, "image code is wrong");
        }
        String name = Accounts.decrypt(c.str("num"));
        if (name == null || name.isEmpty()) throw new LocalServer.Reply(500, "account is empty");
        int type = c.body().get("type").getAsInt();
        if (type == 3 && Accounts.find(name) == null) throw new LocalServer.Reply(500, "account not registered");
        Accounts.sendCode(name, type);
        return null;
    }

    private static Object login(LocalServer.Call c) {
        String name = Accounts.decrypt(c.str("account"));
        String password = Accounts.decrypt(c.str("password"));
        Accounts.Account a = Accounts.find(name);
        if (password != null) {
            if (a == null || a.password == null || !a.password.equals(password))
                throw new LocalServer.Reply(500, "wrong account or password");
            return loginData(a);
        }
        Accounts.useCode(name, c.str("code"), 1, 2);
        return loginData(a != null ? a : Accounts.create(name, null));
    }

    private static Map<String, Object> loginData(Accounts.Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isNewUser", a.newUser);
        m.put("token", Accounts.issueToken(a));
        return m;
    }
}
