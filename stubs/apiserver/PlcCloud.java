/*
 * Stand-in for the PLC cloud that app/monitor/network/DataApi talks to: POST /exlog (device login)
 * and POST /exdata?OP=R|W|I|H|A|AD&SID=. Point values are kept in memory per device: reads return
 * them ("0" until written), writes set them; every write is kept as history, and a write to a point
 * whose name holds "报警" or "故障" raises an alarm (non-zero) or its recovery (zero).
 * Devices are the rows of the plc table (DEVICE_ID, PASSWORD). Replies are lines joined by \r\n,
 * starting with OK or ERROR and a code (1 unknown device, 3 wrong password, 8 log in again,
 * 16 bad command).
 */
package apiserver;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PlcCloud {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static class Device {
        final Map<String, String> points = new HashMap<>();
        /** time, name, value of every write */
        final List<String[]> history = new ArrayList<>();
        /** A|R, time, name */
        final List<String[]> alarms = new ArrayList<>();
    }

    private final ApiServer server;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    PlcCloud(ApiServer server) {
        this.server = server;
    }

    synchronized String login(String body, String host) throws SQLException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.trim().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        List<Map<String, String>> rows = server.query("SELECT PASSWORD FROM plc WHERE DEVICE_ID=?", form.get("GRM"));
        if (rows.isEmpty()) return reply("ERROR", "1");
        if (!String.valueOf(form.get("PASS")).equals(rows.get(0).get("PASSWORD"))) return reply("ERROR", "3");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, form.get("GRM"));
        if (!devices.containsKey(form.get("GRM"))) devices.put(form.get("GRM"), new Device());
        return reply("OK", "ADDR=" + host, "SID=" + sid);
    }

    synchronized String data(String op, String sid, String body) {
        String deviceId = sessions.get(sid);
        if (deviceId == null) return reply("ERROR", "8");
        Device device = devices.get(deviceId);
        String[] lines = body.isEmpty() ? new String[0] : body.split("\r\n");
        List<String> out = new ArrayList<>();
        out.add("OK");
        try {
            if ("R".equals(op)) {
                int count = Integer.parseInt(lines[0].trim());
                out.add(String.valueOf(count));
                for (int i = 1; i <= count; i++) {
                    String v = device.points.get(lines[i]);
                    out.add(v == null ? "0" : v);
                }
            } else if ("W".equals(op)) {
                int count = Integer.parseInt(lines[0].trim());
                String now = new SimpleDateFormat(TIME).format(new Date());
                for (int i = 0; i < count; i++) {
                    String name = lines[1 + i * 2];
                    String value = lines[2 + i * 2];
                    device.points.put(name, value);
                    device.history.add(new String[]{now, name, value});
                    if (name.contains("报警") || name.contains("故障")) {
                        boolean on = !value.trim().matches("0*(\\.0*)?");
                        device.alarms.add(new String[]{on ? "A" : "R", now, name});
                    }
                }
                out.add(String.valueOf(count));
            } else if ("I".equals(op)) {
                out.add("1");
                out.addAll(java.util.Arrays.asList("1", deviceId, "PLC", "2"));
            } else if ("A".equals(op)) {
                List<String> found = new ArrayList<>();
                for (int i = 0; i < device.alarms.size() && found.size() / 2 < Integer.parseInt(lines[3].trim()); i++) {
                    String[] a = device.alarms.get(i);
                    if (!within(a[1], lines[0], lines[1])) continue;
                    found.add((i + 1) + "," + deviceId + "," + a[0]);
                    found.add(a[1] + " " + a[2] + " " + ("A".equals(a[0]) ? "报警" : "恢复"));
                }
                out.add(String.valueOf(found.size() / 2));
                out.addAll(found);
            } else if ("AD".equals(op)) {
                out.add(String.valueOf(device.alarms.size()));
                device.alarms.clear();
            } else if ("H".equals(op)) {
                String[] names = lines[3].split(",");
                Map<String, String[]> rows = new LinkedHashMap<>();
                for (String[] h : device.history) {
                    int col = java.util.Arrays.asList(names).indexOf(h[1]);
                    if (col < 0 || !within(h[0], lines[0], lines[1])) continue;
                    if (!rows.containsKey(h[0])) {
                        String[] row = new String[names.length];
                        java.util.Arrays.fill(row, "#NAN#");
                        rows.put(h[0], row);
                    }
                    rows.get(h[0])[col] = h[2];
                }
                int limit = Integer.parseInt(lines[4].trim());
                out.add(String.valueOf(Math.min(limit, rows.size())));
                int n = 0;
                for (Map.Entry<String, String[]> r : rows.entrySet()) {
                    if (n++ >= limit) break;
                    out.add(n + "," + r.getKey() + "," + String.join(",", r.getValue()));
                }
            } else {
                return reply("ERROR", "16");
            }
        } catch (RuntimeException e) {
            return reply("ERROR", "16");
        }
        return reply(out.toArray(new String[0]));
    }

    /** A bound that isn't a date ("-", "", ...) leaves that side open; a bare date covers its whole day. */
    private static boolean within(String time, String start, String end) {
        Date t = parse(time, false);
        Date from = parse(start, false);
        Date to = parse(end, true);
        return (from == null || !t.before(from)) && (to == null || !t.after(to));
    }

    private static Date parse(String s, boolean endOfDay) {
        s = s.trim();
        for (String p : new String[]{TIME, "yyyy-MM-dd", "yyyyMMdd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                Date d = f.parse(s);
                if (p.length() < TIME.length() && endOfDay) d = new Date(d.getTime() + 86399999L);
                return d;
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    private static String reply(String... lines) {
        return String.join("\r\n", lines) + "\r\n";
    }
}
