/*
 * Stand-in for the recommendation service's recently viewed scheme and the user data service (they
 * can't be had), which the search history asks for a signed-in user (or with the feature "Uds"):
 * the products a customer viewed lately, from a small data set of customers' views (newest
 * first), of the catalogue's products (SearchServices) sold at the asked store; the data collection
 * call that reports what was shown is checked and kept. A customer with no views gets none.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RecentlyViewedServices {

    /** A customer's (email) views, newest first: product id (each with its rating, GraphServices'). */
    static final String[][][] VIEWS = {
            {{"jane.doe@example.com"}, {"1011"}, {"2003"}, {"1001"}},
    };

    /** The data collection reports received (their query), oldest first. */
    static final List<String> COLLECTED = new CopyOnWriteArrayList<>();

    private static final Gson GSON = new Gson();

    private RecentlyViewedServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/recs/v2/products", RecentlyViewedServices::recommendations);
        server.createContext("/recs/v1/collect", RecentlyViewedServices::collect);
        server.createContext("/uds/v1/recentlyviewed", RecentlyViewedServices::uds);
    }

    /** The viewed products of the customer (its customer account or user id), sold at the store ("" for any). */
    private static List<Map<String, Object>> viewed(String customerId, String store, String base) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[][] customer : VIEWS) {
            AccountServices.Account account = AccountServices.account(customer[0][0]);
            if (account == null || !(account.customerAccountId.equals(customerId) || account.userId.equals(customerId))) {
                continue;
            }
            for (int i = 1; i < customer.length; i++) {
                for (String[] p : SearchServices.catalogue()) {
                    if (p[0].equals(customer[i][0]) && (store.isEmpty() || SearchServices.soldAt(p, store))) {
                        Map<String, Object> product = new LinkedHashMap<>();
                        product.put("productId", p[0]);
                        product.put("productName", p[3]);
                        product.put("brand", p[2]);
                        product.put("rating", GraphServices.rating(p[0])[1]);
                        product.put("reviews", GraphServices.rating(p[0])[2]);
                        product.put("uom", p[6]);
                        product.put("imageUrl", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
                        found.add(product);
                    }
                }
            }
        }
        return found;
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static void recommendations(HttpExchange exchange) throws IOException {
        JsonObject body = GSON.fromJson(AccountServices.body(exchange), JsonObject.class);
        if (body != null && body.has("certonaSchema") && "Android_ConsumerApp_Homepage_rr".equals(body.get("certonaSchema").getAsString())) {
            // the home page's recommendations (HomeRecommendationServices), from the customer's views
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> product : viewed(body.has("customerId") ? body.get("customerId").getAsString() : "", "", base(exchange))) {
                seen.add((String) product.get("productId"));
            }
            HomeServices.reply(exchange, 200, "application/json", GSON.toJson(HomeRecommendationServices.homepage(body, seen, base(exchange))));
            return;
        }
        if (body == null || !body.has("certonaSchema") || !"rv_android_rr".equals(body.get("certonaSchema").getAsString())) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"unknown scheme\"}");
            return;
        }
        String customer = body.has("customerId") ? body.get("customerId").getAsString() : "";
        String store = body.has("storeId") ? body.get("storeId").getAsString() : "";
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pageId", "rv_android_rr");
        List<Map<String, Object>> products = viewed(customer, store, base(exchange));
        if (body.has("maxProducts")) {
            products = products.subList(0, Math.min(products.size(), Integer.parseInt(body.get("maxProducts").getAsString())));
        }
        answer.put("products", products);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    private static void collect(HttpExchange exchange) throws IOException {
        Map<String, String> q = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        if (q.getOrDefault("links", "").isEmpty() || q.getOrDefault("trackingid", "").isEmpty()) {
            HomeServices.reply(exchange, 400, "text/plain", "links and trackingid are needed");
            return;
        }
        COLLECTED.add(exchange.getRequestURI().getRawQuery());
        HomeServices.reply(exchange, 200, "text/plain", "ok");
    }

    private static void uds(HttpExchange exchange) throws IOException {
        Map<String, String> q = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        List<Map<String, Object>> rvs = new ArrayList<>();
        for (Map<String, Object> product : viewed(q.getOrDefault("userId", ""), "", base(exchange))) {
            Map<String, Object> rv = new LinkedHashMap<>(product);
            rv.put("productId", Long.parseLong((String) product.get("productId")));
            rv.put("rating", Double.parseDouble((String) product.get("rating")));
            rv.put("reviews", Integer.parseInt((String) product.get("reviews")));
            rv.put("imageURL", rv.remove("imageUrl"));
            rvs.add(rv);
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(java.util.Collections.singletonMap("rvs", rvs)));
    }
}
