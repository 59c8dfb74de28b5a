// Stand-in back-end (tests and local runs): a small HTTP server on 127.0.0.1 (ephemeral port)
// that answers the app's endpoints from an in-memory store, one handler class per part, and keeps
// a log of every request (method, path, body) for tests to read.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Path prefix that marks a host other than "api": "/_h/<host key>/...". */
    public static final String HOST_PREFIX = "/_h/";

    private final StandInStore store;
    private final List<StandInHandler> handlers = new CopyOnWriteArrayList<>();
    private final List<RecordedRequest> log = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private HttpServer server;
    private ExecutorService executor;

    /** A server with its own empty store, the sessions check and this part's CommonHandler (and the update service) registered. */
    public StandInServer() {
        this(new StandInStore());
    }

    public StandInServer(StandInStore store) {
        this.store = store;
        register(AccountHandler.sessionCheck(store));
        register(new CommonHandler(store));
        register(new UpdateHandler(store));
    }

    public StandInStore store() {
        return store;
    }

    /** Adds a part's handler; handlers are asked in the order registered. */
    public StandInServer register(StandInHandler handler) {
        handlers.add(handler);
        return this;
    }

    /** Adds a handler asked before all others (e.g. one that refuses a request as a server would). */
    public StandInServer registerFirst(StandInHandler handler) {
        handlers.add(0, handler);
        return this;
    }

    public synchronized StandInServer start() throws IOException {
        return start(0);
    }

    /** Starts on this port (0: any free one). */
    public synchronized StandInServer start(int port) throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int port() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    /** The base URL to give ApiHostConfig for a host key: the same server, marked by a path prefix. */
    public String hostUrl(String hostKey) {
        return "api".equals(hostKey) ? baseUrl() : baseUrl() + HOST_PREFIX.substring(1) + hostKey + "/";
    }

    /** Every request received so far, oldest first. */
    public List<RecordedRequest> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests with this method and path. */
    public List<RecordedRequest> requests(String method, String path) {
        List<RecordedRequest> result = new ArrayList<>();
        for (RecordedRequest request : requests()) {
            if (request.method().equalsIgnoreCase(method) && request.path().equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    /** The last request with this method and path, or null. */
    public RecordedRequest lastRequest(String method, String path) {
        List<RecordedRequest> matching = requests(method, path);
        return matching.isEmpty() ? null : matching.get(matching.size() - 1);
    }

    public void clearLog() {
        log.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            RecordedRequest request = read(exchange);
            log.add(request);
            Reply reply = null;
            for (StandInHandler handler : handlers) {
                reply = handler.handle(request, this);
                if (reply != null) {
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.json(404, errorBody(404, "no stand-in for " + request.method() + " " + request.path()));
            }
            write(exchange, reply);
        } catch (Exception e) {
            write(exchange, Reply.json(500, errorBody(500, String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static com.google.gson.JsonObject errorBody(int code, String msg) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    private static RecordedRequest read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String hostKey = "api";
        if (path.startsWith(HOST_PREFIX)) {
            String rest = path.substring(HOST_PREFIX.length());
            int slash = rest.indexOf('/');
            hostKey = slash < 0 ? rest : rest.substring(0, slash);
            path = slash < 0 ? "/" : rest.substring(slash);
        }
        path = decode(path);
        Map<String, List<String>> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                List<String> values = query.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    query.put(name, values);
                }
                values.add(value);
            }
        }
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
        }
        return new RecordedRequest(exchange.getRequestMethod().toUpperCase(), path, hostKey, query, headers,
            body.toByteArray());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static void write(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }
}
