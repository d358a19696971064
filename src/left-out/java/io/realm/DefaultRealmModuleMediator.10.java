/*
 * Maps a requested model class to the proxy class that turns a JSONObject into an object in the
 * given Realm, either creating it or, when update is true, letting the proxy update what is
 * already stored. The single method compares the Class argument against each model type in turn
 * with equals. It hands realm, json and the update flag unchanged to the matching proxy's static
 * factory and casts the result back to the caller's type parameter. Order-response, B2B order,
 * card-view and curbside models all route through this one chain, and a class without a branch
 * ends in an exception, never a null result.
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
import io.realm.internal.RealmProxyMediator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no fields, so each call depends only on its arguments and the Realm passed in.
 * The two helpers it calls, checkClass and getMissingProxyClassException, come from
 * RealmProxyMediator. Supporting a new model type here means adding a branch to the chain; without
 * one, requests for that type reach the final throw.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    // Creates or updates a Realm model object from a JSON object by dispatching on the requested class.
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The base-class check runs before any comparison, so whatever it rejects never reaches a
        // proxy. A null clazz could not get further in any case, since the first clazz.equals call
        // would throw a NullPointerException.
        checkClass(clazz);
        // Matching uses Class.equals, which is true only for the identical Class object. A
        // subclass of a listed model therefore does not match its parent's branch and falls
        // through to the exception. The first true test returns at once, and no class is listed
        // twice, so branch order changes only how many comparisons run before a match.
        if (clazz.equals(OrderDetailsVO.class)) {
            // The proxy gets the Realm, the JSON and the update flag as passed in. clazz.cast then
            // checks its result against clazz at run time, throwing ClassCastException if the
            // returned object were not an instance, so the generic return type E holds. Any
            // JSONException raised by a proxy passes straight up through this method's throws
            // clause.
            return clazz.cast(com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BodfsDelivery.class)) {
            // BodfsDelivery and BodfsDeliveryAndHandling are separate Class objects, so a request
            // for the longer-named type fails this test and reaches its own branch further down.
            // Shared name prefixes never cause a wrong match.
            return clazz.cast(com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DeliveryAddress.class)) {
            // DeliveryAddress, Address and StoreAddress each have their own branch and proxy. A
            // request for Address.class fails this test and is matched later in the chain.
            return clazz.cast(com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Message.class)) {
            // Message and MessagesType are distinct classes with distinct proxies. A request for
            // MessagesType.class passes over this branch and matches a few tests later.
            return clazz.cast(com_garbetor_user_network_response_order_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            // The plural TrackingToLineAssociations and the singular TrackingToLineAssociation are
            // separate branches. For clazz = TrackingToLineAssociation.class this test is false,
            // and the chain continues until the singular branch after the Shipments test.
            return clazz.cast(com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attributes.class)) {
            // Attributes is tested well before Attribute. Because equals is exact, clazz =
            // Attribute.class fails here and only matches after the Name test, so the two types
            // never share a proxy.
            return clazz.cast(com_garbetor_user_network_response_order_AttributesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OptionalLineItem.class)) {
            // OptionalLineItem, OptionalLineItems and OptionalLineItemsB2B are three separate
            // targets, each reached only by its own exact class.
            return clazz.cast(com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Shipment.class)) {
            // Shipment here and Shipments later are different classes, each routed to its own
            // proxy.
            return clazz.cast(com_garbetor_user_network_response_order_ShipmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MessagesType.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_MessagesTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OptionalLineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PostalDetails.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PostalDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WarrantyLineItems.class)) {
            // WarrantyLineItems is matched here. The singular WarrantyLineItem and the B2B
            // WarrantyLineItemsB2B fail this test and reach their own branches further on.
            return clazz.cast(com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RequiredLineItem.class)) {
            // RequiredLineItem, RequiredLineItems and RequiredLineItemsB2B are three distinct
            // branches, so the singular form never lands on a plural proxy.
            return clazz.cast(com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OrderDetails.class)) {
            // OrderDetails is distinct from OrderDetailsVO, which matched first in the chain, and
            // from OrderDetailsVOB2B in the B2B block. Each of the three reaches a different
            // proxy.
            return clazz.cast(com_garbetor_user_network_response_order_OrderDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ShippingAndHandling.class)) {
            // Plain ShippingAndHandling matches only here. The Appliance, Boss and Bodfs variants
            // are separate classes with their own branches, so none of them is read through this
            // proxy.
            return clazz.cast(com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LineItem.class)) {
            // LineItem is separate from LineItems, from RealmLineItem in the curbside package and
            // from LineItemB2B, LineItemOtherB2B and LineItemTypeB2B. For clazz = LineItems.class
            // this test is false, and the LineItems branch after BodfsDeliveryAndHandling returns
            // instead.
            return clazz.cast(com_garbetor_user_network_response_order_LineItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Documents.class)) {
            // Documents is tested here and the singular Document two branches later. Both compare
            // by exact class, so neither can reach the other's proxy.
            return clazz.cast(com_garbetor_user_network_response_order_DocumentsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EreceiptDetails.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Document.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_DocumentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PaymentMethods.class)) {
            // PaymentMethods, PaymentMethod and PaymentMethodB2B are routed to three different
            // proxies.
            return clazz.cast(com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WarrantyLineItem.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Address.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_AddressRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PaymentMethod.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PaymentMethodRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StoreAddress.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_StoreAddressRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Adjustment.class)) {
            // Adjustment, Adjustments, AdjustmentB2B and AdjustmentsB2B each have a branch of
            // their own. The singular response type stops here, and the plural stops at the next
            // test.
            return clazz.cast(com_garbetor_user_network_response_order_AdjustmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Adjustments.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_AdjustmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PickUpDetails.class)) {
            // PickUpDetails, PickUpStore and PickUpPerson are separate branches. PickUpStore is
            // also distinct from Store and StoreAddress, which have their own tests.
            return clazz.cast(com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PickUpStore.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PickUpStoreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModelConfiguration.class)) {
            // ModelConfiguration is unrelated to ConfigurationB2B, ConfigurationIdB2B and
            // ModelNumberB2B as far as matching goes. Each is compared by exact class.
            return clazz.cast(com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Shipments.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ShipmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_LineItemsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DepotDirect.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_DepotDirectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Name.class)) {
            // Name and NameOtherB2B are different classes, so a request for the B2B type runs past
            // this branch to the end of the chain.
            return clazz.cast(com_garbetor_user_network_response_order_NameRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Attribute.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_AttributeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Store.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_StoreRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Fulfillment.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_FulfillmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RequiredLineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            // The plural WorkOrderToLineAssociations is tested immediately before the singular.
            // For clazz = WorkOrderToLineAssociation.class this test is false, and the very next
            // branch matches.
            return clazz.cast(com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PhoneNumbers.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PickUpPerson.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PickUpPersonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            // Proxy class names follow the model's full package path with dots replaced by
            // underscores, followed by RealmProxy, as here for the card-view models. A model moved
            // to another package therefore needs its branch pointed at the proxy with the new
            // path.
            return clazz.cast(com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return clazz.cast(com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmLineItem.class)) {
            // RealmLineItem from the curbside package is matched only by its own class, not by the
            // order-response LineItem tested earlier.
            return clazz.cast(com_garbetor_rn_curbside_RealmLineItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return clazz.cast(com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Tender.class)) {
            // Tender is the last order-response type. Every branch after this one targets the B2B
            // order package.
            return clazz.cast(com_garbetor_user_network_response_order_TenderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ModelNumberB2B.class)) {
            // The B2B models come from a different package than the order-response models. Pairs
            // such as LineItem and LineItemB2B or Adjustment and AdjustmentB2B never compare
            // equal, and each reaches its own proxy.
            return clazz.cast(com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ConfigurationB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            // OrderDetailsVOB2B is matched only here. A request for OrderDetailsVO already
            // returned at the first branch and never gets this far.
            return clazz.cast(com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StatusURLB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AdjustmentB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UnitPriceB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MediaURLB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(LineItemB2B.class)) {
            // LineItemB2B stands apart from LineItemOtherB2B and LineItemTypeB2B tested above it,
            // and from the response-package LineItem.
            return clazz.cast(com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DescriptionB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ImageUrlB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(StoreSKUB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NameOtherB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(varueB2B.class)) {
            // This is the final branch, so a request for varueB2B runs every earlier equals test
            // before reaching its proxy.
            return clazz.cast(com_garbetor_user_model_b2b_order_varueB2BRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // This is reached only when no branch matched, for example a model class with no
            // branch here or a subclass of a listed one. The base mediator builds the exception
            // and this method throws it, so a caller never receives null for an unsupported class.
            throw getMissingProxyClassException(clazz);
        }
    }

}
