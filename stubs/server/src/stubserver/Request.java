package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: one request as the handlers see it. Query and JSON body names
 * are looked up without regard to case (the app sends both "?orderid=" and "?Page=", "UniqueId").
 */
public final class Request {
    public final String method;
    /** The path as sent (decoded), e.g. "/Personal/PaMain". */
    public final String path;
    public final String rawQuery;
    public final String body;
    private final Map<String, List<String>> headers;
    private final Map<String, String> query = new LinkedHashMap<>();
    private JsonObject json;

    public Request(String method, String path, String rawQuery, Map<String, List<String>> headers, String body) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.headers = headers;
        // OkHttpUtils sends every '+' of a JSON body as "%2B"
        this.body = body == null ? "" : body.replace("%2B", "+");
        for (String pair : this.rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.putIfAbsent(name.toLowerCase(Locale.ROOT), value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A query parameter, or "" when absent. */
    public String query(String name) {
        String v = query.get(name.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    public boolean hasQuery(String name) {
        return query.containsKey(name.toLowerCase(Locale.ROOT));
    }

    /** A request header (names are case-insensitive), or "" when absent. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return "";
    }

    /** The token of "Authorization: Bearer <token>", or "" when there is none. */
    public String bearer() {
        String auth = header("Authorization").trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return auth.substring(7).trim();
        }
        return "";
    }

    /**
     * The sub-site the app sends in every request: the cached /Library/GetSubSite answer, URI-encoded
     * in the SubSiteInfo header. Null when the app has none yet.
     */
    public JsonObject subSite() {
        String raw = header("SubSiteInfo");
        if (raw.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8"));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON body as an object; an empty object when the body is blank or not a JSON object. */
    public JsonObject json() {
        if (json == null) {
            JsonObject parsed = new JsonObject();
            if (!body.trim().isEmpty()) {
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) {
                        parsed = e.getAsJsonObject();
                    }
                } catch (Exception ignored) {
                    // not JSON: handlers read the raw body
                }
            }
            json = parsed;
        }
        return json;
    }

    /** A JSON body field as text (names without regard to case), or "" when absent or null. */
    public String field(String name) {
        for (Map.Entry<String, JsonElement> e : json().entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) {
                    return "";
                }
                return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
        }
        return "";
    }

    /** A query parameter, else a JSON body field, else "". */
    public String param(String name) {
        return hasQuery(name) ? query(name) : field(name);
    }

    /** The rows of page "Page" (from 1) of "RowCount" rows (defaultSize when absent). */
    public <T> List<T> page(List<T> rows, int defaultSize) {
        int size = (int) Math.max(1, Store.num(query("RowCount"), defaultSize));
        int page = (int) Math.max(1, Store.num(query("Page"), 1));
        int from = (page - 1) * size;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    @Override
    public String toString() {
        return method + " " + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }

    static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
