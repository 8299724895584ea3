package xiaole.server;

import com.google.gson.*;

import java.util.*;

import static xiaole.server.Server.*;

/** The server's state: tables of JSON rows, users, sessions and SMS codes; seeded from seed.json. */
final class Db {
    private Db() { }

    static JsonObject seed, config;
    static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>(), pwds = new HashMap<>(); // token -> userId; userId -> password hash
    static final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiresAtMillis}
    static long seq = 100000;

    static void load(String text) {
        seed = JsonParser.parseString(text).getAsJsonObject();
        config = J.ob(seed, "config");
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            if (e.getValue().isJsonArray()) t(e.getKey()).addAll(J.list(e.getValue().getAsJsonArray()));
        for (JsonObject u : t("users")) users.put(J.s(u, "userId"), u);
    }

    static String id(String kind) { return String.valueOf(++seq); }

    /** A new row of the user's: id, userId and createTime, plus the given fields. */
    static JsonObject row(JsonObject u, Object... kv) {
        return J.with(J.o(kv), "id", id(""), "userId", J.s(u, "userId"), "createTime", now());
    }

    /** An address as an order's receiver fields: prefix + Name, Phone, Province, City, Region, DetailAddress, Position. */
    static JsonObject receiver(String p, JsonObject a) {
        return J.o(p + "Name", J.s(a, "name"), p + "Phone", J.s(a, "phoneNumber"), p + "Province", J.s(a, "province"), p + "City", J.s(a, "city"),
                p + "Region", J.s(a, "region"), p + "DetailAddress", J.s(a, "detailAddress"), p + "Position", J.s(a, "lng") + "," + J.s(a, "lat"));
    }

    static List<JsonObject> t(String name) { return TABLES.computeIfAbsent(name, k -> new ArrayList<>()); }

    static JsonObject find(String table, String id) {
        for (JsonObject o : t(table)) if (J.s(o, "id").equals(id)) return o;
        return null;
    }

    static JsonObject need(String table, String id, String what) {
        JsonObject o = find(table, id);
        if (o == null) throw err(what + "不存在");
        return o;
    }

    /** A row of the user's own; someone else's or a missing one is "not found". */
    static JsonObject mineNeed(String table, String id, JsonObject u, String what) {
        JsonObject o = need(table, id, what);
        if (!J.s(o, "userId").equals(J.s(u, "userId"))) throw err(what + "不存在");
        return o;
    }

    static List<JsonObject> mine(String table, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : t(table)) if (J.s(o, "userId").equals(J.s(u, "userId")) && J.i(o, "deleteStatus") == 0) l.add(o);
        return l;
    }

    static <T> List<T> rev(List<T> l) { List<T> c = new ArrayList<>(l); Collections.reverse(c); return c; }

    static int cfg(String k, int def) { return config.has(k) ? J.i(config, k) : def; }

    // ------------------------------------------------------------ users

    static JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (J.s(u, "phone").equals(phone)) return u;
        return null;
    }

    static JsonObject newUser(String phone, String nickname, int enterprise, String invitation) {
        String id = id("u");
        JsonObject u = J.o("userId", id, "id", id, "phone", phone, "nickname", nickname.isEmpty() ? "小乐" + phone.substring(7) : nickname, "username", phone,
                "thumbImg", J.s(config, "defaultAvatar"), "enterpriseUser", enterprise, "invisitCode", "XL" + id, "createTime", now(), "ids", new JsonObject(), "signDays", new JsonArray());
        users.put(id, u);
        t("users").add(u);
        double award = J.d(config, "registerAwardMoney");
        if (award > 0) credit(u, award, "注册奖励", "register");
        if (J.i(config, "registerAwardPoint") > 0) points(u, J.i(config, "registerAwardPoint"), "注册奖励");
        J.merge(u, J.o("registerAwardMoney", award, "registerAwardPoint", J.i(config, "registerAwardPoint")));
        for (JsonObject inviter : users.values()) {
            if (!invitation.isEmpty() && invitation.equals(J.s(inviter, "invisitCode")) && inviter != u) {
                u.addProperty("inviter", J.s(inviter, "userId"));
                int p = cfg("inviteAwardPoint", 0);
                if (p > 0) points(inviter, p, "邀请好友注册");
                t("invites").add(row(inviter, "ihUserId", J.s(inviter, "userId"), "ihInvitedUserId", id, "ihIntegrate", p, "ihStatus", 1));
            }
        }
        for (JsonObject m : t("welcomeMessages")) message(u, J.s(m, "messageTitle"), J.s(m, "messageContent"), J.ob(m, "linkOpenContent"));
        return u;
    }

    /** Opens a session: a fresh token that the app sends back in the token header. */
    static String login(JsonObject u) {
        String tk = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tk, J.s(u, "userId"));
        return tk;
    }

    static void logoutAll(JsonObject u) { tokens.values().removeIf(v -> v.equals(J.s(u, "userId"))); }

    /** Issues an SMS code; there is no gateway, so the code is logged and returned to the caller. */
    static String issueCode(String phone, String op) {
        String c = String.format("%06d", new Random().nextInt(1000000));
        codes.put(phone, new String[]{c, String.valueOf(System.currentTimeMillis() + cfg("codeTtlSeconds", 300) * 1000L)});
        System.out.println("[sms] phone=" + phone + " operation=" + op + " code=" + c);
        return c;
    }

    static void checkCode(String phone, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(code)) throw err("验证码错误");
        if (Long.parseLong(c[1]) < System.currentTimeMillis()) throw err("验证码已过期，请重新获取");
        codes.remove(phone);
    }

    // ------------------------------------------------------------ wallet and messages

    static void credit(JsonObject u, double amount, String remark, String type) {
        J.add(u, "money", amount);
        if (amount > 0) J.add(u, "income", amount);
        t("moneyRecords").add(row(u, "recordAmount", money(amount), "recordRemark", remark, "recordType", type, "recordTime", now(), "recordAfterTotalAmount", J.d(u, "money")));
    }

    static void debit(JsonObject u, double amount, String remark) {
        check(J.d(u, "money") + 1e-9 >= amount, "余额不足");
        credit(u, -amount, remark, "pay");
    }

    static void points(JsonObject u, int n, String remark) {
        check(J.i(u, "points") + n >= 0, "乐豆不足");
        u.addProperty("points", J.i(u, "points") + n);
        if (n > 0) u.addProperty("pointsEarned", J.i(u, "pointsEarned") + n);
        t("pointRecords").add(row(u, "recordAmount", n, "recordRemark", remark, "recordTime", now(), "recordAfterTotalAmount", J.i(u, "points")));
    }

    static void message(JsonObject u, String title, String content, JsonObject link) {
        t("messages").add(row(u, "messageTitle", title, "messageContent", content, "messageType", 1, "messageOpenType", link.size() > 0 ? 1 : 0,
                "linkOpenContent", link, "readed", 0, "updateTime", now()));
    }

    static int unread(JsonObject u) {
        int n = 0;
        for (JsonObject m : mine("messages", u)) if (J.i(m, "readed") == 0) n++;
        return n;
    }

    // ------------------------------------------------------------ areas, addresses, dictionary

    /** The service area nearest to a point. */
    static JsonObject area(double lat, double lng) {
        JsonObject best = null;
        double bd = Double.MAX_VALUE;
        for (JsonObject a : t("areas")) {
            double d = Math.pow(J.d(a, "lat") - lat, 2) + Math.pow(J.d(a, "lng") - lng, 2);
            if (d < bd) { bd = d; best = a; }
        }
        return best;
    }

    static JsonObject areaById(String id) { return find("areas", id) != null ? find("areas", id) : t("areas").get(0); }

    static JsonObject defaultAddress(JsonObject u) {
        List<JsonObject> l = mine("addresses", u);
        for (JsonObject a : l) if (J.i(a, "defaultStatus") == 1) return a;
        return l.isEmpty() ? null : l.get(0);
    }

    static String dictName(String code, String var) {
        for (JsonObject e : J.list(J.a(J.ob(seed, "dict"), code))) if (J.s(e, "varCode").equals(var) || J.s(e, "id").equals(var)) return J.s(e, "varName");
        return var;
    }

    static JsonObject worker(String id) { return find("workers", id); }
}
