/*
 * Stand-in for the special buy of the day service (it can't be had), which the special buy app
 * widget asks: the day's special buy, a category of HomeServices' special buy event whose products
 * sold at every store are marked down, a different category each day (UTC), with its products'
 * prices, saving and pictures. The request names no store, so the deal is the same for all.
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
import java.util.Locale;
import java.util.Map;

public final class SpecialBuyServices {

    private SpecialBuyServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/sbotd/v3/specialbuys", SpecialBuyServices::specialBuys);
    }

    private static void specialBuys(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<List<Map<String, Object>>> deals = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String[] category : HomeServices.EVENT_CATEGORIES) {
            if (category[0].equals("All")) {
                continue;
            }
            List<Map<String, Object>> products = new ArrayList<>();
            for (String[] p : HomeServices.PRODUCTS) {
                if (Arrays.asList(p[1].split(" ")).contains(category[1]) && p[8].equals("*") && !p[4].isEmpty()
                        && !p[5].isEmpty() && Double.parseDouble(p[4]) < Double.parseDouble(p[5])) {
                    products.add(product(p, category[0], base));
                }
            }
            if (!products.isEmpty()) {
                deals.add(products);
                names.add(category[0]);
            }
        }
        if (deals.isEmpty()) {
            HomeServices.reply(exchange, 200, "application/json", "[]");
            return;
        }
        int today = (int) (LocalDate.now(ZoneOffset.UTC).toEpochDay() % deals.size());
        Map<String, Object> model = new LinkedHashMap<>();
        // the deal runs for the day (UTC)
        Map<String, Object> metaData = new LinkedHashMap<>();
        metaData.put("tagline", "Special Buy of the Day: " + names.get(today));
        metaData.put("startDate", LocalDate.now(ZoneOffset.UTC).toString());
        metaData.put("endDate", LocalDate.now(ZoneOffset.UTC).toString());
        model.put("specialBuyMetaData", metaData);
        model.put("specialBuyProductList", deals.get(today));
        // the same products under their category, as the savings center's special buy list reads them
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("category", names.get(today));
        category.put("specialBuyProductList", deals.get(today));
        model.put("specialBuyCategoryProduct", Collections.singletonList(category));
        HomeServices.reply(exchange, 200, "application/json", new Gson().toJson(Collections.singletonList(model)));
    }

    private static Map<String, Object> product(String[] p, String category, String base) {
        double price = Double.parseDouble(p[4]);
        double was = Double.parseDouble(p[5]);
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("itemId", Integer.parseInt(p[0]));
        product.put("productBrand", p[2]);
        product.put("productName", p[3]);
        product.put("currentPrice", String.format(Locale.US, "$%.2f", price));
        product.put("wasPrice", String.format(Locale.US, "$%.2f", was));
        product.put("dollarOff", String.format(Locale.US, "%.2f", was - price));
        product.put("percentageOff", (int) Math.round((was - price) * 100 / was));
        product.put("uom", p[6]);
        product.put("pipUrl", base + "/p/" + p[0]);
        product.put("sbotdCategory", category);
        product.put("size145ImageUrlList", Collections.singletonList(
                base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=145&h=145"));
        product.put("size400ImageUrlList", Collections.singletonList(
                base + "/home/images/" + p[0] + ".png?color=" + p[9] + "&w=400&h=400"));
        product.put("inventoryAvailable", true);
        product.put("isAppliance", false);
        return product;
    }
}
