// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: what a platform keeps of the
// signed-in user; exportData gives it as a JSON object string.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, Object> data = new HashMap<>();

    void putAll(Map<String, Object> values) {
        data.putAll(values);
    }

    void clear() {
        data.clear();
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
