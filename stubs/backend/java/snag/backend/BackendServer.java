// Stand-in for the app's backend (a JSON web API the program reaches with Volley), for tests and
// the start command. It keeps its state in memory, loaded from a seed file, answers from that
// state, checks what it is sent (a wrong password is refused, an unknown token gets 401) and
// stores what is posted. Each endpoint is one route(...) line and a handler.
//
// Alone: mvn -B -q test-compile exec:java -Dexec.mainClass=snag.backend.BackendServer
//        -Dexec.classpathScope=test [-Dsnag.backend.port=8080]
// then run the app with -Dsnag.api.base=http://127.0.0.1:8080
package snag.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    public static final String SEED = "stubs/backend/seed.json";

    /** What a handler sees of a request. */
    public static class Call {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public JsonObject body;
        /** The user whose API key came in the Authorization header (authenticated routes). */
        public JsonObject user;
        /** The body as sent, and its type (multipart bodies are not parsed into body). */
        public byte[] raw;
        public String contentType;

        public String bodyString(String name) {
            JsonElement value = body == null ? null : body.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }
    }

    /** A reply: an HTTP status and a JSON body. */
    public static class Reply {
        public final int status;
        public final JsonElement body;
        /** A stored file's bytes, sent instead of a JSON body. */
        public byte[] file;

        public Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        public Reply(byte[] file) {
            this(200, null);
            this.file = file;
        }
    }

    public interface Handler {
        Reply handle(Call call);
    }

    private static class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    public final JsonObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public BackendServer(JsonObject seed) {
        this.data = seed;
        route("POST", "/api/users/sign_in", false, this::signIn);
        route("GET", "/api/users/account", true, call -> new Reply(200, account(call.user)));
        route("POST", "/api/users/forgot_password_otp", false, this::forgotPassword);
        route("POST", "/generate_code", false, this::generateCode);
        route("POST", "/verify_code", false, this::verifyCode);
        route("POST", "/user_devices.json", true, this::addDevice);
        HomeApi.register(this);
        ChecklistApi.register(this);
        NotificationsApi.register(this);
        OfflineApi.register(this);
        SnagDetailApi.register(this);
        SettingsApi.register(this);
        ProjectsApi.register(this);
        QuestionApi.register(this);
    }

    public static BackendServer fromSeed() throws IOException {
        String path = System.getProperty("snag.backend.seed", SEED);
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new BackendServer(JsonParser.parseString(text).getAsJsonObject());
    }

    /** Adds an endpoint; with auth the request must carry a known API key. */
    public void route(String method, String path, boolean auth, Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    /** The handler of an endpoint, or null. */
    public Handler handler(String method, String path) {
        Route route = routes.get(method + " " + path);
        return route == null ? null : route.handler;
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = fromSeed().start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("snag.backend.port", 8080));
        System.out.println("Backend stand-in at " + backend.baseUrl() + " (Ctrl-C stops it)");
    }

    // ---- the API ----

    private Reply signIn(Call call) {
        JsonObject credentials = call.body != null && call.body.has("user") ? call.body.getAsJsonObject("user") : new JsonObject();
        JsonObject user = findUser("email", string(credentials, "email"));
        if (user == null || !string(user, "password").equals(string(credentials, "password"))) {
            return new Reply(200, message("code", 401, "error", "Invalid email or password."));
        }
        JsonObject reply = message("code", 200, "id", user.get("id").getAsInt());
        reply.addProperty("email", string(user, "email"));
        reply.addProperty("spree_api_key", string(user, "spree_api_key"));
        return new Reply(200, reply);
    }

    /** Requests a reset OTP ("request_otp"), or sets a new password with it ("verify_otp"). */
    private Reply forgotPassword(Call call) {
        String login = call.bodyString("mobile");
        JsonObject user = findUser("email", login);
        if (user == null) {
            user = findUser("mobile", login);
        }
        if (call.body != null && call.body.has("verify_otp")) {
            if (user == null) {
                return new Reply(404, message("error", "No account found for " + login + "."));
            }
            if (!user.has("otp") || !string(user, "otp").equals(call.bodyString("otp"))) {
                return new Reply(422, message("error", "Invalid OTP."));
            }
            String password = call.bodyString("newpassword");
            if (password.isEmpty() || !password.equals(call.bodyString("newpassword_confirm"))) {
                return new Reply(422, message("error", "The passwords do not match."));
            }
            user.addProperty("password", password);
            user.remove("otp");
            return new Reply(200, message("code", 200, "message", "Your password has been changed."));
        }
        if (user == null) {
            return new Reply(200, message("code", 404, "message", "No account found for " + login + "."));
        }
        newOtp(user);
        return new Reply(200, message("code", 200, "message", "An OTP has been sent to your registered mobile number."));
    }

    /** Sets the signed-in user's mobile number and sends an OTP to it. */
    private Reply generateCode(Call call) {
        JsonObject user = findUser("spree_api_key", call.bodyString("token"));
        if (user == null) {
            return unauthorized();
        }
        String mobile = call.bodyString("mobile");
        if (mobile.isEmpty()) {
            return new Reply(200, message("error", "Please enter your mobile number."));
        }
        user.addProperty("mobile", mobile);
        user.addProperty("country_code", call.bodyString("country_code"));
        user.addProperty("country_code_name", call.bodyString("country_code_name"));
        user.addProperty("number_verified", 0);
        newOtp(user);
        return new Reply(200, message("message", "An OTP has been sent to +" + call.bodyString("country_code") + " " + mobile + "."));
    }

    private Reply verifyCode(Call call) {
        JsonObject user = findUser("spree_api_key", call.bodyString("token"));
        if (user == null) {
            return unauthorized();
        }
        boolean verified = user.has("otp") && string(user, "otp").equals(call.bodyString("otp"))
                && string(user, "mobile").equals(call.bodyString("mobile"));
        if (verified) {
            user.addProperty("number_verified", 1);
            user.remove("otp");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("verified", verified);
        return new Reply(200, reply);
    }

    private Reply addDevice(Call call) {
        if (call.body == null || !call.body.has("user_device")) {
            return new Reply(422, message("error", "user_device is required."));
        }
        JsonObject device = call.body.getAsJsonObject("user_device").deepCopy();
        device.addProperty("id", nextId("user_devices"));
        device.addProperty("user_id", call.user.get("id").getAsInt());
        array("user_devices").add(device);
        return new Reply(201, device);
    }

    // ---- state ----

    public JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject findUser(String field, String value) {
        return find("users", field, value);
    }

    /** The first record of a collection whose field has the given value (compared as text). */
    public JsonObject find(String collection, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement element : array(collection)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(field) && !record.get(field).isJsonNull() && record.get(field).getAsString().equalsIgnoreCase(value)) {
                return record;
            }
        }
        return null;
    }

    public int nextId(String collection) {
        int max = 0;
        for (JsonElement element : array(collection)) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The account as the app reads it: the user record without its secrets. */
    private JsonObject account(JsonObject user) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        account.remove("otp");
        return account;
    }

    private String newOtp(JsonObject user) {
        String otp = String.valueOf(10000 + random.nextInt(90000));
        user.addProperty("otp", otp);
        return otp;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else {
                object.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return object;
    }

    private static Reply unauthorized() {
        return new Reply(401, message("error", "You are not signed in."));
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = new Reply(500, message("error", String.valueOf(e)));
        }
        byte[] bytes = reply.file != null ? reply.file : new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.query.merge(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
                }
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            call.raw = in.readAllBytes();
            call.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(call.raw, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty() && (call.contentType == null || !call.contentType.startsWith("multipart/"))) {
                JsonElement body = JsonParser.parseString(text);
                call.body = body.isJsonObject() ? body.getAsJsonObject() : null;
            }
        }
        Route route = routes.get(call.method + " " + call.path);
        if (route == null) {
            // a record's own path, e.g. /snag_levels/{id}.json
            route = routes.get(call.method + " " + call.path.replaceFirst("/\\d+(\\.json)?$", "/{id}$1"));
        }
        if (route == null) {
            return new Reply(404, message("error", "No such endpoint: " + call.method + " " + call.path));
        }
        if (route.auth) {
            call.user = findUser("spree_api_key", exchange.getRequestHeaders().getFirst("Authorization"));
            if (call.user == null) {
                return unauthorized();
            }
        }
        return route.handler.handle(call);
    }
}
