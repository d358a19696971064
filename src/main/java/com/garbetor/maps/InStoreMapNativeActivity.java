package com.garbetor.maps;

import com.garbetor.home.activities.InStoreMapActivity;

/**
 * The in-store map that the home's in-store card, the lists and the product screens open, with
 * the same extras (INSTORE_MAP_PARCELABLE_DATA): InStoreMapActivity's screen.
 */
public class InStoreMapNativeActivity extends InStoreMapActivity {
}
