package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device SDKs' servers. Under /sonic, the beacon server: it registers app
 * installs, serves the config of stores, beacons and their content to signed requests, and takes
 * analytics events. Under /fp, the device profiling server: it takes a device's profile under its
 * session for a known organisation. Answers are worked out from the requests and the small data
 * set below.
 */
public final class DeviceStub {

    /** App guids the beacon server knows; any other app gets a disabled config. */
    static final String[] APPS = {"shop-app-guid"};
    /** Organisations the profiling server knows. */
    static final String[] ORGS = {"ORG_ID_PLACEHOLDER", "ORG_ID_LLC_PLACEHOLDER"};
    /** Stores: id, name, latitude, longitude, radius in metres, program id, last update. */
    static final Object[][] STORES = {
        {121L, "Midtown", 40.7549, -73.9840, 300, 7L, 1_700_000_000_000L},
        {305L, "Harbor", 40.7003, -74.0120, 250, 8L, 1_700_000_500_000L},
    };
    /** Beacons: code, store id, department. */
    static final Object[][] BEACONS = {
        {0x00010203L, 121L, "Garden"},
        {0x00020001L, 121L, "Paint"},
        {0x00030007L, 305L, "Tools"},
    };
    /** Programs: id, timeline start, start offset, end offset (-1 when open-ended), in ms. */
    static final long[][] PROGRAMS = {
        {7L, 1_700_000_000_000L, 0L, -1L},
        {8L, 1_700_000_000_000L, 0L, 86_400_000L},
    };

    private static final Map<String, String> SECRETS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> PROFILES = new ConcurrentHashMap<>();
    private static final List<JSONObject> EVENTS = java.util.Collections.synchronizedList(new ArrayList<JSONObject>());

    private DeviceStub() {}

    public static void register(HttpServer server) {
        server.createContext("/sonic/register", DeviceStub::register);
        server.createContext("/sonic/config/", DeviceStub::config);
        server.createContext("/sonic/events", DeviceStub::events);
        server.createContext("/fp/profile", DeviceStub::profile);
    }

