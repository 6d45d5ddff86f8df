package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend: one answer, in the envelope that http/personal/OkHttpUtils and
 * http/company/OkHttpUtils read.
 * <ul>
 *   <li>success: the bean's JSON itself, object or array ({@link #ok});</li>
 *   <li>a caller typed ResultCallback&lt;String&gt; that shows a message: {"success":"..."} ({@link #success});</li>
 *   <li>failure: {"errorInfo":"..."}, delivered to onFailure as is ({@link #error});</li>
 *   <li>no rows: the body "[]" ({@link #emptyList}): String callers get "", typed callers onFailure("[]");</li>
 *   <li>no or unknown token: HTTP 401 ({@link #unauthorized}): the app clears its login and opens the login screen.</li>
 * </ul>
 */
public final class Response {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** The object (a JsonElement, a Map, a List, ...) as JSON, status 200. */
    public static Response ok(Object bean) {
        return json(200, GSON.toJson(bean));
    }

    /** {"success": message}: what a ResultCallback&lt;String&gt; caller receives as the message. */
    public static Response success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", message);
        return ok(o);
    }

    /** SuccessBean {"success": true, "message": message}. */
    public static JsonObject successBean(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    /** {"errorInfo": message}: the app's onFailure(message). */
    public static Response error(String message) {
        return error(200, message);
    }

    public static Response error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorInfo", message);
        return json(status, GSON.toJson(o));
    }

    /** The body "[]". */
    public static Response emptyList() {
        return json(200, "[]");
    }

    /** HTTP 401, empty body: the app treats it as an expired login. */
    public static Response unauthorized() {
        return new Response(401, "application/json; charset=utf-8", new byte[0]);
    }

    public static Response json(int status, String json) {
        return new Response(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, contentType, body);
    }

    public static Response text(int status, String contentType, String text) {
        return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }
}
