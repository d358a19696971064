/*
 * Stand-in for the graph services that the product page, product list and comparison call (they
 * can't be had): one GraphQL endpoint, "/graphql", whose schema (stubs/graphql/schema.graphqls)
 * holds the fields that the app's operations select. graphql-java parses and runs each operation
 * against the small data set below and HomeServices' products; answers follow the variables (item
 * ids, store, page).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLSchema;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

public final class GraphServices {

    /**
     * More of each product of HomeServices.PRODUCTS: id, average rating, number of reviews,
     * details ("name=value;..."), dimensions, warranty, ids bought together with it, coverage.
     */
    static final String[][] PRODUCT_DETAILS = {
            {"1001", "4.6", "212", "Power Source=Cordless;Voltage=20 V;Tool Type=Drill", "Weight=3.5 lb;Length=8 in", "Manufacturer Warranty=3 years", "1004 1002", ""},
            {"1002", "4.4", "98", "Power Source=Corded;Voltage=120 V;Tool Type=Saw", "Weight=8.2 lb;Length=12 in", "Manufacturer Warranty=1 year", "1004", ""},
            {"1003", "4.8", "341", "Power Source=Cordless;Voltage=20 V;Tool Type=Driver", "Weight=2.9 lb;Length=6 in", "Manufacturer Warranty=3 years", "1001 1004", ""},
            {"1004", "4.1", "45", "Material=Canvas;Pockets=12", "Weight=2 lb;Length=16 in", "", "", ""},
            {"1005", "4.3", "77", "Power Source=Cordless;Voltage=20 V;Tool Type=Multi-Tool", "Weight=2.6 lb;Length=11 in", "Manufacturer Warranty=3 years", "1004", ""},
            {"2001", "4.0", "23", "Material=Aluminum;Seats=4", "Weight=60 lb;Length=48 in", "Manufacturer Warranty=1 year", "", ""},
            {"2002", "4.5", "410", "Color=Brown;Material=Wood", "Weight=40 lb", "", "2001", "2 cu. ft."},
            {"3001", "4.7", "150", "Bulb Type=LED;Wattage=9 W", "Length=4.3 in", "Manufacturer Warranty=10 years", "", ""},
    };

    /** Questions and their answers: item id, question id, question, asked at, by, answer. */
    static final String[][] QUESTIONS = {
            {"1001", "q-1", "Does it come with two batteries?", "2024-03-05T14:30:00.000-0500", "DIYer", "Yes, two 2.0 Ah batteries and a charger."},
            {"1001", "q-2", "Is there a belt clip?", "2024-04-11T09:05:00.000-0500", "ProBuilder", "Yes, it is reversible."},
            {"1001", "q-3", "Can it drive lag screws?", "2024-05-20T18:45:00.000-0500", "Weekender", "Short ones, with the clutch at its highest."},
            {"1002", "q-4", "What blade size does it take?", "2024-02-01T11:00:00.000-0500", "Framer", "7-1/4 in blades."},
    };

    /** Super SKUs: parent id, attribute names ("|"), then each variant as "item id=values" ("|", in attribute order). */
    static final String[][] SUPER_SKUS = {
            {"P-100", "Kit|Battery", "1001=Drill|2.0 Ah", "1003=Driver|2.0 Ah", "1005=Multi-Tool|4.0 Ah"},
            {"P-300", "Pack", "3001=4-Pack"},
    };

    /** Accessories (IRG): an item id, then the ids of the products that go with it, best first. */
    static final String[][] ACCESSORIES = {
            {"1001", "1010 1004 1017"},
            {"1003", "1010 1004"},
            {"1002", "1004 1018"},
    };

    /** Store departments and categories of the products' category ids, for their aisles and breadcrumbs. */
    static final String[][] DEPARTMENTS = {{"N-5yc1vZ1z2", "Tools"}, {"N-5yc1vZ1z3", "Outdoors"}, {"N-5yc1vZ1z4", "Lighting"}, {"N-5yc1vZ1z1", "All"},
            {"N-5yc1vZc3q", "Appliances"}, {"N-5yc1vZc3r", "Paint"}, {"N-5yc1vZc3s", "Refrigerators"}, {"N-5yc1vZc3t", "Dishwashers"},
            {"N-5yc1vZ1z5", "Power Drills"}, {"N-5yc1vZ1z6", "Saws"}, {"N-5yc1vZ1z7", "Paint"}};

    /**
     * Products of the product page's cards that the product's data turns on, which the graph search also finds, in
     * HomeServices.PRODUCTS' columns: appliances, one sold through the quote desk, one sold to business accounts only,
     * a paint.
     */
    static final String[][] PAGE_PRODUCTS = {
            {"7001", "N-5yc1vZc3q N-5yc1vZc3s", "Stand-in Home", "French Door Refrigerator", "1899.00", "2299.00", "each", "", "*", "B0BEC5"},
            {"7002", "N-5yc1vZc3q N-5yc1vZc3t", "Stand-in Home", "Dishwasher", "649.00", "749.00", "each", "", "*", "90A4AE"},
            {"7003", "N-5yc1vZ1z2", "Example Pro", "Standby Generator", "", "", "each", "", "*", "455A64"},
            {"7004", "N-5yc1vZ1z2", "Sample Works", "Contractor Screw Case", "189.00", "189.00", "case", "", "*", "795548"},
            {"7005", "N-5yc1vZc3r", "Bright Example", "Interior Paint Eggshell", "34.98", "38.98", "gallon", "", "*", "7B1FA2"},
    };

    /** The appliance categories whose installation the app configuration describes: names ("|"), what it takes (one a line). */
    static final String[][] INSTALLATION_CATEGORIES = {
            {"Refrigerators|Freezers", "Water line connected to a shut-off valve within 6 ft\nLevelled, doors reversed on request\nOld refrigerator hauled away"},
    };

    /** An appliance's videos: its delivery and installation (supplement 1) and how to measure it (supplement 2), with its text and link. */
    static final String[][] SUPPLEMENTS = {
            {"BRIGHTCOVE SUPPLEMENT 1", "install", "", "", ""},
            {"BRIGHTCOVE SUPPLEMENT 2", "measure", "Measure the opening, then each doorway on the way in.", "See Delivery Details", "/pages/v1/deliveryinstallation"},
    };

    /** What the product's data says of the page's products: item id, product type, the info flag that is true. */
    static final String[][] PRODUCT_KINDS = {
            {"7001", "MAJOR_APPLIANCE", ""}, {"7002", "MAJOR_APPLIANCE", ""}, {"7003", "MERCHANDISE", "isQuoteCenter"},
            {"7004", "MERCHANDISE", "isBusinessOnly"}, {"7005", "MERCHANDISE", "isColorEligible"},
    };

    /** Business accounts' loyalty program tiers: account email, program, tier. */
    static final String[][] PROGRAM_TIERS = {{"new.pro@example.com", "PRO_XTRA", "GOLD"}, {"store.pro@example.com", "PRO_XTRA", "MEMBER"}};

    /** What a loyalty program tier takes off the store's price: program, tier, percent. */
    static final String[][] TIER_DISCOUNTS = {{"PRO_XTRA", "GOLD", "5"}, {"PRO_XTRA", "MEMBER", "0"}};

    /** Buy-one-get-one promotions: the bought item's id, the kind of offer, the ids of the items that the gift is chosen from. */
    static final String[][] BOGO_PROMOTIONS = {{"1001", "buyOneGetOne", "1004 1010"}};

    /** Postal code prefixes and their states; states that nothing ships to. */
    static final String[][] ZIP_STATES = {{"30", "GA"}, {"10", "NY"}, {"60", "IL"}, {"90", "CA"}, {"99", "AK"}, {"96", "HI"}};
    static final String EXCLUDED_SHIP_STATES = "AK,HI";

    /** Orders at or above this total ship at no charge. */
    static final double FREE_SHIPPING_THRESHOLD = 45.0;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static GraphQL graphQL;

    private GraphServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/graphql", GraphServices::graphql);
    }

    private static synchronized GraphQL engine() throws IOException {
        if (graphQL == null) {
            String sdl = new String(Files.readAllBytes(Paths.get("stubs/graphql/schema.graphqls")), StandardCharsets.UTF_8);
            RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                    .type("Query", b -> b
                            .dataFetcher("product", env -> product(env.getArgument("itemId"), host(env)))
                            .dataFetcher("products", env -> products(env.getArgument("itemIds"), host(env)))
                            .dataFetcher("collection", CollectionServices::collection)
                            .dataFetcher("frequentlyBoughtTogether", GraphServices::boughtTogether)
                            .dataFetcher("frequentlyBoughtRelated", GraphServices::boughtRelated)
                            .dataFetcher("questionsAnswers", GraphServices::questionsAnswers)
                            .dataFetcher("shipping", GraphServices::shipping)
                            .dataFetcher("protectionPlan", GraphServices::protectionPlan)
                            .dataFetcher("dynamicRecs", GraphServices::dynamicRecs)
                            .dataFetcher("aislebay", GraphServices::aisleBay)
                            .dataFetcher("superSku", GraphServices::superSku)
                            .dataFetcher("applianceBundle", GraphServices::applianceBundle)
                            .dataFetcher("loyaltyMembership", env -> loyaltyMembership(env.getArgument("customerAccountId")))
                            .dataFetcher("buyItAgain", env -> buyItAgain(env.getArgument("customerAccountId"), env.getArgument("startDate")))
                            .dataFetcher("searchModel", GraphServices::searchModel))
                    .type("SearchModel", b -> b
                            .dataFetcher("products", GraphServices::searchPage)
                            .dataFetcher("searchReport", GraphServices::searchReport))
                    .type("Product", b -> b
                            .dataFetcher("pricing", env -> pricing(env.getSource(), env.getArgument("storeId"), tierPercent(env.getArgument("loyaltyMembershipInput"))))
                            .dataFetcher("fulfillment", env -> fulfillment(env.getSource(), env.getArgument("storeId"), env.getArgument("zipCode"))))
                    .build();
            GraphQLSchema schema = new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring);
            graphQL = GraphQL.newGraphQL(schema).build();
        }
        return graphQL;
    }

    @SuppressWarnings("unchecked")
    private static void graphql(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            HomeServices.reply(exchange, 405, "text/plain", "POST a GraphQL request");
            return;
        }
        Map<String, Object> request = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
        Object query = request == null ? null : request.get("query");
        if (!(query instanceof String)) {
            HomeServices.reply(exchange, 400, "application/json", "{\"errors\":[{\"message\":\"No query\"}]}");
            return;
        }
        Map<String, Object> variables = request.get("variables") instanceof Map ? (Map<String, Object>) request.get("variables") : Collections.emptyMap();
        Map<String, Object> context = new LinkedHashMap<>();
        context.put("host", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        ExecutionResult result = engine().execute(ExecutionInput.newExecutionInput((String) query)
                .operationName((String) request.get("operationName"))
                .variables(variables)
                .graphQLContext(context)
                .build());
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(result.toSpecification()));
    }

    private static String host(DataFetchingEnvironment env) {
        return env.getGraphQlContext().get("host");
    }

    /** INSTALLATION_CATEGORIES as the app configuration gives them. */
    static String installationCategories() {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String[] c : INSTALLATION_CATEGORIES) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("name", Arrays.asList(c[0].split("\\|")));
            category.put("description", c[1]);
            categories.add(category);
        }
        return GSON.toJson(categories);
    }

    static String[] row(String[][] table, String id) {
        for (String[] r : table) {
            if (r[0].equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * A product's rating as every service gives it: id, average rating, number of reviews, from PRODUCT_DETAILS, else
     * HomeRecommendationServices.RATINGS; none for a product that no one rated.
     */
    static String[] rating(String id) {
        String[] r = row(PRODUCT_DETAILS, id);
        r = r != null ? r : row(HomeRecommendationServices.RATINGS, id);
        return r != null ? new String[]{id, r[1], r[2]} : new String[]{id, "0", "0"};
    }

    /** A product of the home cards or of the search services' catalogue. */
    static String[] catalogue(String id) {
        String[] p = row(HomeServices.PRODUCTS, id);
        p = p != null ? p : row(SearchServices.PRODUCTS, id);
        return p != null ? p : row(PAGE_PRODUCTS, id);
    }

    /** The product of an item id, as the schema's Product; null for an id that the data set doesn't hold. */
    static Map<String, Object> product(String id, String host) {
        String[] p = catalogue(id);
        String[] d = row(PRODUCT_DETAILS, id);
        if (p == null) {
            return null;
        }
        if (d == null) {
            // a product of the search catalogue: no more details
            d = rating(id);
            d = new String[]{id, d[1], d[2], "", "", "", "", ""};
        }
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("itemId", id);
        Map<String, Object> identifiers = new LinkedHashMap<>();
        identifiers.put("itemId", id);
        identifiers.put("brandName", p[2]);
        identifiers.put("productLabel", p[3]);
        String[] kind = row(PRODUCT_KINDS, id);
        identifiers.put("productType", kind == null ? "MERCHANDISE" : kind[1]);
        identifiers.put("canonicalUrl", "/p/" + p[3].replace(' ', '-') + "/" + id);
        identifiers.put("storeSkuNumber", "1" + id);
        // the maker's model number: its brand's initials and the item id
        identifiers.put("modelNumber", p[2].replaceAll("[^A-Z]", "") + "-" + id);
        for (String[] superSku : SUPER_SKUS) {
            for (int v = 2; v < superSku.length; v++) {
                if (superSku[v].startsWith(id + "=")) {
                    identifiers.put("parentId", superSku[0]);
                }
            }
        }
        product.put("identifiers", identifiers);
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("url", host + "/home/images/" + id + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
        image.put("sizes", Arrays.asList("65", "100", "145", "300", "400", "600", "1000"));
        image.put("subType", "PRIMARY");
        image.put("type", "IMAGE");
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("images", Collections.singletonList(image));
        if (kind != null && kind[1].equals("MAJOR_APPLIANCE")) {
            List<Map<String, Object>> supplements = new ArrayList<>();
            for (String[] video : SUPPLEMENTS) {
                Map<String, Object> supplement = new LinkedHashMap<>();
                supplement.put("type", video[0]);
                supplement.put("video", host + "/media/videos/" + id + "-" + video[1] + ".mp4");
                supplement.put("videoStill", host + "/home/images/" + id + "-" + video[1] + ".png?color=" + p[9] + "&w=120&h=68");
                supplement.put("shortDescription", video[2].isEmpty() ? null : video[2]);
                supplement.put("linkText", video[3].isEmpty() ? null : video[3]);
                supplement.put("linkUrl", video[4].isEmpty() ? null : host + video[4]);
                supplements.add(supplement);
            }
            media.put("supplements", supplements);
        }
        product.put("media", media);
        Map<String, Object> ratings = new LinkedHashMap<>();
        ratings.put("averageRating", d[1]);
        ratings.put("totalReviews", d[2]);
        product.put("reviews", Collections.singletonMap("ratingsReviews", ratings));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("unitOfMeasureCoverage", d[7].isEmpty() ? null : d[7]);
        info.put("label", p[3]);
        info.put("hidePrice", "true".equals(p[7]));
        info.put("isGenericProduct", false);
        info.put("isSpecialBuy", false);
        for (String flag : new String[]{"isQuoteCenter", "isBusinessOnly", "isColorEligible"}) {
            info.put(flag, kind != null && kind[2].equals(flag));
        }
        info.put("hasIrgItems", row(ACCESSORIES, id) != null);
        product.put("info", info);
        List<String> highlights = new ArrayList<>();
        for (String spec : d[3].isEmpty() ? new String[0] : d[3].split(";")) {
            highlights.add(spec.replace("=", ": "));
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("description", p[2] + " " + p[3] + ": " + String.join(", ", highlights) + ".");
        details.put("highlights", highlights);
        product.put("details", details);
        List<Map<String, Object>> crumbs = new ArrayList<>();
        for (String category : p[1].split(" ")) {
            String[] department = row(DEPARTMENTS, category);
            if (department != null && crumbs.stream().noneMatch(c -> department[1].equals(c.get("label")))) {
                Map<String, Object> crumb = new LinkedHashMap<>();
                crumb.put("label", department[1]);
                crumb.put("url", "/b/" + category);
                crumbs.add(crumb);
            }
        }
        product.put("taxonomy", Collections.singletonMap("breadCrumbs", crumbs));
        List<Map<String, Object>> groups = new ArrayList<>();
        String[] titles = {"Details", "Dimensions", "Warranty / Certifications"};
        for (int i = 0; i < titles.length; i++) {
            if (d[3 + i].isEmpty()) {
                continue;
            }
            List<Map<String, Object>> specs = new ArrayList<>();
            for (String spec : d[3 + i].split(";")) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("specName", spec.substring(0, spec.indexOf('=')));
                s.put("specValue", spec.substring(spec.indexOf('=') + 1));
                specs.add(s);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("specTitle", titles[i]);
            group.put("specifications", specs);
            groups.add(group);
        }
        product.put("specificationGroup", groups);
        Map<String, Object> availability = new LinkedHashMap<>();
        availability.put("type", "Shared");
        availability.put("discontinued", false);
        availability.put("buyable", !p[4].isEmpty() || !p[5].isEmpty());
        product.put("availabilityType", availability);
        product.put("stores", p[8]);
        return product;
    }

    static boolean soldAt(Map<String, Object> product, String storeId) {
        String stores = (String) product.get("stores");
        return "*".equals(stores) || (storeId != null && Arrays.asList(stores.split(",")).contains(storeId));
    }

    static List<Map<String, Object>> products(List<String> ids, String host) {
        List<Map<String, Object>> products = new ArrayList<>();
        for (String id : ids) {
            products.add(product(id, host));
        }
        return products;
    }

    /** The price of a product at a store; none where the store doesn't sell it. */
    static Map<String, Object> pricing(Map<String, Object> product, String storeId) {
        return pricing(product, storeId, 0);
    }

    /** The price of a product at a store, less a loyalty tier's percent (then its price before is the store's). */
    static Map<String, Object> pricing(Map<String, Object> product, String storeId, int tierPercent) {
        if (!soldAt(product, storeId)) {
            return null;
        }
        String[] p = catalogue((String) product.get("itemId"));
        Double value = p[4].isEmpty() ? null : Double.valueOf(p[4]);
        Double original = p[5].isEmpty() ? null : Double.valueOf(p[5]);
        if (value != null && tierPercent > 0) {
            original = original != null ? original : value;
            value = Math.round(value * (100 - tierPercent)) / 100.0;
        }
        Map<String, Object> pricing = new LinkedHashMap<>();
        pricing.put("value", value);
        pricing.put("original", original);
        pricing.put("unitOfMeasure", p[6]);
        pricing.put("alternatePriceDisplay", false);
        pricing.put("mapAboveOriginalPrice", p[7].isEmpty() ? null : Boolean.valueOf(p[7]));
        pricing.put("message", p[7].equals("true") ? "See Low Price in Cart" : null);
        if (value != null && original != null && original > value) {
            Map<String, Object> promotion = new LinkedHashMap<>();
            double off = Math.round((original - value) * 100) / 100.0;
            promotion.put("dollarOff", off);
            promotion.put("percentageOff", (double) Math.round(off * 100 / original));
            pricing.put("promotion", promotion);
        }
        String[] bogo = row(BOGO_PROMOTIONS, p[0]);
        if (bogo != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> promotion = (Map<String, Object>) pricing.computeIfAbsent("promotion", key -> new LinkedHashMap<String, Object>());
            promotion.put("experienceTag", "BOGO");
            promotion.put("subExperienceTag", bogo[1]);
            promotion.put("itemList", Arrays.asList(bogo[2].split(" ")));
        }
        return pricing;
    }

    /** The loyalty program and tiers of a business customer account (the AccountServices account's); none for others. */
    static Map<String, Object> loyaltyMembership(String customerAccountId) {
        for (String[] tier : PROGRAM_TIERS) {
            AccountServices.Account account = AccountServices.account(tier[0]);
            if (account != null && account.customerAccountId.equals(customerAccountId)) {
                Map<String, Object> programTier = new LinkedHashMap<>();
                programTier.put("program", tier[1]);
                programTier.put("tier", tier[2]);
                Map<String, Object> membership = new LinkedHashMap<>();
                membership.put("svocId", "svoc-" + account.userId);
                membership.put("programTiers", List.of(programTier));
                return membership;
            }
        }
        return null;
    }

    /** The ids of the catalogue products that the customer account bought from the start date on (PurchasedItemServices'), and how many; null for an account that no one has. */
    static Map<String, Object> buyItAgain(String customerAccountId, String startDate) {
        for (String[] a : AccountServices.ACCOUNTS) {
            if (AccountServices.account(a[0]).customerAccountId.equals(customerAccountId)) {
                List<String> ids = new ArrayList<>(PurchasedItemServices.purchases(a[0], java.time.LocalDate.parse(startDate)).keySet());
                Map<String, Object> bought = new LinkedHashMap<>();
                bought.put("itemIds", ids);
                bought.put("totalCount", ids.size());
                return bought;
            }
        }
        return null;
    }

    /** The largest percent that the asked program tiers take off (TIER_DISCOUNTS); 0 without any. */
    @SuppressWarnings("unchecked")
    static int tierPercent(Map<String, Object> loyaltyMembershipInput) {
        int percent = 0;
        Object tiers = loyaltyMembershipInput == null ? null : loyaltyMembershipInput.get("programTiers");
        for (Object t : tiers instanceof List ? (List<Object>) tiers : List.of()) {
            Map<String, Object> tier = (Map<String, Object>) t;
            for (String[] d : TIER_DISCOUNTS) {
                if (tier != null && d[0].equals(tier.get("program")) && d[1].equals(tier.get("tier"))) {
                    percent = Math.max(percent, Integer.parseInt(d[2]));
                }
            }
        }
        return percent;
    }

    private static Map<String, Object> boughtTogether(DataFetchingEnvironment env) {
        String[] d = row(PRODUCT_DETAILS, env.getArgument("itemId"));
        if (d == null) {
            return null;
        }
        List<Map<String, Object>> products = new ArrayList<>();
        for (String id : d[6].isEmpty() ? new String[0] : d[6].split(" ")) {
            Map<String, Object> product = product(id, host(env));
            if (product != null && soldAt(product, env.getArgument("storeId"))) {
                products.add(Collections.singletonMap("product", product));
            }
        }
        Map<String, Object> bundle = new LinkedHashMap<>();
        bundle.put("metadata", Collections.singletonMap("type", "FBT"));
        bundle.put("products", products);
        return bundle;
    }

    /**
     * What a search finds: the products of the item ids when given, else those whose brand and name hold each word
     * of the keyword, else those of the category (navigation parameter, with or without its "N-"); in catalogue order.
     */
    private static Map<String, Object> searchModel(DataFetchingEnvironment env) {
        List<String> itemIds = env.getArgument("itemIds");
        String keyword = env.getArgument("keyword");
        String navParam = env.getArgument("navParam");
        List<String> found = new ArrayList<>();
        List<String[]> all = new ArrayList<>(Arrays.asList(HomeServices.PRODUCTS));
        all.addAll(Arrays.asList(SearchServices.PRODUCTS));
        all.addAll(Arrays.asList(PAGE_PRODUCTS));
        for (String[] p : all) {
            boolean match;
            if (itemIds != null && !itemIds.isEmpty()) {
                match = itemIds.contains(p[0]);
            } else if (keyword != null && !keyword.trim().isEmpty()) {
                String text = (p[2] + " " + p[3]).toLowerCase(Locale.ROOT);
                match = Arrays.stream(keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")).allMatch(text::contains);
            } else if (navParam != null && !navParam.isEmpty()) {
                match = Arrays.asList(p[1].split(" ")).contains(navParam.startsWith("N-") ? navParam : "N-" + navParam);
            } else {
                match = false;
            }
            if (match) {
                found.add(p[0]);
            }
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("found", found);
        return model;
    }

    /** The page of what the search found: pageSize products (24 unless given) from startIndex (0 unless given). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> searchPage(DataFetchingEnvironment env) {
        List<String> found = (List<String>) ((Map<String, Object>) env.getSource()).get("found");
        int start = Math.min(env.getArgument("startIndex") != null ? (Integer) env.getArgument("startIndex") : 0, found.size());
        int size = env.getArgument("pageSize") != null ? (Integer) env.getArgument("pageSize") : 24;
        return products(found.subList(start, Math.min(start + size, found.size())), host(env));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> searchReport(DataFetchingEnvironment env) {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("totalProducts", ((List<String>) ((Map<String, Object>) env.getSource()).get("found")).size());
        report.put("startIndex", env.getArgument("startIndex") != null ? env.getArgument("startIndex") : 0);
        report.put("pageSize", env.getArgument("pageSize") != null ? env.getArgument("pageSize") : 24);
        return report;
    }

    /** Products of the item's first category sold at the store, the item left out. */
    private static Map<String, Object> boughtRelated(DataFetchingEnvironment env) {
        String itemId = env.getArgument("itemId");
        String[] p = row(HomeServices.PRODUCTS, itemId);
        if (p == null) {
            return null;
        }
        String category = p[1].split(" ")[p[1].split(" ").length - 1];
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] other : HomeServices.PRODUCTS) {
            Map<String, Object> product = product(other[0], host(env));
            if (!other[0].equals(itemId) && Arrays.asList(other[1].split(" ")).contains(category)
                    && product != null && soldAt(product, env.getArgument("storeId"))) {
                items.add(Collections.singletonMap("product", product));
            }
        }
        return Collections.singletonMap("fbrItems", items);
    }

    /** A page of the item's questions (startIndex from 1) with their answers. */
    private static Map<String, Object> questionsAnswers(DataFetchingEnvironment env) {
        String itemId = env.getArgument("itemId");
        Integer start = env.getArgument("startIndex");
        Integer size = env.getArgument("pageSize");
        List<String[]> all = new ArrayList<>();
        for (String[] q : QUESTIONS) {
            if (q[0].equals(itemId)) {
                all.add(q);
            }
        }
        int from = Math.max(0, (start == null ? 1 : start) - 1);
        List<String[]> page = all.subList(Math.min(from, all.size()), Math.min(all.size(), from + (size == null ? 10 : size)));
        List<Map<String, Object>> results = new ArrayList<>();
        List<Map<String, Object>> answers = new ArrayList<>();
        for (String[] q : page) {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("id", q[1]);
            question.put("questionSummary", q[2]);
            question.put("submissionTime", q[3]);
            question.put("userNickname", q[4]);
            results.add(question);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("questionId", q[1]);
            answer.put("answerText", q[5]);
            answers.add(Collections.singletonMap("answer", answer));
        }
        Map<String, Object> qa = new LinkedHashMap<>();
        qa.put("totalResults", all.size());
        qa.put("results", results);
        qa.put("includes", Collections.singletonMap("answers", answers));
        return qa;
    }

    /**
     * The ways to ship the item to a postal code: standard (free from the threshold on), and
     * express the next day; none for a code of no known state. To a state that nothing ships to,
     * standard only, which the excluded states rule out (as the change ZIP sheet reads them).
     */
    private static Map<String, Object> shipping(DataFetchingEnvironment env) {
        String zip = env.getArgument("zipCode");
        if (row(HomeServices.PRODUCTS, env.getArgument("itemId")) == null || zip == null || !zip.matches("\\d{5}")) {
            return null;
        }
        String state = null;
        for (String[] z : ZIP_STATES) {
            if (zip.startsWith(z[0])) {
                state = z[1];
            }
        }
        Map<String, Object> shipping = new LinkedHashMap<>();
        shipping.put("state", state);
        shipping.put("excludedShipStates", EXCLUDED_SHIP_STATES);
        List<Map<String, Object>> services = new ArrayList<>();
        if (state != null) {
            Integer quantity = env.getArgument("quantity");
            Double price = env.getArgument("price");
            double total = (price == null ? 0 : price) * (quantity == null ? 1 : quantity);
            java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
            services.add(service("sth", "Standard", total >= FREE_SHIPPING_THRESHOLD ? 0.0 : 5.99, FREE_SHIPPING_THRESHOLD, "", today.plusDays(3), today.plusDays(5)));
            if (!Arrays.asList(EXCLUDED_SHIP_STATES.split(",")).contains(state)) {
                services.add(service("express delivery", "Express", 19.99, 0.0, "TOMORROW", today.plusDays(1), today.plusDays(1)));
            }
        }
        shipping.put("services", services);
        return shipping;
    }

    private static Map<String, Object> service(String type, String desc, double charge, double threshold, String timeline,
                                               java.time.LocalDate start, java.time.LocalDate end) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("type", type);
        service.put("totalCharge", charge);
        service.put("freeDeliveryThreshold", threshold);
        service.put("deliveryTimeline", timeline);
        // free when the order reaches the threshold; the charge as the buy box shows it
        service.put("hasFreeShipping", charge == 0);
        service.put("deliveryCharge", String.format(java.util.Locale.US, "%.2f", charge));
        Map<String, Object> dates = new LinkedHashMap<>();
        dates.put("startDate", start.toString());
        dates.put("endDate", end.toString());
        service.put("deliveryDates", dates);
        Map<String, Object> mode = new LinkedHashMap<>();
        mode.put("desc", desc);
        mode.put("longDesc", desc + " delivery||Signature not required");
        service.put("mode", mode);
        return service;
    }

    /** A protection plan priced at a tenth of the product's price, three years from $100 on, else two. */
    private static Map<String, Object> protectionPlan(DataFetchingEnvironment env) {
        double price;
        try {
            price = Double.parseDouble(env.getArgument("price"));
        } catch (NumberFormatException e) {
            return null;
        }
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("itemId", env.getArgument("itemId"));
        plan.put("price", String.format(java.util.Locale.US, "$%.2f", Math.round(price * 10) / 100.0));
        plan.put("termLength", price >= 100 ? "3 Years" : "2 Years");
        plan.put("category", "Protection Plan");
        plan.put("detailsUrl", host(env) + "/pages/v1/protectionplan?item=" + env.getArgument("itemId"));
        return plan;
    }

    /** The item's collection: the products of its brand (at most maxItems), by category. */
    private static Map<String, Object> dynamicRecs(DataFetchingEnvironment env) {
        String[] item = row(HomeServices.PRODUCTS, env.getArgument("itemId"));
        if (item == null) {
            return null;
        }
        Integer max = env.getArgument("maxItems");
        Map<String, List<String>> categories = new LinkedHashMap<>();
        List<Map<String, Object>> products = new ArrayList<>();
        for (String[] p : HomeServices.PRODUCTS) {
            if (p[2].equals(item[2]) && (max == null || products.size() < max)) {
                products.add(Collections.singletonMap("product", product(p[0], host(env))));
                String category = p[1].split(" ")[p[1].split(" ").length - 1];
                categories.computeIfAbsent(category, k -> new ArrayList<>()).add(p[0]);
            }
        }
        List<Map<String, Object>> categoryList = new ArrayList<>();
        for (List<String> ids : categories.values()) {
            categoryList.add(Collections.singletonMap("itemIds", ids));
        }
        Map<String, Object> collection = new LinkedHashMap<>();
        collection.put("categories", categoryList);
        collection.put("products", products);
        Map<String, Object> irg = new LinkedHashMap<>();
        irg.put("collection", collection);
        irg.put("accessories", accessories(item[0], max, host(env)));
        return Collections.singletonMap("irg", irg);
    }

    /** The item's accessories: the ids of all of them and the products of the first maxItems; null without any. */
    private static Map<String, Object> accessories(String itemId, Integer max, String host) {
        String[] row = row(ACCESSORIES, itemId);
        if (row == null) {
            return null;
        }
        List<String> ids = Arrays.asList(row[1].split(" "));
        List<Map<String, Object>> products = new ArrayList<>();
        for (String id : ids.subList(0, max == null ? ids.size() : Math.min(max, ids.size()))) {
            products.add(Collections.singletonMap("product", product(id, host)));
        }
        Map<String, Object> accessories = new LinkedHashMap<>();
        accessories.put("itemIds", ids);
        accessories.put("products", products);
        return accessories;
    }

    /**
     * Where a store keeps its store SKUs ("1" and the item id, as ProductInfoServices gives them): its place there (ProductInfoServices),
     * in the department of the item's category; none for what the store doesn't sell.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> aisleBay(DataFetchingEnvironment env) {
        String storeId = env.getArgument("storeId");
        List<Map<String, Object>> storeSkus = new ArrayList<>();
        List<String> ids = env.getArgument("storeSkuIds");
        for (String storeSku : ids == null ? Collections.<String>emptyList() : ids) {
            String itemId = storeSku == null || storeSku.length() < 2 ? "" : storeSku.substring(1);
            Map<String, Object> product = product(itemId, host(env));
            if (product == null || !soldAt(product, storeId)) {
                continue;
            }
            String[] categories = catalogue(itemId)[1].split(" ");
            String[] place = ProductInfoServices.place(itemId, storeId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("aisle", place[0]);
            info.put("bay", place[1]);
            info.put("name", row(DEPARTMENTS, categories[categories.length - 1])[1]);
            info.put("primaryLocation", storeSkus.isEmpty());
            Map<String, Object> sku = new LinkedHashMap<>();
            sku.put("storeSkuId", storeSku);
            sku.put("aisleBayInfo", info);
            storeSkus.add(sku);
        }
        Map<String, Object> aisleBay = new LinkedHashMap<>();
        aisleBay.put("storeSkus", storeSkus);
        aisleBay.put("searchReport", Collections.singletonMap("recordCount", storeSkus.size()));
        return aisleBay;
    }

    /** The variants of a super SKU: its attributes with their values, and each variant's combination. */
    private static Map<String, Object> superSku(DataFetchingEnvironment env) {
        String[] superSku = row(SUPER_SKUS, env.getArgument("itemId"));
        if (superSku == null) {
            return null;
        }
        String[] names = superSku[1].split("\\|");
        List<Map<String, Object>> attributes = new ArrayList<>();
        for (int a = 0; a < names.length; a++) {
            List<Map<String, Object>> values = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (int v = 2; v < superSku.length; v++) {
                String value = superSku[v].substring(superSku[v].indexOf('=') + 1).split("\\|")[a];
                if (!seen.contains(value)) {
                    seen.add(value);
                    Map<String, Object> attributeValue = new LinkedHashMap<>();
                    attributeValue.put("value", value);
                    values.add(attributeValue);
                }
            }
            Map<String, Object> attribute = new LinkedHashMap<>();
            attribute.put("attributeName", names[a]);
            attribute.put("attributeValues", values);
            attributes.add(attribute);
        }
        List<Map<String, Object>> children = new ArrayList<>();
        for (int v = 2; v < superSku.length; v++) {
            Map<String, Object> child = new LinkedHashMap<>();
            child.put("itemId", superSku[v].substring(0, superSku[v].indexOf('=')));
            // its values joined as the app joins a choice's
            child.put("attributeCombination", superSku[v].substring(superSku[v].indexOf('=') + 1).replace("|", "~~"));
            children.add(child);
        }
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("attributes", attributes);
        metadata.put("childItemsLookup", children);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("parentId", superSku[0]);
        result.put("attributes", attributes);
        result.put("metadata", metadata);
        return result;
    }

    /**
     * How the product can be had: picked up at the store (where the store sells it and it can be
     * picked up, with the store's stock of ProductServices) and delivered (free from the threshold
     * on, where the postal code is one that ships).
     */
    static Map<String, Object> fulfillment(Map<String, Object> product, String storeId, String zipCode) {
        String itemId = (String) product.get("itemId");
        boolean sold = soldAt(product, storeId);
        boolean pickUp = sold && "Y".equals(ProductServices.fulfillmentOf(itemId)[1]);
        int quantity = pickUp ? ProductServices.stockOf(itemId, storeId)[0] : 0;
        Map<String, Object> store = location("store", storeId, "Store " + storeId, quantity > 0, quantity);
        store.put("isAnchor", true);
        store.put("curbsidePickupFlag", sold);
        Map<String, Object> pickup = option("pickup", pickUp, service("bopis", null, 0, null, store));
        String[] p = catalogue(itemId);
        double price = p[4].isEmpty() ? 0 : Double.parseDouble(p[4]);
        boolean ships = zipCode == null || zipCode.matches("\\d{5}") && !zipCode.startsWith("99") && !zipCode.startsWith("96");
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        Map<String, Object> dates = new LinkedHashMap<>();
        dates.put("startDate", today.plusDays(3).toString());
        dates.put("endDate", today.plusDays(5).toString());
        Map<String, Object> sth = service("sth", dates, FREE_SHIPPING_THRESHOLD, price >= FREE_SHIPPING_THRESHOLD,
                location("online", "8119", null, ships, ships ? 100 : 0));
        Map<String, Object> delivery = option("delivery", ships, sth);
        Map<String, Object> fulfillment = new LinkedHashMap<>();
        fulfillment.put("backordered", false);
        fulfillment.put("anchorStoreStatus", sold);
        fulfillment.put("excludedShipStates", EXCLUDED_SHIP_STATES);
        fulfillment.put("fulfillmentOptions", Arrays.asList(pickup, delivery));
        return fulfillment;
    }

    private static Map<String, Object> option(String type, boolean fulfillable, Map<String, Object> service) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("type", type);
        option.put("fulfillable", fulfillable);
        option.put("services", Collections.singletonList(service));
        return option;
    }

    private static Map<String, Object> service(String type, Map<String, Object> dates, double threshold, Boolean free,
                                               Map<String, Object> location) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("type", type);
        service.put("hasFreeShipping", free);
        service.put("freeDeliveryThreshold", threshold == 0 ? null : threshold);
        service.put("deliveryDates", dates);
        service.put("locations", Collections.singletonList(location));
        return service;
    }

    private static Map<String, Object> location(String type, String id, String name, boolean inStock, int quantity) {
        Map<String, Object> inventory = new LinkedHashMap<>();
        inventory.put("isInStock", inStock);
        inventory.put("isOutOfStock", !inStock);
        inventory.put("isLimitedQuantity", inStock && quantity < 3);
        inventory.put("isUnavailable", false);
        inventory.put("quantity", quantity);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("type", type);
        location.put("locationId", id);
        location.put("storeName", name);
        location.put("inventory", inventory);
        return location;
    }

    /**
     * The item (the anchor) and up to three products that share a category with it and that the store sells, to buy
     * with it: each in a slot of the bundle (its place, what the bundle is) with the department of its own category.
     */
    private static Map<String, Object> applianceBundle(DataFetchingEnvironment env) {
        String[] item = catalogue(env.getArgument("itemId"));
        if (item == null) {
            return null;
        }
        List<String> categories = Arrays.asList(item[1].split(" "));
        List<String[]> rows = new ArrayList<>(Arrays.asList(HomeServices.PRODUCTS));
        rows.addAll(Arrays.asList(PAGE_PRODUCTS));
        List<Map<String, Object>> products = new ArrayList<>();
        for (String[] p : rows) {
            Map<String, Object> product = product(p[0], host(env));
            boolean anchor = p[0].equals(item[0]);
            if (Arrays.stream(p[1].split(" ")).anyMatch(categories::contains)
                    && (anchor || products.size() < 4 && soldAt(product, env.getArgument("storeId")))) {
                String[] own = p[1].split(" ");
                String[] department = row(DEPARTMENTS, own[own.length - 1]);
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("description", "Pair Your " + item[3]);
                slot.put("order", products.size());
                Map<String, Object> bundled = new LinkedHashMap<>();
                bundled.put("isAnchor", anchor);
                bundled.put("category", department == null ? null : department[1]);
                bundled.put("slot", slot);
                bundled.put("product", product);
                products.add(bundled);
            }
        }
        return Collections.singletonMap("products", products);
    }
}
