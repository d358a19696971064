/*
 * Turns a managed Realm object into a detached, plain copy by finding the proxy class that matches
 * the object's model type and handing the work to that proxy's static copy method. The one method
 * reads the model type from the superclass of the object's runtime class. It then tests that type
 * for equality against each imported model class from the order, recommended-card, curbside and
 * B2B packages. On the first match it forwards the object with a starting depth of zero, the
 * caller's depth limit and the caller's cache map. The cache map is the only state involved: the
 * caller owns it and shares it with whichever proxy is called.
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
 * The annotation registers the class as a Realm module, and as a RealmProxyMediator it gives the
 * library one place that maps each model class to its proxy class. Any model class added to the
 * schema needs its own branch in createDetachedCopy, with the matching proxy call. Without one,
 * copies of that class fall through to the exception at the end.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Returns an unmanaged copy of realmObject, copied down to maxDepth levels with the root
     * counting as level zero. The method does no copying itself. It only picks a proxy and passes
     * maxDepth and cache through unchanged, so the depth limit and any reuse of objects already
     * copied are decided inside the proxy's own copy method. For example, a Shipments object with
     * maxDepth 1 goes to the Shipments proxy with current depth 0 and limit 1, and how far its
     * links are followed is up to that proxy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Managed objects are instances of a proxy subclass of the model class, so the superclass,
        // not getClass() itself, is the model type to compare. An instance of the plain model
        // class would give that class's own parent here, which matches no branch and ends in the
        // exception below. A null realmObject throws NullPointerException on getClass().
        Class<?> clazz = realmObject.getClass().getSuperclass();

        // Each test compares Class objects with equals, which for classes is identity, so at most
        // one branch can match, and a subclass of a listed model is not caught by its parent's
        // branch. The order of the tests changes only how many comparisons run before a match, not
        // which copy is made. Inside a branch, the argument is cast to the model type and the
        // proxy builds the copy starting at depth 0. Then clazz.cast checks the copy is an
        // instance of the model class, and the unchecked cast to E returns it typed as the caller
        // expects.
        if (clazz.equals(OrderDetailsVO.class)) {
            return (E) clazz.cast(com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.createDetachedCopy((OrderDetailsVO) realmObject, 0, maxDepth, cache));
        }
        // The order response branches start here and all follow the same form. Only the model
        // class in the test, the cast and the proxy name change between them, and these three must
        // name the same type. A mismatch would fail the argument cast with a ClassCastException,
        // or fail the clazz.cast check.
        if (clazz.equals(BodfsDelivery.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.createDetachedCopy((BodfsDelivery) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DeliveryAddress.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.createDetachedCopy((DeliveryAddress) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Message.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_MessageRealmProxy.createDetachedCopy((Message) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TrackingToLineAssociations.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.createDetachedCopy((TrackingToLineAssociations) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Attributes.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_AttributesRealmProxy.createDetachedCopy((Attributes) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(OptionalLineItem.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.createDetachedCopy((OptionalLineItem) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Shipment.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_ShipmentRealmProxy.createDetachedCopy((Shipment) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MessagesType.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_MessagesTypeRealmProxy.createDetachedCopy((MessagesType) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(OptionalLineItems.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.createDetachedCopy((OptionalLineItems) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PostalDetails.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PostalDetailsRealmProxy.createDetachedCopy((PostalDetails) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(WarrantyLineItems.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.createDetachedCopy((WarrantyLineItems) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RequiredLineItem.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.createDetachedCopy((RequiredLineItem) realmObject, 0, maxDepth, cache));
        }
        // OrderDetails and OrderDetailsVO are separate classes with separate proxies. Because the
        // test is on the exact class, an OrderDetails object never takes the OrderDetailsVO branch
        // above, even though the names overlap.
        if (clazz.equals(OrderDetails.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_OrderDetailsRealmProxy.createDetachedCopy((OrderDetails) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ShippingAndHandling.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.createDetachedCopy((ShippingAndHandling) realmObject, 0, maxDepth, cache));
        }
        // LineItem here is the order response class. RealmLineItem and LineItemB2B further down
        // are different classes with their own proxies, so when editing branches each name must
        // stay paired with its own proxy call.
        if (clazz.equals(LineItem.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_LineItemRealmProxy.createDetachedCopy((LineItem) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Documents.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_DocumentsRealmProxy.createDetachedCopy((Documents) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(EreceiptDetails.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.createDetachedCopy((EreceiptDetails) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Document.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_DocumentRealmProxy.createDetachedCopy((Document) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PaymentMethods.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.createDetachedCopy((PaymentMethods) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(WarrantyLineItem.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.createDetachedCopy((WarrantyLineItem) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Address.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_AddressRealmProxy.createDetachedCopy((Address) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PaymentMethod.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PaymentMethodRealmProxy.createDetachedCopy((PaymentMethod) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(StoreAddress.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_StoreAddressRealmProxy.createDetachedCopy((StoreAddress) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Adjustment.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_AdjustmentRealmProxy.createDetachedCopy((Adjustment) realmObject, 0, maxDepth, cache));
        }
        // Adjustment and Adjustments are distinct classes, each with its own branch. Passing one
        // never uses the other's proxy, and a plural type left without a branch would reach the
        // exception even if its singular form is listed.
        if (clazz.equals(Adjustments.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_AdjustmentsRealmProxy.createDetachedCopy((Adjustments) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PickUpDetails.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.createDetachedCopy((PickUpDetails) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PickUpStore.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PickUpStoreRealmProxy.createDetachedCopy((PickUpStore) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ModelConfiguration.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.createDetachedCopy((ModelConfiguration) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Shipments.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_ShipmentsRealmProxy.createDetachedCopy((Shipments) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TrackingToLineAssociation.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.createDetachedCopy((TrackingToLineAssociation) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.createDetachedCopy((BodfsDeliveryAndHandling) realmObject, 0, maxDepth, cache));
        }
        // LineItems is tested here and LineItem well above. Since the checks are exclusive, the
        // distance between related branches has no effect on the result.
        if (clazz.equals(LineItems.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_LineItemsRealmProxy.createDetachedCopy((LineItems) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.createDetachedCopy((ApplianceShippingAndHandling) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DepotDirect.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_DepotDirectRealmProxy.createDetachedCopy((DepotDirect) realmObject, 0, maxDepth, cache));
        }
        // Name is matched only by its own class. NameOtherB2B further down is a separate type and
        // is never routed through this branch.
        if (clazz.equals(Name.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_NameRealmProxy.createDetachedCopy((Name) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Attribute.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_AttributeRealmProxy.createDetachedCopy((Attribute) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Store.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_StoreRealmProxy.createDetachedCopy((Store) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Fulfillment.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_FulfillmentRealmProxy.createDetachedCopy((Fulfillment) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RequiredLineItems.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.createDetachedCopy((RequiredLineItems) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.createDetachedCopy((WorkOrderToLineAssociations) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(WorkOrderToLineAssociation.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.createDetachedCopy((WorkOrderToLineAssociation) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(BossShippingAndHandling.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.createDetachedCopy((BossShippingAndHandling) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PhoneNumbers.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.createDetachedCopy((PhoneNumbers) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PickUpPerson.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_PickUpPersonRealmProxy.createDetachedCopy((PickUpPerson) realmObject, 0, maxDepth, cache));
        }
        // The two recommended-card models live in a different package from the order models but
        // use the same dispatch. Each proxy class name spells out the model's full package path
        // with dots replaced by underscores, which is how a branch points at the right proxy.
        if (clazz.equals(BuyingGuideDetailsVO.class)) {
            return (E) clazz.cast(com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.createDetachedCopy((BuyingGuideDetailsVO) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return (E) clazz.cast(com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.createDetachedCopy((ProjectGuideDetailsVO) realmObject, 0, maxDepth, cache));
        }
        // The curbside models follow the same pattern. Each gets its own proxy and the same
        // depth-0 start, so copying one of them does not depend on any order model branch.
        if (clazz.equals(RealmLineItem.class)) {
            return (E) clazz.cast(com_garbetor_rn_curbside_RealmLineItemRealmProxy.createDetachedCopy((RealmLineItem) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return (E) clazz.cast(com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.createDetachedCopy((CurbsidePeekingTrayOrderDetails) realmObject, 0, maxDepth, cache));
        }
        // Tender is an order response model that is tested after the curbside ones. Since the
        // tests are exclusive, its place in the chain has no effect on which copy is made.
        if (clazz.equals(Tender.class)) {
            return (E) clazz.cast(com_garbetor_user_network_response_order_TenderRealmProxy.createDetachedCopy((Tender) realmObject, 0, maxDepth, cache));
        }
        // The B2B models start here and run to varueB2B. Each call to this method starts the depth
        // count at 0 again, however the object was reached, so nested B2B objects are counted from
        // the object passed in.
        if (clazz.equals(ModelNumberB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.createDetachedCopy((ModelNumberB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ConfigurationB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.createDetachedCopy((ConfigurationB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DisplayOptionsB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.createDetachedCopy((DisplayOptionsB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.createDetachedCopy((WarrantyLineItemsB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PipSeoUrlB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.createDetachedCopy((PipSeoUrlB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TotalItemPriceB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.createDetachedCopy((TotalItemPriceB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DeliveryStatusB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.createDetachedCopy((DeliveryStatusB2B) realmObject, 0, maxDepth, cache));
        }
        // OrderDetailsVOB2B is matched apart from OrderDetailsVO and OrderDetails and gets its
        // copy from its own proxy, even though the names share a stem.
        if (clazz.equals(OrderDetailsVOB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.createDetachedCopy((OrderDetailsVOB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LineItemTypeB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.createDetachedCopy((LineItemTypeB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(PaymentMethodB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.createDetachedCopy((PaymentMethodB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(StatusURLB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.createDetachedCopy((StatusURLB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AdjustmentB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.createDetachedCopy((AdjustmentB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.createDetachedCopy((SpecialOfferPriceB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LineItemOtherB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.createDetachedCopy((LineItemOtherB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SequenceNumberB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.createDetachedCopy((SequenceNumberB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RequiredLineItemsB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.createDetachedCopy((RequiredLineItemsB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(UnitPriceB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.createDetachedCopy((UnitPriceB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(MediaURLB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.createDetachedCopy((MediaURLB2B) realmObject, 0, maxDepth, cache));
        }
        // LineItemB2B sits in the middle of the B2B group rather than next to LineItemOtherB2B or
        // LineItemTypeB2B. Placement does not matter, but each of these three needs its own
        // branch, because equals does not match related classes.
        if (clazz.equals(LineItemB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.createDetachedCopy((LineItemB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DescriptionB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.createDetachedCopy((DescriptionB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ImageUrlB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.createDetachedCopy((ImageUrlB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(DisplayOptionB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.createDetachedCopy((DisplayOptionB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ConfigurationIdB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.createDetachedCopy((ConfigurationIdB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(OptionalLineItemsB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.createDetachedCopy((OptionalLineItemsB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(StoreSKUB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.createDetachedCopy((StoreSKUB2B) realmObject, 0, maxDepth, cache));
        }
        // AdjustmentsB2B and AdjustmentB2B each have a branch, just as their order response
        // counterparts do. Both forms must stay listed for either to be copied.
        if (clazz.equals(AdjustmentsB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.createDetachedCopy((AdjustmentsB2B) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(NameOtherB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.createDetachedCopy((NameOtherB2B) realmObject, 0, maxDepth, cache));
        }
        // varueB2B is the last class tested. A new model class added to the module would need its
        // own branch placed before the throw below, because any type that reaches that line is
        // treated as unknown.
        if (clazz.equals(varueB2B.class)) {
            return (E) clazz.cast(com_garbetor_user_model_b2b_order_varueB2BRealmProxy.createDetachedCopy((varueB2B) realmObject, 0, maxDepth, cache));
        }
        // Reached only when the model class matched none of the branches above.
        // getMissingProxyClassException, inherited from RealmProxyMediator, builds the exception
        // for that class. It is thrown rather than returning null, so a caller gets either a full
        // detached copy or an exception, never a silent empty result.
        throw getMissingProxyClassException(clazz);
    }

}
