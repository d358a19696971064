/*
 * Stand-in for the app's own web services that the start uses (they can't be had): the app
 * configuration, push (GCM) device registration, the store search by coordinates or by
 * address/postal code, and the in-store map kiosk check. Answers are computed from each request
 * and the small data set below.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppServices {

    /** Places an address can name: postal code, city, state, latitude, longitude. */
    static final String[][] PLACES = {
            {"30339", "Atlanta", "GA", "33.8710", "-84.4640"},
            {"30305", "Atlanta", "GA", "33.8320", "-84.3850"},
            {"30060", "Marietta", "GA", "33.9526", "-84.5499"},
            {"45750", "Marietta", "OH", "39.4153", "-81.4548"},
            {"62701", "Springfield", "IL", "39.8017", "-89.6440"},
            {"65806", "Springfield", "MO", "37.2090", "-93.2923"},
            {"10001", "New York", "NY", "40.7506", "-73.9972"},
            {"59901", "Kalispell", "MT", "48.2022", "-114.3160"},
    };

    /**
     * Stores: record id, number, name, street, city, state, postal code, phone, lat, lng, has a kiosk map,
     * hours Monday to Saturday, hours on Sunday.
     */
    static final String[][] STORES = {
            {"0401", "401", "Vinings", "100 Stand-in Pkwy SE", "Atlanta", "GA", "30339", "(555) 010-0401", "33.8740", "-84.4700", "Y", "6:00am - 10:00pm", "8:00am - 8:00pm"},
            {"0402", "402", "Peachtree", "200 Sample Rd NE", "Atlanta", "GA", "30324", "(555) 010-0402", "33.8230", "-84.3670", "Y", "6:00am - 9:00pm", "8:00am - 7:00pm"},
            {"0403", "403", "Marietta Square", "300 Example St", "Marietta", "GA", "30064", "(555) 010-0403", "33.9380", "-84.5650", "N", "7:00am - 9:00pm", "9:00am - 6:00pm"},
            {"0404", "404", "Capitol", "400 Test Dr", "Springfield", "IL", "62704", "(555) 010-0404", "39.7800", "-89.7010", "Y", "6:00am - 10:00pm", "8:00am - 8:00pm"},
            {"0405", "405", "Ozarks", "500 Placeholder St", "Springfield", "MO", "65804", "(555) 010-0405", "37.1670", "-93.2650", "N", "7:00am - 8:00pm", "10:00am - 6:00pm"},
            {"0406", "406", "Chelsea", "600 Demo Ave", "New York", "NY", "10010", "(555) 010-0406", "40.7420", "-73.9920", "Y", "6:00am - 11:00pm", "7:00am - 10:00pm"},
    };

    private AppServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/mobileconfig/v1/appconfig", exchange -> reply(exchange, 200,
                "{\"orderSummaryPageCount\":3,\"homeRecommendationTimeWindowInDays\":14,\"pipRecommendationTimeWindowInMins\":30,\"menuOptions\":{\"messageCenterEnabled\":true,\"workshopsEnabled\":true,\"savingsCenterEnabled\":true,\"myHistoryEnabled\":true},\"features\":{\"NewImageSearch\":true,\"FPSI\":" + Boolean.getBoolean("stubserver.fpsi") + ",\"LocalAd\":true,\"EnableLocalAdNewSkuCard\":true,\"EnableGraphQLInPIP\":true,\"EnableGraphQLInPLP\":true,\"EnableBuyBoxTilesPIP\":true,\"Fbr\":true,\"AppliancePkg\":true,\"EnableMultipleTenders\":true,\"NativeB2BOrders\":true,\"ProjectGuide\":true,\"BuyingGuide\":true,\"ProjectShoppingLanding\":true" + settingFeatures() + "},\"applianceInstallationCategories\":" + GraphServices.installationCategories() + ",\"airshipWalletData\":" + ProXtraIdServices.walletConfig() + ",\"remoteConfig\":" + BannerServices.remoteConfig(server) + ",\"vendorLibrariesConfig\":{\"localAdApiConfig\":{\"version\":\"1\",\"accessToken\":\"" + LocalAdServices.ACCESS_TOKEN + "\",\"merchantId\":\"" + LocalAdServices.MERCHANT_ID + "\"},\"dralefen\":{\"accountId\":\"" + DralefenStub.ACCOUNTS[0][0] + "\",\"apiKey\":\"" + DralefenStub.ACCOUNTS[0][1] + "\",\"spaceId\":\"" + DralefenStub.ACCOUNTS[0][2] + "\",\"serverUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "\"}},\"evdeDex\":{\"enabled\":true},\"voiceSearch\":{\"voiceSearchPort\":" + VoiceServices.port() + ",\"voiceSearchHints\":[\"Cordless drill\",\"Ceiling fan\",\"Garden hose\"]}}"));
        server.createContext("/gcm/register", AppServices::registerDevice);
        server.createContext("/StoreSearchServices/v2/storesearch", AppServices::searchStores);
        server.createContext("/instoremaps/v1/kiosk", AppServices::kioskInfo);
    }

    /** The features that the setting stub.features names (comma-separated), turned on as well. */
    private static String settingFeatures() {
        StringBuilder features = new StringBuilder();
        for (String name : System.getProperty("stub.features", "").split(",")) {
            if (!name.trim().isEmpty()) {
                features.append(",").append(json(name.trim())).append(":true");
            }
        }
        return features.toString();
    }

    /** Issues the registration id of an app on a device for a sender; the same three get the same id. */
    private static void registerDevice(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String app = form.get("app");
        String device = form.get("device");
        String sender = form.get("sender");
        if (!"POST".equals(exchange.getRequestMethod()) || isBlank(app) || isBlank(device) || isBlank(sender)) {
            reply(exchange, 400, "Error=INVALID_PARAMETERS");
            return;
        }
        String id = "reg-" + sha256(app + "|" + device + "|" + sender).substring(0, 32);
        reply(exchange, 200, id);
    }

    private static void searchStores(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        double radius = parseDouble(query.get("radius"), 50);
        if (query.containsKey("latitude") && query.containsKey("longitude")) {
            double lat = parseDouble(query.get("latitude"), Double.NaN);
            double lng = parseDouble(query.get("longitude"), Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lng)) {
                reply(exchange, 400, "{\"error\":\"bad coordinates\"}");
                return;
            }
            reply(exchange, 200, storesNear(lat, lng, radius));
            return;
        }
        if (query.containsKey("storeid")) {
            // one store, by its number or record id
            String id = query.get("storeid").trim();
            List<String[]> found = new ArrayList<>();
            for (String[] store : STORES) {
                if (store[0].equals(id) || store[1].equals(id)) {
                    found.add(store);
                }
            }
            reply(exchange, 200, storesJson(found, null));
            return;
        }
        if (!query.containsKey("address")) {
            reply(exchange, 400, "{\"error\":\"address or coordinates required\"}");
            return;
        }
        String address = query.get("address").trim();
        for (String[] store : STORES) {
            // a store's number (or record id) as the address: the stores near that store
            if (store[0].equals(address) || store[1].equals(address)) {
                reply(exchange, 200, storesNear(Double.parseDouble(store[8]), Double.parseDouble(store[9]), radius));
                return;
            }
        }
        List<String[]> places = findPlaces(address);
        if (places.isEmpty()) {
            reply(exchange, 200, "{\"stores\":[],\"invalidAddress\":true}");
        } else if (places.size() == 1) {
            reply(exchange, 200, storesNear(Double.parseDouble(places.get(0)[3]), Double.parseDouble(places.get(0)[4]), radius));
        } else {
            StringBuilder cities = new StringBuilder();
            for (String[] place : places) {
                cities.append(cities.length() == 0 ? "" : ",")
                        .append(json(place[1] + ", " + place[2] + ":" + place[3] + ":" + place[4]));
            }
            reply(exchange, 200, "{\"stores\":[],\"cities\":[" + cities + "]}");
        }
    }

    /** 200 when the store's kiosk has a dynamic map, 404 otherwise. */
    private static void kioskInfo(HttpExchange exchange) throws IOException {
        String storeNumber = parse(exchange.getRequestURI().getRawQuery()).get("storeNumber");
        for (String[] store : STORES) {
            if (store[0].equals(storeNumber) && "Y".equals(store[10])) {
                reply(exchange, 200, "{\"storeNumber\":" + json(store[0]) + ",\"dynamicMap\":true}");
                return;
            }
        }
        reply(exchange, 404, "{\"storeNumber\":" + json(storeNumber) + ",\"dynamicMap\":false}");
    }

    /**
     * A postal code matches its place; "City" or "City, ST" match by name, one place per city
     * and state, so a city name found in several states gives several places.
     */
    static List<String[]> findPlaces(String address) {
        List<String[]> found = new ArrayList<>();
        String text = address == null ? "" : address.trim();
        if (text.isEmpty()) {
            return found;
        }
        if (text.matches("\\d{5}")) {
            for (String[] place : PLACES) {
                if (place[0].equals(text)) {
                    found.add(place);
                }
            }
            return found;
        }
        String[] parts = text.split(",");
        String city = parts[0].trim();
        String state = parts.length > 1 ? parts[1].trim() : "";
        Map<String, String[]> byCityState = new LinkedHashMap<>();
        for (String[] place : PLACES) {
            if (place[1].equalsIgnoreCase(city) && (state.isEmpty() || place[2].equalsIgnoreCase(state))) {
                byCityState.putIfAbsent(place[1] + "," + place[2], place);
            }
        }
        found.addAll(byCityState.values());
        return found;
    }

    private static String storesNear(double lat, double lng, double radiusMiles) {
        List<double[]> hits = new ArrayList<>();
        for (int i = 0; i < STORES.length; i++) {
            double miles = distanceMiles(lat, lng, Double.parseDouble(STORES[i][8]), Double.parseDouble(STORES[i][9]));
            if (miles <= radiusMiles) {
                hits.add(new double[]{miles, i});
            }
        }
        hits.sort((a, b) -> Double.compare(a[0], b[0]));
        List<String[]> stores = new ArrayList<>();
        List<Double> miles = new ArrayList<>();
        for (double[] hit : hits) {
            stores.add(STORES[(int) hit[1]]);
            miles.add(hit[0]);
        }
        return storesJson(stores, miles);
    }

    /** The stores as the store search answers them, with their distances when given. */
    private static String storesJson(List<String[]> stores, List<Double> miles) {
        StringBuilder out = new StringBuilder("{\"stores\":[");
        for (int i = 0; i < stores.size(); i++) {
            String[] s = stores.get(i);
            out.append(i == 0 ? "" : ",").append("{\"recordId\":").append(json(s[0]))
                    .append(",\"number\":").append(json(s[1])).append(",\"name\":").append(json(s[2]))
                    .append(",\"address\":").append(json(s[3])).append(",\"city\":").append(json(s[4]))
                    .append(",\"stateProvince\":").append(json(s[5])).append(",\"postalCode\":").append(json(s[6]))
                    .append(",\"telephoneNumber\":").append(json(s[7])).append(",\"latitude\":").append(s[8])
                    .append(",\"longitude\":").append(s[9]).append(",\"openCloseTime\":").append(json(openCloseTime(s)))
                    .append(",\"distance\":").append(miles == null ? 0 : Math.round(miles.get(i) * 10) / 10.0).append('}');
        }
        return out.append("]}").toString();
    }

    /** A store's hours of the week, "Mon 6:00am - 10:00pm;...;Sun 8:00am - 8:00pm". */
    static String openCloseTime(String[] store) {
        StringBuilder week = new StringBuilder();
        for (String day : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}) {
            week.append(day).append(' ').append(store[11]).append(';');
        }
        return week.append("Sun ").append(store[12]).toString();
    }

    /** Great-circle distance in miles. */
    static double distanceMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static double parseDouble(String value, double fallback) {
        try {
            return value == null ? fallback : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String json(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
