/*
 * Stand-in for the shipping options service of the product page (it can't be had): the ways a product
 * of the catalogue (SearchServices') ships to a postal code's state (AppServices' places, else
 * GraphServices' table by its first digits), with their arrival dates from today and their charges
 * (standard shipping free from the free shipping threshold), none to the states products aren't
 * shipped to. Computed from each request.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ShippingServices {

    /** The order total from which standard shipping is free. */
    static final double FREE_SHIPPING_THRESHOLD = 45.00;

    /** Ship modes: code, description, days to arrive (earliest, latest), charge. */
    static final String[][] SHIP_MODES = {
            {"STD", "Standard", "5", "7", "5.99"},
            {"EXP", "Express", "2", "2", "14.99"},
    };

    private ShippingServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/shippingoptions/v1/options", ShippingServices::shippingOptions);
    }

    /**
     * GET /shippingoptions/v1/options?itemId=I&quantity=Q&zipCode=Z&deliveryType=sth&promotionEligibleTotal=T:
     * the item's ship modes to the postal code's state; 400 for a code that isn't 5 digits or of no
     * known state, 404 for a product not in the catalogue.
     */
    private static void shippingOptions(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        String zip = query.getOrDefault("zipCode", "");
        String state = stateOf(zip);
        if (state == null) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"Enter a valid 5-digit ZIP code\"}");
            return;
        }
        String[] product = null;
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(itemId)) {
                product = p;
            }
        }
        if (product == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"No product " + itemId + "\"}");
            return;
        }
        double total;
        try {
            total = Double.parseDouble(query.getOrDefault("promotionEligibleTotal", ""));
        } catch (NumberFormatException e) {
            total = 0;
        }
        boolean excluded = Arrays.asList(GraphServices.EXCLUDED_SHIP_STATES.split(",")).contains(state);
        List<Map<String, Object>> modes = new ArrayList<>();
        if (!excluded) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (String[] m : SHIP_MODES) {
                double charge = Double.parseDouble(m[4]);
                boolean free = "STD".equals(m[0]) && total >= FREE_SHIPPING_THRESHOLD;
                Map<String, Object> mode = new LinkedHashMap<>();
                mode.put("modeCode", m[0]);
                mode.put("modeDesc", m[1]);
                mode.put("omsCode", m[0]);
                mode.put("totalCharge", free ? 0.0 : charge);
                mode.put("freeShippingThreshold", "STD".equals(m[0]) ? FREE_SHIPPING_THRESHOLD : 0.0);
                mode.put("estArrivalStartDate", format.format(daysFromToday(Integer.parseInt(m[2]))));
                mode.put("estArrivalEndDate", format.format(daysFromToday(Integer.parseInt(m[3]))));
                modes.add(mode);
            }
        }
        Map<String, Object> delivery = new LinkedHashMap<>();
        delivery.put("delivery", "sth");
        delivery.put("shipModes", modes);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemId", itemId);
        item.put("state", state);
        item.put("isFreeShippingEligible", true);
        if (excluded) {
            item.put("excludedShipStates", GraphServices.EXCLUDED_SHIP_STATES.replace(",", ", "));
        }
        item.put("deliveries", Arrays.asList(delivery));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("items", Arrays.asList(item));
        HomeServices.reply(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    /** The state of a 5-digit postal code; null for another code or one of no known state. */
    static String stateOf(String zip) {
        if (!zip.matches("\\d{5}")) {
            return null;
        }
        for (String[] place : AppServices.PLACES) {
            if (place[0].equals(zip)) {
                return place[2];
            }
        }
        for (String[] z : GraphServices.ZIP_STATES) {
            if (zip.startsWith(z[0])) {
                return z[1];
            }
        }
        return null;
    }

    private static java.util.Date daysFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
