package com.garbetor.home.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

/**
 * The home screen, which the start leads to; so far it shows the store the app is localized to.
 */
public class HomeActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StoreVO store = UserSession.getInstance().getLocalizedStoreVO();
        if (store != null) {
            ((TextView) findViewById(R.id.home_my_store_tv)).setText(
                    getString(R.string.home_my_store, store.name + " #" + store.number, store.city + ", " + store.stateProvince));
        }
    }
}
