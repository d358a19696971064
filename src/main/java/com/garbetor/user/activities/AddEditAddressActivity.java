/*
 * Adds, changes or deletes an address of the address book, depending on whether "AddressBookEdit"
 * carries an address. onCreate fills the form and shows delete only when editing. save checks the
 * fields one at a time, then send runs the service call on the web service thread pool. The
 * result, or the refusal text, goes back to the UI thread, which either shows the error and stays
 * open or returns RESULT_OK and closes.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.ValidationUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.network.address.response.AddressesResponse;
import com.garbetor.user.network.response.address.Addres;
import com.garbetor.user.network.response.address.UserAddress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds an address to the signed-in user's address book, or changes or deletes the one given as
 * "AddressBookEdit". The fields are checked before the address service is asked; its refusal is
 * shown as it gives it. The screen closes with RESULT_OK once the book changed, with the saved
 * address ("AddressBookResponse").
 */
public class AddEditAddressActivity extends AbstractActivity {

    /**
     * Null when adding; otherwise the address being changed, which also supplies the id that send
     * uses.
     */
    private Addres editing;
    /**
     * Kept from onCreate so that the background result can show a message without another lookup.
     */
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_address);
        error = findViewById(R.id.address_error);
        // the JSON of an address book's Addres, or (instant checkout) an address of the paged address book, alike in form
        Object extra = getIntent().getSerializableExtra("AddressBookEdit");
        // A String is taken as JSON as is; any other object is written out as JSON and read back
        // as an Addres, so Gson drops fields Addres lacks. With no extra, the screen stays in add
        // mode.
        String edit = extra == null || extra instanceof String ? (String) extra : new Gson().toJson(extra);
        editing = edit == null ? null : new Gson().fromJson(edit, Addres.class);
        setToolBarTitle(getString(editing == null ? R.string.address_add_title : R.string.address_edit_title));
        if (editing != null) {
            if (editing.getName() != null) {
                setText(R.id.address_first_name, editing.getName().getFirstName());
                setText(R.id.address_last_name, editing.getName().getLastName());
            }
            if (editing.getPostalDetails() != null) {
                setText(R.id.address_line1, editing.getPostalDetails().getAddressLine1());
                setText(R.id.address_city, editing.getPostalDetails().getCity());
                setText(R.id.address_state, editing.getPostalDetails().getState());
                setText(R.id.address_zip_code, editing.getPostalDetails().getZipCode());
            }
            if (editing.getPrimaryPhone() != null) {
                // String.valueOf turns the stored number into the field's text.
                setText(R.id.address_phone, String.valueOf(editing.getPrimaryPhone().getNumber()));
            }
            ((CheckBox) findViewById(R.id.address_default)).setChecked(editing.isIsDefault());
            // Delete appears only for an existing address, so send(null) always has a real id.
            findViewById(R.id.address_delete).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.address_save).setOnClickListener(v -> save());
        // Null fields tell send to delete rather than save.
        findViewById(R.id.address_delete).setOnClickListener(v -> send(null));
    }

    private void setText(int id, String text) {
        ((EditText) findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** Checks the fields, in the form's order, and sends the address when they pass. */
    private void save() {
        hideVirtualKeypad();
        // 0 means no problem, since string resource ids are never 0.
        int problem = 0;
        if (text(R.id.address_first_name).isEmpty()) {
            problem = R.string.edit_account_first_name_required;
        } else if (text(R.id.address_last_name).isEmpty()) {
            problem = R.string.edit_account_last_name_required;
        } else if (!ValidationUtils.isValidName(text(R.id.address_first_name)) || !ValidationUtils.isValidName(text(R.id.address_last_name))) {
            problem = R.string.edit_account_invalid_char_entered;
        } else if (text(R.id.address_line1).isEmpty() || text(R.id.address_city).isEmpty()) {
            problem = R.string.address_street_city_required;
        } else if (!text(R.id.address_state).matches("[A-Za-z]{2}")) {
            problem = R.string.address_state_error;
        } else if (!HelpUtils.checkZipFormat(text(R.id.address_zip_code))) {
            problem = R.string.zipcode_error;
        } else if (!HelpUtils.checkPhoneFormat(text(R.id.address_phone))) {
            problem = R.string.address_phone_error;
        }
        if (problem != 0) {
            showError(getString(problem));
            return;
        }
        // Values are sent trimmed, as text(...) returns them.
        Map<String, String> fields = new HashMap<>();
        fields.put("firstName", text(R.id.address_first_name));
        fields.put("lastName", text(R.id.address_last_name));
        fields.put("addressLine1", text(R.id.address_line1));
        fields.put("city", text(R.id.address_city));
        fields.put("state", text(R.id.address_state));
        fields.put("zipCode", text(R.id.address_zip_code));
        fields.put("phone", text(R.id.address_phone));
        // The checkbox goes as "true" or "false".
        fields.put("isDefault", String.valueOf(((CheckBox) findViewById(R.id.address_default)).isChecked()));
        send(fields);
    }

    /** Saves the fields' address, or deletes the one being changed (no fields). */
    private void send(Map<String, String> fields) {
        // An earlier error is cleared before each new attempt.
        error.setVisibility(View.GONE);
        showProgressDialog();
        // 0 stands for "no address yet" when adding.
        int id = editing == null ? 0 : editing.getAddrIdentifier();
        // The service call blocks, so it runs on the pool; every view change after it is posted
        // back with runOnUiThread.
        THDApplication.getWebServiceThreadPool().execute(() -> {
            String refusal;
            // After a delete, or when no returned address matches, the result carries no
            // AddressBookResponse.
            Intent saved = new Intent();
            try {
                if (fields == null) {
                    THDAuthUtils.callDeleteUserAddressService(id);
                } else {
                    UserAddress book = THDAuthUtils.callSaveUserAddressService(id, fields);
                    // the saved address, as a page of the address book (instant checkout takes it as its address)
                    for (Addres address : book.getAddresses().getAddress()) {
                        // The saved address is found by street line and ZIP code; if several
                        // match, the last one wins because putExtra overwrites.
                        if (address.getPostalDetails() != null && fields.get("addressLine1").equals(address.getPostalDetails().getAddressLine1())
                                && fields.get("zipCode").equals(address.getPostalDetails().getZipCode())) {
                            // Wrapping the one address as {"addresses":{"address":[...]}} lets
                            // Gson build an AddressesResponse that holds just that address.
                            saved.putExtra("AddressBookResponse", new Gson().fromJson("{\"addresses\":{\"address\":["
                                    + new Gson().toJson(address) + "]}}", AddressesResponse.class));
                        }
                    }
                }
                refusal = null;
            } catch (THDAuthUtils.RequestRefusedException e) {
                // A refusal without a message falls back to the default server error.
                refusal = e.getMessage() != null ? e.getMessage() : getString(R.string.default_server_error);
            } catch (IOException e) {
                refusal = getString(R.string.default_server_error);
            }
            // The lambda below needs an effectively final copy, and refusal is assigned in several
            // branches.
            String answer = refusal;
            runOnUiThread(() -> {
                hideProgressDialog();
                // On failure the screen stays open with the form intact, so the user can correct
                // it and retry.
                if (answer != null) {
                    showError(answer);
                    return;
                }
                // RESULT_OK tells the caller that the address book changed, whether by save or by
                // delete.
                setResult(RESULT_OK, saved);
                finish();
                finishActivityAnimation("");
            });
        });
    }

    private void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isNavigationDrawerRequired() {
        return false;
    }
}
