/*
 * Stand-in for the product page's badge service (it can't be had): a product's badge at a store
 * from a small table (a badge of all stores, or of one), the one of the store asked about first;
 * none for a product of no badge there. Computed from each request.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

public final class PIPBadgeServices {

    /** Badges: item id, store ("*" for all stores), label. */
    static final String[][] BADGES = {
            {"1011", "0401", "Store Exclusive"},
            {"1006", "*", "Best Seller"},
            {"1011", "*", "New"},
    };

    private PIPBadgeServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/products/v1/badge", PIPBadgeServices::badge);
    }

    /** Whether the product has a badge at some store (the product service's "hasBadging"). */
    static boolean hasBadge(String itemId) {
        for (String[] badge : BADGES) {
            if (badge[0].equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /** GET /products/v1/badge?itemId=I&storeId=S: the product's badge at the store; 404 for none. */
    private static void badge(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        String storeId = query.getOrDefault("storeId", "");
        for (String[] badge : BADGES) {
            if (badge[0].equals(itemId) && (badge[1].equals(storeId) || badge[1].equals("*"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("label", badge[2]);
                AccountServices.reply(exchange, 200, answer.toString());
                return;
            }
        }
        AccountServices.reply(exchange, 404, AccountServices.error("404", "No badge for " + itemId + " at " + storeId));
    }
}
