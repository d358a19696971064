/*
 * Shows the signed-in user's shopping lists in a ListView whose header holds a toggleable form for
 * creating a new list. Authentication callbacks drive setup: a guest is sent to sign-in for a
 * result, and an authenticated user gets initUI, which builds the views once and then fetches the
 * lists. Network results arrive through the onEventMainThread overloads, which fill the adapter,
 * show the empty-state image or show an alert. Touches are routed to eventNotifier, which keeps
 * the swipe and delete state in LAYOUT_MODE and the touched position; the adapter reads both back
 * through getLayoutMode and getListItemPosition.
 */
package com.garbetor.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitetia.sdk.ForeSee;
import com.garbetor.R;
import com.garbetor.appfeedback.foresee.ForeSeeUtils;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.networking.cookies.THDCookieManager;
import com.garbetor.core.views.ViewGestureDetector;
import com.garbetor.core.views.ViewGestureListener;
import com.garbetor.product.list.events.GetMyListFailureEvent;
import com.garbetor.product.list.network.request.AddToListWebInterface;
import com.garbetor.product.list.network.request.List;
import com.garbetor.product.list.network.response.AddItemWebCallback;
import com.garbetor.product.list.network.response.GetMyListsWebCallback;
import com.garbetor.product.list.network.response.Lists;
import com.garbetor.user.adapters.MyListAdapter;
import com.garbetor.user.adapters.MyListItemsAdapterEventListener;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.RemoveItemsEvent;
import com.garbetor.user.network.RemoveItemsWebcallback;

