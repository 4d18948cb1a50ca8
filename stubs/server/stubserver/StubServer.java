/*
 * Stand-in server for the outside servers the app talks to, for tests and local runs.
 * It stands in for:
 *  - the app's own backend (AsyncHttp.SERVER_HOST + request.code, form posts, JSON replies):
 *    /gateway/getCity, /insertCity, /login, /checkVersion, /statistics, and the pages its data
 *    points to (/page, /register, /retrievePwd, /cityLogin);
 *  - the Beijing social-security site www.bjrbj.gov.cn (login form and hospitalInfo page);
 *  - the time site www.bjtime.cn (any GET; the reply's Date header is the time).
 * The outside hosts are reached through the JVM proxy settings (http.proxyHost/http.proxyPort
 * point at this server's proxy port), so requests for them arrive here with that host named in
 * the request.
 * Everything is answered from the files in stubs/server/data (relative to user.dir).
 * Runs on 127.0.0.1 on a free port.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    public static final String BJ_HOST = "www.bjrbj.gov.cn";
    public static final String TIME_HOST = "www.bjtime.cn";
    static final String BJ_LOGIN_PATH = "/csibiz/mobile/customer/user/login";
    static final String BJ_INFO_PATH = "/csibiz/mobile/customer/user/hospitalInfo";
    static final String BJ_SESSION = "CSIBIZSESSIONID";
    /** Key of the later login screen's password encryption (AES/ECB/PKCS5Padding, Base64). */
    static final byte[] PASSWORD_KEY = "lorvatoSSkey2016".getBytes(StandardCharsets.US_ASCII);

    private final Gson gson = new Gson();
    private final Path data;
    private String base;
    private final List<Map<String, String>> applications = new ArrayList<Map<String, String>>();
    private final Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> bjSessions = new ConcurrentHashMap<String, String>();

    StubServer(Path data) {
        this.data = data;
    }

    /** Starts the server once per JVM and points the app's settings at it. */
    public static synchronized void ensureStarted() {
        // Robolectric may load this class again in another class loader: the property tells.
        if (System.getProperty("ss.server.host") != null) {
            return;
        }
        try {
            StubServer stub = new StubServer(Paths.get(System.getProperty("user.dir"), "stubs", "server", "data"));
            int port = stub.start();
            ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> relay(proxy, port));
            System.setProperty("ss.server.host", stub.base + "/gateway");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private int start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = server.getAddress().getPort();
        base = "http://127.0.0.1:" + port;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return port;
    }

    /**
     * The proxy port: hands each proxied request to the server on its own connection. The JDK
     * server cannot route an absolute URI with an empty path ("GET http://www.bjtime.cn HTTP/1.1",
     * as HttpURLConnection sends it through a proxy), so the path "/" is put in.
     */
    private static void relay(ServerSocket proxy, int port) throws IOException {
        while (true) {
            Socket client = proxy.accept();
            daemon(() -> {
                try (Socket c = client; Socket s = new Socket("127.0.0.1", port)) {
                    InputStream cin = new BufferedInputStream(c.getInputStream());
                    InputStream sin = new BufferedInputStream(s.getInputStream());
                    String head = head(cin).replaceFirst("^(\\S+ [a-z]+://[^/?\\s]+)(?=[ ?])", "$1/");
                    s.getOutputStream().write(close(head).getBytes(StandardCharsets.ISO_8859_1));
                    daemon(() -> cin.transferTo(s.getOutputStream()));
                    c.getOutputStream().write(close(head(sin)).getBytes(StandardCharsets.ISO_8859_1));
                    sin.transferTo(c.getOutputStream());
                }
            });
        }
    }

    /** A request's or reply's head, up to and with the empty line. */
    private static String head(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        while (b.length() < 4 || !b.substring(b.length() - 4).equals("\r\n\r\n")) {
            int ch = in.read();
            if (ch < 0) {
                throw new EOFException();
            }
            b.append((char) ch);
        }
        return b.toString();
    }

    /** The head with "Connection: close": one request per connection. */
    private static String close(String head) {
        return head.replaceAll("(?im)^(proxy-)?connection:.*\r\n", "").replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
    }

    interface IoTask {
        void run() throws IOException;
    }

    private static void daemon(IoTask task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (IOException e) {
                // the connection ended
            }
        }, "stub-proxy");
        t.setDaemon(true);
        t.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            Map<String, String> params = params(ex);
            String path = uri.getPath();
            if (BJ_HOST.equals(host)) {
                beijing(ex, path, params);
            } else if (TIME_HOST.equals(host)) {
                send(ex, 200, "text/html", page("北京时间", "<p>" + new java.util.Date() + "</p>"));
            } else if (!"127.0.0.1".equals(host) && !"localhost".equals(host)) {
                send(ex, 502, "text/plain", "unknown host " + host);
            } else if (path.startsWith("/gateway/")) {
                send(ex, 200, "application/json", gson.toJson(backend(path.substring("/gateway".length()), params)));
            } else {
                pages(ex, path, params);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- the app's backend ----

    private JsonObject backend(String code, Map<String, String> p) throws IOException {
        switch (code) {
            case "/getCity":
                return getCity(p.get("type"));
            case "/insertCity":
                return insertCity(p);
            case "/login":
                return login(p.get("username"), p.get("password"), p.get("city"));
            case "/checkVersion":
                return checkVersion();
            case "/statistics":
                return statistics(p.get("label"));
            default:
                return reply(false, "未知的请求：" + code);
        }
    }

    private JsonObject getCity(String type) throws IOException {
        JsonArray citys = new JsonArray();
        for (JsonElement e : json("citys.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String cityType = c.get("type").getAsString();
            if (blank(type) || type.equals(cityType)) {
                citys.add(city(c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("citys", citys);
        JsonObject r = reply(true, citys.size() == 0 ? "暂无城市" : "");
        r.add("data", data);
        return r;
    }

    /** A city as the app sees it: the data's fields with this server's address, and the form for type 2. */
    private JsonObject city(JsonObject c) throws IOException {
        JsonObject out = c.deepCopy();
        out.remove("type");
        for (String k : new String[]{"registerUrl", "retrievePwdUrl"}) {
            out.addProperty(k, fill(c.get(k).getAsString()));
        }
        if ("2".equals(c.get("type").getAsString())) {
            out.addProperty("formHtml", fill(text("city_form.html"))
                    .replace("{id}", c.get("id").getAsString()).replace("{city}", c.get("city").getAsString()));
        }
        return out;
    }

    private JsonObject insertCity(Map<String, String> p) {
        if (blank(p.get("name"))) {
            return reply(false, "请输入姓名");
        } else if (blank(p.get("city"))) {
            return reply(false, "请输入城市");
        } else if (blank(p.get("phone"))) {
            return reply(false, "请输入电话");
        }
        Map<String, String> application = new LinkedHashMap<String, String>();
        for (String k : new String[]{"name", "city", "phone", "tag"}) {
            application.put(k, p.get(k));
        }
        synchronized (applications) {
            applications.add(application);
        }
        return reply(true, "已收到您的申请，开通" + p.get("city") + "后将通知您");
    }

    private JsonObject login(String username, String password, String city) throws IOException {
        if (blank(username)) {
            return reply(false, "请输入账号");
        } else if (blank(password)) {
            return reply(false, "请输入密码");
        }
        JsonObject c = findCity(city);
        if (c == null) {
            return reply(false, "暂不支持该城市：" + city);
        }
        JsonObject user = findUser(username, c.get("id").getAsInt());
        if (user == null) {
            return reply(false, c.get("city").getAsString() + "没有此账号");
        }
        String stored = user.get("password").getAsString();
        if (!stored.equals(password) && !stored.equals(decrypt(password))) {
            return reply(false, "账号或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("url", base + "/page?user=" + URLEncoder.encode(username, StandardCharsets.UTF_8));
        JsonObject r = reply(true, "登录成功");
        r.add("data", d);
        return r;
    }

    /** The password as the later screen encrypts it, or null when it is no such text. */
    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject checkVersion() throws IOException {
        JsonObject newest = null;
        for (JsonElement e : json("version.json").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || compareVersions(v.get("versionNo").getAsString(), newest.get("versionNo").getAsString()) > 0) {
                newest = v;
            }
        }
        JsonObject r = reply(true, "");
        r.addProperty("versionNo", newest.get("versionNo").getAsString());
        r.addProperty("appUrl", fill(newest.get("appUrl").getAsString()));
        r.addProperty("descriptions", newest.get("descriptions").getAsString());
        r.addProperty("isMandatory", newest.get("isMandatory").getAsInt());
        return r;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private JsonObject statistics(String label) {
        if (blank(label)) {
            return reply(false, "缺少label");
        }
        JsonObject r = reply(true, "");
        r.addProperty("count", counts.merge(label, 1, Integer::sum));
        return r;
    }

    // ---- pages of the backend's data ----

    private void pages(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        JsonObject c = findCity(p.get("city"));
        if (path.equals("/page")) {
            JsonObject user = findUser(p.get("user"), -1);
            if (user == null) {
                send(ex, 404, "text/html", page("没有此用户", "<p>没有此用户</p>"));
            } else {
                send(ex, 200, "text/html", userPage(user));
            }
        } else if (c == null) {
            send(ex, 404, "text/html", page("未找到", "<p>未找到该页面</p>"));
        } else if (path.equals("/register")) {
            String city = esc(c.get("city").getAsString());
            send(ex, 200, "text/html", page(city + "用户注册", "<h3>" + esc(c.get("name").getAsString()) + "</h3>"
                    + "<p>请携带身份证到" + city + "社保经办机构办理网上查询账号注册。</p>"));
        } else if (path.equals("/retrievePwd")) {
            String city = esc(c.get("city").getAsString());
            send(ex, 200, "text/html", page(city + "找回密码", "<h3>" + esc(c.get("name").getAsString()) + "</h3>"
                    + "<p>请拨打12333或到" + city + "社保经办机构重置查询密码。</p>"));
        } else if (path.equals("/cityLogin")) {
            cityLogin(ex, c, p.get("account"), p.get("password"));
        } else {
            send(ex, 404, "text/html", page("未找到", "<p>未找到该页面</p>"));
        }
    }

    /** The login page of a type-2 city: its form when nothing is sent, else who logged in. */
    private void cityLogin(HttpExchange ex, JsonObject c, String account, String password) throws IOException {
        String city = c.get("city").getAsString();
        if (account == null && password == null) {
            send(ex, 200, "text/html", page(esc(city) + "社保登录", city(c).get("formHtml").getAsString()));
            return;
        }
        JsonObject user = findUser(account, c.get("id").getAsInt());
        if (user == null || !user.get("password").getAsString().equals(password)) {
            send(ex, 200, "text/html", page(esc(city) + "社保登录", "<p>账号或密码错误</p>"));
        } else {
            send(ex, 200, "text/html", page(esc(city) + "社保登录", "<p>" + esc(user.get("name").getAsString())
                    + "（" + esc(account) + "）已登录" + esc(c.get("name").getAsString()) + "</p>"));
        }
    }

    private String userPage(JsonObject user) throws IOException {
        JsonObject c = findCity(user.get("city").getAsString());
        StringBuilder b = new StringBuilder();
        b.append("<h3>").append(esc(user.get("name").getAsString())).append(" 社保明细</h3>");
        b.append("<p>城市：").append(esc(c.get("city").getAsString())).append("</p>");
        b.append("<p>单位：").append(esc(user.get("company").getAsString())).append("</p>");
        b.append("<p>状态：").append(esc(user.get("status").getAsString())).append("</p>");
        b.append("<table border=\"1\"><tr><th>月份</th><th>缴费基数</th><th>养老</th><th>医疗</th><th>失业</th></tr>");
        for (JsonElement e : user.getAsJsonArray("payments")) {
            JsonObject m = e.getAsJsonObject();
            b.append("<tr>");
            for (String k : new String[]{"month", "base", "pension", "medical", "unemployment"}) {
                b.append("<td>").append(esc(m.get(k).getAsString())).append("</td>");
            }
            b.append("</tr>");
        }
        return page(esc(user.get("name").getAsString()) + " 社保明细", b.append("</table>").toString());
    }

    // ---- the Beijing site ----

    private void beijing(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (path.equals(BJ_LOGIN_PATH) && "POST".equals(ex.getRequestMethod())) {
            JsonObject user = findBjUser(p.get("username"));
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                send(ex, 200, "text/html", page("登录", "<p>用户名或密码错误</p>"));
                return;
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            bjSessions.put(session, user.get("username").getAsString());
            ex.getResponseHeaders().add("Set-Cookie", BJ_SESSION + "=" + session + "; Path=/csibiz; HttpOnly");
            send(ex, 200, "text/html", page("登录", "<p>登录成功</p>"));
        } else if (path.equals(BJ_INFO_PATH)) {
            String username = bjSessions.get(cookie(ex, BJ_SESSION));
            if (username == null) {
                send(ex, 403, "text/html", page("请登录", "<p>请先登录</p>"));
                return;
            }
            send(ex, 200, "text/html", hospitalPage(findBjUser(username)));
        } else {
            send(ex, 404, "text/html", page("未找到", "<p>未找到该页面</p>"));
        }
    }

    private String hospitalPage(JsonObject user) {
        StringBuilder b = new StringBuilder();
        b.append("<table id=\"person\"><tr><td>姓名</td><td>").append(esc(user.get("name").getAsString()))
                .append("</td></tr><tr><td>公民身份号码</td><td>").append(esc(user.get("idCard").getAsString()))
                .append("</td></tr></table>");
        b.append("<table id=\"hospitals\"><tr><th>序号</th><th>医院编码</th><th>医院名称</th><th>医院等级</th><th>所在区县</th></tr>");
        int i = 0;
        for (JsonElement e : user.getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            b.append("<tr><td>").append(++i).append("</td>");
            for (String k : new String[]{"code", "name", "level", "district"}) {
                b.append("<td>").append(esc(h.get(k).getAsString())).append("</td>");
            }
            b.append("</tr>");
        }
        return page("定点医疗机构", b.append("</table>").toString());
    }

    // ---- data ----

    private JsonObject findCity(String city) throws IOException {
        if (blank(city)) {
            return null;
        }
        for (JsonElement e : json("citys.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (city.equals(c.get("id").getAsString()) || city.equals(c.get("city").getAsString())
                    || city.equals(c.get("name").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The user with this name, in the city with this id (any city when cityId is -1). */
    private JsonObject findUser(String username, int cityId) throws IOException {
        for (JsonElement e : json("users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("username").getAsString().equals(username) && (cityId == -1 || u.get("city").getAsInt() == cityId)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject findBjUser(String username) throws IOException {
        for (JsonElement e : json("bj_users.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("username").getAsString().equals(username)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement json(String name) throws IOException {
        return JsonParser.parseString(text(name));
    }

    private String text(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8);
    }

    private String fill(String s) {
        return s.replace("{base}", base);
    }

    // ---- HTTP ----

    /** Query and form parameters (form values win). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonObject reply(boolean success, String error) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("error", error);
        return r;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
