/*
 * Working replacement for the xiaole app's REST backend, for tests and runs on this machine: state in memory, seeded from
 * seed.json; every answer is filled to the shape of the app's VO class (read at start from src/main/java/.../vo, found from
 * the seed path, or -Dxiaole.vo=<dir>). Start from the project root:
 *   java -cp <classes>:<gson.jar> xiaole.server.Server [port, default 18090] [seed, default stubs/server/seed.json]
 */
package xiaole.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public class Server {
    interface H { Object run(Req r) throws Exception; }
    record Route(String type, H h) {}

    /** An answer the API gives in its envelope: a code other than "200" and a message. */
    static class Err extends RuntimeException {
        final String code;
        Err(String code, String msg) { super(msg); this.code = code; }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static int port;

    /** Registers one handler for one or more space-separated paths; a path may start with "GET:" or "POST:". */
    static void on(String paths, String type, H h) {
        for (String p : paths.split(" ")) ROUTES.put(p, new Route(type, h));
    }

    public static void main(String[] args) throws Exception {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        Path root = Paths.get(seed).toAbsolutePath().getParent().getParent().getParent();
        Shapes.load(Paths.get(System.getProperty("xiaole.vo", root.resolve("src/main/java/cn/gartelix/xiaole/vo").toString())));
        Db.load(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:" + port));
        Account.routes();
        Recycle.routes();
        Mall.routes();
        Service.routes();
        Forum.routes();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", Server::handle);
        s.start();
        System.out.println("xiaole server listening on http://127.0.0.1:" + port + " (" + ROUTES.size() + " routes)");
    }

    static synchronized void handle(HttpExchange ex) {
        String out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] b = UPLOADS.get(path.substring(8));
                send(ex, b != null ? b : placeholder(path), "image/png");
                return;
            }
            Req r = new Req(ex);
            Route rt = ROUTES.get(r.method + ":" + path);
            if (rt == null) rt = ROUTES.get(path);
            if (rt == null) {
                for (Map.Entry<String, Route> e : ROUTES.entrySet())
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) { rt = e.getValue(); r.rest = path.substring(e.getKey().length()); }
            }
            if (rt == null) { send(ex, env("404", "接口不存在: " + path, JsonNull.INSTANCE)); return; }
            String code = "200";
            try {
                Object data = rt.h.run(r);
                out = env(code, "成功", data == null && Shapes.isClass(rt.type) ? JsonNull.INSTANCE : Shapes.fill(rt.type, J.j(data)));
            } catch (Err e) {
                out = env(code = e.code, e.getMessage(), JsonNull.INSTANCE);
            }
            System.out.println(r.method + " " + path + " -> " + code);
            send(ex, out);
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, env("500", "服务器错误: " + e, JsonNull.INSTANCE)); } catch (Exception ignored) { }
        }
    }

    static String env(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return GSON.toJson(o);
    }

    static void send(HttpExchange ex, String json) throws Exception { send(ex, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8"); }

    static void send(HttpExchange ex, byte[] b, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** An uploaded file, or a plain one-colour placeholder for a picture nobody uploaded. */
    static byte[] placeholder(String name) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x40A060 + (name.hashCode() & 0x3F3F3F)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- request

    static class Req {
        final String method, path;
        final Map<String, List<String>> p = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        final List<String[]> files = new ArrayList<>(); // {storedName, originalName, size}
        final String token, host;
        String rest = "";
        JsonObject user;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port);
            form(ex.getRequestURI().getRawQuery());
            byte[] body;
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else if (body.length > 0) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                if (ct.contains("json") || s.startsWith("{")) {
                    JsonElement e = JsonParser.parseString(s);
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } else form(s);
            }
            String t = ex.getRequestHeaders().getFirst("token");
            if (t == null || t.isEmpty()) t = s("token");
            token = t == null ? "" : t;
        }

        void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                k = k.replaceAll("\\[\\d*]$", "");
                p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1").trim();
                if (head.contains("filename=")) {
                    String orig = new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    String ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : ".png";
                    String stored = Db.id("f") + ext;
                    UPLOADS.put(stored, val.getBytes(StandardCharsets.ISO_8859_1));
                    files.add(new String[]{stored, orig, String.valueOf(val.length())});
                } else p.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** A parameter as text, from the query, form, multipart fields or JSON body; "" when absent. */
        String s(String k) {
            List<String> l = p.get(k);
            if (l != null && !l.isEmpty()) return l.get(0);
            JsonElement e = json.get(k);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? J.str(e) : e.toString();
        }

        String need(String k, String what) {
            String v = s(k).trim();
            if (v.isEmpty() || v.equals("null")) throw new Err("400", what + "不能为空");
            return v;
        }

        int i(String k, int def) { try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return def; } }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        boolean b(String k) { String v = s(k); return v.equals("true") || v.equals("1") || v.equals("1.0"); }

        /** A list parameter: a JSON array, or a repeated / comma-separated form field. */
        JsonArray a(String k) {
            JsonElement e = json.get(k);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            JsonArray out = new JsonArray();
            List<String> l = p.get(k);
            if (l == null && e != null && e.isJsonPrimitive()) l = List.of(J.str(e));
            if (l != null) for (String v : l) for (String x : v.replaceAll("^\\[|]$", "").split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            return out;
        }

        int page() { return Math.max(1, i("page", 1)); }
        int limit() { int l = i("limit", 10); return l <= 0 ? 10 : l; }

        /** The signed-in user; a missing or unknown token is an error. */
        JsonObject u() {
            JsonObject x = uOpt();
            if (x == null) throw new Err("401", token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            return x;
        }

        JsonObject uOpt() {
            if (user == null && !token.isEmpty()) {
                String id = Db.tokens.get(token);
                if (id != null) user = Db.users.get(id);
            }
            return user;
        }

        String base() { return "http://" + host; }

        /** The signed-in user's row whose id is in the parameter f. */
        JsonObject mine(String table, String f, String what) { return Db.mineNeed(table, need(f, what), u(), what); }
    }

    // ---------------------------------------------------------------- shared helpers

    static final SimpleDateFormat TF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), DF = new SimpleDateFormat("yyyy-MM-dd");

    static String now() { return TF.format(new Date()); }
    static String today() { return DF.format(new Date()); }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    static Err err(String msg) { return new Err("400", msg); }

    static void check(boolean ok, String msg) { if (!ok) throw err(msg); }

    /** One page of a list, as the app's paged VOs carry it: a page past the end is an empty list. */
    static JsonObject page(List<? extends JsonElement> all, int page, int limit) {
        JsonArray l = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) l.add(all.get(i));
        return J.o("currPage", page, "pageSize", limit, "totalCount", all.size(),
                "totalPage", (all.size() + limit - 1) / limit, "list", l);
    }

    static JsonObject page(List<? extends JsonElement> all, Req r) { return page(all, r.page(), r.limit()); }

    /** Offset paging (forum and article feeds): {list, nextOffset}. */
    static JsonObject offset(List<? extends JsonElement> all, String off, int n) {
        int from = 0;
        try { from = Math.max(0, Integer.parseInt(off)); } catch (Exception ignored) { }
        JsonArray l = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + n); i++) l.add(all.get(i));
        return J.o("list", l, "nextOffset", String.valueOf(Math.min(all.size(), from + n)));
    }

    /** A searchCondtion-style filter: the row's field must be one of the listed values (an empty list lets all through). */
    static boolean match(JsonObject row, java.util.function.Function<String, JsonArray> cond, String... fields) {
        for (String f : fields) {
            JsonArray want = cond.apply(f);
            boolean any = want.size() == 0;
            for (JsonElement w : want) any |= J.str(w).equals(J.s(row, f));
            if (!any) return false;
        }
        return true;
    }

    static boolean match(JsonObject row, Req r, String... fields) { return match(row, r::a, fields); }

    /** Order-list tabs from config: each tab's searchCondtion, with the count of rows it lets through. */
    static JsonArray menu(String tabs, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonObject m : J.list(J.a(Db.config, tabs))) {
            JsonObject cond = JsonParser.parseString(J.s(m, "searchCondtion")).getAsJsonObject();
            int n = 0;
            for (JsonObject o : rows) if (match(o, f -> J.a(cond, f), cond.keySet().toArray(new String[0]))) n++;
            out.add(J.with(m, "count", n, "menuItemCode", i, "order", i++));
        }
        return out;
    }

    /** Items grouped by category, as the app's group VOs carry them: {topCategoryId, topCategoryName, items}. */
    static List<JsonObject> group(List<JsonObject> items, String idField, String nameField) {
        Map<String, JsonObject> g = new LinkedHashMap<>();
        for (JsonObject x : items)
            g.computeIfAbsent(J.s(x, idField), k -> J.o("topCategoryId", k, "topCategoryName", J.s(x, nameField), "items", new JsonArray())).getAsJsonArray("items").add(x);
        return new ArrayList<>(g.values());
    }

    /** Time slots for the next three days (09:00-18:00); a slot that has passed is closed, a full one is disabled. */
    static JsonArray slots(List<JsonObject> orders, String startField, int capacity) {
        JsonArray days = new JsonArray();
        String[][] hours = {{"09:00", "11:00"}, {"11:00", "13:00"}, {"14:00", "16:00"}, {"16:00", "18:00"}};
        Calendar c = Calendar.getInstance();
        String nowS = now();
        for (int d = 0; d < 3; d++) {
            String date = DF.format(c.getTime());
            JsonArray items = new JsonArray();
            for (String[] h : hours) {
                String start = date + " " + h[0] + ":00", end = date + " " + h[1] + ":00";
                int used = 0;
                for (JsonObject o : orders) if (start.equals(J.s(o, startField))) used++;
                boolean past = start.compareTo(nowS) < 0;
                items.add(J.o("title", h[0] + "-" + h[1], "date", date, "start", start, "end", end,
                        "count", Math.max(0, capacity - used), "rest", past ? 1 : 0, "enable", !past && used < capacity ? 1 : 0));
            }
            days.add(J.o("date", date, "isRest", false, "items", items));
            c.add(Calendar.DATE, 1);
        }
        return days;
    }
}
