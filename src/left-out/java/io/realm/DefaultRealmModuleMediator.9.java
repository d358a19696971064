/*
 * Hands a whole collection of Realm model objects to the proxy class for their model type, so the
 * batch is inserted or updated in one pass. insertOrUpdate takes the first element and resolves
 * its model class, using the superclass when the element is already a managed proxy. It then runs
 * a chain of exact class comparisons over 78 model types and passes that single element to the
 * matching proxy. If more elements follow, the same chain runs again, and the partly consumed
 * iterator goes to that proxy's iterator overload, so the rest of the batch needs no per-element
 * type test here. One HashMap created per call is passed to both proxy calls; an empty collection
 * does nothing, and an unmatched class ends in the exception from getMissingProxyClassException.
 */
package io.realm;

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.recommended.model.BuyingGuideDetailsVO;
import com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO;
import com.garbetor.rn.curbside.CurbsidePeekingTrayOrderDetails;
import com.garbetor.rn.curbside.RealmLineItem;
import com.garbetor.user.model.b2b.order.AdjustmentB2B;
import com.garbetor.user.model.b2b.order.AdjustmentsB2B;
import com.garbetor.user.model.b2b.order.ConfigurationB2B;
import com.garbetor.user.model.b2b.order.ConfigurationIdB2B;
import com.garbetor.user.model.b2b.order.DeliveryStatusB2B;
import com.garbetor.user.model.b2b.order.DescriptionB2B;
import com.garbetor.user.model.b2b.order.DisplayOptionB2B;
import com.garbetor.user.model.b2b.order.DisplayOptionsB2B;
import com.garbetor.user.model.b2b.order.ImageUrlB2B;
import com.garbetor.user.model.b2b.order.LineItemB2B;
import com.garbetor.user.model.b2b.order.LineItemOtherB2B;
import com.garbetor.user.model.b2b.order.LineItemTypeB2B;
import com.garbetor.user.model.b2b.order.MediaURLB2B;
import com.garbetor.user.model.b2b.order.ModelNumberB2B;
import com.garbetor.user.model.b2b.order.NameOtherB2B;
import com.garbetor.user.model.b2b.order.OptionalLineItemsB2B;
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B;
import com.garbetor.user.model.b2b.order.PaymentMethodB2B;
import com.garbetor.user.model.b2b.order.PipSeoUrlB2B;
import com.garbetor.user.model.b2b.order.RequiredLineItemsB2B;
import com.garbetor.user.model.b2b.order.SequenceNumberB2B;
import com.garbetor.user.model.b2b.order.SpecialOfferPriceB2B;
import com.garbetor.user.model.b2b.order.StatusURLB2B;
import com.garbetor.user.model.b2b.order.StoreSKUB2B;
import com.garbetor.user.model.b2b.order.TotalItemPriceB2B;
import com.garbetor.user.model.b2b.order.UnitPriceB2B;
import com.garbetor.user.model.b2b.order.WarrantyLineItemsB2B;
import com.garbetor.user.model.b2b.order.varueB2B;
import com.garbetor.user.network.response.order.Address;
import com.garbetor.user.network.response.order.Adjustment;
import com.garbetor.user.network.response.order.Adjustments;
import com.garbetor.user.network.response.order.ApplianceShippingAndHandling;
import com.garbetor.user.network.response.order.Attribute;
import com.garbetor.user.network.response.order.Attributes;
import com.garbetor.user.network.response.order.BodfsDelivery;
import com.garbetor.user.network.response.order.BodfsDeliveryAndHandling;
import com.garbetor.user.network.response.order.BossShippingAndHandling;
import com.garbetor.user.network.response.order.DeliveryAddress;
import com.garbetor.user.network.response.order.DepotDirect;
import com.garbetor.user.network.response.order.Document;
import com.garbetor.user.network.response.order.Documents;
import com.garbetor.user.network.response.order.EreceiptDetails;
import com.garbetor.user.network.response.order.Fulfillment;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.LineItems;
import com.garbetor.user.network.response.order.Message;
import com.garbetor.user.network.response.order.MessagesType;
import com.garbetor.user.network.response.order.ModelConfiguration;
import com.garbetor.user.network.response.order.Name;
import com.garbetor.user.network.response.order.OptionalLineItem;
import com.garbetor.user.network.response.order.OptionalLineItems;
import com.garbetor.user.network.response.order.OrderDetails;
import com.garbetor.user.network.response.order.PaymentMethod;
import com.garbetor.user.network.response.order.PaymentMethods;
import com.garbetor.user.network.response.order.PhoneNumbers;
import com.garbetor.user.network.response.order.PickUpDetails;
import com.garbetor.user.network.response.order.PickUpPerson;
import com.garbetor.user.network.response.order.PickUpStore;
import com.garbetor.user.network.response.order.PostalDetails;
import com.garbetor.user.network.response.order.RequiredLineItem;
import com.garbetor.user.network.response.order.RequiredLineItems;
import com.garbetor.user.network.response.order.Shipment;
import com.garbetor.user.network.response.order.Shipments;
import com.garbetor.user.network.response.order.ShippingAndHandling;
import com.garbetor.user.network.response.order.Store;
import com.garbetor.user.network.response.order.StoreAddress;
import com.garbetor.user.network.response.order.Tender;
import com.garbetor.user.network.response.order.TrackingToLineAssociation;
import com.garbetor.user.network.response.order.TrackingToLineAssociations;
import com.garbetor.user.network.response.order.WarrantyLineItem;
import com.garbetor.user.network.response.order.WarrantyLineItems;
import com.garbetor.user.network.response.order.WorkOrderToLineAssociation;
import com.garbetor.user.network.response.order.WorkOrderToLineAssociations;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * objects must be non-null, because iterator() is called on it at once. Only the first
     * element's class is examined, so every later element goes to the proxy the first one selects,
     * whatever its own class. The method opens no transaction of its own, and any failure surfaces
     * either from a proxy call or from the missing-proxy exception.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both stages. The first element is pulled from it for the
        // single-object call. The same iterator, now positioned on the second element, is later
        // handed to the proxy, so the first element is never passed twice and none is skipped.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The map is sized to the collection, so a batch of n objects starts with capacity n; an
        // empty collection gives capacity 0, which HashMap accepts. Keys are the model objects
        // themselves, compared through their equals and hashCode. A new map is made per call and
        // the same instance goes to both proxy calls, so entries from the first call are visible
        // for the rest of the batch, and nothing carries over between calls of this method.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // For an empty collection hasNext is false. No class is resolved, no proxy is called, and
        // the method returns without error even though no model type could be determined.
        if (iterator.hasNext()) {
            // The model class of the first element decides which proxy handles the whole collection;
            // managed proxies are resolved to their model superclass.
            RealmModel first = iterator.next();
            // A null first element throws NullPointerException here: instanceof is false for null,
            // so getClass is then called on it. Example: a managed Shipment is a proxy subclass,
            // getSuperclass yields Shipment, and the Shipment test matches; an unmanaged Shipment
            // yields Shipment directly. clazz is a raw Class, which is enough for the equals tests
            // below.
            Class clazz = (first instanceof RealmObjectProxy)
                    ? first.getClass().getSuperclass() : first.getClass();

            // The tests use equals, not instanceof, so only the exact class matches. A subclass of
            // a listed model that is neither a proxy nor itself listed passes every test and
            // reaches the exception. Order changes only how many comparisons run: OrderDetailsVO
            // matches on the first test, varueB2B only on the 78th.
            if (clazz.equals(OrderDetailsVO.class)) {
                // The cast cannot throw. clazz equal to OrderDetailsVO means first is either an
                // OrderDetailsVO or a proxy whose superclass is OrderDetailsVO. Only this one
                // element goes through the single-object overload; the remainder of the batch is
                // left for the iterator overload further down.
                com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.insertOrUpdate(realm, (OrderDetailsVO) first, cache);
            } else if (clazz.equals(BodfsDelivery.class)) {
                // Each branch pairs one model class with one proxy class, and the second chain
                // repeats the same pairs. A class given a branch here but not in the second chain
                // would have its first element written and then throw for any remaining elements.
                com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.insertOrUpdate(realm, (BodfsDelivery) first, cache);
            } else if (clazz.equals(DeliveryAddress.class)) {
                com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.insertOrUpdate(realm, (DeliveryAddress) first, cache);
            } else if (clazz.equals(Message.class)) {
                com_garbetor_user_network_response_order_MessageRealmProxy.insertOrUpdate(realm, (Message) first, cache);
            } else if (clazz.equals(TrackingToLineAssociations.class)) {
                com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.insertOrUpdate(realm, (TrackingToLineAssociations) first, cache);
            } else if (clazz.equals(Attributes.class)) {
                com_garbetor_user_network_response_order_AttributesRealmProxy.insertOrUpdate(realm, (Attributes) first, cache);
            } else if (clazz.equals(OptionalLineItem.class)) {
                com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.insertOrUpdate(realm, (OptionalLineItem) first, cache);
            } else if (clazz.equals(Shipment.class)) {
                // Example: a list of three Shipment objects. clazz becomes Shipment, this branch
                // is reached after 8 comparisons, and this call handles the first Shipment with
                // the still-empty cache. The two that remain are handed over later through the
                // Shipment branch of the second chain.
                com_garbetor_user_network_response_order_ShipmentRealmProxy.insertOrUpdate(realm, (Shipment) first, cache);
            } else if (clazz.equals(MessagesType.class)) {
                com_garbetor_user_network_response_order_MessagesTypeRealmProxy.insertOrUpdate(realm, (MessagesType) first, cache);
            } else if (clazz.equals(OptionalLineItems.class)) {
                com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.insertOrUpdate(realm, (OptionalLineItems) first, cache);
            } else if (clazz.equals(PostalDetails.class)) {
                com_garbetor_user_network_response_order_PostalDetailsRealmProxy.insertOrUpdate(realm, (PostalDetails) first, cache);
            } else if (clazz.equals(WarrantyLineItems.class)) {
                com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.insertOrUpdate(realm, (WarrantyLineItems) first, cache);
            } else if (clazz.equals(RequiredLineItem.class)) {
                com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.insertOrUpdate(realm, (RequiredLineItem) first, cache);
            } else if (clazz.equals(OrderDetails.class)) {
                // OrderDetails, OrderDetailsVO and OrderDetailsVOB2B are three separate branches.
                // Matching is by Class equality, not by name, so an OrderDetailsVO is caught by
                // the very first test and never reaches this call.
                com_garbetor_user_network_response_order_OrderDetailsRealmProxy.insertOrUpdate(realm, (OrderDetails) first, cache);
            } else if (clazz.equals(ShippingAndHandling.class)) {
                com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.insertOrUpdate(realm, (ShippingAndHandling) first, cache);
            } else if (clazz.equals(LineItem.class)) {
                // Only an exact LineItem reaches this call. LineItems, RealmLineItem, LineItemB2B,
                // LineItemOtherB2B and LineItemTypeB2B are distinct classes with branches of their
                // own further down. A batch of any of them goes to its own proxy even if it is
                // related to LineItem.
                com_garbetor_user_network_response_order_LineItemRealmProxy.insertOrUpdate(realm, (LineItem) first, cache);
            } else if (clazz.equals(Documents.class)) {
                com_garbetor_user_network_response_order_DocumentsRealmProxy.insertOrUpdate(realm, (Documents) first, cache);
            } else if (clazz.equals(EreceiptDetails.class)) {
                com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.insertOrUpdate(realm, (EreceiptDetails) first, cache);
            } else if (clazz.equals(Document.class)) {
                com_garbetor_user_network_response_order_DocumentRealmProxy.insertOrUpdate(realm, (Document) first, cache);
            } else if (clazz.equals(PaymentMethods.class)) {
                com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.insertOrUpdate(realm, (PaymentMethods) first, cache);
            } else if (clazz.equals(WarrantyLineItem.class)) {
                com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.insertOrUpdate(realm, (WarrantyLineItem) first, cache);
            } else if (clazz.equals(Address.class)) {
                com_garbetor_user_network_response_order_AddressRealmProxy.insertOrUpdate(realm, (Address) first, cache);
            } else if (clazz.equals(PaymentMethod.class)) {
                com_garbetor_user_network_response_order_PaymentMethodRealmProxy.insertOrUpdate(realm, (PaymentMethod) first, cache);
            } else if (clazz.equals(StoreAddress.class)) {
                com_garbetor_user_network_response_order_StoreAddressRealmProxy.insertOrUpdate(realm, (StoreAddress) first, cache);
            } else if (clazz.equals(Adjustment.class)) {
                com_garbetor_user_network_response_order_AdjustmentRealmProxy.insertOrUpdate(realm, (Adjustment) first, cache);
            } else if (clazz.equals(Adjustments.class)) {
                com_garbetor_user_network_response_order_AdjustmentsRealmProxy.insertOrUpdate(realm, (Adjustments) first, cache);
            } else if (clazz.equals(PickUpDetails.class)) {
                com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.insertOrUpdate(realm, (PickUpDetails) first, cache);
            } else if (clazz.equals(PickUpStore.class)) {
                com_garbetor_user_network_response_order_PickUpStoreRealmProxy.insertOrUpdate(realm, (PickUpStore) first, cache);
            } else if (clazz.equals(ModelConfiguration.class)) {
                com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.insertOrUpdate(realm, (ModelConfiguration) first, cache);
            } else if (clazz.equals(Shipments.class)) {
                com_garbetor_user_network_response_order_ShipmentsRealmProxy.insertOrUpdate(realm, (Shipments) first, cache);
            } else if (clazz.equals(TrackingToLineAssociation.class)) {
                com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.insertOrUpdate(realm, (TrackingToLineAssociation) first, cache);
            } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
                com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.insertOrUpdate(realm, (BodfsDeliveryAndHandling) first, cache);
            } else if (clazz.equals(LineItems.class)) {
                // If a single-object proxy call such as this one throws, the exception leaves
                // insertOrUpdate at once. The second chain is never reached, so the remaining
                // elements are not passed on to the proxy.
                com_garbetor_user_network_response_order_LineItemsRealmProxy.insertOrUpdate(realm, (LineItems) first, cache);
            } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
                com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.insertOrUpdate(realm, (ApplianceShippingAndHandling) first, cache);
            } else if (clazz.equals(DepotDirect.class)) {
                com_garbetor_user_network_response_order_DepotDirectRealmProxy.insertOrUpdate(realm, (DepotDirect) first, cache);
            } else if (clazz.equals(Name.class)) {
                com_garbetor_user_network_response_order_NameRealmProxy.insertOrUpdate(realm, (Name) first, cache);
            } else if (clazz.equals(Attribute.class)) {
                com_garbetor_user_network_response_order_AttributeRealmProxy.insertOrUpdate(realm, (Attribute) first, cache);
            } else if (clazz.equals(Store.class)) {
                com_garbetor_user_network_response_order_StoreRealmProxy.insertOrUpdate(realm, (Store) first, cache);
            } else if (clazz.equals(Fulfillment.class)) {
                com_garbetor_user_network_response_order_FulfillmentRealmProxy.insertOrUpdate(realm, (Fulfillment) first, cache);
            } else if (clazz.equals(RequiredLineItems.class)) {
                com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.insertOrUpdate(realm, (RequiredLineItems) first, cache);
            } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
                // Each proxy class name is the model's package and class name joined with
                // underscores, followed by RealmProxy. Renaming or moving a model therefore needs
                // the matching proxy name changed in both chains.
                com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.insertOrUpdate(realm, (WorkOrderToLineAssociations) first, cache);
            } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
                com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.insertOrUpdate(realm, (WorkOrderToLineAssociation) first, cache);
            } else if (clazz.equals(BossShippingAndHandling.class)) {
                com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.insertOrUpdate(realm, (BossShippingAndHandling) first, cache);
            } else if (clazz.equals(PhoneNumbers.class)) {
                com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.insertOrUpdate(realm, (PhoneNumbers) first, cache);
            } else if (clazz.equals(PickUpPerson.class)) {
                com_garbetor_user_network_response_order_PickUpPersonRealmProxy.insertOrUpdate(realm, (PickUpPerson) first, cache);
            } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
                com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.insertOrUpdate(realm, (BuyingGuideDetailsVO) first, cache);
            } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
                com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.insertOrUpdate(realm, (ProjectGuideDetailsVO) first, cache);
            } else if (clazz.equals(RealmLineItem.class)) {
                com_garbetor_rn_curbside_RealmLineItemRealmProxy.insertOrUpdate(realm, (RealmLineItem) first, cache);
            } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
                com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.insertOrUpdate(realm, (CurbsidePeekingTrayOrderDetails) first, cache);
            } else if (clazz.equals(Tender.class)) {
                // Example: two Tender objects. Tender is the 50th class tested, so 50 equals calls
                // run before this call and another 50 before the iterator call in the second
                // chain. That makes 100 comparisons in all, for a batch of only two.
                com_garbetor_user_network_response_order_TenderRealmProxy.insertOrUpdate(realm, (Tender) first, cache);
            } else if (clazz.equals(ModelNumberB2B.class)) {
                // The remaining 28 branches cover the B2B order model classes. They all come after
                // the first 50 tests, so a B2B batch needs at least 51 comparisons in each chain
                // before its proxy is called.
                com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.insertOrUpdate(realm, (ModelNumberB2B) first, cache);
            } else if (clazz.equals(ConfigurationB2B.class)) {
                com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.insertOrUpdate(realm, (ConfigurationB2B) first, cache);
            } else if (clazz.equals(DisplayOptionsB2B.class)) {
                com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.insertOrUpdate(realm, (DisplayOptionsB2B) first, cache);
            } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
                com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.insertOrUpdate(realm, (WarrantyLineItemsB2B) first, cache);
            } else if (clazz.equals(PipSeoUrlB2B.class)) {
                com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.insertOrUpdate(realm, (PipSeoUrlB2B) first, cache);
            } else if (clazz.equals(TotalItemPriceB2B.class)) {
                com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.insertOrUpdate(realm, (TotalItemPriceB2B) first, cache);
            } else if (clazz.equals(DeliveryStatusB2B.class)) {
                com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.insertOrUpdate(realm, (DeliveryStatusB2B) first, cache);
            } else if (clazz.equals(OrderDetailsVOB2B.class)) {
                com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.insertOrUpdate(realm, (OrderDetailsVOB2B) first, cache);
            } else if (clazz.equals(LineItemTypeB2B.class)) {
                com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.insertOrUpdate(realm, (LineItemTypeB2B) first, cache);
            } else if (clazz.equals(PaymentMethodB2B.class)) {
                com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.insertOrUpdate(realm, (PaymentMethodB2B) first, cache);
            } else if (clazz.equals(StatusURLB2B.class)) {
                com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.insertOrUpdate(realm, (StatusURLB2B) first, cache);
            } else if (clazz.equals(AdjustmentB2B.class)) {
                com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.insertOrUpdate(realm, (AdjustmentB2B) first, cache);
            } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
                com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.insertOrUpdate(realm, (SpecialOfferPriceB2B) first, cache);
            } else if (clazz.equals(LineItemOtherB2B.class)) {
                com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.insertOrUpdate(realm, (LineItemOtherB2B) first, cache);
            } else if (clazz.equals(SequenceNumberB2B.class)) {
                com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.insertOrUpdate(realm, (SequenceNumberB2B) first, cache);
            } else if (clazz.equals(RequiredLineItemsB2B.class)) {
                com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.insertOrUpdate(realm, (RequiredLineItemsB2B) first, cache);
            } else if (clazz.equals(UnitPriceB2B.class)) {
                com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.insertOrUpdate(realm, (UnitPriceB2B) first, cache);
            } else if (clazz.equals(MediaURLB2B.class)) {
                com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.insertOrUpdate(realm, (MediaURLB2B) first, cache);
            } else if (clazz.equals(LineItemB2B.class)) {
                com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.insertOrUpdate(realm, (LineItemB2B) first, cache);
            } else if (clazz.equals(DescriptionB2B.class)) {
                com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.insertOrUpdate(realm, (DescriptionB2B) first, cache);
            } else if (clazz.equals(ImageUrlB2B.class)) {
                com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.insertOrUpdate(realm, (ImageUrlB2B) first, cache);
            } else if (clazz.equals(DisplayOptionB2B.class)) {
                com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.insertOrUpdate(realm, (DisplayOptionB2B) first, cache);
            } else if (clazz.equals(ConfigurationIdB2B.class)) {
                com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.insertOrUpdate(realm, (ConfigurationIdB2B) first, cache);
            } else if (clazz.equals(OptionalLineItemsB2B.class)) {
                com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.insertOrUpdate(realm, (OptionalLineItemsB2B) first, cache);
            } else if (clazz.equals(StoreSKUB2B.class)) {
                com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.insertOrUpdate(realm, (StoreSKUB2B) first, cache);
            } else if (clazz.equals(AdjustmentsB2B.class)) {
                com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.insertOrUpdate(realm, (AdjustmentsB2B) first, cache);
            } else if (clazz.equals(NameOtherB2B.class)) {
                com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.insertOrUpdate(realm, (NameOtherB2B) first, cache);
            } else if (clazz.equals(varueB2B.class)) {
                // This is the last branch. A varueB2B batch runs all 78 comparisons in this chain
                // and, when more than one element is given, 78 more in the second chain: 156 in
                // total.
                com_garbetor_user_model_b2b_order_varueB2BRealmProxy.insertOrUpdate(realm, (varueB2B) first, cache);
            } else {
                // Reached when the resolved class matches none of the 78 branches, for example a
                // model class outside this module. getMissingProxyClassException, inherited from
                // RealmProxyMediator, supplies the exception for clazz, and it is thrown before
                // any proxy call, so no element of the batch is passed on.
                throw getMissingProxyClassException(clazz);
            }

            // A one-element collection ends here: its only element is already handled and hasNext
            // is false, so the second chain is skipped. With n elements, n−1 remain on the
            // iterator and go to the proxy together in a single call.
            if (iterator.hasNext()) {
                // clazz is not recomputed, so the remainder goes to the proxy chosen by the first
                // element. No later element has its class checked in this method. Example: with
                // [Address, Store], the Store travels on the iterator to the Address proxy, and
                // what happens to it is decided by that proxy.
                if (clazz.equals(OrderDetailsVO.class)) {
                    // The iterator overload receives the iterator already past the first element,
                    // together with the same cache map the single-object call used. Both calls
                    // therefore work with one map for the whole batch.
                    com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BodfsDelivery.class)) {
                    // This chain has no casts. The iterator is passed as it is, with its elements
                    // typed only as RealmModel, and interpreting each element is left to the
                    // proxy's iterator overload.
                    com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DeliveryAddress.class)) {
                    com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    com_garbetor_user_network_response_order_MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TrackingToLineAssociations.class)) {
                    com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attributes.class)) {
                    com_garbetor_user_network_response_order_AttributesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OptionalLineItem.class)) {
                    com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Shipment.class)) {
                    // Continuing the three-Shipment example: after 8 comparisons in this chain,
                    // the iterator still holding the second and third Shipment is passed here,
                    // along with the cache the first call has already used.
                    com_garbetor_user_network_response_order_ShipmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MessagesType.class)) {
                    com_garbetor_user_network_response_order_MessagesTypeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OptionalLineItems.class)) {
                    com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PostalDetails.class)) {
                    com_garbetor_user_network_response_order_PostalDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WarrantyLineItems.class)) {
                    com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequiredLineItem.class)) {
                    com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OrderDetails.class)) {
                    com_garbetor_user_network_response_order_OrderDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ShippingAndHandling.class)) {
                    com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LineItem.class)) {
                    com_garbetor_user_network_response_order_LineItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Documents.class)) {
                    com_garbetor_user_network_response_order_DocumentsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EreceiptDetails.class)) {
                    com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Document.class)) {
                    com_garbetor_user_network_response_order_DocumentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PaymentMethods.class)) {
                    com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WarrantyLineItem.class)) {
                    com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Address.class)) {
                    com_garbetor_user_network_response_order_AddressRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PaymentMethod.class)) {
                    com_garbetor_user_network_response_order_PaymentMethodRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoreAddress.class)) {
                    com_garbetor_user_network_response_order_StoreAddressRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Adjustment.class)) {
                    com_garbetor_user_network_response_order_AdjustmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Adjustments.class)) {
                    com_garbetor_user_network_response_order_AdjustmentsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PickUpDetails.class)) {
                    com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PickUpStore.class)) {
                    com_garbetor_user_network_response_order_PickUpStoreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ModelConfiguration.class)) {
                    com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Shipments.class)) {
                    com_garbetor_user_network_response_order_ShipmentsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TrackingToLineAssociation.class)) {
                    com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
                    com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LineItems.class)) {
                    com_garbetor_user_network_response_order_LineItemsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
                    com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DepotDirect.class)) {
                    com_garbetor_user_network_response_order_DepotDirectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Name.class)) {
                    com_garbetor_user_network_response_order_NameRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attribute.class)) {
                    com_garbetor_user_network_response_order_AttributeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Store.class)) {
                    com_garbetor_user_network_response_order_StoreRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Fulfillment.class)) {
                    com_garbetor_user_network_response_order_FulfillmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequiredLineItems.class)) {
                    com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
                    com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
                    com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BossShippingAndHandling.class)) {
                    com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PhoneNumbers.class)) {
                    com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PickUpPerson.class)) {
                    com_garbetor_user_network_response_order_PickUpPersonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
                    com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
                    com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmLineItem.class)) {
                    com_garbetor_rn_curbside_RealmLineItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
                    com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Tender.class)) {
                    // Second half of the two-Tender example: after another 50 comparisons, the
                    // remaining Tender arrives here on the iterator, and the proxy gets the cache
                    // from the first Tender's call.
                    com_garbetor_user_network_response_order_TenderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ModelNumberB2B.class)) {
                    com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ConfigurationB2B.class)) {
                    com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DisplayOptionsB2B.class)) {
                    com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
                    com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PipSeoUrlB2B.class)) {
                    com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TotalItemPriceB2B.class)) {
                    com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DeliveryStatusB2B.class)) {
                    com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OrderDetailsVOB2B.class)) {
                    com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LineItemTypeB2B.class)) {
                    com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PaymentMethodB2B.class)) {
                    com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StatusURLB2B.class)) {
                    com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AdjustmentB2B.class)) {
                    com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
                    com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LineItemOtherB2B.class)) {
                    com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SequenceNumberB2B.class)) {
                    com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RequiredLineItemsB2B.class)) {
                    com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UnitPriceB2B.class)) {
                    com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MediaURLB2B.class)) {
                    com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LineItemB2B.class)) {
                    com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DescriptionB2B.class)) {
                    com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ImageUrlB2B.class)) {
                    com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DisplayOptionB2B.class)) {
                    com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ConfigurationIdB2B.class)) {
                    com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OptionalLineItemsB2B.class)) {
                    com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoreSKUB2B.class)) {
                    com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AdjustmentsB2B.class)) {
                    com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(NameOtherB2B.class)) {
                    com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(varueB2B.class)) {
                    // The final branch mirrors the final branch of the first chain. A varueB2B
                    // batch whose first element was handled there reaches this call with its
                    // remaining elements on the iterator.
                    com_garbetor_user_model_b2b_order_varueB2BRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

}
