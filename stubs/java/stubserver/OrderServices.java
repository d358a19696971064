/*
 * Stand-in for the customer order services that the app's order screens call (they can't be had):
 * the signed-in account's order history and an order's details (the session is AccountServices'),
 * shipment tracking, and the cancellation of an order's open lines (kept while the server runs).
 * Answers are computed from each request, today's date and the small data set below.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
            {"1Z999AA10123456795", "UPS", "UPS", "Kennesaw", "GA", "30144", "Front porch", "1", "3",
                    "Louisville/KY,Nashville/TN,Chattanooga/TN,Kennesaw/GA"},
    };

    /**
     * Orders: account email, order number, days since it was placed, status, paying card type, and
     * its lines ("method/place/quantity/price/status/brand|description"; the place is a store
     * "number name phone" with underscores for spaces, or for a shipped line its package's tracking
     * number, "-" when it has none yet).
     */
    static final String[][] ORDERS = {
            {"jane.doe@example.com", "W100200300", "2", "Ready for Pickup", "VI",
                    "BuyOnlinePickupInStore/0401_Vinings_(770)_555-0101/2/24.98/Ready for Pickup/Gardenline|Pistol Grip Hose Nozzle;"
                            + "BuyOnlinePickupInStore/0401_Vinings_(770)_555-0101/1/9.97/Ready for Pickup/Gardenline|Hose Repair Kit"},
            {"jane.doe@example.com", "W100200411", "12", "Shipped", "MC",
                    "ShipToHome/1Z999AA10123456784/1/129.00/Shipped/Brightway|Cordless Leaf Blower"},
            {"jane.doe@example.com", "W100200522", "45", "Complete", "GC",
                    "BuyOnlinePickupInStore/0402_Peachtree_(404)_555-0102/3/17.94/Complete/Paintco|Painter's Tape"},
            {"jane.doe@example.com", "W100200633", "40", "Being Processed", "VI",
                    "BuyOnlineShipToStore/0402_Peachtree_(404)_555-0102/2/59.96/Being Processed/Toolworks|Drill Bit Set;"
                            + "BuyOnlineShipToStore/0402_Peachtree_(404)_555-0102/1/89.00/Being Processed/Toolworks|Rolling Tool Chest"},
            {"secure.shopper@example.com", "W100200744", "2", "Shipped", "AX",
                    "ShipToHome/1Z999AA10123456795/1/59.97/Shipped/Yard Co|Garden Hose Reel"},
            {"store.pro@example.com", "W200300100", "3", "Being Processed", "VI",
                    "BuyOnlineShipToStore/0405_Springfield_(417)_555-0105/5/250.00/Being Processed/Framers|2x4 Stud Pack"},
            {"multi.pro@example.com", "W200300200", "4", "Being Processed", "VI",
                    "BuyOnlineShipToStore/0405_Springfield_(417)_555-0105/10/120.00/Being Processed/Framers|Deck Screws;"
                            + "BuyOnlineShipToStore/0405_Springfield_(417)_555-0105/2/310.00/Being Processed/Framers|Joist Hanger Box"},
    };

    /**
     * In-store purchases: account email, receipt number, days since the sale, store record id (of
     * AppServices' stores), and its lines ("quantity/price/item": a product of SearchServices'
     * catalogue by its id, or "brand|description" for one not sold online).
     */
    static final String[][] RECEIPTS = {
            {"jane.doe@example.com", "R0401-20001", "6", "0401", "1/99.00/1001;2/5.94/2002;2/11.96/Paintco|Roller Cover"},
            {"jane.doe@example.com", "R0402-20002", "20", "0402", "4/3.48/Fastenall|Wood Screws"},
            {"multi.pro@example.com", "0405-00003-20417", "8", "0405", "10/124.00/Framers|Joist Hanger;1/99.00/1001"},
            {"", "0404-00012-31005", "3", "0404", "2/46.00/Framers|Hurricane Tie"},
    };

    /** How business orders were paid: order number, then its tenders ("card type/last four", a gift card's number). */
    static final String[][] TENDERS = {
            {"W200300200", "VI/4242;GC/7788;MC/5100"},
    };

    /** The PO/job names that the business orders were given so far (order number to name). */
    private static final Map<String, String> JOB_NAMES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The purchases that business users added to their purchase history ("user id#receipt or order number"). */
    private static final java.util.Set<String> ADDED = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** The lines cancelled so far ("order number#line id"). */
    private static final java.util.Set<String> CANCELLED = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /** The stores (AppServices' numbers) that offer curbside pickup. */
    static final java.util.Set<String> CURBSIDE_STORES = java.util.Set.of("0401", "0402", "0406");

    private OrderServices() {
    }

    /** The stores' details with their services, the curbside pickup flag among them. */
    private static void curbsideStores(HttpExchange exchange) throws IOException {
        List<Map<String, Object>> stores = new ArrayList<>();
        for (String[] s : AppServices.STORES) {
            boolean curbside = CURBSIDE_STORES.contains(s[0]);
            Map<String, Object> flags = new LinkedHashMap<>();
            for (String flag : new String[]{"bopisFlag", "assemblyFlag", "bossFlag", "bossMsgFlag", "bodfsFlag", "bodfsSameDayFlag", "applianceBopisFlag"}) {
                flags.put(flag, !flag.startsWith("bodfs"));
            }
            flags.put("curbsidePickupFlag", curbside);
            stores.add(Map.of("storeId", s[1], "storeName", s[2], "phone", s[7],
                    "address", Map.of("state", s[5], "country", "US", "city", s[4], "street", s[3], "postalCode", s[6]),
                    "flags", flags, "coordinates", Map.of("lat", Double.parseDouble(s[8]), "lng", Double.parseDouble(s[9]))));
        }
        reply(exchange, 200, GSON.toJson(Map.of("stores", stores)));
    }

    /**
     * A customer's curbside arrival (posted as the tray's properties: curbsideOrderDetails.orderId,
     * curbsideStoreDetails.storeNumber, curbsideVehicle.type and color): accepted for an order with
     * lines ready for pickup at that store, if the store offers curbside; 404 for an unknown order,
     * 409 for one with nothing ready there.
     */
    private static void curbsideCheckIn(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String orderId = text(request, "curbsideOrderDetails", "orderId");
        String store = text(request, "curbsideStoreDetails", "storeNumber");
        String[] order = null;
        for (String[] o : ORDERS) {
            if (o[1].equalsIgnoreCase(orderId)) {
                order = o;
            }
        }
        if (!"POST".equals(exchange.getRequestMethod()) || order == null) {
            reply(exchange, 404, GSON.toJson(Map.of("message", "We couldn't find order " + orderId + ".")));
            return;
        }
        int ready = 0;
        String[] specs = order[5].split(";");
        for (int i = 0; i < specs.length; i++) {
            String[] l = specs[i].split("/");
            if (!"ShipToHome".equals(l[0]) && l[1].startsWith(store + "_") && "Ready for Pickup".equals(status(order, i))) {
                ready += Integer.parseInt(l[2]);
            }
        }
        if (ready == 0 || !CURBSIDE_STORES.contains(store)) {
            reply(exchange, 409, GSON.toJson(Map.of("message", "Order " + order[1] + " has nothing ready for curbside pickup at store " + store + ".")));
            return;
        }
        String vehicle = (text(request, "curbsideVehicle", "color") + " " + text(request, "curbsideVehicle", "type")).trim();
        reply(exchange, 200, GSON.toJson(Map.of("orderId", order[1], "storeNumber", store, "items", ready,
                "message", "You're checked in for order " + order[1] + ": we're bringing your " + ready
                        + (ready == 1 ? " item" : " items") + " out" + (vehicle.isEmpty() ? "." : " to your " + vehicle + "."))));
    }

    /** A text of an object member of the request, "" when there is none. */
    private static String text(JsonObject request, String object, String member) {
        JsonObject o = request.has(object) && request.get(object).isJsonObject() ? request.getAsJsonObject(object) : new JsonObject();
        return o.has(member) && !o.get(member).isJsonNull() ? o.get(member).getAsString() : "";
    }

    public static void register(HttpServer server) {
        server.createContext("/orders/v1/tracking", OrderServices::tracking);
        server.createContext("/orders/v1/history", OrderServices::history);
        server.createContext("/orders/v1/details", OrderServices::details);
        server.createContext("/orders/v1/detailsgroup", OrderServices::detailsByContact);
        server.createContext("/orders/v1/cancel/eligibility", OrderServices::cancelEligibility);
        server.createContext("/orders/v1/cancel", OrderServices::cancel);
        server.createContext("/pages/v1/cancellationpolicy", OrderServices::cancellationPolicyPage);
        server.createContext("/orders/b2b/v1/details", OrderServices::businessDetails);
        server.createContext("/orders/b2b/v1/history", OrderServices::businessHistory);
        server.createContext("/orders/b2b/v1/pojobs/preferences", OrderServices::poJobPreferences);
        server.createContext("/orders/b2b/v1/pojobs/edit", OrderServices::editPoJobName);
        server.createContext("/orders/b2b/v1/pojobs", OrderServices::poJobs);
        server.createContext("/orders/b2b/v1/receipts/instore", OrderServices::addInStoreReceipt);
        server.createContext("/orders/b2b/v1/receipts/online", OrderServices::addOnlineReceipt);
        server.createContext("/orders/v1/receipts", OrderServices::receipts);
        server.createContext("/orders/v1/receipt", OrderServices::receipt);
        server.createContext("/pages/v1/onlineorders", OrderServices::onlineOrdersPage);
        server.createContext("/curbside/v1/stores", OrderServices::curbsideStores);
        server.createContext("/curbside/v1/checkin", OrderServices::curbsideCheckIn);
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
        // no dates (or empty ones): all of the account's orders
        String start = query.get("startDate");
        String end = query.get("endDate");
        LocalDate from = start == null || start.isEmpty() ? LocalDate.of(1970, 1, 1) : LocalDate.parse(start);
        LocalDate to = end == null || end.isEmpty() ? LocalDate.now() : LocalDate.parse(end);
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

    private static String[] order(String email, String orderId) {
        for (String[] o : ORDERS) {
            if (o[0].equalsIgnoreCase(email) && o[1].equalsIgnoreCase(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static boolean open(String status) {
        return !"Complete".equals(status) && !"Shipped".equals(status) && !"Cancelled".equals(status);
    }

    /** A line's status ("method/place/quantity/price/status/..." of the order's lines): Cancelled once cancelled. */
    private static String status(String[] order, int index) {
        return CANCELLED.contains(order[1] + "#" + (index + 1)) ? "Cancelled" : order[5].split(";")[index].split("/")[4];
    }

    /** An order's status: Cancelled once all its lines are, else the data set's. */
    private static String status(String[] order) {
        for (int i = 0; i < order[5].split(";").length; i++) {
            if (!"Cancelled".equals(status(order, i))) {
                return order[3];
            }
        }
        return "Cancelled";
    }

    /**
     * Cancels lines of an order (posted as {"cancelOrderRequest":{"orderId","storeId","lines":[{"lineId","quantity"}]}};
     * the appliance service at /cancel/appliance takes the same): status code "0" when every line is open, of the
     * order's pickup store, and asked for at most its quantity; else "1" with the reason, and nothing changes.
     */
    private static void cancel(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (java.io.Reader in = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("cancelOrderRequest");
        } catch (RuntimeException e) {
            request = null;
        }
        String[] o = null;
        for (String[] known : ORDERS) {
            if (request != null && request.has("orderId") && known[1].equals(request.get("orderId").getAsString())) {
                o = known;
            }
        }
        if (o == null || !request.has("lines") || request.getAsJsonArray("lines").size() == 0) {
            reply(exchange, 404, "{\"error\":\"no such order\"}");
            return;
        }
        String[] specs = o[5].split(";");
        List<String> lines = new ArrayList<>();
        String refusal = null;
        for (com.google.gson.JsonElement element : request.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            int index = line.has("lineId") ? Integer.parseInt(line.get("lineId").getAsString()) - 1 : -1;
            if (index < 0 || index >= specs.length) {
                refusal = "Unknown order line";
                break;
            }
            String[] l = specs[index].split("/");
            String store = l[1].split("_", 2)[0];
            if (!open(status(o, index))) {
                refusal = "Line " + (index + 1) + " can no longer be cancelled";
            } else if (!"ShipToHome".equals(l[0]) && request.has("storeId") && !store.equals(request.get("storeId").getAsString())) {
                refusal = "Line " + (index + 1) + " is not of store " + request.get("storeId").getAsString();
            } else if (line.has("quantity") && line.get("quantity").getAsInt() > Integer.parseInt(l[2])) {
                refusal = "Line " + (index + 1) + " has only " + l[2];
            }
            if (refusal != null) {
                break;
            }
            lines.add(o[1] + "#" + (index + 1));
        }
        if (refusal == null) {
            CANCELLED.addAll(lines);
        }
        reply(exchange, 200, GSON.toJson(Map.of("cancelOrderResponse",
                Map.of("statusCode", refusal == null ? "0" : "1", "status", refusal == null ? "Cancelled" : refusal))));
    }

    /**
     * A business account's online order (posted as {"orderDetailsRequest":{"accountId","orderNumber"}}, the user in the
     * query) in the B2B order details' form: totals, lines with their pickup store, payment cards and tenders; 404 for
     * an order not of that user or an in-store receipt (none in the data set).
     */
    private static void businessDetails(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        JsonObject request;
        try (java.io.Reader in = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("orderDetailsRequest");
        } catch (RuntimeException e) {
            request = null;
        }
        String[] receipt = "instore".equals(query.get("orderOrigin")) ? businessReceipt(exchange, request) : null;
        if (receipt != null) {
            businessReceiptDetails(exchange, receipt, request);
            return;
        }
        String[] o = null;
        for (String[] known : businessOrders(exchange)) {
            if (request != null && request.has("orderNumber") && known[1].equals(request.get("orderNumber").getAsString())
                    && "online".equals(query.get("orderOrigin"))) {
                o = known;
            }
        }
        if (o == null) {
            reply(exchange, 404, "{\"error\":\"no such order\"}");
            return;
        }
        Map<String, Object> details = orderDetails(o);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object line : (List<?>) ((Map<?, ?>) details.get("lineItems")).get("lineItem")) {
            Map<String, Object> b2b = new LinkedHashMap<>((Map<String, Object>) line);
            b2b.put("statusDescription", b2b.remove("status"));
            b2b.put("quantity", b2b.get("currentQuantity"));
            b2b.put("pretaxTotal", b2b.get("totalPrice"));
            lines.add(b2b);
        }
        List<Map<String, String>> tenders = new ArrayList<>();
        for (String[] t : TENDERS) {
            if (t[0].equals(o[1])) {
                for (String tender : t[1].split(";")) {
                    tenders.add(Map.of("type", tender.split("/")[0], "value", tender.split("/")[1]));
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("orderNumber", o[1]);
        answer.put("salesDate", placed(o).toString());
        answer.put("createDateTime", details.get("createDateTime"));
        answer.put("statusDescription", status(o));
        answer.put("grandTotalAmount", total(o));
        answer.put("subTotalAmount", total(o));
        answer.put("customerAccountId", request.has("accountId") ? request.get("accountId").getAsString() : null);
        answer.put("bopisCancelEnabled", details.get("bopisCancelEnabled"));
        answer.put("lineItems", lines);
        answer.put("paymentMethods", List.of(Map.of("paymentType", o[4])));
        answer.put("tenders", tenders);
        answer.put("POJobName", JOB_NAMES.get(o[1]));
        reply(exchange, 200, GSON.toJson(answer));
    }

    /** The business orders of the user in the query (a business or B2X account's, or added by the user), as the B2B services give them. */
    private static List<String[]> businessOrders(HttpExchange exchange) throws IOException {
        String userId = parse(exchange.getRequestURI().getRawQuery()).get("userId");
        List<String[]> orders = new ArrayList<>();
        for (String[] known : ORDERS) {
            AccountServices.Account account = AccountServices.account(known[0]);
            if (account != null && account.userId.equals(userId) && !"B2C".equals(account.customerType) || ADDED.contains(userId + "#" + known[1])) {
                orders.add(known);
            }
        }
        return orders;
    }

    /**
     * The in-store purchases of the user in the query (a business or B2X account's), which the B2B services give as
     * orders numbered "H" and the receipt's number ("store-register-transaction").
     */
    private static List<String[]> businessReceipts(HttpExchange exchange) throws IOException {
        String userId = parse(exchange.getRequestURI().getRawQuery()).get("userId");
        List<String[]> receipts = new ArrayList<>();
        for (String[] r : RECEIPTS) {
            AccountServices.Account account = AccountServices.account(r[0]);
            if (account != null && account.userId.equals(userId) && !"B2C".equals(account.customerType) || ADDED.contains(userId + "#" + r[1])) {
                receipts.add(r);
            }
        }
        return receipts;
    }

    /** The business receipt of the store, register and transaction that a request names, or null. */
    private static String[] businessReceipt(HttpExchange exchange, JsonObject request) throws IOException {
        for (String[] r : businessReceipts(exchange)) {
            String[] n = r[1].split("-");
            if (request != null && request.has("storeNumber") && request.has("registerNumber") && request.has("transactionId")
                    && Integer.parseInt(n[0]) == request.get("storeNumber").getAsInt()
                    && Integer.parseInt(n[1]) == request.get("registerNumber").getAsInt()
                    && Integer.parseInt(n[2]) == request.get("transactionId").getAsInt()) {
                return r;
            }
        }
        return null;
    }

    /** A business receipt in the B2B order details' form: its lines (a catalogue product's with its item id and picture), store, register and transaction. */
    private static void businessReceiptDetails(HttpExchange exchange, String[] r, JsonObject request) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> lines = new ArrayList<>();
        for (String spec : r[4].split(";")) {
            String[] l = spec.split("/");
            Map<String, Object> line = new LinkedHashMap<>(Map.of("quantity", Integer.parseInt(l[0]), "pretaxTotal", Double.parseDouble(l[1]),
                    "statusDescription", "Complete"));
            String[] item = l[2].split("\\|");
            for (String[] p : SearchServices.catalogue()) {
                if (p[0].equals(l[2])) {
                    item = new String[]{p[2], p[3]};
                    line.put("omsId", Long.parseLong(p[0]));
                    line.put("imageUrl", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=145&h=145");
                }
            }
            line.put("brandName", item[0]);
            line.put("description", item[1]);
            lines.add(line);
        }
        String[] n = r[1].split("-");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("orderNumber", "H" + r[1]);
        answer.put("salesDate", LocalDate.now().minusDays(Integer.parseInt(r[2])).toString());
        answer.put("statusDescription", "Complete");
        answer.put("grandTotalAmount", receiptTotal(r));
        answer.put("storeNumber", Integer.parseInt(n[0]));
        answer.put("registerNumber", Integer.parseInt(n[1]));
        answer.put("transactionId", Integer.parseInt(n[2]));
        answer.put("customerAccountId", request.has("accountId") ? request.get("accountId").getAsString() : null);
        answer.put("purchaserId", parse(exchange.getRequestURI().getRawQuery()).get("userId"));
        answer.put("lineItems", lines);
        answer.put("POJobName", JOB_NAMES.get("H" + r[1]));
        reply(exchange, 200, GSON.toJson(answer));
    }

    private static JsonObject body(HttpExchange exchange) {
        try (java.io.Reader in = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException | IOException e) {
            return new JsonObject();
        }
    }

    /**
     * A page of the user's business orders sold from fromDate to toDate (posted as {"orderHistoryRequest":{...}}),
     * by the asked column (sales date, order number, PO/job name, store, total) in the asked order, with the count of
     * all that match; a search criterion ({search key: value}) narrows them.
     */
    private static void businessHistory(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange).getAsJsonObject("orderHistoryRequest");
        if (request == null) {
            reply(exchange, 400, "{\"error\":\"no request\"}");
            return;
        }
        LocalDate from = LocalDate.parse(request.get("fromDate").getAsString());
        LocalDate to = LocalDate.parse(request.get("toDate").getAsString());
        Map<String, String> search = new LinkedHashMap<>();
        for (com.google.gson.JsonElement criterion : request.getAsJsonArray("searchCriteria")) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : criterion.getAsJsonObject().entrySet()) {
                search.put(e.getKey(), e.getValue().getAsString());
            }
        }
        List<Map<String, Object>> matching = new ArrayList<>();
        for (String[] o : businessOrders(exchange)) {
            List<String> items = new ArrayList<>();
            for (String line : o[5].split(";")) {
                items.add(line.substring(line.lastIndexOf('/') + 1).replace('|', ' '));
            }
            List<String> cards = new ArrayList<>(List.of(o[4]));
            for (String[] t : TENDERS) {
                if (t[0].equals(o[1])) {
                    cards.addAll(List.of(t[1].split(";")));
                }
            }
            if (found(search, o[1], o[5].split("/")[1].split("_")[0], total(o), items, cards)) {
                matching.add(Map.of("orderNumber", o[1], "orderNumbers", List.of(o[1]), "salesDate", placed(o).toString(),
                        "totalAmount", total(o), "purchaserId", parse(exchange.getRequestURI().getRawQuery()).get("userId")));
            }
        }
        for (String[] r : businessReceipts(exchange)) {
            String[] n = r[1].split("-");
            List<String> items = new ArrayList<>();
            for (String line : r[4].split(";")) {
                String item = line.split("/")[2];
                for (String[] p : SearchServices.catalogue()) {
                    if (p[0].equals(item)) {
                        item = p[2] + " " + p[3];
                    }
                }
                items.add(item.replace('|', ' '));
            }
            if (found(search, "H" + r[1], r[3], receiptTotal(r), items, List.of())) {
                matching.add(Map.of("orderNumber", "H" + r[1], "orderNumbers", List.of("H" + r[1]),
                        "salesDate", LocalDate.now().minusDays(Integer.parseInt(r[2])).toString(), "totalAmount", receiptTotal(r),
                        "storeNumber", Integer.parseInt(n[0]), "registerNumber", Integer.parseInt(n[1]), "transactionId", Integer.parseInt(n[2]),
                        "purchaserId", parse(exchange.getRequestURI().getRawQuery()).get("userId")));
            }
        }
        matching.removeIf(o -> LocalDate.parse((String) o.get("salesDate")).isBefore(from) || LocalDate.parse((String) o.get("salesDate")).isAfter(to));
        String column = request.has("sortBy") ? request.get("sortBy").getAsString() : "salesDate";
        java.util.Comparator<Map<String, Object>> order = "totalAmount".equals(column)
                ? java.util.Comparator.comparing(o -> (Double) o.get("totalAmount"))
                : java.util.Comparator.comparing(o -> sortText(o, column));
        matching.sort(order.thenComparing(o -> (String) o.get("salesDate")));
        if (!"ASC".equalsIgnoreCase(request.get("sortOrder").getAsString())) {
            java.util.Collections.reverse(matching);
        }
        int size = request.get("pageSize").getAsInt();
        int first = (request.get("pageNumber").getAsInt() - 1) * size;
        List<Map<String, Object>> page = matching.subList(Math.min(first, matching.size()), Math.min(first + size, matching.size()));
        reply(exchange, 200, GSON.toJson(Map.of("orderCount", matching.size(), "orders", page)));
    }

    /** The text that a business order sorts by in a column: its number, PO/job name, store (of its number) or sales date. */
    private static String sortText(Map<String, Object> order, String column) {
        String number = (String) order.get("orderNumber");
        switch (column) {
            case "orderNumber":
                return number;
            case "POJobName":
                return JOB_NAMES.getOrDefault(number, "");
            case "storeNumber":
                return number.startsWith("H") ? number.substring(1, 5) : store(number);
            default:
                return (String) order.get("salesDate");
        }
    }

    /** The pickup store (record id) of a business online order's lines. */
    private static String store(String number) {
        for (String[] o : ORDERS) {
            if (o[1].equals(number)) {
                return o[5].split("/")[1].split("_")[0];
            }
        }
        return "";
    }

    /**
     * Whether a business order or receipt matches the search (none: all do), by its key: the order number, the PO/job
     * name, the store's number or name (of AppServices' stores), an item's description, the total, a card's last four
     * digits, or paid with PayPal.
     */
    private static boolean found(Map<String, String> search, String number, String storeId, double total, List<String> items, List<String> cards) {
        for (Map.Entry<String, String> e : search.entrySet()) {
            String value = e.getValue().toLowerCase(java.util.Locale.US);
            boolean found;
            switch (e.getKey()) {
                case "orderNumber":
                    found = number.equalsIgnoreCase(value);
                    break;
                case "poJobName":
                case "POJobName":
                    found = JOB_NAMES.getOrDefault(number, "").toLowerCase(java.util.Locale.US).contains(value);
                    break;
                case "storeNumber":
                    found = storeId.equals(value);
                    break;
                case "storeName":
                    found = false;
                    for (String[] s : AppServices.STORES) {
                        found |= s[0].equals(storeId) && s[2].toLowerCase(java.util.Locale.US).contains(value);
                    }
                    break;
                case "itemDescription":
                case "skuDesc":
                    found = items.stream().anyMatch(i -> i.toLowerCase(java.util.Locale.US).contains(value));
                    break;
                case "totalAmount":
                    found = value.matches("[0-9]+(\\.[0-9]+)?") && Math.abs(Double.parseDouble(value) - total) < 0.005;
                    break;
                case "creditDebitCard":
                    found = cards.stream().anyMatch(c -> c.endsWith("/" + value));
                    break;
                case "PAYPAL":
                    found = cards.contains("PP");
                    break;
                default:
                    found = false;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds an in-store receipt to the purchases of the user in the query (posted as {"customerAccountId","receipts":[{
     * "storeNumber","registerNumber","transactionId","preTaxAmount","salesDate"}]}): 200 once added, 409 when they hold
     * it already, 404 when no receipt of that store, register and transaction has that pre-tax amount and sale date.
     */
    private static void addInStoreReceipt(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        if (!request.has("receipts") || request.getAsJsonArray("receipts").size() == 0) {
            reply(exchange, 400, "{\"error\":\"no receipt\"}");
            return;
        }
        JsonObject receipt = request.getAsJsonArray("receipts").get(0).getAsJsonObject();
        for (String[] r : RECEIPTS) {
            String[] n = r[1].split("-");
            if (r[1].matches("[0-9]{4}-[0-9]{5}-[0-9]{4,5}") && Integer.parseInt(n[0]) == receipt.get("storeNumber").getAsInt()
                    && Integer.parseInt(n[1]) == receipt.get("registerNumber").getAsInt() && Integer.parseInt(n[2]) == receipt.get("transactionId").getAsInt()
                    && Math.abs(receiptTotal(r) - receipt.get("preTaxAmount").getAsDouble()) < 0.005
                    && LocalDate.now().minusDays(Integer.parseInt(r[2])).toString().equals(receipt.get("salesDate").getAsString())) {
                added(exchange, businessReceipts(exchange).contains(r), r[1]);
                return;
            }
        }
        reply(exchange, 404, "{\"error\":\"no such receipt\"}");
    }

    /**
     * Adds an online order to the purchases of the user in the query (posted as {"customerAccountId","onlineReceipts":[{
     * "orderNumber","orderDate","emailId"}]}): 200 once added, 409 when they hold it already, 404 when no order of that
     * number was placed that day with that e-mail address.
     */
    private static void addOnlineReceipt(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        if (!request.has("onlineReceipts") || request.getAsJsonArray("onlineReceipts").size() == 0) {
            reply(exchange, 400, "{\"error\":\"no order\"}");
            return;
        }
        JsonObject receipt = request.getAsJsonArray("onlineReceipts").get(0).getAsJsonObject();
        for (String[] o : ORDERS) {
            if (o[1].equalsIgnoreCase(receipt.get("orderNumber").getAsString()) && o[0].equalsIgnoreCase(receipt.get("emailId").getAsString())
                    && placed(o).toString().equals(receipt.get("orderDate").getAsString())) {
                added(exchange, businessOrders(exchange).contains(o), o[1]);
                return;
            }
        }
        reply(exchange, 404, "{\"error\":\"no such order\"}");
    }

    private static void added(HttpExchange exchange, boolean held, String number) throws IOException {
        if (held) {
            reply(exchange, 409, "{\"error\":\"already added\"}");
        } else {
            ADDED.add(parse(exchange.getRequestURI().getRawQuery()).get("userId") + "#" + number);
            reply(exchange, 200, "{}");
        }
    }

    /** The administrator's PO/job names: the names that the user's business orders were given. */
    private static void poJobs(HttpExchange exchange) throws IOException {
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (String[] o : businessOrders(exchange)) {
            if (JOB_NAMES.containsKey(o[1])) {
                names.add(JOB_NAMES.get(o[1]));
            }
        }
        for (String[] r : businessReceipts(exchange)) {
            if (JOB_NAMES.containsKey("H" + r[1])) {
                names.add(JOB_NAMES.get("H" + r[1]));
            }
        }
        List<Map<String, String>> jobs = new ArrayList<>();
        names.forEach(name -> jobs.add(Map.of("name", name)));
        reply(exchange, 200, GSON.toJson(Map.of("poJobs", jobs)));
    }

    /** The administrator's PO/job preferences: names are free and not required. */
    private static void poJobPreferences(HttpExchange exchange) throws IOException {
        reply(exchange, 200, "{\"isJobNameRequired\":false,\"useOnlyAdminCreatedPoJobs\":false}");
    }

    /**
     * Gives one of the user's online business orders (by number) or store receipts (by store, register and transaction)
     * a PO/job name (empty removes it); 404 for another's order.
     */
    private static void editPoJobName(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        String number = request.has("orderNumber") ? request.get("orderNumber").getAsString() : "";
        String[] receipt = number.isEmpty() ? businessReceipt(exchange, request) : null;
        List<String[]> orders = new ArrayList<>(businessOrders(exchange));
        if (receipt != null) {
            number = "H" + receipt[1];
            orders.add(new String[]{receipt[0], number});
        }
        for (String[] o : orders) {
            if (o[1].equals(number) && request.has("newPOJobName")) {
                String name = request.get("newPOJobName").getAsString();
                if (name.isEmpty()) {
                    JOB_NAMES.remove(number);
                } else {
                    JOB_NAMES.put(number, name);
                }
                reply(exchange, 200, "{}");
                return;
            }
        }
        reply(exchange, 404, "{\"error\":\"no such order\"}");
    }

    /** The cancellation policy page that the cancellation screen links to. */
    private static void cancellationPolicyPage(HttpExchange exchange) throws IOException {
        byte[] bytes = ("<html><body><h1>Cancellation Policy</h1><p>Open lines of an online order can be cancelled until "
                + "they ship or are picked up.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One of the signed-in account's orders with its lines; 401 without a session, 404 for an order not of the account. */
    private static void details(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            reply(exchange, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        String[] o = order(account.email, parse(exchange.getRequestURI().getRawQuery()).get("orderId"));
        if (o == null) {
            reply(exchange, 404, "{\"error\":\"no such order\"}");
            return;
        }
        reply(exchange, 200, GSON.toJson(Map.of("orderDetails", orderDetails(o))));
    }

    /**
     * An order looked up by its number and the customer's e-mail address (posted as
     * {"emailLookup":{"orderNumber","emailId"}}; a phone lookup finds none: the data set keeps no
     * phone numbers); 404 when the two don't match.
     */
    private static void detailsByContact(HttpExchange exchange) throws IOException {
        JsonObject request;
        try (java.io.Reader in = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"error\":\"bad request\"}");
            return;
        }
        JsonObject lookup = request.has("emailLookup") && request.get("emailLookup").isJsonObject() ? request.getAsJsonObject("emailLookup") : null;
        String[] o = lookup == null || !lookup.has("emailId") || !lookup.has("orderNumber") ? null
                : order(lookup.get("emailId").getAsString(), lookup.get("orderNumber").getAsString());
        if (o == null) {
            reply(exchange, 404, "{\"error\":\"no such order\"}");
            return;
        }
        reply(exchange, 200, GSON.toJson(Map.of("orderDetails", orderDetails(o))));
    }

    /** The lines of one of the signed-in account's orders that may still be cancelled: all of an open line. */
    private static void cancelEligibility(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        String[] o = account == null ? null : order(account.email, parse(exchange.getRequestURI().getRawQuery()).get("orderId"));
        if (o == null) {
            reply(exchange, account == null ? 401 : 404, "{\"error\":\"no such order\"}");
            return;
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        String[] specs = o[5].split(";");
        for (int i = 0; i < specs.length; i++) {
            String[] l = specs[i].split("/");
            lines.add(Map.of("eligibleQty", open(status(o, i)) ? l[2] : "0", "extn", Map.of("extnHostOrderLineReference", String.valueOf(i + 1))));
        }
        reply(exchange, 200, GSON.toJson(Map.of("orderLines", Map.of("orderLine", lines))));
    }

    private static double receiptTotal(String[] r) {
        double total = 0;
        for (String line : r[4].split(";")) {
            total += Double.parseDouble(line.split("/")[1]);
        }
        return Math.round(total * 100) / 100.0;
    }

    /**
     * The receipt's picture as the receipt service gives it, a Base64-encoded PNG: a paper slip with a bar a line, as long
     * as its share of the total, then the total's full-width bar.
     */
    private static String receiptImage(String[] r) throws IOException {
        String[] lines = r[4].split(";");
        java.awt.image.BufferedImage slip = new java.awt.image.BufferedImage(240, 40 + 24 * (lines.length + 1), java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = slip.createGraphics();
        pen.setColor(java.awt.Color.WHITE);
        pen.fillRect(0, 0, slip.getWidth(), slip.getHeight());
        pen.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            pen.fillRect(20, 20 + 24 * i, (int) Math.max(1, 200 * Double.parseDouble(lines[i].split("/")[1]) / receiptTotal(r)), 12);
        }
        pen.fillRect(20, 20 + 24 * lines.length, 200, 12);
        pen.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(slip, "png", png);
        return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String saleDate(String[] r) {
        return LocalDate.now().minusDays(Integer.parseInt(r[2])) + " 14:30:00.000";
    }

    /** The signed-in account's in-store purchases, latest first; 401 without a session. */
    private static void receipts(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            reply(exchange, 401, "{\"error\":\"not signed in\"}");
            return;
        }
        List<Map<String, Object>> receipts = new ArrayList<>();
        for (String[] r : RECEIPTS) {
            if (r[0].equalsIgnoreCase(account.email)) {
                receipts.add(Map.of("receiptNumber", r[1], "date", saleDate(r), "total", receiptTotal(r), "status", "Complete"));
            }
        }
        receipts.sort((a, b) -> ((String) b.get("date")).compareTo((String) a.get("date")));
        reply(exchange, 200, GSON.toJson(Map.of("ereceipts", receipts)));
    }

    /** One of the signed-in account's in-store purchases (posted by receipt number) with its store and lines; 404 for another's. */
    private static void receipt(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        String number = null;
        try (java.io.Reader in = new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("ereceiptDetailRequest");
            number = request == null || !request.has("receiptNumber") ? null : request.get("receiptNumber").getAsString();
        } catch (RuntimeException ignored) {
        }
        for (String[] r : RECEIPTS) {
            if (account != null && r[0].equalsIgnoreCase(account.email) && r[1].equals(number)) {
                List<Map<String, Object>> lines = new ArrayList<>();
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                for (String spec : r[4].split(";")) {
                    String[] l = spec.split("/");
                    Map<String, Object> line = new LinkedHashMap<>(Map.of("quantity", l[0], "totalPrice", Double.parseDouble(l[1]), "status", "Complete"));
                    String[] item = l[2].split("\\|");
                    for (String[] p : SearchServices.catalogue()) {
                        if (p[0].equals(l[2])) {
                            item = new String[]{p[2], p[3]};
                            line.put("omsId", p[0]);
                            line.put("storeSKU", "1" + p[0]);
                            line.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=145&h=145");
                        }
                    }
                    line.put("brandName", item[0]);
                    line.put("description", item[1]);
                    lines.add(line);
                }
                Map<String, Object> store = new LinkedHashMap<>(Map.of("number", r[3]));
                for (String[] s : AppServices.STORES) {
                    if (s[0].equals(r[3])) {
                        store.put("name", s[2]);
                        store.put("phoneNbr", s[7]);
                        store.put("address", Map.of("address1", s[3], "city", s[4], "state", s[5], "zipCode", s[6]));
                    }
                }
                reply(exchange, 200, GSON.toJson(Map.of("receiptNumber", r[1], "saleDate", saleDate(r), "orderTotal", receiptTotal(r),
                        "status", "Complete", "store", store, "lineItems", lines, "receiptImage", receiptImage(r))));
                return;
            }
        }
        reply(exchange, account == null ? 401 : 404, "{\"error\":\"no such receipt\"}");
    }

    /** The account holder (who picks an order up, or receives it): name, e-mail and default address from AccountServices' accounts. */
    private static Map<String, Object> person(String email) {
        for (String[] a : AccountServices.ACCOUNTS) {
            if (a[0].equalsIgnoreCase(email)) {
                String[] line = a[6].split("\\|");
                return Map.of("name", Map.of("firstName", a[2], "lastName", a[3]), "emailId", a[0], "phoneNumbers", Map.of("aPhone", ""),
                        "postalDetails", Map.of("addressLine1", line[0], "city", line[1], "state", line[2], "zipCode", a[4]));
            }
        }
        return Map.of();
    }

    private static Map<String, Object> orderDetails(String[] o) {
        List<Map<String, Object>> lines = new ArrayList<>();
        boolean cancellable = false;
        String[] specs = o[5].split(";");
        for (int i = 0; i < specs.length; i++) {
            String[] l = specs[i].split("/");
            l[4] = status(o, i);
            boolean open = open(l[4]);
            cancellable |= open;
            Map<String, Object> fulfillment = new LinkedHashMap<>();
            fulfillment.put("fulfillmentMethod", l[0]);
            if (!"ShipToHome".equals(l[0])) {
                String[] store = l[1].split("_", 3);
                Map<String, Object> pickUp = new LinkedHashMap<>();
                pickUp.put("pickUpDesk", "Customer Service Desk");
                Map<String, Object> pickUpStore = new LinkedHashMap<>(Map.of("number", store[0], "name", store[1], "phone", store[2].replace('_', ' ')));
                for (String[] known : AppServices.STORES) {
                    if (known[0].equals(store[0])) {
                        pickUpStore.put("address", Map.of("line1", known[3], "line2", "", "city", known[4], "state", known[5], "zipCode", known[6]));
                    }
                }
                pickUp.put("store", pickUpStore);
                pickUp.put("pickUpPerson", person(o[0]));
                pickUp.put("pickupStatus", l[4]);
                // a line ready for pickup has all its items picked
                pickUp.put("quantityPicked", "Ready for Pickup".equals(l[4]) ? Integer.parseInt(l[2]) : 0);
                fulfillment.put("BuyOnlineShipToStore".equals(l[0]) ? "bossShippingAndHandling" : "pickUpDetails",
                        "BuyOnlineShipToStore".equals(l[0]) ? Map.of("pickUpDetails", pickUp) : pickUp);
            } else {
                Map<String, Object> shipping = new LinkedHashMap<>();
                shipping.put("shippingStatus", l[4]);
                shipping.put("estEndDeliveryDate", placed(o).plusDays(5).toString());
                for (String[] s : SHIPMENTS) {
                    if (s[0].equals(l[1])) {
                        // a shipped line is due when its package's tracking says
                        shipping.put("estEndDeliveryDate", LocalDate.now().minusDays(Integer.parseInt(s[7])).plusDays(Integer.parseInt(s[8])).toString());
                        shipping.put("shippingProvider", s[2]);
                        shipping.put("shippingProviderCode", s[1]);
                        shipping.put("isCarrierIntegrationAvailable", true);
                        shipping.put("shipments", Map.of("shipment", List.of(Map.of("trackingNumber", s[0]))));
                        shipping.put("deliveryAddress", Map.of("name", person(o[0]).get("name"),
                                "postalDetails", person(o[0]).get("postalDetails")));
                    }
                }
                fulfillment.put("shippingAndHandling", shipping);
            }
            String[] item = l[5].split("\\|");
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("lineId", i + 1);
            line.put("status", l[4]);
            line.put("brandName", item[0]);
            line.put("description", item[1]);
            line.put("orginalOrderedQuantity", Integer.parseInt(l[2]));
            line.put("currentQuantity", Integer.parseInt(l[2]));
            if ("Cancelled".equals(l[4])) {
                // cancelled while the server runs: today
                line.put("cancelledQuantity", Integer.parseInt(l[2]));
                line.put("statusUpdatedDate", LocalDate.now().toString());
            }
            line.put("totalPrice", Double.parseDouble(l[3]));
            line.put("unitPrice", Math.round(Double.parseDouble(l[3]) * 100 / Integer.parseInt(l[2])) / 100.0);
            line.put("isCancelEnabled", open);
            line.put("cancellationWindowClosed", !open);
            line.put("fulfillment", fulfillment);
            lines.add(line);
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("id", o[1]);
        details.put("status", status(o));
        details.put("createDateTime", placed(o) + "T10:00:00-0500");
        details.put("subTotal", total(o));
        details.put("taxTotal", 0.0);
        details.put("grandTotal", total(o));
        details.put("isCancelEnabled", cancellable);
        details.put("bopisCancelEnabled", cancellable);
        details.put("showReceiptImage", false);
        details.put("showBigReceipt", false);
        details.put("paymentMethods", Map.of("paymentMethod", List.of(Map.of("cardType", o[4]))));
        details.put("lineItems", Map.of("lineItem", lines));
        return details;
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

    /** The online orders web page: the signed-in account's orders (the session of the Authorization header or of the web site's THDSESSION cookie), each linking to its details. */
    private static void onlineOrdersPage(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            // a web view sends the web site's session cookie, not the app's header
            account = AccountServices.account(AccountServices.sessions.get(String.valueOf(PaymentServices.cookie(exchange))));
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Online Orders</h1>");
        if (account == null) {
            page.append("<p>Sign in to see your orders.</p>");
        } else {
            for (String[] o : ORDERS) {
                if (o[0].equalsIgnoreCase(account.email)) {
                    page.append("<p><a href=\"/pages/v1/onlineorders?order=").append(o[1]).append("\">Order ").append(o[1])
                            .append("</a> ").append(placed(o)).append(" ").append(status(o)).append(" $")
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