public class MyListNativeActivity extends AbstractActivity implements
		AuthenticationAwareInterface,MyListItemsAdapterEventListener,ViewGestureListener,View.OnClickListener ,TextView.OnEditorActionListener{

	/**
	 * Request code for the sign-in screen; onActivityResult matches it and closes this screen when
	 * sign-in is cancelled.
	 */
	public static final int MYLIST_SIGNIN_FOR_RESULT = 10;

	private ListView listView;
	private MyListAdapter listAdapter;
	private View headerView;
	/**
	 * True while the header's new-list form is open; taps and touches on rows close the form
	 * instead of acting on them.
	 */
	private boolean isAddNewLayoutVisible;
	/**
	 * Set in onCreate and cleared once any list is opened, so the single-list auto-open in the
	 * Lists handler happens only on the first fetch.
	 */
	private boolean isFirstLaunch = false;
	private ImageView shoppingListCoastNoteImage;
	/**
	 * Current row interaction mode, read by the adapter through getLayoutMode; reset to the
	 * default after a fetch, a delete and several gestures.
	 */
	private int LAYOUT_MODE;
	/**
	 * Raw ListView position from the last touch, with the header at 0; getListItemPosition
	 * converts it to an adapter index.
	 */
	private int listItemPosition;
	/**
	 * Copied from the SHOULD_REDIRECT intent extra; forces the first list to open after a fetch
	 * until a list has been opened once.
	 */
	private boolean shouldRedirectToFirstList;
	/**
	 * Set when a pending delete was committed by touching another row, and cleared by gesture code
	 * 5.
	 */
	private boolean isEventAfterDelete;
	/**
	 * Adapter index of the row last deleted, or -1 once the post-delete handling has consumed it.
	 */
	private int deletedListItemPosition;

	/**
	 * The header view takes ListView position 0, so a row at position 3 maps to adapter index 2;
	 * the header itself is ignored.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener () {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(isAddNewLayoutVisible){
				hideAddNewListLayout();
			}else{
				if (position != 0) {
					launchListItems(listAdapter.getItemId(position - 1) , listAdapter.getItem(position - 1).getListName(),listAdapter.getItem(position - 1).getNoOfItems());
				}
			}}
	};

	private boolean isFromInstore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_native_mylist);
		THDCookieManager.resetChannelCookie();
		// Lets the first successful fetch open the only list directly.
		isFirstLaunch = true;
		if(UserSession.getInstance().hasUserSignedIn()){
			setAnalytics();
		}
				
	}

	private void setAnalytics() {
		AnalyticsDataLayer.trackEvent("my list view");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The click receiver is registered on every resume and stopped in onPause, with a second
		// stop in onDestroy.
		ForeSeeUtils.registerClickReceiver(this);
		ForeSee.checkIfEligibleForSurvey();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ForeSeeUtils.stopClickReceiver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ForeSeeUtils.stopClickReceiver(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ForeSee.checkIfEligibleForSurvey();
	}

	/**
	 * The headerView null check makes view setup and listener wiring run once; later calls only
	 * refetch the lists.
	 */
	private void initUI() {
		if(headerView==null){
			if(getIntent()!=null && getIntent().getBooleanExtra("IS_FROM_INSTORE", false)){
				isFromInstore = true;
			}
			shouldRedirectToFirstList = getIntent().getBooleanExtra("SHOULD_REDIRECT", false);
			listView = (ListView) findViewById(R.id.mylist_native_lv);
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			headerView = layoutInflater.inflate(
					R.layout.mylist_native_list_header, null);
			listAdapter = new MyListAdapter(this,this);
			listView.addHeaderView(headerView);
			listView.setOnItemClickListener(itemClickListener);
			// Touch events go through the gesture detector, which reports them back to
			// eventNotifier.
			listView.setOnTouchListener(new ViewGestureDetector(this,this).getOnTouchListener());			
			shoppingListCoastNoteImage = (ImageView) findViewById(R.id.shopping_list_logo_iv);
			EditText editText = (EditText)headerView.findViewById(R.id.mylist_native_header_edit);
			editText.setOnEditorActionListener(this);
		}
		fetchMyList();

	}

	/**
	 * getCount includes the header row, so a count below 2 means there are no list rows and the
	 * empty-state image is shown.
	 */
	private void showCoachMarks() {
		if(listView !=null && listView.getAdapter()!=null && listView.getCount()<2){
			shoppingListCoastNoteImage.setVisibility(View.VISIBLE);
		}
	}

	private void hideCoachMarks(){
		shoppingListCoastNoteImage.setVisibility(View.GONE);
	}

	/**
	 * Only screens opened from the in-store flow close with the slide-down animation.
	 */
	@Override
	public void finish() {
		super.finish();
		if(isFromInstore){
			finishActivityAnimation("slidedown");	
		}
	}

	/**
	 * Passes every list name so the next screen can see which names are already used, then clears
	 * both auto-open flags so later fetches don't reopen a list.
	 */
	private void launchListItems(long id, String name,int totalListItems) {
		Intent i = new Intent(this, MyListItemsNativeActivity.class);
		i.putExtra("MY_LIST_LIST_ITEM_ID", id);
		i.putExtra("MY_LIST_LIST_ITEM_NAME", name);
		i.putExtra("MY_LIST_LIST_ITEM_COUNT", totalListItems);
		i.putStringArrayListExtra("MY_LIST_ITEMS_NAMES", listAdapter.getAllListNames());
		startActivity(i);
		startActivityAnimation("");
		isFirstLaunch = false;
		shouldRedirectToFirstList = false;
	}

	public void deleteListName(View v){
		EditText editText = (EditText) headerView.findViewById(
				R.id.mylist_native_header_edit);
		editText.setText("");
	}

	/**
	 * The checks run in order (empty, invalid, duplicate), and the first failure selects the alert
	 * text. Only when all three pass is the add request sent over the XML adapter; its outcome
	 * comes back as the String status handled by onEventMainThread(String).
	 */
	public void saveNewList(View v){
		EditText etListName = (EditText) headerView.findViewById(
				R.id.mylist_native_header_edit);
		String newListName = etListName.getText().toString();
		Boolean showDialog = false;
		Bundle dialogInfo = new Bundle();
		if(StringUtils.isEmpty(newListName)){
			showDialog = true;
			dialogInfo.putString("DIALOG_TEXT",getString(R.string.native_mylist_empty_list_name_error));
		}else if(!HelpUtils.isListNameIsValid(newListName)){
			showDialog = true;
			dialogInfo.putString("DIALOG_TEXT",getString(R.string.native_mylist_invalid_list_name_error));
		}else if(listNameExists()){
			showDialog = true;
			dialogInfo.putString("DIALOG_TEXT",getString(R.string.native_mylist_duplicate_list_name_error));
		}else{
			showProgressDialog();
			RestAdapterFactory.getXmlAdapter(AddToListWebInterface.ADD_TO_LIST_BASE_URL)
			.create(AddToListWebInterface.class)
			.addItemsToMyList(UserSession.getInstance().getAuthToken(),"xml",itemWithListName(newListName),
					new AddItemWebCallback());				
		}
		// These fields are filled on every path, but the dialog is shown only when a check failed.
		dialogInfo.putString("DIALOG TITLE",getString(R.string.my_list_generic));
		dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
		dialogInfo.putInt("DIALOG_IDENTIFIER", 72392);
		dialogInfo.putBoolean("IS_CANCELABLE", false);
		dialogInfo.putBoolean("DIALOG_STACKABLE", false);

		if(showDialog){
			final MaterialInfoDialog iDialog = 	MaterialInfoDialog.newInstance(dialogInfo);
			iDialog.show(getSupportFragmentManager(), "MyList Alert");
			iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
				public void onDialogClicked(final int dialogIdentifier,
						final Bundle extras) {					
					iDialog.dismiss();
				}
			});
		}


	}

	//This logic is for, to load list with next lowest number upto 100.
	private String getNewListName(String listName){
		boolean nameFound = false;
		int extn = 1;
		int totalNames=listAdapter.getCount();
		boolean[] vals = new boolean[100];
		for(int i=0;i<totalNames;i++){
			String tempName = listAdapter.getItem(i).getListName();
			if(tempName.equalsIgnoreCase(listName)){
				nameFound = true;
			}else if (tempName.contains(listName)){
				String[] temp = tempName.split(listName);
				if(temp!=null && temp.length > 1 && temp[1]!=null && temp[1].length() > 0 && StringUtils.isNumeric(temp[1])){
					int k = Integer.parseInt(temp[1].trim());
					if(k > 0 && k < 100){
						vals[k-1] = true;
					}					
				}				
			}
		}
		if(nameFound){
			for(int j=0; j<vals.length; j++){
				if(!vals[j]){
					extn = j+1;
					break;
				}
			}
		}
		return nameFound ? listName + " " + extn : listName;
	}

	/**
	 * Reads the header text again and leaves the duplicate rule to the adapter.
	 */
	private boolean listNameExists(){
		return listAdapter.isListNameExisted(((EditText) headerView.findViewById(
				R.id.mylist_native_header_edit)).getText().toString());
	}

	private List itemWithListName(String lstName){
		List itemsList = new List();
		itemsList.setListName(lstName);
		return itemsList;
	}

	/**
	 * Acts as a toggle. Opening the form selects the add button, prefills a free "New List" name,
	 * focuses the field with the keyboard up and hides the empty-state image. Closing the form may
	 * show that image again.
	 */
	public void showaddNewListLayout(View view){
		if(!isAddNewLayoutVisible){
			headerView.findViewById(
					R.id.mylist_native_header_add).setSelected(true);
			headerView.findViewById(
					R.id.mylist_native_header_newlist_layout).setVisibility(
							View.VISIBLE);
			EditText et = (EditText) headerView.findViewById(
					R.id.mylist_native_header_edit);
			et.setText(getNewListName("New List"));
			et.requestFocus();
			KeyboardUtils.showKeyboard(this, et);

			headerView.findViewById(
					R.id.mylist_native_header_save).setOnClickListener(this);

			isAddNewLayoutVisible = true;
			hideCoachMarks();
		}else{			
			hideAddNewListLayout();
			showCoachMarks();
		}
	}

	/**
	 * Also hides the keypad so it doesn't stay open over the list.
	 */
	private void hideAddNewListLayout(){
		isAddNewLayoutVisible = false;
		headerView.findViewById(
				R.id.mylist_native_header_add).setSelected(false);
		headerView.findViewById(
				R.id.mylist_native_header_newlist_layout).setVisibility(
						View.GONE);
		hideVirtualKeypad();
	}

	/**
	 * Sends only the server request, over the JSON adapter; callers remove the row from the
	 * adapter themselves.
	 */
	public void removeList(String id){
		RestAdapterFactory
		.getDefaultAdapter(
				AddToListWebInterface.ADD_TO_LIST_BASE_URL)
				.create(AddToListWebInterface.class)
				.removeSelectedList(id,
						UserSession.getInstance().getAuthToken(),
						"json",
						new RemoveItemsWebcallback());
	}

	public void onEventMainThread(RemoveItemsEvent e){
		if(e.isItemDeleted){	
		}
	}

	/**
	 * Logs only whether a token exists, never the token itself. The progress dialog stays up until
	 * the Lists handler or the failure handler hides it.
	 */
	private void fetchMyList() {
		showProgressDialog();
		String mToken = UserSession.getInstance().getAuthToken();
		l.i(getClass().getSimpleName(), "=mToken== present: " + (mToken != null));	
		showProgressDialog();
		RestAdapterFactory
		.getDefaultAdapter(AddToListWebInterface.ADD_TO_LIST_BASE_URL)
		.create(AddToListWebInterface.class)
		.getAllMyLists(mToken, "json",
				new GetMyListsWebCallback());
	}

	/**
	 * A null, missing or empty result clears the adapter so only the header and the empty-state
	 * image remain. Otherwise the rows are replaced, and the first list opens at once when it is
	 * the only list on first launch, or when a redirect was requested.
	 */
	public void onEventMainThread(Lists lists) {
		if (lists == null || lists.getList() == null ||  lists.getList().size() <= 0) {
			listView.setAdapter(null);
			showCoachMarks();
		} else {
			LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
			listAdapter.setMyList(lists.getList());
			listView.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			if ((lists.getList().size() == 1 && isFirstLaunch) || shouldRedirectToFirstList) {
				launchListItems(listAdapter.getItemId(0) , listAdapter.getItem(0).getListName(),listAdapter.getItem(0).getNoOfItems());
			}
			hideCoachMarks();
		}
		hideVirtualKeypad();
		hideProgressDialog();
	}

	/**
	 * A 401 is only logged; every failure falls back to the same empty state as an empty result.
	 */
	public void onEventMainThread(GetMyListFailureEvent event) {
		if (event!=null && event.statusCode == 401) {
			l.i(getClass().getSimpleName(),
					">>> 401 Unauthorization");
		}
		listView.setAdapter(null);
		showCoachMarks();
		hideProgressDialog();
	}

	/**
	 * SUCCESS (any case) closes the form and refetches so the new list appears. FAILED shows a
	 * fixed error. Any other non-empty status is shown as the alert text itself. An empty status
	 * only hides the progress dialog.
	 */
	public void onEventMainThread(String addToListStatus){

		l.i(getClass().getSimpleName(),
				"addToListStatus ==>" + addToListStatus);
		hideProgressDialog();
		if(!StringUtils.isEmpty(addToListStatus)){
			if(addToListStatus.equalsIgnoreCase("SUCCESS")){
				hideAddNewListLayout();
				fetchMyList();			
			}else if(addToListStatus.equalsIgnoreCase("FAILED")){
				Bundle dialogInfo = new Bundle();
				dialogInfo.putString("DIALOG TITLE", getString(R.string.my_list_generic));
				dialogInfo.putString("DIALOG_TEXT", getString(R.string.failed_to_add_to_list));
				dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
				dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
				dialogInfo.putInt("DIALOG_IDENTIFIER",
						79192);
				dialogInfo.putBoolean("IS_CANCELABLE", false);
				dialogInfo.putBoolean("DIALOG_STACKABLE", false);

				final MaterialInfoDialog iDialog = 	MaterialInfoDialog.newInstance(dialogInfo);
				iDialog.show(getSupportFragmentManager(), "ShoppingList Alert");
				iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
					public void onDialogClicked(final int dialogIdentifier,
							final Bundle extras) {						
						iDialog.dismiss();
					}
				});
			}else{

				Bundle dialogInfo = new Bundle();
				dialogInfo.putString("DIALOG TITLE", getString(R.string.my_list_generic));
				dialogInfo.putString("DIALOG_TEXT", addToListStatus);
				dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
				dialogInfo.putString("NEGATIVE_BUTTON_TEXT", "");
				dialogInfo.putInt("DIALOG_IDENTIFIER",
						29192);
				dialogInfo.putBoolean("IS_CANCELABLE", false);
				dialogInfo.putBoolean("DIALOG_STACKABLE", false);

				final MaterialInfoDialog iDialog = 	MaterialInfoDialog.newInstance(dialogInfo);
				iDialog.show(getSupportFragmentManager(), "ShoppingList Alert");
				iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
					public void onDialogClicked(final int dialogIdentifier,
							final Bundle extras) {						
						iDialog.dismiss();
					}
				});


			}
		}


}

