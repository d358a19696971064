/*
 * Stand-in for the web pages that the app opens in its own web screens (THDWebActivity,
 * GuideWebActivity, the in-store map): it builds each HTML page from the request (path, query)
 * and the small data set below; an unknown page or store answers 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CorePages {

    /** Page name under /pages/v1/: title, then its paragraphs. */
    static final String[][] PAGES = {
            {"giftcards", "Gift Cards", "Buy a gift card of $25, $50 or $100.", "Check a gift card's balance."},
    };

    private CorePages() {
    }

    public static void register(HttpServer server) {
        server.createContext("/pages/", CorePages::page);
    }

    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        for (String[] page : PAGES) {
            if (page[0].equals(name)) {
                StringBuilder body = new StringBuilder();
                for (int i = 2; i < page.length; i++) {
                    body.append("<p>").append(escape(page[i])).append("</p>");
                }
                if (query.containsKey("store")) {
                    body.append("<p>Store ").append(escape(query.get("store"))).append("</p>");
                }
                reply(exchange, 200, html(page[1], body.toString()));
                return;
            }
        }
        reply(exchange, 404, html("Not found", "<p>No page " + escape(name) + "</p>"));
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        reply(exchange, status, body.startsWith("<?xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
