/*
 * Stand-in for the lists services that the app's list screens call (they can't be had): the lists
 * of the signed-in account (the session token of AccountServices in the Authorization header),
 * create (with items or none), rename and delete a list, put products on a list, a list's items at a
 * store (stock, aisle and bay, total) and removing an item. Lists are kept in memory per account,
 * starting from the small data set below; answers are computed from each request. Also the product
 * information that the guest's shopping list (on the device) asks for its products at a store
 * (/products/v3/info): names, pictures, price, stock, aisle and bay, ways of fulfillment.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ListServices {

    /** Lists to start with: account email, list name, days since it changed, its items (HomeServices' product ids). */
    static final String[][] LISTS = {
            {"jane.doe@example.com", "Garage Workshop", "3", "1001,1002,1004"},
            {"jane.doe@example.com", "Backyard", "10", "2001,2002"},
    };

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    private static final AtomicInteger nextId = new AtomicInteger(100);
    /** Each account's lists (by email), latest change last. */
    private static final Map<String, List<ShoppingList>> lists = new ConcurrentHashMap<>();

    static final class ShoppingList {
        final String id;
        String name;
        LocalDateTime modified;
        final List<String> items = new ArrayList<>();

        ShoppingList(String name, LocalDateTime modified) {
            this("L" + nextId.incrementAndGet(), name, modified);
        }

        ShoppingList(String id, String name, LocalDateTime modified) {
            this.id = id;
            this.name = name;
            this.modified = modified;
        }
    }

    private ListServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/lists/v3/mylists", ListServices::myLists);
        server.createContext("/lists/v2/create", ListServices::create);
        server.createContext("/lists/v2/delete", ListServices::delete);
        server.createContext("/lists/v3/details", ListServices::details);
        server.createContext("/lists/v2/rename", ListServices::rename);
        server.createContext("/lists/v2/removeitem", ListServices::removeItem);
        server.createContext("/lists/v2/additems", ListServices::addItems);
        server.createContext("/products/v3/info", ListServices::productsInfo);
    }

    /** The lists of the session's account, made from the data set the first time it asks. */
    private static List<ShoppingList> listsOf(AccountServices.Account account) {
        return lists.computeIfAbsent(account.email, email -> {
            List<ShoppingList> own = new ArrayList<>();
            for (String[] l : LISTS) {
                if (l[0].equals(email)) {
                    ShoppingList list = new ShoppingList(l[1], LocalDateTime.now(ZoneOffset.UTC).minusDays(Integer.parseInt(l[2])));
                    list.items.addAll(List.of(l[3].split(",")));
                    own.add(list);
                }
            }
            return new java.util.concurrent.CopyOnWriteArrayList<>(own);
        });
    }

    /**
     * The account of the session, when the request's member is that account's; else answers 401
     * (no session) or 403 (another member's lists) and gives null.
     */
    private static AccountServices.Account member(HttpExchange exchange, String memberId) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            AccountServices.reply(exchange, 401, AccountServices.error("401", "Please sign in"));
            return null;
        }
        if (!account.customerAccountId.equals(memberId)) {
            AccountServices.reply(exchange, 403, AccountServices.error("403", "Not this member's lists"));
            return null;
        }
        return account;
    }

    /** The lists, latest change first, with their item counts and the images of their first four items. */
    private static void myLists(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        AccountServices.Account account = member(exchange, query.get("memberId"));
        if (account == null) {
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray array = new JsonArray();
        List<ShoppingList> latestFirst = new ArrayList<>(listsOf(account));
        latestFirst.sort((a, b) -> b.modified.compareTo(a.modified));
        for (ShoppingList list : latestFirst) {
            JsonObject item = listJson(list);
            item.addProperty("noOfItems", list.items.size());
            JsonArray urls = new JsonArray();
            for (String id : list.items.subList(0, Math.min(4, list.items.size()))) {
                for (String[] p : SearchServices.catalogue()) {
                    if (p[0].equals(id)) {
                        urls.add(base + "/home/images/" + id + ".png?color=" + p[9] + "&w=145&h=145");
                    }
                }
            }
            item.add("lastUpdatedURLs", urls);
            array.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("list", array);
        reply(exchange, response);
    }

    /** A new, empty list; a blank name or one the account already has (any case) is refused with the reason. */
    private static void create(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().getAsJsonObject("listRequest");
        AccountServices.Account account = member(exchange, text(request, "memberId"));
        if (account == null) {
            return;
        }
        String name = text(request, "listName").trim();
        JsonObject response = new JsonObject();
        if (name.isEmpty()) {
            response.addProperty("status", "A list name is required");
        } else if (listsOf(account).stream().anyMatch(l -> l.name.equalsIgnoreCase(name))) {
            response.addProperty("status", "A list named " + name + " already exists");
        } else {
            String refused = refusedItem(request);
            if (refused != null) {
                response.addProperty("status", refused);
            } else {
                ShoppingList list = new ShoppingList(name, LocalDateTime.now(ZoneOffset.UTC));
                addItems(list, request);
                listsOf(account).add(list);
                response = listJson(list);
                response.addProperty("status", "SUCCESS");
            }
        }
        reply(exchange, response);
    }

    /** Puts the request's items (each product once) on the account's list of that id; "FAILED" when it has none. */
    private static void addItems(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().getAsJsonObject("listRequest");
        AccountServices.Account account = member(exchange, text(request, "memberId"));
        if (account == null) {
            return;
        }
        String id = text(request, "listId");
        ShoppingList list = listsOf(account).stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
        String refused = refusedItem(request);
        JsonObject response = new JsonObject();
        if (list == null || refused != null) {
            response.addProperty("status", list == null ? "FAILED" : refused);
        } else {
            addItems(list, request);
            // the list changed now: it goes last, as the latest change
            listsOf(account).remove(list);
            ShoppingList changed = new ShoppingList(list.id, list.name, LocalDateTime.now(ZoneOffset.UTC));
            changed.items.addAll(list.items);
            listsOf(account).add(changed);
            response = listJson(changed);
            response.addProperty("status", "SUCCESS");
        }
        reply(exchange, response);
    }

    /** Why the request's items can't go on a list (one is no product of the catalogue), or null. */
    private static String refusedItem(JsonObject request) {
        JsonArray items = request.has("items") && request.get("items").isJsonArray() ? request.getAsJsonArray("items") : new JsonArray();
        for (JsonElement item : items) {
            String productId = text(item.getAsJsonObject(), "catentryId");
            if (SearchServices.catalogue().stream().noneMatch(p -> p[0].equals(productId))) {
                return "No product " + productId;
            }
        }
        return null;
    }

    private static void addItems(ShoppingList list, JsonObject request) {
        if (request.has("items") && request.get("items").isJsonArray()) {
            for (JsonElement item : request.getAsJsonArray("items")) {
                String productId = text(item.getAsJsonObject(), "catentryId");
                if (!list.items.contains(productId)) {
                    list.items.add(productId);
                }
            }
        }
    }

    /** Deletes the account's list of that id; "FAILED" when it has none. */
    private static void delete(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().getAsJsonObject("listRequest");
        AccountServices.Account account = member(exchange, text(request, "memberId"));
        if (account == null) {
            return;
        }
        String id = text(request, "listId");
        JsonObject response = new JsonObject();
        response.addProperty("status", listsOf(account).removeIf(l -> l.id.equals(id)) ? "SUCCESS" : "FAILED");
        reply(exchange, response);
    }

    /** The account's list that the request names, or null. */
    private static ShoppingList find(AccountServices.Account account, String id) {
        return listsOf(account).stream().filter(l -> l.id.equals(id)).findFirst().orElse(null);
    }

    /**
     * A list's items at the store: each product's brand, label and image, quantity 1, the store's
     * stock (none where the store doesn't sell it) with the product's aisle and bay there
     * (ProductInfoServices), and the total of the items' prices; an error for a list it hasn't.
     */
    private static void details(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        AccountServices.Account account = member(exchange, query.get("memberId"));
        if (account == null) {
            return;
        }
        ShoppingList list = find(account, String.valueOf(query.get("listId")));
        JsonObject response = new JsonObject();
        if (list == null) {
            response.add("errorData", JsonParser.parseString(AccountServices.error("404", "No such list")));
            reply(exchange, response);
            return;
        }
        String storeId = String.valueOf(query.get("storeId"));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        List<String[]> catalogue = SearchServices.catalogue();
        for (String id : list.items) {
            for (int index = 0; index < catalogue.size(); index++) {
                String[] p = catalogue.get(index);
                if (!p[0].equals(id)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("itemId", id);
                item.addProperty("brandName", p[2]);
                item.addProperty("productLabel", p[3]);
                item.addProperty("productImageURL", base + "/home/images/" + id + ".png?color=" + p[9] + "&w=145&h=145");
                item.addProperty("qty", 1);
                if (p[8].equals("*") || List.of(p[8].split(",")).contains(storeId)) {
                    String[] place = ProductInfoServices.place(p[0], storeId);
                    item.addProperty("inventory", ProductServices.stockOf(p[0], storeId)[0]);
                    item.addProperty("aisle", place[0]);
                    item.addProperty("bay", place[1]);
                }
                if (!p[4].isEmpty()) {
                    total = total.add(new java.math.BigDecimal(p[4]));
                }
                items.add(item);
            }
        }
        response = listJson(list);
        response.add("itemDetails", items);
        response.addProperty("listPrice", "$" + total.setScale(2));
        reply(exchange, response);
    }

    /** A new name for the account's list: refused with the reason when blank or another list's. */
    private static void rename(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().getAsJsonObject("listRequest");
        AccountServices.Account account = member(exchange, text(request, "memberId"));
        if (account == null) {
            return;
        }
        ShoppingList list = find(account, text(request, "listId"));
        String name = text(request, "listName").trim();
        JsonObject response = new JsonObject();
        if (list == null) {
            response.addProperty("status", "FAILED");
        } else if (name.isEmpty()) {
            response.addProperty("status", "A list name is required");
        } else if (listsOf(account).stream().anyMatch(l -> l != list && l.name.equalsIgnoreCase(name))) {
            response.addProperty("status", "A list named " + name + " already exists");
        } else {
            list.name = name;
            list.modified = LocalDateTime.now(ZoneOffset.UTC);
            response = listJson(list);
            response.addProperty("status", "SUCCESS");
        }
        reply(exchange, response);
    }

    /** Takes the item off the account's list; "FAILED" when the list hasn't it. */
    private static void removeItem(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(AccountServices.body(exchange)).getAsJsonObject().getAsJsonObject("listRequest");
        AccountServices.Account account = member(exchange, text(request, "memberId"));
        if (account == null) {
            return;
        }
        ShoppingList list = find(account, text(request, "listId"));
        boolean removed = list != null && list.items.remove(text(request, "itemId"));
        if (removed) {
            list.modified = LocalDateTime.now(ZoneOffset.UTC);
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", removed ? "SUCCESS" : "FAILED");
        reply(exchange, response);
    }

    private static JsonObject listJson(ShoppingList list) {
        JsonObject item = new JsonObject();
        item.addProperty("listId", list.id);
        item.addProperty("listName", list.name);
        item.addProperty("lastModifiedDate", DATE.format(list.modified));
        return item;
    }

    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? "" : object.get(name).getAsString();
    }

    private static void reply(HttpExchange exchange, JsonObject listResponse) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("listResponse", listResponse);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /**
     * GET /products/v3/info?storeId=S&itemId=A,B,: the catalogue's products of those ids (others left
     * out) at the store: brand, label, store SKU number, picture, rating, the store's price, stock (on hand
     * and for pick-up), aisle and bay as in a list's details, and whether it can be picked up there
     * (sold there with the pick-up way), shipped to the store or home (with a price).
     */
    private static void productsInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        String storeId = query.getOrDefault("storeId", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<String[]> catalogue = SearchServices.catalogue();
        JsonArray products = new JsonArray();
        for (String id : query.getOrDefault("itemId", "").split(",")) {
            for (int index = 0; index < catalogue.size(); index++) {
                String[] p = catalogue.get(index);
                if (!p[0].equals(id.trim())) {
                    continue;
                }
                String[] ways = ProductServices.fulfillmentOf(id);
                boolean soldHere = SearchServices.soldAt(p, storeId);
                boolean priced = !p[4].isEmpty() || !p[5].isEmpty();
                int[] stock = ProductServices.stockOf(id, storeId);
                JsonObject storeSku = new JsonObject();
                storeSku.addProperty("storeId", storeId);
                if (soldHere) {
                    String[] place = ProductInfoServices.place(p[0], storeId);
                    JsonObject aisleBin = new JsonObject();
                    aisleBin.addProperty("aisle", place[0]);
                    aisleBin.addProperty("bin", place[1]);
                    JsonArray aisleBins = new JsonArray();
                    aisleBins.add(aisleBin);
                    storeSku.add("aisleBinInfo", aisleBins);
                }
                JsonObject inventory = new JsonObject();
                inventory.addProperty("onHandQuantity", stock[0]);
                inventory.addProperty("availableQuantity", stock[1]);
                inventory.addProperty("bopisQuantity", stock[1]);
                storeSku.add("storeInventory", inventory);
                if (priced) {
                    JsonObject pricing = new JsonObject();
                    pricing.addProperty("originalPrice", p[5].isEmpty() ? p[4] : p[5]);
                    pricing.addProperty("specialPrice", p[4].isEmpty() ? p[5] : p[4]);
                    if ("true".equals(p[7])) {
                        pricing.addProperty("mapAboveOriginalPrice", "true");
                    }
                    storeSku.add("pricing", pricing);
                }
                JsonObject options = new JsonObject();
                options.add("buyOnlinePickupInStore", option("Y".equals(ways[1]) && soldHere));
                options.add("buyOnlineShipToStore", option("Y".equals(ways[2]) && soldHere));
                options.add("shipToHome", option(priced));
                options.addProperty("fulfillable", priced || soldHere);
                storeSku.add("fulfillmentOptions", options);
                JsonArray storeSkus = new JsonArray();
                storeSkus.add(storeSku);

                JsonObject info = new JsonObject();
                info.addProperty("brandName", p[2]);
                info.addProperty("productLabel", p[3]);
                info.addProperty("storeSkuNumber", "1" + id);
                JsonObject image = new JsonObject();
                image.addProperty("mediaType", "IMAGE");
                image.addProperty("height", "145");
                image.addProperty("location", base + "/home/images/" + id + ".png?color=" + p[9] + "&w=145&h=145");
                JsonArray images = new JsonArray();
                images.add(image);

                JsonObject sku = new JsonObject();
                sku.addProperty("itemId", id);
                sku.addProperty("itemType", "MERCHANDISE");
                sku.addProperty("webUrl", base + "/p/" + id);
                sku.addProperty("availabilityType", "Shared");
                sku.add("info", info);
                sku.add("storeSkus", wrap("storeSku", storeSkus));
                sku.add("media", wrap("mediaEntry", images));
                JsonObject ratings = new JsonObject();
                ratings.addProperty("averageRating", GraphServices.rating(id)[1]);
                ratings.addProperty("totalReviews", GraphServices.rating(id)[2]);
                sku.add("ratingsReviews", ratings);
                JsonObject product = new JsonObject();
                product.add("skus", wrap("sku", sku));
                products.add(product);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", wrap("product", products));
        AccountServices.reply(exchange, 200, answer.toString());
    }

    private static JsonObject option(boolean status) {
        JsonObject option = new JsonObject();
        option.addProperty("status", status);
        option.addProperty("checkNearbyStores", false);
        return option;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }
}
