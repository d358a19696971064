/*
 * Stand-in for the product search services (they can't be had): search by keyword or by
 * category (navigation parameter "N-..."), for a store, with sort, refinements and paging; the
 * type-ahead suggestions of a typed term; the departments (shop by department) and their
 * categories; a product code (a scanned barcode) or item id searched as a keyword finds its product. Every answer is computed from the request and the small catalogue below (with the
 * home cards' products of HomeServices); a search that finds nothing answers with no products, and
 * the app shows its no-results page.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SearchServices {

    /** Departments and categories: nValue, name, parent nValue ("" for a department). */
    static final String[][] CATEGORIES = {
            {"N-5yc1vZ1z2", "Tools", ""},
            {"N-5yc1vZ1z5", "Power Drills", "N-5yc1vZ1z2"},
            {"N-5yc1vZ1z6", "Saws", "N-5yc1vZ1z2"},
            {"N-5yc1vZ1z3", "Outdoors", ""},
            {"N-5yc1vZ1z4", "Lighting", ""},
            {"N-5yc1vZ1z7", "Paint", ""},
    };

    /** More products than the home cards show, in the same columns as HomeServices.PRODUCTS. */
    static final String[][] PRODUCTS = {
            {"1006", "N-5yc1vZ1z2 N-5yc1vZ1z5", "Example Pro", "18V Hammer Drill", "139.00", "169.00", "each", "", "*", "1E88E5"},
            {"1007", "N-5yc1vZ1z2 N-5yc1vZ1z5", "Sample Works", "12V Compact Drill", "59.00", "59.00", "each", "", "*", "1E88E5"},
            {"1008", "N-5yc1vZ1z2 N-5yc1vZ1z5", "Stand-in Tools", "Corded Drill", "44.97", "49.97", "each", "", "*", "1E88E5"},
            {"1009", "N-5yc1vZ1z2 N-5yc1vZ1z5", "Example Pro", "Right Angle Drill", "119.00", "119.00", "each", "", "0401", "1E88E5"},
            {"1010", "N-5yc1vZ1z2 N-5yc1vZ1z5", "Sample Works", "Drill Bit Set", "19.97", "29.97", "each", "", "*", "1E88E5"},
            {"1011", "N-5yc1vZ1z2 N-5yc1vZ1z6", "Stand-in Tools", "Miter Saw", "229.00", "279.00", "each", "", "*", "0D47A1"},
            {"1012", "N-5yc1vZ1z2 N-5yc1vZ1z6", "Example Pro", "Table Saw", "499.00", "549.00", "each", "", "*", "0D47A1"},
            {"1013", "N-5yc1vZ1z2 N-5yc1vZ1z6", "Sample Works", "Jig Saw", "69.97", "69.97", "each", "", "*", "0D47A1"},
            {"1014", "N-5yc1vZ1z2 N-5yc1vZ1z6", "Stand-in Tools", "Reciprocating Saw", "99.00", "109.00", "each", "", "*", "0D47A1"},
            {"1015", "N-5yc1vZ1z2 N-5yc1vZ1z6", "Example Pro", "Hand Saw", "14.98", "14.98", "each", "", "*", "0D47A1"},
            {"1016", "N-5yc1vZ1z2", "Sample Works", "Hammer", "12.97", "12.97", "each", "", "*", "5C6BC0"},
            {"1017", "N-5yc1vZ1z2", "Stand-in Tools", "Screwdriver Set", "24.97", "29.97", "each", "", "*", "5C6BC0"},
            {"1018", "N-5yc1vZ1z2", "Example Pro", "Tape Measure", "9.98", "9.98", "each", "", "*", "5C6BC0"},
            {"1019", "N-5yc1vZ1z2", "Sample Works", "Level", "19.98", "24.98", "each", "", "*", "5C6BC0"},
            {"1020", "N-5yc1vZ1z2", "Stand-in Tools", "Wrench Set", "39.97", "39.97", "each", "", "*", "5C6BC0"},
            {"1021", "N-5yc1vZ1z2", "Example Pro", "Socket Set", "79.00", "99.00", "each", "", "*", "5C6BC0"},
            {"1022", "N-5yc1vZ1z2", "Sample Works", "Pliers", "11.97", "11.97", "each", "", "*", "5C6BC0"},
            {"1023", "N-5yc1vZ1z2", "Stand-in Tools", "Utility Knife", "7.97", "7.97", "each", "", "*", "5C6BC0"},
            {"1024", "N-5yc1vZ1z2", "Example Pro", "Tool Chest", "299.00", "349.00", "each", "", "*", "5C6BC0"},
            {"1025", "N-5yc1vZ1z2", "Sample Works", "Work Light", "34.97", "34.97", "each", "", "*", "5C6BC0"},
            {"1026", "N-5yc1vZ1z2", "Stand-in Tools", "Stud Finder", "29.97", "29.97", "each", "", "*", "5C6BC0"},
            {"1027", "N-5yc1vZ1z2", "Example Pro", "Clamp Set", "34.98", "44.98", "each", "", "*", "5C6BC0"},
            {"1028", "N-5yc1vZ1z2", "Sample Works", "Sawhorse Pair", "49.97", "49.97", "each", "", "*", "5C6BC0"},
            {"2003", "N-5yc1vZ1z3", "Yard Co", "Garden Hose", "29.98", "34.98", "each", "", "*", "558B2F"},
            {"2004", "N-5yc1vZ1z3", "Yard Co", "Lawn Mower", "329.00", "379.00", "each", "", "*", "558B2F"},
            {"3002", "N-5yc1vZ1z4", "Bright Example", "Ceiling Fan", "129.00", "149.00", "each", "", "*", "F9A825"},
            {"3003", "N-5yc1vZ1z4", "Bright Example", "Desk Lamp", "24.97", "24.97", "each", "", "*", "F9A825"},
            {"4001", "N-5yc1vZ1z7", "Color Example", "Interior Paint, White", "34.98", "39.98", "gallon", "", "*", "ECEFF1"},
            {"4002", "N-5yc1vZ1z7", "Color Example", "Paint Roller Kit", "14.97", "14.97", "each", "", "*", "B0BEC5"},
    };

    /** Product codes (UPC-A) that a scanned barcode searches for: code, product id. */
    static final String[][] UPCS = {
            {"012345678905", "1001"},
            {"073149301222", "1011"},
            {"088742009116", "2003"},
            {"036000291452", "1016"},
            {"073854003259", "4002"},
    };

    private static final Gson GSON = new Gson();

    private SearchServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/search/v1/products", SearchServices::products);
        server.createContext("/search/v1/typeahead", SearchServices::typeAhead);
        server.createContext("/search/v1/departments", SearchServices::departments);
    }

    static List<String[]> catalogue() {
        List<String[]> all = new ArrayList<>(Arrays.asList(HomeServices.PRODUCTS));
        all.addAll(Arrays.asList(PRODUCTS));
        return all;
    }

    static boolean soldAt(String[] p, String store) {
        List<String> stores = Arrays.asList(p[8].split(","));
        return stores.contains("*") || stores.contains(store);
    }

    private static boolean matches(String[] p, String keyword) {
        if (p[0].equals(keyword)) {
            return true;
        }
        for (String[] upc : UPCS) {
            if (upc[0].equals(keyword)) {
                return upc[1].equals(p[0]);
            }
        }
        String text = (p[2] + " " + p[3]).toLowerCase(Locale.US);
        for (String word : keyword.toLowerCase(Locale.US).split("\\s+")) {
            String stem = word.endsWith("s") && word.length() > 3 ? word.substring(0, word.length() - 1) : word;
            if (!word.isEmpty() && !text.contains(stem)) {
                return false;
            }
        }
        return true;
    }

    static String categoryName(String nValue) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals(nValue)) {
                return c[1];
            }
        }
        return null;
    }

    private static double price(String[] p) {
        return p[4].isEmpty() ? (p[5].isEmpty() ? 0 : Double.parseDouble(p[5])) : Double.parseDouble(p[4]);
    }

    /** The range label of a price: "Under $25", "$25 - $100", "$100 - $250", "$250 & Up". */
    static String priceRange(double price) {
        return price < 25 ? "Under $25" : price < 100 ? "$25 - $100" : price < 250 ? "$100 - $250" : "$250 & Up";
    }

    private static void products(HttpExchange exchange) throws IOException {
        Map<String, String> q = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String keyword = q.getOrDefault("keyword", "").trim();
        String nav = q.getOrDefault("navParam", "");
        String store = q.getOrDefault("storeId", "");
        List<String> refinements = q.containsKey("refinement") && !q.get("refinement").isEmpty()
                ? Arrays.asList(q.get("refinement").split(",")) : new ArrayList<>();
        int start = Integer.parseInt(q.getOrDefault("startIndex", "0"));
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "24")));
        if (keyword.isEmpty() && nav.isEmpty()) {
            HomeServices.reply(exchange, 400, "application/json", "{\"error\":\"a keyword or a navParam is needed\"}");
            return;
        }
        List<String[]> found = new ArrayList<>();
        for (String[] p : catalogue()) {
            boolean inSearch = keyword.isEmpty() ? Arrays.asList(p[1].split(" ")).contains(nav) : matches(p, keyword);
            if (inSearch && soldAt(p, store)) {
                found.add(p);
            }
        }
        // the refinements' counts are of the search before refining
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        counts.put("Brand", new LinkedHashMap<>());
        counts.put("Price", new LinkedHashMap<>());
        for (String[] p : found) {
            counts.get("Brand").merge(p[2], 1, Integer::sum);
            counts.get("Price").merge(priceRange(price(p)), 1, Integer::sum);
        }
        Set<String> brands = new LinkedHashSet<>();
        Set<String> prices = new LinkedHashSet<>();
        for (String r : refinements) {
            if (r.startsWith("Brand:")) {
                brands.add(r.substring(6));
            } else if (r.startsWith("Price:")) {
                prices.add(r.substring(6));
            }
        }
        List<String[]> refined = new ArrayList<>();
        for (String[] p : found) {
            if ((brands.isEmpty() || brands.contains(p[2])) && (prices.isEmpty() || prices.contains(priceRange(price(p))))) {
                refined.add(p);
            }
        }
        String sortBy = q.getOrDefault("sortBy", "bestmatch");
        boolean descending = "desc".equals(q.get("sortOrder"));
        Comparator<String[]> order = null;
        if ("price".equals(sortBy)) {
            order = Comparator.comparingDouble(SearchServices::price);
        } else if ("name".equals(sortBy)) {
            order = Comparator.comparing(p -> p[3]);
        }
        if (order != null) {
            refined.sort(descending ? order.reversed() : order);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> skus = new ArrayList<>();
        for (int i = start; i < Math.min(refined.size(), start + size); i++) {
            String[] p = refined.get(i);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("productLabel", p[3]);
            info.put("brandName", p[2]);
            info.put("imageUrl", base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=200&h=200");
            Map<String, Object> pricing = new LinkedHashMap<>();
            pricing.put("specialPrice", p[4].isEmpty() ? 0 : Double.parseDouble(p[4]));
            pricing.put("originalPrice", p[5].isEmpty() ? 0 : Double.parseDouble(p[5]));
            pricing.put("uom", p[6]);
            Map<String, Object> storeSku = new LinkedHashMap<>();
            storeSku.put("pricing", pricing);
            Map<String, Object> sku = new LinkedHashMap<>();
            sku.put("itemId", p[0]);
            sku.put("info", info);
            sku.put("storeSku", storeSku);
            skus.add(sku);
        }
        List<Map<String, Object>> dimensions = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> d : counts.entrySet()) {
            List<Map<String, Object>> values = new ArrayList<>();
            for (Map.Entry<String, Integer> v : d.getValue().entrySet()) {
                Map<String, Object> value = new LinkedHashMap<>();
                value.put("label", v.getKey());
                value.put("refinementKey", d.getKey() + ":" + v.getKey());
                value.put("recordCount", v.getValue());
                value.put("selected", refinements.contains(d.getKey() + ":" + v.getKey()));
                values.add(value);
            }
            Map<String, Object> dimension = new LinkedHashMap<>();
            dimension.put("label", d.getKey());
            dimension.put("refinements", values);
            dimensions.add(dimension);
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("keyword", keyword);
        report.put("totalProducts", refined.size());
        report.put("startIndex", start);
        report.put("pageSize", size);
        report.put("sortBy", sortBy);
        if (found.isEmpty() && !keyword.isEmpty()) {
            report.put("didYouMean", didYouMean(keyword, store));
        }
        List<Map<String, String>> crumbs = new ArrayList<>();
        if (keyword.isEmpty()) {
            for (String[] c : CATEGORIES) {
                if (c[0].equals(nav)) {
                    if (!c[2].isEmpty()) {
                        crumbs.add(crumb(categoryName(c[2]), c[2]));
                    }
                    crumbs.add(crumb(c[1], c[0]));
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("searchReport", report);
        body.put("skus", skus);
        body.put("dimensions", dimensions);
        body.put("breadCrumbs", crumbs);
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(body));
    }

    /** The word of the store's product names nearest the keyword (at most two letters apart); null for none. */
    private static String didYouMean(String keyword, String store) {
        String best = null;
        int bestDistance = 3;
        for (String[] p : catalogue()) {
            if (!soldAt(p, store)) {
                continue;
            }
            for (String word : p[3].toLowerCase(Locale.US).split("[\\s,-]+")) {
                int d = distance(keyword.toLowerCase(Locale.US), word);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = word;
                }
            }
        }
        return best;
    }

    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }

    private static Map<String, String> crumb(String label, String nValue) {
        Map<String, String> crumb = new LinkedHashMap<>();
        crumb.put("label", label);
        crumb.put("navParam", nValue);
        return crumb;
    }

    /** Product names and categories that start with, or have a word that starts with, the term; at most 8. */
    private static void typeAhead(HttpExchange exchange) throws IOException {
        String term = HomeServices.parse(exchange.getRequestURI().getRawQuery()).getOrDefault("term", "").trim().toLowerCase(Locale.US);
        Set<String> suggestions = new LinkedHashSet<>();
        if (term.length() >= 2) {
            for (String[] c : CATEGORIES) {
                if (startsAWord(c[1], term)) {
                    suggestions.add(c[1].toLowerCase(Locale.US));
                }
            }
            for (String[] p : catalogue()) {
                if (startsAWord(p[3], term)) {
                    suggestions.add(p[3].toLowerCase(Locale.US));
                }
            }
        }
        List<Map<String, String>> items = new ArrayList<>();
        for (String s : suggestions) {
            if (items.size() == 8) {
                break;
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("term", s);
            items.add(item);
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(java.util.Collections.singletonMap("suggestions", items)));
    }

    private static boolean startsAWord(String text, String term) {
        for (String word : text.toLowerCase(Locale.US).split("[\\s,-]+")) {
            if (word.startsWith(term)) {
                return true;
            }
        }
        return text.toLowerCase(Locale.US).startsWith(term);
    }

    /** The departments, or the categories of the asked one, with how many products each has at the store. */
    private static void departments(HttpExchange exchange) throws IOException {
        Map<String, String> q = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String parent = q.getOrDefault("parent", "");
        String store = q.getOrDefault("storeId", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            if (c[2].equals(parent)) {
                int count = 0;
                boolean hasChildren = false;
                for (String[] p : catalogue()) {
                    if (Arrays.asList(p[1].split(" ")).contains(c[0]) && soldAt(p, store)) {
                        count++;
                    }
                }
                for (String[] child : CATEGORIES) {
                    hasChildren |= child[2].equals(c[0]);
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("name", c[1]);
                category.put("navParam", c[0]);
                category.put("productCount", count);
                category.put("hasSubCategories", hasChildren);
                list.add(category);
            }
        }
        if (list.isEmpty()) {
            HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"no such department\"}");
            return;
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(java.util.Collections.singletonMap("categories", list)));
    }
}
