// Stand-in back-end (tests and local runs): one request as the stand-in server received it.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RecordedRequest {

    private final String method;
    private final String path;
    private final String hostKey;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    RecordedRequest(String method, String path, String hostKey, Map<String, List<String>> query,
            Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.hostKey = hostKey;
        this.query = Collections.unmodifiableMap(query);
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    public String method() {
        return method;
    }

    /** The path without the host prefix, always starting with "/" (e.g. "/api/v1/configs"). */
    public String path() {
        return path;
    }

    /** Which host key of ApiHostConfig the request was sent to ("api", "pay_api", ...). */
    public String hostKey() {
        return hostKey;
    }

    public Map<String, List<String>> query() {
        return query;
    }

    /** The first value of a query parameter, or null. */
    public String queryParam(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The first value of a header (case-insensitive), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public byte[] bodyBytes() {
        return body;
    }

    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.length == 0 ? "" : " " + body());
    }
}
