// Stands in for the app's user gateway (APIClient's services, APIInterface's endpoints), on
// 127.0.0.1.
package loopback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Answers each endpoint from the request and what earlier requests left: the push token that each
 * user (by the bearer token of the Authorization header) last sent; the cards it knows (addCard),
 * the OTP last sent for each and each card's online-transaction switch and limits.
 */
public final class GatewayServer {

    private interface Endpoint {
        JsonObject answer(HttpExchange exchange, JsonObject body);
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, Long> cardMobiles = new HashMap<>();
    private final Map<String, String> cardOtps = new HashMap<>();
    private final Map<String, JsonObject> cardDetails = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private GatewayServer() throws IOException {
        endpoints.put("PATCH /api/v1/users", this::updateUser);
        endpoints.put("POST /api/v1/user-wallets/auth-otp/send", this::sendCardOtp);
        endpoints.put("POST /api/v1/user-wallets/card/update-ecom-txn-status", this::updateEcomTxnStatus);
        endpoints.put("POST /api/v1/user-wallets/card/set-txn-limit", this::setTxnLimit);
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

    /**
     * Makes a card known to the gateway, held by the user with this mobile number.
     */
    public synchronized void addCard(String cardReference, long mobileNumber) {
        cardMobiles.put(cardReference, mobileNumber);
    }

    /**
     * The OTP last sent by SMS for this card and not yet used, or null.
     */
    public synchronized String lastOtp(String cardReference) {
        return cardOtps.get(cardReference);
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
            try {
                reply = endpoint.answer(exchange, body.getAsJsonObject()).toString();
            } catch (Refused refused) {
                status = refused.status;
                reply = error(refused.getMessage()).toString();
            }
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
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(Integer.parseInt(size[0]),
                Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /**
     * POST api/v1/user-wallets/auth-otp/send: sends a new four-digit OTP to the card holder's mobile
     * (kept for lastOtp) and answers that number.
     */
    private JsonObject sendCardOtp(HttpExchange exchange, JsonObject body) {
        String card = knownCard(body);
        cardOtps.put(card, String.format("%04d", random.nextInt(10000)));
        JsonObject data = new JsonObject();
        data.addProperty("mobile_number", cardMobiles.get(card));
        JsonObject reply = reply(0, "OTP sent", true);
        reply.add("data", data);
        return reply;
    }

    /**
     * POST api/v1/user-wallets/card/update-ecom-txn-status: with the card's OTP, switches its online
     * transactions on or off.
     */
    private JsonObject updateEcomTxnStatus(HttpExchange exchange, JsonObject body) {
        String card = knownCard(body);
        if (!body.has("is_ecom_txn_enabled")) {
            throw new Refused(400, "is_ecom_txn_enabled is required");
        }
        JsonObject refusal = checkOtp(exchange, card, body);
        if (refusal != null) {
            return refusal;
        }
        boolean enabled = body.get("is_ecom_txn_enabled").getAsBoolean();
        details(card).addProperty("is_ecom_txn_enabled", String.valueOf(enabled));
        return withRequestId(exchange, reply(0, enabled ? "Online transactions enabled" : "Online transactions disabled", true));
    }

    /**
     * POST api/v1/user-wallets/card/set-txn-limit: with the card's OTP, sets its transaction limits
     * (min_txn_limit, max_txn_limit) and answers the card's details.
     */
    private JsonObject setTxnLimit(HttpExchange exchange, JsonObject body) {
        String card = knownCard(body);
        JsonObject refusal = checkOtp(exchange, card, body);
        if (refusal != null) {
            return refusal;
        }
        JsonObject details = details(card);
        for (String limit : new String[] {"min_txn_limit", "max_txn_limit"}) {
            if (body.has(limit)) {
                details.addProperty(limit, body.get(limit).getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.add("card_details", details.deepCopy());
        JsonObject reply = withRequestId(exchange, reply(0, "Transaction limit updated", true));
        reply.add("data", data);
        return reply;
    }

    private String knownCard(JsonObject body) {
        JsonElement card = body.get("card_reference_number");
        if (card == null || card.isJsonNull() || !cardMobiles.containsKey(card.getAsString())) {
            throw new Refused(404, "Card not found");
        }
        return card.getAsString();
    }

    /**
     * Null when the body carries the card's unused OTP (which is then used up), else the refusal.
     */
    private JsonObject checkOtp(HttpExchange exchange, String card, JsonObject body) {
        JsonElement otp = body.get("otp");
        if (otp == null || otp.isJsonNull() || !otp.getAsString().equals(cardOtps.get(card))) {
            JsonObject reply = withRequestId(exchange, error("Invalid OTP"));
            reply.addProperty("ERROR_CODE", "INVALID_OTP");
            reply.addProperty("ERROR_DESCRIPTION", "The OTP does not match the one sent");
            return reply;
        }
        cardOtps.remove(card);
        return null;
    }

    private JsonObject details(String card) {
        return cardDetails.computeIfAbsent(card, reference -> {
            JsonObject details = new JsonObject();
            details.addProperty("card_reference_number", reference);
            details.addProperty("status", "active");
            return details;
        });
    }

    private static JsonObject withRequestId(HttpExchange exchange, JsonObject reply) {
        String requestId = exchange.getRequestHeaders().getFirst("x-request-id");
        if (requestId != null) {
            reply.addProperty("request_id", requestId);
        }
        return reply;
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

    /**
     * An endpoint's refusal of a request: the HTTP status and the error body's message.
     */
    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
