/*
 * Stand-in for the social networks that the app shares to (they can't be had): Facebook's Graph
 * service (/graph/...: posts to a user's feed and photos, kept for the token that posts them, and
 * places near a point, from the stand-in's stores; the app's Facebook stand-in finds it through the
 * setting "facebook.graph.url") and Twitter's tweet page (/social/twitter/tweet?text=...: a form
 * with the text to tweet, which posts it).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SocialStub {

    /** What was posted: network ("facebook", "twitter"), where (feed, photos, tweet) and the fields sent. */
    public static final List<Map<String, String>> POSTS = new CopyOnWriteArrayList<>();

    private SocialStub() {
    }

    public static void register(HttpServer server) {
        server.createContext("/graph/", SocialStub::graph);
        server.createContext("/social/twitter/tweet", SocialStub::tweet);
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/graph");
    }

    private static void graph(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/graph/".length());
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> fields = CorePages.parse(post ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery());
        String token = fields.get("access_token");
        // Any access token that is present, not empty and not the text null is taken, and no owner
        // or permission is looked up for it, unlike Facebook's Graph API, which refuses a token
        // that is not valid or has expired.
        if (token == null || token.isEmpty() || token.equals("null")) {
            reply(exchange, 400, "{\"error\":{\"message\":\"An access token is required\",\"type\":\"OAuthException\"}}");
        } else if (post && (path.equals("me/feed") || path.equals("me/photos"))) {
            boolean photos = path.equals("me/photos");
            if (photos ? !fields.containsKey("picture") && !fields.containsKey("photo")
                    : !fields.containsKey("message") && !fields.containsKey("link")) {
                reply(exchange, 400, photos ? "{\"error\":{\"message\":\"A photo is required\"}}" : "{\"error\":{\"message\":\"Nothing to post\"}}");
                return;
            }
            Map<String, String> record = new LinkedHashMap<>(fields);
            record.remove("access_token");
            record.put("network", "facebook");
            record.put("to", path.substring(3));
            POSTS.add(record);
            reply(exchange, 200, "{\"id\":\"post_" + POSTS.size() + "\"}");
        } else if (!post && path.equals("search") && "place".equals(fields.get("type")) && fields.containsKey("center")) {
            String[] center = fields.get("center").split(",");
            double lat = Double.parseDouble(center[0]);
            double lng = Double.parseDouble(center[1]);
            double meters = Double.parseDouble(fields.getOrDefault("distance", "1000"));
            List<Map<String, String>> places = new ArrayList<>();
            for (String[] store : AppServices.STORES) {
                double dLat = Math.toRadians(Double.parseDouble(store[8]) - lat);
                double dLng = Math.toRadians(Double.parseDouble(store[9]) - lng) * Math.cos(Math.toRadians(lat));
                if (6371000 * Math.hypot(dLat, dLng) <= meters) {
                    Map<String, String> place = new LinkedHashMap<>();
                    place.put("id", "place_" + store[0]);
                    place.put("name", store[2] + " #" + store[1]);
                    places.add(place);
                }
            }
            reply(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("data", places)));
        } else {
            reply(exchange, 404, "{\"error\":{\"message\":\"Unknown path\"}}");
        }
    }

    private static void tweet(HttpExchange exchange) throws IOException {
        boolean post = exchange.getRequestMethod().equals("POST");
        String text = CorePages.parse(post ? new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery()).get("text");
        if (text == null || text.trim().isEmpty()) {
            CorePages.reply(exchange, 400, "<html><body>Nothing to tweet</body></html>");
        } else if (!post) {
            CorePages.reply(exchange, 200, "<html><body><form method=\"post\"><textarea name=\"text\">" + CorePages.escape(text)
                    + "</textarea><button type=\"submit\">Tweet</button></form></body></html>");
        } else {
            // The tweet is recorded with no signed-in account behind it, unlike Twitter, which
            // asks the user to sign in before it posts a tweet.
            Map<String, String> record = new LinkedHashMap<>();
            record.put("network", "twitter");
            record.put("to", "tweet");
            record.put("text", text);
            POSTS.add(record);
            CorePages.reply(exchange, 200, "<html><head><title>Tweet posted</title></head><body><p>" + CorePages.escape(text) + "</p></body></html>");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        CorePages.reply(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
