/*
 * Stand-in: the replacement for the app's real gateway, web and socket servers, which can't be had.
 * A small in-memory server on 127.0.0.1 (JDK HttpServer; the socket endpoint is SocketEndpoint on the
 * next port). Each area registers its endpoints from its own *Api class; state lives in those classes.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class GatewayServer {

    /** The setting that points the app's gateway, web and socket bases at this server. */
    public static final String SETTING = "fastwarehouse.server";

    public interface Handler {
        Object handle(Call call) throws ApiException;
    }

    /** A non-"0" answer: code and msg go into the wrapper, data stays null. */
    public static class ApiException extends Exception {
        public final String code;

        public ApiException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: the path, its JSON (or form) fields and the caller's token. */
    public static class Call {
        public final String path;
        public final JSONObject params;
        public final String token;
        private final GatewayServer server;

        Call(GatewayServer server, String path, JSONObject params, String token) {
            this.server = server;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        public String str(String key) {
            Object v = params.get(key);
            return v == null ? null : v.toString();
        }

        /** The id of the logged-in user; a missing or unknown token is an expired login. */
        public String userId() throws ApiException {
            String id = token == null ? null : server.tokens.get(token);
            if (id == null) {
                throw new ApiException(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            return id;
        }
    }

    /** Answer code for a missing or unknown token; NoHttpUtils posts LogoutEvent on it. */
    public static final String TOKEN_EXPIRED = "-401";

    /** token → userId, filled by the account endpoints. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> apis = new ConcurrentHashMap<>();
    private final File webRoot = new File("stubs/server/web");
    private HttpServer http;
    private SocketEndpoint socket;
    private int port;

    /** Starts on a free port of 127.0.0.1 and sets the app's setting to it. */
    public static GatewayServer start() throws IOException {
        GatewayServer s = new GatewayServer();
        s.open();
        System.setProperty(SETTING, s.baseUrl());
        return s;
    }

    private void open() throws IOException {
        for (int attempt = 0; ; attempt++) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            port = http.getAddress().getPort();
            try {
                socket = SocketEndpoint.open(this, port + 1);
                break;
            } catch (IOException e) {
                http.stop(0);
                if (attempt > 20) {
                    throw e;
                }
            }
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        register();
    }

    /** Each area adds its endpoints here. */
    private void register() {
        // areas: one line each
        PayApi.register(this);
        LibraryApi.register(this);
        LibraryScreensApi.register(this);
        AccountApi.register(this);
        ExpressApi.register(this);
        AddressApi.register(this);
        OrderApi.register(this);
        PrintApi.register(this);
        VersionApi.register(this);
        LibraryWebApi.register(this);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public SocketEndpoint socket() {
        return socket;
    }

    public void stop() {
        http.stop(0);
        socket.close();
    }

    /** Path relative to the gateway, e.g. "userservice/account/login"; router methods as "api:icArea.getArea". */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    public <T> T api(Class<T> type) {
        return type.cast(apis.get(type));
    }

    public void putApi(Object api) {
        apis.put(api.getClass(), api);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File web = new File(webRoot, path.startsWith("/app/") ? path.substring(5) : path.substring(1));
        try {
            if (path.startsWith("/gateway/")) {
                answer(ex, 200, "application/json;charset=utf-8",
                        gateway(ex, path.substring("/gateway/".length())).getBytes(StandardCharsets.UTF_8));
            } else if ((path.startsWith("/app/") || path.startsWith("/pic/")) && web.isFile()) {
                answer(ex, 200, web.getName().endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream",
                        Files.readAllBytes(web.toPath()));
            } else if (path.startsWith("/files/") && api(LibraryWebApi.class).files.containsKey(path.substring(7))) {
                answer(ex, 200, "application/octet-stream", api(LibraryWebApi.class).files.get(path.substring(7)).content);
            } else {
                answer(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String gateway(HttpExchange ex, String path) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        JSONObject params = new JSONObject();
        if (query != null) {
            params.putAll(form(query));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            params.put("file", LibraryWebApi.parts(ex.getRequestBody(), type));
        }
        String body = read(ex.getRequestBody()).trim();
        if (body.startsWith("{")) {
            params.putAll(JSON.parseObject(body));
        } else if (!body.isEmpty()) {
            params.putAll(form(body));
        }
        String key = path;
        if ("router/api".equals(path) && params.get("method") != null) {
            key = "api:" + params.get("method");
        }
        Map<String, Object> wrapper = new LinkedHashMap<>();
        Handler h = routes.get(key);
        if (h == null) {
            wrapper.put("code", "404");
            wrapper.put("msg", "no such endpoint: " + key);
            wrapper.put("data", null);
        } else {
            try {
                Object data = h.handle(new Call(this, key, params, ex.getRequestHeaders().getFirst("token")));
                wrapper.put("code", "0");
                wrapper.put("msg", "success");
                wrapper.put("data", data);
            } catch (ApiException e) {
                wrapper.put("code", e.code);
                wrapper.put("msg", e.getMessage());
                wrapper.put("data", null);
            }
        }
        return JSON.toJSONString(wrapper, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }

    private static Map<String, Object> form(String s) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
