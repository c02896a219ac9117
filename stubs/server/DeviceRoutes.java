/*
 * Server stand-in (not the real service): the heart-rate strap's endpoints of LocalServer —
 * a user's devices (sport/addUserDevice, sport/selectUserDevice, sport/updateUserDevice), the
 * firmware offered for a machine (sport/getEquipOtaByEquipId/{id}: the one strap image, offered
 * under every machine of the list, as DeviceInfoFragment asks for the list's first) and the file itself
 * (raw bytes under /firmware/, made here: a 4-byte little-endian version, then the image).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceRoutes {
    /** Version of the served firmware, as the strap reports it on 0x2A26 and in the file's head. */
    public static final String FIRMWARE_VERSION = "1.1";
    public static final int FIRMWARE_CODE = 0x0101;
    public static final String FIRMWARE_FILE = "strap_h1.bin";

    /** Devices per account id, each a DeviceData map. */
    private static final Map<Integer, List<Map<String, Object>>> devices = new ConcurrentHashMap<>();
    private static int nextId = 1;
    private static String base;

    static void register(HttpServer server) {
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        server.createContext("/firmware/", DeviceRoutes::firmware);
        LocalServer.route("POST", "sport/addUserDevice", DeviceRoutes::add);
        LocalServer.route("GET", "sport/selectUserDevice", c -> list(c.user));
        LocalServer.route("PUT", "sport/updateUserDevice", c -> {
            Map<String, Object> d = find(c.user, Integer.parseInt(c.param("id")));
            if (d == null) throw new LocalServer.Reply(500, "no such device");
            d.put("customName", c.param("customName"));
            return null;
        });
        for (JsonElement e : LocalServer.data().getAsJsonArray("equipList")) {
            JsonObject equip = e.getAsJsonObject();
            LocalServer.route("GET", "sport/getEquipOtaByEquipId/" + equip.get("id").getAsInt(), c -> ota(equip));
        }
    }

    /** The devices of an account (for tests too). */
    public static synchronized List<Map<String, Object>> list(Accounts.Account user) {
        return devices.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    private static synchronized Map<String, Object> find(Accounts.Account user, int id) {
        for (Map<String, Object> d : list(user)) {
            if (((Integer) d.get("id")) == id) return d;
        }
        return null;
    }

    /** Adds the device, or refreshes the one with the same MAC. */
    private static synchronized Object add(LocalServer.Call c) {
        String mac = c.str("macAddress");
        if (mac == null || mac.isEmpty()) throw new LocalServer.Reply(500, "macAddress is required");
        Map<String, Object> d = null;
        for (Map<String, Object> x : list(c.user)) {
            if (mac.equals(x.get("macAddress"))) d = x;
        }
        if (d == null) {
            d = new LinkedHashMap<>();
            d.put("id", nextId++);
            d.put("customName", c.str("customName"));
            list(c.user).add(d);
        }
        JsonObject equip = equip(c.str("equipId"));
        d.put("equipId", c.str("equipId"));
        d.put("bluetoothName", c.str("bluetoothName"));
        d.put("macAddress", mac);
        d.put("commercialName", equip == null ? c.str("bluetoothName") : equip.get("commercialName").getAsString());
        d.put("thumb", "");
        return null;
    }

    private static JsonObject equip(String id) {
        for (JsonElement e : LocalServer.data().getAsJsonArray("equipList")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Object ota(JsonObject equip) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("commercialName", equip.get("commercialName").getAsString());
        o.put("firmwareName", FIRMWARE_FILE);
        o.put("firmwareVersion", FIRMWARE_VERSION);
        o.put("downloadLink", base + "firmware/" + FIRMWARE_FILE);
        o.put("updateContent", "Heart-rate strap firmware " + FIRMWARE_VERSION);
        o.put("isUpdate", "0");
        o.put("remark", "");
        o.put("updateAgreement", "");
        out.add(o);
        return out;
    }

    /** The firmware image: its version, then 6000 bytes of a fixed pattern. */
    public static byte[] firmware() {
        byte[] b = new byte[4 + 6000];
        b[0] = (byte) FIRMWARE_CODE;
        b[1] = (byte) (FIRMWARE_CODE >> 8);
        for (int i = 4; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    private static void firmware(HttpExchange ex) throws IOException {
        boolean known = ex.getRequestURI().getPath().equals("/firmware/" + FIRMWARE_FILE);
        byte[] body = known ? firmware() : "not found".getBytes();
        ex.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
