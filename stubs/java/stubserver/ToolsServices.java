/*
 * Stand-in for the web services of the toolbox (they can't be had): the four calculators' service
 * (carpet, interior paint, drywall, insulation), which computes from the sizes that each request
 * posts (XML) the quantities that its JSON answer carries; the toolbox configuration's shopping
 * tools; the suggested apps; the help topics with their pages; the workshops of a store; and the
 * product list as a web page (the products of a category at a store, from HomeServices' products). The calculators' client speaks only HTTPS, so they are served on
 * the chat stand-in's HTTPS server and found through the setting "toolbox.calculators.url".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ToolsServices {

    /** Shopping tools of the toolbox configuration: title, description, page under the base address. */
    static final String[][] SHOPPING_TOOLS = {
            {"Project Calculators", "Work out how much material a project needs.", "/pages/v1/calculator"},
            {"Fencing Project Planner", "Plan a fence, post by post.", "/pages/v1/calculator"},
            {"Workshops", "Free how-to workshops at your store.", "/pages/v1/workshops"},
    };

    /** Suggested apps: title, company, package, category. */
    static final String[][] SUGGESTED_APPS = {
            {"Stand-in Paint Colors", "Stand-in Colors Inc.", "com.example.paintcolors", "Home"},
            {"Stand-in Level", "Stand-in Tools Co.", "com.example.level", "Tools"},
    };

    /** Help topics: id, title, answer. */
    static final String[][] HELP_TOPICS = {
            {"orders", "Orders and Delivery", "Track an order from the account screen; delivery dates show on each order."},
            {"returns", "Returns", "Most new, unused items can be returned within 90 days with the receipt."},
            {"pickup", "Store Pickup", "Orders for pickup are held at the customer service desk of the chosen store for 7 days."},
            {"app", "Using the App", "Pick your store to see its prices, stock and workshops."},
    };

    /** Workshops: title, day of the week it is held, time, stores ("*" for all), description. */
    static final String[][] WORKSHOPS = {
            {"Build a Planter Box", "SATURDAY", "9:00 AM", "*", "Build a cedar planter box to take home; tools and materials provided."},
            {"Install a Faucet", "SATURDAY", "11:00 AM", "401,402,403", "Learn to replace a kitchen faucet, from shut-off to finish."},
            {"Tile a Backsplash", "SUNDAY", "1:00 PM", "404,405", "Lay out, set and grout a tile backsplash."},
    };

    /** R-values by climate zone (1 to 7): attic, cathedral ceiling, wall, floor, crawl space, slab edge, interior and exterior basement. */
    static final String[][] R_VALUES = {
            {"R30-R49", "R22-R38", "R13-R15", "R13", "R13", "R0", "R0", "R0"},
            {"R30-R60", "R22-R38", "R13-R15", "R13", "R13", "R0", "R0", "R0"},
            {"R30-R60", "R22-R38", "R13-R15", "R25", "R19", "R0", "R11", "R5"},
            {"R38-R60", "R30-R38", "R13-R15", "R25-R30", "R19", "R8", "R11", "R10"},
            {"R38-R60", "R30-R38", "R13-R21", "R25-R30", "R19", "R8", "R11", "R10"},
            {"R49-R60", "R30-R60", "R13-R21", "R25-R30", "R25", "R10", "R11-R19", "R10-R15"},
            {"R49-R60", "R30-R60", "R13-R21", "R25-R30", "R25", "R10", "R11-R19", "R10-R15"},
    };

    private ToolsServices() {
    }

    public static void register(HttpServer server) throws IOException {
        server.createContext("/toolbox/configuration/shoppingtools", ToolsServices::shoppingTools);
        server.createContext("/toolbox/v1/suggestedapps/", ToolsServices::suggestedApps);
        server.createContext("/help/v1/topics", ToolsServices::helpTopics);
        server.createContext("/workshops/v1/store", ToolsServices::workshops);
        server.createContext("/webplp/v1/category", ToolsServices::webProductList);
        ChatStub.register(server);
        ChatStub.httpsServer().createContext("/ProductServices/v2/calculators/", ToolsServices::calculator);
        System.setProperty("toolbox.calculators.url", "https://127.0.0.1:" + ChatStub.httpsServer().getAddress().getPort() + "/");
    }

    private static void shoppingTools(HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        StringBuilder json = new StringBuilder("{\"shoppingTools\":[");
        for (int i = 0; i < SHOPPING_TOOLS.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\":\"").append(SHOPPING_TOOLS[i][0]).append("\",\"description\":\"")
                    .append(SHOPPING_TOOLS[i][1]).append("\",\"url\":\"").append(base).append(SHOPPING_TOOLS[i][2]).append("\"}");
        }
        reply(exchange, 200, "application/json", json.append("]}").toString());
    }

    private static void suggestedApps(HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        boolean pro = exchange.getRequestURI().getPath().endsWith("/pro");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<RelatedApps>\n");
        for (String[] app : SUGGESTED_APPS) {
            xml.append("  <App>\n    <Title>").append(app[0]).append(pro ? " Pro" : "").append("</Title>\n    <CompanyName>").append(app[1])
                    .append("</CompanyName>\n    <PackageName>").append(app[2]).append("</PackageName>\n    <Image>").append(base)
                    .append("/home/images/app.png?color=F96302&amp;w=64&amp;h=64</Image>\n    <AppCategory>").append(app[3]).append("</AppCategory>\n  </App>\n");
        }
        reply(exchange, 200, "text/xml", xml.append("</RelatedApps>\n").toString());
    }

    /** The topic list (JSON), or a topic's page (/help/v1/topics/{id}, HTML). */
    private static void helpTopics(HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/help/v1/topics";
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/help/v1/topics/")) {
            String id = path.substring("/help/v1/topics/".length());
            for (String[] topic : HELP_TOPICS) {
                if (topic[0].equals(id)) {
                    reply(exchange, 200, "text/html", "<html><head><title>" + topic[1] + "</title></head><body><h1>" + topic[1]
                            + "</h1><p>" + topic[2] + "</p></body></html>");
                    return;
                }
            }
            reply(exchange, 404, "text/html", "<html><body>No such topic</body></html>");
            return;
        }
        StringBuilder json = new StringBuilder("{\"topics\":[");
        for (int i = 0; i < HELP_TOPICS.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\":\"").append(HELP_TOPICS[i][1]).append("\",\"url\":\"").append(base)
                    .append('/').append(HELP_TOPICS[i][0]).append("\"}");
        }
        reply(exchange, 200, "application/json", json.append("]}").toString());
    }

    /** The workshops held at a store (the storeId parameter, a store number) on their next day, this week or next. */
    private static void workshops(HttpExchange exchange) throws IOException {
        String store = CorePages.parse(exchange.getRequestURI().getRawQuery()).get("storeId");
        if (store == null || store.isEmpty() || store.equals("null")) {
            reply(exchange, 400, "application/json", "{\"error\":\"storeId missing\"}");
            return;
        }
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        StringBuilder json = new StringBuilder("{\"workshops\":[");
        boolean first = true;
        for (String[] w : WORKSHOPS) {
            if (!w[3].equals("*") && !java.util.Arrays.asList(w[3].split(",")).contains(store.replaceFirst("^0+", ""))) {
                continue;
            }
            java.time.LocalDate day = today.with(java.time.temporal.TemporalAdjusters.nextOrSame(java.time.DayOfWeek.valueOf(w[1])));
            json.append(first ? "" : ",").append("{\"title\":\"").append(w[0]).append("\",\"date\":\"").append(day)
                    .append("\",\"time\":\"").append(w[2]).append("\",\"description\":\"").append(w[4]).append("\"}");
            first = false;
        }
        reply(exchange, 200, "application/json", json.append("]}").toString());
    }

    /** The products of a category (navParam, an nValue with or without its "N-") sold at a store (storeId), as a web page. */
    private static void webProductList(HttpExchange exchange) throws IOException {
        java.util.Map<String, String> query = CorePages.parse(exchange.getRequestURI().getRawQuery());
        String category = query.getOrDefault("navParam", "");
        String store = query.getOrDefault("storeId", "");
        StringBuilder html = new StringBuilder("<html><head><title>Products</title></head><body><ul>");
        int count = 0;
        for (String[] p : HomeServices.PRODUCTS) {
            java.util.List<String> categories = java.util.Arrays.asList(p[1].split(" "));
            if ((categories.contains(category) || categories.contains("N-" + category)) && (p[8].equals("*") || p[8].contains(store))) {
                html.append("<li>").append(CorePages.escape(p[2] + " " + p[3])).append(p[4].isEmpty() ? "" : " $" + p[4]).append("</li>");
                count++;
            }
        }
        html.append("</ul><p>").append(count).append(count == 1 ? " product" : " products").append("</p></body></html>");
        reply(exchange, count == 0 ? 404 : 200, "text/html", html.toString());
    }

    private static void calculator(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String kind = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || !body.contains("<standardOfMeasurement>us</standardOfMeasurement>")) {
            reply(exchange, 400, "application/json", "{\"error\":\"a POST of sizes in US units is expected\"}");
            return;
        }
        String answer;
        switch (kind) {
            case "carpetCalculator":
                answer = carpet(body);
                break;
            case "interiorPaintCalculator":
                answer = paint(body);
                break;
            case "drywallCalculator":
                answer = drywall(body);
                break;
            case "insulationCalculator":
                answer = insulation(body);
                break;
            default:
                answer = null;
        }
        if (answer == null) {
            reply(exchange, 400, "application/json", "{\"error\":\"no sizes to compute from\"}");
        } else {
            reply(exchange, 200, "application/json", answer);
        }
    }

    /** Carpet off rolls of each width, laid the way that needs less, in whole square yards. */
    static String carpet(String xml) {
        double width = feet(xml, "roomWidth");
        double length = feet(xml, "roomLength");
        if (width <= 0 || length <= 0) {
            return null;
        }
        StringBuilder json = new StringBuilder("{\"carpetCalculator\":{\"carpetEstimates\":[");
        String[] rolls = text(xml, "carpetWidth").split(",");
        for (int i = 0; i < rolls.length; i++) {
            double roll = Double.parseDouble(rolls[i].trim());
            double across = Math.ceil(width / roll) * roll * length;
            double along = Math.ceil(length / roll) * roll * width;
            json.append(i == 0 ? "" : ",").append("{\"carpetWidth\":\"").append(rolls[i].trim()).append("\",\"areaSquareYards\":\"")
                    .append((long) Math.ceil(Math.min(across, along) / 9)).append("\"}");
        }
        return json.append("]}}").toString();
    }

    /** Gallons for walls and ceiling, quarts for trim and baseboard, at the posted coverage (sq ft a gallon). */
    static String paint(String xml) {
        double length = feet(xml, "roomLength");
        double width = feet(xml, "roomWidth");
        double height = feet(xml, "roomHeight");
        double coverage = number(xml, "paintCoverage");
        if (length <= 0 || width <= 0 || height <= 0 || coverage <= 0) {
            return null;
        }
        double windows = number(xml, "windowNumber");
        double doors = number(xml, "doorNumber");
        double windowWidth = feet(xml, "windowWidth");
        double windowHeight = feet(xml, "windowHeight");
        double doorWidth = feet(xml, "doorWidth");
        double doorHeight = feet(xml, "doorHeight");
        double walls = 2 * (length + width) * height - windows * windowWidth * windowHeight - doors * doorWidth * doorHeight;
        double trim = windows * 2 * (windowWidth + windowHeight) * number(xml, "windowTrimSize") / 12
                + doors * (2 * doorHeight + doorWidth) * number(xml, "doorTrimSize") / 12;
        double baseboard = (2 * (length + width) - doors * doorWidth) * number(xml, "baseBoardHeight") / 12;
        return "{\"interiorPaintCalculator\":{\"paintEstimate\":{\"wallPaint\":\"" + whole(Math.max(walls, 0) / coverage)
                + "\",\"ceilingPaint\":\"" + whole(length * width / coverage) + "\",\"trimPaint\":\"" + whole(trim * 4 / coverage)
                + "\",\"baseBoardPaint\":\"" + whole(Math.max(baseboard, 0) * 4 / coverage) + "\"}}}";
    }

    /** Panels for the walls and the ceiling, fasteners per panel by its size, joint tape in feet. */
    static String drywall(String xml) {
        Matcher size = Pattern.compile("(\\d+)X(\\d+)").matcher(text(xml, "drywallPanelSize"));
        if (!size.matches()) {
            return null;
        }
        double panel = Double.parseDouble(size.group(1)) * Double.parseDouble(size.group(2));
        double walls = 0;
        for (String wall : new String[]{"One", "Two", "Three", "Four"}) {
            walls += feet(xml, "wall" + wall + "Length") * feet(xml, "wall" + wall + "Height");
        }
        double ceiling = feet(xml, "ceilingLength") * feet(xml, "ceilingWidth");
        if (walls + ceiling <= 0) {
            return null;
        }
        long wallPanels = whole(walls / panel);
        long ceilingPanels = whole(ceiling / panel);
        // one fastener a square foot on walls hung horizontally, 1.25 on ceilings, 0.9 on walls hung vertically
        String screws = "{\"horizontalCount\":\"" + Math.round(panel) + "\",\"verticalCount\":\"" + Math.round(panel * 0.9)
                + "\",\"ceilingCount\":\"" + Math.round(panel * 1.25) + "\"}";
        String nails = "{\"horizontalCount\":\"" + Math.round(panel * 1.25) + "\",\"verticalCount\":\"" + Math.round(panel * 1.1)
                + "\",\"ceilingCount\":\"" + Math.round(panel * 1.5) + "\"}";
        long panels = wallPanels + ceilingPanels;
        return "{\"drywallCalculator\":{\"dryWallEstimate\":{\"walls\":\"" + wallPanels + "\",\"ceiling\":\"" + ceilingPanels
                + "\",\"screws\":" + screws + ",\"nails\":" + nails + ",\"tape\":\"" + whole(panels * panel * 0.37)
                + "\",\"gallons\":\"" + whole(panels * panel * 0.053) + "\"}}}";
    }

    /** Square feet of wall and attic to insulate, and R-values for the zone (a heat pump or electric heat counts one zone colder). */
    static String insulation(String xml) {
        int zone = (int) number(xml, "zone");
        if (zone < 1 || zone > R_VALUES.length) {
            return null;
        }
        String heat = text(xml, "heatSource").toLowerCase(Locale.US);
        if (heat.equals("heatpump") || heat.equals("electric")) {
            zone = Math.min(zone + 1, R_VALUES.length);
        }
        double walls = 0;
        for (String wall : new String[]{"One", "Two", "Three", "Four"}) {
            walls += feet(xml, "wall" + wall + "Length") * feet(xml, "wall" + wall + "Height");
        }
        double attic = feet(xml, "ceilingLength") * feet(xml, "ceilingWidth");
        String[] r = R_VALUES[zone - 1];
        return "{\"insulationCalculator\":{\"insulationEstimate\":{\"wallInsulation\":\"" + whole(walls) + "\",\"atticInsulation\":\""
                + whole(attic) + "\",\"insulationRValues\":{\"attic\":\"" + r[0] + "\",\"cathedralCeiling\":\"" + r[1] + "\",\"wall\":\""
                + r[2] + "\",\"floor\":\"" + r[3] + "\",\"crawlSpace\":\"" + r[4] + "\",\"slabEdge\":\"" + r[5]
                + "\",\"interiorBasement\":\"" + r[6] + "\",\"exteriorBasement\":\"" + r[7] + "\"}}}}";
    }

    private static long whole(double value) {
        return (long) Math.ceil(value - 1e-9);
    }

    /** A length posted as feet (primaryMetric) and inches (secondaryMetric), in feet; 0 when absent. */
    private static double feet(String xml, String tag) {
        String element = text(xml, tag);
        if (element.isEmpty()) {
            return 0;
        }
        return number(element, "primaryMetric") + number(element, "secondaryMetric") / 12;
    }

    private static double number(String xml, String tag) {
        try {
            return Double.parseDouble(text(xml, tag).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        CorePages.reply(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
