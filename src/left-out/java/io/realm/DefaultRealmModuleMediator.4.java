/*
 * Creates Realm proxy objects for the app's model classes and reports which model classes this
 * mediator covers. newInstance loads the realm, row, column info, default-value flag and excluded
 * field names into the object context held by BaseRealm. It then compares the requested class
 * against each supported model class in turn and builds the matching generated proxy, cast back to
 * the requested type. The context is cleared in a finally block, so it is reset on success, when
 * no branch matches, and when any earlier step throws. getModelClasses hands out the static
 * MODEL_CLASSES set.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import java.util.List;
import java.util.Set;

/*
 * Maps each Realm model class to its generated proxy. newInstance() creates the
 * proxy for a requested model class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Static and final, so every instance of this mediator shares the one set, and the reference
     * cannot be reassigned once the class is initialized; getModelClasses returns this exact
     * object rather than a copy.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;

    /**
     * Returns a new, empty proxy for exactly the class passed in; clazz alone picks the branch,
     * while the other arguments are only passed through to the object context, after baseRealm is
     * cast to BaseRealm.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched before the try so the finally block always holds a reference to
        // clear; if this call itself failed, nothing would have been set and nothing would need
        // clearing.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The cast of baseRealm to BaseRealm throws ClassCastException for any other type;
            // because this sits inside the try, the context is still cleared. The values are
            // stored before any proxy is constructed, so they are in place for the whole time the
            // proxy is being created.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // This runs after the context is filled, so any exception it raises still passes
            // through the finally block, which clears the context before the exception reaches the
            // caller.
            checkClass(clazz);

            // Dispatch uses exact Class equality, not instanceof. A subclass of a model class,
            // including a proxy class, equals none of these and falls through to the exception at
            // the end. Branches are tested top to bottom, so classes placed later cost more
            // comparisons.
            if (clazz.equals(com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO.class)) {
                // clazz.cast is a checked conversion to E; it would throw ClassCastException if
                // the new proxy were not an instance of clazz. Each proxy is created with a
                // no-argument constructor, so this branch passes no per-object data directly.
                return clazz.cast(new com_garbetor_core_views_cards_orderstatus_model_OrderDetailsVORealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.BodfsDelivery.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_BodfsDeliveryRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.DeliveryAddress.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_DeliveryAddressRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Message.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_MessageRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.TrackingToLineAssociations.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_TrackingToLineAssociationsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Attributes.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_AttributesRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.OptionalLineItem.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_OptionalLineItemRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Shipment.class)) {
                // Worked example: a request for Shipment.class fails the seven comparisons above
                // it (OrderDetailsVO through OptionalLineItem) and matches on the eighth. It
                // returns a new Shipment proxy, and then the finally block clears the context.
                return clazz.cast(new com_garbetor_user_network_response_order_ShipmentRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.MessagesType.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_MessagesTypeRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.OptionalLineItems.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_OptionalLineItemsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PostalDetails.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PostalDetailsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.WarrantyLineItems.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_WarrantyLineItemsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.RequiredLineItem.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_RequiredLineItemRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.OrderDetails.class)) {
                // OrderDetails here and OrderDetailsVO in the first branch are different classes
                // in different packages, so each needs its own equality test and its own proxy
                // type.
                return clazz.cast(new com_garbetor_user_network_response_order_OrderDetailsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.ShippingAndHandling.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_ShippingAndHandlingRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.LineItem.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_LineItemRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Documents.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_DocumentsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.EreceiptDetails.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_EreceiptDetailsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Document.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_DocumentRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PaymentMethods.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PaymentMethodsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.WarrantyLineItem.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_WarrantyLineItemRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Address.class)) {
                // Address, DeliveryAddress and StoreAddress are separate classes, each with its
                // own branch. A request for one never returns another's proxy, even though their
                // names are alike.
                return clazz.cast(new com_garbetor_user_network_response_order_AddressRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PaymentMethod.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PaymentMethodRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.StoreAddress.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_StoreAddressRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Adjustment.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_AdjustmentRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Adjustments.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_AdjustmentsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PickUpDetails.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PickUpDetailsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PickUpStore.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PickUpStoreRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.ModelConfiguration.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_ModelConfigurationRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Shipments.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_ShipmentsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.TrackingToLineAssociation.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_TrackingToLineAssociationRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.BodfsDeliveryAndHandling.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_BodfsDeliveryAndHandlingRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.LineItems.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_LineItemsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.ApplianceShippingAndHandling.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_ApplianceShippingAndHandlingRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.DepotDirect.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_DepotDirectRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Name.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_NameRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Attribute.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_AttributeRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Store.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_StoreRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Fulfillment.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_FulfillmentRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.RequiredLineItems.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_RequiredLineItemsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.WorkOrderToLineAssociations.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_WorkOrderToLineAssociationsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.WorkOrderToLineAssociation.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_WorkOrderToLineAssociationRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.BossShippingAndHandling.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_BossShippingAndHandlingRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PhoneNumbers.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PhoneNumbersRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.PickUpPerson.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_PickUpPersonRealmProxy());
            } else if (clazz.equals(com.garbetor.core.views.cards.recommended.model.BuyingGuideDetailsVO.class)) {
                // The recommended-card models sit in the same chain as the order models. Each
                // class appears in only one branch, so reordering the branches changes only how
                // many comparisons a lookup costs, not which proxy is returned.
                return clazz.cast(new com_garbetor_core_views_cards_recommended_model_BuyingGuideDetailsVORealmProxy());
            } else if (clazz.equals(com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO.class)) {
                return clazz.cast(new com_garbetor_core_views_cards_recommended_model_ProjectGuideDetailsVORealmProxy());
            } else if (clazz.equals(com.garbetor.rn.curbside.RealmLineItem.class)) {
                // The curbside models come from a third package root but follow the same pattern:
                // an exact class match, then a no-argument proxy constructor.
                return clazz.cast(new com_garbetor_rn_curbside_RealmLineItemRealmProxy());
            } else if (clazz.equals(com.garbetor.rn.curbside.CurbsidePeekingTrayOrderDetails.class)) {
                return clazz.cast(new com_garbetor_rn_curbside_CurbsidePeekingTrayOrderDetailsRealmProxy());
            } else if (clazz.equals(com.garbetor.user.network.response.order.Tender.class)) {
                return clazz.cast(new com_garbetor_user_network_response_order_TenderRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.ModelNumberB2B.class)) {
                // The B2B model classes carry a B2B suffix. LineItemB2B and LineItem, for example,
                // are distinct classes, so a request for one never matches the other's branch.
                return clazz.cast(new com_garbetor_user_model_b2b_order_ModelNumberB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.ConfigurationB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_ConfigurationB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.DisplayOptionsB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_DisplayOptionsB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.WarrantyLineItemsB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_WarrantyLineItemsB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.PipSeoUrlB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_PipSeoUrlB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.TotalItemPriceB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_TotalItemPriceB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.DeliveryStatusB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_DeliveryStatusB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.OrderDetailsVOB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_OrderDetailsVOB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.LineItemTypeB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_LineItemTypeB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.PaymentMethodB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_PaymentMethodB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.StatusURLB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_StatusURLB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.AdjustmentB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_AdjustmentB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.SpecialOfferPriceB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_SpecialOfferPriceB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.LineItemOtherB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_LineItemOtherB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.SequenceNumberB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_SequenceNumberB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.RequiredLineItemsB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_RequiredLineItemsB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.UnitPriceB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_UnitPriceB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.MediaURLB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_MediaURLB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.LineItemB2B.class)) {
                // LineItemB2B, LineItemOtherB2B and LineItemTypeB2B are three distinct classes,
                // each with its own proxy. This shows that name prefixes play no part in matching;
                // only the full Class object does.
                return clazz.cast(new com_garbetor_user_model_b2b_order_LineItemB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.DescriptionB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_DescriptionB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.ImageUrlB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_ImageUrlB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.DisplayOptionB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_DisplayOptionB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.ConfigurationIdB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_ConfigurationIdB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.OptionalLineItemsB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_OptionalLineItemsB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.StoreSKUB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_StoreSKUB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.AdjustmentsB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_AdjustmentsB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.NameOtherB2B.class)) {
                return clazz.cast(new com_garbetor_user_model_b2b_order_NameOtherB2BRealmProxy());
            } else if (clazz.equals(com.garbetor.user.model.b2b.order.varueB2B.class)) {
                // This is the last branch. A class that reaches this point without matching has
                // been compared against every model class listed above, and if it does not equal
                // varueB2B, control moves to the exception below.
                return clazz.cast(new com_garbetor_user_model_b2b_order_varueB2BRealmProxy());
            } else {
                // getMissingProxyClassException only builds the exception for clazz; the throw
                // happens here. Before the exception propagates, the finally block clears the
                // context that was set at the start of the call.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // This runs on every exit from the try: after a proxy is returned, after the
            // missing-proxy exception, and after a failure in the cast, in checkClass, or in a
            // proxy constructor. It leaves no row or realm reference in the context for the next
            // caller.
            objectContext.clear();
        }
    }

    /**
     * No context is set or cleared here; unlike newInstance, this method only reads the static set
     * and has no side effects.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // This returns the field itself, so every caller gets the same set object on every call;
        // whether the set can be modified depends on how MODEL_CLASSES was built.
        return MODEL_CLASSES;
    }

}
