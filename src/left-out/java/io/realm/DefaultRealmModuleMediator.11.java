/*
 * Turns a JSON token stream into a new object of a caller-chosen model class, held in a given
 * realm. createUsingJsonStream first passes the requested class to checkClass. It then walks an
 * if/else chain that compares that class by exact equality against 78 model classes. On the first
 * match it hands the realm and reader to the proxy class named after that model, and casts the
 * proxy's result back to the requested type with clazz.cast. The method itself reads no fields,
 * and a class that matches no branch ends in a thrown exception rather than a null result.
 */
package io.realm;

import android.util.JsonReader;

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

import java.io.IOException;

// JSON-stream creation dispatch: checks the requested model class and routes
// the reader to the matching generated proxy.
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * The generic signature ties the result to the request: with clazz typed as Class<E>, asking
     * for Shipment.class gives back a Shipment, so the caller needs no cast. The body has no
     * try/catch, so an IOException raised by whichever proxy runs reaches the caller unchanged.
     * The reader comes from the caller, and this method never closes it.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // This check must stay ahead of the chain. Every branch calls clazz.equals, so if it moved
        // below them, a null clazz would fail inside the first equals with a plain
        // NullPointerException instead of at this validation step.
        checkClass(clazz);

        // Equality, not assignability, decides the branch: a subclass of a listed model, such as
        // its proxy type, passes none of the tests and falls to the final else. All 78 tested
        // classes are distinct, so branch order changes only the cost of a lookup, never which
        // proxy is chosen. OrderDetailsVO is tested first, so it matches after one comparison.
        if (clazz.equals(OrderDetailsVO.class)) {
            // Proxy names follow one rule: the model's full name with dots turned into
            // underscores, plus RealmProxy. So
            // com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO maps to the proxy
            // called here. The realm and reader pass through untouched, and the proxy reads the
            // JSON and creates the object in this realm. Since clazz equals OrderDetailsVO.class,
            // E is OrderDetailsVO, and clazz.cast only retypes the result.
            return clazz.cast(com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BodfsDelivery.class)) {
            // Each later branch repeats this shape. Supporting another model means adding its
            // import, an equals test and a return through its proxy. A model left out of the chain
            // lands in the else branch even when its proxy class exists.
            return clazz.cast(com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DeliveryAddress.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Message.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_MessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Attributes.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_AttributesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OptionalLineItem.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Shipment.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ShipmentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MessagesType.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_MessagesTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OptionalLineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PostalDetails.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PostalDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WarrantyLineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RequiredLineItem.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OrderDetails.class)) {
            // OrderDetails is a different class from OrderDetailsVO in the first branch and from
            // OrderDetailsVOB2B further down. A request for it matches only here, on the 14th
            // comparison, and its own proxy builds the object.
            return clazz.cast(com_garbetor_user_network_response_order_OrderDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ShippingAndHandling.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LineItem.class)) {
            // LineItem, LineItems, RealmLineItem and LineItemB2B are four distinct classes in this
            // chain. A LineItem.class request ends here at the 16th test and never reaches the
            // other three.
            return clazz.cast(com_garbetor_user_network_response_order_LineItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Documents.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_DocumentsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EreceiptDetails.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Document.class)) {
            // Documents is tested one branch before Document. Because matching uses exact equality
            // rather than names or prefixes, neither test can capture the other's class, so the
            // two branches may appear in either order.
            return clazz.cast(com_garbetor_user_network_response_order_DocumentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PaymentMethods.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WarrantyLineItem.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Address.class)) {
            // Address, DeliveryAddress (the third branch) and StoreAddress (two branches below)
            // are separate classes, each with its own proxy. An Address request stops here on the
            // 22nd comparison.
            return clazz.cast(com_garbetor_user_network_response_order_AddressRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PaymentMethod.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PaymentMethodRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StoreAddress.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_StoreAddressRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Adjustment.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_AdjustmentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Adjustments.class)) {
            // Adjustments and Adjustment here, and AdjustmentB2B and AdjustmentsB2B in the b2b
            // group, resolve to four different proxies. The singular and plural classes are not
            // interchangeable when a caller names the type to build.
            return clazz.cast(com_garbetor_user_network_response_order_AdjustmentsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PickUpDetails.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PickUpStore.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PickUpStoreRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModelConfiguration.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Shipments.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ShipmentsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            // TrackingToLineAssociations, the fifth test, and this singular
            // TrackingToLineAssociation are distinct classes. The plural one is found after five
            // comparisons, the singular only after 31.
            return clazz.cast(com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            // BodfsDeliveryAndHandling shares its leading name with BodfsDelivery in the second
            // branch. Equals compares whole classes, though, so the shorter name's test never
            // catches the longer one.
            return clazz.cast(com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_LineItemsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DepotDirect.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_DepotDirectRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Name.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_NameRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Attribute.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_AttributeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Store.class)) {
            // Store, StoreAddress and PickUpStore are separate models. A PickUpStore.class request
            // has already matched at an earlier branch and never reaches this test.
            return clazz.cast(com_garbetor_user_network_response_order_StoreRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Fulfillment.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_FulfillmentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RequiredLineItems.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            // WorkOrderToLineAssociations is checked just before this singular class. Swapping
            // those two branches would not change any result, only the number of comparisons each
            // request costs.
            return clazz.cast(com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PhoneNumbers.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PickUpPerson.class)) {
            return clazz.cast(com_garbetor_user_network_response_order_PickUpPersonRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            // BuyingGuideDetailsVO and ProjectGuideDetailsVO come from the
            // core.views.cards.recommended package. Like every branch, each returns what its proxy
            // builds, retyped to E by clazz.cast.
            return clazz.cast(com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return clazz.cast(com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmLineItem.class)) {
            // The curbside classes use the same naming rule:
            // com.garbetor.rn.curbside.RealmLineItem becomes
            // com_garbetor_rn_curbside_RealmLineItemRealmProxy. The model's own name is kept whole
            // before the RealmProxy suffix.
            return clazz.cast(com_garbetor_rn_curbside_RealmLineItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return clazz.cast(com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Tender.class)) {
            // Tender is the 50th test and the last model from the response.order package. The 28
            // branches after it belong to the b2b.order package.
            return clazz.cast(com_garbetor_user_network_response_order_TenderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ModelNumberB2B.class)) {
            // From here to the end, every proxy name starts with
            // com_garbetor_user_model_b2b_order_, matching the b2b.order imports.
            return clazz.cast(com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ConfigurationB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            // OrderDetailsVOB2B is the 58th test, so a request for it first fails 57 comparisons,
            // OrderDetailsVO and OrderDetails among them.
            return clazz.cast(com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StatusURLB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AdjustmentB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UnitPriceB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MediaURLB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(LineItemB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DescriptionB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ImageUrlB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(StoreSKUB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(NameOtherB2B.class)) {
            return clazz.cast(com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(varueB2B.class)) {
            // varueB2B is the 78th and final test, the most expensive lookup in the chain at 78
            // equals calls. The class name is used exactly as imported.
            return clazz.cast(com_garbetor_user_model_b2b_order_varueB2BRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Reached when clazz equals none of the 78 classes above, including subclasses and
            // proxy types of listed models. getMissingProxyClassException only builds the
            // exception and this line throws it, so the method never returns null for an
            // unsupported class.
            throw getMissingProxyClassException(clazz);
        }
    }

}
