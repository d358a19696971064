// Stand-in for the feedback SDK's servers (com.mitetia): survey eligibility and invitation
// outcomes under /survey, the replay controller's version blacklist under /inapp, and replay
// uploads under /rec; and the Qualtrics intercepts of the app's own feedback surveys under
// /qualtrics. It answers from a small data set and from what it has received.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class MitetiaStub {
    /** Survey id to the percentage of respondents pooled for it. */
    private static final Map<String, Integer> POOL_PERCENT = new HashMap<>();
    /** Client id to the app versions that must not be recorded. */
    private static final Map<String, List<String>> BLACKLIST = new HashMap<>();

    /**
     * Qualtrics intercept to the property flagging that the user answered or dismissed it, the
     * property with the time of that, and the days before it is offered again.
     */
    private static final Map<String, String[]> INTERCEPTS = new HashMap<>();

    static {
        INTERCEPTS.put("feedback_survey", new String[]{null, null, "0"});
        INTERCEPTS.put("preferred_pricing_survey",
                new String[]{"pref_pricing_survey_interacted", "pref_pricing_survey_last_interacted_date", "90"});
        POOL_PERCENT.put("app_feedback", 100);
        POOL_PERCENT.put("closed_survey", 0);
        BLACKLIST.put("garbetor-app", Arrays.asList("0.9"));
    }

    /** "sid/rid" to the invitation outcome received. */
    private static final Map<String, String> outcomes = new ConcurrentHashMap<>();
    /** "group/session" to the events received, counted by name, and the capture entries received. */
    private static final Map<String, Map<String, Integer>> events = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> captures = new ConcurrentHashMap<>();

    private MitetiaStub() {
    }

    static void register(HttpServer server) {
        server.createContext("/survey/eligible", exchange -> {
            Map<String, String> query = query(exchange);
            String sid = query.get("sid");
            String rid = query.get("rid");
            int percent = POOL_PERCENT.getOrDefault(sid, 0);
            boolean pooled = !outcomes.containsKey(sid + "/" + rid)
                    && Math.floorMod((sid + "/" + rid).hashCode(), 100) < percent;
            reply(exchange, 200, "{\"sid\":\"" + sid + "\",\"pooled\":" + pooled + "}");
        });
        server.createContext("/survey/invite", exchange -> {
            String body = new String(read(exchange), StandardCharsets.UTF_8);
            String sid = field(body, "sid");
            String rid = field(body, "rid");
            String outcome = field(body, "outcome");
            if (sid == null || rid == null || outcome == null) {
                reply(exchange, 400, "{\"error\":\"sid, rid and outcome are required\"}");
                return;
            }
            outcomes.put(sid + "/" + rid, outcome);
            reply(exchange, 200, "{\"recorded\":" + outcomes.size() + "}");
        });
        server.createContext("/inapp/", exchange -> {
            String cid = exchange.getRequestURI().getPath().substring("/inapp/".length());
            List<String> versions = BLACKLIST.getOrDefault(cid, new ArrayList<>());
            StringBuilder json = new StringBuilder("{\"cid\":\"" + cid + "\",\"blacklistedVersions\":[");
            for (int i = 0; i < versions.size(); i++) {
                json.append(i > 0 ? "," : "").append('"').append(versions.get(i)).append('"');
            }
            reply(exchange, 200, json.append("]}").toString());
        });
        server.createContext("/rec/events/", exchange -> {
            String key = exchange.getRequestURI().getPath().substring("/rec/events/".length());
            String body = new String(read(exchange), StandardCharsets.UTF_8).trim();
            if (!body.startsWith("[")) {
                reply(exchange, 400, "{\"error\":\"events must be a JSON array\"}");
                return;
            }
            Map<String, Integer> byName = events.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
            Matcher name = Pattern.compile("\"name\":\"(\\w+)\"").matcher(body);
            while (name.find()) {
                byName.merge(name.group(1), 1, Integer::sum);
            }
            reply(exchange, 200, "{\"events\":" + byName.size() + "}");
        });
        server.createContext("/rec/captures/", exchange -> {
            String key = exchange.getRequestURI().getPath().substring("/rec/captures/".length());
            List<String> entries = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(read(exchange)))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    entries.add(entry.getName());
                }
            }
            if (!entries.contains("metadata.json")) {
                reply(exchange, 400, "{\"error\":\"a capture zip holds metadata.json\"}");
                return;
            }
            captures.put(key, entries);
            reply(exchange, 200, "{\"entries\":" + entries.size() + "}");
        });
        server.createContext("/qualtrics/intercepts/", exchange -> {
            String[] parts = exchange.getRequestURI().getPath().substring("/qualtrics/intercepts/".length()).split("/");
            String[] rule = INTERCEPTS.get(parts[0]);
            if (rule == null) {
                reply(exchange, 404, "{\"error\":\"no intercept " + parts[0] + "\"}");
                return;
            }
            if (parts.length == 1) {
                reply(exchange, 200, "{\"id\":\"" + parts[0] + "\"}");
                return;
            }
            String properties = new String(read(exchange), StandardCharsets.UTF_8);
            String interacted = rule[0] == null ? null : field(properties, rule[0]);
            String since = rule[1] == null ? null : field(properties, rule[1]);
            boolean passed = !"true".equals(interacted) || (since != null
                    && System.currentTimeMillis() - Long.parseLong(since) > Long.parseLong(rule[2]) * 86_400_000L);
            reply(exchange, 200, "{\"passed\":" + passed + ",\"surveyUrl\":\"http://"
                    + exchange.getRequestHeaders().getFirst("Host") + "/qualtrics/take/" + parts[0] + "\"}");
        });
        // What was received for a session group: each session's event count and capture files.
        server.createContext("/rec/sessions/", exchange -> {
            String group = exchange.getRequestURI().getPath().substring("/rec/sessions/".length());
            Map<String, String> sessions = new LinkedHashMap<>();
            for (Map.Entry<String, Map<String, Integer>> e : events.entrySet()) {
                if (e.getKey().startsWith(group + "/")) {
                    sessions.put(e.getKey(), "\"events\":" + e.getValue().toString().replaceAll("(\\w+)=", "\"$1\":")
                            + ",\"captures\":"
                            + captures.getOrDefault(e.getKey(), new ArrayList<>()).size());
                }
            }
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> e : sessions.entrySet()) {
                json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":{")
                        .append(e.getValue()).append('}');
            }
            reply(exchange, 200, json.append('}').toString());
        });
    }

    private static String field(String json, String name) {
        int at = json.indexOf("\"" + name + "\":\"");
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 4;
        return json.substring(start, json.indexOf('"', start));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> result = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                result.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return result;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
