package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: method + path → handler. Paths are matched without regard to
 * case (the app has both "/Personal/Pamain" and "/Personal/PaMain"); the method tells such twins
 * apart. A prefix route ({@link #prefix}) takes every path under it (e.g. "/img/").
 * Registering the same method + path twice is an error, so two parts cannot silently collide.
 */
public final class Router {

    /** One endpoint. Throwing gives HTTP 500 with an errorInfo and a log line. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<String[]> prefixKeys = new ArrayList<>();
    private final List<Handler> prefixHandlers = new ArrayList<>();

    private static String key(String method, String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return method.toUpperCase(Locale.ROOT) + " " + p;
    }

    public synchronized void add(String method, String path, Handler handler) {
        String k = key(method, path);
        if (routes.containsKey(k)) {
            throw new IllegalStateException("route registered twice: " + k);
        }
        routes.put(k, handler);
    }

    public void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    public void put(String path, Handler handler) {
        add("PUT", path, handler);
    }

    public void delete(String path, Handler handler) {
        add("DELETE", path, handler);
    }

    /** Every path that starts with prefix (e.g. "/img/"), for one method. */
    public synchronized void prefix(String method, String prefix, Handler handler) {
        prefixKeys.add(new String[]{method.toUpperCase(Locale.ROOT), prefix.toLowerCase(Locale.ROOT)});
        prefixHandlers.add(handler);
    }

    /** The handler for method + path, or null. */
    public synchronized Handler find(String method, String path) {
        Handler h = routes.get(key(method, path));
        if (h != null) {
            return h;
        }
        String m = method.toUpperCase(Locale.ROOT);
        String p = path.toLowerCase(Locale.ROOT);
        for (int i = 0; i < prefixKeys.size(); i++) {
            if (prefixKeys.get(i)[0].equals(m) && p.startsWith(prefixKeys.get(i)[1])) {
                return prefixHandlers.get(i);
            }
        }
        return null;
    }
}
