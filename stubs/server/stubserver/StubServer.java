/*
 * Stand-in for the app's REST server (https://api-prod.service.example/v2/), which cannot be
 * reached here: a small working replacement on the JDK's HttpServer and Gson. It keeps users,
 * sessions, readings, reviews, items, logs and devices in memory, seeded at start from
 * stubs/server/seed.json, and computes every answer from what it holds and what it is sent, in
 * the JSON shapes of the app's model classes. Settings: nima.stub.port (0 picks a free port),
 * nima.stub.seed (the seed file).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request under /v2/ goes through handle. It strips that prefix and one trailing slash,
 * decodes the query and the JSON body, and maps the Credential= access key in the Authorization
 * header to a user's email. route then dispatches on the string "METHOD path", and signed answers
 * 403 when no user resolved. Any RuntimeException on the way, such as a missing field or a wrong
 * JSON type, becomes a 400 reply. A reply with a null body is sent with no body at all, and every
 * other reply is serialized with nulls kept.
 */
public class StubServer {
    static final String GREY = "#9B9B9B";
    static final String ORANGE = "#F07B16";
    private static final long SESSION_MILLIS = 3600_000L;
    private static final long REFRESH_MILLIS = 30L * 24 * 3600_000L;
    private static final Pattern ACCESS_KEY = Pattern.compile("Credential=([^/,\\s]+)");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    final Store store;

    public StubServer(int port, Reader seed) throws IOException {
        store = new Store(gson.fromJson(seed, JsonObject.class));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("Stub server listening on " + server.baseUrl());
    }

    /** Starts a server from the settings, on 127.0.0.1. */
    public static StubServer start() throws IOException {
        int port = Integer.getInteger("nima.stub.port", 0);
        String seed = System.getProperty("nima.stub.seed", "stubs/server/seed.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            StubServer server = new StubServer(port, reader);
            server.server.start();
            return server;
        }
    }

    /** The URL the app's base-URL setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/v2/".length()).replaceAll("/$", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonElement body = readBody(exchange.getRequestBody());
            String user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));
            reply = route(exchange.getRequestMethod(), path, query, body, user);
        } catch (RuntimeException e) {
            reply = new Reply(400, message(400, "Bad request: " + e.getMessage()));
        }
        byte[] out = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String userOf(String authorization) {
        if (authorization == null) {
            return null;
        }
        Matcher m = ACCESS_KEY.matcher(authorization);
        return m.find() ? store.userByAccessKey(m.group(1)) : null;
    }

    Reply route(String method, String path, Map<String, String> q, JsonElement body, String user) {
        String key = method + " " + path;
        switch (key) {
            case "POST users/register": return register(body.getAsJsonObject());
            case "POST users/login": return login(body.getAsJsonObject());
            case "POST users/fblogin": return facebookLogin(body.getAsJsonObject());
            case "POST users/refresh": return refresh(body.getAsJsonObject());
            case "POST users/forgot":
                return store.users.containsKey(str(body.getAsJsonObject(), "email"))
                        ? new Reply(200, null) : new Reply(404, message(404, "Unknown email"));
            case "POST readings": return signed(user, () -> data(store.addReadings(user, body.getAsJsonArray())));
            case "GET readings": return signed(user, () -> data(store.readingsOf(user)));
            case "DELETE readings": return signed(user, () -> removed(user, false, body));
            case "POST reviews": return signed(user, () -> data(store.addReview(user, body.getAsJsonObject())));
            case "GET reviews": return data(store.reviews(q.get("item_id"), q.get("brand_id"), q.get("allergen"),
                    q.containsKey("item_id") || q.containsKey("brand_id") ? null : user));
            case "DELETE reviews": return signed(user, () -> removed(user, true, body));
            case "POST diag_logs": return signed(user, () -> data(store.addLog(user, body.getAsJsonObject())));
            case "POST devices": return signed(user, () -> data(store.addDevice(user, body.getAsJsonObject())));
            case "GET items/search": return data(store.searchItems(q));
            case "GET items/query": return data(store.queryItems(q.get("brand_id"), q.get("allergen"), q.get("type_")));
            case "GET items/details": return found(store.itemDetails(q.get("item_id"), q.get("barcode"), q.get("allergen")));
            case "POST items": return ids(store.addItem(body.getAsJsonObject()));
            case "GET brands/search": return data(store.brandNames(q.get("expression")));
            case "GET brands/full_search": return data(store.searchBrands(q.get("expression"), q.get("allergen")));
            case "GET brands/details": return found(store.brandDetails(q.get("brand_id"), q.get("allergen")));
            case "GET places/mapsearch": return data(store.mapSearch(q));
            case "GET places/nearbysearch": return data(store.nearbySearch(q));
            case "GET places/details": return found(store.placeDetails(q.get("id"), q.get("allergen")));
            case "GET firmware": return firmware(q.get("curr_version"));
            default: return new Reply(404, message(404, "No such endpoint: " + key));
        }
    }

    private interface Signed {
        Reply run();
    }

    private Reply signed(String user, Signed action) {
        return user == null ? new Reply(403, message(403, "Missing or unknown credentials")) : action.run();
    }

    private Reply register(JsonObject body) {
        String email = str(body, "email");
        if (email == null || str(body, "password") == null) {
            return new Reply(400, message(400, "Email and password are required"));
        }
        if (store.users.containsKey(email)) {
            return new Reply(409, message(409, "A user with this email already exists"));
        }
        JsonObject user = store.addUser(body);
        return new Reply(201, newTokens(user));
    }

    private Reply login(JsonObject body) {
        JsonObject user = store.users.get(str(body, "email"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return new Reply(401, message(401, "Wrong email or password"));
        }
        return new Reply(200, session(user));
    }

    private Reply facebookLogin(JsonObject body) {
        String token = str(body, "access_token");
        if (token == null || token.isEmpty()) {
            return new Reply(401, message(401, "Missing access token"));
        }
        JsonObject user = store.facebookUser(token);
        return new Reply(200, session(user));
    }

    private Reply refresh(JsonObject body) {
        JsonObject user = store.userByRefreshToken(str(body, "refresh_token"));
        if (user == null) {
            return new Reply(401, message(401, "Unknown refresh token"));
        }
        return new Reply(200, session(user));
    }

    /** The log-in answer: {statusCode, message, data: User with fresh tokens}. */
    private JsonObject session(JsonObject user) {
        JsonObject answer = message(200, "OK");
        JsonObject shown = publicUser(user);
        shown.add("tokens", newTokens(user));
        answer.add("data", shown);
        return answer;
    }

