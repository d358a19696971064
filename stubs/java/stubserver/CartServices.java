/*
 * Stand-in for the cart services (they can't be had): adding items to a cart, each checked
 * against the catalogue (SearchServices' products), where it is sold, its fulfillment and the
 * store's stock (ProductServices), then the cart's count and total; and the cart's web page that
 * adds appliances. A cart is kept in memory for each device (the bot manager's sensor data that
 * each call carries; the appliance page keeps one of its own). The cart's own web page shows the cart
 * of the device that last added to one (the app's web view carries no sensor data) and changes a
 * line's quantity or removes it. The cart's lines (the product page's multi-SKU tracker reads them) are
 * those of the device that last added to one, as the page asks with no sensor data.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

public final class CartServices {

    /** The carts: device, then "item id|fulfillment" to quantity, in the order they went in. */
    static final Map<String, Map<String, Integer>> CARTS = new ConcurrentHashMap<>();

    /** The device that last added to a cart, whose cart the cart's web page shows. */
    private static volatile String lastDevice = "web";

    private static final Gson GSON = new Gson();

    private CartServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/cart/v1/add", CartServices::add);
        server.createContext("/cart/v1/appliance", CartServices::appliancePage);
        server.createContext("/cart/v1/page", CartServices::cartPage);
        server.createContext("/cart/v1/items", CartServices::items);
    }

    /** POST /cart/v1/add: {"cartRequest":{"itemDetails":[{itemId, quantity, fulfillmentMethod, fulfillmentLocation}], "localStoreId"}} */
    private static void add(HttpExchange exchange) throws IOException {
        String device = exchange.getRequestHeaders().getFirst("X-Sensor-Data");
        JsonObject request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject cartRequest = request == null ? null : request.getAsJsonObject("cartRequest");
        JsonArray items = cartRequest == null ? null : cartRequest.getAsJsonArray("itemDetails");
        if (items == null || items.size() == 0) {
            HomeServices.reply(exchange, 400, "application/json", GSON.toJson(failed("CART_ERR_EMPTY", "No items to add.")));
            return;
        }
        String store = text(cartRequest, "localStoreId");
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            String[] product = product(text(item, "itemId"));
            if (product == null || price(product) == null) {
                answer(exchange, failed("CART_ERR_ITEM", "This item can't be bought online."));
                return;
            }
            int quantity;
            try {
                quantity = Integer.parseInt(text(item, "quantity"));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity < 1) {
                answer(exchange, failed("CART_ERR_QTY", "Enter a quantity of 1 or more."));
                return;
            }
            String method = text(item, "fulfillmentMethod");
            String location = text(item, "fulfillmentLocation");
            String why;
            if (method == null) {
                // the preferred way: pick-up at the store when it has enough, else shipping
                method = why(product, "BOPIS", store, quantity) == null ? "BOPIS" : "ShipToHome";
                location = "BOPIS".equals(method) ? store : location;
            }
            why = why(product, method, location, quantity);
            if (why != null) {
                answer(exchange, failed("CART_ERR_FULFILLMENT", why));
                return;
            }
            lines.merge(product[0] + "|" + method, quantity, Integer::sum);
        }
        Map<String, Integer> cart = CARTS.computeIfAbsent(device == null ? "" : device, d -> new ConcurrentHashMap<>());
        lines.forEach((line, quantity) -> cart.merge(line, quantity, Integer::sum));
        lastDevice = device == null ? "" : device;
        answer(exchange, success(cart));
    }

    /** Why the product can't go in this way to this place, or null when it can. */
    static String why(String[] product, String method, String location, int quantity) {
        String[] ways = ProductServices.fulfillmentOf(product[0]);
        switch (method) {
            case "BOPIS": {
                if (location == null || !"Y".equals(ways[1]) || !SearchServices.soldAt(product, location)) {
                    return "This item can't be picked up at this store.";
                }
                int onHand = ProductServices.stockOf(product[0], location)[0];
                return onHand >= quantity ? null
                        : onHand == 0 ? "This item is out of stock at this store." : "Only " + onHand + " left at this store.";
            }
            case "ShipToStore":
                return location != null && "Y".equals(ways[2]) && SearchServices.soldAt(product, location) ? null
                        : "This item can't be shipped to this store.";
            case "ShipToHome":
            case "DeliverFromStore":
                return location != null && location.matches("\\d{5}") ? null : "Enter a valid 5-digit ZIP code.";
            default:
                return "Unknown fulfillment " + method + ".";
        }
    }

    private static String[] product(String id) {
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The price the product sells at (an advertised price hidden until the cart counts); null if none. */
    private static Double price(String[] p) {
        String price = p[4].isEmpty() ? p[5] : p[4];
        return price.isEmpty() ? null : Double.parseDouble(price);
    }

    static Map<String, Object> failed(String errorId, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "FAILED");
        answer.put("errorid", errorId);
        answer.put("message", message);
        return answer;
    }

    static Map<String, Object> success(Map<String, Integer> cart) {
        int count = 0;
        double total = 0;
        List<String> itemIds = new ArrayList<>();
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            String itemId = line.getKey().substring(0, line.getKey().indexOf('|'));
            count += line.getValue();
            total += price(product(itemId)) * line.getValue();
            itemIds.add(itemId);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "SUCCESS");
        answer.put("totalItemCount", count);
        answer.put("cartTotal", String.format(Locale.US, "$%.2f", total));
        answer.put("cartListItemIds", itemIds);
        return answer;
    }

    /** GET /cart/v1/items: the count, total and lines (item id, line id, quantity) of the cart of the device that last added to one. */
    private static void items(HttpExchange exchange) throws IOException {
        Map<String, Integer> cart = CARTS.computeIfAbsent(lastDevice, d -> new ConcurrentHashMap<>());
        Map<String, Object> answer = success(cart);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> line : cart.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemId", line.getKey().substring(0, line.getKey().indexOf('|')));
            item.put("lineItemId", line.getKey());
            item.put("quantity", line.getValue());
            lines.add(item);
        }
        answer.put("items", lines);
        answer(exchange, answer);
    }

    /** GET /cart/v1/appliance?itemIds=A,B&store=N: delivers the appliances from the store, adding them to the page's cart. */
    private static void appliancePage(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        Map<String, Integer> cart = CARTS.computeIfAbsent("web", d -> new ConcurrentHashMap<>());
        StringBuilder page = new StringBuilder("<html><body><h1>Cart</h1><ul>");
        for (String id : query.getOrDefault("itemIds", "").split(",")) {
            String[] product = product(id);
            if (product == null || price(product) == null) {
                page.append("<li>Item ").append(id).append(" can't be bought online.</li>");
            } else {
                cart.merge(id + "|DeliverFromStore", 1, Integer::sum);
                page.append("<li>").append(product[3]).append(": added, delivered from store ").append(query.getOrDefault("store", "")).append("</li>");
            }
        }
        Map<String, Object> totals = success(cart);
        page.append("</ul><p>").append(totals.get("totalItemCount")).append(" item(s), ").append(totals.get("cartTotal")).append("</p></body></html>");
        HomeServices.reply(exchange, 200, "text/html", page.toString());
    }

    /**
     * GET /cart/v1/page?store=N[&line=ITEM|WAY&qty=Q][&remove=ITEM|WAY]: the cart's web page, after
     * setting a line's quantity (1 to 99, else the page says why) or removing it; each line with its
     * quantity's form and a remove link, the count and total, and the card field with its scan button
     * (the app's web bridge).
     */
    private static void cartPage(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        Map<String, Integer> cart = CARTS.computeIfAbsent(lastDevice, d -> new ConcurrentHashMap<>());
        String store = query.getOrDefault("store", "");
        StringBuilder body = new StringBuilder();
        String line = query.get("line");
        if (line != null && cart.containsKey(line)) {
            int quantity;
            try {
                quantity = Integer.parseInt(query.getOrDefault("qty", ""));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity < 1 || quantity > 99) {
                body.append("<p class=\"error\">Enter a quantity from 1 to 99.</p>");
            } else {
                cart.put(line, quantity);
            }
        }
        String removed = query.get("remove");
        if (removed != null) {
            cart.remove(removed);
        }
        if (cart.isEmpty()) {
            body.append("<p>Your cart is empty.</p>");
        } else {
            body.append("<ul>");
            for (Map.Entry<String, Integer> entry : cart.entrySet()) {
                String[] product = product(entry.getKey().substring(0, entry.getKey().indexOf('|')));
                String key = CorePages.escape(java.net.URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8));
                body.append("<li>").append(CorePages.escape(product[3])).append(String.format(Locale.US, " $%.2f", price(product)))
                        .append("<form action=\"/cart/v1/page\"><input type=\"hidden\" name=\"store\" value=\"").append(CorePages.escape(store))
                        .append("\"><input type=\"hidden\" name=\"line\" value=\"").append(CorePages.escape(entry.getKey()))
                        .append("\"><input name=\"qty\" value=\"").append(entry.getValue()).append("\"><button>Update</button></form>")
                        .append("<a href=\"/cart/v1/page?store=").append(CorePages.escape(store)).append("&amp;remove=").append(key).append("\">Remove</a></li>");
            }
            Map<String, Object> totals = success(cart);
            body.append("</ul><p>").append(totals.get("totalItemCount")).append(" item(s), ").append(totals.get("cartTotal")).append("</p>")
                    .append("<input id=\"card\" placeholder=\"Card number\"><button onclick=\"JSInterface.scanCreditCard('card')\">Scan card</button>")
                    .append("<script>var THDNativeBridge={completeScanCallback:function(id,card){document.getElementById(id).value=atob(card).split('|')[0];}};</script>");
        }
        HomeServices.reply(exchange, 200, "text/html", CorePages.html("Cart", body.toString()));
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static void answer(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }
}
