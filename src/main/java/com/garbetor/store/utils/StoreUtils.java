/*
 * Converts store data for display and makes a store the user's store. The session's store is set
 * and the change event is posted first, so listeners read the new store. Only a signed-in user's
 * profile is also sent to the account service, over an XML adapter.
 */
package com.garbetor.store.utils;

import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.views.cards.events.StoreLocalizationChangedEvent;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.Account;
import com.garbetor.store.network.SetLocalizedStoreWebInterface;
import com.garbetor.store.network.SetLocalizedStoreWebcallback;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

/**
 * Store utilities.
 */
public final class StoreUtils {

    private StoreUtils() {
    }

    /** The store of a product's fulfillment as a store card shows it: its id, name, city, state and distance. */
    public static com.garbetor.store.models.StoreVO createStoreVOFromStore(com.garbetor.pip.data.SelectedNearbyStoreDetails details) {
        com.garbetor.product.network.response.plp.Store store = details.getStore();
        com.garbetor.store.models.StoreVO storeVO = new com.garbetor.store.models.StoreVO();
        // The one store id fills both recordId and number.
        storeVO.recordId = store.getStoreId();
        storeVO.number = store.getStoreId();
        storeVO.name = store.getStoreName();
        storeVO.city = store.getCity();
        storeVO.stateProvince = store.getState();
        // A missing distance becomes 0 rather than failing on unboxing.
        storeVO.distance = store.getDistance() == null ? 0 : store.getDistance();
        return storeVO;
    }

    /**
     * Store ids are four digits; a shorter numeric id is left-padded with zeros ("121" becomes
     * "0121"). Anything else is returned trimmed as it is, null as "".
     */
    /** A store number without its leading zeros ("0401" gives "401"; "0" stays). */
    public static String removeLeadingZero(String storeNumber) {
        // The lookahead stops before the end, so "000" keeps one zero; a null number throws
        // NullPointerException.
        return storeNumber.replaceFirst("^0+(?!$)", "");
    }

    public static String validateStoreId(String storeId) {
        if (storeId == null) {
            return "";
        }
        String id = storeId.trim();
        // Only one to three digits are padded; four or more digits, or any other characters, come
        // back trimmed but unchanged.
        if (id.matches("\\d{1,3}")) {
            // "%4s" pads with spaces on the left, which then turn into zeros: "7" becomes "   7",
            // then "0007".
            return String.format("%4s", id).replace(' ', '0');
        }
        return id;
    }

    /**
     * Makes the store my store: the session's localized store, which the home screen's store
     * card and header follow (StoreLocalizationChangedEvent). A signed-in user's store profile is
     * updated too, answered as a SetLocalizedStoreResponseEvent.
     */
    public static void setLocalisedStoreAndUpdateStoreProfile(StoreVO store, String storeId) {
        // The store is stored before the event is posted, so listeners that read the session see
        // it.
        UserSession.getInstance().setLocalizedStore(store);
        UserSession.getInstance().setUserLocalized(true);
        EventBus.getDefault().post(new StoreLocalizationChangedEvent());
        // A guest's choice stays in the session only; storeId goes to the service on its own and
        // is not taken from store.
        if (UserSession.getInstance().hasUserSignedIn()) {
            RestAdapterFactory.getXmlAdapter(SetLocalizedStoreWebInterface.BASE_URL).create(SetLocalizedStoreWebInterface.class)
                    .setLocalizedStore(UserSession.getInstance().getAuthToken(), new Account(storeId), new SetLocalizedStoreWebcallback());
        }
    }
}
