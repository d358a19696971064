/*
 * Stand-in for the Pro Xtra member id services (neither can be had here):
 * - the signed virtual id (/account/v1/virtualid/signed): for the session of the Authorization header, a token that
 *   signs (HMAC-SHA256 with a key made for the run) the user, the customer account the request names (one of the
 *   user's own) and the time it was made, valid for a minute (its "ttl" in milliseconds);
 * - Airship's wallet pass service (/wallet/v1/pass...), on the template and credentials that the app configuration
 *   hands the app (walletConfig()): passes kept in memory by template and external id, made through a save link (its
 *   address, once opened, marks the pass installed), read, tagged and their nearby stores updated, each request checked
 *   against the template's Basic credentials. Every answer is computed from the request and that state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ProXtraIdServices {

    static final long TOKEN_TTL_MILLIS = 60_000L;
    static final String TEMPLATE_ID = "proxtra-vid-1";
    private static final String KEY = "wallet-app";
    private static final String SECRET = UUID.randomUUID().toString();
    private static final byte[] SIGNING_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGNING_KEY);
    }

    /** The passes: template id + "/" + external id to the pass (id, templateId, serialNumber, status, url, tags, fields, locations). */
    static final Map<String, JsonObject> passes = new ConcurrentHashMap<>();

    private ProXtraIdServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/account/v1/virtualid/signed", ProXtraIdServices::signedVirtualId);
        server.createContext("/wallet/v1/pass", ProXtraIdServices::wallet);
    }

    /** The app configuration's wallet data: the Pro Xtra id template with its credentials (the same in both modes). */
    static String walletConfig() {
        JsonObject template = new JsonObject();
        template.addProperty("templateId", TEMPLATE_ID);
        template.addProperty("key", KEY);
        template.addProperty("secret", SECRET);
        JsonObject item = new JsonObject();
        item.add("qa", template);
        item.add("prod", template);
        JsonObject data = new JsonObject();
        data.add("ProXtraVirtualId", item);
        return data.toString();
    }

    private static void signedVirtualId(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            AccountServices.reply(exchange, 401, AccountServices.error("SESSION_ERR_001", "Sign in to see your member id."));
            return;
        }
        JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject();
        String userId = string(request, "userId");
        String svocId = string(request, "svocId");
        boolean ownAccount = account.customerAccountId.equals(svocId) || AccountServices.customerAccount(account, svocId) != null;
        if (!account.userId.equals(userId) || !ownAccount) {
            AccountServices.reply(exchange, 403, AccountServices.error("VID_ERR_001", "The member id is not of this user's account."));
            return;
        }
        long now = System.currentTimeMillis();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", userId);
        claims.addProperty("acct", svocId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_TTL_MILLIS);
        String payload = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", payload + "." + sign(payload));
        answer.addProperty("creationDate", Instant.ofEpochMilli(now).toString());
        answer.addProperty("ttl", TOKEN_TTL_MILLIS);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    private static String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * /wallet/v1/pass?templateId&passExternalId: GET reads the pass; .../link?templateId (POST) makes a pass from the
     * request (its externalId) and answers its save link; .../install?id= (the link, opened) marks it installed;
     * .../tags (PUT) adds tags; .../update (PUT) replaces its nearby stores.
     */
    private static void wallet(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        if (path.equals("/wallet/v1/pass/install")) {
            for (JsonObject pass : passes.values()) {
                if (pass.get("id").getAsString().equals(query.get("id"))) {
                    pass.addProperty("status", "installed");
                    AccountServices.reply(exchange, 200, "{\"saved\":true}");
                    return;
                }
            }
            AccountServices.reply(exchange, 404, "{\"error\":\"No such pass\"}");
            return;
        }
        String expected = "Basic " + Base64.getEncoder().encodeToString((KEY + ":" + SECRET).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            AccountServices.reply(exchange, 401, "{\"error\":\"Unauthorized\"}");
            return;
        }
        if (!TEMPLATE_ID.equals(query.get("templateId"))) {
            AccountServices.reply(exchange, 404, "{\"error\":\"No such template\"}");
            return;
        }
        if (path.equals("/wallet/v1/pass/link") && "POST".equals(exchange.getRequestMethod())) {
            JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject();
            String externalId = string(request, "externalId");
            if (externalId == null || externalId.isEmpty()) {
                AccountServices.reply(exchange, 400, "{\"error\":\"externalId is required\"}");
                return;
            }
            JsonObject pass = passes.computeIfAbsent(TEMPLATE_ID + "/" + externalId, k -> newPass(exchange, externalId));
            pass.add("fields", request.has("fields") ? request.get("fields") : new JsonObject());
            pass.add("headers", request.has("headers") ? request.get("headers") : new JsonObject());
            addTags(pass, request.get("tags"));
            AccountServices.reply(exchange, 200, pass.toString());
            return;
        }
        JsonObject pass = passes.get(TEMPLATE_ID + "/" + query.get("passExternalId"));
        if (pass == null) {
            AccountServices.reply(exchange, 404, "{\"error\":\"No such pass\"}");
        } else if (path.equals("/wallet/v1/pass") && "GET".equals(exchange.getRequestMethod())) {
            AccountServices.reply(exchange, 200, pass.toString());
        } else if (path.equals("/wallet/v1/pass/tags") && "PUT".equals(exchange.getRequestMethod())) {
            JsonArray added = addTags(pass, JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().get("tags"));
            JsonObject answer = new JsonObject();
            answer.add("newTags", added);
            AccountServices.reply(exchange, 200, answer.toString());
        } else if (path.equals("/wallet/v1/pass/update") && "PUT".equals(exchange.getRequestMethod())) {
            JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject();
            pass.add("locations", request.has("locations") ? request.get("locations") : new JsonArray());
            AccountServices.reply(exchange, 200, "{\"ticketId\":\"" + UUID.randomUUID() + "\"}");
        } else {
            AccountServices.reply(exchange, 405, "{\"error\":\"Method not allowed\"}");
        }
    }

    private static JsonObject newPass(HttpExchange exchange, String externalId) {
        String id = UUID.randomUUID().toString();
        JsonObject pass = new JsonObject();
        pass.addProperty("id", id);
        pass.addProperty("templateId", TEMPLATE_ID);
        pass.addProperty("serialNumber", externalId);
        pass.addProperty("status", "not_been_installed");
        pass.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/wallet/v1/pass/install?id=" + id);
        pass.addProperty("createdAt", Instant.now().toString());
        pass.add("tags", new JsonArray());
        return pass;
    }

    /** Adds the tags the pass lacks; answers those added. */
    private static JsonArray addTags(JsonObject pass, JsonElement tags) {
        JsonArray added = new JsonArray();
        if (tags == null || !tags.isJsonArray()) {
            return added;
        }
        JsonArray kept = pass.getAsJsonArray("tags");
        for (JsonElement tag : tags.getAsJsonArray()) {
            JsonObject named = new JsonObject();
            named.add("name", tag);
            if (!tag.isJsonNull() && !kept.contains(named)) {
                kept.add(named);
                added.add(tag);
            }
        }
        return added;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
