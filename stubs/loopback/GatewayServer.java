// Stands in for the app's user gateway (APIClient's services, APIInterface's endpoints), on
// 127.0.0.1.
package loopback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers each endpoint from the request and what earlier requests left: the push token that each
 * user (by the bearer token of the Authorization header) last sent.
 */
public final class GatewayServer {

    private interface Endpoint {
        JsonObject answer(HttpExchange exchange, JsonObject body);
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();

    private GatewayServer() throws IOException {
        endpoints.put("PATCH /api/v1/users", this::updateUser);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/images/", GatewayServer::image);
    }

    /**
     * Starts a server on a free port of 127.0.0.1.
     */
    public static GatewayServer start() throws IOException {
        GatewayServer server = new GatewayServer();
        server.http.start();
        return server;
    }

    /**
     * The base URL, for the system property gateway.url.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The push token that the user with this bearer token last sent, or null.
     */
    public synchronized String pushToken(String userToken) {
        return pushTokens.get(userToken);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Endpoint endpoint = endpoints.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        int status;
        String reply;
        if (endpoint == null) {
            status = 404;
            reply = error("No such endpoint").toString();
        } else {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            status = 200;
            reply = endpoint.answer(exchange, body.getAsJsonObject()).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * PATCH api/v1/users: keeps the user's push token (gcm_id); a request without one is refused.
     */
    private JsonObject updateUser(HttpExchange exchange, JsonObject body) {
        JsonElement gcmId = body.get("gcm_id");
        if (gcmId == null || gcmId.isJsonNull() || gcmId.getAsString().isEmpty()) {
            return error("gcm_id is required");
        }
        pushTokens.put(bearer(exchange), gcmId.getAsString());
        return reply(0, "User updated", true);
    }

    /**
     * GET images/{width}x{height}.png: a solid black PNG of that size, as the gateway serves a
     * notification's picture.
     */
    private static void image(HttpExchange exchange) throws IOException {
        String[] size = exchange.getRequestURI().getPath().replaceAll("^/images/|\\.png$", "").split("x");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(Integer.parseInt(size[0]),
                Integer.parseInt(size[1]), java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
    }

    private static JsonObject reply(int responseCode, String message, boolean success) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response_code", responseCode);
        reply.addProperty("message", message);
        reply.addProperty("request_id", UUID.randomUUID().toString());
        reply.addProperty("success", success);
        return reply;
    }

    private static JsonObject error(String message) {
        return reply(1, message, false);
    }
}
