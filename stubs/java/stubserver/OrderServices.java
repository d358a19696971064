/*
 * Stand-in for the customer order services that the app's order screens call (they can't be had):
 * shipment tracking. Answers are computed from each request, today's date and the small data set
 * below.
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

    private OrderServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/orders/v1/tracking", OrderServices::tracking);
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
