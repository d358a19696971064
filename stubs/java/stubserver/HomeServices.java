/*
 * Stand-in for the web services that the home screen's cards call (they can't be had): the
 * sponsored banner, its view and click beacons, the banner and product images, the special buy
 * event of the week and the products of its categories. Answers are computed from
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
import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

    /** Special buy event categories: name, nValue, ids of items that the event leaves out. */
    static final String[][] EVENT_CATEGORIES = {
            {"All", "N-5yc1vZ1z1", ""},
            {"Tools", "N-5yc1vZ1z2", "1004"},
            {"Outdoor Savings", "N-5yc1vZ1z3", ""},
            {"Lighting", "N-5yc1vZ1z4", ""},
            {"Appliances", "N-5yc1vZc3q", ""},
            {"Paint", "N-5yc1vZc3r", ""},
    };

    /**
     * Products: id, nValues of the categories it is in, brand, name, price, original price, unit,
     * advertised-price rule ("" none, "true" price hidden, "false" price struck), stores ("*" all),
     * image colour. An empty price means the product has no price to show.
     */
    static final String[][] PRODUCTS = {
            {"1001", "N-5yc1vZ1z1 N-5yc1vZ1z2", "Stand-in Tools", "20V Drill Kit", "99.00", "129.00", "each", "", "*", "1E6FD9"},
            {"1002", "N-5yc1vZ1z1 N-5yc1vZ1z2", "Sample Works", "Circular Saw", "79.97", "79.97", "each", "", "*", "0D47A1"},
            {"1003", "N-5yc1vZ1z1 N-5yc1vZ1z2", "Stand-in Tools", "Impact Driver", "", "149.00", "each", "true", "*", "1565C0"},
            {"1004", "N-5yc1vZ1z2", "Sample Works", "Tool Bag", "24.98", "34.98", "each", "", "*", "42A5F5"},
            {"1005", "N-5yc1vZ1z1 N-5yc1vZ1z2", "Example Pro", "Oscillating Tool", "89.00", "119.00", "each", "false", "0401,0402", "1976D2"},
            {"2001", "N-5yc1vZ1z1 N-5yc1vZ1z3", "Yard Co", "Patio Set", "399.00", "549.00", "each", "", "*", "2E7D32"},
            {"2002", "N-5yc1vZ1z3", "Yard Co", "Mulch", "2.97", "3.97", "bag", "", "*", "558B2F"},
            {"3001", "N-5yc1vZ1z4", "Bright Example", "LED Bulb 4-Pack", "", "", "each", "", "*", "F9A825"},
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
            // 200 with an empty body, as the ad server answers (the app's call reads a body)
            reply(exchange, 200, null, null);
        });
        server.createContext("/home/images/", HomeServices::image);
        server.createContext("/home/specialbuy/v1/events", HomeServices::specialBuyEvents);
        server.createContext("/home/recommendations/v1/categories", HomeServices::categoryRecommendations);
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
                reply(exchange, 200, "application/json", GSON.toJson(Collections.singletonMap("banner", banner)));
                return;
            }
        }
        reply(exchange, 404, "application/json", "{\"error\":\"no banner for store " + store + "\"}");
    }

    /**
     * This week's special buy event: from Monday 06:00 UTC to the next Monday 06:00 UTC, its
     * countdown shown in the last 24 hours.
     */
    private static void specialBuyEvents(HttpExchange exchange) throws IOException {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime start = now.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).withHour(6)
                .truncatedTo(ChronoUnit.HOURS);
        if (start.isAfter(now)) {
            start = start.minusWeeks(1);
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("title", "Special Buy of the Week");
        event.put("mobileAppBannerImg", base + "/home/images/specialbuy.png?color=F96302&w=640&h=200");
        event.put("start", start.format(format));
        event.put("end", start.plusWeeks(1).format(format));
        event.put("timerDuration", 24 * 60 * 60 * 1000);
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String[] c : EVENT_CATEGORIES) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("category", c[0]);
            category.put("nValue", c[1]);
            category.put("exclude", c[2].isEmpty() ? new ArrayList<>() : Arrays.asList(c[2].split(",")));
            categories.add(category);
        }
        event.put("categories", categories);
        reply(exchange, 200, "application/json", GSON.toJson(event));
    }

    /**
     * The products of each asked category (the keys of "predefinedcategories") sold at the store,
     * less the excluded items, at most "maxproduct" of them; 400 for a request without categories.
     */
    @SuppressWarnings("unchecked")
    private static void categoryRecommendations(HttpExchange exchange) throws IOException {
        Map<String, Object> request = GSON.fromJson(new String(readAll(exchange), StandardCharsets.UTF_8), Map.class);
        Map<String, Object> asked = request == null ? null : (Map<String, Object>) request.get("predefinedcategories");
        if (!"POST".equals(exchange.getRequestMethod()) || asked == null || asked.isEmpty()) {
            reply(exchange, 400, "application/json", "{\"error\":\"no categories asked\"}");
            return;
        }
        String store = String.valueOf(request.get("storeid"));
        List<Object> excluded = request.get("exitems") instanceof List ? (List<Object>) request.get("exitems") : new ArrayList<>();
        int max = request.get("maxproduct") instanceof Number ? ((Number) request.get("maxproduct")).intValue() : 15;
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String nValue : asked.keySet()) {
            String name = null;
            for (String[] c : EVENT_CATEGORIES) {
                if (c[1].equals(nValue)) {
                    name = c[0];
                }
            }
            if (name == null) {
                continue;
            }
            List<Map<String, Object>> products = new ArrayList<>();
            for (String[] p : PRODUCTS) {
                List<String> stores = Arrays.asList(p[8].split(","));
                if (products.size() < max && Arrays.asList(p[1].split(" ")).contains(nValue) && !excluded.contains(p[0])
                        && (stores.contains("*") || stores.contains(store))) {
                    Map<String, Object> product = new LinkedHashMap<>();
                    product.put("productId", Integer.parseInt(p[0]));
                    product.put("brand", p[2]);
                    product.put("productName", p[3]);
                    if (!p[4].isEmpty()) {
                        product.put("price", Double.parseDouble(p[4]));
                    }
                    if (!p[5].isEmpty()) {
                        product.put("originalPrice", Double.parseDouble(p[5]));
                    }
                    product.put("uom", p[6]);
                    if (!p[7].isEmpty()) {
                        product.put("mapAboveOriginalPrice", Boolean.parseBoolean(p[7]));
                    }
                    product.put("imageGuid", "img-" + p[0]);
                    product.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
                    products.add(product);
                }
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("catName", name);
            category.put("nvalue", nValue);
            category.put("products", products);
            categories.add(category);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("categories", categories);
        response.put("version", "1");
        reply(exchange, 200, "application/json", GSON.toJson(response));
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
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
