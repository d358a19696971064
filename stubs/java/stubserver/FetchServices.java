/*
 * Stand-in for the Fetch content service (it can't be had): the content pages that the app's
 * FetchViews show, /fetch/v1/content?content=...: the savings center's pages (its savings, the
 * gift center, a content page by name), a product list category's banner and a product page's
 * banner, each for the asked store. Items are picked from the small data set below by the
 * request's content kind, page or category and store; images are HomeServices' solid placeholders.
 * A request that picks nothing answers 404.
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

public final class FetchServices {

    /** Content items: kind, page or category, stores ("*" for all), title, link, image colour. */
    static final String[][] ITEMS = {
            {"savingscenter", "savings", "*", "Tool Savings: up to 30% off drills", "thdapp://plp/N-5yc1vZ1z5", "1E6FD9"},
            {"savingscenter", "savings", "0401,0402", "Outdoor Savings this week", "thdapp://plp/N-5yc1vZ1z3", "2E7D32"},
            {"savingscenter", "savings", "*", "Lighting: buy 2, save 10%", "thdapp://plp/N-5yc1vZ1z4", "F9A825"},
            {"savingscenter", "gift", "*", "Gifts for the handy", "thdapp://plp/N-5yc1vZ1z2", "6A1B9A"},
            {"savingscenter", "appliance-deals", "*", "Appliance deals", "thdapp://plp/N-5yc1vZ1z1", "00838F"},
            {"savingscenter", "savings", "0401,0402", "Cordless Tool Collection", "thdapp://collection/C-100", "0D47A1"},
            {"plpbanner", "5yc1vZ1z2", "*", "Power tools event", "thdapp://plp/N-5yc1vZ1z2", "C62828"},
            {"pipbanner", "5yc1vZ1z2", "*", "Add a battery and save", "thdapp://plp/N-5yc1vZ1z2", "AD1457"},
    };

    private FetchServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/fetch/v1/content", FetchServices::content);
    }

    private static void content(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String kind = query.getOrDefault("content", "");
        String key = "savingscenter".equals(kind) ? query.getOrDefault("page", "") : query.getOrDefault("categoryId", "");
        if (key.startsWith("N-")) {
            key = key.substring(2);
        }
        String store = query.getOrDefault("storeId", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, String>> items = new ArrayList<>();
        for (String[] item : ITEMS) {
            List<String> stores = Arrays.asList(item[2].split(","));
            if (item[0].equals(kind) && item[1].equals(key) && (stores.contains("*") || stores.contains(store))) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("title", item[3]);
                entry.put("link", item[4]);
                entry.put("imageUrl", base + "/home/images/fetch-" + items.size() + ".png?color=" + item[5] + "&w=640&h=200");
                items.add(entry);
            }
        }
        if (items.isEmpty()) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"no content\"}");
            return;
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("title", key);
        page.put("items", items);
        HomeServices.reply(exchange, 200, "application/json", new Gson().toJson(page));
    }
}
