/*
 * onCreate fills in the address and sets up the list, its tap dialog and the share button.
 * loadWorkshops then fetches the store's workshop JSON on a plain background thread and parses it
 * with Gson into Workshops. The adapter is built back on the UI thread. Any failure leaves an
 * empty list, which shows the empty view.
 */
package com.garbetor.workshop.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;
import com.garbetor.social.facebook.FacebookUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The workshops of a store (the "STORE_ID" extra, a store number), under its address (the
 * "STORE_SHARE_DATA" extra); a tapped workshop shows its description, and the workshops can be
 * shared on Facebook.
 */
public class WorkShopActivity extends AbstractActivity {

	private static final String TAG = "WorkShopActivity";

	/** A workshop as the workshops service lists it. */
	static class Workshop {
		/**
		 * Gson fills these fields by name from the JSON; missing keys stay null.
		 */
		String title;
		String date;
		String time;
		String description;

		@Override
		public String toString() {
			// ArrayAdapter puts this text in the row's text1, so the first line of a row is the
			// title.
			return title;
		}
	}

	static class Workshops {
		/**
		 * Gson builds Workshops with its no-argument constructor, so a response without a
		 * "workshops" key keeps this empty list.
		 */
		List<Workshop> workshops = new ArrayList<>();
	}

	private ListView workshopsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workshops);
		((TextView) findViewById(R.id.workshops_store_address)).setText(getIntent().getStringExtra("STORE_SHARE_DATA"));
		workshopsList = findViewById(R.id.workshops_list);
		// The empty view shows until the adapter has rows. Its text is set only after loading
		// ends, so during loading it shows whatever the layout gives it.
		workshopsList.setEmptyView(findViewById(R.id.workshops_empty));
		workshopsList.setOnItemClickListener((parent, view, position, id) -> {
			Workshop workshop = (Workshop) parent.getItemAtPosition(position);
			new AlertDialog.Builder(this).setTitle(workshop.title).setMessage(workshop.description)
					.setPositiveButton(R.string.ok, null).show();
		});
		findViewById(R.id.workshops_share).setOnClickListener(view ->
				FacebookUtils.processFacebookShare(this, FacebookUtils.getWorkshopShareData(), false));
		loadWorkshops(getIntent().getStringExtra("STORE_ID"));
	}

	private void loadWorkshops(String storeId) {
		String url = Environment.getInstance().getCompleteUrl("StoreWorkshops", Collections.singletonMap("storeId", String.valueOf(storeId)));
		new Thread(() -> {
			Workshops workshops;
			// try-with-resources closes the reader, and the stream under it, on success and on
			// failure alike; the body is read as UTF-8.
			try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
				workshops = new Gson().fromJson(reader, Workshops.class);
				// Gson returns null for an empty stream, so an empty body is treated as a list
				// with no workshops.
				if (workshops == null) {
					workshops = new Workshops();
				}
			} catch (Exception e) {
				// Network and parsing errors are logged and then treated as no workshops.
				l.e(TAG, "workshops: " + e);
				workshops = new Workshops();
			}
			// Copied into a final local so the UI-thread lambda can capture it.
			final List<Workshop> shown = workshops.workshops;
			// Views may only be touched on the UI thread, so the adapter and the empty text are
			// set here rather than on the loading thread.
			runOnUiThread(() -> {
				workshopsList.setAdapter(new ArrayAdapter<Workshop>(this, android.R.layout.simple_list_item_2, android.R.id.text1, shown) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View row = super.getView(position, convertView, parent);
						((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).date + " " + getItem(position).time);
						return row;
					}
				});
				((TextView) findViewById(R.id.workshops_empty)).setText(R.string.workshops_none);
			});
		}).start();
	}
}
