/*
 * Resolves a Realm model class to the column metadata of its generated proxy, so the Realm runtime
 * can learn how that model's fields are laid out in its stored table. The single override,
 * createColumnInfo, first runs the base mediator's check on the argument, then walks an if/else
 * chain of exact class comparisons and hands the caller's OsSchemaInfo to the static
 * createColumnInfo of the matching proxy. No state is kept between calls, and nothing is cached,
 * so every result comes straight from the proxy for that call. A class with no branch ends in the
 * exception built by the base class, so the branches listed here are exactly the model classes
 * this mediator can serve.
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
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmProxyMediator;

/**
 * Maps each model class to the column information of its generated proxy,
 * returning that proxy's column info for the requested class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Takes a model class and the schema of the open Realm, and returns whatever ColumnInfo the
     * matching proxy builds from that schema; the result depends only on which branch matches and
     * on schemaInfo, and a repeated call simply repeats the proxy call because this method keeps
     * nothing.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base mediator's check runs before any equals call, so an argument it rejects never
        // reaches the comparison chain; it has to stay the first statement for that to hold.
        checkClass(clazz);
        // Matching uses Class.equals, so only the exact model class hits a branch: a subclass,
        // including a generated proxy class itself, matches none and falls through to the
        // exception. The chain is linear, with 78 branches, so varueB2B is found only after 77
        // failed tests; reordering changes that cost but never the result, because each class
        // appears in exactly one branch.
        if (clazz.equals(OrderDetailsVO.class)) {
            // Every branch follows one naming rule: the proxy is the model's fully qualified name
            // with dots turned into underscores and RealmProxy appended, so this class from the
            // orderstatus.model package maps to a proxy whose name ends in
            // orderstatus_model_OrderDetailsVORealmProxy.
            return com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BodfsDelivery.class)) {
            // The same schemaInfo object is passed to every proxy unchanged; this method neither
            // reads nor alters it, so which table's columns are looked up is decided entirely by
            // the proxy chosen here.
            return com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeliveryAddress.class)) {
            return com_garbetor_user_network_response_order_DeliveryAddressRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Message.class)) {
            // Message and MessagesType are separate models with separate branches; because equals
            // is exact, a near match in name never selects the wrong proxy.
            return com_garbetor_user_network_response_order_MessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            // This plural class and the singular TrackingToLineAssociation further down are
            // distinct models, each with its own proxy and its own table layout.
            return com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attributes.class)) {
            return com_garbetor_user_network_response_order_AttributesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OptionalLineItem.class)) {
            return com_garbetor_user_network_response_order_OptionalLineItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Shipment.class)) {
            // Shipment and Shipments are two different models; the singular is matched here and
            // the plural further down, and swapping their proxies would hand back column info for
            // the wrong table.
            return com_garbetor_user_network_response_order_ShipmentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MessagesType.class)) {
            return com_garbetor_user_network_response_order_MessagesTypeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OptionalLineItems.class)) {
            return com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PostalDetails.class)) {
            return com_garbetor_user_network_response_order_PostalDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WarrantyLineItems.class)) {
            return com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RequiredLineItem.class)) {
            return com_garbetor_user_network_response_order_RequiredLineItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OrderDetails.class)) {
            // OrderDetails from the network response package, OrderDetailsVO at the top and
            // OrderDetailsVOB2B further down are three unrelated classes, each mapped to its own
            // proxy.
            return com_garbetor_user_network_response_order_OrderDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LineItem.class)) {
            // LineItem is one of four similarly named models, alongside LineItems, RealmLineItem
            // and LineItemB2B; each resolves only through its own exact branch.
            return com_garbetor_user_network_response_order_LineItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Documents.class)) {
            // Documents and the singular Document just below are matched independently, so order
            // between them does not matter.
            return com_garbetor_user_network_response_order_DocumentsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EreceiptDetails.class)) {
            return com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Document.class)) {
            return com_garbetor_user_network_response_order_DocumentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PaymentMethods.class)) {
            return com_garbetor_user_network_response_order_PaymentMethodsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WarrantyLineItem.class)) {
            return com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Address.class)) {
            // Address here is a different class from StoreAddress and DeliveryAddress; each has
            // its own branch and the proxies do not share column info.
            return com_garbetor_user_network_response_order_AddressRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PaymentMethod.class)) {
            return com_garbetor_user_network_response_order_PaymentMethodRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StoreAddress.class)) {
            return com_garbetor_user_network_response_order_StoreAddressRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Adjustment.class)) {
            // Adjustment shares a stem with AdjustmentB2B, but the two live in different packages,
            // and the package path carried in each proxy name keeps their proxies apart.
            return com_garbetor_user_network_response_order_AdjustmentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Adjustments.class)) {
            return com_garbetor_user_network_response_order_AdjustmentsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PickUpDetails.class)) {
            return com_garbetor_user_network_response_order_PickUpDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PickUpStore.class)) {
            return com_garbetor_user_network_response_order_PickUpStoreRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ModelConfiguration.class)) {
            // ModelConfiguration from the network response package is unrelated to
            // ConfigurationB2B and ConfigurationIdB2B further down, which have their own branches.
            return com_garbetor_user_network_response_order_ModelConfigurationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Shipments.class)) {
            return com_garbetor_user_network_response_order_ShipmentsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            return com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LineItems.class)) {
            // LineItems is the plural counterpart of LineItem above and resolves to its own proxy.
            return com_garbetor_user_network_response_order_LineItemsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DepotDirect.class)) {
            return com_garbetor_user_network_response_order_DepotDirectRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Name.class)) {
            return com_garbetor_user_network_response_order_NameRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attribute.class)) {
            return com_garbetor_user_network_response_order_AttributeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Store.class)) {
            return com_garbetor_user_network_response_order_StoreRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Fulfillment.class)) {
            return com_garbetor_user_network_response_order_FulfillmentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RequiredLineItems.class)) {
            return com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            return com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            return com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PhoneNumbers.class)) {
            return com_garbetor_user_network_response_order_PhoneNumbersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PickUpPerson.class)) {
            return com_garbetor_user_network_response_order_PickUpPersonRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            // The two recommended card models from the core views package resolve here and in the
            // next branch, with proxy names built from that package path.
            return com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RealmLineItem.class)) {
            // Models from the curbside package resolve here and in the next branch, following the
            // same naming rule with rn_curbside in the proxy name.
            return com_garbetor_rn_curbside_RealmLineItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Tender.class)) {
            // Tender belongs to the network response package even though it comes after the
            // curbside models; branches are not grouped strictly by package, so a new model can be
            // added anywhere before the final else.
            return com_garbetor_user_network_response_order_TenderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ModelNumberB2B.class)) {
            // From here on every model comes from the b2b order package, carries a B2B suffix, and
            // maps to a proxy whose name contains user_model_b2b_order.
            return com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ConfigurationB2B.class)) {
            return com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            return com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            return com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            return com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            // OrderDetailsVOB2B must not be confused with OrderDetailsVO at the top of the chain;
            // exact equals keeps them on separate proxies.
            return com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            return com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StatusURLB2B.class)) {
            return com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AdjustmentB2B.class)) {
            return com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            return com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            return com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UnitPriceB2B.class)) {
            return com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MediaURLB2B.class)) {
            return com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(LineItemB2B.class)) {
            // LineItemB2B is matched on its own branch, apart from LineItemOtherB2B and
            // LineItemTypeB2B above, even though all three share a stem.
            return com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DescriptionB2B.class)) {
            return com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ImageUrlB2B.class)) {
            return com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            return com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            return com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            return com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(StoreSKUB2B.class)) {
            return com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            return com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NameOtherB2B.class)) {
            return com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(varueB2B.class)) {
            // The class name is used exactly as declared, with its lowercase start, and the proxy
            // name keeps that same spelling.
            return com_garbetor_user_model_b2b_order_varueB2BRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached for any class that has no branch above, such as a model that reaches the
            // schema without an entry here; throwing instead of returning null means callers never
            // receive a null ColumnInfo. Supporting a new model takes both its import and a new
            // else-if placed before this point.
            throw getMissingProxyClassException(clazz);
        }
    }
}