    private static void register(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(body(exchange));
            String[] guid = request.getString("appInstanceGuid").split(":", 2);
            if (guid.length < 2 || guid[0].isEmpty() || guid[1].isEmpty()) {
                send(exchange, 400, new JSONObject().put("error", "appInstanceGuid is app:device"));
                return;
            }
            String accessKey = guid[0] + "-" + UUID.randomUUID();
            String secretKey = UUID.randomUUID().toString();
            SECRETS.put(accessKey, secretKey);
            send(exchange, 200, new JSONObject().put("accessKey", accessKey).put("secretKey", secretKey));
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** The access key when the signature over path, query and body holds, else null. */
    private static String signedBy(HttpExchange exchange, String body) {
        String accessKey = exchange.getRequestHeaders().getFirst("X-Sonic-Access-Key");
        String secret = accessKey == null ? null : SECRETS.get(accessKey);
        if (secret == null) return null;
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getRawPath().substring("/sonic".length()) + (query == null ? "" : "?" + query);
        return md5(path + body + secret).equals(exchange.getRequestHeaders().getFirst("X-Sonic-Signature")) ? accessKey : null;
    }

    private static void config(HttpExchange exchange) throws IOException {
        String accessKey = signedBy(exchange, "");
        if (accessKey == null) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        try {
            long since = Long.parseLong(exchange.getRequestURI().getPath().substring("/sonic/config/".length()));
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            boolean known = java.util.Arrays.asList(APPS).contains(accessKey.substring(0, accessKey.length() - 37));
            JSONObject sdk = new JSONObject().put("useLocation", known).put("useBackground", false)
                    .put("useBluetooth", known).put("useAudio", false).put("disabled", !known)
                    .put("bluetoothLocationListenTimeoutSec", 60).put("bluetoothBackgroundTimeoutSec", 0);
            JSONArray contents = new JSONArray();
            JSONArray schedules = new JSONArray();
            for (Object[] beacon : known ? BEACONS : new Object[0][]) {
                Object[] store = store((Long) beacon[1]);
                long code = (Long) beacon[0];
                long[] program = program((Long) store[5]);
                schedules.put(new JSONObject().put("key", code + ":" + code).put("beaconCode", code)
                        .put("programId", program[0]).put("channelId", 1).put("contentId", code)
                        .put("startOffset", program[2]).put("endOffset", program[3]).put("programTimelineStart", program[1]));
                if ((Long) store[6] <= since) continue;
                JSONObject custom = new JSONObject().put("storeId", String.valueOf(store[0]))
                        .put("title", "Welcome to " + store[1]).put("subtitle", beacon[2] + " department")
                        .put("rssiThreshold", "-90")
                        .put("notificationDictionary", new JSONObject().put("OLA", "store/" + store[0])
                                .put("followUpDictionary", new JSONObject().put("URL", "/store/" + store[0] + "/" + beacon[2])));
                contents.put(new JSONObject().put("id", code).put("state", "ACTIVE").put("alias", "NOTIFICATION_CONTENT")
                        .put("contentFields", new JSONObject().put("TITLE", "Welcome to " + store[1]).put("CUSTOM", custom.toString())));
            }
            JSONArray locations = new JSONArray();
            List<Object[]> stores = new ArrayList<>(java.util.Arrays.asList(known ? STORES : new Object[0][]));
            if (query.containsKey("latitude") && query.containsKey("longitude")) {
                final double lat = Double.parseDouble(query.get("latitude"));
                final double lng = Double.parseDouble(query.get("longitude"));
                stores.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
                int max = query.containsKey("maxLocations") ? Integer.parseInt(query.get("maxLocations")) : stores.size();
                stores = stores.subList(0, Math.min(max, stores.size()));
            }
            for (Object[] store : stores) {
                locations.put(new JSONObject().put("id", store[0]).put("state", "ACTIVE").put("name", store[1])
                        .put("latitude", store[2]).put("longitude", store[3]).put("radius", store[4])
                        .put("programId", store[5]).put("startTime", JSONObject.NULL).put("endTime", JSONObject.NULL));
            }
            send(exchange, 200, new JSONObject().put("sdk", sdk).put("contents", contents)
                    .put("schedules", schedules).put("locations", locations));
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    private static void events(HttpExchange exchange) throws IOException {
        String body = body(exchange);
        if (signedBy(exchange, body) == null) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        try {
            JSONArray events = new JSONArray(body);
            for (int index = 0; index < events.length(); index++) {
                JSONObject event = events.getJSONObject(index);
                event.getString("action");
                event.getString("deviceGuid");
                EVENTS.add(event);
            }
            send(exchange, 200, new JSONObject().put("received", events.length()));
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"bad events\"}");
        }
    }

    private static void profile(HttpExchange exchange) throws IOException {
        try {
            JSONObject profile = new JSONObject(body(exchange));
            if (!java.util.Arrays.asList(ORGS).contains(profile.optString("org_id"))) {
                send(exchange, 403, "{\"error\":\"unknown org_id\"}");
                return;
            }
            String session = profile.getString("session_id");
            if (!session.matches("[A-Za-z0-9_-]{1,128}")) {
                send(exchange, 400, "{\"error\":\"bad session_id\"}");
                return;
            }
            PROFILES.put(session, profile);
            String device = md5(profile.optString("model") + profile.optString("os") + profile.optString("screen") + profile.optString("package"));
            send(exchange, 200, new JSONObject().put("session_id", session).put("device_id", device).put("attributes", profile.length()));
        } catch (JSONException e) {
            send(exchange, 400, "{\"error\":\"bad profile\"}");
        }
    }

    private static Object[] store(long id) {
        for (Object[] store : STORES) if ((Long) store[0] == id) return store;
        throw new IllegalStateException("no store " + id);
    }

    private static long[] program(long id) {
        for (long[] program : PROGRAMS) if (program[0] == id) return program;
        throw new IllegalStateException("no program " + id);
    }

    /** Great-circle distance in metres. */
    private static double distance(Object[] store, double lat, double lng) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians((Double) store[2]);
        double dp = p2 - p1, dl = Math.toRadians((Double) store[3] - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new java.util.HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return query;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > -1) out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
