/*
 * Stand-in for what home's banner cards read (it can't be had): the test service's personalized
 * content (/target/v1/content?mbox=...&page=...&uuid=...: the experience of a test location for the
 * user of that id, by the customer type of their account; a guest or an unknown id gets none, 404)
 * and the remote configuration's perks banner (the app configuration's remoteConfig). Images are
 * HomeServices' solid placeholders.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

public final class BannerServices {

    /** Experiences of the test locations: mbox, page, customer type of the user, image colour, link. */
    static final String[][] EXPERIENCES = {
            {"Personalized_Banner_Test", "homepage", "B2C", "2E7D32", "thdapp://plp/N-5yc1vZ1z3"},
            {"Personalized_Banner_Test", "homepage", "B2B", "1E6FD9", "thdapp://plp/N-5yc1vZ1z2"},
            {"Explicit_Customer_Input_Test", "homepage", "B2C", "F96302", "thdapp://plp/N-5yc1vZ1z2"},
    };

    private BannerServices() {
    }

    static void register(HttpServer server) {
        server.createContext("/target/v1/content", BannerServices::content);
    }

    private static void content(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        AccountServices.Account account = AccountServices.accountOfUser(query.getOrDefault("uuid", ""));
        for (String[] experience : EXPERIENCES) {
            if (account != null && experience[0].equals(query.get("mbox")) && experience[1].equals(query.get("page"))
                    && experience[2].equals(account.customerType)) {
                JsonObject content = new JsonObject();
                content.addProperty("imageUrl", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/home/images/personalized-" + experience[2] + ".png?color=" + experience[3] + "&w=640&h=200");
                content.addProperty("targetURL", experience[4]);
                HomeServices.reply(exchange, 200, "application/json", content.toString());
                return;
            }
        }
        HomeServices.reply(exchange, 404, "application/json", "{\"error\":\"no experience\"}");
    }

    /** The remote configuration: the perks banner's image (on this server), link and name; the curbside hours. */
    static String remoteConfig(HttpServer server) {
        JsonObject banner = new JsonObject();
        banner.addProperty("imageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/home/images/perks.png?color=F96302&w=640&h=200");
        banner.addProperty("deepLinkUrl", "thdapp://plp/N-5yc1vZ1z2");
        banner.addProperty("name", "Welcome to Pro Xtra Perks");
        JsonObject perks = new JsonObject();
        perks.add("perksBannerCard", banner);
        JsonObject config = new JsonObject();
        config.add("PerksBannerMetaData", perks);
        // curbside: today's curbside hours, which the outside-of-hours message tells
        config.addProperty("CurbsideStartCloseTime", "6:00|21:00");
        return config.toString();
    }
}
