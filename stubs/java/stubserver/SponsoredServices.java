/*
 * Stand-in for the ad service of the home screen's sponsored products carousel (it can't be had):
 * the products that the campaigns booked at the asked store place for it and customer type, sold at that
 * store and with a price to show, each with its placement and its view and click beacons (the home
 * stand-in's beacon address, which records them). Computed from each request and the small data set
 * below over the catalogue (SearchServices).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SponsoredServices {

    /**
     * Campaigns: campaign, placement, customer type, stores booked ("*" for all), product ids in
     * their slots' order (each with its rating, GraphServices').
     */
    static final String[][] CAMPAIGNS = {
            {"cmp-301", "plc-carousel-1", "b2c", "0401,0402,0403", "1006 1011 2001 1009 1003 1018"},
            {"cmp-302", "plc-carousel-1", "b2b", "*", "1012 1014 2002"},
    };

    private static final Gson GSON = new Gson();

    private SponsoredServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/home/sponsoredcarousel/v3", SponsoredServices::carousel);
    }

    /** GET ?storeid=&customerType=&mcmid=: the placed products; 400 without a store, 404 when none is placed. */
    private static void carousel(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String store = query.getOrDefault("storeid", "");
        String type = query.getOrDefault("customerType", "b2c");
        if (store.isEmpty()) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"storeid is required\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String visitor = query.getOrDefault("mcmid", "");
        List<Map<String, Object>> products = new ArrayList<>();
        for (String[] campaign : CAMPAIGNS) {
            List<String> stores = Arrays.asList(campaign[3].split(","));
            if (!campaign[2].equals(type) || !(stores.contains("*") || stores.contains(store))) {
                continue;
            }
            for (String entry : campaign[4].split(" ")) {
                String[] placed = GraphServices.rating(entry);
                String[] p = product(placed[0]);
                // a product that the store doesn't sell, or with no price at all, isn't shown
                if (p == null || !SearchServices.soldAt(p, store) || (p[4].isEmpty() && p[5].isEmpty())) {
                    continue;
                }
                String slot = "slot-" + (products.size() + 1);
                String beacon = base + "/home/beacon?campaign=" + campaign[0] + "&slot=" + slot + "&item=" + p[0]
                        + "&store=" + store + "&visitor=" + visitor + "&event=";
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
                    product.put("mapAboveOriginalPrice", p[7]);
                }
                product.put("rating", Float.parseFloat(placed[1]));
                product.put("reviews", Integer.parseInt(placed[2]));
                product.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
                product.put("onViewBeacon", beacon + "view");
                product.put("onClickBeacon", beacon + "click");
                product.put("campaignId", campaign[0]);
                product.put("placementId", campaign[1]);
                product.put("slotId", slot);
                products.add(product);
            }
        }
        if (products.isEmpty()) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"no sponsored products for store " + store + "\"}");
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("products", products);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    private static String[] product(String id) {
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }
}