    private JsonObject newTokens(JsonObject user) {
        long now = System.currentTimeMillis();
        JsonObject tokens = new JsonObject();
        String accessKey = "AKID" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
        tokens.addProperty("AccessKeyId", accessKey);
        tokens.addProperty("SecretAccessKey", UUID.randomUUID().toString());
        tokens.addProperty("SessionToken", UUID.randomUUID().toString());
        tokens.addProperty("Expiration", Long.toString(now + SESSION_MILLIS));
        JsonObject refresh = new JsonObject();
        String refreshToken = UUID.randomUUID().toString();
        refresh.addProperty("Token", refreshToken);
        refresh.addProperty("Expiration", Long.toString(now + REFRESH_MILLIS));
        tokens.add("Refresh", refresh);
        store.accessKeys.put(accessKey, str(user, "email"));
        store.refreshTokens.put(refreshToken, str(user, "email"));
        return tokens;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"id", "first_name", "last_name", "role", "email"}) {
            shown.add(field, user.has(field) ? user.get(field) : JsonNull.INSTANCE);
        }
        return shown;
    }

    private Reply firmware(String current) {
        double version = current == null ? 0 : Double.parseDouble(current);
        JsonObject answer = message(200, "OK");
        JsonArray newer = new JsonArray();
        JsonObject best = store.newestFirmwareAbove(version);
        if (best != null) {
            newer.add(best);
        }
        answer.add("data", newer);
        return new Reply(200, answer);
    }

    private Reply removed(String user, boolean reviews, JsonElement body) {
        List<String> ids = new ArrayList<>();
        body.getAsJsonObject().getAsJsonArray("ids").forEach(id -> ids.add(id.getAsString()));
        store.remove(user, reviews, ids);
        return new Reply(200, null);
    }

    private static Reply data(JsonElement data) {
        JsonObject holder = new JsonObject();
        holder.add("data", data == null ? JsonNull.INSTANCE : data);
        return new Reply(200, holder);
    }

    private static Reply found(JsonObject data) {
        return data == null ? new Reply(404, message(404, "Not found")) : data(data);
    }

    /** 201 Created, with {data: {ids: [id]}}. */
    private static Reply ids(String id) {
        JsonObject idList = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(id);
        idList.add("ids", ids);
        JsonObject holder = new JsonObject();
        holder.add("data", idList);
        return new Reply(201, holder);
    }

    static JsonObject message(int status, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", status);
        answer.addProperty("message", text);
        return answer;
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private JsonElement readBody(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        if (bytes.length == 0) {
            return JsonNull.INSTANCE;
        }
        return gson.fromJson(new InputStreamReader(new java.io.ByteArrayInputStream(bytes), StandardCharsets.UTF_8),
                JsonElement.class);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }
}
