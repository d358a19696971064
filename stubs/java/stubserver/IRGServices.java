/*
 * Stand-in for the IRG (item related groups) service of the product page's IRG card (it can't be
 * had), over the catalogue (SearchServices) and the ratings of HomeRecommendationServices:
 * - /irg/v1/items?itemId=&storeId=: the product's groups: its collection (the other products of its
 *   brand), its accessories (products of some but not all of its categories) and its coordinating
 *   items (products of all its categories, of another brand);
 * - /irg/v1/accessories and /irg/v1/coordinating: that group alone.
 * Each group gives the ids of all its products and the first ten of those that the asked store
 * sells, each with its price there; a group with none is left out. An unknown item is 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class IRGServices {

    private static final Gson GSON = new Gson();

    private IRGServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/irg/v1/items", exchange -> answer(exchange, "collection", "accessory", "coordinating"));
        server.createContext("/irg/v1/accessories", exchange -> answer(exchange, "accessory"));
        server.createContext("/irg/v1/coordinating", exchange -> answer(exchange, "coordinating"));
    }

    private static boolean inGroup(String group, String[] anchor, String[] p) {
        List<String> own = Arrays.asList(anchor[1].split(" "));
        List<String> theirs = Arrays.asList(p[1].split(" "));
        switch (group) {
            case "collection":
                return p[2].equals(anchor[2]);
            case "accessory":
                return own.containsAll(theirs) && theirs.size() < own.size();
            default:
                return new java.util.HashSet<>(own).equals(new java.util.HashSet<>(theirs)) && !p[2].equals(anchor[2]);
        }
    }

    private static Map<String, Object> item(String[] p, String store, String base) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemId", p[0]);
        item.put("itemType", "MERCHANDISE");
        item.put("brandName", p[2]);
        item.put("productLabel", p[3]);
        item.put("imageUrl", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=145&h=145");
        String[] r = GraphServices.rating(p[0]);
        item.put("averageRating", r[1]);
        item.put("totalReviews", r[2]);
        Map<String, Object> price = new LinkedHashMap<>();
        if (!p[4].isEmpty()) {
            price.put("specialPrice", Double.parseDouble(p[4]));
        }
        if (!p[5].isEmpty()) {
            price.put("originalPrice", Double.parseDouble(p[5]));
        }
        price.put("uom", p[6]);
        if (!p[7].isEmpty()) {
            price.put("mapAboveOriginalPrice", p[7]);
        }
        Map<String, Object> storeSku = new LinkedHashMap<>();
        storeSku.put("storeId", store);
        storeSku.put("storeStatusType", "ACTIVE");
        storeSku.put("itemPrice", price);
        item.put("storeSkus", Collections.singletonMap("storeSku", Collections.singletonList(storeSku)));
        return item;
    }

    private static void answer(HttpExchange exchange, String... groups) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String store = query.getOrDefault("storeId", "");
        String[] anchor = null;
        for (String[] p : SearchServices.catalogue()) {
            anchor = p[0].equals(query.get("itemId")) ? p : anchor;
        }
        if (anchor == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown item\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String group : groups) {
            List<String> ids = new ArrayList<>();
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] p : SearchServices.catalogue()) {
                if (p[0].equals(anchor[0]) || !inGroup(group, anchor, p)) {
                    continue;
                }
                ids.add(p[0]);
                if (items.size() < 10 && SearchServices.soldAt(p, store)) {
                    items.add(item(p, store, base));
                }
            }
            if (!items.isEmpty()) {
                Map<String, Object> found = new LinkedHashMap<>();
                found.put("irgIds", ids);
                found.put("items", items);
                answer.put(group, found);
            }
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }
}
