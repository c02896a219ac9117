/*
 * Server stand-in (not the real service): the home page's endpoints. The sport records each
 * account uploads (POST sport/addRecord) are kept here in memory and are what system/initHome
 * sums up (days, distance, last date, the latest three), what sport/selectRecordInfo returns and
 * what sport/selectUserRecordProgress measures against the profile's target. Ads and the machine
 * list come from data.json.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeRoutes {
    private static final Map<Integer, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    private static int nextRecordId = 1;

    static void register() {
        LocalServer.route("GET", "system/initHome", c -> home(c.user));
        LocalServer.route("POST", "sport/addRecord", c -> {
            Map<String, Object> saved = addRecord(c.user, LocalServer.GSON.fromJson(c.body(), Map.class));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("recordId", saved.get("id"));
            return reply;
        });
        LocalServer.route("GET", "sport/selectRecordInfo", c -> {
            for (Map<String, Object> r : records(c.user)) {
                if (String.valueOf(r.get("id")).equals(c.param("id"))) return r;
            }
            throw new LocalServer.Reply(500, "no such record");
        });
        LocalServer.route("GET", "sport/selectUserRecordProgress", c -> progress(c.user));
        LocalServer.route("GET", "sport/getEquipList", c -> LocalServer.data().get("equipList"));
    }

    /** The account's records, oldest first. */
    public static List<Map<String, Object>> records(Accounts.Account user) {
        return records.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    /** Stores a record as sent (values as text), with a new id and a finish time if it has none. */
    public static synchronized Map<String, Object> addRecord(Accounts.Account user, Map<?, ?> sent) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : sent.entrySet()) r.put(String.valueOf(e.getKey()), e.getValue() == null ? null : text(e.getValue()));
        r.put("id", String.valueOf(nextRecordId++));
        if (r.get("finishTime") == null) r.put("finishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        records(user).add(r);
        return r;
    }

    /** A JSON number as the app wrote it: whole numbers without ".0" (the app parses some as int). */
    private static String text(Object value) {
        return value instanceof Double && (Double) value == Math.rint((Double) value) ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }

    private static double num(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String day(Object finishTime) {
        String s = String.valueOf(finishTime);
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    private static Map<String, Object> home(Accounts.Account user) {
        List<Map<String, Object>> list = records(user);
        double odometer = 0;
        double calories = 0;
        double duration = 0;
        Set<String> days = new HashSet<>();
        for (Map<String, Object> r : list) {
            odometer += num(r.get("odometer"));
            calories += num(r.get("calorie"));
            duration += num(r.get("duration"));
            days.add(day(r.get("finishTime")));
        }
        Map<String, Object> my = new LinkedHashMap<>();
        my.put("id", user.id);
        my.put("nickName", user.profile.get("nickName"));
        my.put("countDays", days.size());
        my.put("odometerSum", odometer);
        my.put("calorieSum", (int) calories);
        my.put("durationSum", (int) duration);
        Map<String, Object> last = list.isEmpty() ? null : list.get(list.size() - 1);
        my.put("finishTime", last == null ? null : day(last.get("finishTime")));
        my.put("odometer", last == null ? 0 : num(last.get("odometer")));
        double height = num(user.profile.get("height")) / 100;
        double weight = num(user.profile.get("weight"));
        my.put("bmi", height > 0 && weight > 0 ? String.format(Locale.US, "%.1f", weight / height / height) : null);

        List<Map<String, Object>> recent = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && recent.size() < 3; i--) {
            Map<String, Object> r = list.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", (int) num(r.get("id")));
            item.put("odometer", num(r.get("odometer")));
            item.put("finishTime", day(r.get("finishTime")));
            item.put("thumb", r.get("thumbImg"));
            recent.add(item);
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("myData", my);
        home.put("sportData", recent);
        home.put("ad", LocalServer.data().get("ads"));
        return home;
    }

    private static Map<String, Object> progress(Accounts.Account user) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        double odometer = 0;
        for (Map<String, Object> r : records(user)) {
            if (today.equals(day(r.get("finishTime")))) odometer += num(r.get("odometer"));
        }
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("targetOdometer", (int) num(user.profile.getOrDefault("targetOdometer", 5)));
        target.put("todayOdometer", odometer);
        return target;
    }
}
