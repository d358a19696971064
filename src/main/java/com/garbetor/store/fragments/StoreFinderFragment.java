/*
 * Searches stores within a radius of 50 and shows them both as a list and as map pins. Both views
 * read one stores list, so a row's position and a pin's tag both index it. The first start
 * searches near the session's store, and each typed query searches again; requests carry this
 * fragment's hashCode and the EventBus handlers keep only their own answers. A text search the
 * service finds ambiguous fills cities instead, and while cities is non-empty a list tap runs a
 * coordinate search on that place. The MapView gets every lifecycle call forwarded.
 */
package com.garbetor.store.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.StoreListFailedEvent;
import com.garbetor.core.events.StoreListReceivedEvent;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.store.adapters.StartupStoreListAdapter;
import com.garbetor.store.models.StoreVO;
import com.garbetor.store.network.StoreFinderWebCallback;
import com.garbetor.store.network.StoreFinderWebInterface;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The store finder: stores near the chosen store, or near a typed ZIP code, city or address, as a
 * list and as pins on a map; a place that names several cities lists them to pick from. A store
 * tapped in the list or on the map opens its details, where it can be made my store.
 */
public class StoreFinderFragment extends Fragment {

    /**
     * Backs both the store adapter and the pins; it is cleared and refilled in place so the
     * adapter keeps watching the same list.
     */
    private final List<StoreVO> stores = new ArrayList<>();
    /** The places an ambiguous search matched, as "city:latitude:longitude". */
    private final List<String> cities = new ArrayList<>();
    private StartupStoreListAdapter storeAdapter;
    private ListView listView;
    private MapView mapView;
    private GoogleMap map;
    private TextView errorText;
    private Button toggleButton;
    private boolean typedSearch;
    /**
     * Set on the first onStart, so the search near the session's store runs once per fragment
     * instance rather than on every return to the screen.
     */
    private boolean searched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_finder, container, false);
        listView = view.findViewById(R.id.store_finder_list);
        mapView = view.findViewById(R.id.store_finder_map);
        errorText = view.findViewById(R.id.store_finder_error_tv);
        toggleButton = view.findViewById(R.id.store_finder_toggle_btn);
        EditText searchText = view.findViewById(R.id.store_finder_search_et);
        // The adapter wraps the stores list itself, so notifyDataSetChanged after changing that
        // list is enough to refresh the rows.
        storeAdapter = new StartupStoreListAdapter(requireActivity(), R.layout.list_item_startup_store, stores);
        listView.setAdapter(storeAdapter);
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // The same ListView shows either stores or candidate places, and a non-empty cities
            // list says the places adapter is on it.
            if (cities.isEmpty()) {
                openStoreDetails(stores.get(position));
            } else {
                // An entry such as "Town:40.5:-74.2" splits into the name and the two coordinates;
                // typed is true so an empty answer shows the no-result message for a query.
                String[] city = cities.get(position).split(":");
                searchNear(Double.parseDouble(city[1]), Double.parseDouble(city[2]), true);
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Search, Done and a hardware Enter all start the search; the event is null for plain
            // editor actions, hence its null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchByAddress(v.getText().toString());
                return true;
            }
            return false;
        });
        view.findViewById(R.id.store_finder_search_btn).setOnClickListener(v -> searchByAddress(searchText.getText().toString()));
        // Switches to whichever view is hidden: a visible map gives way to the list, and the
        // reverse.
        toggleButton.setOnClickListener(v -> showMap(mapView.getVisibility() != View.VISIBLE));
        // With no arguments or no SHOW_STORE_LIST_ON_LAUNCH key the list shows first; only an
        // explicit false opens on the map.
        boolean listFirst = getArguments() == null || getArguments().getBoolean("SHOW_STORE_LIST_ON_LAUNCH", true);
        showMap(!listFirst);
        // The MapView needs onCreate before getMapAsync, and each later lifecycle call is
        // forwarded by the overrides below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            map.setOnMarkerClickListener(marker -> {
                // Each pin's tag is its index into stores; showStoresOnMap remakes the pins every
                // time stores changes, so the index stays current.
                openStoreDetails(stores.get((Integer) marker.getTag()));
                return true;
            });
            // The map may become ready after results have arrived; drawing here covers the stores
            // that showStoresOnMap skipped while map was null.
            showStoresOnMap();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        mapView.onStart();
        if (!searched) {
            searched = true;
            StoreVO myStore = UserSession.getInstance().getLocalizedStoreVO();
            // Without a session store nothing is searched and the screen waits for a typed query.
            if (myStore != null) {
                searchNear(myStore.latitude, myStore.longitude, false);
            }
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    private void showMap(boolean show) {
        mapView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
        toggleButton.setText(show ? R.string.store_finder_show_list : R.string.store_finder_show_map);
    }

    private void searchByAddress(String address) {
        // Blank input shows the invalid-search message and sends no request; otherwise the trimmed
        // text is sent.
        if (address.trim().isEmpty()) {
            showError(R.string.store_search_invalid);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("address", address.trim());
        params.put("radius", "50");
        // Marks the search as typed, so an empty answer shows the query no-result message rather
        // than the location one.
        typedSearch = true;
        search(Environment.getInstance().getCompleteUrl("SearchByAddress", params));
    }

    private void searchNear(double latitude, double longitude, boolean typed) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", Double.toString(latitude));
        params.put("longitude", Double.toString(longitude));
        params.put("radius", "50");
        typedSearch = typed;
        search(Environment.getInstance().getCompleteUrl("SearchByCoordinates", params));
    }

    /**
     * Only the result or failure handler hides the progress dialog; the callback carries hashCode
     * so those events are matched to this fragment.
     */
    private void search(String url) {
        ((AbstractActivity) requireActivity()).showProgressDialog(getString(R.string.store_finder_searching));
        RetrofitFactory.defaultBuilder(StoreFinderWebInterface.class).getNearbyStoreListWithAddress(url)
                .enqueue(new StoreFinderWebCallback(hashCode()));
    }

    public void onEventMainThread(StoreListReceivedEvent event) {
        // Answers to other screens' searches arrive as the same events; the sender check ignores
        // them.
        if (event.getSenderCode() != hashCode()) {
            return;
        }
        ((AbstractActivity) requireActivity()).hideProgressDialog();
        // Both lists are emptied first, so the map loses its pins and list taps stop reading old
        // places.
        stores.clear();
        cities.clear();
        // An ambiguous text search returns candidate places, not stores: their names are listed
        // with a plain adapter, the map is cleared and the list is forced into view.
        if (event.isTextSearch()) {
            cities.addAll(event.getListOfCities());
            List<String> names = new ArrayList<>();
            for (String city : cities) {
                // Only the part before the first colon is shown, while cities keeps the full
                // entries for the tap handler.
                names.add(city.split(":")[0]);
            }
            errorText.setText(R.string.did_you_mean_store);
            errorText.setVisibility(View.VISIBLE);
            listView.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, names));
            showStoresOnMap();
            showMap(false);
            return;
        }
        // Puts the store adapter back in case a list of places had replaced it.
        listView.setAdapter(storeAdapter);
        if (event.getStoreList() != null) {
            stores.addAll(event.getStoreList());
        }
        storeAdapter.notifyDataSetChanged();
        if (stores.isEmpty()) {
            // The invalid-input flag wins first, then a typed search that found nothing, then a
            // search near the session store that found nothing.
            showError(event.isInvalidSerachInput() ? R.string.store_search_invalid
                    : typedSearch ? R.string.store_search_no_result : R.string.store_search_no_result_gps);
        } else {
            errorText.setVisibility(View.GONE);
        }
        showStoresOnMap();
    }

    /**
     * A failure shows the network error dialog but leaves the previous results on screen.
     */
    public void onEventMainThread(StoreListFailedEvent event) {
        if (event.getSenderCode() != hashCode()) {
            return;
        }
        ((AbstractActivity) requireActivity()).hideProgressDialog();
        ((AbstractActivity) requireActivity()).showNetworkErrorDialog();
    }

    private void showError(int message) {
        // Emptying the stores also removes the pins, through the showStoresOnMap call below.
        stores.clear();
        storeAdapter.notifyDataSetChanged();
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        showStoresOnMap();
    }

    /** One pin per store, tagged with its row; the camera takes in all of them. */
    private void showStoresOnMap() {
        // Before the map is ready there is nothing to draw; the getMapAsync callback draws once it
        // is.
        if (map == null) {
            return;
        }
        map.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (int i = 0; i < stores.size(); i++) {
            StoreVO store = stores.get(i);
            LatLng position = new LatLng(store.latitude, store.longitude);
            bounds.include(position);
            Marker marker = map.addMarker(new MarkerOptions().position(position)
                    .title(store.name + " #" + store.number)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.store_pin_icon)));
            marker.setTag(i);
        }
        // Building bounds that include no point throws, so the camera moves only when there is at
        // least one store.
        if (!stores.isEmpty()) {
            // 48 is the padding in pixels kept between the outermost pins and the map's edges.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 48));
        }
    }

    private void openStoreDetails(StoreVO store) {
        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
        // The whole store is passed under STORE_TO_LOAD, so putExtra needs StoreVO to be
        // Parcelable or Serializable.
        intent.putExtra("STORE_TO_LOAD", store);
        startActivity(intent);
    }
}