/**
 * Opens the account screen for a result; a cancelled sign-in is handled in onActivityResult by
 * finishing this screen.
 */
@Override
public void ifGuestUser(Bundle bundle) {
	Intent signInIntent = new Intent(this,
			MyAccountActivity.class);
	signInIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
	startActivityForResult(signInIntent, MYLIST_SIGNIN_FOR_RESULT);
}

/**
 * Authenticated users go straight to setup and the lists fetch.
 */
@Override
public void ifAuthenticatedUser(Bundle bundle) {		
	initUI();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	case MYLIST_SIGNIN_FOR_RESULT:
		switch (resultCode) {
		case RESULT_CANCELED:
			finish();
			break;
		default:
			break;
		}
		break;
	default:
		break;
	}
}

/**
 * data is the adapter index of the row to delete. The list id is read before deleteItem runs,
 * because removing the row first would shift the index onto a different list.
 */
@Override
public void listenEvent(int eventCode, Object data) {
	switch(eventCode){
	case EVENT_DELETE_LIST_ITEM:
		LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
		deletedListItemPosition = (Integer)data;
		removeList(Integer.toString(listAdapter.getItem(deletedListItemPosition).getListId()));
		listAdapter.deleteItem(deletedListItemPosition);
		showCoachMarks();
	break;
	}
}

