/*
 * Stand-in for the recommendation service's home page schemes (it can't be had): a store's top
 * sellers (ranked by the units each product sold there, from the small sales data set below) and
 * the home page's recommended products for a customer (the store's products of the categories, not
 * departments, of those the customer viewed, or for one with no views of the store's best seller's, the viewed and the best
 * seller itself left out), of the catalogue's products (SearchServices) sold at the asked store.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRecommendationServices {

    /** Units sold: store ("*" any store), product id, units. */
    static final String[][] SALES = {
            {"0401", "1002", "310"}, {"0401", "1001", "280"}, {"*", "1011", "190"}, {"0401", "1009", "120"},
            {"*", "1006", "95"}, {"*", "2003", "60"}, {"0589", "1004", "240"},
    };

    /** Reviews of products that GraphServices.PRODUCT_DETAILS doesn't rate: product id, average rating, number of reviews (others have none). */
    static final String[][] RATINGS = {
            {"1011", "4.8", "140"}, {"1006", "3.9", "35"}, {"1009", "4.4", "12"}, {"1012", "4.7", "140"}, {"1014", "4.5", "58"},
            {"2003", "3.8", "41"},
    };

    private static final Gson GSON = new Gson();

    private HomeRecommendationServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/recs/v1/topsellers", HomeRecommendationServices::topSellers);
    }

    private static int sold(String id, String store) {
        int units = 0;
        for (String[] sale : SALES) {
            if (sale[1].equals(id) && (sale[0].equals("*") || sale[0].equals(store))) {
                units += Integer.parseInt(sale[2]);
            }
        }
        return units;
    }

    /** The store's products that sold, best first. */
    private static List<String[]> bestSellers(String store) {
        List<String[]> found = new ArrayList<>();
        for (String[] p : SearchServices.catalogue()) {
            if (SearchServices.soldAt(p, store) && sold(p[0], store) > 0) {
                found.add(p);
            }
        }
        found.sort((a, b) -> sold(b[0], store) - sold(a[0], store));
        return found;
    }

    static Map<String, Object> product(String[] p, String base) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", p[0]);
        product.put("productName", p[3]);
        product.put("brand", p[2]);
        String[] rating = GraphServices.rating(p[0]);
        product.put("rating", rating[1]);
        product.put("reviews", rating[2]);
        product.put("uom", p[6]);
        product.put("hidePrice", "true".equals(p[7]));
        product.put("price", p[4]);
        product.put("originalPrice", p[5]);
        if (!p[4].isEmpty() && !p[5].isEmpty()) {
            product.put("dollarOff", String.format(java.util.Locale.US, "%.2f", Double.parseDouble(p[5]) - Double.parseDouble(p[4])));
        }
        product.put("imageUrl", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
        return product;
    }

    private static void topSellers(HttpExchange exchange) throws IOException {
        Map<String, String> q = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String store = q.getOrDefault("storeId", "");
        if (!"topsellers:showprice".equals(q.get("schema")) || store.isEmpty()) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"a scheme and a store are needed\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> products = new ArrayList<>();
        for (String[] p : bestSellers(store)) {
            products.add(product(p, base));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageId", "topsellers");
        answer.put("title", "Top Sellers at Store #" + store);
        answer.put("products", products);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    private static boolean department(String nValue) {
        for (String[] category : SearchServices.CATEGORIES) {
            if (category[0].equals(nValue) && category[2].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The home page scheme's answer: the recommended products of the request's store and customer (their views). */
    static Map<String, Object> homepage(JsonObject body, List<String> viewed, String base) {
        String store = body.has("storeId") ? body.get("storeId").getAsString() : "";
        int max = body.has("maxProducts") ? Integer.parseInt(body.get("maxProducts").getAsString()) : 10;
        List<String> seen = new ArrayList<>(viewed);
        List<String[]> best = bestSellers(store);
        if (seen.isEmpty() && !best.isEmpty()) {
            seen.add(best.get(0)[0]);
        }
        List<String> categories = new ArrayList<>();
        for (String[] p : SearchServices.catalogue()) {
            if (seen.contains(p[0])) {
                categories.addAll(Arrays.asList(p[1].split(" ")));
            }
        }
        List<Map<String, Object>> products = new ArrayList<>();
        for (String[] p : SearchServices.catalogue()) {
            boolean related = false;
            for (String category : p[1].split(" ")) {
                related |= categories.contains(category) && !department(category);
            }
            if (related && !seen.contains(p[0]) && SearchServices.soldAt(p, store) && products.size() < max) {
                products.add(product(p, base));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageId", "Android_ConsumerApp_Homepage_rr");
        answer.put("products", products);
        return answer;
    }
}
