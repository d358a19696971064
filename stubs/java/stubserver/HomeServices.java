/*
 * Stand-in for the web services that the home screen's cards call (they can't be had): the
 * sponsored banner, its view and click beacons, and the banner images. Answers are computed from
 * each request and the small data set below; images are plain solid placeholders drawn here.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class HomeServices {

    /** Sponsored banners: campaign, placement, slot, revenue id, customer type, stores ("*" for all), image colour. */
    static final String[][] BANNERS = {
            {"cmp-101", "plc-home-1", "slot-1", "rev-9001", "b2c", "0401,0402,0403", "1E6FD9"},
            {"cmp-102", "plc-home-1", "slot-1", "rev-9002", "b2c", "0404,0405", "2E7D32"},
            {"cmp-201", "plc-home-2", "slot-1", "rev-9101", "b2b", "*", "6A1B9A"},
    };

    /** The beacons that were called, oldest first. */
    static final List<String> BEACONS = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new Gson();

    private HomeServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/home/sponsoredbanner/v3", HomeServices::sponsoredBanner);
        server.createContext("/home/beacon", exchange -> {
            BEACONS.add(exchange.getRequestURI().toString());
            reply(exchange, 204, null, null);
        });
        server.createContext("/home/images/", HomeServices::image);
    }

    /** The banner of the asked store and customer type; 404 when none is booked for them. */
    private static void sponsoredBanner(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String store = query.getOrDefault("storeid", "");
        String type = query.getOrDefault("customerType", "b2c");
        for (String[] b : BANNERS) {
            List<String> stores = Arrays.asList(b[5].split(","));
            if (b[4].equals(type) && (stores.contains("*") || stores.contains(store))) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("bannerURL", base + "/home/images/" + b[0] + ".png?color=" + b[6] + "&w=640&h=160");
                banner.put("clickthruURL", base + "/home/plp/" + b[0] + "?store=" + store);
                banner.put("onViewBeacon", base + "/home/beacon?event=view&campaign=" + b[0]);
                banner.put("onClickBeacon", base + "/home/beacon?event=click&campaign=" + b[0]);
                banner.put("campaignId", b[0]);
                banner.put("placementId", b[1]);
                banner.put("slotId", b[2]);
                banner.put("revCid", b[3]);
                reply(exchange, 200, "application/json", GSON.toJson(java.util.Collections.singletonMap("banner", banner)));
                return;
            }
        }
        reply(exchange, 404, "application/json", "{\"error\":\"no banner for store " + store + "\"}");
    }

    /** A solid PNG of the asked colour and size. */
    private static void image(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int w = Math.max(1, Math.min(1024, Integer.parseInt(query.getOrDefault("w", "64"))));
        int h = Math.max(1, Math.min(1024, Integer.parseInt(query.getOrDefault("h", "64"))));
        Color color = new Color(Integer.parseInt(query.getOrDefault("color", "9E9E9E"), 16));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] body = out.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
