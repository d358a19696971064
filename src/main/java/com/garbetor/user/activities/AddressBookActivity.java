/*
 * Every onResume checks the session and reloads the addresses off the main thread. showAddresses
 * then rebuilds the rows on the main thread, and a row's tap or the add button opens the edit
 * screen. The list is loaded again on each resume, so coming back from the edit screen shows its
 * changes. describe is static and reads its one string through the application instance.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.response.address.Addres;
import com.garbetor.user.network.response.address.UserAddress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

/**
 * The signed-in user's address book, from the profile: the saved addresses, the default one
 * marked; a tap opens an address to change or delete it, and "Add a New Address" adds one
 * ({@link AddEditAddressActivity}). A guest's address book closes.
 */
public class AddressBookActivity extends AbstractActivity {

    private static final String TAG = "AddressBookActivity";
    /**
     * Request code for the edit screen; package-private, so other classes in this package can use
     * it.
     */
    static final int REQUEST_CODE_ADD_EDIT_ADDRESS = 1201;

    private LinearLayout list;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        setToolBarTitle(getString(R.string.account_profile_address_book));
        list = findViewById(R.id.address_book_list);
        message = findViewById(R.id.address_book_message);
        findViewById(R.id.address_book_add).setOnClickListener(v -> openAddress(null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a sign-out while the user was away closes the book when it
        // comes back.
        if (!UserSession.getInstance().hasUserSignedIn()) {
            finish();
            return;
        }
        loadAddresses();
    }

    private void loadAddresses() {
        showProgressDialog();
        // The address call runs on the web-service pool, off the main thread.
        THDApplication.getWebServiceThreadPool().execute(() -> {
            UserAddress book = null;
            try {
                book = THDAuthUtils.callUserAddressService();
            } catch (IOException e) {
                // A failed call is only logged. book stays null, and the server error is shown.
                l.e(TAG, "address book failed: " + e.getMessage());
            }
            // An effectively final copy, as the lambda can't capture book, which is reassigned.
            UserAddress answer = book;
            // Views are only touched back on the main thread.
            runOnUiThread(() -> showAddresses(answer));
        });
    }

    private void showAddresses(UserAddress book) {
        hideProgressDialog();
        // Drops the previous rows, so a reload on resume doesn't add duplicates.
        list.removeAllViews();
        // A null answer, or one without an address list, shows the server error and no rows.
        if (book == null || book.getAddresses() == null) {
            message.setText(R.string.default_server_error);
            message.setVisibility(View.VISIBLE);
            return;
        }
        List<Addres> addresses = book.getAddresses().getAddress();
        message.setText(R.string.address_book_empty);
        // The empty text shows only when the list has no addresses.
        message.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
        for (Addres address : addresses) {
            // Inflated against list for its layout params but not attached, since addView attaches
            // it.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.address_book_row, list, false);
            row.setText(describe(address));
            row.setOnClickListener(v -> openAddress(address));
            list.addView(row);
        }
    }

    /** The address as a row shows it: name, street, city, state and ZIP code, phone, and whether it is the default. */
    static String describe(Addres address) {
        StringBuilder text = new StringBuilder();
        if (address.getName() != null) {
            text.append(address.getName().getFirstName()).append(' ').append(address.getName().getLastName()).append('\n');
        }
        if (address.getPostalDetails() != null) {
            // No line break follows the ZIP code; each later part starts its own line. An address
            // with a name, postal details, a phone and the default flag gives five lines: name,
            // street, city line, phone and the default label.
            text.append(address.getPostalDetails().getAddressLine1()).append('\n')
                    .append(address.getPostalDetails().getCity()).append(", ").append(address.getPostalDetails().getState())
                    .append(' ').append(address.getPostalDetails().getZipCode());
        }
        if (address.getPrimaryPhone() != null) {
            text.append('\n').append(address.getPrimaryPhone().getNumber());
        }
        if (address.isIsDefault()) {
            text.append('\n').append(THDApplication.getInstance().getString(R.string.address_book_default));
        }
        return text.toString();
    }

    /** Opens the address to change it, or a new one (null). */
    private void openAddress(Addres address) {
        Intent intent = new Intent(this, AddEditAddressActivity.class);
        if (address != null) {
            // The address travels as Gson JSON; a new address sends no extra.
            intent.putExtra("AddressBookEdit", new Gson().toJson(address));
        }
        startActivityForResult(intent, REQUEST_CODE_ADD_EDIT_ADDRESS);
        startActivityAnimation("");
    }

    @Override
    public boolean isNavigationDrawerRequired() {
        // This screen has no navigation drawer.
        return false;
    }
}
