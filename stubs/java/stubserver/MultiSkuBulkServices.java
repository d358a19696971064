/*
 * Stand-in for the product page's multi-SKU bulk services (they can't be had): the products of a
 * multi-SKU promotion (/msb/v1/products), those of the asked item ids that the store sells with a
 * price, each with its rating (GraphServices' ratings), its quantity in the device's cart
 * (CartServices' carts, kept by the sensor data that each call carries) and its price less the
 * promotion's tier that the cart's quantities of the promotion's products reach; and the change of
 * cart lines' quantities (/msb/v1/cart: a line set to its new quantity, or removed at 0, checked
 * against the store's stock), answered with the cart's count, total and lines. From a small data
 * set of promotions over HomeServices' and SearchServices' products.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MultiSkuBulkServices {

    /** Promotions: id, item ids (" "), tiers ("minimum quantity:percent off|..."). */
    static final String[][] PROMOTIONS = {
            {"MSB-TOOLS", "1001 1002 1004 1005", "2:5|4:10"},
    };

    private static final Gson GSON = new Gson();

    private MultiSkuBulkServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/msb/v1/products", MultiSkuBulkServices::products);
        server.createContext("/msb/v1/cart", MultiSkuBulkServices::cart);
    }

    /** The promotion that holds the item; null if none does. */
    static String[] promotionOf(String itemId) {
        for (String[] promotion : PROMOTIONS) {
            if (List.of(promotion[1].split(" ")).contains(itemId)) {
                return promotion;
            }
        }
        return null;
    }

    /** The quantity of the item in the cart, all its lines. */
    private static int quantityOf(Map<String, Integer> cart, String itemId) {
        int quantity = 0;
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            if (line.getKey().startsWith(itemId + "|")) {
                quantity += line.getValue();
            }
        }
        return quantity;
    }

    /** The percent off of the highest tier of the promotion that the quantity reaches (0 for none). */
    static double tierPercent(String[] promotion, int quantity) {
        double percent = 0;
        if (promotion != null) {
            for (String tier : promotion[2].split("\\|")) {
                String[] t = tier.split(":");
                if (quantity >= Integer.parseInt(t[0])) {
                    percent = Math.max(percent, Double.parseDouble(t[1]));
                }
            }
        }
        return percent;
    }

    private static Map<String, Integer> cartOf(HttpExchange exchange) {
        String device = exchange.getRequestHeaders().getFirst("X-Sensor-Data");
        return CartServices.CARTS.computeIfAbsent(device == null ? "" : device, d -> new ConcurrentHashMap<>());
    }

    private static String[] product(String id) {
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /**
     * GET /msb/v1/products?itemIds=A,B&storeSkus=...&storeId=S: the asked products (by item id, or by
     * the product page's store SKU) sold at the store with a price, and their store SKUs; 400 without
     * item ids.
     */
    private static void products(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemIds = query.get("itemIds");
        if (itemIds == null || itemIds.isEmpty()) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"no item ids\"}");
            return;
        }
        String store = query.get("storeId");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Integer> cart = cartOf(exchange);
        List<String[]> products = new ArrayList<>();
        List<String> ids = new ArrayList<>(List.of(itemIds.split(",")));
        for (String storeSku : query.getOrDefault("storeSkus", "").split(",")) {
            // the product page's store SKUs ("1" and the item id, as ProductInfoServices gives them)
            if (storeSku.trim().length() > 1 && !ids.contains(storeSku.trim().substring(1))) {
                ids.add(storeSku.trim().substring(1));
            }
        }
        for (String id : ids) {
            String[] p = product(id.trim());
            if (p != null && !p[4].isEmpty() && (store == null || store.isEmpty() || SearchServices.soldAt(p, store))) {
                products.add(p);
            }
        }
        String[] promotion = products.isEmpty() ? null : promotionOf(products.get(0)[0]);
        int promotionQuantity = 0;
        for (String[] p : products) {
            if (promotion != null && promotion == promotionOf(p[0])) {
                promotionQuantity += quantityOf(cart, p[0]);
            }
        }
        double percent = tierPercent(promotion, promotionQuantity);
        List<Map<String, Object>> answered = new ArrayList<>();
        List<Integer> storeSkus = new ArrayList<>();
        for (String[] p : products) {
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("itemId", p[0]);
            product.put("brand", p[2]);
            product.put("label", p[3]);
            product.put("mobileProductImage", host + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=300&h=300");
            String[] details = GraphServices.rating(p[0]);
            if (!"0".equals(details[2])) {
                Map<String, Object> rating = new LinkedHashMap<>();
                rating.put("averageRating", details[1]);
                rating.put("hasReviews", Integer.parseInt(details[2]) > 0);
                rating.put("totalReviews", details[2]);
                product.put("itemRating", rating);
            }
            double price = Double.parseDouble(p[4]);
            double promotionPercent = promotion != null && promotion == promotionOf(p[0]) ? percent : 0;
            Map<String, Object> pricing = new LinkedHashMap<>();
            pricing.put("originalPrice", String.format(Locale.US, "%.2f", price));
            pricing.put("specialPrice", String.format(Locale.US, "%.2f", price * (100 - promotionPercent) / 100));
            product.put("price", pricing);
            product.put("qtySelected", quantityOf(cart, p[0]));
            answered.add(product);
            storeSkus.add(Integer.parseInt("1" + p[0]));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("products", answered);
        answer.put("relatedSkusMSB", storeSkus);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    /**
     * POST /msb/v1/cart: {"cartRequest":{"itemDetails":[{location, fulfillmentMethod, itemId,
     * lineItemId, quantity}], "localStoreId"}}: each line set to its quantity (0 removes it); a
     * quantity that the store's stock can't fill is refused with the quantity it has.
     */
    private static void cart(HttpExchange exchange) throws IOException {
        JsonObject request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject cartRequest = request == null ? null : request.getAsJsonObject("cartRequest");
        if (cartRequest == null || cartRequest.getAsJsonArray("itemDetails") == null) {
            HomeServices.reply(exchange, 400, "application/json", GSON.toJson(CartServices.failed("CART_ERR_EMPTY", "No items to change.")));
            return;
        }
        Map<String, Integer> cart = cartOf(exchange);
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (JsonElement element : cartRequest.getAsJsonArray("itemDetails")) {
            JsonObject item = element.getAsJsonObject();
            String[] p = product(text(item, "itemId"));
            if (p == null || p[4].isEmpty()) {
                reply(exchange, CartServices.failed("CART_ERR_ITEM", "This item can't be bought online."));
                return;
            }
            int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
            String method = text(item, "fulfillmentMethod") == null ? "BOPIS" : text(item, "fulfillmentMethod");
            String location = text(item, "location");
            if (quantity > 0) {
                String why = CartServices.why(p, method, location, quantity);
                if (why != null) {
                    Map<String, Object> failed = CartServices.failed("CART_ERR_FULFILLMENT", why);
                    if ("BOPIS".equals(method) && location != null) {
                        failed.put("availableQuantity", ProductServices.stockOf(p[0], location)[0]);
                    }
                    reply(exchange, failed);
                    return;
                }
            }
            lines.put(p[0] + "|" + method, quantity);
        }
        lines.forEach((line, quantity) -> {
            if (quantity > 0) {
                cart.put(line, quantity);
            } else {
                cart.remove(line);
            }
        });
        Map<String, Object> answer = CartServices.success(cart);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            String itemId = line.getKey().substring(0, line.getKey().indexOf('|'));
            String[] p = product(itemId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemId", itemId);
            item.put("lineItemId", line.getKey());
            item.put("quantity", line.getValue());
            item.put("image", "/home/images/" + itemId + ".png?color=" + (p == null ? "9E9E9E" : p[9]) + "&w=300&h=300");
            items.add(item);
        }
        answer.put("items", items);
        reply(exchange, answer);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static void reply(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }
}
