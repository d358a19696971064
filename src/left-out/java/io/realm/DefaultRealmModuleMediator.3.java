/*
 * Maps each of 78 Realm model classes to a fixed string name and back, and reports which of them
 * have a primary key. It does this by overriding three hooks of Realm's RealmProxyMediator.
 * getSimpleClassNameImpl turns a class into its name, and getClazzImpl turns that name back into
 * the same class, so the two lists must stay paired. A lookup that matches no branch ends in the
 * exception built by getMissingProxyClassException. hasPrimaryKeyImpl answers true for seven of
 * the classes and false for every other class. The class keeps no state, so the methods can be
 * called in any order.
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
 * Realm's RealmModule annotation marks this class as a module. The class is package-private, so
 * only code in io.realm can name it directly.
 */
@RealmModule
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Finds the name by testing the class for exact equality against each registered model, one
     * after another, and returns the first name that matches. Each returned string equals the
     * class's simple name. Because only simple names are used, two registered classes in different
     * packages must never share one. The method reaches the end only when no branch matched.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The base class's check on the argument runs before any comparison. Every branch below
        // assumes that check has passed.
        checkClass(clazz);

        // The tests use equals, not isAssignableFrom, so a subclass of a listed model matches none
        // of them. The order only changes how many comparisons run, up to 78 for the last entry,
        // because no two branches test the same class.
        if (clazz.equals(BodfsDelivery.class)) {
            return "BodfsDelivery";
        }
        if (clazz.equals(BodfsDeliveryAndHandling.class)) {
            return "BodfsDeliveryAndHandling";
        }
        // ProjectGuideDetailsVO is one of the seven classes that hasPrimaryKeyImpl reports as
        // keyed. Keep that list in step with this one when adding or removing models.
        if (clazz.equals(ProjectGuideDetailsVO.class)) {
            return "ProjectGuideDetailsVO";
        }
        if (clazz.equals(AdjustmentsB2B.class)) {
            return "AdjustmentsB2B";
        }
        if (clazz.equals(ConfigurationB2B.class)) {
            return "ConfigurationB2B";
        }
        if (clazz.equals(PostalDetails.class)) {
            return "PostalDetails";
        }
        if (clazz.equals(ConfigurationIdB2B.class)) {
            return "ConfigurationIdB2B";
        }
        if (clazz.equals(CurbsidePeekingTrayOrderDetails.class)) {
            return "CurbsidePeekingTrayOrderDetails";
        }
        if (clazz.equals(WarrantyLineItems.class)) {
            return "WarrantyLineItems";
        }
        // OrderDetailsVO, OrderDetails and OrderDetailsVOB2B are three separate entries, each with
        // its own name and its own primary-key answer.
        if (clazz.equals(OrderDetailsVO.class)) {
            return "OrderDetailsVO";
        }
        if (clazz.equals(NameOtherB2B.class)) {
            return "NameOtherB2B";
        }
        // Document and Documents are distinct classes with distinct names. The same holds for
        // Shipment/Shipments, LineItem/LineItems and similar pairs further down.
        if (clazz.equals(Document.class)) {
            return "Document";
        }
        // RealmLineItem, LineItem, LineItems and LineItemB2B each get their own name string, and
        // none is treated as an alias of another.
        if (clazz.equals(RealmLineItem.class)) {
            return "RealmLineItem";
        }
        // The adjustment models come in four forms: Adjustment, Adjustments, AdjustmentB2B and
        // AdjustmentsB2B. Each one is mapped here on its own branch.
        if (clazz.equals(Adjustment.class)) {
            return "Adjustment";
        }
        if (clazz.equals(ModelConfiguration.class)) {
            return "ModelConfiguration";
        }
        if (clazz.equals(TotalItemPriceB2B.class)) {
            return "TotalItemPriceB2B";
        }
        if (clazz.equals(OptionalLineItemsB2B.class)) {
            return "OptionalLineItemsB2B";
        }
        if (clazz.equals(TrackingToLineAssociation.class)) {
            return "TrackingToLineAssociation";
        }
        if (clazz.equals(PaymentMethods.class)) {
            return "PaymentMethods";
        }
        if (clazz.equals(LineItemB2B.class)) {
            return "LineItemB2B";
        }
        if (clazz.equals(RequiredLineItem.class)) {
            return "RequiredLineItem";
        }
        // Attributes is tested before Attribute, but since matching is on the class object, the
        // order between the two does not affect the result.
        if (clazz.equals(Attributes.class)) {
            return "Attributes";
        }
        if (clazz.equals(Attribute.class)) {
            return "Attribute";
        }
        if (clazz.equals(PipSeoUrlB2B.class)) {
            return "PipSeoUrlB2B";
        }
        if (clazz.equals(Tender.class)) {
            return "Tender";
        }
        if (clazz.equals(LineItemOtherB2B.class)) {
            return "LineItemOtherB2B";
        }
        if (clazz.equals(RequiredLineItems.class)) {
            return "RequiredLineItems";
        }
        if (clazz.equals(ImageUrlB2B.class)) {
            return "ImageUrlB2B";
        }
        if (clazz.equals(BossShippingAndHandling.class)) {
            return "BossShippingAndHandling";
        }
        // OrderDetails has a primary key according to hasPrimaryKeyImpl. It is not to be confused
        // with OrderDetailsVO, which appears earlier in the chain.
        if (clazz.equals(OrderDetails.class)) {
            return "OrderDetails";
        }
        if (clazz.equals(StoreSKUB2B.class)) {
            return "StoreSKUB2B";
        }
        if (clazz.equals(DisplayOptionB2B.class)) {
            return "DisplayOptionB2B";
        }
        if (clazz.equals(BuyingGuideDetailsVO.class)) {
            return "BuyingGuideDetailsVO";
        }
        if (clazz.equals(Adjustments.class)) {
            return "Adjustments";
        }
        if (clazz.equals(Address.class)) {
            return "Address";
        }
        // EreceiptDetails is another keyed model in hasPrimaryKeyImpl.
        if (clazz.equals(EreceiptDetails.class)) {
            return "EreceiptDetails";
        }
        if (clazz.equals(ShippingAndHandling.class)) {
            return "ShippingAndHandling";
        }
        if (clazz.equals(WarrantyLineItemsB2B.class)) {
            return "WarrantyLineItemsB2B";
        }
        if (clazz.equals(WarrantyLineItem.class)) {
            return "WarrantyLineItem";
        }
        if (clazz.equals(ModelNumberB2B.class)) {
            return "ModelNumberB2B";
        }
        if (clazz.equals(UnitPriceB2B.class)) {
            return "UnitPriceB2B";
        }
        if (clazz.equals(StatusURLB2B.class)) {
            return "StatusURLB2B";
        }
        if (clazz.equals(PickUpStore.class)) {
            return "PickUpStore";
        }
        if (clazz.equals(Fulfillment.class)) {
            return "Fulfillment";
        }
        if (clazz.equals(MessagesType.class)) {
            return "MessagesType";
        }
        // LineItems is keyed in hasPrimaryKeyImpl, while LineItem, tested further down, is not.
        if (clazz.equals(LineItems.class)) {
            return "LineItems";
        }
        if (clazz.equals(Shipments.class)) {
            return "Shipments";
        }
        if (clazz.equals(LineItemTypeB2B.class)) {
            return "LineItemTypeB2B";
        }
        if (clazz.equals(SpecialOfferPriceB2B.class)) {
            return "SpecialOfferPriceB2B";
        }
        if (clazz.equals(OptionalLineItem.class)) {
            return "OptionalLineItem";
        }
        if (clazz.equals(ApplianceShippingAndHandling.class)) {
            return "ApplianceShippingAndHandling";
        }
        if (clazz.equals(WorkOrderToLineAssociations.class)) {
            return "WorkOrderToLineAssociations";
        }
        if (clazz.equals(Name.class)) {
            return "Name";
        }
        if (clazz.equals(DescriptionB2B.class)) {
            return "DescriptionB2B";
        }
        if (clazz.equals(WorkOrderToLineAssociation.class)) {
            return "WorkOrderToLineAssociation";
        }
        if (clazz.equals(RequiredLineItemsB2B.class)) {
            return "RequiredLineItemsB2B";
        }
        if (clazz.equals(AdjustmentB2B.class)) {
            return "AdjustmentB2B";
        }
        // The name is returned exactly as the class is spelled. getClazzImpl compares against the
        // same string, so the two spellings must stay identical.
        if (clazz.equals(varueB2B.class)) {
            return "varueB2B";
        }
        // OrderDetailsVOB2B is the seventh keyed model in hasPrimaryKeyImpl.
        if (clazz.equals(OrderDetailsVOB2B.class)) {
            return "OrderDetailsVOB2B";
        }
        if (clazz.equals(PickUpDetails.class)) {
            return "PickUpDetails";
        }
        if (clazz.equals(LineItem.class)) {
            return "LineItem";
        }
        if (clazz.equals(DisplayOptionsB2B.class)) {
            return "DisplayOptionsB2B";
        }
        if (clazz.equals(PaymentMethodB2B.class)) {
            return "PaymentMethodB2B";
        }
        if (clazz.equals(StoreAddress.class)) {
            return "StoreAddress";
        }
        if (clazz.equals(PhoneNumbers.class)) {
            return "PhoneNumbers";
        }
        if (clazz.equals(DeliveryStatusB2B.class)) {
            return "DeliveryStatusB2B";
        }
        if (clazz.equals(Store.class)) {
            return "Store";
        }
        if (clazz.equals(PickUpPerson.class)) {
            return "PickUpPerson";
        }
        if (clazz.equals(Documents.class)) {
            return "Documents";
        }
        if (clazz.equals(SequenceNumberB2B.class)) {
            return "SequenceNumberB2B";
        }
        if (clazz.equals(TrackingToLineAssociations.class)) {
            return "TrackingToLineAssociations";
        }
        if (clazz.equals(DepotDirect.class)) {
            return "DepotDirect";
        }
        if (clazz.equals(PaymentMethod.class)) {
            return "PaymentMethod";
        }
        if (clazz.equals(Message.class)) {
            return "Message";
        }
        if (clazz.equals(Shipment.class)) {
            return "Shipment";
        }
        if (clazz.equals(OptionalLineItems.class)) {
            return "OptionalLineItems";
        }
        if (clazz.equals(MediaURLB2B.class)) {
            return "MediaURLB2B";
        }
        // A new model needs a branch here, a matching branch in getClazzImpl and, if it has a
        // primary key, a branch in hasPrimaryKeyImpl. Otherwise lookups for it fall through to the
        // exception.
        if (clazz.equals(DeliveryAddress.class)) {
            return "DeliveryAddress";
        }
        // Reached only when none of the 78 classes equals the argument. The base class builds the
        // exception for this class and the method throws it, so the method never returns null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reverses getSimpleClassNameImpl. For every registered class c,
     * getClazzImpl(getSimpleClassNameImpl(c)) returns c, because both chains list the same 78 name
     * and class pairs. A name that matches nothing ends in the else branch at the bottom.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The base class's check on the name runs before className is used in any comparison.
        checkClassName(className);

        // String.equals is case-sensitive and compares whole strings. For example, "bodfsdelivery"
        // matches no branch and ends in the exception.
        if (className.equals("BodfsDelivery")) {
            return BodfsDelivery.class;
        } else if (className.equals("BodfsDeliveryAndHandling")) {
            return BodfsDeliveryAndHandling.class;
        } else if (className.equals("ProjectGuideDetailsVO")) {
            return ProjectGuideDetailsVO.class;
        } else if (className.equals("AdjustmentsB2B")) {
            return AdjustmentsB2B.class;
        } else if (className.equals("ConfigurationB2B")) {
            return ConfigurationB2B.class;
        } else if (className.equals("PostalDetails")) {
            return PostalDetails.class;
        } else if (className.equals("ConfigurationIdB2B")) {
            return ConfigurationIdB2B.class;
        } else if (className.equals("CurbsidePeekingTrayOrderDetails")) {
            return CurbsidePeekingTrayOrderDetails.class;
        } else if (className.equals("WarrantyLineItems")) {
            return WarrantyLineItems.class;
        } else if (className.equals("OrderDetailsVO")) {
            return OrderDetailsVO.class;
        } else if (className.equals("NameOtherB2B")) {
            return NameOtherB2B.class;
        } else if (className.equals("Document")) {
            return Document.class;
        } else if (className.equals("RealmLineItem")) {
            return RealmLineItem.class;
        } else if (className.equals("Adjustment")) {
            return Adjustment.class;
        } else if (className.equals("ModelConfiguration")) {
            return ModelConfiguration.class;
        } else if (className.equals("TotalItemPriceB2B")) {
            return TotalItemPriceB2B.class;
        } else if (className.equals("OptionalLineItemsB2B")) {
            return OptionalLineItemsB2B.class;
        } else if (className.equals("TrackingToLineAssociation")) {
            return TrackingToLineAssociation.class;
        } else if (className.equals("PaymentMethods")) {
            return PaymentMethods.class;
        } else if (className.equals("LineItemB2B")) {
            return LineItemB2B.class;
        } else if (className.equals("RequiredLineItem")) {
            return RequiredLineItem.class;
        } else if (className.equals("Attributes")) {
            return Attributes.class;
        } else if (className.equals("Attribute")) {
            return Attribute.class;
        } else if (className.equals("PipSeoUrlB2B")) {
            return PipSeoUrlB2B.class;
        } else if (className.equals("Tender")) {
            return Tender.class;
        } else if (className.equals("LineItemOtherB2B")) {
            return LineItemOtherB2B.class;
        } else if (className.equals("RequiredLineItems")) {
            return RequiredLineItems.class;
        } else if (className.equals("ImageUrlB2B")) {
            return ImageUrlB2B.class;
        } else if (className.equals("BossShippingAndHandling")) {
            return BossShippingAndHandling.class;
        } else if (className.equals("OrderDetails")) {
            return OrderDetails.class;
        } else if (className.equals("StoreSKUB2B")) {
            return StoreSKUB2B.class;
        } else if (className.equals("DisplayOptionB2B")) {
            return DisplayOptionB2B.class;
        } else if (className.equals("BuyingGuideDetailsVO")) {
            return BuyingGuideDetailsVO.class;
        } else if (className.equals("Adjustments")) {
            return Adjustments.class;
        } else if (className.equals("Address")) {
            return Address.class;
        } else if (className.equals("EreceiptDetails")) {
            return EreceiptDetails.class;
        } else if (className.equals("ShippingAndHandling")) {
            return ShippingAndHandling.class;
        } else if (className.equals("WarrantyLineItemsB2B")) {
            return WarrantyLineItemsB2B.class;
        } else if (className.equals("WarrantyLineItem")) {
            return WarrantyLineItem.class;
        } else if (className.equals("ModelNumberB2B")) {
            return ModelNumberB2B.class;
        } else if (className.equals("UnitPriceB2B")) {
            return UnitPriceB2B.class;
        } else if (className.equals("StatusURLB2B")) {
            return StatusURLB2B.class;
        } else if (className.equals("PickUpStore")) {
            return PickUpStore.class;
        } else if (className.equals("Fulfillment")) {
            return Fulfillment.class;
        } else if (className.equals("MessagesType")) {
            return MessagesType.class;
        } else if (className.equals("LineItems")) {
            return LineItems.class;
        } else if (className.equals("Shipments")) {
            return Shipments.class;
        } else if (className.equals("LineItemTypeB2B")) {
            return LineItemTypeB2B.class;
        } else if (className.equals("SpecialOfferPriceB2B")) {
            return SpecialOfferPriceB2B.class;
        } else if (className.equals("OptionalLineItem")) {
            return OptionalLineItem.class;
        } else if (className.equals("ApplianceShippingAndHandling")) {
            return ApplianceShippingAndHandling.class;
        } else if (className.equals("WorkOrderToLineAssociations")) {
            return WorkOrderToLineAssociations.class;
        } else if (className.equals("Name")) {
            return Name.class;
        } else if (className.equals("DescriptionB2B")) {
            return DescriptionB2B.class;
        } else if (className.equals("WorkOrderToLineAssociation")) {
            return WorkOrderToLineAssociation.class;
        } else if (className.equals("RequiredLineItemsB2B")) {
            return RequiredLineItemsB2B.class;
        } else if (className.equals("AdjustmentB2B")) {
            return AdjustmentB2B.class;
        } else if (className.equals("varueB2B")) {
            return varueB2B.class;
        } else if (className.equals("OrderDetailsVOB2B")) {
            return OrderDetailsVOB2B.class;
        } else if (className.equals("PickUpDetails")) {
            return PickUpDetails.class;
        } else if (className.equals("LineItem")) {
            return LineItem.class;
        } else if (className.equals("DisplayOptionsB2B")) {
            return DisplayOptionsB2B.class;
        } else if (className.equals("PaymentMethodB2B")) {
            return PaymentMethodB2B.class;
        } else if (className.equals("StoreAddress")) {
            return StoreAddress.class;
        } else if (className.equals("PhoneNumbers")) {
            return PhoneNumbers.class;
        } else if (className.equals("DeliveryStatusB2B")) {
            return DeliveryStatusB2B.class;
        } else if (className.equals("Store")) {
            return Store.class;
        } else if (className.equals("PickUpPerson")) {
            return PickUpPerson.class;
        } else if (className.equals("Documents")) {
            return Documents.class;
        } else if (className.equals("SequenceNumberB2B")) {
            return SequenceNumberB2B.class;
        } else if (className.equals("TrackingToLineAssociations")) {
            return TrackingToLineAssociations.class;
        } else if (className.equals("DepotDirect")) {
            return DepotDirect.class;
        } else if (className.equals("PaymentMethod")) {
            return PaymentMethod.class;
        } else if (className.equals("Message")) {
            return Message.class;
        } else if (className.equals("Shipment")) {
            return Shipment.class;
        } else if (className.equals("OptionalLineItems")) {
            return OptionalLineItems.class;
        } else if (className.equals("MediaURLB2B")) {
            return MediaURLB2B.class;
        } else if (className.equals("DeliveryAddress")) {
            return DeliveryAddress.class;
        } else {
            // Unknown or misspelled names get the base class's missing-proxy exception, which
            // carries the name that failed, instead of a null class.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Reports whether a model class has a primary key. Only seven classes answer true. The method
     * keeps no per-class state, so the answer for a given class never changes between calls.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom also accepts subclasses, so a subclass of OrderDetailsVO answers true
        // here even though the name lookups above match exact classes only. This method does not
        // call checkClass first, so a class outside the module is not rejected and simply answers
        // false.
        if (OrderDetailsVO.class.isAssignableFrom(clazz)) {
            return true;
        } else if (OrderDetails.class.isAssignableFrom(clazz)) {
            return true;
        } else if (EreceiptDetails.class.isAssignableFrom(clazz)) {
            return true;
        } else if (LineItems.class.isAssignableFrom(clazz)) {
            return true;
        } else if (BuyingGuideDetailsVO.class.isAssignableFrom(clazz)) {
            // BuyingGuideDetailsVO and ProjectGuideDetailsVO are the two keyed models that sit
            // outside the order response and B2B order packages.
            return true;
        } else if (ProjectGuideDetailsVO.class.isAssignableFrom(clazz)) {
            return true;
        } else if (OrderDetailsVOB2B.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            // Any class that none of the seven tests accept lands here, which covers the other 71
            // registered models as well as classes that were never registered.
            return false;
        }
    }

}
