/*
 * Stand-in for the paint colour recommendations service that the product page's similar and
 * coordinating colours card calls (it can't be had): for a brand's colour, the brand's colours
 * nearest to it (similar) and those across the colour wheel from it (coordinating), each list with
 * the colour itself first as its anchor. Computed from the request and the small data set below;
 * each colour's top seller is its brand's paint among GraphServices' page products (the paint that
 * is tinted to it).
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaintColorServices {

    /** Paint colours: brand, number, name, "R,G,B". */
    static final String[][] COLORS = {
            {"Bright Example", "PPU1-01", "Barn Red", "124,10,2"}, {"Bright Example", "PPU1-02", "Brick Dust", "150,60,45"},
            {"Bright Example", "PPU1-03", "Terracotta", "190,90,60"}, {"Bright Example", "PPU1-04", "Coral Reef", "240,128,110"},
            {"Bright Example", "PPU1-05", "Sea Glass", "90,170,160"}, {"Bright Example", "PPU1-06", "Lagoon", "30,140,140"},
            {"Bright Example", "PPU1-07", "Deep Teal", "0,95,100"}, {"Bright Example", "PPU1-08", "Linen White", "245,240,230"},
            {"Bright Example", "PPU1-09", "Navy Night", "20,30,70"}, {"Bright Example", "PPU1-10", "Butter", "250,225,130"},
    };

    /** Paint products of the catalogue tinted to a colour: item id, brand, colour number. */
    static final String[][] TINTED = {{"7005", "Bright Example", "PPU1-05"}};

    /** Colours in each list, the anchor left out. */
    static final int LIST_SIZE = 4;

    private static final Gson GSON = new Gson();

    private PaintColorServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/recs/v1/colors", PaintColorServices::colors);
    }

    /** GET /recs/v1/colors?brand=B&colornumber=N: the colour with its similar and coordinating colours; 404 for a colour not known. */
    private static void colors(HttpExchange exchange) throws IOException {
        Map<String, String> query = HomeServices.parse(exchange.getRequestURI().getRawQuery());
        String[] anchor = null;
        for (String[] c : COLORS) {
            if (c[0].equalsIgnoreCase(query.getOrDefault("brand", "")) && c[1].equalsIgnoreCase(query.getOrDefault("colornumber", ""))) {
                anchor = c;
            }
        }
        if (anchor == null) {
            HomeServices.reply(exchange, 404, "application/json", "{\"message\":\"Unknown color\"}");
            return;
        }
        float[] hsb = hsb(anchor);
        List<String[]> others = new ArrayList<>();
        for (String[] c : COLORS) {
            if (c[0].equals(anchor[0]) && c != anchor) {
                others.add(c);
            }
        }
        int[] rgb = rgb(anchor);
        others.sort(Comparator.comparingDouble(c -> distance(rgb(c), rgb)));
        List<String[]> similar = new ArrayList<>(others.subList(0, Math.min(LIST_SIZE, others.size())));
        // across the wheel: hue half a turn away, nearest first
        others.sort(Comparator.comparingDouble(c -> Math.abs(0.5 - hueDifference(hsb(c)[0], hsb[0]))));
        List<String[]> coordinating = new ArrayList<>(others.subList(0, Math.min(LIST_SIZE, others.size())));
        Map<String, Object> answer = color(anchor, false);
        answer.put("similarColors", list(anchor, similar));
        answer.put("coordinatingColors", list(anchor, coordinating));
        HomeServices.reply(exchange, 200, "application/json", GSON.toJson(answer));
    }

    /** The brand and colour number of a paint product tinted to a colour; null for any other product. */
    static String[] tintOf(String itemId) {
        for (String[] tinted : TINTED) {
            if (tinted[0].equals(itemId)) {
                return new String[]{tinted[1], tinted[2]};
            }
        }
        return null;
    }

    private static List<Map<String, Object>> list(String[] anchor, List<String[]> colors) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(color(anchor, true));
        for (String[] c : colors) {
            list.add(color(c, false));
        }
        return list;
    }

    private static Map<String, Object> color(String[] c, boolean isAnchor) {
        Map<String, Object> color = new LinkedHashMap<>();
        color.put("colorBrand", c[0]);
        color.put("colorNumber", c[1]);
        color.put("colorName", c[2]);
        color.put("rgb", c[3]);
        color.put("isAnchor", isAnchor);
        for (String[] product : GraphServices.PAGE_PRODUCTS) {
            if (product[2].equals(c[0]) && product[3].contains("Paint")) {
                Map<String, String> topSeller = new LinkedHashMap<>();
                topSeller.put("itemId", product[0]);
                topSeller.put("canonicalURL", "/p/" + product[3].replace(' ', '-') + "/" + product[0]);
                color.put("topSellers", topSeller);
            }
        }
        return color;
    }

    private static int[] rgb(String[] c) {
        String[] parts = c[3].split(",");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    private static float[] hsb(String[] c) {
        int[] rgb = rgb(c);
        return java.awt.Color.RGBtoHSB(rgb[0], rgb[1], rgb[2], null);
    }

    private static double distance(int[] a, int[] b) {
        return Math.sqrt(Math.pow(a[0] - b[0], 2) + Math.pow(a[1] - b[1], 2) + Math.pow(a[2] - b[2], 2));
    }

    /** How far apart two hues (0 to 1) are around the wheel, 0 to 0.5. */
    private static double hueDifference(float a, float b) {
        double d = Math.abs(a - b);
        return Math.min(d, 1 - d);
    }
}
