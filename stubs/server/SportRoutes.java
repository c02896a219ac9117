/*
 * Server stand-in (not the real service): the sport home's endpoint of LocalServer.
 * GET sport/getInitSport answers the sport tabs (one: outdoor running, deviceId 1) with the
 * signed-in account's totals summed from the records it uploaded (HomeRoutes' store):
 * odometerSum in km and calorieSum, over the records whose deviceId is the tab's (or that name none).
 * POST user/addErrorLog keeps the log files of a multipart upload (name and text) per account.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SportRoutes {
    private static final Map<Integer, List<String[]>> logs = new ConcurrentHashMap<>();

    static void register() {
        LocalServer.route("GET", "sport/getInitSport", c -> tabs(c.user));
        LocalServer.route("POST", "user/addErrorLog", c -> {
            List<String[]> files = parts(c.bodyText);
            if (files.isEmpty()) throw new LocalServer.Reply(500, "no log file");
            logs(c.user).addAll(files);
            return null;
        });
    }

    /** The log files an account uploaded, each {file name, text} (for tests too). */
    public static List<String[]> logs(Accounts.Account user) {
        return logs.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    /** The file parts of a multipart body: the boundary is its first line. */
    private static List<String[]> parts(String body) {
        List<String[]> files = new ArrayList<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) return files;
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            String text = part.substring(head + 4);
            if (text.endsWith("\r\n")) text = text.substring(0, text.length() - 2);
            files.add(new String[]{fileName, text});
        }
        return files;
    }

    private static List<Map<String, Object>> tabs(Accounts.Account user) {
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(tab(user, 1, "户外跑步"));
        return tabs;
    }

    private static Map<String, Object> tab(Accounts.Account user, int deviceId, String name) {
        double odometer = 0;
        double calories = 0;
        for (Map<String, Object> r : HomeRoutes.records(user)) {
            Object device = r.get("deviceId");
            if (device != null && (int) num(device) != deviceId) continue;
            odometer += num(r.get("odometer"));
            calories += num(r.get("calorie"));
        }
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("deviceId", deviceId);
        tab.put("deviceName", name);
        tab.put("image", "");
        tab.put("programImage", "");
        tab.put("odometerSum", Math.round(odometer * 100) / 100.0);
        tab.put("calorieSum", (int) calories);
        return tab;
    }

    private static double num(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
