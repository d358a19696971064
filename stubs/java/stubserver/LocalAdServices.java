/*
 * Stand-in for the local ad services (they can't be had): the local ad publications (flyers) of a
 * store, checked against the access token and merchant that the app configuration gives, and the
 * local ad's email sign-up. Every answer is computed from the request, today's date and the small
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

    private static final Gson GSON = new Gson();

    private LocalAdServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/localad/v1/publications", LocalAdServices::publications);
        server.createContext("/localad/v1/emailsignup", LocalAdServices::emailSignUp);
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
