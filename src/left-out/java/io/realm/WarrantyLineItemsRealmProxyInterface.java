/*
 * Accessors for the lineItem list, implemented by WarrantyLineItemsRealmProxy and reached through
 * casts.
 */
package io.realm;

import com.garbetor.user.network.response.order.WarrantyLineItem;

public interface WarrantyLineItemsRealmProxyInterface
{
    RealmList<WarrantyLineItem> realmGet$lineItem();

    void realmSet$lineItem(RealmList<WarrantyLineItem> realmList);
}