@Override
public int getLayoutMode() {
	return LAYOUT_MODE;
}

/**
 * Converts the raw position to an adapter index by skipping the header: a touch on position 3
 * gives 2. If pointToPosition found no row (-1), this returns -2.
 */
@Override
public int getListItemPosition() {
	return listItemPosition - 1;
}

/**
 * Any event whose first item is a MotionEvent first records the touched position. A touch on the
 * header is consumed. In delete mode, touching the row pending deletion only redraws it, while
 * touching elsewhere commits the delete and sets the post-delete flag. After a delete above the
 * touched row, the position moves up by one and the marker is cleared.
 */
@Override
public boolean eventNotifier(int eventCode, Object[] data) {
	if(data!=null && data.length>0 && data[0] instanceof MotionEvent){
		MotionEvent motionEvent = (MotionEvent)data[0];		
		listItemPosition = listView.pointToPosition((int)motionEvent.getX(), (int)motionEvent.getY());		
		if(listItemPosition == 0){
			// Ignore action on list header
			l.i(getClass().getSimpleName(), "Ignore action on list header");
			return true;
		}else if(getLayoutMode() == LAYOUT_DELETE_MODE){
			LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
			if(deletedListItemPosition == getListItemPosition()){
				listAdapter.notifyDataSetChanged();
				return true;
			}else{
				removeList(Integer.toString(listAdapter.getItem(deletedListItemPosition).getListId()));
				listAdapter.deleteItem(deletedListItemPosition);
				isEventAfterDelete = true;
				return true;
			}
		}else{
			if(isEventAfterDelete){
				if(deletedListItemPosition < listItemPosition){
					deletedListItemPosition = -1;
					listItemPosition--;
				}
			}
			if(isAddNewLayoutVisible){
				hideAddNewListLayout();
			}
		}
	}
	// Codes 0 and 1 with one MotionEvent are not consumed; code 1 also resets the mode. Codes 4
	// and 5 with four items enter swipe mode and redraw, except that 4 skips the redraw while the
	// post-delete flag is set, and 5 clears the post-delete state. Codes 8 and 9 leave swipe mode
	// and are always consumed.
	switch(eventCode){
	case 0:
		if(data!=null && data.length==1 && data[0] instanceof MotionEvent){				
			return false;
		}
		break;
	case 1:
		if(data!=null && data.length==1 && data[0] instanceof MotionEvent){			
			LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
			return false;
		}
		break;
	case 4:
		if(data!=null && data.length==4 && data[0] instanceof MotionEvent){			
			LAYOUT_MODE = LAYOUT_SWIPE_MODE;
			if (!isEventAfterDelete) {
				listAdapter.notifyDataSetChanged();
			}
			return true;
		}
		break;
	case 5:
		if(data!=null && data.length==4 && data[0] instanceof MotionEvent){			
			LAYOUT_MODE = LAYOUT_SWIPE_MODE;
			listAdapter.notifyDataSetChanged();
			if (isEventAfterDelete) {
				isEventAfterDelete = false;
				deletedListItemPosition = -1;
			}
			return true;
		}
		break;
	case 8:			
		if(LAYOUT_MODE == LAYOUT_SWIPE_MODE){
			LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
			listAdapter.notifyDataSetChanged();
		}
		return true;
	case 9:			
		if(LAYOUT_MODE == LAYOUT_SWIPE_MODE){
			LAYOUT_MODE = LAYOUT_DEFAULT_MODE;
			listAdapter.notifyDataSetChanged();
		}			
		return true;
	}
	return false;
}

/**
 * The keyboard is hidden before saving so a validation alert isn't covered by it.
 */
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.mylist_native_header_save:
		KeyboardUtils.hideKeyboard(this);
		saveNewList(v);
		break;
	}
}

/**
 * finish() adds the slide-down animation for in-store launches before this plain exit animation
 * runs.
 */
@Override
public void onBackPressed() {
	hideVirtualKeypad();
	finish();
	finishActivityAnimation("");
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	// The action bar home button behaves exactly like back.
	case android.R.id.home:
		onBackPressed();
		break;
	default:
		return super.onOptionsItemSelected(item);
	}
	return true;
}

/**
 * The keyboard Done action saves like the save button. Returning false leaves the event
 * unconsumed, so the default editor handling still runs.
 */
@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	if (actionId == EditorInfo.IME_ACTION_DONE) {
		saveNewList(v);
	}
	return false;
}

}
