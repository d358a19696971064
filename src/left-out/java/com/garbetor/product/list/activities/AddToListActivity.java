/*
 * Lets a signed-in user add one product, with a quantity, to one of their saved lists or to a new
 * list named in a text field. The product id and quantity come from a deep-link URI on ACTION_VIEW
 * or from intent extras otherwise; a signed-out user is sent to MyAccountActivity first, and the
 * lists are fetched on its OK result. Fetched lists fill a spinner whose first entry is a fixed
 * placeholder, and results of the asynchronous calls come back through the onEventMainThread
 * handlers. The spinner position, the fetched lists and the typed name together decide which add
 * endpoint a click calls.
 */
package com.garbetor.product.list.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputLayout;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.product.list.events.GetMyListFailureEvent;
import com.garbetor.product.list.events.GetMyListsEvent;
import com.garbetor.product.list.network.request.AddToListWebInterface;
import com.garbetor.product.list.network.request.CreateListRequest;
import com.garbetor.product.list.network.request.ListItemAurora;
import com.garbetor.product.list.network.request.ListRequest;
import com.garbetor.product.list.network.response.AddItemToMyListWebCallbackAurora;
import com.garbetor.product.list.network.response.AddItemWebCallbackAurora;
import com.garbetor.product.list.network.response.GetMyListsWebCallbackAurora;
import com.garbetor.product.list.network.response.ListAurora;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddToListActivity extends AbstractActivity implements AdapterView.OnItemSelectedListener {
	String				productId;
	/**
	 * Sent on as received, with no parsing or check of the number.
	 */
	String				itenQuantity;
	String				mToken;
	String				listName;
	ArrayAdapter<String>listAdapter;
	ArrayList<String>	listNameArray = new ArrayList<>();
	AppCompatSpinner	spinnerView;
	EditText			listNameET;
	TextInputLayout		listNameLayout;
	/**
	 * Spinner position minus one, since position 0 is the placeholder; for example position 3 maps
	 * to myListsAurora index 2, and the placeholder gives -1.
	 */
	private int			selectedIndex;
	/**
	 * Fetched lists, kept in the same order as their names follow the placeholder in
	 * listNameArray.
	 */
	private List<ListAurora>	myListsAurora = new ArrayList<>();
	String				listId;
	private static final int SIGN_IN_BEFORE_ADD_TO_LIST_REQUEST_CODE = 10;

	@SuppressWarnings("unchecked")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.windowAnimations = R.style.Transition_Bloom;
		setContentView(R.layout.addtolist);

		Intent i = getIntent();
		final String action = i.getAction();
		// A deep link carries the product in the query parameters productID and quantity; any
		// other launch reads extras of the same names.
		if(action!=null && action.equalsIgnoreCase(Intent.ACTION_VIEW)){
			Uri u = i.getData();
			productId = u.getQueryParameter("productID");
			itenQuantity = u.getQueryParameter("quantity");
			AppLogger.i(getClass().getSimpleName(), "DeepLinking productId" + productId);
			AppLogger.i(getClass().getSimpleName(), "DeepLinking itenQuantity" + itenQuantity);
		}else{
			productId = getIntent().getStringExtra("productID");
			itenQuantity = getIntent().getStringExtra("quantity");
		}

		setAnalytics();

		if (!UserSession.getInstance().hasUserSignedIn()) {
			AddToListActivity.this.launchSignInActivity();
		}else{
			// Returning here skips the placeholder and initViews below, so the spinner is never
			// set up.
			if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
				showNetworkErrorDialog();
				return;
			}
			makeGetListsWebCall();
		}

		// The placeholder goes in before any fetched names, which the list event appends after it.
		listNameArray.clear();
		listNameArray.add("Select / Create a List");
		// at long last, initialize and load entries into the view.
		initViews();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request code is handled: OK fetches the lists, cancel closes the
        // screen, and any other result code leaves it open.
        if (requestCode == SIGN_IN_BEFORE_ADD_TO_LIST_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
				makeGetListsWebCall();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
	}

	private void makeGetListsWebCall() {
		mToken = UserSession.getInstance().getAuthToken();
		AppLogger.i(getClass().getSimpleName(), "=mToken== present: " + StringUtils.isNotEmpty(mToken));
		showProgressDialog();
		Map<String, String> params = new HashMap<>();
		params.put("memberId", UserSession.getInstance().getCustomerAccountId());
		// The member id is filled into the MyList URL, and the callback is tagged with this
		// activity's hashCode so the resulting events can be matched to it.
		String completeUrl = Environment.getInstance().getCompleteUrl("MyList",params, 3);
		RetrofitFactory.defaultBuilder(AddToListWebInterface.class).getAllMyListsAurora(completeUrl, mToken)
				.enqueue(new GetMyListsWebCallbackAurora(hashCode()));
	}

	private void initViews() {
		spinnerView = findView(R.id.spinner_select_list);
		listNameLayout = findViewById(R.id.listNameTextInputLayout);
		listNameET = findView(R.id.listNameET);
		listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,listNameArray);
		// Drop down layout style - list view with radio button
		listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerView.setAdapter(listAdapter);
		spinnerView.setOnItemSelectedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onEventMainThread(final GetMyListsEvent event) {
		// Events tagged with another instance's hashCode are ignored.
		if(event.getHashCode() != hashCode()) return;

		hideProgressDialog();
		myListsAurora.clear();
		myListsAurora.addAll(event.getLists());

		// Names are appended in list order, so spinner position p names myListsAurora[p-1].
		for (ListAurora myList : myListsAurora) {
			listNameArray.add(myList.getListName());
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * On failure the spinner keeps only the placeholder, so only the new-list path can be used.
	 */
	public void onEventMainThread(final GetMyListFailureEvent event) {
		if(event.getHashCode() != hashCode()) return;

		AppLogger.i(getClass().getSimpleName(),"==GetMyList failure event, no lists existed===");
		hideProgressDialog();
		listAdapter.notifyDataSetChanged();
	}

    private void launchSignInActivity() {
       final Intent accountActivityIntent = new Intent(AddToListActivity.this, MyAccountActivity.class);
        // The extra asks MyAccountActivity to run for a result, which onActivityResult handles.
        accountActivityIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
        startActivityForResult(accountActivityIntent, SIGN_IN_BEFORE_ADD_TO_LIST_REQUEST_CODE);
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		listName = parent.getItemAtPosition(pos).toString();
		selectedIndex = pos-1;
		// The name field is shown only for the placeholder, which stands for creating a new list.
		if(listName.equalsIgnoreCase("Select / Create a List")){
			listNameET.setVisibility(View.VISIBLE);
			listNameLayout.setVisibility(View.VISIBLE);
		}else{
			listNameET.setVisibility(View.GONE);
			listNameLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	private void setAnalytics() {

	}

	public void onFinishClicked(final View view) {
		finish();
	}

	public void onAddToListClicked(final View view) {
		// listName stays null until the spinner has reported a selection.
		if(listName == null) {
			return;
		}
		if(listName.equalsIgnoreCase("Select / Create a List")){
			if (StringUtils.isEmpty(listNameET.getText().toString())) {
				showToast(getString(R.string.empty_listname_errormsg), Toast.LENGTH_SHORT);
				return;
			}
			// The duplicate check compares case-sensitively against every spinner entry, the
			// placeholder text included.
			if (listNameArray!=null && listNameArray.contains(listNameET.getText().toString())) {
					showToast(getString(R.string.listduplication_errormsg), Toast.LENGTH_SHORT);
					return;
			}
			// An empty id selects the create-new-list endpoint in addItemToMyList.
			addItemToMyList("");
		}else{
			// The bounds check skips a selection that has no matching fetched list.
			if(selectedIndex>=0 && selectedIndex< myListsAurora.size())
				addItemToMyList(""+myListsAurora.get(selectedIndex).getListId());
		}
	}

	private void addItemToMyList(final String list_ID) {
		// A non-empty id posts to AddToList with that id; an empty id posts to AddToNewList with
		// the typed name. Both stop with a dialog when offline.
		if (!StringUtils.isEmpty(list_ID)) {
			if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
				showNetworkErrorDialog();
				return;
			}
			showProgressDialog();
			String completeUrl = Environment.getInstance().getCompleteUrl("AddToList", null, 2);
			RetrofitFactory.defaultBuilder(AddToListWebInterface.class)
					.addItemsToMyListWithListAurora(completeUrl, UserSession.getInstance().getAuthToken(), itemWithSelectedList(list_ID))
					.enqueue(new AddItemToMyListWebCallbackAurora());
		} else {
			if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
				showNetworkErrorDialog();
				return;
			}
			showProgressDialog();
			String completeUrl = Environment.getInstance().getCompleteUrl("AddToNewList", null, 2);
			RetrofitFactory.defaultBuilder(AddToListWebInterface.class)
					.addItemsToMyListAurora(completeUrl, UserSession.getInstance().getAuthToken(), itemWithListNameAurora())
					.enqueue(new AddItemWebCallbackAurora());
		}
	}

	/**
	 * Builds a one-item request with the member id, the typed list name, the product id and the
	 * quantity.
	 */
	private CreateListRequest itemWithListNameAurora() {
		CreateListRequest createListRequest = new CreateListRequest();
		ListRequest listRequest = new ListRequest();
		listRequest.setMemberId(UserSession.getInstance().getCustomerAccountId());
		listRequest.setListName(listNameET.getText().toString());

		ArrayList<ListItemAurora> list = new ArrayList<>();
		ListItemAurora listItemAurora = new ListItemAurora();
		listItemAurora.setCatentryId(productId);
		listItemAurora.setQty(itenQuantity);
		list.add(listItemAurora);

		listRequest.setItems(list);
		createListRequest.setListRequest(listRequest);
		return createListRequest;
	}

	/**
	 * Same payload as itemWithListNameAurora plus the list id; the name still comes from the text
	 * field, which is hidden when an existing list is picked.
	 */
	private CreateListRequest itemWithSelectedList(String listId) {
		CreateListRequest createListRequest = new CreateListRequest();
		ListRequest listRequest = new ListRequest();
		listRequest.setMemberId(UserSession.getInstance().getCustomerAccountId());
		listRequest.setListName(listNameET.getText().toString());
		listRequest.setListId(listId);

		ArrayList<ListItemAurora> list = new ArrayList<>();
		ListItemAurora listItemAurora = new ListItemAurora();
		listItemAurora.setCatentryId(productId);
		listItemAurora.setQty(itenQuantity);
		list.add(listItemAurora);
		listRequest.setItems(list);
		createListRequest.setListRequest(listRequest);
		return createListRequest;
	}

	//On successful created list, we receive from Web interface to indicate
	//wheather added to list feature successed.
	public void onEventMainThread(final String addToListStatus) {
		// Any String posted on the bus arrives here; the status check ignores case, and FAILED or
		// any other value only hides the progress dialog.
		AppLogger.i(getClass().getSimpleName(),"addToListStatus ==>"+addToListStatus);
		hideProgressDialog();
		if (StringUtils.isEmpty(addToListStatus)) {
			return;
		}
		if(addToListStatus.equalsIgnoreCase("SUCCESS")){
			showToast("Successfully added to list", Toast.LENGTH_SHORT);
			finish();
		}else if(addToListStatus.equalsIgnoreCase("FAILED")){

		}
	}

	/**
	 * Builds the older List request shape: the list's own Items object gets one item and is set
	 * back on the list.
	 */
	private com.garbetor.product.list.network.request.List itemWithListName() {
		com.garbetor.product.list.network.request.List list = new com.garbetor.product.list.network.request.List();
		list.setListName(listNameET.getText().toString());
		com.garbetor.product.list.network.request.List.Items items = list.getItems();
		com.garbetor.product.list.network.request.List.Items.Item item = new com.garbetor.product.list.network.request.List.Items.Item();
		item.setCatEntryId(productId);
		item.setQty(itenQuantity);
		items.setItem(item);
		list.setItems(items);
		return list;
	}

	/**
	 * Builds a standalone Items holding one item with the product id and quantity.
	 */
	private com.garbetor.product.list.network.request.List.Items itemWithSelectedList() {
		com.garbetor.product.list.network.request.List.Items items = new com.garbetor.product.list.network.request.List.Items();
		com.garbetor.product.list.network.request.List.Items.Item item = new com.garbetor.product.list.network.request.List.Items.Item();
		item.setCatEntryId(productId);
		item.setQty(itenQuantity);
		items.setItem(item);

		return items;
	}

}
