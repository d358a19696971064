/*
 * Stand-in for the collection services of the graph endpoint (part of GraphServices' "/graphql"):
 * a collection of products (the textile and brand collection screens' CollectionQuery), from a
 * small data set of collections over HomeServices' products; the products, their prices and
 * fulfillment follow the store and postal code of the request, as GraphServices gives them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import graphql.schema.DataFetchingEnvironment;

final class CollectionServices {

    /** Collections: id, name, brand, template, image id, item ids (" "), description, highlights ("|"), store SKU number. */
    static final String[][] COLLECTIONS = {
            {"C-100", "Cordless Tool Collection", "Stand-in Tools", "List View Template", "1001", "1001 1003 1005",
                    "One battery platform for drilling, driving and cutting.", "20 V batteries fit every tool|Brushless motors|3-year warranty", "900100"},
            {"C-200", "Backyard Collection", "Yard Co", "Integrated Brand Template", "2001", "2001 2002",
                    "Furniture and ground cover for the patio.", "Rust-resistant aluminum frames|Natural wood mulch", "900200"},
    };

    private CollectionServices() {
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

    /** The swatches of an item: the variants of its super SKU (GraphServices.SUPER_SKUS), the item's own selected. */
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
                    swatch.put("value", p[9]);
                    swatch.put("url", host + "/home/images/" + variant + ".png?color=" + p[9] + "&w=40&h=40");
                    swatch.put("isSelected", variant.equals(id));
                    swatches.add(swatch);
                }
            }
        }
        return swatches;
    }
}
