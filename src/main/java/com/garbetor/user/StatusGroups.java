/*
 * Groups line items by lower-cased status, fulfillment method and store id, through a
 * LinkedHashMap keyed on those three. Each new key also appends its list to groups, so indexes
 * follow first appearance.
 */
package com.garbetor.user;

import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.network.response.order.LineItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An order's lines in groups that the order details screen shows one row each: lines of the same
 * status, fulfillment method and store together, in the order that they first appear.
 */
public class StatusGroups {

    private final List<List<LineItem>> groups = new ArrayList<>();

    public StatusGroups(List<LineItem> items) {
        Map<String, List<LineItem>> byKey = new LinkedHashMap<>();
        for (LineItem item : items) {
            String method = item.getFulfillment() == null ? null : item.getFulfillment().getFulfillmentMethod();
            // "Shipped" and "shipped" share a key; a null status becomes "", and the store id is
            // looked up only when there is a method, so key parts read as "|null|" otherwise.
            String key = (item.getStatus() == null ? "" : item.getStatus().toLowerCase()) + "|" + method + "|" + (method == null ? "" : OrderUtils.retrieveStoreID(item));
            List<LineItem> group = byKey.get(key);
            if (group == null) {
                group = new ArrayList<>();
                byKey.put(key, group);
                // Appending here, on a key's first sight only, sets each group's index.
                groups.add(group);
            }
            group.add(item);
        }
    }

    public List<LineItem> getAt(int index) {
        // An index outside 0 to size() - 1 throws IndexOutOfBoundsException.
        return groups.get(index);
    }

    public int size() {
        return groups.size();
    }
}
