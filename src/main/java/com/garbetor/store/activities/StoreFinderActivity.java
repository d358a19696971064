/*
 * Shows the store finder by adding StoreFinderFragment to its container and passing its own launch
 * extras on as the fragment's arguments. It runs without the navigation drawer.
 */
package com.garbetor.store.activities;

import android.os.Bundle;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.store.fragments.StoreFinderFragment;

/**
 * The store finder screen (drawer, home store card, push links): hosts StoreFinderFragment and
 * hands it the extras it was opened with (STORE_ID, SHOW_STORE_LIST_ON_LAUNCH).
 */
public class StoreFinderActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_finder);
        setTitle(R.string.store_finder_title);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            StoreFinderFragment fragment = new StoreFinderFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.store_finder_container, fragment, "StoreFinderFragment").commit();
        }
    }

    @Override
    public boolean isNavigationDrawerRequired() {
        return false;
    }
}
