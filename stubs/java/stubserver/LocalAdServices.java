/*
 * Stand-in for the local ad services (they can't be had): the local ad publications (flyers) of a
 * store, checked against the access token and merchant that the app configuration gives, a
 * publication's pages, a page's products (offers) of the display types asked for, and the local
 * ad's email sign-up. Every answer is computed from the request, today's date and the small
 * data set below; a store with no local ad gets an empty list.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class LocalAdServices {

    /** What the app configuration (AppServices) hands the app, and the only values taken. */
    static final String ACCESS_TOKEN = "localad-token-1";
    static final String MERCHANT_ID = "2377";

    /** Publications: id, name, flyer type, stores, weeks it runs from this week, colour. */
    static final String[][] PUBLICATIONS = {
            {"5101", "Weekly Local Ad", "flyer", "0401,0402,0403,0404", "1", "F96302"},
            {"5102", "Spring Savings Event", "flyer", "0401,0402", "2", "2E7D32"},
            {"5103", "Pro Savings", "proad", "0401,0404", "1", "37474F"},
            {"5104", "Seasonal Catalog", "cp", "0406", "4", "6A1B9A"},
    };

    /**
     * Offers: publication, page, display type (1 product, 5 banner, 3 coupon), SKUs, name, brand,
     * pre-price text, price text, post-price text, price before, dollars off, percent off, sale
     * story, web page path, weeks from this week's start to the offer's, colour. A publication has
     * as many pages as its last offer's page, plus one page without offers.
     */
    static final String[][] OFFERS = {
            {"5101", "1", "1", "1006", "Example Pro 18V Hammer Drill", "Example Pro", "", "99.00", "", "169.00", "70", "41", "", "/p/Example-Pro-18V-Hammer-Drill/1006", "0", "1E88E5"},
            {"5101", "1", "5", "", "Spring Savings Event", "", "", "", "", "", "", "", "Shop the event online", "/b/Spring-Savings/N-5yc1vZ1z2", "0", "F96302"},
            {"5101", "1", "1", "1016,1016A", "Sample Works Hammer", "Sample Works", "", "", "", "", "", "", "Buy 2, get 1 free", "/p/Sample-Works-Hammer/1016", "0", "5C6BC0"},
            {"5101", "2", "1", "1011", "Stand-in Tools Miter Saw", "Stand-in Tools", "Now", "199.00", "", "279.00", "80", "29", "", "/p/Stand-in-Tools-Miter-Saw/1011", "0", "0D47A1"},
            {"5101", "2", "1", "1012", "Example Pro Table Saw", "Example Pro", "", "449.00", "", "549.00", "100", "18", "", "/p/Example-Pro-Table-Saw/1012", "1", "0D47A1"},
            {"5101", "2", "3", "", "Mail-in rebate", "", "", "", "", "", "", "", "Rebate form in store", "", "0", "9E9E9E"},
            {"5102", "1", "1", "1010", "Sample Works Drill Bit Set", "Sample Works", "", "14.97", "/set", "19.97", "5", "25", "", "/p/Sample-Works-Drill-Bit-Set/1010", "0", "1E88E5"},
            {"5103", "1", "1", "1009", "Example Pro Right Angle Drill", "Example Pro", "Pro price", "109.00", "", "119.00", "10", "8", "", "/p/Example-Pro-Right-Angle-Drill/1009", "0", "37474F"},
            {"5104", "1", "1", "1018", "Example Pro Tape Measure", "Example Pro", "", "7.98", "", "9.98", "2", "20", "", "/p/Example-Pro-Tape-Measure/1018", "0", "6A1B9A"},
    };

    private static final Gson GSON = new Gson();

    private LocalAdServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/localad/v1/publications", LocalAdServices::publications);
        server.createContext("/localad/v1/emailsignup", LocalAdServices::emailSignUp);
        server.createContext("/localad/v1/pages", LocalAdServices::pages);
        server.createContext("/localad/v1/products", LocalAdServices::products);
    }

    /** The publication of the request's id that runs at the request's store; null for none. */
    private static String[] publication(Map<String, String> query) {
        for (String[] p : PUBLICATIONS) {
            if (p[0].equals(query.get("publicationId")) && Arrays.asList(p[3].split(",")).contains(query.get("storeId"))) {
                return p;
            }
        }
        return null;
    }

    /** Answers 401 or 404 unless the request has the access token and a publication of its store. */
    private static String[] checked(HttpExchange exchange, Map<String, String> query) throws IOException {
        String[] publication = ACCESS_TOKEN.equals(query.get("accessToken")) ? publication(query) : null;
        if (publication == null) {
            Map<String, String> error = new LinkedHashMap<>();
            boolean token = ACCESS_TOKEN.equals(query.get("accessToken"));
            error.put("code", token ? "404" : "401");
            error.put("message", token ? "No such publication at this store" : "Unknown access token");
            HomeServices.reply(exchange, token ? 404 : 401, "application/json", GSON.toJson(error));
        }
        return publication;
    }

    /** A publication's pages, numbered from 1, with their pictures at 150, 400 and 2000 pixels high (scaled down). */
    private static void pages(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String[] p = checked(exchange, query);
        if (p == null) {
            return;
        }
        int count = 1;
        for (String[] offer : OFFERS) {
            if (offer[0].equals(p[0])) {
                count = Math.max(count, Integer.parseInt(offer[1]) + 1);
            }
        }
        String image = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/home/images/localad" + p[0] + "p";
        List<Map<String, Object>> list = new ArrayList<>();
        for (int page = 1; page <= count; page++) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("flyer_id", Integer.parseInt(p[0]));
            entry.put("flyer_run_id", Integer.parseInt(p[0]) * 10);
            entry.put("page", page);
            entry.put("image_150h_url", image + page + ".png?color=" + p[5] + "&w=112&h=150");
            entry.put("image_400h_url", image + page + ".png?color=" + p[5] + "&w=300&h=400");
            entry.put("image_2000h_url", image + page + ".png?color=" + p[5] + "&w=750&h=1000");
            list.add(entry);
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(list));
    }

    /** A page's offers of the display types asked for ("display_type=1,5"), dated from this week's Thursday. */
    private static void products(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String[] p = checked(exchange, query);
        if (p == null) {
            return;
        }
        List<String> types = Arrays.asList(query.getOrDefault("display_type", "1").split(","));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        LocalDate thursday = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.THURSDAY));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] o : OFFERS) {
            if (!o[0].equals(p[0]) || !o[1].equals(query.get("pageNumber")) || !types.contains(o[2])) {
                continue;
            }
            Map<String, Object> offer = new LinkedHashMap<>();
            String[] keys = {"sku", "name", "brand", "prePriceText", "priceText", "postPriceText", "originalPrice",
                    "dollarsOff", "percentOff", "saleStory"};
            for (int i = 0; i < keys.length; i++) {
                if (!o[3 + i].isEmpty()) {
                    offer.put(keys[i], o[3 + i]);
                }
            }
            if (!o[13].isEmpty()) {
                offer.put("webUrl", base + o[13]);
            }
            String image = base + "/home/images/offer" + o[0] + o[1] + list.size() + ".png?color=" + o[15];
            offer.put("mediumImageUrl", image + "&w=200&h=200");
            offer.put("xLargeImageUrl", image + "&w=640&h=200");
            LocalDate from = thursday.plusWeeks(Long.parseLong(o[14]));
            offer.put("validFrom", from.toString());
            offer.put("validTo", from.plusDays(6).toString());
            list.add(offer);
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(list));
    }

    /** The store's publications, each valid until the Wednesday that ends its last week. */
    private static void publications(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        if (!ACCESS_TOKEN.equals(query.get("accessToken")) || !MERCHANT_ID.equals(query.get("merchantIdentifier"))) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("code", "401");
            error.put("message", "Unknown access token or merchant");
            HomeServices.reply(exchange, 401, "application/json", GSON.toJson(error));
            return;
        }
        String store = query.getOrDefault("storeId", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // a week's ad runs Thursday to Wednesday
        LocalDate wednesday = LocalDate.now(ZoneOffset.UTC).with(TemporalAdjusters.nextOrSame(DayOfWeek.WEDNESDAY));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] p : PUBLICATIONS) {
            if (!Arrays.asList(p[3].split(",")).contains(store)) {
                continue;
            }
            LocalDate end = wednesday.plusWeeks(Long.parseLong(p[4]) - 1);
            Map<String, Object> publication = new LinkedHashMap<>();
            publication.put("id", Integer.parseInt(p[0]));
            publication.put("name", p[1]);
            publication.put("flyer_type", p[2]);
            publication.put("valid_to", format.format(Date.from(end.atTime(23, 59, 59).toInstant(ZoneOffset.UTC))));
            publication.put("first_page_thumbnail_400h_url", base + "/home/images/localad" + p[0] + ".png?color=" + p[5] + "&w=300&h=400");
            list.add(publication);
        }
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(list));
    }

    /** Takes a sign-up with a first name, an email address and a 5-digit ZIP code. */
    private static void emailSignUp(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String name = query.getOrDefault("firstname", "");
        String email = query.getOrDefault("emailaddress", "");
        String zip = query.getOrDefault("zipcode", "");
        if (!"POST".equals(exchange.getRequestMethod())) {
            HomeServices.reply(exchange, 405, "text/plain", "POST only");
        } else if (name.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !zip.matches("\\d{5}")) {
            HomeServices.reply(exchange, 400, "text/plain", "invalid sign-up");
        } else {
            HomeServices.reply(exchange, 200, "text/plain", "Success: " + email + " signed up for " + query.get("program"));
        }
    }
}
