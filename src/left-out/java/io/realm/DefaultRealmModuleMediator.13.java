/*
 * Tells the Realm runtime, for each model class in this schema, whether it is an embedded type
 * that lives only inside a parent object or a standalone type with its own table. The answer comes
 * from one method that compares the requested class against every registered model in a single
 * if-else chain. Every branch in the chain returns false, so all of these order, B2B order, guide
 * and curbside models are standalone objects. A class that matches no branch is not part of this
 * schema, and the call fails with an exception instead of returning a default.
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

/**
 * The RealmModule annotation marks this class as a Realm module, and the mediator base class is
 * the per-class lookup the runtime calls with each model class it handles; the classes named in
 * the chain below are the ones this lookup recognises.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * The argument must be non-null, because the first test calls clazz.equals and a null argument
     * would throw NullPointerException before any branch runs. Class.equals compares class
     * identity, so only the exact model class matches; a subclass of one of these models, such as
     * a generated proxy subclass, finds no branch and reaches the exception at the end.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Matching stops at the first equal class, so cost grows with a class's position in the
        // chain: a call for the last entry, varueB2B, runs 78 equality checks before it returns.
        // Reordering branches changes only this cost, never the answer, because every branch
        // returns the same value.
        if (clazz.equals(OrderDetailsVO.class)) {
            // Returning false lets the class be stored and queried on its own, and its objects are
            // not tied to exactly one owning parent object as embedded objects are.
            return false;
        } else if (clazz.equals(BodfsDelivery.class)) {
            return false;
        } else if (clazz.equals(DeliveryAddress.class)) {
            return false;
        } else if (clazz.equals(Message.class)) {
            return false;
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            return false;
        } else if (clazz.equals(Attributes.class)) {
            return false;
        } else if (clazz.equals(OptionalLineItem.class)) {
            return false;
        } else if (clazz.equals(Shipment.class)) {
            return false;
        } else if (clazz.equals(MessagesType.class)) {
            return false;
        } else if (clazz.equals(OptionalLineItems.class)) {
            return false;
        } else if (clazz.equals(PostalDetails.class)) {
            return false;
        } else if (clazz.equals(WarrantyLineItems.class)) {
            return false;
        } else if (clazz.equals(RequiredLineItem.class)) {
            return false;
        } else if (clazz.equals(OrderDetails.class)) {
            return false;
        } else if (clazz.equals(ShippingAndHandling.class)) {
            return false;
        } else if (clazz.equals(LineItem.class)) {
            return false;
        } else if (clazz.equals(Documents.class)) {
            return false;
        } else if (clazz.equals(EreceiptDetails.class)) {
            return false;
        } else if (clazz.equals(Document.class)) {
            return false;
        } else if (clazz.equals(PaymentMethods.class)) {
            return false;
        } else if (clazz.equals(WarrantyLineItem.class)) {
            return false;
        } else if (clazz.equals(Address.class)) {
            return false;
        } else if (clazz.equals(PaymentMethod.class)) {
            return false;
        } else if (clazz.equals(StoreAddress.class)) {
            return false;
        } else if (clazz.equals(Adjustment.class)) {
            return false;
        } else if (clazz.equals(Adjustments.class)) {
            return false;
        } else if (clazz.equals(PickUpDetails.class)) {
            return false;
        } else if (clazz.equals(PickUpStore.class)) {
            return false;
        } else if (clazz.equals(ModelConfiguration.class)) {
            return false;
        } else if (clazz.equals(Shipments.class)) {
            return false;
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            return false;
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return false;
        } else if (clazz.equals(LineItems.class)) {
            return false;
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return false;
        } else if (clazz.equals(DepotDirect.class)) {
            return false;
        } else if (clazz.equals(Name.class)) {
            return false;
        } else if (clazz.equals(Attribute.class)) {
            return false;
        } else if (clazz.equals(Store.class)) {
            return false;
        } else if (clazz.equals(Fulfillment.class)) {
            return false;
        } else if (clazz.equals(RequiredLineItems.class)) {
            return false;
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return false;
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            return false;
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            return false;
        } else if (clazz.equals(PhoneNumbers.class)) {
            return false;
        } else if (clazz.equals(PickUpPerson.class)) {
            return false;
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            return false;
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return false;
        } else if (clazz.equals(RealmLineItem.class)) {
            return false;
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return false;
        } else if (clazz.equals(Tender.class)) {
            return false;
        } else if (clazz.equals(ModelNumberB2B.class)) {
            return false;
        } else if (clazz.equals(ConfigurationB2B.class)) {
            return false;
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            return false;
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return false;
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            return false;
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            return false;
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            return false;
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            return false;
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            return false;
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            return false;
        } else if (clazz.equals(StatusURLB2B.class)) {
            return false;
        } else if (clazz.equals(AdjustmentB2B.class)) {
            return false;
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return false;
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            return false;
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            return false;
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            return false;
        } else if (clazz.equals(UnitPriceB2B.class)) {
            return false;
        } else if (clazz.equals(MediaURLB2B.class)) {
            return false;
        } else if (clazz.equals(LineItemB2B.class)) {
            return false;
        } else if (clazz.equals(DescriptionB2B.class)) {
            return false;
        } else if (clazz.equals(ImageUrlB2B.class)) {
            return false;
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            return false;
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            return false;
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            return false;
        } else if (clazz.equals(StoreSKUB2B.class)) {
            return false;
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            return false;
        } else if (clazz.equals(NameOtherB2B.class)) {
            return false;
        } else if (clazz.equals(varueB2B.class)) {
            return false;
        } 
        else {
            // For a class outside the chain, the exception built by the inherited
            // getMissingProxyClassException is thrown rather than a value returned, so an
            // unregistered class fails at this call instead of being treated as non-embedded.
            // Because the chain itself only tests exact equality, adding a new model class to the
            // schema without a matching branch here makes every isEmbedded call for it end on this
            // line.
            throw getMissingProxyClassException(clazz);
        }
    }

}
