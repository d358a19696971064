/*
 * Routes a Realm insert-or-update request for a single model object to the proxy class that writes
 * that model's fields. The caller hands in a realm, the object and a cache map. The method first
 * finds the object's model class, then compares it against each listed model in turn. On the first
 * match it casts the object and delegates, returning whatever long the proxy's insertOrUpdate
 * returns. The realm and the cache pass through unchanged, so nested objects written by one proxy
 * can be looked up by others in the same call tree. A class with no matching branch ends in the
 * base mediator's exception.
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
import java.util.Map;

/**
 * The annotation marks this class as a Realm module. Extending the library's mediator base is what
 * provides getMissingProxyClassException, which the final else branch relies on.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {



    /**
     * Each branch forwards the same realm and cache, so this method adds no state of its own and
     * is only as reentrant as the proxies it calls. The realm has to be usable for writes, as
     * Realm requires for any insert, because it is passed straight to the proxy. The cache maps
     * objects already written in this pass to their stored keys, which lets the proxies reuse an
     * entry instead of writing a shared child object a second time.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Managed objects are instances of a proxy subclass, so getClass alone would return that
        // subclass and match no branch below. Stepping up one level recovers the model class.
        // Example: a managed Store object passes the instanceof test, getSuperclass yields
        // Store.class, and it lands in the Store branch; an unmanaged new Store() fails the test
        // and getClass already yields Store.class, reaching the same branch. A null object throws
        // NullPointerException here, before any branch is tried.
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Matching uses Class.equals, not instanceof, so only the exact model class matches; a
        // subclass of a model falls through to the exception. Since each class can equal only one
        // entry, the order of tests does not change the result, only how many comparisons run
        // before a hit. The cast in each branch cannot fail, because the object is an instance of
        // the class just compared or of a proxy subclass of it.
        if (clazz.equals(OrderDetailsVO.class)) {
            // Each proxy name is the model's package with dots turned into underscores, then the
            // simple class name, then RealmProxy. A new model needs an import, a branch and a cast
            // that all name the same class, or its objects end in the exception below.
            return com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.insertOrUpdate(realm, (OrderDetailsVO) object, cache);
        } else if (clazz.equals(BodfsDelivery.class)) {
            // BodfsDelivery and BodfsDeliveryAndHandling further down are separate classes with
            // separate branches; exact equality keeps one from being routed to the other's proxy.
            return com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.insertOrUpdate(realm, (BodfsDelivery) object, cache);
        } else if (clazz.equals(DeliveryAddress.class)) {
            return com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.insertOrUpdate(realm, (DeliveryAddress) object, cache);
        } else if (clazz.equals(Message.class)) {
            return com_garbetor_user_network_response_order_MessageRealmProxy.insertOrUpdate(realm, (Message) object, cache);
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            // TrackingToLineAssociations and TrackingToLineAssociation, checked later, are
            // distinct types. Each needs its own branch, cast and proxy, and the same holds for
            // the other plural and singular pairs in this chain.
            return com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.insertOrUpdate(realm, (TrackingToLineAssociations) object, cache);
        } else if (clazz.equals(Attributes.class)) {
            return com_garbetor_user_network_response_order_AttributesRealmProxy.insertOrUpdate(realm, (Attributes) object, cache);
        } else if (clazz.equals(OptionalLineItem.class)) {
            return com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.insertOrUpdate(realm, (OptionalLineItem) object, cache);
        } else if (clazz.equals(Shipment.class)) {
            return com_garbetor_user_network_response_order_ShipmentRealmProxy.insertOrUpdate(realm, (Shipment) object, cache);
        } else if (clazz.equals(MessagesType.class)) {
            return com_garbetor_user_network_response_order_MessagesTypeRealmProxy.insertOrUpdate(realm, (MessagesType) object, cache);
        } else if (clazz.equals(OptionalLineItems.class)) {
            // OptionalLineItems from the network response package is a different class from
            // OptionalLineItemsB2B in the b2b package, so each has its own branch even though the
            // simple names are close.
            return com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.insertOrUpdate(realm, (OptionalLineItems) object, cache);
        } else if (clazz.equals(PostalDetails.class)) {
            return com_garbetor_user_network_response_order_PostalDetailsRealmProxy.insertOrUpdate(realm, (PostalDetails) object, cache);
        } else if (clazz.equals(WarrantyLineItems.class)) {
            return com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.insertOrUpdate(realm, (WarrantyLineItems) object, cache);
        } else if (clazz.equals(RequiredLineItem.class)) {
            return com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.insertOrUpdate(realm, (RequiredLineItem) object, cache);
        } else if (clazz.equals(OrderDetails.class)) {
            // OrderDetails here, OrderDetailsVO at the top and OrderDetailsVOB2B further down are
            // three separate classes from three packages; the imports decide which one each name
            // refers to.
            return com_garbetor_user_network_response_order_OrderDetailsRealmProxy.insertOrUpdate(realm, (OrderDetails) object, cache);
        } else if (clazz.equals(ShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.insertOrUpdate(realm, (ShippingAndHandling) object, cache);
        } else if (clazz.equals(LineItem.class)) {
            // Only LineItem itself lands here. RealmLineItem and LineItemB2B are compared in their
            // own branches, and a class extending LineItem would not match because the test is
            // exact equality.
            return com_garbetor_user_network_response_order_LineItemRealmProxy.insertOrUpdate(realm, (LineItem) object, cache);
        } else if (clazz.equals(Documents.class)) {
            return com_garbetor_user_network_response_order_DocumentsRealmProxy.insertOrUpdate(realm, (Documents) object, cache);
        } else if (clazz.equals(EreceiptDetails.class)) {
            return com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.insertOrUpdate(realm, (EreceiptDetails) object, cache);
        } else if (clazz.equals(Document.class)) {
            return com_garbetor_user_network_response_order_DocumentRealmProxy.insertOrUpdate(realm, (Document) object, cache);
        } else if (clazz.equals(PaymentMethods.class)) {
            return com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.insertOrUpdate(realm, (PaymentMethods) object, cache);
        } else if (clazz.equals(WarrantyLineItem.class)) {
            return com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.insertOrUpdate(realm, (WarrantyLineItem) object, cache);
        } else if (clazz.equals(Address.class)) {
            // Address, DeliveryAddress and StoreAddress are compared independently; the first
            // matching branch returns at once, so no later comparisons run for that object.
            return com_garbetor_user_network_response_order_AddressRealmProxy.insertOrUpdate(realm, (Address) object, cache);
        } else if (clazz.equals(PaymentMethod.class)) {
            return com_garbetor_user_network_response_order_PaymentMethodRealmProxy.insertOrUpdate(realm, (PaymentMethod) object, cache);
        } else if (clazz.equals(StoreAddress.class)) {
            return com_garbetor_user_network_response_order_StoreAddressRealmProxy.insertOrUpdate(realm, (StoreAddress) object, cache);
        } else if (clazz.equals(Adjustment.class)) {
            // Adjustment and Adjustments come from the network response package, while
            // AdjustmentB2B and AdjustmentsB2B below come from the b2b package; the four are
            // unrelated as far as this dispatch is concerned.
            return com_garbetor_user_network_response_order_AdjustmentRealmProxy.insertOrUpdate(realm, (Adjustment) object, cache);
        } else if (clazz.equals(Adjustments.class)) {
            return com_garbetor_user_network_response_order_AdjustmentsRealmProxy.insertOrUpdate(realm, (Adjustments) object, cache);
        } else if (clazz.equals(PickUpDetails.class)) {
            return com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.insertOrUpdate(realm, (PickUpDetails) object, cache);
        } else if (clazz.equals(PickUpStore.class)) {
            return com_garbetor_user_network_response_order_PickUpStoreRealmProxy.insertOrUpdate(realm, (PickUpStore) object, cache);
        } else if (clazz.equals(ModelConfiguration.class)) {
            // ModelConfiguration has its own proxy. ConfigurationB2B and ConfigurationIdB2B from
            // the b2b package are handled in later branches.
            return com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.insertOrUpdate(realm, (ModelConfiguration) object, cache);
        } else if (clazz.equals(Shipments.class)) {
            return com_garbetor_user_network_response_order_ShipmentsRealmProxy.insertOrUpdate(realm, (Shipments) object, cache);
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            return com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.insertOrUpdate(realm, (TrackingToLineAssociation) object, cache);
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.insertOrUpdate(realm, (BodfsDeliveryAndHandling) object, cache);
        } else if (clazz.equals(LineItems.class)) {
            return com_garbetor_user_network_response_order_LineItemsRealmProxy.insertOrUpdate(realm, (LineItems) object, cache);
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.insertOrUpdate(realm, (ApplianceShippingAndHandling) object, cache);
        } else if (clazz.equals(DepotDirect.class)) {
            return com_garbetor_user_network_response_order_DepotDirectRealmProxy.insertOrUpdate(realm, (DepotDirect) object, cache);
        } else if (clazz.equals(Name.class)) {
            // Name is the network response class imported above. NameOtherB2B is a separate model
            // with its own branch near the end.
            return com_garbetor_user_network_response_order_NameRealmProxy.insertOrUpdate(realm, (Name) object, cache);
        } else if (clazz.equals(Attribute.class)) {
            return com_garbetor_user_network_response_order_AttributeRealmProxy.insertOrUpdate(realm, (Attribute) object, cache);
        } else if (clazz.equals(Store.class)) {
            // Store is reached both for managed objects, after the superclass step, and for
            // unmanaged ones built with its constructor, as traced at the class-resolution line.
            return com_garbetor_user_network_response_order_StoreRealmProxy.insertOrUpdate(realm, (Store) object, cache);
        } else if (clazz.equals(Fulfillment.class)) {
            return com_garbetor_user_network_response_order_FulfillmentRealmProxy.insertOrUpdate(realm, (Fulfillment) object, cache);
        } else if (clazz.equals(RequiredLineItems.class)) {
            // RequiredLineItems and RequiredLineItemsB2B are separate classes in different
            // packages, and each is forwarded to its own proxy.
            return com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.insertOrUpdate(realm, (RequiredLineItems) object, cache);
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.insertOrUpdate(realm, (WorkOrderToLineAssociations) object, cache);
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            return com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.insertOrUpdate(realm, (WorkOrderToLineAssociation) object, cache);
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.insertOrUpdate(realm, (BossShippingAndHandling) object, cache);
        } else if (clazz.equals(PhoneNumbers.class)) {
            return com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.insertOrUpdate(realm, (PhoneNumbers) object, cache);
        } else if (clazz.equals(PickUpPerson.class)) {
            return com_garbetor_user_network_response_order_PickUpPersonRealmProxy.insertOrUpdate(realm, (PickUpPerson) object, cache);
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            // The two guide detail classes come from the core views package rather than the order
            // response package. The dispatch treats them the same way, keyed only on the class
            // object.
            return com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.insertOrUpdate(realm, (BuyingGuideDetailsVO) object, cache);
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.insertOrUpdate(realm, (ProjectGuideDetailsVO) object, cache);
        } else if (clazz.equals(RealmLineItem.class)) {
            // The two curbside classes come from the rn package. RealmLineItem is matched by its
            // own class object and does not share a branch with LineItem or LineItemB2B.
            return com_garbetor_rn_curbside_RealmLineItemRealmProxy.insertOrUpdate(realm, (RealmLineItem) object, cache);
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.insertOrUpdate(realm, (CurbsidePeekingTrayOrderDetails) object, cache);
        } else if (clazz.equals(Tender.class)) {
            // Tender is the last of the network response classes in this chain. The branches after
            // it all cover classes imported from the b2b order package.
            return com_garbetor_user_network_response_order_TenderRealmProxy.insertOrUpdate(realm, (Tender) object, cache);
        } else if (clazz.equals(ModelNumberB2B.class)) {
            // Every b2b branch follows the same pattern: compare, cast and delegate with the realm
            // and cache unchanged. Keeping the cast type, the compared class and the proxy prefix
            // in step is what lets a b2b object be written by the right proxy.
            return com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.insertOrUpdate(realm, (ModelNumberB2B) object, cache);
        } else if (clazz.equals(ConfigurationB2B.class)) {
            return com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.insertOrUpdate(realm, (ConfigurationB2B) object, cache);
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            return com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.insertOrUpdate(realm, (DisplayOptionsB2B) object, cache);
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.insertOrUpdate(realm, (WarrantyLineItemsB2B) object, cache);
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            return com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.insertOrUpdate(realm, (PipSeoUrlB2B) object, cache);
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.insertOrUpdate(realm, (TotalItemPriceB2B) object, cache);
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            return com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.insertOrUpdate(realm, (DeliveryStatusB2B) object, cache);
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            // OrderDetailsVOB2B is matched only by its exact class. An OrderDetailsVO from the
            // core package already matched the first branch and returned before reaching this
            // point.
            return com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.insertOrUpdate(realm, (OrderDetailsVOB2B) object, cache);
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.insertOrUpdate(realm, (LineItemTypeB2B) object, cache);
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            return com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.insertOrUpdate(realm, (PaymentMethodB2B) object, cache);
        } else if (clazz.equals(StatusURLB2B.class)) {
            return com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.insertOrUpdate(realm, (StatusURLB2B) object, cache);
        } else if (clazz.equals(AdjustmentB2B.class)) {
            return com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.insertOrUpdate(realm, (AdjustmentB2B) object, cache);
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.insertOrUpdate(realm, (SpecialOfferPriceB2B) object, cache);
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.insertOrUpdate(realm, (LineItemOtherB2B) object, cache);
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            return com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.insertOrUpdate(realm, (SequenceNumberB2B) object, cache);
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.insertOrUpdate(realm, (RequiredLineItemsB2B) object, cache);
        } else if (clazz.equals(UnitPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.insertOrUpdate(realm, (UnitPriceB2B) object, cache);
        } else if (clazz.equals(MediaURLB2B.class)) {
            return com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.insertOrUpdate(realm, (MediaURLB2B) object, cache);
        } else if (clazz.equals(LineItemB2B.class)) {
            // LineItemB2B is compared after many other b2b classes, so b2b line items pay for
            // every earlier comparison; moving a branch changes only that cost, not the outcome.
            return com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.insertOrUpdate(realm, (LineItemB2B) object, cache);
        } else if (clazz.equals(DescriptionB2B.class)) {
            return com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.insertOrUpdate(realm, (DescriptionB2B) object, cache);
        } else if (clazz.equals(ImageUrlB2B.class)) {
            return com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.insertOrUpdate(realm, (ImageUrlB2B) object, cache);
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            return com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.insertOrUpdate(realm, (DisplayOptionB2B) object, cache);
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            return com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.insertOrUpdate(realm, (ConfigurationIdB2B) object, cache);
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            // OptionalLineItemsB2B, RequiredLineItemsB2B and WarrantyLineItemsB2B each have their
            // own branch, matching how the non-b2b line item collections are handled above.
            return com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.insertOrUpdate(realm, (OptionalLineItemsB2B) object, cache);
        } else if (clazz.equals(StoreSKUB2B.class)) {
            return com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.insertOrUpdate(realm, (StoreSKUB2B) object, cache);
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            return com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.insertOrUpdate(realm, (AdjustmentsB2B) object, cache);
        } else if (clazz.equals(NameOtherB2B.class)) {
            return com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.insertOrUpdate(realm, (NameOtherB2B) object, cache);
        } else if (clazz.equals(varueB2B.class)) {
            // varueB2B is used exactly as imported, and its proxy name follows the same package,
            // underscore and RealmProxy pattern as the others.
            return com_garbetor_user_model_b2b_order_varueB2BRealmProxy.insertOrUpdate(realm, (varueB2B) object, cache);
        } else {
            // The base mediator builds the exception, and it is thrown rather than returned, so
            // the caller never receives a long for an unlisted class. This is reached by any model
            // class missing from the chain, and by a subclass of a listed model whose resolved
            // class is not one of the listed classes.
            throw getMissingProxyClassException(clazz);
        }
    }

}
