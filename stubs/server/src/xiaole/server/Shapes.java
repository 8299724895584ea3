package xiaole.server;

import com.google.gson.*;

import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * The shapes of the app's VO classes, read at start from their Kotlin sources (src/main/java/cn/gartelix/xiaole/vo):
 * every answer is filled to its VO's shape, so the app never meets a missing non-null field. A route names its VO by
 * simple name, or "package.Name" where the simple name is shared (forum.Page, me.UserInfo, vo.Data); "[X" is a list.
 */
final class Shapes {
    private Shapes() { }

    /** Class (qualified name) -> fields {json name, type, "?" if nullable}; type is s, i, d, b, a (any), [X or a class. */
    static final Map<String, String[][]> C = new HashMap<>();
    static final Map<String, String> ALIAS = new HashMap<>();
    /** Fields the app tests for null (it reads their absence as "none"): left out when the server has none, not filled. */
    static final Set<String> ABSENT_WHEN_NONE = Set.of("userAddress");
    static final Pattern PKG = Pattern.compile("package\\s+([\\w.]+)"), IMPORT = Pattern.compile("import\\s+([\\w.]+)"),
            CLASS = Pattern.compile("\\bclass\\s+(\\w+)\\s*\\("), LIST = Pattern.compile("(?:List|MutableList|ArrayList)<(.+)>"),
            PARAM = Pattern.compile("(?s)(?:@SerializedName\\(\"([^\"]+)\"\\)\\s*)?(?:@\\S+\\s+)*(?:val|var)\\s+`?(\\w+)`?\\s*:\\s*([^=]+?)\\s*(?:=.*)?");

    static void load(Path dir) throws Exception {
        if (!Files.isDirectory(dir)) { System.out.println("VO sources not found at " + dir + "; answers go out unshaped"); return; }
        Map<String, String[]> raw = new LinkedHashMap<>(); // qualified name -> {package, imports, parameter list}
        List<Path> files;
        try (var w = Files.walk(dir)) { files = w.filter(p -> p.toString().endsWith(".kt")).toList(); }
        for (Path f : files) {
            String s = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("(?<!:)//[^\\n]*", "");
            Matcher pm = PKG.matcher(s);
            String pkg = pm.find() ? pm.group(1) : "";
            StringBuilder imp = new StringBuilder();
            for (Matcher im = IMPORT.matcher(s); im.find(); ) imp.append(im.group(1)).append(' ');
            for (Matcher m = CLASS.matcher(s); m.find(); ) {
                int d = 1, j = m.end();
                while (d > 0 && j < s.length()) { char c = s.charAt(j++); if (c == '(') d++; else if (c == ')') d--; }
                String q = pkg + "." + m.group(1);
                raw.put(q, new String[]{pkg, imp.toString(), s.substring(m.end(), j - 1)});
                String simple = m.group(1);
                ALIAS.put(simple, ALIAS.containsKey(simple) ? "" : q);
                ALIAS.put(pkg.substring(pkg.lastIndexOf('.') + 1) + "." + simple, q);
            }
        }
        for (Map.Entry<String, String[]> e : raw.entrySet()) {
            List<String[]> fields = new ArrayList<>();
            for (String p : split(e.getValue()[2])) {
                Matcher m = PARAM.matcher(p.trim());
                if (!m.matches()) continue;
                String t = m.group(3).replaceAll("\\s", "");
                fields.add(new String[]{m.group(1) != null ? m.group(1) : m.group(2), type(t.replace("?", ""), e.getValue(), raw), t.endsWith("?") ? "?" : ""});
            }
            C.put(e.getKey(), fields.toArray(new String[0][]));
        }
        System.out.println(C.size() + " VO shapes read from " + dir);
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        int d = 0, from = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<' || c == '(') d++;
            if (c == '>' && s.charAt(i - 1) != '-' || c == ')') d--;
            if (c == ',' && d == 0) { out.add(s.substring(from, i)); from = i + 1; }
        }
        out.add(s.substring(from));
        return out;
    }

    static String type(String t, String[] cls, Map<String, String[]> raw) {
        Matcher l = LIST.matcher(t);
        if (l.matches()) return "[" + type(l.group(1).replace("?", ""), cls, raw);
        switch (t) {
            case "String": return "s";
            case "Int": case "Long": case "Short": return "i";
            case "Double": case "Float": return "d";
            case "Boolean": return "b";
            default:
        }
        if (raw.containsKey(t)) return t;
        for (String i : cls[1].split(" ")) if (i.endsWith("." + t) && raw.containsKey(i)) return i;
        if (raw.containsKey(cls[0] + "." + t)) return cls[0] + "." + t;
        String a = ALIAS.get(t);
        return a == null || a.isEmpty() ? "a" : a;
    }

    static boolean isClass(String t) { return C.containsKey(ALIAS.getOrDefault(t, t)); }

    static JsonElement fill(String t, JsonElement v) {
        boolean none = v == null || v.isJsonNull();
        if (t.startsWith("[")) {
            JsonArray out = new JsonArray();
            if (!none && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(fill(t.substring(1), e));
            return out;
        }
        switch (t) {
            case "a": return none ? new JsonPrimitive("") : v;
            case "s": return new JsonPrimitive(none ? "" : J.str(v));
            case "i": case "d": {
                double d = 0;
                try { d = none ? 0 : Double.parseDouble(J.str(v)); } catch (Exception ignored) { }
                return t.equals("i") ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
            }
            case "b": { String s = none ? "" : J.str(v); return new JsonPrimitive(s.equals("true") || s.equals("1")); }
            default:
        }
        String[][] fs = C.get(ALIAS.getOrDefault(t, t));
        if (fs == null) return none ? new JsonObject() : v;
        JsonObject src = !none && v.isJsonObject() ? v.getAsJsonObject() : new JsonObject(), out = new JsonObject();
        for (String[] f : fs) {
            JsonElement fv = src.get(f[0]);
            if ((fv == null || fv.isJsonNull()) && (f[2].equals("?") || ABSENT_WHEN_NONE.contains(f[0]))) continue;
            out.add(f[0], fill(f[1], fv));
        }
        return out;
    }
}
