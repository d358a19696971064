/*
 * Stand-in for the product services that the product screens call (they can't be had): a
 * product's fulfillment at the chosen store and at the stores near a searched place (store
 * number, "latitude,longitude", postal code or "City, ST"), with each store's stock for pick-up in
 * store and its ship-to-store dates, or the places to choose from when a name fits several.
 * Answers are computed from each request, HomeServices' products, AppServices' stores and places,
 * and the small data set below. Also the product page's help pages and the protection plans of a
 * product category.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductServices {

    /** Products' fulfillment: id, can be picked up in store, can be shipped to a store. */
    static final String[][] FULFILLMENT = {
            {"1001", "Y", "N"}, {"1002", "Y", "N"}, {"1003", "Y", "Y"}, {"1004", "Y", "N"},
            {"1005", "Y", "N"}, {"2001", "N", "Y"}, {"2002", "Y", "N"}, {"3001", "Y", "N"},
    };

    /** Stock: product, store, on hand, expected to be available; a store not listed has none. */
    static final String[][] STOCK = {
            {"1001", "0401", "12", "12"}, {"1001", "0402", "3", "0"}, {"1001", "0403", "0", "0"},
            {"1001", "0404", "150", "150"}, {"1001", "0405", "2", "2"}, {"1003", "0401", "5", "5"}, {"1003", "0402", "0", "0"},
            {"1003", "0403", "8", "8"}, {"1004", "0401", "20", "20"}, {"1004", "0402", "7", "7"},
            {"1004", "0403", "1", "1"}, {"1004", "0406", "9", "9"}, {"1005", "0402", "4", "4"},
            {"2002", "0401", "60", "55"}, {"3001", "0403", "14", "14"},
    };

    /** Ship-to-store arrives between these many days from the order. */
    static final int SHIP_TO_STORE_FIRST_DAY = 5, SHIP_TO_STORE_LAST_DAY = 9;

    /** How far from the searched place a store is offered. */
    static final double NEARBY_MILES = 50;

    private static final Gson GSON = new Gson();

    private ProductServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/productstores/", ProductServices::storeFulfillment);
        server.createContext("/help/faq/", ProductServices::faqPage);
        server.createContext("/pages/v1/protectionplan", ProductServices::protectionPlanPage);
    }

    /** The help pages of the product page: name, title, text. */
    static final String[][] FAQ = {
            {"minimum_advertised_pricing_info.html", "Why don't we show the price?",
                    "Some manufacturers ask that we show their products' prices only once they are in your cart. "
                            + "Add the item to your cart to see its price; you can remove it at any time."},
    };

    /** Protection plans: product category (as the page names it, without spaces), plan lengths in years. */
    static final String[][] PROTECTION_PLANS = {
            {"Appliances", "3,5"}, {"Tools", "2,3"}, {"OutdoorPower", "2,4"},
    };

    /** /help/faq/{page} */
    private static void faqPage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/help/faq/".length());
        for (String[] page : FAQ) {
            if (page[0].equals(name)) {
                HomeServices.reply(exchange, 200, "text/html", "<html><body><h2>" + page[1] + "</h2><p>" + page[2] + "</p></body></html>");
                return;
            }
        }
        HomeServices.reply(exchange, 404, "text/html", "<html><body><p>No such help page.</p></body></html>");
    }

    /** /pages/v1/protectionplan?category=C: the plans offered for the category's products. */
    private static void protectionPlanPage(HttpExchange exchange) throws IOException {
        String category = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("category", "");
        StringBuilder page = new StringBuilder("<html><body><h2>Protection Plans</h2>");
        String[] plan = null;
        for (String[] p : PROTECTION_PLANS) {
            if (p[0].equalsIgnoreCase(category)) {
                plan = p;
            }
        }
        if (plan == null) {
            page.append("<p>No protection plans are offered for ").append(category.isEmpty() ? "this product" : category).append(".</p>");
        } else {
            page.append("<ul>");
            for (String years : plan[1].split(",")) {
                page.append("<li>").append(years).append("-year plan for ").append(plan[0]).append("</li>");
            }
            page.append("</ul>");
        }
        HomeServices.reply(exchange, 200, "text/html", page.append("</body></html>").toString());
    }

    /** /productstores/{ProductAPI/v2/products|v2/catalog/products}/sku/{id}/storefulfillment */
    private static void storeFulfillment(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length < 3 || !"storefulfillment".equals(path[path.length - 1]) || !"sku".equals(path[path.length - 3])) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"no such service\"}");
            return;
        }
        String[] product = product(path[path.length - 2]);
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String keyword = query.getOrDefault("keyword", "").trim();
        String[] localStore = store(query.getOrDefault("localStoreId", ""));
        if (product == null || localStore == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown product or store\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> fulfillment = new LinkedHashMap<>();
        double[] origin = null;
        String[] keywordStore = store(keyword);
        if (keywordStore != null) {
            origin = new double[]{Double.parseDouble(keywordStore[8]), Double.parseDouble(keywordStore[9])};
        } else if (keyword.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            String[] latLng = keyword.split(",");
            origin = new double[]{Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])};
        } else {
            List<String[]> places = AppServices.findPlaces(keyword);
            if (places.size() == 1) {
                origin = new double[]{Double.parseDouble(places.get(0)[3]), Double.parseDouble(places.get(0)[4])};
            } else if (places.size() > 1) {
                List<Map<String, Object>> addresses = new ArrayList<>();
                for (String[] place : places) {
                    Map<String, Object> address = new LinkedHashMap<>();
                    address.put("location", place[3] + "," + place[4]);
                    address.put("city", place[1]);
                    address.put("state", place[2]);
                    address.put("country", "US");
                    addresses.add(address);
                }
                fulfillment.put("didYouMean", Collections.singletonMap("addresses", Collections.singletonMap("address", addresses)));
                HomeServices.reply(exchange, 200, "application/json", GSON.toJson(Collections.singletonMap("storeFulfillment", fulfillment)));
                return;
            }
        }
        Map<String, Object> sku = new LinkedHashMap<>();
        sku.put("title", product[2] + " " + product[3]);
        Map<String, Object> mediaEntry = new LinkedHashMap<>();
        mediaEntry.put("mediaType", "IMAGE");
        mediaEntry.put("location", base + "/home/images/" + product[0] + ".png?color=" + product[9] + "&w=200&h=200");
        sku.put("media", Collections.singletonMap("mediaEntry", mediaEntry));
        String[] ways = fulfillmentOf(product[0]);
        sku.put("buyOnlinePickupInStoreEligible", "Y".equals(ways[1]));
        sku.put("buyOnlineShipToStoreEligible", "Y".equals(ways[2]));

        Map<String, Object> details = new LinkedHashMap<>();
        details.put("sku", sku);
        double[] localAt = {Double.parseDouble(localStore[8]), Double.parseDouble(localStore[9])};
        details.put("primaryStore", storeAnswer(product, ways, localStore, origin == null ? localAt : origin));
        List<double[]> near = new ArrayList<>();
        for (int i = 0; origin != null && i < AppServices.STORES.length; i++) {
            String[] s = AppServices.STORES[i];
            double miles = AppServices.distanceMiles(origin[0], origin[1], Double.parseDouble(s[8]), Double.parseDouble(s[9]));
            if (miles <= NEARBY_MILES && s != localStore) {
                near.add(new double[]{miles, i});
            }
        }
        near.sort((a, b) -> Double.compare(a[0], b[0]));
        List<Map<String, Object>> stores = new ArrayList<>();
        for (double[] n : near) {
            stores.add(storeAnswer(product, ways, AppServices.STORES[(int) n[1]], origin));
        }
        details.put("alternateStores", Collections.singletonList(Collections.singletonMap("store", stores)));
        fulfillment.put("storeFulfillmentDetails", details);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(Collections.singletonMap("storeFulfillment", fulfillment)));
    }

    /**
     * A store with the product's fulfillment there: pick-up with the store's stock when the
     * product can be picked up and is sold there, ship-to-store dates when it can be shipped.
     */
    private static Map<String, Object> storeAnswer(String[] product, String[] ways, String[] s, double[] from) {
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("storeId", Integer.parseInt(s[0]));
        store.put("name", s[2]);
        store.put("phone", s[7]);
        store.put("unit", "miles");
        store.put("distance", Math.round(AppServices.distanceMiles(from[0], from[1], Double.parseDouble(s[8]), Double.parseDouble(s[9])) * 100) / 100.0);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("street", s[3]);
        address.put("city", s[4]);
        address.put("state", s[5]);
        address.put("country", "US");
        address.put("zipCode", Integer.parseInt(s[6]));
        store.put("address", address);
        boolean sold = "*".equals(product[8]) || Arrays.asList(product[8].split(",")).contains(s[0]);
        Map<String, Object> options = new LinkedHashMap<>();
        boolean fulfillable = false;
        if (sold && "Y".equals(ways[1])) {
            int[] stock = stockOf(product[0], s[0]);
            Map<String, Object> inventory = new LinkedHashMap<>();
            inventory.put("onHandQuantity", stock[0]);
            inventory.put("expectedQuantityAvailable", stock[1]);
            options.put("buyOnlinePickupInStore", Collections.singletonList(
                    Collections.singletonMap("inventory", Collections.singletonList(inventory))));
            fulfillable = stock[0] > 0;
        }
        if ("Y".equals(ways[2])) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            Map<String, Object> ship = new LinkedHashMap<>();
            ship.put("estStartDeliveryDate", today.plusDays(SHIP_TO_STORE_FIRST_DAY).toString());
            ship.put("estEndDeliveryDate", today.plusDays(SHIP_TO_STORE_LAST_DAY).toString());
            options.put("buyOnlineShipToStore", Collections.singletonList(ship));
            fulfillable = true;
        }
        options.put("fulfillable", fulfillable);
        store.put("fulfillmentOptions", options);
        return store;
    }

    static String[] product(String id) {
        for (String[] p : HomeServices.PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A store by its id ("0401") or number ("401"). */
    static String[] store(String idOrNumber) {
        for (String[] s : AppServices.STORES) {
            if (s[0].equals(idOrNumber) || s[1].equals(idOrNumber)) {
                return s;
            }
        }
        return null;
    }

    static String[] fulfillmentOf(String productId) {
        for (String[] f : FULFILLMENT) {
            if (f[0].equals(productId)) {
                return f;
            }
        }
        return new String[]{productId, "N", "N"};
    }

    static int[] stockOf(String productId, String storeId) {
        for (String[] s : STOCK) {
            if (s[0].equals(productId) && s[1].equals(storeId)) {
                return new int[]{Integer.parseInt(s[2]), Integer.parseInt(s[3])};
            }
        }
        return new int[]{0, 0};
    }
}
