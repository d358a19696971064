/*
 * Stand-in for the recommendation and ad services of the product page's recommendation cards (they
 * can't be had), over the catalogue (SearchServices) and the ratings of HomeRecommendationServices:
 * - /recs/v1/dynamic?itemid=&storeid=: products viewed with it: the others of its categories (not
 *   departments), sold anywhere;
 * - /recs/v1/instock?itemid=&storeid=: those of them that the asked store sells, each with the
 *   category that chose it as its strategy;
 * - /recs/v1/visuallysimilar?itemid=&storeid=: the products whose picture has its colour;
 * - /recs/v2/fbr?itemid=&storeid=: products to compare with it (bought-related): those of its
 *   categories, each with its id;
 * - /sponsored/v3/pip?itemid=&storeid=&customerType=&mcmid=: the products of its categories that the
 *   campaigns booked at the store for the customer type place (SponsoredServices.CAMPAIGNS), with
 *   their placement and beacons.
 * - /recs/v1/fbt and /dynamicrecs/v1/fbt?itemid=&storeid=: the products bought together with it
 *   (GraphServices.PRODUCT_DETAILS) that the store sells, with their store price.
 * - /recs/v1/fbr?itemid=&featureModel=&productModel= (the older bought-related service): the item
 *   and the products that share a category (not a department) with it, item first, with their
 *   price (special price, was price and savings where on sale), MAP rule and ratings.
 * An unknown item is 404; one with no such products gets an empty list. Computed from each request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PIPRecommendationServices {

    private static final Gson GSON = new Gson();

    private PIPRecommendationServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/recs/v1/dynamic", exchange -> answer(exchange, "dynamic"));
        server.createContext("/recs/v1/instock", exchange -> answer(exchange, "instock"));
        server.createContext("/recs/v1/visuallysimilar", exchange -> answer(exchange, "visuallysimilar"));
        server.createContext("/recs/v2/fbr", exchange -> answer(exchange, "fbr"));
        server.createContext("/recs/v1/fbr", PIPRecommendationServices::featureBased);
        server.createContext("/sponsored/v3/pip", exchange -> answer(exchange, "sponsored"));
        server.createContext("/recs/v1/fbt", PIPRecommendationServices::boughtTogether);
        server.createContext("/dynamicrecs/v1/fbt", PIPRecommendationServices::boughtTogether);
    }

    private static String[] find(String id) {
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The product information's kinds of recommendations that the product has: visually similar where another product's picture has its colour. */
    static JsonArray recommendationKinds(String[] anchor) {
        JsonArray kinds = new JsonArray();
        for (String[] p : SearchServices.catalogue()) {
            if (!p[0].equals(anchor[0]) && p[9].equals(anchor[9])) {
                kinds.add("visuallySimilar");
                break;
            }
        }
        if (!AppliancePackagingServices.packaged(anchor, null).isEmpty()) {
            kinds.add("applianceBundling");
        }
        return kinds;
    }

    /** Whether another product shares a category (not a department) with it: the bought-related card's products. */
    static boolean hasComparable(String[] anchor) {
        for (String[] p : SearchServices.catalogue()) {
            if (!p[0].equals(anchor[0]) && sharedCategory(anchor, p) != null) {
                return true;
            }
        }
        return false;
    }

    /** The first category (not a department) that the two products share; null for none. */
    private static String sharedCategory(String[] anchor, String[] p) {
        List<String> categories = Arrays.asList(anchor[1].split(" "));
        for (String category : p[1].split(" ")) {
            if (categories.contains(category) && !isDepartment(category)) {
                return category;
            }
        }
        return null;
    }

    private static boolean isDepartment(String nValue) {
        for (String[] category : SearchServices.CATEGORIES) {
            if (category[0].equals(nValue) && category[2].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** A product as the recommendation services give it. */
    private static Map<String, Object> product(String[] p, String base) {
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
        String[] r = GraphServices.rating(p[0]);
        product.put("rating", Float.parseFloat(r[1]));
        product.put("reviews", Integer.parseInt(r[2]));
        product.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
        return product;
    }

    private static void boughtTogether(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String[] anchor = find(query.getOrDefault("itemid", ""));
        if (anchor == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown item\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String[] details = GraphServices.row(GraphServices.PRODUCT_DETAILS, anchor[0]);
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : details == null || details[6].isEmpty() ? new String[0] : details[6].split(" ")) {
            String[] p = find(id);
            if (p == null || !SearchServices.soldAt(p, query.getOrDefault("storeid", "")) || p[4].isEmpty()) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("brandName", p[2]);
            info.put("productLabel", p[3]);
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("specialPrice", Double.parseDouble(p[4]));
            if (!p[5].isEmpty() && !p[5].equals(p[4])) {
                price.put("originalPrice", Double.parseDouble(p[5]));
            }
            price.put("uom", p[6]);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemId", p[0]);
            item.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=145&h=145");
            item.put("info", info);
            item.put("itemPrice", price);
            item.put("strategy", "fbt");
            items.add(item);
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(items));
    }

    private static void answer(HttpExchange exchange, String kind) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String store = query.getOrDefault("storeid", "");
        String[] anchor = find(query.getOrDefault("itemid", ""));
        if (anchor == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown item\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> products = new ArrayList<>();
        Map<String, Object> metadata = new LinkedHashMap<>();
        if (kind.equals("sponsored")) {
            String type = query.getOrDefault("customerType", "b2c");
            for (String[] campaign : SponsoredServices.CAMPAIGNS) {
                List<String> stores = Arrays.asList(campaign[3].split(","));
                if (!campaign[2].equals(type) || !(stores.contains("*") || stores.contains(store))) {
                    continue;
                }
                for (String entry : campaign[4].split(" ")) {
                    String[] p = find(entry.split(":")[0]);
                    if (p == null || p == anchor || !SearchServices.soldAt(p, store) || sharedCategory(anchor, p) == null) {
                        continue;
                    }
                    String slot = "slot-" + (products.size() + 1);
                    String beacon = base + "/home/beacon?campaign=" + campaign[0] + "&slot=" + slot + "&item=" + p[0]
                            + "&store=" + store + "&visitor=" + query.getOrDefault("mcmid", "") + "&event=";
                    Map<String, Object> product = product(p, base);
                    product.put("onViewBeacon", beacon + "view");
                    product.put("onClickBeacon", beacon + "click");
                    product.put("campaignId", campaign[0]);
                    product.put("placementId", campaign[1]);
                    product.put("slotId", slot);
                    products.add(product);
                }
            }
        } else {
            for (String[] p : SearchServices.catalogue()) {
                if (p[0].equals(anchor[0])) {
                    continue;
                }
                String category = sharedCategory(anchor, p);
                boolean chosen;
                switch (kind) {
                    case "instock":
                        chosen = category != null && SearchServices.soldAt(p, store);
                        break;
                    case "visuallysimilar":
                        chosen = p[9].equals(anchor[9]);
                        category = "color";
                        break;
                    default:
                        chosen = category != null;
                }
                if (chosen) {
                    Map<String, Object> product = product(p, base);
                    if (kind.equals("fbr")) {
                        product.put("id", Integer.parseInt(p[0]));
                    }
                    product.put("strategy", kind + "-" + category);
                    products.add(product);
                }
            }
            metadata.put("apiName", kind);
            metadata.put("version", "v1");
            metadata.put("title", kind.equals("instock") ? "Similar Items In Stock at Store #" + store
                    : kind.equals("visuallysimilar") ? "Visually Similar Items"
                    : kind.equals("fbr") ? "Compare Similar Items" : "Customers Also Viewed");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("metadata", metadata);
        answer.put("products", products);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    private static void featureBased(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String[] anchor = find(query.getOrDefault("itemid", ""));
        if (anchor == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown item\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] p : SearchServices.catalogue()) {
            if (p != anchor && sharedCategory(anchor, p) == null) {
                continue;
            }
            Map<String, Object> price = new LinkedHashMap<>();
            if (!p[4].isEmpty()) {
                double now = Double.parseDouble(p[4]);
                double was = p[5].isEmpty() ? now : Double.parseDouble(p[5]);
                price.put("specialPrice", now);
                price.put("originalPrice", was);
                if (now < was) {
                    price.put("dollarOff", Math.round((was - now) * 100) / 100.0);
                    price.put("percentageOff", Math.round((was - now) * 100 / was));
                }
            }
            price.put("uom", p[6]);
            if (!p[7].isEmpty()) {
                price.put("mapAboveOriginalPrice", Boolean.parseBoolean(p[7]));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemId", Integer.parseInt(p[0]));
            item.put("brandName", p[2]);
            item.put("productLabel", p[3]);
            item.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
            item.put("itemPrice", price);
            String[] r = GraphServices.rating(p[0]);
            Map<String, Object> ratings = new LinkedHashMap<>();
            ratings.put("averageRating", Float.parseFloat(r[1]));
            ratings.put("totalReviews", Integer.parseInt(r[2]));
            item.put("ratingsReviews", ratings);
            if (p == anchor) {
                items.add(0, item);
            } else {
                items.add(item);
            }
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(items));
    }
}
