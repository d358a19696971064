/*
 * Routes a request to write one model object into a Realm to the proxy class that knows how to
 * write that object's type. The single insert method first finds the model class behind the
 * object, stripping a proxy subclass when the object is already a RealmObjectProxy. It then walks
 * a chain of exact class comparisons and hands the realm, the object and the cache map to the
 * matching proxy's static insert. The long that proxy returns is passed back unchanged, and the
 * cache map goes along untouched, so the caller's map is the one the proxy works with. A class
 * with no branch ends in the exception built by getMissingProxyClassException.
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
 * Extending RealmProxyMediator lets Realm reach every model's proxy through one object chosen by
 * model class, so callers need not know any proxy class names. The class declares no fields, so
 * each call depends only on its arguments and calls share no state here.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Precondition: object must not be null. A null fails the instanceof test and then throws
     * NullPointerException from getClass before any branch is tried. The caller owns cache and
     * decides how long it lives. This method never reads or clears it, so a map reused across
     * several calls carries its entries into the later ones. Any exception thrown inside a proxy's
     * insert propagates out of this method unchanged.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original model type
        //noinspection unchecked
        Class<RealmModel> clazz = (object instanceof RealmObjectProxy)
            ? (Class<RealmModel>) object.getClass().getSuperclass()
            : (Class<RealmModel>) object.getClass();

        // Each test compares Class objects with equals, which holds only for the very same class,
        // so at most one branch can match. The order of the chain changes only how many
        // comparisons run before a hit, never which proxy is chosen. Example: for a managed
        // OrderDetails proxy, getClass gives the proxy class and getSuperclass gives OrderDetails,
        // so the walk passes the earlier tests and stops at the OrderDetails branch.
        if (clazz.equals(OrderDetailsVO.class)) {
            // The cast cannot fail, because the equals test above guarantees that object is either
            // this model or a proxy whose superclass is this model. The same test-then-cast
            // pairing repeats in every branch, and a new model needs one such pair naming both its
            // class and its proxy.
            return com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.insert(realm, (OrderDetailsVO) object, cache);
        } else if (clazz.equals(BodfsDelivery.class)) {
            // Types from the order response package begin here, but they are not kept in one
            // block: core and curbside models appear among them and Tender comes after the
            // curbside pair. To find whether a class is handled, search the whole chain rather
            // than one group.
            return com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.insert(realm, (BodfsDelivery) object, cache);
        } else if (clazz.equals(DeliveryAddress.class)) {
            return com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.insert(realm, (DeliveryAddress) object, cache);
        } else if (clazz.equals(Message.class)) {
            // A plain subclass of a listed model that is not a RealmObjectProxy keeps its own
            // class after the unwrapping step. Unless that subclass is itself listed, it matches
            // none of these exact tests and falls through to the exception at the end.
            return com_garbetor_user_network_response_order_MessageRealmProxy.insert(realm, (Message) object, cache);
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            return com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.insert(realm, (TrackingToLineAssociations) object, cache);
        } else if (clazz.equals(Attributes.class)) {
            return com_garbetor_user_network_response_order_AttributesRealmProxy.insert(realm, (Attributes) object, cache);
        } else if (clazz.equals(OptionalLineItem.class)) {
            return com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.insert(realm, (OptionalLineItem) object, cache);
        } else if (clazz.equals(Shipment.class)) {
            return com_garbetor_user_network_response_order_ShipmentRealmProxy.insert(realm, (Shipment) object, cache);
        } else if (clazz.equals(MessagesType.class)) {
            return com_garbetor_user_network_response_order_MessagesTypeRealmProxy.insert(realm, (MessagesType) object, cache);
        } else if (clazz.equals(OptionalLineItems.class)) {
            return com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.insert(realm, (OptionalLineItems) object, cache);
        } else if (clazz.equals(PostalDetails.class)) {
            return com_garbetor_user_network_response_order_PostalDetailsRealmProxy.insert(realm, (PostalDetails) object, cache);
        } else if (clazz.equals(WarrantyLineItems.class)) {
            return com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.insert(realm, (WarrantyLineItems) object, cache);
        } else if (clazz.equals(RequiredLineItem.class)) {
            return com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.insert(realm, (RequiredLineItem) object, cache);
        } else if (clazz.equals(OrderDetails.class)) {
            // OrderDetails here, OrderDetailsVO in the first branch and OrderDetailsVOB2B further
            // down are three separate classes with three separate proxies. Because matching is by
            // exact class, writing one never goes through another's proxy, however alike their
            // names are.
            return com_garbetor_user_network_response_order_OrderDetailsRealmProxy.insert(realm, (OrderDetails) object, cache);
        } else if (clazz.equals(ShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.insert(realm, (ShippingAndHandling) object, cache);
        } else if (clazz.equals(LineItem.class)) {
            // LineItem, LineItems, RealmLineItem and LineItemB2B each have their own branch.
            // Removing one of them sends that class to the final exception rather than to a
            // similar-looking proxy.
            return com_garbetor_user_network_response_order_LineItemRealmProxy.insert(realm, (LineItem) object, cache);
        } else if (clazz.equals(Documents.class)) {
            return com_garbetor_user_network_response_order_DocumentsRealmProxy.insert(realm, (Documents) object, cache);
        } else if (clazz.equals(EreceiptDetails.class)) {
            return com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.insert(realm, (EreceiptDetails) object, cache);
        } else if (clazz.equals(Document.class)) {
            return com_garbetor_user_network_response_order_DocumentRealmProxy.insert(realm, (Document) object, cache);
        } else if (clazz.equals(PaymentMethods.class)) {
            return com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.insert(realm, (PaymentMethods) object, cache);
        } else if (clazz.equals(WarrantyLineItem.class)) {
            return com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.insert(realm, (WarrantyLineItem) object, cache);
        } else if (clazz.equals(Address.class)) {
            return com_garbetor_user_network_response_order_AddressRealmProxy.insert(realm, (Address) object, cache);
        } else if (clazz.equals(PaymentMethod.class)) {
            return com_garbetor_user_network_response_order_PaymentMethodRealmProxy.insert(realm, (PaymentMethod) object, cache);
        } else if (clazz.equals(StoreAddress.class)) {
            return com_garbetor_user_network_response_order_StoreAddressRealmProxy.insert(realm, (StoreAddress) object, cache);
        } else if (clazz.equals(Adjustment.class)) {
            return com_garbetor_user_network_response_order_AdjustmentRealmProxy.insert(realm, (Adjustment) object, cache);
        } else if (clazz.equals(Adjustments.class)) {
            // Adjustment and Adjustments sit on neighbouring branches but are distinct classes.
            // The same holds for the other singular and plural pairs in this chain, such as
            // Document and Documents or Shipment and Shipments.
            return com_garbetor_user_network_response_order_AdjustmentsRealmProxy.insert(realm, (Adjustments) object, cache);
        } else if (clazz.equals(PickUpDetails.class)) {
            return com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.insert(realm, (PickUpDetails) object, cache);
        } else if (clazz.equals(PickUpStore.class)) {
            return com_garbetor_user_network_response_order_PickUpStoreRealmProxy.insert(realm, (PickUpStore) object, cache);
        } else if (clazz.equals(ModelConfiguration.class)) {
            return com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.insert(realm, (ModelConfiguration) object, cache);
        } else if (clazz.equals(Shipments.class)) {
            // The object is handed to the proxy as it was passed in. If the object was a proxy,
            // only the class used for matching was unwrapped; the proxy instance itself still goes
            // to insert.
            return com_garbetor_user_network_response_order_ShipmentsRealmProxy.insert(realm, (Shipments) object, cache);
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            return com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.insert(realm, (TrackingToLineAssociation) object, cache);
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.insert(realm, (BodfsDeliveryAndHandling) object, cache);
        } else if (clazz.equals(LineItems.class)) {
            return com_garbetor_user_network_response_order_LineItemsRealmProxy.insert(realm, (LineItems) object, cache);
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.insert(realm, (ApplianceShippingAndHandling) object, cache);
        } else if (clazz.equals(DepotDirect.class)) {
            return com_garbetor_user_network_response_order_DepotDirectRealmProxy.insert(realm, (DepotDirect) object, cache);
        } else if (clazz.equals(Name.class)) {
            return com_garbetor_user_network_response_order_NameRealmProxy.insert(realm, (Name) object, cache);
        } else if (clazz.equals(Attribute.class)) {
            return com_garbetor_user_network_response_order_AttributeRealmProxy.insert(realm, (Attribute) object, cache);
        } else if (clazz.equals(Store.class)) {
            return com_garbetor_user_network_response_order_StoreRealmProxy.insert(realm, (Store) object, cache);
        } else if (clazz.equals(Fulfillment.class)) {
            return com_garbetor_user_network_response_order_FulfillmentRealmProxy.insert(realm, (Fulfillment) object, cache);
        } else if (clazz.equals(RequiredLineItems.class)) {
            return com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.insert(realm, (RequiredLineItems) object, cache);
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.insert(realm, (WorkOrderToLineAssociations) object, cache);
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            // Tracking and work-order associations each come in singular and plural forms, and all
            // four classes are matched one by one. A list-holding type therefore never stands in
            // for its element type here.
            return com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.insert(realm, (WorkOrderToLineAssociation) object, cache);
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.insert(realm, (BossShippingAndHandling) object, cache);
        } else if (clazz.equals(PhoneNumbers.class)) {
            return com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.insert(realm, (PhoneNumbers) object, cache);
        } else if (clazz.equals(PickUpPerson.class)) {
            return com_garbetor_user_network_response_order_PickUpPersonRealmProxy.insert(realm, (PickUpPerson) object, cache);
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            // The two guide models from the core recommended package are matched in the middle of
            // the chain. Their position has no effect on which proxy they reach, only on how many
            // comparisons run first.
            return com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.insert(realm, (BuyingGuideDetailsVO) object, cache);
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.insert(realm, (ProjectGuideDetailsVO) object, cache);
        } else if (clazz.equals(RealmLineItem.class)) {
            // The curbside models are dispatched the same way as every other model, with no
            // special handling here. Whatever sets them apart from the order models is left to
            // their own proxies.
            return com_garbetor_rn_curbside_RealmLineItemRealmProxy.insert(realm, (RealmLineItem) object, cache);
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.insert(realm, (CurbsidePeekingTrayOrderDetails) object, cache);
        } else if (clazz.equals(Tender.class)) {
            // Tender is the last type from the order response package. Every branch after it
            // handles a type from the B2B order package.
            return com_garbetor_user_network_response_order_TenderRealmProxy.insert(realm, (Tender) object, cache);
        } else if (clazz.equals(ModelNumberB2B.class)) {
            // Each B2B proxy name is built the same way as the others: the model's package path
            // with dots turned into underscores, then the class name, then RealmProxy. A
            // misspelled name fails to compile rather than failing at run time.
            return com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.insert(realm, (ModelNumberB2B) object, cache);
        } else if (clazz.equals(ConfigurationB2B.class)) {
            return com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.insert(realm, (ConfigurationB2B) object, cache);
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            return com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.insert(realm, (DisplayOptionsB2B) object, cache);
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.insert(realm, (WarrantyLineItemsB2B) object, cache);
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            return com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.insert(realm, (PipSeoUrlB2B) object, cache);
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.insert(realm, (TotalItemPriceB2B) object, cache);
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            return com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.insert(realm, (DeliveryStatusB2B) object, cache);
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            // Like every other branch, this one returns the proxy's long without change. The value
            // this method gives its caller is therefore whatever the matched proxy produced for
            // the object.
            return com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.insert(realm, (OrderDetailsVOB2B) object, cache);
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.insert(realm, (LineItemTypeB2B) object, cache);
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            return com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.insert(realm, (PaymentMethodB2B) object, cache);
        } else if (clazz.equals(StatusURLB2B.class)) {
            return com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.insert(realm, (StatusURLB2B) object, cache);
        } else if (clazz.equals(AdjustmentB2B.class)) {
            return com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.insert(realm, (AdjustmentB2B) object, cache);
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            // Price-like types such as SpecialOfferPriceB2B, UnitPriceB2B and TotalItemPriceB2B
            // are each matched on their own. One of them cannot be written through another's proxy
            // even when the objects hold similar data.
            return com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.insert(realm, (SpecialOfferPriceB2B) object, cache);
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.insert(realm, (LineItemOtherB2B) object, cache);
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            return com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.insert(realm, (SequenceNumberB2B) object, cache);
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.insert(realm, (RequiredLineItemsB2B) object, cache);
        } else if (clazz.equals(UnitPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.insert(realm, (UnitPriceB2B) object, cache);
        } else if (clazz.equals(MediaURLB2B.class)) {
            return com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.insert(realm, (MediaURLB2B) object, cache);
        } else if (clazz.equals(LineItemB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.insert(realm, (LineItemB2B) object, cache);
        } else if (clazz.equals(DescriptionB2B.class)) {
            return com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.insert(realm, (DescriptionB2B) object, cache);
        } else if (clazz.equals(ImageUrlB2B.class)) {
            // ImageUrlB2B, MediaURLB2B, PipSeoUrlB2B and StatusURLB2B are four distinct classes.
            // The differing case in their names must be matched exactly in both the class
            // reference and the proxy name.
            return com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.insert(realm, (ImageUrlB2B) object, cache);
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            return com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.insert(realm, (DisplayOptionB2B) object, cache);
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            return com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.insert(realm, (ConfigurationIdB2B) object, cache);
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.insert(realm, (OptionalLineItemsB2B) object, cache);
        } else if (clazz.equals(StoreSKUB2B.class)) {
            return com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.insert(realm, (StoreSKUB2B) object, cache);
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            return com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.insert(realm, (AdjustmentsB2B) object, cache);
        } else if (clazz.equals(NameOtherB2B.class)) {
            return com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.insert(realm, (NameOtherB2B) object, cache);
        } else if (clazz.equals(varueB2B.class)) {
            // varueB2B is used with the same spelling as in its import, and the proxy name repeats
            // that spelling. Both refer to a class directly, so the two must stay in step with the
            // declared class.
            return com_garbetor_user_model_b2b_order_varueB2BRealmProxy.insert(realm, (varueB2B) object, cache);
        } else {
            // Reached only when the class, after any proxy unwrapping, equals none of the listed
            // models. The exception comes from getMissingProxyClassException in RealmProxyMediator
            // and is thrown here. So insert returns no value for an unknown class, and no proxy is
            // called for it.
            throw getMissingProxyClassException(clazz);
        }
    }

}
