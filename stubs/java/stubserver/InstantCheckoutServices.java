/*
 * Stand-in for the instant checkout services of the signed-in account (a card vault can't be had): each account's
 * instant checkout address and card and whether instant checkout is on, kept in memory. /account/v1/instantcheckout
 * (PUT) saves the card (its security code checked against the data set's code of the card's number; a card with
 * none there takes any code of its type's length), the address (of the account's address book) and the profile's
 * flag (on only with an address and a card saved); /account/v1/addressbook gives the account's address book (the
 * account stand-in's) a page at a time (pages from 1, or the one address asked for), each address marked when it is
 * the instant checkout one, and removes an address (a default one hands its default on). The payment cards service
 * marks the instant checkout card and gives each card's billing address (the address of its postal code, else the
 * default address); the profile service gives the flag. /checkout/v1/instantcheckout/review is the checkout site's
 * order review page of the buy boxes' Instant Checkout button (itemId, quantity, warrantyItemId): the item (the
 * catalogue's name and price), its protection plan (BuyBoxServices' plan of the item), the instant checkout address
 * and card, the subtotal and total, and a form whose post places the order (numbered in turn); for the session of
 * the Authorization header or of the web site's THDSESSION cookie. Every answer is computed from the request and
 * that state.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class InstantCheckoutServices {

    /** The security codes of the data set's card numbers. */
    private static final Map<String, String> SECURITY_CODES = Map.of("4111111111111111", "737", "5555555555554444", "121");

    /** An account's (by email) instant checkout address id, card id, and "Y" when it is on. */
    private static final Map<String, String[]> settings = new ConcurrentHashMap<>();

    /** The number of the last order placed through the order review page. */
    private static final java.util.concurrent.atomic.AtomicLong lastOrderNumber = new java.util.concurrent.atomic.AtomicLong(622_100_000L);

    private InstantCheckoutServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/account/v1/instantcheckout", InstantCheckoutServices::update);
        server.createContext("/account/v1/addressbook", InstantCheckoutServices::addressBook);
        server.createContext("/checkout/v1/instantcheckout/review", InstantCheckoutServices::orderReview);
    }

    /** The order review page (GET: the order and a form that places it; POST: the order placed, or why it can't be). */
    private static void orderReview(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            // a web view sends the web site's session cookie, not the app's header
            account = AccountServices.account(AccountServices.sessions.get(String.valueOf(PaymentServices.cookie(exchange))));
        }
        boolean post = "POST".equals(exchange.getRequestMethod());
        Map<String, String> form = AccountServices.parse(post ? AccountServices.body(exchange) : exchange.getRequestURI().getRawQuery());
        String[] state = account == null ? null : of(account);
        String[] address = state == null ? null : account.addresses.stream().filter(a -> a[0].equals(state[0])).findFirst().orElse(null);
        String[] card = state == null ? null
                : PaymentServices.cards(account.email).stream().filter(c -> c[0].equals(state[1])).findFirst().orElse(null);
        String[] product = BuyBoxServices.product(form.getOrDefault("itemId", ""));
        String plan = form.getOrDefault("warrantyItemId", "");
        int quantity = number(form.get("quantity"), 0);
        StringBuilder page = new StringBuilder("<html><body><h1>Review Your Order</h1>");
        if (account == null) {
            page.append("<p>Sign in to check out with Instant Checkout.</p>");
        } else if (!"Y".equals(state[2]) || address == null || card == null) {
            page.append("<p>Instant Checkout is off for your account. Turn it on in Instant Checkout Settings to buy with one tap.</p>");
        } else if (product == null || BuyBoxServices.price(product).isEmpty()) {
            page.append("<p>This item can't be bought with Instant Checkout.</p>");
        } else if (quantity < 1) {
            page.append("<p>Enter a quantity of 1 or more.</p>");
        } else if (!plan.isEmpty() && !plan.equals(BuyBoxServices.planSkuOf(product))) {
            page.append("<p>This protection plan isn't offered with this item.</p>");
        } else {
            double price = Double.parseDouble(BuyBoxServices.price(product));
            double planPrice = plan.isEmpty() ? 0 : Math.round(price * BuyBoxServices.PLAN_PRICE_SHARE * 100) / 100.0;
            double subtotal = (price + planPrice) * quantity;
            page.append("<p>").append(product[2]).append(' ').append(product[3]).append(" (Internet # ").append(product[0])
                    .append(") ").append(money(price)).append(" x ").append(quantity).append("</p>");
            if (!plan.isEmpty()) {
                page.append("<p>Protection Plan (").append(plan).append(") ").append(money(planPrice)).append(" x ").append(quantity).append("</p>");
            }
            page.append("<p>Deliver to ").append(address[1]).append(' ').append(address[2]).append(", ").append(address[3]).append(", ")
                    .append(address[4]).append(", ").append(address[5]).append(' ').append(address[6]).append("</p><p>Pay with ")
                    .append(card[1]).append(" ending in ").append(card[3].substring(card[3].length() - 4)).append("</p><p>Subtotal ")
                    .append(money(subtotal)).append("</p><p>Total ").append(money(subtotal)).append("</p>");
            if (post) {
                page.append("<p>Thank you! Your order W").append(lastOrderNumber.incrementAndGet()).append(" is placed.</p>");
            } else {
                page.append("<form method=\"post\"><input type=\"hidden\" name=\"itemId\" value=\"").append(product[0])
                        .append("\"><input type=\"hidden\" name=\"quantity\" value=\"").append(quantity)
                        .append("\"><input type=\"hidden\" name=\"warrantyItemId\" value=\"").append(plan)
                        .append("\"><input type=\"submit\" value=\"Place Order\"></form>");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        send(exchange, page.append("</body></html>").toString());
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.US, "$%.2f", amount);
    }

    private static String[] of(AccountServices.Account account) {
        return settings.computeIfAbsent(account.email, e -> new String[]{null, null, "N"});
    }

    /** Whether the account turned instant checkout on ("Y" or "N"), as the profile service gives it. */
    static String enabled(AccountServices.Account account) {
        return of(account)[2];
    }

    /** A card of the payment cards service, marked when it is the instant checkout card, with its billing address's id. */
    static JsonObject card(AccountServices.Account account, JsonObject card) {
        card.addProperty("instantCheckoutDefault", card.get("paymentId").getAsString().equals(of(account)[1]));
        JsonObject billing = card.getAsJsonObject("billingAddress");
        String zip = billing.getAsJsonObject("postalDetails").get("zipCode").getAsString();
        String[] address = null;
        for (String[] a : account.addresses) {
            address = a[6].equals(zip) || address == null && "true".equals(a[8]) ? a : address;
        }
        if (address != null) {
            billing.addProperty("addrIdentifier", Integer.parseInt(address[0]));
        }
        return card;
    }

    private static void update(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            AccountServices.reply(exchange, 401, AccountServices.error("AUTH_ERR_105", "Please sign in again."));
            return;
        }
        JsonObject update = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().getAsJsonObject("update");
        String[] state = of(account);
        JsonObject card = object(update, "paymentCard");
        String[] saved = null;
        if (card != null) {
            String id = card.has("paymentId") ? card.get("paymentId").getAsString() : "";
            saved = PaymentServices.cards(account.email).stream().filter(c -> c[0].equals(id)).findFirst().orElse(null);
            if (saved == null) {
                AccountServices.reply(exchange, 404, AccountServices.error("PAYMENT_ERR_000", "This card is no longer saved."));
                return;
            }
            String cvv = card.has("cardCVV") ? card.get("cardCVV").getAsString() : "";
            String code = SECURITY_CODES.get(saved[3]);
            if (code == null ? !cvv.matches("AMEX".equals(saved[1]) ? "\\d{4}" : "\\d{3}") : !code.equals(cvv)) {
                AccountServices.reply(exchange, 400, AccountServices.error("PYMTCRD_ERR_132", "The security code doesn't match the card."));
                return;
            }
        }
        JsonObject address = object(update, "address");
        String[] book = null;
        if (address != null) {
            String id = address.has("addrIdentifier") ? address.get("addrIdentifier").getAsString() : "";
            book = account.addresses.stream().filter(a -> a[0].equals(id)).findFirst().orElse(null);
            if (book == null) {
                AccountServices.reply(exchange, 404, AccountServices.error("ADDR_ERR_000", "This address is no longer in your address book."));
                return;
            }
        }
        JsonObject profile = object(object(update, "account"), "profile");
        String flag = profile != null && profile.has("enableInstantCheckout") ? profile.get("enableInstantCheckout").getAsString() : null;
        if ("Y".equals(flag) && (saved == null && state[1] == null || book == null && state[0] == null)) {
            AccountServices.reply(exchange, 400, AccountServices.error("IC_ERR_001", "Pick a delivery address and a card first."));
            return;
        }
        state[1] = saved != null ? saved[0] : state[1];
        state[0] = book != null ? book[0] : state[0];
        state[2] = flag != null ? flag : state[2];
        JsonObject answerProfile = new JsonObject();
        answerProfile.addProperty("enableInstantCheckout", state[2]);
        JsonObject answerAccount = new JsonObject();
        answerAccount.add("profile", answerProfile);
        JsonObject answer = new JsonObject();
        answer.add("paymentCard", card);
        answer.add("address", address);
        answer.add("account", answerAccount);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement element = parent == null ? null : parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static void addressBook(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            AccountServices.reply(exchange, 401, AccountServices.error("SESSION_ERR_001", "Sign in to see your addresses."));
            return;
        }
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        List<String[]> book = account.addresses;
        if ("DELETE".equals(exchange.getRequestMethod())) {
            synchronized (book) {
                String[] gone = book.stream().filter(a -> a[0].equals(query.get("addrIdentifier"))).findFirst().orElse(null);
                String[] next = book.stream().filter(a -> a[0].equals(query.get("newDefaultAddrIdentifier"))).findFirst().orElse(null);
                if (gone == null || "true".equals(gone[8]) && (next == null || next == gone)) {
                    AccountServices.reply(exchange, gone == null ? 404 : 400, AccountServices.error("ADDR_ERR_002",
                            gone == null ? "This address is no longer in your address book." : "Choose another default address first."));
                    return;
                }
                book.remove(gone);
                if (next != null) {
                    book.forEach(a -> a[8] = String.valueOf(a == next));
                }
                if (gone[0].equals(of(account)[0])) {
                    of(account)[0] = null;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            send(exchange, "true");
            return;
        }
        String wanted = query.get("addrIdentifier");
        List<String[]> listed = wanted == null ? book : book.stream().filter(a -> a[0].equals(wanted)).collect(java.util.stream.Collectors.toList());
        int size = Math.max(1, number(query.get("pageSize"), 25));
        int page = Math.max(1, number(query.get("pageNumber"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(listed.size(), page * size); i++) {
            String[] a = listed.get(i);
            JsonObject name = new JsonObject();
            name.addProperty("firstName", a[1]);
            name.addProperty("lastName", a[2]);
            JsonObject postal = new JsonObject();
            postal.addProperty("addressLine1", a[3]);
            postal.addProperty("city", a[4]);
            postal.addProperty("state", a[5]);
            postal.addProperty("zipCode", a[6]);
            postal.addProperty("country", "US");
            JsonObject address = new JsonObject();
            address.addProperty("addrIdentifier", Integer.parseInt(a[0]));
            address.add("name", name);
            address.add("postalDetails", postal);
            address.addProperty("isDefault", Boolean.parseBoolean(a[8]));
            address.addProperty("instantCheckoutDefault", a[0].equals(of(account)[0]));
            list.add(address);
        }
        JsonObject addresses = new JsonObject();
        addresses.add("address", list);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("pageNumber", String.valueOf(page));
        pagination.addProperty("totalPages", String.valueOf(Math.max(1, (listed.size() + size - 1) / size)));
        pagination.addProperty("totalNumberOfRecords", String.valueOf(listed.size()));
        JsonObject answer = new JsonObject();
        answer.add("addresses", addresses);
        answer.add("paginationInfo", pagination);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
