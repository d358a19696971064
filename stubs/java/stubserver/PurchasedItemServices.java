/*
 * Stand-in for the services behind home's reorder and buy it again cards (they can't be had): the
 * catalogue products that a customer bought in stores (OrderServices' receipts), latest first. The
 * reorder service knows the app's marketing visitor only; the stand-in takes the account that
 * signed in last (with a session still open) as the visitor's. Computed from each request.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PurchasedItemServices {

    private PurchasedItemServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/orders/v1/reorderproducts", PurchasedItemServices::reorderProducts);
        server.createContext("/orders/v1/purchaseditems", PurchasedItemServices::purchasedItems);
    }

    /** The account's purchases of catalogue products from the day on, latest first, one each: {item id: [catalogue row, sale day]}. */
    static Map<String, Object[]> purchases(String email, LocalDate from) {
        List<String[]> receipts = new ArrayList<>();
        for (String[] r : OrderServices.RECEIPTS) {
            if (r[0].equalsIgnoreCase(email)) {
                receipts.add(r);
            }
        }
        receipts.sort((a, b) -> Integer.parseInt(a[2]) - Integer.parseInt(b[2]));
        Map<String, Object[]> bought = new LinkedHashMap<>();
        for (String[] r : receipts) {
            LocalDate day = LocalDate.now().minusDays(Integer.parseInt(r[2]));
            for (String line : r[4].split(";")) {
                String item = line.split("/")[2];
                for (String[] p : SearchServices.catalogue()) {
                    if (p[0].equals(item) && !day.isBefore(from) && !bought.containsKey(item)) {
                        bought.put(item, new Object[]{p, day});
                    }
                }
            }
        }
        return bought;
    }

    /** GET ?mcmid=: the products that the visitor bought; 400 without a visitor, no products when no account is signed in. */
    private static void reorderProducts(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        if (query.getOrDefault("mcmid", "").isEmpty()) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"mcmid is required\"}");
            return;
        }
        String email = AccountServices.latestSignIn;
        List<Map<String, Object>> products = new ArrayList<>();
        if (email != null && AccountServices.sessions.containsValue(email)) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            for (Object[] bought : purchases(email, LocalDate.of(1970, 1, 1)).values()) {
                String[] p = (String[]) bought[0];
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("productId", Integer.parseInt(p[0]));
                product.put("brand", p[2]);
                product.put("productName", p[3]);
                product.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
                if (!p[4].isEmpty()) {
                    product.put("price", Double.parseDouble(p[4]));
                }
                product.put("uom", p[6]);
                product.put("recentOrderDate", bought[1] + " 14:30:00");
                products.add(product);
            }
        }
        HomeServices.reply(exchange, 200, "application/json", new Gson().toJson(Map.of("products", products)));
    }

    /** GET ?startDate=yyyy-MM-dd with the session's token: the ids of the products bought since, and how many; 401 without a session. */
    private static void purchasedItems(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            HomeServices.reply(exchange, 401, "application/json", "{\"error\":\"not signed in\"}");
            return;
        }
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String start = query.getOrDefault("startDate", "");
        List<String> ids = new ArrayList<>(purchases(account.email, start.isEmpty() ? LocalDate.of(1970, 1, 1) : LocalDate.parse(start)).keySet());
        HomeServices.reply(exchange, 200, "application/json", new Gson().toJson(Map.of("itemIds", ids, "totalCount", ids.size())));
    }
}
