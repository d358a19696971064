/*
 * Stand-in for the web pages that the app opens in its own web screens (THDWebActivity,
 * GuideWebActivity, the in-store map) and for the in-store map's services: a store's HTML5 map page,
 * its floor plan (XML), its older map image, and a product's information and aisle at a store.
 * Also the web site's credit card page (/mycreditcard): the store credit card account of the user
 * whose web session (THDSESSION cookie) asks, and a payment posted to it.
 * Each answer is built from the request (path, query, form, cookie) and the small data set below, with
 * the stores of AppServices; an unknown page, store or product answers 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * register maps each path to a handler; every handler reads the raw query (or, for a credit card
 * payment, the form body) through parse, looks up the fixed tables above or the stores of
 * AppServices, and answers through reply, which sets the content type and length before writing
 * the whole body. The only state that changes is creditBalances: it is filled from CREDIT_ACCOUNTS
 * when the class loads and lowered by each accepted payment, so a balance carries over from one
 * request to the next, for every session of the same account, while the process runs.
 */
public final class CorePages {

    /** Page name under /pages/v1/: title, then its paragraphs. */
    static final String[][] PAGES = {
            {"collectionsbossreturns", "Ship to Store Returns", "Return an item shipped to the store at that store's service desk."},
            {"collectionssthreturns", "Ship to Home Returns", "Return an item shipped home by mail or at any store."},
            {"collectionsreturns", "Return Policy", "Most items can be returned within 90 days with the receipt."},
            {"collectionssizeandfit", "Size and Fit", "Twin 39 x 75 in, Full 54 x 75 in, Queen 60 x 80 in, King 76 x 80 in."},
            {"giftcards", "Gift Cards", "Buy a gift card of $25, $50 or $100.", "Check a gift card's balance."},
            {"quotes", "Quotes", "Your saved quotes, ready to turn into orders."},
            {"donotsell", "Do Not Sell My Information", "Ask that your personal information is not sold."},
            {"privacy", "Privacy", "How your information is collected and used."},
            {"calculator", "Calculator", "Work out how much material a project needs."},
            {"workshops", "Workshops", "Free workshops at your store."},
            {"proxtrafeatures", "Pro Xtra Features", "Business pricing, purchase tracking and business-only products."},
            {"deliveryinstallation", "Delivery and Installation", "Appliances come with free delivery, hook-up and haul-away of the old one."},
            {"pricematch", "Price Match", "Find a lower price on an appliance elsewhere and we match it."},
            {"applianceprotection", "Appliance Protection", "Repairs and replacement after the maker's warranty ends."},
    };

    /** Aisles of the stores that have a floor plan: store, aisle number, department, bay range; two aisles a rack. */
    static final String[][] AISLES = {
            {"0401", "12", "Paint", "1-20"}, {"0401", "13", "Hardware", "1-24"},
            {"0401", "14", "Garden", "1-16"}, {"0401", "15", "Lighting", "1-20"},
            {"0404", "1", "Lumber", "1-30"}, {"0404", "2", "Plumbing", "1-18"},
    };
    /** Endcaps: store, number, bay, end of the rack, an aisle of that rack. */
    static final String[][] ENDCAPS = {{"0401", "E12", "3", "front", "12"}};
    /** Stores whose older map image exists. */
    static final String[] MAP_IMAGES = {"0402", "0403"};
    /** Products: item id, brand, label, store SKU number ("" when none). */
    static final String[][] PRODUCTS = {
            {"202020", "Acme", "Cordless Drill", ""},
            {"303030", "Bright", "LED Bulb 4-Pack", "1001"},
    };
    /** Stock: item id, store, aisle, bin, on hand, limited ("Y"/"N"). */
    static final String[][] STOCK = {
            {"202020", "0401", "13", "7", "25", "N"},
            {"303030", "0401", "15", "4", "3", "Y"},
    };

    /** Store credit card accounts: the holder's email, card number, credit limit, balance to start with. */
    static final String[][] CREDIT_ACCOUNTS = {
            {"jane.doe@example.com", "6035320012344321", "2500.00", "412.37"},
    };
    /** The credit accounts' balances by card number, as payments change them. */
    private static final Map<String, BigDecimal> creditBalances = new ConcurrentHashMap<>();

    static {
        for (String[] account : CREDIT_ACCOUNTS) {
            creditBalances.put(account[1], new BigDecimal(account[3]));
        }
    }

    private CorePages() {
    }

    public static void register(HttpServer server) {
        server.createContext("/pages/", CorePages::page);
        server.createContext("/mycreditcard", CorePages::creditCardPage);
        server.createContext("/instoremaps/THDMobileStoreMap.html", CorePages::html5Map);
        server.createContext("/instoremaps/kioskmap", CorePages::floorPlan);
        server.createContext("/static/mcontent/Mobile/Store_Maps/Converted_Maps/", CorePages::mapImage);
        server.createContext("/products/", CorePages::product);
        server.createContext("/stores/v1/details", CorePages::storeDetails);
    }

