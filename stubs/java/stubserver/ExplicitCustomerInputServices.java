/*
 * Stand-in for the recommendation service of home's explicit customer input card (it can't be
 * had): a customer's battery platforms (/eci/v1/batteryplatforms?uuid=..., each scored by the
 * number of that platform's cordless tools the customer bought, from the small purchase data set
 * below; a guest or an unknown id gets none) and a platform's tools
 * (/eci/v1/products?batteryPlatform=...). Pictures are HomeServices' solid placeholders.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public final class ExplicitCustomerInputServices {

    /** Cordless tools: id, brand, name, battery platform, price, rating, reviews, picture colour. */
    static final String[][] TOOLS = {
            {"3101", "Ridgeline", "18V Cordless Drill/Driver Kit", "Ridgeline 18V", "99.00", "4.7", "310", "C62828"},
            {"3102", "Ridgeline", "18V Cordless Impact Driver", "Ridgeline 18V", "129.00", "4.8", "205", "AD1457"},
            {"3103", "Ridgeline", "18V Cordless Circular Saw", "Ridgeline 18V", "149.00", "4.5", "96", "6A1B9A"},
            {"3201", "Voltmark", "20V MAX Cordless Drill", "Voltmark 20V MAX", "119.00", "4.6", "180", "F9A825"},
            {"3202", "Voltmark", "20V MAX Cordless Jigsaw", "Voltmark 20V MAX", "139.00", "4.4", "57", "EF6C00"},
    };

    /** Purchases: customer's email, tool id. */
    static final String[][] PURCHASES = {
            {"jane.doe@example.com", "3101"}, {"jane.doe@example.com", "3102"}, {"jane.doe@example.com", "3201"},
            {"new.pro@example.com", "3202"},
    };

    private ExplicitCustomerInputServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/eci/v1/batteryplatforms", ExplicitCustomerInputServices::batteryPlatforms);
        server.createContext("/eci/v1/products", ExplicitCustomerInputServices::products);
    }

    private static String[] tool(String id) {
        for (String[] tool : TOOLS) {
            if (tool[0].equals(id)) {
                return tool;
            }
        }
        return null;
    }

    private static String image(HttpExchange exchange, String[] tool) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/home/images/" + tool[0] + ".png?color=" + tool[7] + "&w=<SIZE>&h=<SIZE>";
    }

    private static void batteryPlatforms(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        AccountServices.Account account = AccountServices.accountOfUser(query.getOrDefault("uuid", ""));
        Map<String, Integer> scores = new TreeMap<>();
        Map<String, String[]> firstTool = new TreeMap<>();
        for (String[] purchase : PURCHASES) {
            String[] tool = tool(purchase[1]);
            if (account != null && purchase[0].equalsIgnoreCase(account.email) && tool != null) {
                scores.merge(tool[3], 1, Integer::sum);
                firstTool.putIfAbsent(tool[3], tool);
            }
        }
        JsonArray data = new JsonArray();
        int id = 1;
        for (Map.Entry<String, Integer> score : scores.entrySet()) {
            JsonObject platform = new JsonObject();
            platform.addProperty("battery_platform", score.getKey());
            platform.addProperty("id", id++);
            platform.addProperty("img_url", image(exchange, firstTool.get(score.getKey())));
            platform.addProperty("score", String.valueOf(score.getValue()));
            platform.addProperty("strategy", "battery_platform_recommendation");
            platform.addProperty("type", "battery_platform");
            data.add(platform);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("metadata", new JsonObject());
        HomeServices.reply(exchange, 200, "application/json", answer.toString());
    }

    private static void products(HttpExchange exchange) throws IOException {
        String platform = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("batteryPlatform", "");
        JsonArray products = new JsonArray();
        for (String[] tool : TOOLS) {
            if (tool[3].equals(platform)) {
                JsonObject product = new JsonObject();
                product.addProperty("productId", Integer.parseInt(tool[0]));
                product.addProperty("brand", tool[1]);
                product.addProperty("productName", tool[2]);
                product.addProperty("battery_platform", tool[3]);
                product.addProperty("price", Double.parseDouble(tool[4]));
                product.addProperty("uom", "each");
                product.addProperty("rating", Float.parseFloat(tool[5]));
                product.addProperty("reviews", Integer.parseInt(tool[6]));
                product.addProperty("imageURL", image(exchange, tool));
                products.add(product);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", products);
        answer.add("metadata", new JsonObject());
        HomeServices.reply(exchange, 200, "application/json", answer.toString());
    }
}
