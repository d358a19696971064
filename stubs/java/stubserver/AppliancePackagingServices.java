/*
 * Stand-in for the appliance packaging service of the product page's appliance bundle card (it
 * can't be had), over the catalogue (SearchServices' and GraphServices' page products):
 * /appliance/v1/packages?itemId=&storeId=: the appliance (the anchor) and the appliances that share
 * its department and that the store sells, to buy with it (at most two, in slot "1" of the package,
 * in catalogue order), each under the name of its own category; an unknown item is 404.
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

final class AppliancePackagingServices {

    /** The department whose products are appliances. */
    private static final String APPLIANCES = "N-5yc1vZc3q";

    private AppliancePackagingServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/appliance/v1/packages", AppliancePackagingServices::packages);
    }

    private static List<String[]> catalogue() {
        List<String[]> all = new ArrayList<>(SearchServices.catalogue());
        all.addAll(Arrays.asList(GraphServices.PAGE_PRODUCTS));
        return all;
    }

    /** The appliances to buy with the product at the store (none for a product that is no appliance). */
    static List<String[]> packaged(String[] anchor, String store) {
        List<String[]> products = new ArrayList<>();
        for (String[] p : catalogue()) {
            if (Arrays.asList(anchor[1].split(" ")).contains(APPLIANCES) && Arrays.asList(p[1].split(" ")).contains(APPLIANCES)
                    && !p[0].equals(anchor[0]) && products.size() < 2 && (store == null || SearchServices.soldAt(p, store))) {
                products.add(p);
            }
        }
        return products;
    }

    private static Map<String, Object> item(String[] p, String[] anchor, int order, String base) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("productId", Integer.parseInt(p[0]));
        item.put("anchor", order == 0);
        item.put("slotName", "1");
        item.put("slotDescription", "Pair Your " + anchor[3]);
        item.put("order", String.valueOf(order));
        item.put("label", p[3]);
        String[] own = p[1].split(" ");
        String[] category = GraphServices.row(GraphServices.DEPARTMENTS, own[own.length - 1]);
        item.put("applianceType", category == null ? null : category[1]);
        item.put("brand", p[2]);
        item.put("productName", p[3]);
        if (!p[4].isEmpty()) {
            item.put("price", Double.parseDouble(p[4]));
        }
        if (!p[5].isEmpty() && !p[5].equals(p[4])) {
            item.put("originalPrice", Double.parseDouble(p[5]));
        }
        if ("true".equals(p[7])) {
            item.put("mapAboveOriginalPrice", p[7]);
        }
        item.put("uom", p[6]);
        String[] r = GraphServices.rating(p[0]);
        item.put("rating", Double.parseDouble(r[1]));
        item.put("reviews", Integer.parseInt(r[2]));
        item.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
        return item;
    }

    private static void packages(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String[] anchor = null;
        for (String[] p : catalogue()) {
            anchor = p[0].equals(query.get("itemId")) ? p : anchor;
        }
        if (anchor == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown item\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> items = new ArrayList<>();
        List<String[]> packaged = packaged(anchor, query.getOrDefault("storeId", ""));
        if (!packaged.isEmpty()) {
            items.add(item(anchor, anchor, 0, base));
            for (String[] p : packaged) {
                items.add(item(p, anchor, items.size(), base));
            }
        }
        HomeServices.reply(exchange, 200, "application/json", new Gson().toJson(items));
    }
}
