/*
 * Stand-in for the payment cards services of the signed-in account (a card vault can't be had): each account's saved
 * cards kept in memory (jane.doe@example.com starts with two), listed a page at a time, changed (nickname, expiry, the
 * default card), removed (the next card then becomes the default), and the web page that adds a card (typed number,
 * checked by its Luhn digit, its type from its first digits, an expiry not past). The session is the request's
 * Authorization header, or the web site's THDSESSION cookie for the page. Every answer is computed from the request
 * and that state.
 * For a business customer account (/account/v1/paymentcards/b2b, the account named by the request and belonging to
 * the session's user): its payment methods of one category ("cc" cards, "gc" gift cards...) a page at a time, with
 * the user's permissions by role (an Admin may add cards), renamed, removed, all card authorizations stopped, and the
 * web pages that add a card and authorize a card's purchases (for the business account the session picked last).
 * Reyes Renovations (multi.pro@example.com, PX-40021) starts with two cards and a gift card.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class PaymentServices {

    /** A saved card: payment id, type, nickname, number, expiry month, expiry year, billing ZIP code, whether default. */
    private static final Map<String, List<String[]>> cards = new ConcurrentHashMap<>();
    private static final AtomicInteger nextPaymentId = new AtomicInteger(1000);

    static {
        List<String[]> jane = cards("jane.doe@example.com");
        jane.add(card("4111111111111111", "Everyday Visa", "08", "2031", "30301", true));
        jane.add(card("5555555555554444", "", "11", "2029", "30301", false));
    }

    private PaymentServices() {
    }

    /**
     * A business account's payment method: payment id, category, type, nickname, number, expiry month, expiry year,
     * balance, Text2Confirm number, whether its purchases are authorized.
     */
    private static final Map<String, List<String[]>> businessPayments = new ConcurrentHashMap<>();

    static {
        List<String[]> reyes = businessPayments.computeIfAbsent("PX-40021", a -> new CopyOnWriteArrayList<>());
        reyes.add(new String[]{"2001", "cc", "VISA", "Crew Visa", "4111111111111111", "05", "2030", null, "4045550199", "true"});
        reyes.add(new String[]{"2002", "cc", "MC", "Job Site Card", "5555555555554444", "09", "2031", null, null, "false"});
        reyes.add(new String[]{"2003", "gc", "GIFT", "", "7777000033334444", null, null, "12.35", null, "false"});
    }

    static void register(HttpServer server) {
        server.createContext("/account/v1/paymentcards", PaymentServices::paymentCards);
        server.createContext("/account/v1/paymentcards/b2b", PaymentServices::businessPayments);
        server.createContext("/account/v2/paymentcards/b2b/add", PaymentServices::businessPayments);
    }

    private static void businessPayments(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        boolean page = path.endsWith("/add") || path.endsWith("/authorize");
        String token = page ? cookie(exchange) : exchange.getRequestHeaders().getFirst("Authorization");
        AccountServices.Account account = AccountServices.account(AccountServices.sessions.get(String.valueOf(token)));
        JsonObject customer = account == null ? null : AccountServices.customerAccount(account,
                page ? String.valueOf(AccountServices.sessionCustomerAccounts.get(token)) : query.getOrDefault("customerAccountId", ""));
        if (customer == null || "B2C".equals(customer.get("businessModel").getAsString())) {
            AccountServices.reply(exchange, account == null ? 401 : 403, AccountServices.error("PAYMENT_ERR_002",
                    account == null ? "Sign in to see your payment methods." : "Choose a business account to see its payment methods."));
            return;
        }
        List<String[]> saved = businessPayments.computeIfAbsent(customer.get("accountNumber").getAsString(), a -> new CopyOnWriteArrayList<>());
        boolean admin = "Admin".equals(customer.get("userRole").getAsString());
        if (page) {
            businessPage(exchange, saved, path.endsWith("/add"), admin, query.get("paymentid"));
            return;
        }
        String method = exchange.getRequestMethod();
        if (path.endsWith("/stopauthorizations")) {
            saved.forEach(p -> p[9] = "false");
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            send(exchange, 200, "true");
            return;
        }
        if ("DELETE".equals(method) || "PUT".equals(method)) {
            JsonObject change = "PUT".equals(method) ? JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject() : null;
            String[] payment = find(saved, change == null ? query.get("paymentId") : text(change, "paymentId"));
            if (payment == null) {
                AccountServices.reply(exchange, 404, AccountServices.error("PAYMENT_ERR_000", "This card is no longer saved."));
                return;
            }
            if (!admin) {
                AccountServices.reply(exchange, 403, AccountServices.error("PAYMENT_ERR_003", "Only an account administrator can change this account's cards."));
                return;
            }
            if (change == null) {
                saved.remove(payment);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                send(exchange, 200, "true");
                return;
            }
            payment[3] = text(change, "nickName").trim();
            query.put("paymentMethod", payment[1]);
        }
        String category = query.getOrDefault("paymentMethod", "cc");
        List<String[]> ofCategory = new java.util.ArrayList<>();
        saved.stream().filter(p -> p[1].equals(category)).forEach(ofCategory::add);
        int size = Math.max(1, parseInt(query.get("pageSize"), 25));
        int first = Math.max(0, parseInt(query.get("pageNumber"), 0)) * size;
        JsonArray list = new JsonArray();
        for (int i = first; i < Math.min(ofCategory.size(), first + size); i++) {
            String[] p = ofCategory.get(i);
            JsonObject json = new JsonObject();
            json.addProperty("paymentId", p[0]);
            json.addProperty("paymentMethod", p[1]);
            json.addProperty("cardType", p[2]);
            json.addProperty("nickName", p[3]);
            json.addProperty("lastFourDigits", p[4].substring(p[4].length() - 4));
            json.addProperty("expiryMonth", p[5]);
            json.addProperty("expiryYear", p[6]);
            json.addProperty("balance", p[7]);
            json.addProperty("text2ConfirmNumber", p[8]);
            json.addProperty("authorized", Boolean.parseBoolean(p[9]));
            list.add(json);
        }
        JsonArray permissions = new JsonArray();
        if (admin) {
            permissions.add("PAYMENT_CARD_ADD");
        }
        JsonObject answer = new JsonObject();
        answer.add("payments", list);
        answer.addProperty("totalCount", ofCategory.size());
        answer.add("permissions", permissions);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /** A business account's web page that adds a card (for an Admin) or authorizes a card's purchases: its form, or (posted) what it did. */
    private static void businessPage(HttpExchange exchange, List<String[]> saved, boolean add, boolean admin, String paymentId) throws IOException {
        String message = "";
        String[] payment = add ? null : find(saved, String.valueOf(paymentId));
        if (add ? !admin : payment == null) {
            message = add ? "Only an account administrator can add cards." : "This card is no longer saved.";
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = AccountServices.parse(AccountServices.body(exchange));
            if (add) {
                String number = form.getOrDefault("cardNumber", "").replaceAll("[\\s-]", "");
                String month = form.getOrDefault("expiryMonth", "");
                String year = form.getOrDefault("expiryYear", "");
                String refusal = !number.matches("\\d+") || !luhn(number) ? "Please enter a valid card number."
                        : type(number) == null ? "This card type is not accepted." : expiryRefusal(month, year);
                if (refusal == null) {
                    saved.add(new String[]{String.valueOf(nextPaymentId.incrementAndGet()), "cc", type(number), form.getOrDefault("nickname", "").trim(),
                            number, String.format("%02d", Integer.parseInt(month)), year, null, null, "false"});
                    refusal = "Your " + type(number) + " card ending in " + number.substring(number.length() - 4) + " was saved.";
                }
                message = refusal;
            } else if (!form.getOrDefault("text2ConfirmNumber", "").matches("\\d{10}")) {
                message = "Please enter a 10-digit mobile number for Text2Confirm.";
            } else {
                payment[8] = form.get("text2ConfirmNumber");
                payment[9] = "true";
                message = "Purchases with this card are now authorized.";
            }
        }
        String fields = add ? "<input name=\"cardNumber\" placeholder=\"Card Number\"/><input name=\"expiryMonth\" placeholder=\"MM\"/>"
                + "<input name=\"expiryYear\" placeholder=\"YYYY\"/><input name=\"nickname\" placeholder=\"Nickname\"/>"
                : "<input name=\"text2ConfirmNumber\" placeholder=\"Text2Confirm Mobile Number\"/>";
        String html = "<html><body><h1>" + (add ? "Add a Card" : "Authorize Purchases") + "</h1><p>" + message
                + "</p><form method=\"post\">" + fields + "<button type=\"submit\">Save</button></form></body></html>";
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, 200, html);
    }

    static List<String[]> cards(String email) {
        return cards.computeIfAbsent(email.toLowerCase(java.util.Locale.US), e -> new CopyOnWriteArrayList<>());
    }

    /** The codes the app's card types go by (its saved cards, security code check and card pictures). */
    private static final Map<String, String> CARD_TYPE_CODES = Map.of("AMEX", "AX", "DISCOVER", "DS", "MC", "MA", "VISA", "VI");

    private static String[] card(String number, String nickname, String month, String year, String zip, boolean isDefault) {
        return new String[]{String.valueOf(nextPaymentId.incrementAndGet()), type(number), nickname, number, month, year, zip,
                String.valueOf(isDefault)};
    }

    /** The card type of a number by its first digits, null for none that the store takes. */
    private static String type(String number) {
        if (number.startsWith("34") || number.startsWith("37")) return "AMEX";
        if (number.startsWith("6011") || number.startsWith("65")) return "DISCOVER";
        if (number.matches("5[1-5].*")) return "MC";
        if (number.startsWith("4")) return "VISA";
        return null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return number.length() >= 13 && sum % 10 == 0;
    }

    /** Why an expiry is refused, null when it is a month of a 4-digit year not past. */
    private static String expiryRefusal(String month, String year) {
        if (!month.matches("0?[1-9]|1[0-2]") || !year.matches("\\d{4}")) {
            return "Please enter a valid expiration month and year.";
        }
        return YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now()) ? "This card has expired." : null;
    }

    private static void paymentCards(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (path.endsWith("/add")) {
            addPage(exchange, account != null ? account : AccountServices.account(AccountServices.sessions.get(String.valueOf(cookie(exchange)))));
            return;
        }
        if (account == null) {
            AccountServices.reply(exchange, 401, AccountServices.error("SESSION_ERR_001", "Sign in to see your payment cards."));
            return;
        }
        List<String[]> saved = cards(account.email);
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        if ("DELETE".equals(method)) {
            String[] card = find(saved, query.get("paymentId"));
            if (card == null) {
                AccountServices.reply(exchange, 404, AccountServices.error("PAYMENT_ERR_000", "This card is no longer saved."));
                return;
            }
            saved.remove(card);
            if ("true".equals(card[7]) && !saved.isEmpty()) {
                saved.get(0)[7] = "true";
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            send(exchange, 200, "true");
            return;
        }
        if ("PUT".equals(method)) {
            JsonObject change = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject();
            String[] card = find(saved, text(change, "paymentId"));
            if (card == null) {
                AccountServices.reply(exchange, 404, AccountServices.error("PAYMENT_ERR_000", "This card is no longer saved."));
                return;
            }
            String month = text(change, "cardExpiryMonth");
            String year = text(change, "cardExpiryYear");
            String refusal = expiryRefusal(month, year);
            if (refusal != null) {
                AccountServices.reply(exchange, 400, AccountServices.error("PAYMENT_ERR_001", refusal));
                return;
            }
            card[2] = text(change, "cardNickName").trim();
            card[4] = String.format("%02d", Integer.parseInt(month));
            card[5] = year;
            if (change.has("isDefault") && change.get("isDefault").getAsBoolean()) {
                saved.forEach(c -> c[7] = "false");
                card[7] = "true";
            }
        }
        int size = Math.max(1, parseInt(query.get("pageSize"), 25));
        int page = Math.max(0, parseInt(query.get("pageNumber"), 0));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(saved.size(), (page + 1) * size); i++) {
            list.add(InstantCheckoutServices.card(account, json(saved.get(i))));
        }
        JsonObject paymentCards = new JsonObject();
        paymentCards.add("paymentCard", list);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("pageNumber", String.valueOf(page));
        pagination.addProperty("pageSize", String.valueOf(size));
        pagination.addProperty("totalPages", String.valueOf((saved.size() + size - 1) / size));
        pagination.addProperty("totalNumberOfRecords", String.valueOf(saved.size()));
        JsonObject answer = new JsonObject();
        answer.add("paymentCards", paymentCards);
        answer.add("paginationInfo", pagination);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    private static JsonObject json(String[] card) {
        JsonObject postal = new JsonObject();
        postal.addProperty("zipCode", card[6]);
        JsonObject billing = new JsonObject();
        billing.add("postalDetails", postal);
        JsonObject json = new JsonObject();
        json.addProperty("paymentId", card[0]);
        json.addProperty("cardType", CARD_TYPE_CODES.getOrDefault(card[1], card[1]));
        json.addProperty("cardNickName", card[2]);
        json.addProperty("cardNumberLast4", card[3].substring(card[3].length() - 4));
        json.addProperty("cardExpiryMonth", card[4]);
        json.addProperty("cardExpiryYear", card[5]);
        json.addProperty("isDefault", Boolean.parseBoolean(card[7]));
        json.addProperty("isCardExpired", expiryRefusal(card[4], card[5]) != null);
        json.add("billingAddress", billing);
        return json;
    }

    /** The add-a-card page: its form, or (posted) the card it adds, or why it can't. */
    private static void addPage(HttpExchange exchange, AccountServices.Account account) throws IOException {
        String message = "";
        if (account == null) {
            message = "Sign in to add a card.";
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = AccountServices.parse(AccountServices.body(exchange));
            String number = form.getOrDefault("cardNumber", "").replaceAll("[\\s-]", "");
            String month = form.getOrDefault("expiryMonth", "");
            String year = form.getOrDefault("expiryYear", "");
            String refusal = !number.matches("\\d+") || !luhn(number) ? "Please enter a valid card number."
                    : type(number) == null ? "This card type is not accepted." : expiryRefusal(month, year);
            if (refusal == null && !form.getOrDefault("zipCode", "").matches("\\d{5}")) {
                refusal = "Please enter a valid ZIP code.";
            }
            if (refusal != null) {
                message = refusal;
            } else {
                List<String[]> saved = cards(account.email);
                String[] card = card(number, form.getOrDefault("nickname", "").trim(), String.format("%02d", Integer.parseInt(month)),
                        year, form.get("zipCode"), saved.isEmpty());
                saved.add(card);
                message = "Your " + card[1] + " card ending in " + number.substring(number.length() - 4) + " was saved.";
            }
        }
        String page = "<html><body><h1>Add a Card</h1><p>" + message + "</p><form method=\"post\">"
                + "<input name=\"cardNumber\" placeholder=\"Card Number\"/><input name=\"expiryMonth\" placeholder=\"MM\"/>"
                + "<input name=\"expiryYear\" placeholder=\"YYYY\"/><input name=\"zipCode\" placeholder=\"Billing ZIP Code\"/>"
                + "<input name=\"nickname\" placeholder=\"Nickname\"/><button type=\"submit\">Save Card</button></form></body></html>";
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, 200, page);
    }

    private static String[] find(List<String[]> saved, String paymentId) {
        for (String[] card : saved) {
            if (card[0].equals(paymentId)) {
                return card;
            }
        }
        return null;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("THDSESSION")) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
