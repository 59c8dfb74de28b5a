// Stand-in back-end (tests and local runs): an answer of the stand-in server.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The app's envelope for a success: {"code":200,"msg":"","data":data}. */
    public static Reply ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 200);
        envelope.addProperty("msg", "");
        envelope.add("data", data);
        return json(200, envelope);
    }

    /** The app's envelope for a refusal: HTTP 200 with {"code":code,"msg":msg}. */
    public static Reply error(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return json(200, envelope);
    }

    /** The upload service's envelope: {"success":true,"data":data}. */
    public static Reply success(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.add("data", data);
        return json(200, envelope);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** This answer with one more response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
