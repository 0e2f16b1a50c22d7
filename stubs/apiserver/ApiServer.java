/*
 * Stand-in for the app's server: the generic table gateway /wxbApp/api.php that network/*Api call,
 * on an in-memory H2 database in MySQL mode loaded from schema.sql and seed.sql beside this file.
 * Start: ApiServer [port]   (0 = any free port; the port is printed)
 * It speaks plain HTTP/1.1 on a ServerSocket: the JDK's HttpServer refuses the raw '|', '[' and ']'
 * that the app's URLs carry in their query.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.h2.tools.RunScript;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static final String PATH = "/wxbApp/api.php";
    private static final String UPLOAD_PATH = "/wxbApp/upload/";
    private static final String COOKIE = "PHPSESSID";
    private static final Pattern PART_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern KEY = Pattern.compile("^([A-Z])\\[(.*)\\]$");
    private static final Pattern W_ORDER = Pattern.compile("(?is)^(.*?)\\s+ORDER\\s+BY\\s+(.*)$");
    /** An IN list of double-quoted values, which MySQL reads as strings and H2 as names. */
    private static final Pattern IN_QUOTED = Pattern.compile("(?i)\\bIN\\s*\\((\\s*\"[^\"]*\"\\s*,?)+\\)");
    /** H2 reads user.X as the USER function's field X: the table name gets quoted there. */
    private static final Pattern USER_DOT = Pattern.compile("(?i)(?<![\\w.\"])user\\.");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final ServerSocket server;
    private final Connection db;
    private final File uploadDir;
    /** session id -> USER_ID of the logged-in user, "" when not logged in */
    private final Map<String, String> sessions = new HashMap<>();
    private final PlcCloud plc = new PlcCloud(this);

    public ApiServer(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:wxb" + UUID.randomUUID()
                + ";MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=USER");
        runScript("schema.sql");
        runScript("seed.sql");
        uploadDir = Files.createTempDirectory("wxb-upload").toFile();
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // the PLC cloud is served here too: its devices' login URL and data address are this server
        update("UPDATE plc SET URL=?, ADDR=?", Arrays.asList("http://127.0.0.1:" + getPort(), "127.0.0.1:" + getPort()));
        Thread accept = new Thread(this::serve, "ApiServer");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiServer listening on http://127.0.0.1:" + apiServer.getPort() + PATH);
        Thread.currentThread().join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void runScript(String name) throws Exception {
        InputStream in = ApiServer.class.getResourceAsStream(name);
        if (in == null) {
            in = Files.newInputStream(new File("stubs/apiserver/" + name).toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            RunScript.execute(db, reader);
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(() -> exchange(socket), "ApiServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One request per connection: request line, headers, a Content-Length or chunked body. */
    private void exchange(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    copy(in, body, n);
                }
                readLine(in);
            } else if (headers.containsKey("content-length")) {
                copy(in, body, Integer.parseInt(headers.get("content-length")));
            }
            String target = line[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            Map<String, String> out = new LinkedHashMap<>();
            byte[] reply;
            String status = "200 OK";
            if (path.equals(PATH)) {
                reply = handleApi(query, headers, body.toByteArray(), out);
                out.put("Content-Type", "application/json; charset=utf-8");
            } else if (path.equals("/exlog") || path.equals("/exdata")) {
                Map<String, String> q = new HashMap<>();
                parseForm(query, q);
                String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
                try {
                    reply = (path.equals("/exlog") ? plc.login(text, headers.get("host"))
                            : plc.data(q.get("OP"), q.get("SID"), text)).getBytes(StandardCharsets.UTF_8);
                } catch (SQLException e) {
                    throw new IOException(e);
                }
                out.put("Content-Type", "text/plain; charset=utf-8");
            } else if (path.startsWith(UPLOAD_PATH) && new File(uploadDir, new File(path).getName()).isFile()) {
                reply = Files.readAllBytes(new File(uploadDir, new File(path).getName()).toPath());
            } else {
                status = "404 Not Found";
                reply = new byte[0];
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\n");
            for (Map.Entry<String, String> h : out.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream os = s.getOutputStream();
            os.write(head.toString().getBytes(StandardCharsets.UTF_8));
            os.write(reply);
            os.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private byte[] handleApi(String query, Map<String, String> headers, byte[] body, Map<String, String> out)
            throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        List<String> files = new ArrayList<>();
        parseForm(query, p);
        String type = headers.get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if ("json".equals(p.get("submit")) && body.length > 0) {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                p.put("D[" + e.getKey() + "]", e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        if (p.get("U") != null && !files.isEmpty()) {
            StringBuilder urls = new StringBuilder();
            for (String f : files) {
                urls.append(urls.length() > 0 ? "," : "").append("http://")
                        .append(headers.get("host")).append(UPLOAD_PATH).append(f);
            }
            p.put("D[" + p.get("U") + "]", urls.toString());
        }

        String session = null;
        String cookie = headers.get("cookie");
        Matcher m = Pattern.compile(COOKIE + "=([\\w-]+)").matcher(cookie == null ? "" : cookie);
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            if (m.find() && sessions.containsKey(m.group(1))) {
                session = m.group(1);
            } else {
                session = UUID.randomUUID().toString();
                sessions.put(session, "");
                out.put("Set-Cookie", COOKIE + "=" + session + "; Path=/");
            }
            answer(p, session, reply);
            reply.put("login", !sessions.get(session).isEmpty());
        }
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** Fills reply with status, data and sql for the parameters p; may log the session in. */
    private void answer(Map<String, String> p, String session, Map<String, Object> reply) {
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<String> order = new ArrayList<>();
        String limit = "";
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher k = KEY.matcher(e.getKey());
            if (!k.matches()) continue;
            if (k.group(1).equals("D")) {
                columns.add(k.group(2));
                values.add(e.getValue());
            } else if (k.group(1).equals("O")) {
                order.add(k.group(2) + ("DESC".equalsIgnoreCase(e.getValue().trim()) ? " DESC" : " ASC"));
            } else if (k.group(1).equals("L")) {
                limit = " LIMIT " + Integer.parseInt(e.getValue().trim()) + " OFFSET " + Integer.parseInt(k.group(2).trim());
            }
        }
        String t = p.get("T");
        String table = p.get("table");
        String w = p.get("W");
        String sql = null;
        try {
            if ("login".equals(t) || "register".equals(t)) {
                String userId = value(p, "D[USER_ID]");
                boolean known = !query("SELECT USER_ID FROM user WHERE USER_ID=?", userId).isEmpty();
                if ("login".equals(t)) {
                    sql = "SELECT USER_ID FROM user WHERE USER_ID=? AND PASSWORD=?";
                    known = !query(sql, userId, value(p, "D[PASSWORD]")).isEmpty();
                    reply.put("status", known);
                    reply.put("data", known ? userId : "用户帐号密码不对！");
                } else if (known) {
                    reply.put("status", false);
                    reply.put("data", "用户已存在");
                } else {
                    sql = insertSql("user", columns);
                    update(sql, values);
                    reply.put("status", true);
                    reply.put("data", userId);
                }
                if (Boolean.TRUE.equals(reply.get("status"))) sessions.put(session, userId);
            } else if ("select".equals(p.get("selStr"))) {
                String f = p.get("F");
                String from = String.join(", ", table.split("\\|"));
                if (t != null && t.endsWith("_table") && p.get("ON") != null) {
                    // ON: one join condition per further table, split by '|'; each further table LEFT JOINed on its own
                    String[] tables = table.split("\\|"), on = p.get("ON").split("\\|");
                    from = tables[0];
                    for (int i = 1; i < tables.length; i++) from += " LEFT JOIN " + tables[i] + " ON " + on[i - 1];
                }
                sql = "SELECT " + (f == null || f.trim().isEmpty() ? "*" : String.join(", ", f.split("\\|"))) + " FROM " + from;
                List<String> where = new ArrayList<>();
                Matcher tail = W_ORDER.matcher(w == null ? "" : w);
                if (tail.matches()) {
                    // a W that ends in its own ORDER BY: the condition, then that order before any O[]
                    w = tail.group(1);
                    order.add(0, tail.group(2));
                }
                if (w != null && !w.trim().isEmpty()) where.add("(" + inStrings(w) + ")");
                if (!where.isEmpty()) sql += " WHERE " + String.join(" AND ", where);
                if (!order.isEmpty()) sql += " ORDER BY " + String.join(", ", order);
                sql += limit;
                List<Map<String, String>> rows = query(sql);
                // the user select that LoginActivity sends with the password logs this session in
                if ("user".equals(table) && w != null && w.contains("PASSWORD") && rows.size() == 1) {
                    sessions.put(session, rows.get(0).getOrDefault("USER_ID", table));
                }
                // no rows: status false with data as text, as errors answer, so a list parse fails into onFailure
                reply.put("status", !rows.isEmpty());
                reply.put("data", rows.isEmpty() ? "" : rows);
            } else if ("insert".equals(p.get("selStr")) && "Y".equals(p.get("batch"))) {
                // batch=Y: F names the columns, V holds the rows' given values, rows split by '|'
                sql = "INSERT INTO " + table + " (" + String.join(", ", p.get("F").split("\\|")) + ") VALUES ("
                        + String.join("), (", p.get("V").split("\\|")) + ")";
                reply.put("status", true);
                reply.put("data", update(sql, new ArrayList<String>()));
            } else if ("insert".equals(p.get("selStr"))) {
                sql = insertSql(table, columns);
                reply.put("status", true);
                reply.put("data", update(sql, values));
            } else if ("update".equals(p.get("selStr")) && p.get("sorting[D]") != null) {
                // sorting[D]="order|id,order|id,...": sorting[F] of the row whose sorting[Fw] is id gets order
                sql = "UPDATE " + table + " SET " + p.get("sorting[F]") + "=? WHERE " + p.get("sorting[Fw]") + "=?";
                int count = 0;
                for (String pair : p.get("sorting[D]").split(",")) {
                    if (pair.contains("|")) count += Integer.parseInt(update(sql, Arrays.asList(pair.split("\\|"))));
                }
                reply.put("status", true);
                reply.put("data", String.valueOf(count));
            } else if ("update".equals(p.get("selStr"))) {
                List<String> set = new ArrayList<>();
                for (String c : columns) set.add(c + "=?");
                sql = "UPDATE " + table + " SET " + String.join(", ", set) + where(w);
                reply.put("status", true);
                reply.put("data", update(sql, values));
            } else if ("delete".equals(p.get("selStr"))) {
                sql = "DELETE FROM " + table + where(w);
                reply.put("status", true);
                reply.put("data", update(sql, new ArrayList<String>()));
            } else {
                reply.put("status", false);
                reply.put("data", "参数错误");
            }
        } catch (SQLException | RuntimeException e) {
            reply.put("status", false);
            reply.put("data", String.valueOf(e.getMessage()));
        }
        reply.put("sql", sql);
    }

    private static String inStrings(String w) {
        Matcher m = IN_QUOTED.matcher(w);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replace('"', '\'')));
        return m.appendTail(sb).toString();
    }

    private static String value(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static String where(String w) {
        return w == null || w.trim().isEmpty() ? "" : " WHERE " + w;
    }

    private static String insertSql(String table, List<String> columns) {
        String marks = String.join(",", java.util.Collections.nCopies(columns.size(), "?"));
        return "INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES (" + marks + ")";
    }

    /** Runs a select with bound arguments; every value comes back as text, as the app reads it. */
    public synchronized List<Map<String, String>> query(String sql, Object... args) throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        try (PreparedStatement st = db.prepareStatement(USER_DOT.matcher(sql).replaceAll("\"user\"."))) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            ResultSet rs = st.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    Object v = rs.getObject(i);
                    String text = v == null ? null : v.toString();
                    if (v instanceof java.sql.Timestamp) {
                        text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v);
                    } else if (v instanceof java.sql.Clob) {
                        text = rs.getString(i);
                    }
                    row.put(md.getColumnLabel(i), text);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Runs an insert, update or delete with bound values; gives the new key, else the row count. */
    public synchronized String update(String sql, List<String> values) throws SQLException {
        try (PreparedStatement st = db.prepareStatement(USER_DOT.matcher(sql).replaceAll("\"user\"."),
                Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < values.size(); i++) st.setString(i + 1, values.get(i));
            int count = st.executeUpdate();
            ResultSet keys = st.getGeneratedKeys();
            if (sql.trim().regionMatches(true, 0, "INSERT", 0, 6) && keys.next() && keys.getObject(1) != null) return keys.getString(1);
            return String.valueOf(count);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out, int count) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; count > 0 && (n = in.read(buf, 0, Math.min(buf.length, count))) > 0; count -= n) {
            out.write(buf, 0, n);
        }
    }

    private static void parseForm(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go into p; each part with a file name is stored in uploadDir and named in files. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> p, List<String> files)
            throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = PART_NAME.matcher(headers);
            Matcher file = PART_FILE.matcher(headers);
            if (file.find()) {
                String stored = UUID.randomUUID() + "_" + new File(file.group(1)).getName();
                Files.write(new File(uploadDir, stored).toPath(), content);
                files.add(stored);
            } else if (name.find()) {
                p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