    /** The details of one store of AppServices' stores, by its id. */
    private static void storeDetails(HttpExchange exchange) throws IOException {
        String[] store = store(parse(exchange.getRequestURI().getRawQuery()).get("storeId"));
        if (store == null) {
            reply(exchange, 404, "application/json", "{\"stores\":[]}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(exchange, 200, "application/json", ("{\"stores\":[{\"recordId\":" + json(store[0]) + ",\"number\":" + json(store[1])
                + ",\"name\":" + json(store[2]) + ",\"address\":" + json(store[3]) + ",\"city\":" + json(store[4])
                + ",\"stateProvince\":" + json(store[5]) + ",\"postalCode\":" + json(store[6])
                + ",\"telephoneNumber\":" + json(store[7]) + ",\"latitude\":" + store[8] + ",\"longitude\":" + store[9] + ",\"openCloseTime\":" + json(AppServices.openCloseTime(store)) + "}]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    static String[] store(String id) {
        for (String[] store : AppServices.STORES) {
            if (store[0].equals(id)) {
                return store;
            }
        }
        return null;
    }

    /** The HTML5 map page of a store whose kiosk has one, with the product's pin when asked. */
    private static void html5Map(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String[] store = store(query.get("store"));
        if (store == null || !"Y".equals(store[10])) {
            reply(exchange, 404, html("Not found", "<p>No map of store " + escape(query.get("store")) + "</p>"));
            return;
        }
        StringBuilder body = new StringBuilder("<p>").append(escape(store[2])).append(" #").append(store[1]).append("</p><ul>");
        for (String[] aisle : AISLES) {
            if (aisle[0].equals(store[0])) {
                body.append("<li>Aisle ").append(aisle[1]).append(": ").append(escape(aisle[2])).append("</li>");
            }
        }
        body.append("</ul>");
        if (query.containsKey("productDescription")) {
            body.append("<p>").append(escape(query.get("productDescription"))).append(", ").append(escape(query.get("stockQty")))
                    .append(" in stock, aisle ").append(escape(query.get("aisle"))).append(" bay ").append(escape(query.get("bay"))).append("</p>");
        }
        reply(exchange, 200, html("Store map", body.toString()));
    }

    /**
     * A store's floor plan: a square store, its racks side by side, each rack running from front
     * to back with one aisle on each side and its endcaps.
     */
    private static void floorPlan(HttpExchange exchange) throws IOException {
        String storeId = parse(exchange.getRequestURI().getRawQuery()).get("storeId");
        StringBuilder racks = new StringBuilder();
        int rackCount = 0;
        String[] pending = null;
        for (String[] aisle : AISLES) {
            if (!aisle[0].equals(storeId)) {
                continue;
            }
            if (pending == null) {
                pending = aisle;
                continue;
            }
            racks.append(rack(storeId, rackCount++, pending, aisle));
            pending = null;
        }
        if (pending != null) {
            racks.append(rack(storeId, rackCount++, pending, null));
        }
        if (rackCount == 0) {
            reply(exchange, 404, "<?xml version=\"1.0\"?><error>no floor plan of store " + escape(storeId) + "</error>");
            return;
        }
        String[][] corners = {{"0", "0"}, {"1", "0"}, {"1", "1"}, {"0", "1"}};
        StringBuilder walls = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            String[] a = corners[i];
            String[] b = corners[(i + 1) % 4];
            walls.append("<ExteriorWall><Points><Point x=\"").append(a[0]).append("\" y=\"").append(a[1])
                    .append("\"/><Point x=\"").append(b[0]).append("\" y=\"").append(b[1]).append("\"/></Points></ExteriorWall>");
        }
        reply(exchange, 200, "<?xml version=\"1.0\"?><GetTHDStoreKioskMap><Message><StoreMapData>"
                + "<Bounds width=\"1\" height=\"1\"/><Objects>" + walls + racks
                + "<Doorway x=\"0.5\" y=\"1\" width=\"0.1\" dir=\"0\"/></Objects></StoreMapData></Message></GetTHDStoreKioskMap>");
    }

    private static String rack(String storeId, int index, String[] left, String[] right) {
        StringBuilder rack = new StringBuilder("<Rack x=\"").append(0.15f + 0.2f * index)
                .append("\" y=\"0.8\" dir=\"360\" length=\"0.6\">");
        for (String[] aisle : right == null ? new String[][]{left} : new String[][]{left, right}) {
            rack.append("<Aisle number=\"").append(aisle[1]).append("\" name=\"").append(escape(aisle[2]))
                    .append("\" position=\"").append(aisle == left ? "left" : "right").append("\" bays=\"").append(aisle[3]).append("\"/>");
        }
        for (String[] endcap : ENDCAPS) {
            if (endcap[0].equals(storeId) && (endcap[4].equals(left[1]) || (right != null && endcap[4].equals(right[1])))) {
                rack.append("<Endcap number=\"").append(endcap[1]).append("\" bays=\"").append(endcap[2])
                        .append("\" position=\"").append(endcap[3]).append("\"/>");
            }
        }
        return rack.append("</Rack>").toString();
    }

    /** The older map image of a store that has one: a small image, one colour a store. */
    private static void mapImage(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (String storeId : MAP_IMAGES) {
            if (name.equals("Map_" + storeId + ".png")) {
                int shade = Integer.parseInt(storeId) % 256;
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(shade, 128, 255 - shade));
                g.fillRect(8, 8, 48, 48);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                reply(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        reply(exchange, 404, html("Not found", "<p>No map image " + escape(name) + "</p>"));
    }

    /** A product's information at a store (/v1/info), or the aisle and bay of a store SKU (/v3/aislebay). */
    private static void product(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/v1/info")) {
            for (String[] product : PRODUCTS) {
                String[] stock = stock(product[0], query.get("storeId"));
                if (product[0].equals(query.get("itemId")) && stock != null) {
                    reply(exchange, 200, "application/json", ("{\"product\":{\"skus\":{\"sku\":{\"info\":{\"brandName\":" + json(product[1])
                            + ",\"productLabel\":" + json(product[2]) + ",\"storeSkuNumber\":" + json(product[3]) + "}}}},"
                            + "\"localStoreSku\":{\"storeId\":" + json(stock[1]) + ",\"aisleBinInfo\":[{\"aisle\":" + json(stock[2])
                            + ",\"bin\":" + json(stock[3]) + "}],\"storeInventory\":{\"onHandQuantity\":" + stock[4]
                            + ",\"availableQuantity\":" + stock[4] + ",\"bopisQuantity\":" + stock[4]
                            + ",\"limitedQuantity\":" + "Y".equals(stock[5]) + "}},\"bopisEligible\":true}").getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
        } else if (path.endsWith("/v3/aislebay")) {
            for (String[] product : PRODUCTS) {
                String[] stock = stock(product[0], query.get("storeid"));
                if (!product[3].isEmpty() && product[3].equals(query.get("storeSkuid")) && stock != null) {
                    reply(exchange, 200, "application/json", ("{\"storeSkus\":[{\"storeSkuId\":" + json(product[3])
                            + ",\"aisleBayInfo\":{\"aisle\":" + json(stock[2]) + ",\"bay\":" + json(stock[3]) + "}}]}")
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            String pageProduct = ProductInfoServices.aisleBay(query.get("storeSkuid"), query.get("storeid"));
            if (pageProduct != null) {
                reply(exchange, 200, "application/json", pageProduct.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        reply(exchange, 404, "application/json", "{\"error\":\"unknown product or store\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static String[] stock(String itemId, String storeId) {
        for (String[] stock : STOCK) {
            if (stock[0].equals(itemId) && stock[1].equals(storeId)) {
                return stock;
            }
        }
        return null;
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * The credit card page of the web session's user: the account's balance, minimum payment, due
     * date and available credit; a posted amount (more than nothing, at most the balance) is paid.
     */
    private static void creditCardPage(HttpExchange exchange) throws IOException {
        AccountServices.Account user = AccountServices.account(AccountServices.sessions.get(String.valueOf(SignInPages.cookie(exchange, "THDSESSION"))));
        String[] account = null;
        for (String[] credit : CREDIT_ACCOUNTS) {
            if (user != null && credit[0].equalsIgnoreCase(user.email)) {
                account = credit;
            }
        }
        if (account == null) {
            reply(exchange, 200, html("Credit Card", user == null ? "<p>Sign in to see your credit card account.</p>"
                    : "<p>No store credit card account is linked to " + escape(user.email) + ".</p>"));
            return;
        }
        StringBuilder body = new StringBuilder();
        if ("POST".equals(exchange.getRequestMethod())) {
            String amount = parse(AccountServices.body(exchange)).getOrDefault("amount", "").trim().replace("$", "");
            BigDecimal paid = amount.matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(amount) : BigDecimal.ZERO;
            BigDecimal balance = creditBalances.get(account[1]);
            if (paid.signum() <= 0) {
                body.append("<p>Please enter a payment amount.</p>");
            } else if (paid.compareTo(balance) > 0) {
                body.append("<p>The payment can't be more than the balance of $").append(balance).append(".</p>");
            } else {
                creditBalances.merge(account[1], paid, BigDecimal::subtract);
                body.append("<p>Thank you, your payment of $").append(paid.setScale(2)).append(" was received.</p>");
            }
        }
        BigDecimal balance = creditBalances.get(account[1]);
        BigDecimal minimum = balance.min(new BigDecimal("25.00").max(balance.multiply(new BigDecimal("0.02")))).setScale(2, RoundingMode.UP);
        LocalDate today = LocalDate.now();
        LocalDate due = today.withDayOfMonth(25).isBefore(today) ? today.plusMonths(1).withDayOfMonth(25) : today.withDayOfMonth(25);
        body.append("<p>Store Credit Card ending in ").append(account[1].substring(account[1].length() - 4)).append("</p>")
                .append("<p>Current balance: $").append(balance).append("</p>")
                .append("<p>Minimum payment: $").append(minimum).append(" due ").append(due).append("</p>")
                .append("<p>Available credit: $").append(new BigDecimal(account[2]).subtract(balance)).append("</p>")
                .append("<form method=\"post\"><input name=\"amount\" placeholder=\"Payment amount\"><button>Pay</button></form>");
        reply(exchange, 200, html("Credit Card", body.toString()));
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
