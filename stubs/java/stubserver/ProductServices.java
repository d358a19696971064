/*
 * Stand-in for the product services that the product screens call (they can't be had): a
 * product's fulfillment at the chosen store and at the stores near a searched place (store
 * number, "latitude,longitude", postal code or "City, ST"), with each store's stock for pick-up in
 * store and its ship-to-store dates, or the places to choose from when a name fits several.
 * Answers are computed from each request, HomeServices' products, AppServices' stores and places,
 * and the small data set below. Also the product page's help pages, the protection plans of a
 * product category, the products recommended after an add to cart, where a postal code is, and the
 * back-in-stock mails (opt-in, their users and the products each watches), the questions and
 * reviews that shoppers send, and the pages of a product's reviews and of its questions
 * (GraphServices' questions and answers).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductServices {

    /** Products' fulfillment: id, can be picked up in store, can be shipped to a store. */
    static final String[][] FULFILLMENT = {
            {"1001", "Y", "N"}, {"1002", "Y", "N"}, {"1003", "Y", "Y"}, {"1004", "Y", "N"},
            {"1005", "Y", "N"}, {"1010", "Y", "N"}, {"2001", "N", "Y"}, {"2002", "Y", "N"}, {"3001", "Y", "N"},
    };

    /** Stock: product, store, on hand, expected to be available; a store not listed has none. */
    static final String[][] STOCK = {
            {"1001", "0401", "12", "12"}, {"1001", "0402", "3", "0"}, {"1001", "0403", "0", "0"},
            {"1001", "0404", "150", "150"}, {"1001", "0405", "2", "2"}, {"1003", "0401", "5", "5"}, {"1003", "0402", "0", "0"},
            {"1003", "0403", "8", "8"}, {"1004", "0401", "20", "20"}, {"1004", "0402", "7", "7"},
            {"1004", "0403", "1", "1"}, {"1004", "0406", "9", "9"}, {"1005", "0402", "4", "4"}, {"1010", "0401", "30", "30"},
            {"2002", "0401", "60", "55"}, {"3001", "0403", "14", "14"},
    };

    /** Ship-to-store arrives between these many days from the order. */
    static final int SHIP_TO_STORE_FIRST_DAY = 5, SHIP_TO_STORE_LAST_DAY = 9;

    /** How far from the searched place a store is offered. */
    static final double NEARBY_MILES = 50;

    private static final Gson GSON = new Gson();

    private ProductServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/productstores/", ProductServices::storeFulfillment);
        server.createContext("/productstores/v3/storefulfillment", ProductServices::storeFulfillmentV3);
        server.createContext("/help/faq/", ProductServices::faqPage);
        server.createContext("/recs/v1/atc", ProductServices::cartRecommendations);
        server.createContext("/address/v1/zip", ProductServices::zipAddress);
        server.createContext("/notify/v1/optin", ProductServices::optIn);
        server.createContext("/notify/v1/users", ProductServices::notifyUser);
        server.createContext("/notify/v1/watchers", ProductServices::watcher);
        server.createContext("/pages/v1/protectionplan", ProductServices::protectionPlanPage);
        server.createContext("/reviews/v1/questions", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                questions(exchange);
            } else {
                submit(exchange, "Q");
            }
        });
        server.createContext("/reviews/v1/reviews", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                reviews(exchange);
            } else {
                submit(exchange, "R");
            }
        });
    }

    /** The help pages of the product page: name, title, text. */
    static final String[][] FAQ = {
            {"minimum_advertised_pricing_info.html", "Why don't we show the price?",
                    "Some manufacturers ask that we show their products' prices only once they are in your cart. "
                            + "Add the item to your cart to see its price; you can remove it at any time."},
    };

    /** Protection plans: product category (as the page names it, without spaces), plan lengths in years. */
    static final String[][] PROTECTION_PLANS = {
            {"Appliances", "3,5"}, {"Tools", "2,3"}, {"OutdoorPower", "2,4"},
    };

    /** How many products are recommended after an add to cart. */
    static final int CART_RECOMMENDATIONS = 6;

    /**
     * /recs/v1/atc?itemId=I&cartItems=A,B: products of the item's categories (SearchServices'
     * catalogue) that can be bought online, less the item and what the cart holds, best rated first
     * (GraphServices' ratings).
     */
    private static void cartRecommendations(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String itemId = query.getOrDefault("itemId", "");
        List<String> leftOut = new ArrayList<>(Arrays.asList(query.getOrDefault("cartItems", "").split(",")));
        leftOut.add(itemId);
        String[] item = null;
        for (String[] p : SearchServices.catalogue()) {
            if (p[0].equals(itemId)) {
                item = p;
            }
        }
        List<Map<String, Object>> products = new ArrayList<>();
        if (item != null) {
            List<String> categories = Arrays.asList(item[1].split(" "));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            for (String[] p : SearchServices.catalogue()) {
                boolean related = Arrays.stream(p[1].split(" ")).anyMatch(categories::contains);
                boolean sold = !p[4].isEmpty() || !p[5].isEmpty();
                if (!related || !sold || leftOut.contains(p[0])) {
                    continue;
                }
                Map<String, Object> product = new LinkedHashMap<>();
                product.put("productId", Integer.parseInt(p[0]));
                product.put("brand", p[2]);
                product.put("productName", p[3]);
                product.put("price", Double.parseDouble(p[4].isEmpty() ? p[5] : p[4]));
                product.put("uom", p[6]);
                product.put("mapAboveOriginalPrice", String.valueOf("true".equals(p[7])));
                product.put("hidePrice", "true".equals(p[7]));
                String[] d = GraphServices.rating(p[0]);
                product.put("rating", Float.parseFloat(d[1]));
                product.put("reviews", Integer.parseInt(d[2]));
                product.put("imageURL", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=<SIZE>&h=<SIZE>");
                products.add(product);
            }
            products.sort((a, b) -> Float.compare((Float) b.getOrDefault("rating", 0f), (Float) a.getOrDefault("rating", 0f)));
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(products.subList(0, Math.min(CART_RECOMMENDATIONS, products.size()))));
    }

    /**
     * /address/v1/zip?zip=NNNNN: the place of a postal code (AppServices' places; else its state by
     * its first digits, GraphServices' table), and whether products are kept from shipping there;
     * 400 for a code that isn't 5 digits, 404 for one of no known state.
     */
    private static void zipAddress(HttpExchange exchange) throws IOException {
        String zip = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("zip", "");
        if (!zip.matches("\\d{5}")) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"Enter a valid 5-digit ZIP code\"}");
            return;
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("zipCode", zip);
        for (String[] place : AppServices.PLACES) {
            if (place[0].equals(zip)) {
                address.put("city", place[1]);
                address.put("state", place[2]);
            }
        }
        for (String[] z : GraphServices.ZIP_STATES) {
            if (!address.containsKey("state") && zip.startsWith(z[0])) {
                address.put("state", z[1]);
            }
        }
        if (!address.containsKey("state")) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"Unknown ZIP code\"}");
            return;
        }
        address.put("excludedState", Arrays.asList(GraphServices.EXCLUDED_SHIP_STATES.split(",")).contains((String) address.get("state")));
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(address));
    }

    /** Back-in-stock mail users (email, any case, to id) and what each watches ("user|item"), kept in memory. */
    static final Map<String, String> NOTIFY_USERS = new java.util.concurrent.ConcurrentHashMap<>();
    static final java.util.Set<String> WATCHERS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        Map<String, String> body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8),
                new com.google.gson.reflect.TypeToken<Map<String, String>>() { }.getType());
        return body == null ? new LinkedHashMap<>() : body;
    }

    private static boolean isProduct(String itemId) {
        return SearchServices.catalogue().stream().anyMatch(p -> p[0].equals(itemId));
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** POST /notify/v1/optin {email, itemId, webUrl}: 200 for an email address and a product of the catalogue, else 400. */
    private static void optIn(HttpExchange exchange) throws IOException {
        Map<String, String> request = body(exchange);
        boolean ok = isEmail(request.get("email")) && isProduct(request.get("itemId"));
        HomeServices.reply(exchange, ok ? 200 : 400, "application/json", ok ? "{\"status\":\"SUCCESS\"}" : "{\"status\":\"FAILED\"}");
    }

    /** POST /notify/v1/users {email, deviceId}: the address's user, 201 when made now, 200 when known; 400 for no address. */
    private static void notifyUser(HttpExchange exchange) throws IOException {
        String email = body(exchange).get("email");
        if (!isEmail(email)) {
            HomeServices.reply(exchange, 400, "application/json", "{\"status\":400}");
            return;
        }
        boolean known = NOTIFY_USERS.containsKey(email.toLowerCase());
        String id = NOTIFY_USERS.computeIfAbsent(email.toLowerCase(), e -> "U" + (1000 + NOTIFY_USERS.size()));
        int status = known ? 200 : 201;
        HomeServices.reply(exchange, status, "application/json", "{\"status\":" + status + ",\"item\":{\"id\":\"" + id + "\"}}");
    }

    /** POST /notify/v1/watchers {itemId, webUrl, userId}: 201 when the user now watches the product; 404 for an unknown user or product. */
    private static void watcher(HttpExchange exchange) throws IOException {
        Map<String, String> request = body(exchange);
        boolean ok = NOTIFY_USERS.containsValue(request.get("userId")) && isProduct(request.get("itemId"));
        if (ok) {
            WATCHERS.add(request.get("userId") + "|" + request.get("itemId"));
        }
        HomeServices.reply(exchange, ok ? 201 : 404, "application/json", ok ? "{\"status\":\"SUCCESS\"}" : "{\"status\":\"FAILED\"}");
    }

    /** Questions ("Q|item|nickname|text") and reviews ("R|item|nickname|rating|text") sent about products, kept in memory. */
    static final List<String> SUBMISSIONS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * POST /reviews/v1/questions {itemId, questionText, nickname, email} and /reviews/v1/reviews
     * {itemId, rating, title, reviewText, nickname}: 201 with the submission's id; 400 with the
     * reason for a product not in the catalogue, a question under 10 characters, an address that is
     * none, a rating not of 1 to 5 stars or a review under 20 characters.
     */
    private static void submit(HttpExchange exchange, String kind) throws IOException {
        Map<String, Object> request = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8),
                new com.google.gson.reflect.TypeToken<Map<String, Object>>() { }.getType());
        Map<String, Object> r = request == null ? new LinkedHashMap<>() : request;
        String item = String.valueOf(r.get("itemId"));
        String text = String.valueOf(r.get("Q".equals(kind) ? "questionText" : "reviewText")).trim();
        double rating = r.get("rating") instanceof Number ? ((Number) r.get("rating")).doubleValue() : 0;
        String reason = !isProduct(item) ? "This product isn't taking questions or reviews."
                : "Q".equals(kind) && text.length() < 10 ? "Your question must be at least 10 characters."
                : "Q".equals(kind) && !isEmail(String.valueOf(r.get("email"))) ? "Enter a valid email address."
                : "R".equals(kind) && (rating < 1 || rating > 5 || rating != Math.rint(rating)) ? "Rate the product from 1 to 5 stars."
                : "R".equals(kind) && text.length() < 20 ? "Your review must be at least 20 characters."
                : null;
        if (reason != null) {
            HomeServices.reply(exchange, 400, "application/json", "{\"message\":" + GSON.toJson(reason) + "}");
            return;
        }
        SUBMISSIONS.add(kind + "|" + item + "|" + r.get("nickname") + ("R".equals(kind) ? "|" + (int) rating : "") + "|" + text);
        HomeServices.reply(exchange, 201, "application/json", "{\"id\":\"" + kind + "-" + SUBMISSIONS.size() + "\"}");
    }

    /**
     * Products' reviews: id, the count of each star rating (one star first, as many as
     * GraphServices gives it), how many recommend it and how many don't.
     */
    static final String[][] REVIEW_STARS = {
            {"1001", "3,4,10,33,162", "196", "16"}, {"1002", "3,4,6,20,65", "85", "13"}, {"1003", "2,3,8,35,293", "330", "11"},
            {"1004", "3,3,5,9,25", "36", "9"}, {"1005", "1,6,8,16,46", "66", "11"}, {"2001", "1,3,3,4,12", "18", "5"},
            {"2002", "8,10,25,80,287", "380", "30"}, {"3001", "2,2,5,20,121", "145", "5"}, {"1011", "1,2,4,14,119", "135", "5"},
            {"1006", "2,4,6,6,17", "26", "9"}, {"1009", "0,1,1,2,8", "10", "2"}, {"1012", "2,2,4,22,110", "134", "6"},
            {"1014", "1,2,3,13,39", "54", "4"}, {"2003", "3,6,6,7,19", "29", "12"},
    };

    /** Their written reviews: id, nickname, sent at, rating, found helpful by, found unhelpful by, title, text. */
    static final String[][] REVIEWS = {
            {"1001", "DeckBuilder", "2024-06-02T10:15:00.000-0500", "5", "48", "2", "Plenty of power", "Drove 3 in. deck screws all afternoon on one battery."},
            {"1001", "FirstTimer", "2024-05-11T19:40:00.000-0500", "4", "12", "1", "Light and easy", "Light enough for overhead work; the chuck could grip better."},
            {"1001", "Renovator", "2024-04-20T08:05:00.000-0500", "5", "30", "10", "Great kit", "Two batteries and a bag make this a great value."},
            {"1001", "Skeptic", "2024-03-14T13:30:00.000-0500", "2", "3", "9", "Battery fades", "The battery fades after a year of weekend use."},
            {"1002", "Framer", "2024-02-18T16:20:00.000-0500", "5", "7", "0", "Cuts true", "Cuts square every time out of the box."},
    };

    /** Reviews on a page. */
    static final int REVIEWS_PAGE_SIZE = 10;

    /**
     * GET /reviews/v1/reviews?itemId=I&page=N&sort=Field:dir,...: the product's review counts and
     * the page N (from 0) of its reviews in that order (Helpfulness: the share of those who rated
     * the review that found it helpful; TotalPositiveFeedbackCount, SubmissionTime, Rating); 404
     * for a product not in the catalogue, 400 for a sort of other fields.
     */
    private static void reviews(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String item = query.getOrDefault("itemId", "");
        if (!isProduct(item)) {
            HomeServices.reply(exchange, 404, "application/json", "{\"message\":\"Unknown product\"}");
            return;
        }
        java.util.Comparator<String[]> order = null;
        for (String key : query.getOrDefault("sort", "").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            String[] field = key.split(":");
            java.util.Comparator<String[]> by;
            switch (field[0]) {
                case "Helpfulness":
                    by = java.util.Comparator.comparingDouble(r -> Double.parseDouble(r[4]) / Math.max(1, Double.parseDouble(r[4]) + Double.parseDouble(r[5])));
                    break;
                case "TotalPositiveFeedbackCount":
                    by = java.util.Comparator.comparingInt(r -> Integer.parseInt(r[4]));
                    break;
                case "SubmissionTime":
                    by = java.util.Comparator.comparing(r -> r[2]);
                    break;
                case "Rating":
                    by = java.util.Comparator.comparingInt(r -> Integer.parseInt(r[3]));
                    break;
                default:
                    HomeServices.reply(exchange, 400, "application/json", "{\"message\":\"Unknown sort " + field[0].replace("\"", "") + "\"}");
                    return;
            }
            by = field.length > 1 && "desc".equals(field[1]) ? by.reversed() : by;
            order = order == null ? by : order.thenComparing(by);
        }
        List<String[]> written = new ArrayList<>();
        for (String[] r : REVIEWS) {
            if (r[0].equals(item)) {
                written.add(r);
            }
        }
        if (order != null) {
            written.sort(order);
        }
        int[] stars = new int[5];
        int recommended = 0;
        int notRecommended = 0;
        for (String[] r : REVIEW_STARS) {
            if (r[0].equals(item)) {
                stars = Arrays.stream(r[1].split(",")).mapToInt(Integer::parseInt).toArray();
                recommended = Integer.parseInt(r[2]);
                notRecommended = Integer.parseInt(r[3]);
            }
        }
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        List<Map<String, Object>> results = new ArrayList<>();
        for (String[] r : written.subList(Math.min(written.size(), page * REVIEWS_PAGE_SIZE), Math.min(written.size(), (page + 1) * REVIEWS_PAGE_SIZE))) {
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("userNickname", r[1]);
            review.put("submissionTime", r[2]);
            review.put("rating", Integer.parseInt(r[3]));
            review.put("ratingRange", 5);
            review.put("title", r[6]);
            review.put("reviewText", r[7]);
            results.add(review);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("totalResults", Arrays.stream(stars).sum());
        answer.put("recommendedCount", recommended);
        answer.put("notRecommendedCount", notRecommended);
        answer.put("ratingDistribution", stars);
        answer.put("results", results);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    /**
     * GET /reviews/v1/questions?filter=ProductId:I&limit=N&sort=SubmissionTime:dir&include=Answers,Products&stats=Answers
     * (limit_answers=M): the product's question count and its first N questions in that order; with
     * Answers included, up to M answers of each; with Products and the answers' stats, the product
     * that the questions name with its question and answer counts (none when no question names it). hasErrors for a filter of no product or a sort of another field.
     */
    private static void questions(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String filter = query.getOrDefault("filter", "");
        String sort = query.getOrDefault("sort", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!filter.startsWith("ProductId:") || !(sort.isEmpty() || sort.startsWith("SubmissionTime:"))) {
            answer.put("totalResults", "0");
            answer.put("hasErrors", "true");
            HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
            return;
        }
        String item = filter.substring("ProductId:".length());
        List<String[]> asked = new ArrayList<>();
        for (String[] q : GraphServices.QUESTIONS) {
            if (q[0].equals(item)) {
                asked.add(q);
            }
        }
        java.util.Comparator<String[]> byTime = java.util.Comparator.comparing(q -> q[3]);
        asked.sort(sort.endsWith(":desc") ? byTime.reversed() : byTime);
        List<String[]> page = asked.subList(0, Math.min(asked.size(), Integer.parseInt(query.getOrDefault("limit", "10"))));
        int answersEach = Integer.parseInt(query.getOrDefault("limit_answers", "10"));
        List<Map<String, Object>> questions = new ArrayList<>();
        List<Map<String, Object>> answers = new ArrayList<>();
        for (String[] q : page) {
            Map<String, Object> question = new LinkedHashMap<>();
            question.put("id", q[1]);
            question.put("questionSummary", q[2]);
            question.put("submissionTime", q[3]);
            question.put("userNickname", q[4]);
            questions.add(question);
            if (answersEach > 0) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("questionId", q[1]);
                reply.put("answerText", q[5]);
                answers.add(reply);
            }
        }
        String include = query.getOrDefault("include", "");
        Map<String, Object> includes = new LinkedHashMap<>();
        if (include.contains("Answers")) {
            includes.put("answers", Collections.singletonMap("listOfAnswers", answers));
        }
        if (include.contains("Products") && query.getOrDefault("stats", "").contains("Answers") && !page.isEmpty()) {
            Map<String, Object> stats = new LinkedHashMap<>();
            stats.put("totalQuestionCount", asked.size());
            stats.put("totalAnswerCount", asked.stream().filter(q -> !q[5].isEmpty()).count());
            includes.put("products", Collections.singletonMap("product",
                    Collections.singletonList(Collections.singletonMap("qaStatistics", stats))));
        }
        answer.put("totalResults", String.valueOf(asked.size()));
        answer.put("hasErrors", "false");
        answer.put("results", Collections.singletonMap("listOfQuestions", questions));
        answer.put("includes", includes);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    /** /help/faq/{page} */
    private static void faqPage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/help/faq/".length());
        for (String[] page : FAQ) {
            if (page[0].equals(name)) {
                HomeServices.reply(exchange, 200, "text/html", "<html><body><h2>" + page[1] + "</h2><p>" + page[2] + "</p></body></html>");
                return;
            }
        }
        HomeServices.reply(exchange, 404, "text/html", "<html><body><p>No such help page.</p></body></html>");
    }

    /** /pages/v1/protectionplan?category=C: the plans offered for the category's products. */
    private static void protectionPlanPage(HttpExchange exchange) throws IOException {
        String category = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("category", "");
        StringBuilder page = new StringBuilder("<html><body><h2>Protection Plans</h2>");
        String[] plan = null;
        for (String[] p : PROTECTION_PLANS) {
            if (p[0].equalsIgnoreCase(category)) {
                plan = p;
            }
        }
        if (plan == null) {
            page.append("<p>No protection plans are offered for ").append(category.isEmpty() ? "this product" : category).append(".</p>");
        } else {
            page.append("<ul>");
            for (String years : plan[1].split(",")) {
                page.append("<li>").append(years).append("-year plan for ").append(plan[0]).append("</li>");
            }
            page.append("</ul>");
        }
        HomeServices.reply(exchange, 200, "text/html", page.append("</body></html>").toString());
    }

    /** /productstores/{ProductAPI/v2/products|v2/catalog/products}/sku/{id}/storefulfillment */
    private static void storeFulfillment(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        if (path.length < 3 || !"storefulfillment".equals(path[path.length - 1]) || !"sku".equals(path[path.length - 3])) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"no such service\"}");
            return;
        }
        storeFulfillment(exchange, path[path.length - 2], false);
    }

    /**
     * /productstores/v3/storefulfillment?itemId=..&keyword=..&localStoreId=.. (the pick-up store
     * list's ProductStoresFulfillmentV3): the same stores in the service's third form.
     */
    private static void storeFulfillmentV3(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        storeFulfillment(exchange, query.getOrDefault("itemId", ""), true);
    }

    private static void storeFulfillment(HttpExchange exchange, String productId, boolean v3) throws IOException {
        String[] product = product(productId);
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String keyword = query.getOrDefault("keyword", "").trim();
        String[] localStore = store(query.getOrDefault("localStoreId", ""));
        if (product == null || localStore == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"unknown product or store\"}");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Map<String, Object> fulfillment = new LinkedHashMap<>();
        double[] origin = null;
        String[] keywordStore = store(keyword);
        if (keywordStore != null) {
            origin = new double[]{Double.parseDouble(keywordStore[8]), Double.parseDouble(keywordStore[9])};
        } else if (keyword.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            String[] latLng = keyword.split(",");
            origin = new double[]{Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])};
        } else {
            List<String[]> places = AppServices.findPlaces(keyword);
            if (places.size() == 1) {
                origin = new double[]{Double.parseDouble(places.get(0)[3]), Double.parseDouble(places.get(0)[4])};
            } else if (places.size() > 1) {
                List<Map<String, Object>> addresses = new ArrayList<>();
                for (String[] place : places) {
                    Map<String, Object> address = new LinkedHashMap<>();
                    address.put("location", place[3] + "," + place[4]);
                    address.put("city", place[1]);
                    address.put("state", place[2]);
                    address.put("country", "US");
                    addresses.add(address);
                }
                fulfillment.put("didYouMean", Collections.singletonMap("addresses", v3 ? addresses : Collections.singletonMap("address", addresses)));
                HomeServices.reply(exchange, 200, "application/json", GSON.toJson(Collections.singletonMap("storeFulfillment", fulfillment)));
                return;
            }
        }
        Map<String, Object> sku = new LinkedHashMap<>();
        sku.put("title", product[2] + " " + product[3]);
        Map<String, Object> mediaEntry = new LinkedHashMap<>();
        mediaEntry.put("mediaType", "IMAGE");
        mediaEntry.put("location", base + "/home/images/" + product[0] + ".png?color=" + product[9] + "&w=200&h=200");
        sku.put("media", Collections.singletonMap("mediaEntry", mediaEntry));
        String[] ways = fulfillmentOf(product[0]);
        sku.put("buyOnlinePickupInStoreEligible", "Y".equals(ways[1]));
        sku.put("buyOnlineShipToStoreEligible", "Y".equals(ways[2]));

        Map<String, Object> details = new LinkedHashMap<>();
        details.put("sku", sku);
        double[] localAt = {Double.parseDouble(localStore[8]), Double.parseDouble(localStore[9])};
        details.put("primaryStore", storeAnswer(product, ways, localStore, origin == null ? localAt : origin));
        List<double[]> near = new ArrayList<>();
        for (int i = 0; origin != null && i < AppServices.STORES.length; i++) {
            String[] s = AppServices.STORES[i];
            double miles = AppServices.distanceMiles(origin[0], origin[1], Double.parseDouble(s[8]), Double.parseDouble(s[9]));
            if (miles <= NEARBY_MILES && s != localStore) {
                near.add(new double[]{miles, i});
            }
        }
        near.sort((a, b) -> Double.compare(a[0], b[0]));
        List<Map<String, Object>> stores = new ArrayList<>();
        for (double[] n : near) {
            stores.add(storeAnswer(product, ways, AppServices.STORES[(int) n[1]], origin));
        }
        details.put("alternateStores", Collections.singletonList(Collections.singletonMap("store", stores)));
        if (v3) {
            details.put("primaryStore", storeV3((Map<String, Object>) details.get("primaryStore")));
            stores.replaceAll(ProductServices::storeV3);
            details.put("alternateStores", Collections.singletonMap("store", stores));
        }
        fulfillment.put("storeFulfillmentDetails", details);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(Collections.singletonMap("storeFulfillment", fulfillment)));
    }

    /**
     * A store with the product's fulfillment there: pick-up with the store's stock when the
     * product can be picked up and is sold there, ship-to-store dates when it can be shipped.
     */
    private static Map<String, Object> storeAnswer(String[] product, String[] ways, String[] s, double[] from) {
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("storeId", Integer.parseInt(s[0]));
        store.put("name", s[2]);
        store.put("phone", s[7]);
        store.put("unit", "miles");
        store.put("distance", Math.round(AppServices.distanceMiles(from[0], from[1], Double.parseDouble(s[8]), Double.parseDouble(s[9])) * 100) / 100.0);
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("street", s[3]);
        address.put("city", s[4]);
        address.put("state", s[5]);
        address.put("country", "US");
        address.put("zipCode", Integer.parseInt(s[6]));
        store.put("address", address);
        boolean sold = "*".equals(product[8]) || Arrays.asList(product[8].split(",")).contains(s[0]);
        Map<String, Object> options = new LinkedHashMap<>();
        boolean fulfillable = false;
        if (sold && "Y".equals(ways[1])) {
            int[] stock = stockOf(product[0], s[0]);
            Map<String, Object> inventory = new LinkedHashMap<>();
            inventory.put("onHandQuantity", stock[0]);
            inventory.put("expectedQuantityAvailable", stock[1]);
            options.put("buyOnlinePickupInStore", Collections.singletonList(
                    Collections.singletonMap("inventory", Collections.singletonList(inventory))));
            fulfillable = stock[0] > 0;
        }
        if ("Y".equals(ways[2])) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            Map<String, Object> ship = new LinkedHashMap<>();
            ship.put("estStartDeliveryDate", today.plusDays(SHIP_TO_STORE_FIRST_DAY).toString());
            ship.put("estEndDeliveryDate", today.plusDays(SHIP_TO_STORE_LAST_DAY).toString());
            options.put("buyOnlineShipToStore", Collections.singletonList(ship));
            fulfillable = true;
        }
        options.put("fulfillable", fulfillable);
        store.put("fulfillmentOptions", options);
        return store;
    }

    /**
     * A store of the answer in the third form: its id as text ("0401"), its postal code, and its
     * pick-up as the stock on hand and its ship-to-store as the one pair of dates.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> storeV3(Map<String, Object> store) {
        store.put("storeId", String.format("%04d", (Integer) store.get("storeId")));
        Map<String, Object> address = (Map<String, Object>) store.get("address");
        address.put("zipCode", String.format("%05d", (Integer) address.get("zipCode")));
        Map<String, Object> options = (Map<String, Object>) store.get("fulfillmentOptions");
        List<Map<String, Object>> pickup = (List<Map<String, Object>>) options.get("buyOnlinePickupInStore");
        if (pickup != null) {
            Map<String, Object> inventory = ((List<Map<String, Object>>) pickup.get(0).get("inventory")).get(0);
            Map<String, Object> stock = new LinkedHashMap<>();
            stock.put("inventoryCount", inventory.get("onHandQuantity"));
            stock.put("isLimitedInventory", false);
            stock.put("isAlphaPrompted", false);
            options.put("buyOnlinePickupInStore", stock);
        }
        List<Map<String, Object>> ship = (List<Map<String, Object>>) options.get("buyOnlineShipToStore");
        if (ship != null) {
            options.put("buyOnlineShipToStore", ship.get(0));
        }
        return store;
    }

    static String[] product(String id) {
        for (String[] p : HomeServices.PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** A store by its id ("0401") or number ("401"). */
    static String[] store(String idOrNumber) {
        for (String[] s : AppServices.STORES) {
            if (s[0].equals(idOrNumber) || s[1].equals(idOrNumber)) {
                return s;
            }
        }
        return null;
    }

    static String[] fulfillmentOf(String productId) {
        for (String[] f : FULFILLMENT) {
            if (f[0].equals(productId)) {
                return f;
            }
        }
        return new String[]{productId, "N", "N"};
    }

    static int[] stockOf(String productId, String storeId) {
        for (String[] s : STOCK) {
            if (s[0].equals(productId) && s[1].equals(storeId)) {
                return new int[]{Integer.parseInt(s[2]), Integer.parseInt(s[3])};
            }
        }
        return new int[]{0, 0};
    }
}
