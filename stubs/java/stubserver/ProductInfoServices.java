/*
 * Stand-in for the product information service of the product page (it can't be had): a product of
 * the catalogue (SearchServices' and GraphServices' page products) at the shopper's store and at the
 * stores the shopper picked near it, with the online store (8119): its names, picture, rating,
 * specifications and highlights (GraphServices' details), its category path, and at each store its
 * price, stock (ProductServices' table) and the ways to get it, and the multi-SKU bulk promotion that
 * holds it (MultiSkuBulkServices' data). Also the variants of a product's
 * super SKU (GraphServices' super SKUs), and where a product's store SKU ("1" and its item id) stands
 * in a store (aisle and bay, the primary location first), and the pictures of a product's 360 spin
 * (its views, which the product's answer lists). Computed from each request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProductInfoServices {

    /** The online store, whose SKU tells how a product ships. */
    static final String ONLINE_STORE = "8119";

    /** Locations in stores: item id, store, aisle, bay, primary ("Y"/"N"), the location's friendly name ("" for none). */
    static final String[][] LOCATIONS = {
            {"1001", "0401", "13", "7", "Y", ""},
            {"1001", "0401", "E12", "3", "N", ""},
            {"1004", "0401", "SR", "1", "Y", "Garden Center"},
    };

    /** Products photographed turning (a 360 spin): item id and its number of views, equal turns apart. */
    static final String[][] SPINS = {
            {"1011", "8"},
    };

    /** The id of the attribute, in the group the page doesn't display, that lists a product's spin views. */
    static final String SPIN_ATTRIBUTE = "80f81b63-4799-47ea-9a8a-73905c9967f6";

    private ProductInfoServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/products/v1/pip", ProductInfoServices::productInfo);
        server.createContext("/products/v1/supersku", ProductInfoServices::superSku);
        server.createContext("/images/spin/", ProductInfoServices::spinImage);
    }

    /** The product's attribute groups with, for a product of a 360 spin, the undisplayed group that lists its views ("item_view"). */
    private static JsonArray withSpin(JsonArray groups, String itemId) {
        for (String[] spin : SPINS) {
            if (spin[0].equals(itemId)) {
                StringBuilder views = new StringBuilder();
                for (int view = 1; view <= Integer.parseInt(spin[1]); view++) {
                    views.append(view == 1 ? "" : ",").append(String.format("%s_%02d", itemId, view));
                }
                JsonObject attribute = new JsonObject();
                attribute.addProperty("guid", SPIN_ATTRIBUTE);
                attribute.addProperty("name", "360 spin");
                attribute.addProperty("value", views.toString());
                JsonArray attributes = new JsonArray();
                attributes.add(attribute);
                JsonObject group = new JsonObject();
                group.addProperty("groupType", "notDisplayed");
                group.add("entries", wrap("attribute", attributes));
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * GET /images/spin/{item}_S{view}.jpg: one view of a product's spin, the product (its colour)
     * turned by the view's share of a full turn: its width narrows as it turns, its front mark moves.
     */
    private static void spinImage(HttpExchange exchange) throws IOException {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("(\\w+)_S(\\d+)")
                .matcher(exchange.getRequestURI().getPath().substring("/images/spin/".length()));
        String[] p = name.lookingAt() ? find(name.group(1)) : null;
        int views = 0;
        for (String[] spin : SPINS) {
            views = p != null && spin[0].equals(p[0]) ? Integer.parseInt(spin[1]) : views;
        }
        int view = views == 0 ? 0 : Integer.parseInt(name.group(2));
        if (view < 1 || view > views) {
            AccountServices.reply(exchange, 404, AccountServices.error("404", "No such spin view"));
            return;
        }
        double angle = 2 * Math.PI * (view - 1) / views;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 400, 400);
        int half = (int) Math.round(40 + 110 * Math.abs(Math.cos(angle)));
        g.setColor(new java.awt.Color(Integer.parseInt(p[9], 16)));
        g.fillRect(200 - half, 120, 2 * half, 160);
        g.setColor(java.awt.Color.DARK_GRAY);
        g.fillOval(200 + (int) Math.round(150 * Math.sin(angle)) - 15, 185, 30, 30);
        g.dispose();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", jpeg);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            jpeg.writeTo(out);
        }
    }

    /**
     * GET /products/v1/supersku?itemId=I: the variants of the super SKU that holds the product
     * (GraphServices' super SKUs), each with its item id and its value of each attribute (sequence
     * numbers from 1); none for a product of no super SKU.
     */
    private static void superSku(HttpExchange exchange) throws IOException {
        String itemId = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("itemId", "");
        JsonArray variants = new JsonArray();
        for (String[] superSku : GraphServices.SUPER_SKUS) {
            if (Arrays.stream(superSku).skip(2).noneMatch(v -> v.startsWith(itemId + "="))) {
                continue;
            }
            String[] names = superSku[1].split("\\|");
            for (int v = 2; v < superSku.length; v++) {
                String[] values = superSku[v].substring(superSku[v].indexOf('=') + 1).split("\\|");
                JsonArray attributes = new JsonArray();
                for (int a = 0; a < names.length; a++) {
                    JsonObject attribute = new JsonObject();
                    attribute.addProperty("attributeName", names[a]);
                    attribute.addProperty("attributeValue", values[a]);
                    attribute.addProperty("sequenceNumber", String.valueOf(a + 1));
                    attributes.add(attribute);
                }
                JsonObject variant = new JsonObject();
                variant.addProperty("itemId", superSku[v].substring(0, superSku[v].indexOf('=')));
                variant.add("definingAttributes", attributes);
                variants.add(variant);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("skuLookup", variants);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /**
     * The aisle and bay answer (/products/v3/aislebay?storeSkuid=K&storeid=S, K one or more store SKUs
     * joined by commas) of products of the catalogue at the store: their locations, the primary one
     * first (a product sold there that has none listed: its place), and their count; null for store
     * SKUs of none.
     */
    static String aisleBay(String storeSkuIds, String storeId) {
        JsonArray storeSkus = new JsonArray();
        List<String> asked = Arrays.asList(String.valueOf(storeSkuIds).split(","));
        List<String[]> locations = new ArrayList<>(Arrays.asList(LOCATIONS));
        for (String storeSkuId : asked) {
            String[] p = storeSkuId.startsWith("1") ? find(storeSkuId.substring(1)) : null;
            if (p != null && SearchServices.soldAt(p, storeId) && locations.stream().noneMatch(l -> l[0].equals(p[0]) && l[1].equals(storeId))) {
                String[] place = place(p[0], storeId);
                locations.add(new String[]{p[0], storeId, place[0], place[1], "Y", ""});
            }
        }
        for (String[] location : locations) {
            String storeSkuId = "1" + location[0];
            if (asked.contains(storeSkuId) && location[1].equals(storeId)) {
                JsonObject info = new JsonObject();
                info.addProperty("aisle", location[2]);
                info.addProperty("bay", location[3]);
                info.addProperty("primaryLocation", "Y".equals(location[4]));
                info.addProperty("invLocDescFriendly", location[5]);
                JsonObject storeSku = new JsonObject();
                storeSku.addProperty("storeSkuId", storeSkuId);
                storeSku.add("aisleBayInfo", info);
                storeSkus.add(storeSku);
            }
        }
        if (storeSkus.size() == 0) {
            return null;
        }
        JsonObject report = new JsonObject();
        report.addProperty("recordCount", storeSkus.size());
        JsonObject answer = new JsonObject();
        answer.add("storeSkus", storeSkus);
        answer.add("searchReport", report);
        return answer.toString();
    }

    /**
     * Where the store keeps the product: its primary location, else an aisle and bay that follow
     * from its place in the catalogue and the store's number.
     */
    static String[] place(String itemId, String storeId) {
        for (String[] location : LOCATIONS) {
            if (location[0].equals(itemId) && location[1].equals(storeId) && "Y".equals(location[4])) {
                return new String[]{location[2], location[3]};
            }
        }
        int index = SearchServices.catalogue().indexOf(find(itemId));
        int storeNumber = Integer.parseInt("0" + String.valueOf(storeId).replaceAll("\\D", ""));
        return new String[]{String.valueOf(1 + (index * 7 + storeNumber) % 40), String.valueOf(1 + (index * 3 + storeNumber) % 20)};
    }

    /** GET /products/v1/pip?itemId=I&storeId=S&nearbyStores=A,B: the product at those stores; 404 for one not in the catalogue. */
    private static void productInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        String[] p = find(itemId);
        if (p == null) {
            AccountServices.reply(exchange, 404, AccountServices.error("404", "No product " + itemId));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String[] details = details(itemId);
        boolean priced = !p[4].isEmpty() || !p[5].isEmpty();

        JsonObject info = new JsonObject();
        info.addProperty("brandName", p[2]);
        info.addProperty("productLabel", p[3]);
        info.addProperty("storeSkuNumber", "1" + itemId);
        // the maker's model number, as the graph gives it: its brand's initials and the item id
        info.addProperty("modelNumber", p[2].replaceAll("[^A-Z]", "") + "-" + itemId);
        info.addProperty("description", "<p>The " + p[2] + " " + p[3] + ".</p>");
        info.addProperty("hidePrice", !priced);
        info.add("recommendations", PIPRecommendationServices.recommendationKinds(p));
        info.addProperty("hasFbrItems", PIPRecommendationServices.hasComparable(p));
        String kind = kindOf(itemId);
        info.addProperty("isAppliance", "MAJOR_APPLIANCE".equals(kind));
        info.addProperty("hasBadging", PIPBadgeServices.hasBadge(itemId));
        String[] tint = PaintColorServices.tintOf(itemId);
        if (tint != null) {
            // a paint tinted to a colour comes in the brand's colours (the page's paint colours card)
            info.addProperty("paintBrand", tint[0]);
            info.addProperty("colorNumber", tint[1]);
            info.addProperty("dotComColorEligible", true);
        }

        JsonObject ratings = new JsonObject();
        String[] rating = GraphServices.rating(itemId);
        ratings.addProperty("averageRating", rating[1]);
        ratings.addProperty("totalReviews", rating[2]);

        JsonArray media = new JsonArray();
        for (String height : new String[]{"400", "300", "145"}) {
            JsonObject image = new JsonObject();
            image.addProperty("mediaType", "IMAGE");
            image.addProperty("height", height);
            image.addProperty("location", base + "/home/images/" + itemId + ".png?color=" + p[9] + "&w=" + height + "&h=" + height);
            media.add(image);
        }

        JsonArray groups = new JsonArray();
        if (details != null) {
            groups.add(group("specifications", details[3] + ";" + details[4] + ";" + details[5]));
            // highlights are lines of text with no attribute name, which the specifications leave out
            groups.add(group("product highlights", "=" + details[3].replace("=", ": ").replace(";", ";=")));
        }

        JsonObject sku = new JsonObject();
        sku.addProperty("itemId", itemId);
        sku.addProperty("itemType", kind);
        sku.addProperty("webUrl", base + "/p/" + itemId);
        sku.addProperty("canonicalURL", "/p/" + itemId);
        sku.addProperty("availabilityType", "Shared");
        sku.addProperty("protectionPlanSku", BuyBoxServices.planSkuOf(p));
        sku.add("info", info);
        sku.add("ratingsReviews", ratings);
        sku.add("media", wrap("mediaEntry", media));
        sku.add("attributeGroups", wrap("group", withSpin(groups, itemId)));
        sku.add("dimensions", wrap("dimensionEntry", categoryPath(p)));
        sku.add("storeSkus", wrap("storeSku", storeSkus(p, query, priced)));
        if (priced) {
            sku.add("shipping", shipping(p));
        }
        String[] promotion = MultiSkuBulkServices.promotionOf(itemId);
        if (promotion != null) {
            sku.add("msbPromotions", msbPromotions(promotion));
        }

        // a product of a super SKU (its variants) goes by the super SKU's id
        String superSku = null;
        for (String[] variants : GraphServices.SUPER_SKUS) {
            if (Arrays.stream(variants).skip(2).anyMatch(v -> v.startsWith(itemId + "="))) {
                superSku = variants[0];
            }
        }
        JsonObject product = new JsonObject();
        product.addProperty("productId", superSku == null ? itemId : superSku);
        product.addProperty("superSku", tint != null || superSku != null);
        product.add("skus", wrap("sku", sku));
        AccountServices.reply(exchange, 200, wrap("products", wrap("product", product)).toString());
    }

    /**
     * A multi-SKU bulk promotion (MultiSkuBulkServices' data) as the product page reads it: its
     * tiers (minimum quantity, percent off), the store SKUs of the products that count towards it, its
     * MSB tag.
     */
    private static JsonObject msbPromotions(String[] promotion) {
        JsonArray tiers = new JsonArray();
        for (String tier : promotion[2].split("\\|")) {
            String[] t = tier.split(":");
            JsonObject entry = new JsonObject();
            entry.addProperty("minPurchaseQuantity", Integer.parseInt(t[0]));
            entry.addProperty("rewardPercent", Double.parseDouble(t[1]));
            tiers.add(entry);
        }
        JsonArray related = new JsonArray();
        for (String id : promotion[1].split(" ")) {
            related.add(Integer.parseInt("1" + id));
        }
        JsonArray tags = new JsonArray();
        tags.add("MSB");
        JsonObject entry = new JsonObject();
        entry.add("reward", wrap("tiers", wrap("tier", tiers)));
        JsonArray requirements = new JsonArray();
        requirements.add(wrap("relatedSkus", wrap("relatedSku", related)));
        entry.add("purchaseRequirements", wrap("purchaseRequirement", requirements));
        entry.add("experienceTags", wrap("experienceTag", tags));
        JsonArray entries = new JsonArray();
        entries.add(entry);
        return wrap("promotionEntry", entries);
    }

    /** The product at the shopper's store, the stores near it that were asked about, and the online store. */
    private static JsonArray storeSkus(String[] p, Map<String, String> query, boolean priced) {
        Set<String> stores = new LinkedHashSet<>();
        stores.add(query.getOrDefault("storeId", ""));
        if (query.containsKey("nearbyStores")) {
            stores.addAll(Arrays.asList(query.get("nearbyStores").split(",")));
        }
        String[] ways = ProductServices.fulfillmentOf(p[0]);
        JsonArray storeSkus = new JsonArray();
        for (String store : stores) {
            boolean soldHere = SearchServices.soldAt(p, store);
            int[] stock = ProductServices.stockOf(p[0], store);
            JsonObject storeSku = new JsonObject();
            storeSku.addProperty("storeId", store);
            storeSku.addProperty("storeStatusType", soldHere ? "Active" : "Not Sold");
            if (priced) {
                storeSku.add("pricing", pricing(p));
            }
            JsonObject inventory = new JsonObject();
            inventory.addProperty("onHandQuantity", soldHere ? stock[0] : 0);
            inventory.addProperty("availableQuantity", soldHere ? stock[1] : 0);
            inventory.addProperty("limitedQuantity", soldHere && stock[0] > 0 && stock[0] < 3);
            storeSku.add("storeInventory", inventory);
            JsonObject options = new JsonObject();
            options.add("buyOnlinePickupInStore", option("Y".equals(ways[1]) && soldHere));
            options.add("buyOnlineShipToStore", option("Y".equals(ways[2]) && soldHere));
            options.add("deliverFromStore", option(false));
            options.addProperty("fulfillable", soldHere);
            storeSku.add("fulfillmentOptions", options);
            storeSkus.add(storeSku);
        }
        JsonObject online = new JsonObject();
        online.addProperty("storeId", ONLINE_STORE);
        online.addProperty("storeStatusType", priced ? "Active" : "Not Sold");
        if (priced) {
            online.add("pricing", pricing(p));
        }
        JsonObject inventory = new JsonObject();
        inventory.addProperty("onHandQuantity", priced ? "50" : "0");
        online.add("inventory", inventory);
        JsonObject options = new JsonObject();
        options.add("shipToHome", option(priced));
        options.addProperty("fulfillable", priced);
        online.add("fulfillmentOptions", options);
        storeSkus.add(online);
        return storeSkus;
    }

    /** Shipping to home: free from a $45 order (free for a product of that price), delivered in 3 to 5 days from today. */
    private static JsonObject shipping(String[] p) {
        JsonObject shipping = new JsonObject();
        double price = Double.parseDouble(p[4].isEmpty() ? p[5] : p[4]);
        shipping.addProperty("eligibleForFreeShipping", true);
        shipping.addProperty("freeShippingMessageNumber", "3");
        shipping.addProperty("freeShippingThreshold", "$45.00");
        shipping.addProperty("freeShipping", price >= 45);
        java.time.LocalDate today = java.time.LocalDate.now();
        shipping.addProperty("sthEstimatedShippingStartDate", today.plusDays(3).toString());
        shipping.addProperty("sthEstimatedShippingEndDate", today.plusDays(5).toString());
        return shipping;
    }

    /** A product's price: its original and special price, and whether its price shows only in the cart. */
    private static JsonObject pricing(String[] p) {
        JsonObject pricing = new JsonObject();
        pricing.addProperty("originalPrice", p[5].isEmpty() ? p[4] : p[5]);
        pricing.addProperty("specialPrice", p[4].isEmpty() ? p[5] : p[4]);
        pricing.addProperty("uom", p[6]);
        if ("true".equals(p[7])) {
            pricing.addProperty("mapAboveOriginalPrice", "true");
        }
        return pricing;
    }

    /** The product's categories (its category ids, top first) as its default category path, named by GraphServices' departments. */
    private static JsonArray categoryPath(String[] p) {
        List<JsonObject> categories = new ArrayList<>();
        for (String id : p[1].split(" ")) {
            JsonObject category = new JsonObject();
            category.addProperty("id", id);
            category.addProperty("name", departmentOf(id));
            category.addProperty("url", "/b/" + id);
            categories.add(category);
        }
        JsonArray ancestors = new JsonArray();
        for (JsonObject category : categories.subList(0, categories.size() - 1)) {
            ancestors.add(category);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("isDefaultBreadCrumb", true);
        JsonArray paths = new JsonArray();
        paths.add(wrap("entries", ancestors));
        entry.add("ancestors", paths);
        entry.add("dimensionValue", categories.get(categories.size() - 1));
        JsonArray entries = new JsonArray();
        entries.add(entry);
        return entries;
    }

    private static String departmentOf(String categoryId) {
        for (String[] d : GraphServices.DEPARTMENTS) {
            if (d[0].equals(categoryId)) {
                return d[1];
            }
        }
        return categoryId;
    }

    /** An attribute group of "name=value;..." pairs (empty ones left out). */
    private static JsonObject group(String type, String pairs) {
        JsonArray attributes = new JsonArray();
        for (String pair : pairs.split(";")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                JsonObject attribute = new JsonObject();
                attribute.addProperty("guid", type + ":" + nameValue[0]);
                attribute.addProperty("name", nameValue[0]);
                attribute.addProperty("value", nameValue[1]);
                attributes.add(attribute);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupType", type);
        group.add("entries", wrap("attribute", attributes));
        return group;
    }

    private static JsonObject option(boolean status) {
        JsonObject option = new JsonObject();
        option.addProperty("status", status);
        return option;
    }

    private static String[] find(String itemId) {
        List<String[]> all = new ArrayList<>(SearchServices.catalogue());
        all.addAll(Arrays.asList(GraphServices.PAGE_PRODUCTS));
        for (String[] p : all) {
            if (p[0].equals(itemId)) {
                return p;
            }
        }
        return null;
    }

    /** The product's type as GraphServices' product kinds give it (merchandise when not named). */
    private static String kindOf(String itemId) {
        for (String[] k : GraphServices.PRODUCT_KINDS) {
            if (k[0].equals(itemId)) {
                return k[1];
            }
        }
        return "MERCHANDISE";
    }

    private static String[] details(String itemId) {
        for (String[] d : GraphServices.PRODUCT_DETAILS) {
            if (d[0].equals(itemId)) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }
}
