/*
 * Sends a bulk insert of Realm model objects to the per-class proxy whose name is built from the
 * model class. The first element decides the model class, after a managed proxy is unwrapped to
 * its superclass. One if/else chain of 78 exact class matches then inserts that first element
 * alone. If more elements remain, a second chain with the same 78 classes, in the same order,
 * hands the partly used iterator to the matching proxy. One HashMap, sized to the collection, goes
 * to both calls. A class in neither chain makes the method throw the exception built by the
 * inherited getMissingProxyClassException.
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

/**
 * Extends Realm's RealmProxyMediator, which supplies getMissingProxyClassException used below. The
 * class has no fields, so insert keeps no state between calls and each call builds its own cache
 * map. It has no access modifier, so only code in package io.realm can name it directly.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Preconditions: objects is not null, because objects.iterator() and objects.size() are called
     * on it unconditionally. Its first element is not null either, because getClass() is called on
     * it. Only the first element's class is checked here, and elements two onward are not checked
     * by this method. Example: [shipmentA, shipmentB, shipmentC] inserts shipmentA through the
     * Shipment single-object call. It then passes an iterator that still holds shipmentB and
     * shipmentC.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator serves both phases, and next() below uses up the first element. A fresh
        // iterator for the second call would hand the first element to a proxy a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The map is keyed by model objects and holds Long values. Every proxy call in this method
        // gets this same instance, so the first and second calls share it. Its initial capacity is
        // the collection size. With HashMap's default load factor of 0.75, a size of 10 gives a
        // 16-slot table that resizes only after 12 entries. An empty collection gives capacity 0,
        // which HashMap accepts.
        HashMap<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips the whole body: no class is resolved, no proxy is called and
        // no exception is thrown, so the call does nothing.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            RealmModel object = iterator.next();
            // Computed once from the first element and reused by both chains. This is why each
            // chain runs once per call rather than once per element.
            Class clazz;
            // A managed object is a RealmObjectProxy whose runtime class extends the model class,
            // so its superclass is taken instead. A null first element fails this instanceof test
            // and then throws NullPointerException at getClass() in the else branch.
            if (object instanceof RealmObjectProxy) {
                // Only one level is unwrapped: a proxy for an Address yields Address, and the
                // Address branch is taken.
                clazz = object.getClass().getSuperclass();
            } else {
                // Unmanaged objects keep their runtime class. Matching below uses exact Class
                // equality, so a plain subclass of a model class keeps its own class. If it is not
                // a RealmObjectProxy, it matches no branch and reaches the exception.
                clazz = object.getClass();
            }
            // For performance the type check is done outside the loop so we only have to go through the iterator once.
            if (clazz.equals(OrderDetailsVO.class)) {
                // Each branch casts the first element to the matched class. The cast holds because
                // the class check shows the object is that class or, for a proxy, a subclass of
                // it. The single-object insert runs before the hasNext check, so a one-element
                // collection ends after this call.
                io.realm.com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.insert(realm, (OrderDetailsVO) object, cache);
            } else if (clazz.equals(BodfsDelivery.class)) {
                // Each class appears once in this chain, and equals is an exact match, so at most
                // one branch runs. Branch order changes only how many comparisons are made, not
                // which proxy is chosen; OrderDetailsVO, first in the list, costs one comparison.
                io.realm.com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.insert(realm, (BodfsDelivery) object, cache);
            } else if (clazz.equals(DeliveryAddress.class)) {
                io.realm.com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.insert(realm, (DeliveryAddress) object, cache);
            } else if (clazz.equals(Message.class)) {
                // Message and MessagesType, two branches apart, are separate classes with separate
                // proxies. Class equality does not relate similar names, so a collection must hold
                // the exact class whose proxy should run.
                io.realm.com_garbetor_user_network_response_order_MessageRealmProxy.insert(realm, (Message) object, cache);
            } else if (clazz.equals(TrackingToLineAssociations.class)) {
                // TrackingToLineAssociations here and TrackingToLineAssociation further down are
                // distinct branches. A collection of the singular type is never routed to the
                // plural type's proxy, or the reverse.
                io.realm.com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.insert(realm, (TrackingToLineAssociations) object, cache);
            } else if (clazz.equals(Attributes.class)) {
                io.realm.com_garbetor_user_network_response_order_AttributesRealmProxy.insert(realm, (Attributes) object, cache);
            } else if (clazz.equals(OptionalLineItem.class)) {
                io.realm.com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.insert(realm, (OptionalLineItem) object, cache);
            } else if (clazz.equals(Shipment.class)) {
                // Shipment is the eighth comparison, so a Shipment collection of any length costs
                // eight equals calls here.
                io.realm.com_garbetor_user_network_response_order_ShipmentRealmProxy.insert(realm, (Shipment) object, cache);
            } else if (clazz.equals(MessagesType.class)) {
                io.realm.com_garbetor_user_network_response_order_MessagesTypeRealmProxy.insert(realm, (MessagesType) object, cache);
            } else if (clazz.equals(OptionalLineItems.class)) {
                io.realm.com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.insert(realm, (OptionalLineItems) object, cache);
            } else if (clazz.equals(PostalDetails.class)) {
                io.realm.com_garbetor_user_network_response_order_PostalDetailsRealmProxy.insert(realm, (PostalDetails) object, cache);
            } else if (clazz.equals(WarrantyLineItems.class)) {
                io.realm.com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.insert(realm, (WarrantyLineItems) object, cache);
            } else if (clazz.equals(RequiredLineItem.class)) {
                io.realm.com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.insert(realm, (RequiredLineItem) object, cache);
            } else if (clazz.equals(OrderDetails.class)) {
                // OrderDetails here, OrderDetailsVO at the top and OrderDetailsVOB2B further down
                // come from three packages and each has its own proxy. Shared name prefixes play
                // no part in the match.
                io.realm.com_garbetor_user_network_response_order_OrderDetailsRealmProxy.insert(realm, (OrderDetails) object, cache);
            } else if (clazz.equals(ShippingAndHandling.class)) {
                io.realm.com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.insert(realm, (ShippingAndHandling) object, cache);
            } else if (clazz.equals(LineItem.class)) {
                io.realm.com_garbetor_user_network_response_order_LineItemRealmProxy.insert(realm, (LineItem) object, cache);
            } else if (clazz.equals(Documents.class)) {
                // Documents here and Document two branches below are matched separately; each gets
                // its own proxy insert and its own cast.
                io.realm.com_garbetor_user_network_response_order_DocumentsRealmProxy.insert(realm, (Documents) object, cache);
            } else if (clazz.equals(EreceiptDetails.class)) {
                io.realm.com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.insert(realm, (EreceiptDetails) object, cache);
            } else if (clazz.equals(Document.class)) {
                io.realm.com_garbetor_user_network_response_order_DocumentRealmProxy.insert(realm, (Document) object, cache);
            } else if (clazz.equals(PaymentMethods.class)) {
                // PaymentMethods and PaymentMethod below, plus PaymentMethodB2B in the B2B block,
                // are three separate branches selected only by exact class.
                io.realm.com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.insert(realm, (PaymentMethods) object, cache);
            } else if (clazz.equals(WarrantyLineItem.class)) {
                io.realm.com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.insert(realm, (WarrantyLineItem) object, cache);
            } else if (clazz.equals(Address.class)) {
                // The io.realm. prefix on these calls and its absence on the B2B calls further
                // down resolve to the same package. This class is itself declared in package
                // io.realm.
                io.realm.com_garbetor_user_network_response_order_AddressRealmProxy.insert(realm, (Address) object, cache);
            } else if (clazz.equals(PaymentMethod.class)) {
                io.realm.com_garbetor_user_network_response_order_PaymentMethodRealmProxy.insert(realm, (PaymentMethod) object, cache);
            } else if (clazz.equals(StoreAddress.class)) {
                io.realm.com_garbetor_user_network_response_order_StoreAddressRealmProxy.insert(realm, (StoreAddress) object, cache);
            } else if (clazz.equals(Adjustment.class)) {
                // Adjustment and Adjustments, the 25th and 26th comparisons, sit next to each
                // other. Their B2B counterparts appear separately near the end of the chain.
                io.realm.com_garbetor_user_network_response_order_AdjustmentRealmProxy.insert(realm, (Adjustment) object, cache);
            } else if (clazz.equals(Adjustments.class)) {
                io.realm.com_garbetor_user_network_response_order_AdjustmentsRealmProxy.insert(realm, (Adjustments) object, cache);
            } else if (clazz.equals(PickUpDetails.class)) {
                io.realm.com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.insert(realm, (PickUpDetails) object, cache);
            } else if (clazz.equals(PickUpStore.class)) {
                io.realm.com_garbetor_user_network_response_order_PickUpStoreRealmProxy.insert(realm, (PickUpStore) object, cache);
            } else if (clazz.equals(ModelConfiguration.class)) {
                // ModelConfiguration is the 29th comparison. Moving a branch earlier only shortens
                // the search for that class and does not change behavior, as long as no class is
                // listed twice.
                io.realm.com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.insert(realm, (ModelConfiguration) object, cache);
            } else if (clazz.equals(Shipments.class)) {
                io.realm.com_garbetor_user_network_response_order_ShipmentsRealmProxy.insert(realm, (Shipments) object, cache);
            } else if (clazz.equals(TrackingToLineAssociation.class)) {
                io.realm.com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.insert(realm, (TrackingToLineAssociation) object, cache);
            } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
                // BodfsDeliveryAndHandling is distinct from BodfsDelivery, the second branch. A
                // BodfsDelivery object does not reach this branch even though the names share a
                // prefix.
                io.realm.com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.insert(realm, (BodfsDeliveryAndHandling) object, cache);
            } else if (clazz.equals(LineItems.class)) {
                io.realm.com_garbetor_user_network_response_order_LineItemsRealmProxy.insert(realm, (LineItems) object, cache);
            } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
                // ApplianceShippingAndHandling, BossShippingAndHandling and the plain
                // ShippingAndHandling each have their own branch. A collection of one of them
                // never routes through another's proxy.
                io.realm.com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.insert(realm, (ApplianceShippingAndHandling) object, cache);
            } else if (clazz.equals(DepotDirect.class)) {
                io.realm.com_garbetor_user_network_response_order_DepotDirectRealmProxy.insert(realm, (DepotDirect) object, cache);
            } else if (clazz.equals(Name.class)) {
                // Name resolves to the type imported from the order response package. No other
                // type called Name is imported, so the reference is not ambiguous.
                io.realm.com_garbetor_user_network_response_order_NameRealmProxy.insert(realm, (Name) object, cache);
            } else if (clazz.equals(Attribute.class)) {
                io.realm.com_garbetor_user_network_response_order_AttributeRealmProxy.insert(realm, (Attribute) object, cache);
            } else if (clazz.equals(Store.class)) {
                io.realm.com_garbetor_user_network_response_order_StoreRealmProxy.insert(realm, (Store) object, cache);
            } else if (clazz.equals(Fulfillment.class)) {
                io.realm.com_garbetor_user_network_response_order_FulfillmentRealmProxy.insert(realm, (Fulfillment) object, cache);
            } else if (clazz.equals(RequiredLineItems.class)) {
                io.realm.com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.insert(realm, (RequiredLineItems) object, cache);
            } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
                // WorkOrderToLineAssociations and WorkOrderToLineAssociation, 41st and 42nd,
                // follow the same singular/plural split as the tracking associations above.
                io.realm.com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.insert(realm, (WorkOrderToLineAssociations) object, cache);
            } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
                io.realm.com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.insert(realm, (WorkOrderToLineAssociation) object, cache);
            } else if (clazz.equals(BossShippingAndHandling.class)) {
                io.realm.com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.insert(realm, (BossShippingAndHandling) object, cache);
            } else if (clazz.equals(PhoneNumbers.class)) {
                io.realm.com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.insert(realm, (PhoneNumbers) object, cache);
            } else if (clazz.equals(PickUpPerson.class)) {
                io.realm.com_garbetor_user_network_response_order_PickUpPersonRealmProxy.insert(realm, (PickUpPerson) object, cache);
            } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
                // The recommended-cards types route here in the same way as the order response
                // types. The chain groups nothing by package and matches only by exact class.
                io.realm.com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.insert(realm, (BuyingGuideDetailsVO) object, cache);
            } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
                io.realm.com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.insert(realm, (ProjectGuideDetailsVO) object, cache);
            } else if (clazz.equals(RealmLineItem.class)) {
                // RealmLineItem, LineItem above and LineItemB2B below are three unrelated branches
                // despite the shared name.
                io.realm.com_garbetor_rn_curbside_RealmLineItemRealmProxy.insert(realm, (RealmLineItem) object, cache);
            } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
                io.realm.com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.insert(realm, (CurbsidePeekingTrayOrderDetails) object, cache);
            } else if (clazz.equals(Tender.class)) {
                // Tender is the 50th comparison, the last of the 50 io.realm.-prefixed calls. A
                // Tender collection costs 50 equals calls in each chain, however many elements it
                // holds.
                io.realm.com_garbetor_user_network_response_order_TenderRealmProxy.insert(realm, (Tender) object, cache);
            } else if (clazz.equals(ModelNumberB2B.class)) {
                // The 28 B2B classes close the chain. Their proxies follow the same naming as the
                // rest: the model's fully qualified name with dots replaced by underscores,
                // followed by RealmProxy.
                com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.insert(realm, (ModelNumberB2B) object, cache);
            } else if (clazz.equals(ConfigurationB2B.class)) {
                com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.insert(realm, (ConfigurationB2B) object, cache);
            } else if (clazz.equals(DisplayOptionsB2B.class)) {
                com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.insert(realm, (DisplayOptionsB2B) object, cache);
            } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
                com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.insert(realm, (WarrantyLineItemsB2B) object, cache);
            } else if (clazz.equals(PipSeoUrlB2B.class)) {
                com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.insert(realm, (PipSeoUrlB2B) object, cache);
            } else if (clazz.equals(TotalItemPriceB2B.class)) {
                com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.insert(realm, (TotalItemPriceB2B) object, cache);
            } else if (clazz.equals(DeliveryStatusB2B.class)) {
                com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.insert(realm, (DeliveryStatusB2B) object, cache);
            } else if (clazz.equals(OrderDetailsVOB2B.class)) {
                // OrderDetailsVOB2B is matched here, eight branches into the B2B block, as the
                // 58th comparison overall.
                com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.insert(realm, (OrderDetailsVOB2B) object, cache);
            } else if (clazz.equals(LineItemTypeB2B.class)) {
                com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.insert(realm, (LineItemTypeB2B) object, cache);
            } else if (clazz.equals(PaymentMethodB2B.class)) {
                com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.insert(realm, (PaymentMethodB2B) object, cache);
            } else if (clazz.equals(StatusURLB2B.class)) {
                com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.insert(realm, (StatusURLB2B) object, cache);
            } else if (clazz.equals(AdjustmentB2B.class)) {
                com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.insert(realm, (AdjustmentB2B) object, cache);
            } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
                com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.insert(realm, (SpecialOfferPriceB2B) object, cache);
            } else if (clazz.equals(LineItemOtherB2B.class)) {
                com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.insert(realm, (LineItemOtherB2B) object, cache);
            } else if (clazz.equals(SequenceNumberB2B.class)) {
                com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.insert(realm, (SequenceNumberB2B) object, cache);
            } else if (clazz.equals(RequiredLineItemsB2B.class)) {
                com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.insert(realm, (RequiredLineItemsB2B) object, cache);
            } else if (clazz.equals(UnitPriceB2B.class)) {
                com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.insert(realm, (UnitPriceB2B) object, cache);
            } else if (clazz.equals(MediaURLB2B.class)) {
                com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.insert(realm, (MediaURLB2B) object, cache);
            } else if (clazz.equals(LineItemB2B.class)) {
                // LineItemB2B differs from LineItemOtherB2B and LineItemTypeB2B above it, and each
                // is matched by exact class.
                com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.insert(realm, (LineItemB2B) object, cache);
            } else if (clazz.equals(DescriptionB2B.class)) {
                com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.insert(realm, (DescriptionB2B) object, cache);
            } else if (clazz.equals(ImageUrlB2B.class)) {
                com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.insert(realm, (ImageUrlB2B) object, cache);
            } else if (clazz.equals(DisplayOptionB2B.class)) {
                // DisplayOptionB2B is a separate class from DisplayOptionsB2B near the start of
                // the B2B block.
                com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.insert(realm, (DisplayOptionB2B) object, cache);
            } else if (clazz.equals(ConfigurationIdB2B.class)) {
                com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.insert(realm, (ConfigurationIdB2B) object, cache);
            } else if (clazz.equals(OptionalLineItemsB2B.class)) {
                com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.insert(realm, (OptionalLineItemsB2B) object, cache);
            } else if (clazz.equals(StoreSKUB2B.class)) {
                com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.insert(realm, (StoreSKUB2B) object, cache);
            } else if (clazz.equals(AdjustmentsB2B.class)) {
                com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.insert(realm, (AdjustmentsB2B) object, cache);
            } else if (clazz.equals(NameOtherB2B.class)) {
                com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.insert(realm, (NameOtherB2B) object, cache);
            } else if (clazz.equals(varueB2B.class)) {
                // varueB2B is the last of the 78 branches, so it costs 78 comparisons in this
                // chain. When the collection has more than one element, it costs 78 more in the
                // second chain.
                com_garbetor_user_model_b2b_order_varueB2BRealmProxy.insert(realm, (varueB2B) object, cache);
            } else {
                // Reached only when the first element's class matches none of the 78 branches.
                // This happens before any proxy call, so this method has written nothing when it
                // throws. The exception object comes from the inherited RealmProxyMediator method,
                // and this method throws whatever it returns.
                throw getMissingProxyClassException(clazz);
            }
            // Runs only when at least two elements were given. The iterator is now past the first
            // element, so for a three-element list the proxy receives the remaining two.
            if (iterator.hasNext()) {
                // This chain must list exactly the classes of the first chain, because clazz has
                // already matched there. If a class were added to the first chain but not here, a
                // collection of two or more of that class would insert its first element and then
                // throw below.
                if (clazz.equals(OrderDetailsVO.class)) {
                    // Each call here passes the iterator rather than one object, so this method
                    // never loops over the remaining elements itself. The same cache map used for
                    // the first element is passed again.
                    io.realm.com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BodfsDelivery.class)) {
                    io.realm.com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DeliveryAddress.class)) {
                    io.realm.com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    io.realm.com_garbetor_user_network_response_order_MessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TrackingToLineAssociations.class)) {
                    io.realm.com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Attributes.class)) {
                    io.realm.com_garbetor_user_network_response_order_AttributesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OptionalLineItem.class)) {
                    io.realm.com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Shipment.class)) {
                    // Shipment is again the eighth comparison, so the cost in this chain equals
                    // the cost in the first for every class.
                    io.realm.com_garbetor_user_network_response_order_ShipmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MessagesType.class)) {
                    io.realm.com_garbetor_user_network_response_order_MessagesTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OptionalLineItems.class)) {
                    io.realm.com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PostalDetails.class)) {
                    io.realm.com_garbetor_user_network_response_order_PostalDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WarrantyLineItems.class)) {
                    io.realm.com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RequiredLineItem.class)) {
                    io.realm.com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OrderDetails.class)) {
                    // OrderDetails stays at the 14th position here as well. Keeping both chains in
                    // the same order keeps them easy to compare when a branch is added or removed.
                    io.realm.com_garbetor_user_network_response_order_OrderDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ShippingAndHandling.class)) {
                    io.realm.com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LineItem.class)) {
                    io.realm.com_garbetor_user_network_response_order_LineItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Documents.class)) {
                    // Documents and Document keep their separate branches here too, each passing
                    // the iterator to its own proxy.
                    io.realm.com_garbetor_user_network_response_order_DocumentsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EreceiptDetails.class)) {
                    io.realm.com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Document.class)) {
                    io.realm.com_garbetor_user_network_response_order_DocumentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PaymentMethods.class)) {
                    io.realm.com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WarrantyLineItem.class)) {
                    io.realm.com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Address.class)) {
                    // The second cast-free chain: the iterator's elements are not cast or checked
                    // here, unlike the first element, which was cast in the first chain.
                    io.realm.com_garbetor_user_network_response_order_AddressRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PaymentMethod.class)) {
                    io.realm.com_garbetor_user_network_response_order_PaymentMethodRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoreAddress.class)) {
                    io.realm.com_garbetor_user_network_response_order_StoreAddressRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Adjustment.class)) {
                    io.realm.com_garbetor_user_network_response_order_AdjustmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Adjustments.class)) {
                    io.realm.com_garbetor_user_network_response_order_AdjustmentsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PickUpDetails.class)) {
                    io.realm.com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PickUpStore.class)) {
                    io.realm.com_garbetor_user_network_response_order_PickUpStoreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ModelConfiguration.class)) {
                    io.realm.com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Shipments.class)) {
                    io.realm.com_garbetor_user_network_response_order_ShipmentsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TrackingToLineAssociation.class)) {
                    io.realm.com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
                    // BodfsDeliveryAndHandling mirrors its first-chain branch, again separate from
                    // BodfsDelivery.
                    io.realm.com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LineItems.class)) {
                    io.realm.com_garbetor_user_network_response_order_LineItemsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
                    io.realm.com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DepotDirect.class)) {
                    io.realm.com_garbetor_user_network_response_order_DepotDirectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Name.class)) {
                    io.realm.com_garbetor_user_network_response_order_NameRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Attribute.class)) {
                    io.realm.com_garbetor_user_network_response_order_AttributeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Store.class)) {
                    io.realm.com_garbetor_user_network_response_order_StoreRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Fulfillment.class)) {
                    io.realm.com_garbetor_user_network_response_order_FulfillmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RequiredLineItems.class)) {
                    io.realm.com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
                    // Both work-order association classes are mirrored here in the same order as
                    // in the first chain.
                    io.realm.com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
                    io.realm.com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BossShippingAndHandling.class)) {
                    io.realm.com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PhoneNumbers.class)) {
                    io.realm.com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PickUpPerson.class)) {
                    io.realm.com_garbetor_user_network_response_order_PickUpPersonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
                    // The recommended-cards branches repeat here with iterator calls in place of
                    // single-object calls.
                    io.realm.com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
                    io.realm.com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmLineItem.class)) {
                    io.realm.com_garbetor_rn_curbside_RealmLineItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
                    io.realm.com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Tender.class)) {
                    // Tender closes the prefixed calls here just as it does in the first chain,
                    // still at the 50th comparison.
                    io.realm.com_garbetor_user_network_response_order_TenderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ModelNumberB2B.class)) {
                    // The B2B branches here correspond one to one with the first chain's B2B
                    // branches. Adding a model class means adding a branch to each chain: a
                    // single-object call above and an iterator call here.
                    com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ConfigurationB2B.class)) {
                    com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DisplayOptionsB2B.class)) {
                    com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
                    com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PipSeoUrlB2B.class)) {
                    com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TotalItemPriceB2B.class)) {
                    com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DeliveryStatusB2B.class)) {
                    // DeliveryStatusB2B is the 57th comparison in both chains.
                    com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OrderDetailsVOB2B.class)) {
                    com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LineItemTypeB2B.class)) {
                    com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PaymentMethodB2B.class)) {
                    com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StatusURLB2B.class)) {
                    com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AdjustmentB2B.class)) {
                    com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
                    com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LineItemOtherB2B.class)) {
                    com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SequenceNumberB2B.class)) {
                    com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RequiredLineItemsB2B.class)) {
                    com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UnitPriceB2B.class)) {
                    // UnitPriceB2B and SpecialOfferPriceB2B keep separate branches here, as above.
                    com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MediaURLB2B.class)) {
                    com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LineItemB2B.class)) {
                    com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DescriptionB2B.class)) {
                    com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ImageUrlB2B.class)) {
                    com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DisplayOptionB2B.class)) {
                    com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ConfigurationIdB2B.class)) {
                    com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OptionalLineItemsB2B.class)) {
                    // OptionalLineItemsB2B differs from OptionalLineItems in the order response
                    // group, and each has its own iterator branch.
                    com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoreSKUB2B.class)) {
                    com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AdjustmentsB2B.class)) {
                    com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NameOtherB2B.class)) {
                    com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(varueB2B.class)) {
                    // Last branch. A varueB2B collection of two or more elements reaches it after
                    // 77 failed comparisons.
                    com_garbetor_user_model_b2b_order_varueB2BRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Throws the inherited mediator's exception for the resolved class. Unlike the
                    // throw in the first chain, this point comes after the first element has
                    // already been passed to a proxy insert.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

}
