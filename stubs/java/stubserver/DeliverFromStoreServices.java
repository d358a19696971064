/*
 * Stand-in for the express delivery from store (BODFS) availability service of the product page's
 * buy box and shipping options screen (it can't be had). The rule: the delivering store is the store
 * in the postal code's state (AppServices' stores) that sells the product (HomeServices' and
 * SearchServices' catalogue) and has the most of it on hand (ProductServices' stock); the product is
 * available when that store has at least the quantity asked, delivered the same day when asked before
 * BuyBoxServices' cut-off hour, else the next day, for a flat charge an order. A postal code of no
 * known state or of a state with no store gets the service's bad postal code error. Computed from
 * each request; only the fields the app reads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public final class DeliverFromStoreServices {

    /** What a delivery from the store costs, an order. */
    static final String DELIVERY_CHARGE = "79.00";

    /** The error code of a postal code of no known state or with no store in its state. */
    static final String NO_STORES_OR_BAD_ZIP_CODE = "ERR_DELIVER_FROM_STORE_NO_STORES_OR_BAD_ZIP_CODE";

    private DeliverFromStoreServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/bodfs/v3/availability", DeliverFromStoreServices::availability);
    }

    /**
     * GET /bodfs/v3/availability?itemId=I&zipCode=Z&quantity=Q&type=json: {"deliveryStore": {storeId,
     * deliverFromStoreSkus: [{itemId, status, onHandQuantity, deliveryDateAvailability (TODAY or
     * TOMORROW), deliveryDate ("MMM d"), estDeliveryPrice}]}}; when not available, status false with a
     * message. 400 with the bad postal code error (see the top).
     */
    private static void availability(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        String zip = query.getOrDefault("zipCode", "");
        String state = ShippingServices.stateOf(zip);
        String[] product = null;
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(itemId)) {
                product = p;
            }
        }
        String[] store = null;
        int onHand = -1;
        for (String[] s : AppServices.STORES) {
            int stock = product != null && SearchServices.soldAt(product, s[0]) ? ProductServices.stockOf(itemId, s[0])[0] : 0;
            if (s[5].equals(state) && stock > onHand) {
                store = s;
                onHand = stock;
            }
        }
        if (store == null) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", NO_STORES_OR_BAD_ZIP_CODE);
            JsonObject answer = new JsonObject();
            answer.add("errorResponse", error);
            AccountServices.reply(exchange, 400, answer.toString());
            return;
        }
        int quantity;
        try {
            quantity = Integer.parseInt(query.getOrDefault("quantity", "1"));
        } catch (NumberFormatException e) {
            quantity = 1;
        }
        JsonObject sku = new JsonObject();
        sku.addProperty("itemId", itemId);
        sku.addProperty("onHandQuantity", String.valueOf(onHand));
        if (quantity > 0 && onHand >= quantity) {
            boolean today = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < BuyBoxServices.SAME_DAY_CUTOFF_HOUR;
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, today ? 0 : 1);
            sku.addProperty("status", true);
            sku.addProperty("deliveryDateAvailability", today ? "TODAY" : "TOMORROW");
            sku.addProperty("deliveryDate", new SimpleDateFormat("MMM d", Locale.US).format(day.getTime()));
            sku.addProperty("estDeliveryPrice", DELIVERY_CHARGE);
        } else {
            sku.addProperty("status", false);
            sku.addProperty("message", onHand > 0 ? "Only " + onHand + " available for delivery from the store"
                    : "Not available for delivery from a store near " + zip);
        }
        JsonArray skus = new JsonArray();
        skus.add(sku);
        JsonObject deliveryStore = new JsonObject();
        deliveryStore.addProperty("storeId", store[0]);
        deliveryStore.add("deliverFromStoreSkus", skus);
        JsonObject answer = new JsonObject();
        answer.add("deliveryStore", deliveryStore);
        AccountServices.reply(exchange, 200, answer.toString());
    }
}
