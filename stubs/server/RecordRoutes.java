/*
 * Server stand-in (not the real service): the sport statistics endpoints of LocalServer, computed
 * from the records each account uploaded (HomeRoutes' store, POST sport/addRecord).
 * GET sport/selectReportData?type&deviceId&pageNum&pageSize: the period totals, newest first, one
 * per period from the current one back to the first record's (type 1 day "yyyy-MM-dd", 2 week
 * "yyyy/ww" with Monday-first weeks, 3 month "yyyy-MM", 4 year "yyyy", 0 one period over all).
 * GET sport/selectMyRecordList?type&date&deviceId&pageNum&pageSize: the records of the period
 * named by date (all of them for type 0), newest first, finishTime as "MM/dd HH:mm".
 * A deviceId keeps the records of that device (and those that name none).
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class RecordRoutes {

    static void register() {
        LocalServer.route("GET", "sport/selectReportData", c -> page(reports(c), c));
        LocalServer.route("GET", "sport/selectMyRecordList", c -> page(list(c), c));
    }

    private static <T> List<T> page(List<T> all, LocalServer.Call c) {
        int size = c.param("pageSize") == null ? 10 : Integer.parseInt(c.param("pageSize"));
        int from = (c.param("pageNum") == null ? 0 : Integer.parseInt(c.param("pageNum")) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from + size, 0), all.size())));
    }

    private static int type(LocalServer.Call c) {
        return c.param("type") == null ? 0 : Integer.parseInt(c.param("type"));
    }

    /** The account's records of the asked device, oldest first. */
    private static List<Map<String, Object>> records(LocalServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : HomeRoutes.records(c.user)) {
            Object device = r.get("deviceId");
            if (c.param("deviceId") != null && device != null && (int) num(device) != Integer.parseInt(c.param("deviceId"))) continue;
            out.add(r);
        }
        return out;
    }

    private static List<Map<String, Object>> reports(LocalServer.Call c) throws ParseException {
        List<Map<String, Object>> records = records(c);
        List<Map<String, Object>> out = new ArrayList<>();
        if (records.isEmpty()) return out;
        int type = type(c);
        Date first = time(records.get(0)), last = first;
        for (Map<String, Object> r : records) {
            if (time(r).before(first)) first = time(r);
            if (time(r).after(last)) last = time(r);
        }
        if (type == 0) {
            String span = day(first) + "~" + day(last);
            out.add(report(span, span, records, 0));
            return out;
        }
        Calendar cal = calendar(last.after(new Date()) ? last : new Date());
        String firstKey = key(type, first);
        for (int guard = 0; guard < 100000; guard++) {
            String key = key(type, cal.getTime());
            out.add(report(key, label(type, cal), records, type));
            if (key.equals(firstKey)) break;
            if (type == 1) cal.add(Calendar.DATE, -1);
            else if (type == 2) cal.add(Calendar.DATE, -7);
            else if (type == 3) cal.add(Calendar.MONTH, -1);
            else cal.add(Calendar.YEAR, -1);
        }
        return out;
    }

    private static Map<String, Object> report(String key, String label, List<Map<String, Object>> records, int type) throws ParseException {
        double odometer = 0, calorie = 0, duration = 0;
        Set<String> days = new HashSet<>();
        for (Map<String, Object> r : records) {
            if (type != 0 && !key.equals(key(type, time(r)))) continue;
            odometer += num(r.get("odometer"));
            calorie += num(r.get("calorie"));
            duration += num(r.get("duration"));
            days.add(day(time(r)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", key);
        m.put("xData", label);
        m.put("duration", (int) duration);
        m.put("calorie", (int) calorie);
        m.put("odometer", Math.round(odometer * 100) / 100.0);
        m.put("days", days.size());
        return m;
    }

    private static List<Map<String, Object>> list(LocalServer.Call c) throws ParseException {
        int type = type(c);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> records = records(c);
        records.sort((x, y) -> String.valueOf(y.get("finishTime")).compareTo(String.valueOf(x.get("finishTime"))));
        for (Map<String, Object> r : records) {
            if (type != 0 && !key(type, time(r)).equals(c.param("date"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recordId", (int) num(r.get("id")));
            item.put("duration", (int) num(r.get("duration")));
            item.put("finishTime", new SimpleDateFormat("MM/dd HH:mm", Locale.US).format(time(r)));
            item.put("odometer", num(r.get("odometer")));
            item.put("thumb", r.get("thumbImg"));
            item.put("avgSpeed", num(r.get("avgSpeed")));
            item.put("calorie", (int) num(r.get("calorie")));
            out.add(item);
        }
        return out;
    }

    private static Calendar calendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setMinimalDaysInFirstWeek(4);
        cal.setTime(date);
        return cal;
    }

    /** The period of a time: "yyyy-MM-dd", "yyyy/ww", "yyyy-MM" or "yyyy". */
    private static String key(int type, Date date) {
        Calendar cal = calendar(date);
        switch (type) {
            case 1:
                return day(date);
            case 2:
                return String.format(Locale.US, "%d/%02d", cal.getWeekYear(), cal.get(Calendar.WEEK_OF_YEAR));
            case 3:
                return new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
            default:
                return new SimpleDateFormat("yyyy", Locale.US).format(date);
        }
    }

    /** The label under a period's bar. */
    private static String label(int type, Calendar cal) {
        switch (type) {
            case 1:
                return new SimpleDateFormat("MM/dd", Locale.US).format(cal.getTime());
            case 2:
                return cal.get(Calendar.WEEK_OF_YEAR) + "周";
            case 3:
                return (cal.get(Calendar.MONTH) + 1) + "月";
            default:
                return String.valueOf(cal.get(Calendar.YEAR));
        }
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static Date time(Map<String, Object> r) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(String.valueOf(r.get("finishTime")));
    }

    private static double num(Object value) {
        try {
            return value == null ? 0 : Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
