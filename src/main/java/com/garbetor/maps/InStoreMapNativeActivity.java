/*
 * Turns a list's products into map pins before the base activity starts, then swaps in its own
 * MapFragment when the store map arrives. onCreate reads the list extra into products and, if no
 * single-map extra was given, supplies one: the first product, or the current store when the list
 * is empty. showInstoreMapfor2D keeps only products with an aisle, a bay and coordinates. The
 * first of these becomes the fragment's selected marker, and each of the others adds a point to
 * the fragment's two point lists before the map is redrawn.
 */
package com.garbetor.maps;

import android.graphics.PointF;
import android.os.Bundle;

import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.home.activities.InStoreMapActivity;
import com.garbetor.home.models.InStoreMapListParcelable;
import com.garbetor.home.models.InStoreMapParcelable;
import com.garbetor.store.models.GetTHDStoreKioskMap;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-store map that the home's cards, the lists and the product screens open, with
 * InStoreMapActivity's extras (INSTORE_MAP_PARCELABLE_DATA). A list's map
 * (INSTORE_MAP_PARCELABLE_DATA_LIST) shows the list's store with a pin at each of its products'
 * aisle and bay, the first with its product's box; handed neither, the user's store.
 */
public class InStoreMapNativeActivity extends InStoreMapActivity {

    /**
     * Empty unless a list was handed in; both methods branch on this.
     */
    private List<InStoreMapParcelable> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InStoreMapListParcelable list = getIntent().getParcelableExtra("INSTORE_MAP_PARCELABLE_DATA_LIST");
        if (list != null) {
            products = list.getArrList();
        }
        // Set before super.onCreate so the extra is in the intent when InStoreMapActivity's
        // onCreate runs.
        if (!getIntent().hasExtra("INSTORE_MAP_PARCELABLE_DATA")) {
            getIntent().putExtra("INSTORE_MAP_PARCELABLE_DATA", products.isEmpty()
                    ? new InStoreMapParcelable(UserSession.getInstance().getCurrentStoreVO()) : products.get(0));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showInstoreMapfor2D(GetTHDStoreKioskMap map) {
        // Without a list, the base activity's single-location map is used unchanged.
        if (products.isEmpty()) {
            super.showInstoreMapfor2D(map);
            return;
        }
        List<MarkerData> pins = new ArrayList<>();
        for (InStoreMapParcelable product : products) {
            if (!StringUtils.isEmpty(product.aisle) && !StringUtils.isEmpty(product.bay)) {
                MarkerData pin = markerData(map, product);
                // the lists give the stock as its text, and the brand between # marks ("##" a # of its own)
                pin.setStockInfo(product.quantity);
                // For example, "#Brand# Drill" becomes "Brand Drill", and "a##b" becomes "a#b".
                pin.setProductName(product.prodDesc.replaceAll("#(#?)", "$1"));
                // Pins that markerData could not place have null coordinates and are left off.
                if (pin.getMarkerLocationCoordinates() != null) {
                    pins.add(pin);
                }
            }
        }
        // With no placeable pin, the fragment gets an empty MarkerData, whose coordinates are
        // null.
        mapFragment = MapFragment.newInstance(map, pins.isEmpty() ? new MarkerData() : pins.get(0));
        // commitNow runs the transaction at once, so the fragment is in place before the loop
        // below adds to its lists.
        getSupportFragmentManager().beginTransaction().replace(R.id.html_fragment_container, mapFragment, "mapFragment").commitNow();
        // Starts at 1 because the first pin already went to newInstance.
        for (int i = 1; i < pins.size(); i++) {
            float[] at = pins.get(i).getMarkerLocationCoordinates();
            mapFragment.getMarkerPointsList().add(new PointF(at[0], at[1]));
            // Coordinates are swapped and scaled by 1000 for the canvas list: {0.2, 0.5} adds
            // (0.2, 0.5) to the first list and (500, 200) to the second.
            mapFragment.getMarkerPointsListWithRespectToCanvas().add(new PointF(at[1] * 1000, at[0] * 1000));
        }
        mapFragment.reDrawMapView(0, false);
    }
}
