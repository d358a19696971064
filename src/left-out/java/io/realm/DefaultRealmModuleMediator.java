/*
 * Registers a fixed set of 78 persistent model classes with Realm and supplies the expected schema
 * for each. A static initializer fills MODEL_CLASSES once, when the class is loaded, and then
 * freezes it. getExpectedObjectSchemaInfoMap builds a new map on every call, pairing each of the
 * same 78 classes with the schema info returned by its matching proxy class. The set and the map
 * list the classes in the same order and hold the same members, so adding or removing a model
 * means editing both places in step.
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
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmProxyMediator;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The RealmModule annotation marks this class as a Realm module, and extending RealmProxyMediator
 * makes it the object Realm asks about which classes exist and what schema each one should have.
 * Only two of the mediator's methods appear here: the class set, and the schema map built from the
 * proxy classes. Each proxy class name is formed from the model's package and simple name joined
 * with underscores, with RealmProxy added at the end, so renaming or moving a model class also
 * changes the proxy name used below.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Shared, read-only registry of every model class in this module. It is assigned exactly once,
     * in the static block below, and never reassigned, so all readers see the same frozen set.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 78 matches the number of add calls that follow. HashSet rounds
        // 78 up to a table of 128 buckets, and with the default load factor of 0.75 it resizes
        // only after 96 entries, so all 78 classes fit without a rehash. The set treats duplicates
        // as one entry, so adding the same class twice would leave the count at 77 without any
        // error.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(78);
        // The first group holds a single order-status card model. It is followed by the order
        // response models, which run from BodfsDelivery to PickUpPerson and form most of the list.
        modelClasses.add(OrderDetailsVO.class);
        modelClasses.add(BodfsDelivery.class);
        modelClasses.add(DeliveryAddress.class);
        modelClasses.add(Message.class);
        modelClasses.add(TrackingToLineAssociations.class);
        modelClasses.add(Attributes.class);
        modelClasses.add(OptionalLineItem.class);
        modelClasses.add(Shipment.class);
        modelClasses.add(MessagesType.class);
        modelClasses.add(OptionalLineItems.class);
        modelClasses.add(PostalDetails.class);
        modelClasses.add(WarrantyLineItems.class);
        modelClasses.add(RequiredLineItem.class);
        // OrderDetails is registered here alongside the smaller order types it refers to, such as
        // line items, shipments, payment methods and addresses. In this set those types are listed
        // as separate entries rather than nested under OrderDetails, and each one needs its own
        // entry.
        modelClasses.add(OrderDetails.class);
        modelClasses.add(ShippingAndHandling.class);
        modelClasses.add(LineItem.class);
        modelClasses.add(Documents.class);
        modelClasses.add(EreceiptDetails.class);
        modelClasses.add(Document.class);
        modelClasses.add(PaymentMethods.class);
        modelClasses.add(WarrantyLineItem.class);
        modelClasses.add(Address.class);
        modelClasses.add(PaymentMethod.class);
        modelClasses.add(StoreAddress.class);
        modelClasses.add(Adjustment.class);
        modelClasses.add(Adjustments.class);
        modelClasses.add(PickUpDetails.class);
        modelClasses.add(PickUpStore.class);
        modelClasses.add(ModelConfiguration.class);
        modelClasses.add(Shipments.class);
        modelClasses.add(TrackingToLineAssociation.class);
        modelClasses.add(BodfsDeliveryAndHandling.class);
        modelClasses.add(LineItems.class);
        modelClasses.add(ApplianceShippingAndHandling.class);
        modelClasses.add(DepotDirect.class);
        modelClasses.add(Name.class);
        modelClasses.add(Attribute.class);
        modelClasses.add(Store.class);
        modelClasses.add(Fulfillment.class);
        modelClasses.add(RequiredLineItems.class);
        modelClasses.add(WorkOrderToLineAssociations.class);
        modelClasses.add(WorkOrderToLineAssociation.class);
        modelClasses.add(BossShippingAndHandling.class);
        modelClasses.add(PhoneNumbers.class);
        modelClasses.add(PickUpPerson.class);
        // The two recommended-card models come from a different package than the order responses,
        // but they are registered in the same way. Registration depends only on the class, not on
        // which package it lives in.
        modelClasses.add(BuyingGuideDetailsVO.class);
        modelClasses.add(ProjectGuideDetailsVO.class);
        // The two curbside models come from a third package. Their map entries further down use
        // proxy names that start with that package, as the comment in the map method points out.
        modelClasses.add(RealmLineItem.class);
        modelClasses.add(CurbsidePeekingTrayOrderDetails.class);
        // Tender comes from the order response package, but it is listed after the curbside models
        // rather than with the other order types. The order in which classes are added has no
        // effect on a HashSet, so its position here only matters for keeping this list aligned
        // with the map below.
        modelClasses.add(Tender.class);
        // The B2B order models start here and run to the end of the list, from ModelNumberB2B
        // through varueB2B. Each has a map entry in the same position further down.
        modelClasses.add(ModelNumberB2B.class);
        modelClasses.add(ConfigurationB2B.class);
        modelClasses.add(DisplayOptionsB2B.class);
        modelClasses.add(WarrantyLineItemsB2B.class);
        modelClasses.add(PipSeoUrlB2B.class);
        modelClasses.add(TotalItemPriceB2B.class);
        modelClasses.add(DeliveryStatusB2B.class);
        modelClasses.add(OrderDetailsVOB2B.class);
        modelClasses.add(LineItemTypeB2B.class);
        modelClasses.add(PaymentMethodB2B.class);
        modelClasses.add(StatusURLB2B.class);
        modelClasses.add(AdjustmentB2B.class);
        modelClasses.add(SpecialOfferPriceB2B.class);
        modelClasses.add(LineItemOtherB2B.class);
        modelClasses.add(SequenceNumberB2B.class);
        modelClasses.add(RequiredLineItemsB2B.class);
        modelClasses.add(UnitPriceB2B.class);
        modelClasses.add(MediaURLB2B.class);
        modelClasses.add(LineItemB2B.class);
        modelClasses.add(DescriptionB2B.class);
        modelClasses.add(ImageUrlB2B.class);
        modelClasses.add(DisplayOptionB2B.class);
        modelClasses.add(ConfigurationIdB2B.class);
        modelClasses.add(OptionalLineItemsB2B.class);
        modelClasses.add(StoreSKUB2B.class);
        modelClasses.add(AdjustmentsB2B.class);
        modelClasses.add(NameOtherB2B.class);
        // This is the last of the 78 add calls. Counting every line from OrderDetailsVO to here
        // gives 78, which matches the capacities passed to both the set and the map.
        modelClasses.add(varueB2B.class);
        // Wrapping the set makes any add or remove by a caller throw
        // UnsupportedOperationException, so code outside this block cannot change the registered
        // classes. Because the local set is not kept anywhere else, the wrapper is the only way to
        // reach it once initialization finishes.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * The cast warning is turned off for the whole method. The map it returns uses the model class
     * as the key and the schema Realm should expect for that class as the value.
     */
    @SuppressWarnings("cast")
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new HashMap is created on each call, so a caller that changes the returned map affects
        // only its own copy. The capacity of 78 follows the same sizing as the set: it rounds up
        // to 128 buckets with a resize threshold of 96, which leaves room for all 78 entries
        // without a rehash.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(78);
        // Each entry calls the static getExpectedObjectSchemaInfo method on the proxy class whose
        // name is built from the model's full name. For example, OrderDetailsVO in
        // com.garbetor.core.views.cards.orderstatus.model maps to
        // com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy. Because every
        // call to this method calls all 78 proxies, the cost of building the map grows with the
        // number of registered models.
        map.put(OrderDetailsVO.class, com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.getExpectedObjectSchemaInfo());
        map.put(BodfsDelivery.class, com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeliveryAddress.class, com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Message.class, com_garbetor_user_network_response_order_MessageRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TrackingToLineAssociations.class, com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Attributes.class, com_garbetor_user_network_response_order_AttributesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(OptionalLineItem.class, com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Shipment.class, com_garbetor_user_network_response_order_ShipmentRealmProxy.getExpectedObjectSchemaInfo());
        map.put(MessagesType.class, com_garbetor_user_network_response_order_MessagesTypeRealmProxy.getExpectedObjectSchemaInfo());
        map.put(OptionalLineItems.class, com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PostalDetails.class, com_garbetor_user_network_response_order_PostalDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(WarrantyLineItems.class, com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RequiredLineItem.class, com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.getExpectedObjectSchemaInfo());
        // If the same class were put twice, the later put would replace the earlier value, and the
        // map would end up with fewer entries than the set.
        map.put(OrderDetails.class, com_garbetor_user_network_response_order_OrderDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ShippingAndHandling.class, com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.getExpectedObjectSchemaInfo());
        map.put(LineItem.class, com_garbetor_user_network_response_order_LineItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Documents.class, com_garbetor_user_network_response_order_DocumentsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(EreceiptDetails.class, com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Document.class, com_garbetor_user_network_response_order_DocumentRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PaymentMethods.class, com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(WarrantyLineItem.class, com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Address.class, com_garbetor_user_network_response_order_AddressRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PaymentMethod.class, com_garbetor_user_network_response_order_PaymentMethodRealmProxy.getExpectedObjectSchemaInfo());
        map.put(StoreAddress.class, com_garbetor_user_network_response_order_StoreAddressRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Adjustment.class, com_garbetor_user_network_response_order_AdjustmentRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Adjustments.class, com_garbetor_user_network_response_order_AdjustmentsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PickUpDetails.class, com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PickUpStore.class, com_garbetor_user_network_response_order_PickUpStoreRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ModelConfiguration.class, com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Shipments.class, com_garbetor_user_network_response_order_ShipmentsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TrackingToLineAssociation.class, com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(BodfsDeliveryAndHandling.class, com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.getExpectedObjectSchemaInfo());
        map.put(LineItems.class, com_garbetor_user_network_response_order_LineItemsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ApplianceShippingAndHandling.class, com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DepotDirect.class, com_garbetor_user_network_response_order_DepotDirectRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Name.class, com_garbetor_user_network_response_order_NameRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Attribute.class, com_garbetor_user_network_response_order_AttributeRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Store.class, com_garbetor_user_network_response_order_StoreRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Fulfillment.class, com_garbetor_user_network_response_order_FulfillmentRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RequiredLineItems.class, com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(WorkOrderToLineAssociations.class, com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(WorkOrderToLineAssociation.class, com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.getExpectedObjectSchemaInfo());
        map.put(BossShippingAndHandling.class, com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PhoneNumbers.class, com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PickUpPerson.class, com_garbetor_user_network_response_order_PickUpPersonRealmProxy.getExpectedObjectSchemaInfo());
        // The recommended-card proxies use the core.views.cards.recommended package path in their
        // names. That package differs from the order-status package used by OrderDetailsVO at the
        // top of the map.
        map.put(BuyingGuideDetailsVO.class, com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.getExpectedObjectSchemaInfo());
        map.put(ProjectGuideDetailsVO.class, com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.getExpectedObjectSchemaInfo());
        // The proxy names for the curbside classes follow the same rule as the rest. They are
        // built from the com.garbetor.rn.curbside package, not from the order package.
        map.put(RealmLineItem.class, com_garbetor_rn_curbside_RealmLineItemRealmProxy.getExpectedObjectSchemaInfo());
        // Like RealmLineItem just above, this curbside entry uses a proxy name built from the
        // curbside package.
        map.put(CurbsidePeekingTrayOrderDetails.class, com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.getExpectedObjectSchemaInfo());
        // Tender's proxy name goes back to the order response package path. Its entry sits in the
        // same relative position it holds in MODEL_CLASSES, which keeps the two lists easy to
        // compare line by line.
        map.put(Tender.class, com_garbetor_user_network_response_order_TenderRealmProxy.getExpectedObjectSchemaInfo());
        // From here to the end, every proxy name starts with the b2b order package path, followed
        // by the simple name of the B2B class.
        map.put(ModelNumberB2B.class, com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ConfigurationB2B.class, com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DisplayOptionsB2B.class, com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(WarrantyLineItemsB2B.class, com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PipSeoUrlB2B.class, com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TotalItemPriceB2B.class, com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DeliveryStatusB2B.class, com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(OrderDetailsVOB2B.class, com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(LineItemTypeB2B.class, com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PaymentMethodB2B.class, com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(StatusURLB2B.class, com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(AdjustmentB2B.class, com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(SpecialOfferPriceB2B.class, com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(LineItemOtherB2B.class, com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(SequenceNumberB2B.class, com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RequiredLineItemsB2B.class, com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UnitPriceB2B.class, com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(MediaURLB2B.class, com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(LineItemB2B.class, com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DescriptionB2B.class, com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ImageUrlB2B.class, com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DisplayOptionB2B.class, com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(ConfigurationIdB2B.class, com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(OptionalLineItemsB2B.class, com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(StoreSKUB2B.class, com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(AdjustmentsB2B.class, com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.getExpectedObjectSchemaInfo());
        map.put(NameOtherB2B.class, com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.getExpectedObjectSchemaInfo());
        // varueB2B is used exactly as it is spelled in its import and in the set. Its proxy name
        // repeats that spelling, so the key and the proxy refer to the same class.
        map.put(varueB2B.class, com_garbetor_user_model_b2b_order_varueB2BRealmProxy.getExpectedObjectSchemaInfo());
        // The map handed back holds 78 entries, one for each member of MODEL_CLASSES. The map is
        // not wrapped, so the caller is free to modify it.
        return map;
    }

}
