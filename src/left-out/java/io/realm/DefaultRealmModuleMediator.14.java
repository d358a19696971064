/*
 * Makes the Realm proxy mediator for a module of model classes and answers two questions Realm
 * asks it. For an embedded-object update, the managed object's class is unwrapped from its proxy
 * and compared against each model type in the module. A match throws a not-embedded error naming
 * that type, and no match throws a missing-proxy error, so the update call never finishes
 * normally. The second method reports to Realm that its bytecode transformer has run. Neither
 * method keeps state, so they can be called in any order.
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
import java.util.Set;

/**
 * The annotation marks this class as a Realm module, and Realm builds its schema from modules.
 * Extending RealmProxyMediator lets Realm send per-type operations through this class.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    // None of the module's classes is embedded: every known type is rejected,
    // and anything else has no proxy.
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject,
                                                            E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed object is an instance of a generated proxy subclass, so its superclass is the
        // model class the branches below test for. For example, a managed LineItem is a proxy
        // whose superclass is LineItem, so it hits the LineItem branch. A null managedObject fails
        // on this line with a NullPointerException before any test runs.
        Class clazz = managedObject.getClass().getSuperclass();
        // Class.equals compares identity, so each test matches exactly one class. A subclass of a
        // listed type does not match and falls through to the final throw. Every branch throws and
        // at most one can match, so the order of the chain only changes how many comparisons run
        // before the throw.
        if (clazz.equals(OrderDetailsVO.class)) {
            // getNotEmbeddedClassException only builds the exception, and the throw here is what
            // ends the call. The string is the fully qualified name of the class tested on the
            // line above and becomes the name shown in the error message.
            throw getNotEmbeddedClassException("com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO");
        } else if (clazz.equals(BodfsDelivery.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.BodfsDelivery");
        } else if (clazz.equals(DeliveryAddress.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.DeliveryAddress");
        } else if (clazz.equals(Message.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Message");
        } else if (clazz.equals(TrackingToLineAssociations.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.TrackingToLineAssociations");
        } else if (clazz.equals(Attributes.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Attributes");
        } else if (clazz.equals(OptionalLineItem.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.OptionalLineItem");
        } else if (clazz.equals(Shipment.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Shipment");
        } else if (clazz.equals(MessagesType.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.MessagesType");
        } else if (clazz.equals(OptionalLineItems.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.OptionalLineItems");
        } else if (clazz.equals(PostalDetails.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PostalDetails");
        } else if (clazz.equals(WarrantyLineItems.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.WarrantyLineItems");
        } else if (clazz.equals(RequiredLineItem.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.RequiredLineItem");
        } else if (clazz.equals(OrderDetails.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.OrderDetails");
        } else if (clazz.equals(ShippingAndHandling.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.ShippingAndHandling");
        } else if (clazz.equals(LineItem.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.LineItem");
        } else if (clazz.equals(Documents.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Documents");
        } else if (clazz.equals(EreceiptDetails.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.EreceiptDetails");
        } else if (clazz.equals(Document.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Document");
        } else if (clazz.equals(PaymentMethods.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PaymentMethods");
        } else if (clazz.equals(WarrantyLineItem.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.WarrantyLineItem");
        } else if (clazz.equals(Address.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Address");
        } else if (clazz.equals(PaymentMethod.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PaymentMethod");
        } else if (clazz.equals(StoreAddress.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.StoreAddress");
        } else if (clazz.equals(Adjustment.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Adjustment");
        } else if (clazz.equals(Adjustments.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Adjustments");
        } else if (clazz.equals(PickUpDetails.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PickUpDetails");
        } else if (clazz.equals(PickUpStore.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PickUpStore");
        } else if (clazz.equals(ModelConfiguration.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.ModelConfiguration");
        } else if (clazz.equals(Shipments.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Shipments");
        } else if (clazz.equals(TrackingToLineAssociation.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.TrackingToLineAssociation");
        } else if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.BodfsDeliveryAndHandling");
        } else if (clazz.equals(LineItems.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.LineItems");
        } else if (clazz.equals(ApplianceShippingAndHandling.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.ApplianceShippingAndHandling");
        } else if (clazz.equals(DepotDirect.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.DepotDirect");
        } else if (clazz.equals(Name.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Name");
        } else if (clazz.equals(Attribute.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Attribute");
        } else if (clazz.equals(Store.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Store");
        } else if (clazz.equals(Fulfillment.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Fulfillment");
        } else if (clazz.equals(RequiredLineItems.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.RequiredLineItems");
        } else if (clazz.equals(WorkOrderToLineAssociations.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.WorkOrderToLineAssociations");
        } else if (clazz.equals(WorkOrderToLineAssociation.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.WorkOrderToLineAssociation");
        } else if (clazz.equals(BossShippingAndHandling.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.BossShippingAndHandling");
        } else if (clazz.equals(PhoneNumbers.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PhoneNumbers");
        } else if (clazz.equals(PickUpPerson.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.PickUpPerson");
        } else if (clazz.equals(BuyingGuideDetailsVO.class)) {
            throw getNotEmbeddedClassException("com.garbetor.core.views.cards.recommended.model.BuyingGuideDetailsVO");
        } else if (clazz.equals(ProjectGuideDetailsVO.class)) {
            throw getNotEmbeddedClassException("com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO");
        } else if (clazz.equals(RealmLineItem.class)) {
            throw getNotEmbeddedClassException("com.garbetor.rn.curbside.RealmLineItem");
        } else if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            throw getNotEmbeddedClassException("com.garbetor.rn.curbside.CurbsidePeekingTrayOrderDetails");
        } else if (clazz.equals(Tender.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.network.response.order.Tender");
        } else if (clazz.equals(ModelNumberB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.ModelNumberB2B");
        } else if (clazz.equals(ConfigurationB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.ConfigurationB2B");
        } else if (clazz.equals(DisplayOptionsB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.DisplayOptionsB2B");
        } else if (clazz.equals(WarrantyLineItemsB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.WarrantyLineItemsB2B");
        } else if (clazz.equals(PipSeoUrlB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.PipSeoUrlB2B");
        } else if (clazz.equals(TotalItemPriceB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.TotalItemPriceB2B");
        } else if (clazz.equals(DeliveryStatusB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.DeliveryStatusB2B");
        } else if (clazz.equals(OrderDetailsVOB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.OrderDetailsVOB2B");
        } else if (clazz.equals(LineItemTypeB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.LineItemTypeB2B");
        } else if (clazz.equals(PaymentMethodB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.PaymentMethodB2B");
        } else if (clazz.equals(StatusURLB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.StatusURLB2B");
        } else if (clazz.equals(AdjustmentB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.AdjustmentB2B");
        } else if (clazz.equals(SpecialOfferPriceB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.SpecialOfferPriceB2B");
        } else if (clazz.equals(LineItemOtherB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.LineItemOtherB2B");
        } else if (clazz.equals(SequenceNumberB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.SequenceNumberB2B");
        } else if (clazz.equals(RequiredLineItemsB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.RequiredLineItemsB2B");
        } else if (clazz.equals(UnitPriceB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.UnitPriceB2B");
        } else if (clazz.equals(MediaURLB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.MediaURLB2B");
        } else if (clazz.equals(LineItemB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.LineItemB2B");
        } else if (clazz.equals(DescriptionB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.DescriptionB2B");
        } else if (clazz.equals(ImageUrlB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.ImageUrlB2B");
        } else if (clazz.equals(DisplayOptionB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.DisplayOptionB2B");
        } else if (clazz.equals(ConfigurationIdB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.ConfigurationIdB2B");
        } else if (clazz.equals(OptionalLineItemsB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.OptionalLineItemsB2B");
        } else if (clazz.equals(StoreSKUB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.StoreSKUB2B");
        } else if (clazz.equals(AdjustmentsB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.AdjustmentsB2B");
        } else if (clazz.equals(NameOtherB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.NameOtherB2B");
        } else if (clazz.equals(varueB2B.class)) {
            throw getNotEmbeddedClassException("com.garbetor.user.model.b2b.order.varueB2B");
        }
        // Reached only when no branch matched, for example for a class outside this module or an
        // object whose superclass is not a listed model type. getMissingProxyClassException builds
        // an error naming clazz. A model class added to the module without its own branch above
        // would land here instead of getting the not-embedded error.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Realm reads this flag to confirm that its build-time bytecode transformer has processed the
     * model classes.
     */
    @Override
    public boolean transformerApplied() {
        // The constant true makes that check pass on every call, whatever the module's contents.
        return true;
    }
}
