/*
 * Stand-in for the message center's inbox service (Airship's message center can't be had): each
 * device (the "device" parameter, its push registration id) gets its own inbox, filled from the
 * small data set below on its first request, whose read and deleted state the app changes.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageCenterStub {

    /** Messages of a new inbox: id, title, body, days since it was sent. */
    static final String[][] MESSAGES = {
            {"m3", "Spring Black Friday starts now", "Save on tools, grills and patio sets through next week.", "0"},
            {"m2", "Your store's workshops", "Sign up for this month's free workshops at your store.", "3"},
            {"m1", "Welcome to the message center", "Offers and news for you will show here.", "10"},
    };

    static final class Message {
        String id;
        String title;
        String body;
        String sentDate;
        boolean unread = true;
    }

    private static final Map<String, List<Message>> inboxes = new ConcurrentHashMap<>();

    private MessageCenterStub() {
    }

    public static void register(HttpServer server) {
        server.createContext("/messagecenter/v1/inbox", MessageCenterStub::inbox);
    }

    /** The inbox of a device, made on its first request. */
    static List<Message> inboxOf(String device) {
        return inboxes.computeIfAbsent(device, d -> {
            List<Message> inbox = new ArrayList<>();
            for (String[] m : MESSAGES) {
                Message message = new Message();
                message.id = m[0];
                message.title = m[1];
                message.body = m[2];
                message.sentDate = LocalDate.now(ZoneOffset.UTC).minusDays(Long.parseLong(m[3])).toString();
                inbox.add(message);
            }
            return inbox;
        });
    }

    private static void inbox(HttpExchange exchange) throws IOException {
        String device = CorePages.parse(exchange.getRequestURI().getRawQuery()).get("device");
        if (device == null || device.isEmpty()) {
            reply(exchange, 400, "{\"error\":\"device missing\"}");
            return;
        }
        List<Message> inbox = inboxOf(device);
        String[] path = exchange.getRequestURI().getPath().substring("/messagecenter/v1/inbox".length()).split("/");
        String method = exchange.getRequestMethod();
        synchronized (inbox) {
            if (path.length <= 1 && method.equals("GET")) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("messages", inbox);
                reply(exchange, 200, new Gson().toJson(body));
                return;
            }
            Message message = null;
            for (Message m : inbox) {
                if (path.length > 1 && m.id.equals(path[1])) {
                    message = m;
                }
            }
            if (message == null) {
                reply(exchange, 404, "{\"error\":\"no such message\"}");
            } else if (path.length == 3 && path[2].equals("read") && method.equals("POST")) {
                message.unread = false;
                reply(exchange, 200, "{}");
            } else if (path.length == 2 && method.equals("DELETE")) {
                inbox.remove(message);
                reply(exchange, 200, "{}");
            } else {
                reply(exchange, 405, "{\"error\":\"not allowed\"}");
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        CorePages.reply(exchange, status, "application/json; charset=utf-8", json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
