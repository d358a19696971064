/*
 * Stand-in for the customer order services that the app's order screens call (they can't be had):
 * the signed-in account's order history and an order's details (the session is AccountServices'),
 * and shipment tracking. Answers are computed from each request, today's date and the small data
 * set below.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderServices {

    private static final Gson GSON = new Gson();

    /**
     * Shipments: tracking number, carrier code, carrier name, ship-to city, state, postal code,
     * delivery location, days since shipped, days in transit, the scan places in order ("City/ST").
     */
    static final String[][] SHIPMENTS = {
            {"1Z999AA10123456784", "UPS", "UPS", "Atlanta", "GA", "30339", "Front door", "1", "4",
                    "Dallas/TX,Memphis/TN,Birmingham/AL,Atlanta/GA"},
            {"9400111899223197428490", "USPS", "USPS", "Marietta", "GA", "30060", "Mailbox", "5", "3",
                    "Charlotte/NC,Greenville/SC,Marietta/GA"},
    };

    /**
     * Orders: account email, order number, days since it was placed, status, paying card type, and
     * its lines ("method/store/quantity/price/status", a store being "number name phone" with
     * underscores for spaces, "-" for a shipped line).
     */
    static final String[][] ORDERS = {
            {"jane.doe@example.com", "W100200300", "2", "Ready for Pickup", "VI",
                    "BuyOnlinePickupInStore/0401_Vinings_(770)_555-0101/2/24.98/Ready for Pickup;"
                            + "BuyOnlinePickupInStore/0401_Vinings_(770)_555-0101/1/9.97/Ready for Pickup"},
            {"jane.doe@example.com", "W100200411", "12", "Shipped", "MC",
                    "ShipToHome/-/1/129.00/Shipped"},
            {"jane.doe@example.com", "W100200522", "45", "Complete", "GC",
                    "BuyOnlinePickupInStore/0402_Peachtree_(404)_555-0102/3/17.94/Complete"},
            {"store.pro@example.com", "W200300100", "3", "Being Processed", "VI",
                    "BuyOnlineShipToStore/0405_Springfield_(417)_555-0105/5/250.00/Being Processed"},
    };

    private OrderServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/orders/v1/tracking", OrderServices::tracking);
        server.createContext("/orders/v1/history", OrderServices::history);
        server.createContext("/orders/v1/details", OrderServices::details);
        server.createContext("/pages/v1/onlineorders", OrderServices::onlineOrdersPage);
    }

    private static LocalDate placed(String[] order) {
        return LocalDate.now().minusDays(Integer.parseInt(order[2]));
    }

    private static double total(String[] order) {
        double total = 0;
        for (String line : order[5].split(";")) {
            total += Double.parseDouble(line.split("/")[3]);
        }
        return total;
    }

    /** The signed-in account's orders placed from startDate to endDate (yyyy-MM-dd), newest first; 401 without a session. */
    private static void history(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            reply(exchange, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        LocalDate from = LocalDate.parse(query.getOrDefault("startDate", "1970-01-01"));
        LocalDate to = LocalDate.parse(query.getOrDefault("endDate", LocalDate.now().toString()));
        List<Map<String, Object>> orders = new ArrayList<>();
        for (String[] o : ORDERS) {
            if (o[0].equalsIgnoreCase(account.email) && !placed(o).isBefore(from) && !placed(o).isAfter(to)) {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderId", o[1]);
                order.put("orderDate", placed(o) + "T10:00:00-0500");
                order.put("orderTotal", String.format(java.util.Locale.US, "%.2f", total(o)));
                orders.add(order);
            }
        }
        orders.sort((a, b) -> ((String) b.get("orderDate")).compareTo((String) a.get("orderDate")));
        reply(exchange, 200, GSON.toJson(Map.of("orders", orders)));
    }

    /** One of the signed-in account's orders with its lines; 401 without a session, 404 for an order not of the account. */
    private static void details(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            reply(exchange, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        String orderId = parse(exchange.getRequestURI().getRawQuery()).get("orderId");
        for (String[] o : ORDERS) {
            if (o[0].equalsIgnoreCase(account.email) && o[1].equals(orderId)) {
                List<Map<String, Object>> lines = new ArrayList<>();
                boolean cancellable = false;
                for (String spec : o[5].split(";")) {
                    String[] l = spec.split("/");
                    boolean open = !"Complete".equals(l[4]) && !"Shipped".equals(l[4]);
                    cancellable |= open;
                    Map<String, Object> fulfillment = new LinkedHashMap<>();
                    fulfillment.put("fulfillmentMethod", l[0]);
                    if (!"-".equals(l[1])) {
                        String[] store = l[1].split("_", 3);
                        Map<String, Object> pickUp = new LinkedHashMap<>();
                        pickUp.put("pickUpDesk", "Customer Service Desk");
                        pickUp.put("store", Map.of("number", store[0], "name", store[1], "phone", store[2].replace('_', ' ')));
                        pickUp.put("pickupStatus", l[4]);
                        fulfillment.put("BuyOnlineShipToStore".equals(l[0]) ? "bossShippingAndHandling" : "pickUpDetails",
                                "BuyOnlineShipToStore".equals(l[0]) ? Map.of("pickUpDetails", pickUp) : pickUp);
                    } else {
                        fulfillment.put("shippingAndHandling", Map.of("shippingStatus", l[4], "shippingProvider", "UPS",
                                "shippingProviderCode", "UPS", "estEndDeliveryDate", placed(o).plusDays(5).toString()));
                    }
                    Map<String, Object> line = new LinkedHashMap<>();
                    line.put("status", l[4]);
                    line.put("orginalOrderedQuantity", Integer.parseInt(l[2]));
                    line.put("currentQuantity", Integer.parseInt(l[2]));
                    line.put("totalPrice", Double.parseDouble(l[3]));
                    line.put("isCancelEnabled", open);
                    line.put("cancellationWindowClosed", !open);
                    line.put("fulfillment", fulfillment);
                    lines.add(line);
                }
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("id", o[1]);
                details.put("status", o[3]);
                details.put("createDateTime", placed(o) + "T10:00:00-0500");
                details.put("grandTotal", total(o));
                details.put("isCancelEnabled", cancellable);
                details.put("bopisCancelEnabled", cancellable);
                details.put("paymentMethods", Map.of("paymentMethod", List.of(Map.of("cardType", o[4]))));
                details.put("lineItems", Map.of("lineItem", lines));
                reply(exchange, 200, GSON.toJson(Map.of("orderDetails", details)));
                return;
            }
        }
        reply(exchange, 404, "{\"error\":\"no such order\"}");
    }

    /**
     * A shipment's tracking: delivered once its days in transit have passed, else shipped; one
     * scan a day since it shipped, latest first. 404 for a number the carrier doesn't know.
     */
    private static void tracking(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        for (String[] s : SHIPMENTS) {
            if (s[0].equals(query.get("trackingNumber")) && s[1].equalsIgnoreCase(query.get("providerCode"))) {
                LocalDate shipped = LocalDate.now().minusDays(Integer.parseInt(s[7]));
                LocalDate due = shipped.plusDays(Integer.parseInt(s[8]));
                boolean delivered = !due.isAfter(LocalDate.now());
                String[] places = s[9].split(",");
                List<Map<String, Object>> events = new ArrayList<>();
                long days = Math.min(Integer.parseInt(s[7]), Integer.parseInt(s[8]));
                for (int day = 0; day <= days; day++) {
                    String[] place = places[(int) Math.min(day * (places.length - 1) / Math.max(days, 1), places.length - 1)].split("/");
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("date", shipped.plusDays(day).toString());
                    event.put("time", (8 + day) + ":00 AM");
                    event.put("address", Map.of("city", place[0], "state", place[1]));
                    event.put("eventDetail", day == 0 ? "Shipped" : delivered && day == days ? "Delivered" : "In transit");
                    events.add(0, event);
                }
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("currentShipStatus", delivered ? "Delivered" : "Shipped");
                body.put("deliveryAddress", Map.of("city", s[3], "state", s[4], "postalCode", s[5]));
                body.put("deliveryLocation", delivered ? s[6] : null);
                body.put("trackingNo", s[0]);
                body.put("providerName", s[2]);
                body.put(delivered ? "deliveredDate" : "estimatedDeliveryDate", due.toString());
                body.put("eventDetails", Map.of("trackingEvent", events));
                reply(exchange, 200, GSON.toJson(body));
                return;
            }
        }
        reply(exchange, 404, "{\"error\":\"unknown tracking number\"}");
    }

    /** The online orders web page: the signed-in account's orders, newest first, each linking to its details. */
    private static void onlineOrdersPage(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        StringBuilder page = new StringBuilder("<html><body><h1>Online Orders</h1>");
        if (account == null) {
            page.append("<p>Sign in to see your orders.</p>");
        } else {
            for (String[] o : ORDERS) {
                if (o[0].equalsIgnoreCase(account.email)) {
                    page.append("<p><a href=\"/pages/v1/onlineorders?order=").append(o[1]).append("\">Order ").append(o[1])
                            .append("</a> ").append(placed(o)).append(" ").append(o[3]).append(" $")
                            .append(String.format(java.util.Locale.US, "%.2f", total(o))).append("</p>");
                }
            }
        }
        byte[] bytes = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
