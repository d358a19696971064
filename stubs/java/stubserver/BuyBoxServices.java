/*
 * Stand-in for the product services that the product page's buy box asks (they can't be had): a
 * product's delivery date estimate to a postal code (from the store's stock when the store is in
 * the code's state, else shipped from the online stock), an appliance's availability for delivery
 * to a postal code (its stock in the code's state, a back order's restock date), and the
 * protection plan offered with a product (by its department and price). Computed from each request,
 * SearchServices' and GraphServices' products, ProductServices' stock and AppServices' stores.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BuyBoxServices {

    /** Orders placed before this hour are delivered from the store the same day, later ones the next day. */
    static final int SAME_DAY_CUTOFF_HOUR = 14;

    /** Days that a product shipped from the online stock takes (express). */
    static final int SHIPPED_DAYS = 2;

    /** Appliances' stock for delivery by state: item id, state, units, days to restock when none (blank: no restock date). */
    static final String[][] APPLIANCE_STOCK = {
            {"7001", "GA", "4", ""}, {"7001", "IL", "0", "21"}, {"7001", "NY", "0", ""},
            {"7002", "GA", "0", "14"}, {"7002", "NY", "2", ""}, {"7002", "IL", "3", ""},
    };

    /** Days from the order to an appliance's delivery when it is in stock. */
    static final int APPLIANCE_DELIVERY_DAYS = 3;

    /** The lowest price of a product offered a protection plan, and the price from which the longer plan is offered. */
    static final double PLAN_MIN_PRICE = 50, LONGER_PLAN_PRICE = 300;

    /** A protection plan costs this share of the product's price. */
    static final double PLAN_PRICE_SHARE = 0.12;

    private BuyBoxServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/products/v1/deta", BuyBoxServices::deliveryEstimate);
        server.createContext("/products/v1/appliance/availability", BuyBoxServices::applianceAvailability);
        server.createContext("/products/v1/protectionplan", BuyBoxServices::protectionPlan);
    }

    /**
     * GET /products/v1/deta?itemId=I&storeId=S&detaAddress=Z: {"detaDate": "yyyy-MM-dd"}, delivered
     * from the store when it is in the postal code's state and has the product (today before the
     * cut-off, else tomorrow), else shipped when it is sold online and the state is shipped to;
     * no date otherwise, 400 for a postal code of no known state.
     */
    private static void deliveryEstimate(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        String state = ShippingServices.stateOf(query.getOrDefault("detaAddress", ""));
        if (state == null) {
            AccountServices.reply(exchange, 400, AccountServices.error("400", "Enter a valid 5-digit ZIP code"));
            return;
        }
        String[] product = product(itemId);
        String[] store = store(query.getOrDefault("storeId", ""));
        JsonObject answer = new JsonObject();
        if (product != null && store != null && store[5].equals(state) && SearchServices.soldAt(product, store[0])
                && ProductServices.stockOf(itemId, store[0])[1] > 0) {
            boolean beforeCutoff = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < SAME_DAY_CUTOFF_HOUR;
            answer.addProperty("detaDate", daysFromToday(beforeCutoff ? 0 : 1));
        } else if (product != null && !price(product).isEmpty() && !excluded(state)) {
            answer.addProperty("detaDate", daysFromToday(SHIPPED_DAYS));
        }
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /**
     * GET /products/v1/appliance/availability?itemId=I&zipCode=Z: the appliance's stock in the postal
     * code's state: in stock, the earliest delivery date; none with a restock date, BACK_ORDERED and
     * that date; else OOS_ETA_UNAVAILABLE. 400 (INVALID_ZIP) for a code of no known state.
     */
    private static void applianceAvailability(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        String state = ShippingServices.stateOf(query.getOrDefault("zipCode", ""));
        JsonObject answer = new JsonObject();
        if (state == null) {
            answer.addProperty("status", "INVALID_ZIP");
            AccountServices.reply(exchange, 400, answer.toString());
            return;
        }
        answer.addProperty("status", "OOS_ETA_UNAVAILABLE");
        for (String[] stock : APPLIANCE_STOCK) {
            if (stock[0].equals(itemId) && stock[1].equals(state) && !excluded(state)) {
                if (Integer.parseInt(stock[2]) > 0) {
                    answer.addProperty("status", "AVAILABLE");
                    answer.addProperty("earliestAvailabilityDate", daysFromToday(APPLIANCE_DELIVERY_DAYS));
                } else if (!stock[3].isEmpty()) {
                    answer.addProperty("status", "BACK_ORDERED");
                    answer.addProperty("earliestAvailabilityDate", daysFromToday(Integer.parseInt(stock[3])));
                }
            }
        }
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /**
     * GET /products/v1/protectionplan?itemId=P&storeId=S: the plan P (planSkuOf) of its product: its
     * price (a share of the product's), term (ProductServices' lengths of the department, the longer
     * from LONGER_PLAN_PRICE) and category; 404 for a plan that no product is offered.
     */
    private static void protectionPlan(HttpExchange exchange) throws IOException {
        String planSku = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("itemId", "");
        String[] product = planSku.startsWith("PP") ? product(planSku.substring(2)) : null;
        String[] plans = product == null || !planSku.equals(planSkuOf(product)) ? null : plansOf(product);
        if (plans == null) {
            AccountServices.reply(exchange, 404, AccountServices.error("404", "No protection plan " + planSku));
            return;
        }
        double price = Double.parseDouble(price(product));
        String[] years = plans[1].split(",");
        JsonObject answer = new JsonObject();
        answer.addProperty("itemId", planSku);
        answer.addProperty("price", String.format(Locale.US, "%.2f", price * PLAN_PRICE_SHARE));
        answer.addProperty("termLength", years[price >= LONGER_PLAN_PRICE ? years.length - 1 : 0] + " Years");
        answer.addProperty("category", plans[0]);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /** The item id of the protection plan offered with a product (priced from PLAN_MIN_PRICE, of a department with plans); null when none is. */
    static String planSkuOf(String[] product) {
        String price = price(product);
        return plansOf(product) != null && !price.isEmpty() && Double.parseDouble(price) >= PLAN_MIN_PRICE
                ? "PP" + product[0] : null;
    }

    /** ProductServices' plans of the product's department (the first of its categories, as GraphServices names them, that has plans). */
    private static String[] plansOf(String[] product) {
        List<String> own = Arrays.asList(product[1].split(" "));
        for (String[] department : GraphServices.DEPARTMENTS) {
            for (String[] plans : ProductServices.PROTECTION_PLANS) {
                if (own.contains(department[0]) && plans[0].equalsIgnoreCase(department[1].replace(" ", ""))) {
                    return plans;
                }
            }
        }
        return null;
    }

    /** The price the product sells for (its special price, else its original one); "" when it has none. */
    static String price(String[] product) {
        return product[4].isEmpty() ? product[5] : product[4];
    }

    private static boolean excluded(String state) {
        return Arrays.asList(GraphServices.EXCLUDED_SHIP_STATES.split(",")).contains(state);
    }

    static String[] product(String itemId) {
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(itemId)) {
                return p;
            }
        }
        for (String[] p : GraphServices.PAGE_PRODUCTS) {
            if (p[0].equals(itemId)) {
                return p;
            }
        }
        return null;
    }

    private static String[] store(String storeId) {
        for (String[] s : AppServices.STORES) {
            if (s[0].equals(storeId) || s[1].equals(storeId)) {
                return s;
            }
        }
        return null;
    }

    private static String daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
