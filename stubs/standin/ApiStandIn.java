// Stand-in for the XPro HTTP API server (not to be had): a small HTTP server on localhost that keeps
// its state in memory and answers each endpoint the app calls from what was sent to it. It also takes
// the Qiniu-style form upload (key, token, file) and serves the stored files back.
// Envelope as net.NetUtils reads it: {"code":0|err,"msg":...,"data":{...}}; HTTP 401 for an unknown token.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class ApiStandIn {

    /** One endpoint: returns the envelope's data (a JsonElement, or any object Gson writes). */
    public interface Route {
        Object handle(Call call) throws ApiError;
    }

    /** An error answer: {"code":code,"msg":msg}. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request: its JSON body and the logged-in user (null on open routes without a token). */
    public static class Call {
        public final JsonObject body;
        public final User user;

        Call(JsonObject body, User user) {
            this.body = body;
            this.user = user;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public long num(String key, long def) {
            String s = str(key);
            return s == null || s.isEmpty() ? def : Long.parseLong(s);
        }
    }

    /** A user of the server. */
    public static class User {
        public final long id;
        public String phone;
        public String nickname;
        public String avatar;
        public int gender;
        public String universityName;
        public String collegeName;
        public String enrollment;
        public String signature;
        public String token;
        public final JsonObject extra = new JsonObject();

        User(long id) {
            this.id = id;
        }

        /** The user as the app's beans read it (V2UserInfo, SimplerUserInfo, ...). */
        public JsonObject json() {
            JsonObject o = extra.deepCopy();
            o.addProperty("id", id);
            o.addProperty("userId", id);
            o.addProperty("phone", phone);
            o.addProperty("nickname", nickname);
            o.addProperty("avatar", avatar);
            o.addProperty("gender", gender);
            o.addProperty("universityName", universityName);
            o.addProperty("collegeName", collegeName);
            o.addProperty("enrollment", enrollment);
            o.addProperty("signature", signature);
            return o;
        }
    }

    public final Gson gson = new Gson();
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Shared by the endpoint groups: feed cards (FlowInfo JSON) and stories (StoryInfoV2 JSON), newest last. */
    public final List<JsonObject> cards = new CopyOnWriteArrayList<>();
    public final List<JsonObject> stories = new CopyOnWriteArrayList<>();
    /** Relations by name and owner ("friends", "blacklist", "block", "subscription", ...): user ids. */
    private final Map<String, Set<Long>> relations = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    private final HttpServer server;

    public ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-standin");
            t.setDaemon(true);
            return t;
        }));
        AccountRoutes.install(this);
        ServiceRoutes.install(this);
        ImRoutes.install(this);
        StoryRoutes.install(this);
        ProfileRoutes.install(this);
        FeedRoutes.install(this);
        ContactRoutes.install(this);
        ChatRoutes.install(this);
        LegacyRoutes.install(this);
    }

    public ApiStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base address of stored files (the upload "host"). */
    public String fileHost() {
        return "http://localhost:" + port() + "/";
    }

    /** Adds an endpoint; open routes need no log-in. */
    public void route(String path, boolean isOpen, Route route) {
        routes.put(path, route);
        open.put(path, isOpen);
    }

    /** The user ids in the owner's relation of that name (a live, modifiable set). */
    public Set<Long> relation(String name, long owner) {
        return relations.computeIfAbsent(name + ":" + owner, k -> new CopyOnWriteArraySet<>());
    }

    public User newUser(String phone) {
        User u = new User(ids.incrementAndGet());
        u.phone = phone;
        users.put(u.id, u);
        return u;
    }

    public User findByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new token for the user (a log-in). */
    public String login(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        return u.token;
    }

    public void logout(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
            u.token = null;
        }
    }

    /** A Qiniu-style upload token ("ak:sign:base64(policy)") for the key. */
    public String uploadToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "xpro:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String p = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + UUID.randomUUID().toString().replace("-", "") + ":" + p;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = files.get(path);
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.isEmpty() && type != null && type.contains("multipart/form-data")) {
                upload(ex, type, raw);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            User user = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            if (user == null && !open.get(path)) {
                send(ex, 401, new byte[0]);
                return;
            }
            String text = new String(raw, StandardCharsets.UTF_8);
            if ("base64".equals(ex.getRequestHeaders().getFirst("secret"))) {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            }
            JsonObject body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonObject answer = new JsonObject();
            try {
                Object data;
                synchronized (this) {
                    data = route.handle(new Call(body, user));
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", data == null ? new JsonObject()
                        : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Qiniu-style form upload: stores "file" under "key"; answers {"key","hash"}. */
    private void upload(HttpExchange ex, String type, byte[] raw) throws IOException {
        Map<String, byte[]> parts = multipart(type, raw);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        if (key == null || !token.startsWith("standin:") || parts.get("file") == null) {
            send(ex, 401, "{\"error\":\"bad upload\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        files.put(key, parts.get("file"));
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
        send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, byte[]> multipart(String type, byte[] raw) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, sep, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int from = headerEnd + 4;
                int to = next - 2; // CRLF before the boundary
                byte[] value = new byte[Math.max(0, to - from)];
                System.arraycopy(raw, from, value, 0, value.length);
                parts.put(name, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] == '{'
                ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
