/*
 * Stand-in for the collection services of the graph endpoint (part of GraphServices' "/graphql"):
 * a collection of products (the textile and brand collection screens' CollectionQuery), from a
 * small data set of collections over HomeServices' products; the products, their prices and
 * fulfillment follow the store and postal code of the request, as GraphServices gives them.
 * Also the REST collection services of the textile collection screen: a collection's details with
 * its SKUs sold at the store (/collections/v1/details), the variants of super SKUs
 * (/collections/v1/supersku) and the collection's picture by its image id (/productImages/).
 * And the IRG service's collection of a product (/irg/v1/collections): the other products of its
 * brand in HomeServices' and SearchServices' catalogues, by category.
 * And the guide service (/contentrecs/v1/guides): the project and buying guides of the categories
 * of the asked products (or of the products whose names hold an asked search term, or the guide of
 * an asked guide page), most covered first, with each guide's page (/pages/v1/guides); the
 * complete-your-project service (/contentrecs/v1/completeproject): the same guides, a project guide
 * with its skill level, time, video, description and product lists (PROJECTS); and the video
 * service's renditions of a project's video (/videos/v1/brightcove).
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import graphql.schema.DataFetchingEnvironment;

final class CollectionServices {

    /** Collections: id, name, brand, template, image id, item ids (" "), description, highlights ("|"), store SKU number. */
    static final String[][] COLLECTIONS = {
            {"C-100", "Cordless Tool Collection", "Stand-in Tools", "List View Template", "1001", "1001 1003 1005",
                    "One battery platform for drilling, driving and cutting.", "20 V batteries fit every tool|Brushless motors|3-year warranty", "900100"},
            {"C-200", "Backyard Collection", "Yard Co", "Integrated Brand Template", "2001", "2001 2002",
                    "Furniture and ground cover for the patio.", "Rust-resistant aluminum frames|Natural wood mulch", "900200"},
    };

    /** Guides: id, kind, title, subtitle, nValues of the categories it is about (" "), picture colour, steps ("|"). */
    static final String[][] GUIDES = {
            {"workbench", "projectguide", "Build a Workbench", "A weekend project for the garage", "N-5yc1vZ1z2", "8D6E63",
                    "Cut the legs and rails to length|Join the frame with screws|Fix the top and sand the edges"},
            {"floating-shelves", "projectguide", "Hang Floating Shelves", "Drill, anchor and level", "N-5yc1vZ1z5", "A1887F",
                    "Find the studs|Drill the pilot holes|Hang the brackets level"},
            {"power-tools", "buyingguide", "Power Tool Buying Guide", "Cordless or corded, and what to look for", "N-5yc1vZ1z2", "1565C0",
                    "Pick a battery platform|Compare torque and speed|Check the warranty"},
            {"saws", "buyingguide", "Choosing a Saw", "Circular, miter and jig saws", "N-5yc1vZ1z6", "0D47A1",
                    "Match the saw to the cut|Pick the blade|Mind the safety features"},
            {"patio", "projectguide", "Plan a Patio", "Lay out, level and furnish", "N-5yc1vZ1z3", "2E7D32",
                    "Mark the area|Level the base|Lay the pavers"},
            {"bulbs", "buyingguide", "LED Bulb Buying Guide", "Brightness, colour and fit", "N-5yc1vZ1z4", "F9A825",
                    "Read the lumens|Choose the colour temperature|Check the base"},
    };

    /**
     * Project guides' shopping details: guide id, skill level, time, video service id ("" none),
     * YouTube address ("" none), description, product lists ("title:item ids|...").
     */
    static final String[][] PROJECTS = {
            {"workbench", "Intermediate", "Weekend", "5001", "", "Build a sturdy bench for the garage from a few tools and supplies.",
                    "Tools:1001 1002|Supplies:1004"},
            {"floating-shelves", "Beginner", "1-2 Hours", "", "https://www.youtube.com/watch?v=shelves01", "Shelves that hide their brackets in the wall.",
                    "Drills:1006 1007|Tools:1008"},
            {"patio", "Advanced", "5-7 Days", "5003", "", "A level patio with furniture and a garden bed.", "Furniture:2001|Garden:2002 2003"},
    };

    private CollectionServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/collections/v1/details", CollectionServices::details);
        server.createContext("/collections/v1/supersku", CollectionServices::superSkus);
        server.createContext("/irg/v1/collections", CollectionServices::irgCollection);
        server.createContext("/contentrecs/v1/guides", CollectionServices::guides);
        server.createContext("/contentrecs/v1/completeproject", CollectionServices::guides);
        server.createContext("/videos/v1/brightcove", CollectionServices::video);
        server.createContext("/pages/v1/guides", CollectionServices::guidePage);
        server.createContext("/productImages/", exchange -> {
            // /productImages/{image id}/{size}: the placeholder picture of the product of that id
            String[] path = exchange.getRequestURI().getPath().split("/");
            String[] p = GraphServices.row(HomeServices.PRODUCTS, path[2]);
            String size = path.length > 3 ? path[3] : "300";
            exchange.getResponseHeaders().add("Location", "/home/images/" + path[2] + ".png?color="
                    + (p == null ? "9E9E9E" : p[9]) + "&w=" + size + "&h=" + size);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
    }

    /** The super SKU (GraphServices.SUPER_SKUS) that has the item among its variants; null if none. */
    private static String[] superSkuOf(String itemId) {
        for (String[] sku : GraphServices.SUPER_SKUS) {
            for (int i = 2; i < sku.length; i++) {
                if (sku[i].startsWith(itemId + "=")) {
                    return sku;
                }
            }
        }
        return null;
    }

    /**
     * GET /collections/v1/details?collectionid=C&storeid=S: the collection's metadata, its
     * attributes and its SKUs sold at the store, one a product (a super SKU lists its first item
     * sold there, with the price range of those items) and the count of its products sold there; 404 for an unknown collection.
     */
    private static void details(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        String[] c = GraphServices.row(COLLECTIONS, query.get("collectionid"));
        if (c == null) {
            AccountServices.reply(exchange, 404, "{\"error\":\"no such collection\"}");
            return;
        }
        String storeId = query.getOrDefault("storeid", "");
        Map<String, JsonObject> skus = new LinkedHashMap<>();
        int sold = 0;
        for (String id : c[5].split(" ")) {
            String[] p = GraphServices.row(HomeServices.PRODUCTS, id);
            if (p == null || !SearchServices.soldAt(p, storeId)) {
                continue;
            }
            sold++;
            String[] superSku = superSkuOf(id);
            String productId = superSku == null ? id : superSku[0];
            double price = Double.parseDouble(p[4].isEmpty() ? p[5] : p[4]);
            JsonObject sku = skus.get(productId);
            if (sku != null) {
                JsonObject info = sku.getAsJsonObject("info");
                info.addProperty("minPriceRange", Math.min(info.get("minPriceRange").getAsDouble(), price));
                info.addProperty("maxPriceRange", Math.max(info.get("maxPriceRange").getAsDouble(), price));
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("brandName", p[2]);
            info.addProperty("productLabel", p[3]);
            info.addProperty("imageId", id);
            info.addProperty("minPriceRange", price);
            info.addProperty("maxPriceRange", price);
            info.addProperty("isGenericProduct", false);
            info.add("swatches", new JsonArray());
            JsonObject pricing = new JsonObject();
            pricing.addProperty("specialPrice", price);
            pricing.addProperty("originalPrice", Double.parseDouble(p[5].isEmpty() ? p[4] : p[5]));
            JsonObject storeSku = new JsonObject();
            storeSku.add("pricing", pricing);
            sku = new JsonObject();
            sku.addProperty("itemId", id);
            sku.addProperty("productId", productId);
            sku.add("info", info);
            sku.add("storeSku", storeSku);
            JsonObject ratings = new JsonObject();
            ratings.addProperty("averageRating", GraphServices.rating(id)[1]);
            ratings.addProperty("totalReviews", GraphServices.rating(id)[2]);
            sku.add("ratingsReviews", ratings);
            skus.put(productId, sku);
        }
        JsonObject count = new JsonObject();
        count.addProperty("allProducts", String.valueOf(sold));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", c[1]);
        metadata.addProperty("brandName", c[2]);
        metadata.addProperty("type", c[3]);
        metadata.addProperty("imageId", c[4]);
        metadata.addProperty("storeId", storeId);
        metadata.add("productCount", count);
        JsonObject attributes = new JsonObject();
        JsonObject copy = new JsonObject();
        copy.addProperty("val", c[6]);
        attributes.add("marketingcopy", copy);
        JsonArray highlights = new JsonArray();
        for (String highlight : c[7].split("\\|")) {
            JsonObject h = new JsonObject();
            h.addProperty("val", highlight);
            highlights.add(h);
        }
        attributes.add("highlights", highlights);
        attributes.add("bullets", highlights);
        JsonArray list = new JsonArray();
        skus.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("metadata", metadata);
        answer.add("breadCrumbs", new JsonArray());
        answer.add("skus", list);
        answer.add("collectionAttributes", attributes);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /**
     * GET /collections/v1/supersku?skunos=P,Q: each super SKU's variants (its attributes, their
     * options numbered "01", "02"... in order of first use) and its index from the options' codes, one
     * a variant in turn, to the item that has them; unknown products are left out.
     */
    private static void superSkus(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        for (String productId : query.getOrDefault("skunos", "").split(",")) {
            String[] superSku = GraphServices.row(GraphServices.SUPER_SKUS, productId.trim());
            if (superSku == null) {
                continue;
            }
            String[] names = superSku[1].split("\\|");
            List<List<String>> options = new ArrayList<>();
            for (String ignored : names) {
                options.add(new ArrayList<>());
            }
            JsonObject index = new JsonObject();
            for (int i = 2; i < superSku.length; i++) {
                String[] values = superSku[i].substring(superSku[i].indexOf('=') + 1).split("\\|");
                StringBuilder key = new StringBuilder();
                for (int v = 0; v < names.length; v++) {
                    if (!options.get(v).contains(values[v])) {
                        options.get(v).add(values[v]);
                    }
                    key.append(String.format("%02d", options.get(v).indexOf(values[v]) + 1));
                }
                index.addProperty(key.toString(), superSku[i].substring(0, superSku[i].indexOf('=')));
            }
            JsonArray variants = new JsonArray();
            for (int v = 0; v < names.length; v++) {
                JsonArray variantOptions = new JsonArray();
                for (String value : options.get(v)) {
                    JsonObject option = new JsonObject();
                    option.addProperty("optionId", String.format("%02d", options.get(v).indexOf(value) + 1));
                    option.addProperty("optionLongName", value);
                    option.addProperty("optionName", value);
                    option.addProperty("isEnabled", true);
                    variantOptions.add(option);
                }
                JsonObject variant = new JsonObject();
                variant.addProperty("variantName", names[v]);
                variant.addProperty("sequence", v + 1);
                variant.add("options", variantOptions);
                variants.add(variant);
            }
            JsonObject product = new JsonObject();
            product.add("variants", variants);
            product.add("sskuIndex", index);
            answer.add(productId.trim(), product);
        }
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /** The collection of the "collectionId" argument with its products sold at the store; null for an unknown id. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> collection(DataFetchingEnvironment env) {
        String[] c = GraphServices.row(COLLECTIONS, env.getArgument("collectionId"));
        if (c == null) {
            return null;
        }
        String storeId = env.getArgument("storeId");
        String host = env.getGraphQlContext().get("host");
        List<Map<String, Object>> products = new ArrayList<>();
        for (String id : c[5].split(" ")) {
            Map<String, Object> product = GraphServices.product(id, host);
            if (product != null && GraphServices.soldAt(product, storeId)) {
                ((Map<String, Object>) product.get("info")).put("swatches", swatches(id, host));
                products.add(product);
            }
        }
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("allProducts", String.valueOf(products.size()));
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("name", c[1]);
        metadata.put("brandName", c[2]);
        metadata.put("type", c[3]);
        metadata.put("imageId", c[4]);
        metadata.put("storeId", c[8]);
        metadata.put("productCount", count);
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("description", c[6]);
        details.put("highlights", Arrays.asList(c[7].split("\\|")));
        Map<String, Object> collection = new LinkedHashMap<>();
        collection.put("metadata", metadata);
        collection.put("details", details);
        collection.put("products", products);
        return collection;
    }

    /**
     * The swatches of an item: the variants of its super SKU (GraphServices.SUPER_SKUS), the item's own selected; each
     * with its thumbnail as its value and the variant's page, whose last segment is its item id, as its url.
     */
    private static List<Map<String, Object>> swatches(String id, String host) {
        List<Map<String, Object>> swatches = new ArrayList<>();
        for (String[] sku : GraphServices.SUPER_SKUS) {
            for (int i = 2; i < sku.length && swatches.isEmpty(); i++) {
                if (!sku[i].startsWith(id + "=")) {
                    continue;
                }
                for (int j = 2; j < sku.length; j++) {
                    String variant = sku[j].substring(0, sku[j].indexOf('='));
                    String[] p = GraphServices.row(HomeServices.PRODUCTS, variant);
                    Map<String, Object> swatch = new LinkedHashMap<>();
                    swatch.put("itemId", variant);
                    swatch.put("label", sku[j].substring(sku[j].indexOf('=') + 1).replace('|', ' '));
                    swatch.put("value", host + "/home/images/" + variant + ".png?color=" + p[9] + "&w=40&h=40");
                    swatch.put("url", host + "/p/" + variant);
                    swatch.put("isSelected", variant.equals(id));
                    swatches.add(swatch);
                }
            }
        }
        return swatches;
    }

    /**
     * GET /irg/v1/collections?itemId=I&maxResults=N: the product's collection, the first N (100 if
     * not given) other products of its brand: their ids, the products (price left out when the
     * product has none, the picture's size as "<SIZE>") and their categories (a product's last
     * category, in the order first met); 404 for an unknown product.
     */
    private static void irgCollection(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        String[] anchor = GraphServices.catalogue(query.get("itemId"));
        if (anchor == null) {
            AccountServices.reply(exchange, 404, "{\"error\":\"no such product\"}");
            return;
        }
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 100;
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray ids = new JsonArray();
        JsonArray products = new JsonArray();
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        List<String[]> catalogue = new ArrayList<>(Arrays.asList(HomeServices.PRODUCTS));
        catalogue.addAll(Arrays.asList(SearchServices.PRODUCTS));
        for (String[] p : catalogue) {
            if (ids.size() >= max || !p[2].equals(anchor[2]) || p[0].equals(anchor[0])) {
                continue;
            }
            ids.add(Integer.parseInt(p[0]));
            JsonObject product = new JsonObject();
            product.addProperty("productId", Integer.parseInt(p[0]));
            product.addProperty("brand", p[2]);
            product.addProperty("productName", p[3]);
            if (!p[4].isEmpty()) {
                product.addProperty("price", Double.parseDouble(p[4]));
            }
            product.addProperty("uom", p[6]);
            product.addProperty("mapAboveOriginalPrice", p[7]);
            product.addProperty("imageURL", host + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
            products.add(product);
            String[] nValues = p[1].split(" ");
            categories.computeIfAbsent(categoryName(nValues[nValues.length - 1]), k -> new JsonArray()).add(Integer.parseInt(p[0]));
        }
        JsonArray categoryList = new JsonArray();
        categories.forEach((name, itemIds) -> {
            JsonObject category = new JsonObject();
            category.addProperty("category", name);
            category.add("itemIds", itemIds);
            categoryList.add(category);
        });
        JsonObject answer = new JsonObject();
        answer.add("collection", ids);
        answer.add("products", products);
        answer.add("categories", categoryList);
        AccountServices.reply(exchange, 200, answer.toString());
    }

    /** The name of a category (SearchServices') or department (GraphServices') by its nValue. */
    private static String categoryName(String nValue) {
        String[] category = GraphServices.row(SearchServices.CATEGORIES, nValue);
        return category != null ? category[1] : GraphServices.row(GraphServices.DEPARTMENTS, nValue)[1];
    }

    /**
     * GET /contentrecs/v1/guides?ids=A,B,...: the guides (GUIDES) of what the ids name: a product's
     * categories, else the categories of the products whose names hold the id as a search term, or
     * the guide whose page the id is; ordered by how many ids each covers, then as listed. Each as a
     * project with its details (page, kind, title, picture, subtitle). 400 without ids.
     */
    private static void guides(HttpExchange exchange) throws IOException {
        Map<String, String> query = AccountServices.parse(exchange.getRequestURI().getRawQuery());
        String ids = query.getOrDefault("ids", "");
        if (ids.isEmpty()) {
            AccountServices.reply(exchange, 400, "{\"error\":\"no ids\"}");
            return;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<String[]> catalogue = new ArrayList<>(Arrays.asList(HomeServices.PRODUCTS));
        catalogue.addAll(Arrays.asList(SearchServices.PRODUCTS));
        catalogue.addAll(Arrays.asList(GraphServices.PAGE_PRODUCTS));
        int[] covered = new int[GUIDES.length];
        for (String id : ids.split(",")) {
            List<String> nValues = new ArrayList<>();
            String[] product = GraphServices.catalogue(id);
            if (product != null) {
                nValues.addAll(Arrays.asList(product[1].split(" ")));
            } else {
                for (String[] p : catalogue) {
                    if (!id.trim().isEmpty() && p[3].toLowerCase().contains(id.trim().toLowerCase())) {
                        nValues.addAll(Arrays.asList(p[1].split(" ")));
                    }
                }
            }
            for (int g = 0; g < GUIDES.length; g++) {
                boolean about = id.equals(guidePageUrl(host, GUIDES[g][0]));
                for (String nValue : GUIDES[g][4].split(" ")) {
                    about |= nValues.contains(nValue);
                }
                covered[g] += about ? 1 : 0;
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int g = 0; g < GUIDES.length; g++) {
            if (covered[g] > 0) {
                order.add(g);
            }
        }
        order.sort((a, b) -> covered[b] - covered[a]);
        JsonArray projects = new JsonArray();
        for (int g : order) {
            String[] guide = GUIDES[g];
            JsonObject details = new JsonObject();
            details.addProperty("pgurl", guidePageUrl(host, guide[0]));
            details.addProperty("pgtype", guide[1]);
            details.addProperty("pgtitle", guide[2]);
            details.addProperty("pgimg", host + "/home/images/guide-" + guide[0] + ".png?color=" + guide[5] + "&w=150&h=150");
            details.addProperty("pgsubtitle", guide[3]);
            String[] shopping = GraphServices.row(PROJECTS, guide[0]);
            if (shopping != null && exchange.getRequestURI().getPath().endsWith("/completeproject")) {
                details.addProperty("pgskilllevel", shopping[1]);
                details.addProperty("pgtimeest", shopping[2]);
                details.addProperty("pgvideo", shopping[3].isEmpty() ? "" : host + "/videos/player/bcpid" + guide[0] + "?videoId=" + shopping[3]);
                details.addProperty("pgvideo_youtube", shopping[4]);
                details.addProperty("pgdescription", shopping[5]);
                JsonArray plps = new JsonArray();
                for (String list : shopping[6].split("\\|")) {
                    JsonArray products = new JsonArray();
                    for (String id : list.split(":")[1].split(" ")) {
                        String[] p = GraphServices.catalogue(id);
                        JsonObject product = new JsonObject();
                        product.addProperty("productId", Integer.parseInt(id));
                        product.addProperty("brand", p[2]);
                        product.addProperty("productName", p[3]);
                        product.addProperty("price", Double.parseDouble(p[4].isEmpty() ? p[5] : p[4]));
                        product.addProperty("uom", p[6]);
                        products.add(product);
                    }
                    JsonObject plp = new JsonObject();
                    plp.addProperty("title", list.split(":")[0]);
                    plp.add("products", products);
                    plps.add(plp);
                }
                details.add("plps", plps);
            }
            JsonObject project = new JsonObject();
            project.add("projectDetails", details);
            projects.add(project);
        }
        AccountServices.reply(exchange, 200, projects.toString());
    }

    private static String guidePageUrl(String host, String guideId) {
        return host + "/pages/v1/guides?id=" + guideId;
    }

    /** GET /pages/v1/guides?id=G: the guide's page (its title, subtitle and steps); 404 for an unknown guide. */
    private static void guidePage(HttpExchange exchange) throws IOException {
        String[] guide = GraphServices.row(GUIDES, AccountServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("id", ""));
        StringBuilder page = new StringBuilder("<html><body>");
        if (guide == null) {
            page.append("<h1>Guide not found</h1>");
        } else {
            page.append("<h1>").append(guide[2]).append("</h1><p>").append(guide[3]).append("</p><ol>");
            for (String step : guide[6].split("\\|")) {
                page.append("<li>").append(step).append("</li>");
            }
            page.append("</ol>");
        }
        byte[] bytes = page.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(guide == null ? 404 : 200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * GET /videos/v1/brightcove?videoId=V: a project video's renditions (an HLS stream and two MP4
     * sizes, largest last) under /videos/; 404 for a video of no project.
     */
    private static void video(HttpExchange exchange) throws IOException {
        String id = AccountServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("videoId", "");
        String[] project = null;
        for (String[] p : PROJECTS) {
            project = !id.isEmpty() && p[3].equals(id) ? p : project;
        }
        if (project == null) {
            AccountServices.reply(exchange, 404, "{\"error\":\"no such video\"}");
            return;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray sources = new JsonArray();
        String[][] renditions = {{".m3u8", null}, {"-480.mp4", "4200000"}, {"-720.mp4", "9600000"}};
        for (String[] rendition : renditions) {
            JsonObject source = new JsonObject();
            source.addProperty("src", host + "/videos/" + project[0] + rendition[0]);
            if (rendition[1] != null) {
                source.addProperty("size", Long.parseLong(rendition[1]));
            }
            sources.add(source);
        }
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.addProperty("name", project[0]);
        video.add("sources", sources);
        AccountServices.reply(exchange, 200, video.toString());
    }
}
