/*
 * Turns the outcome of a list-items web call into a FetchListItemsEvent posted on the default
 * EventBus. isListReceived says whether a list arrived, and data carries either the ListItems or
 * the marker "PAGE_ERR_102". The untyped success casts the body and hands it to the typed
 * overload. failure posts a failed event and marks HTTP 400 as PAGE_ERR_102.
 */
package com.garbetor.user.network;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.user.network.response.list.ListItems;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchListItemsWebcallback extends THDWebResponseCallback {

	@Override
	public void success(Object object, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		// A null body passes the cast and takes the failure branch of the overload; any other
		// non-ListItems body throws ClassCastException.
		success((ListItems) object, response);
	}

	public void success (ListItems object, Response response)
	{
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		// Called upon success of fetching a list
		super.success(object, response);
		// An empty list still counts as received, because only a null body or a null list fails
		// this test.
		if(object!=null && object.getList()!=null){
			FetchListItemsEvent listItemsReceivedEvent = new FetchListItemsEvent();
			listItemsReceivedEvent.isListReceived = true;
			listItemsReceivedEvent.data = object;
			EventBus.getDefault().post(listItemsReceivedEvent);
		}else{
			FetchListItemsEvent listItemsReceivedEvent = new FetchListItemsEvent();
			listItemsReceivedEvent.isListReceived = false;

			if(object!=null && object.getErrors()!=null && object.getErrors().getError().getId()!=null && 
					object.getErrors().getError().getId().equalsIgnoreCase("PAGE_ERR_102")){
				// Without this error id, data stays null, so subscribers see a plain failure with
				// no page marker.
				listItemsReceivedEvent.data = "PAGE_ERR_102";
			}
			EventBus.getDefault().post(listItemsReceivedEvent);
		}

	}


	@Override
	public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{error});
		// if the page number is more than the total number of pages of list items
		FetchListItemsEvent fetchListItemsEvent = new FetchListItemsEvent();
		fetchListItemsEvent.isListReceived = false;
		// Only a 400 response is read as paging past the last page; errors with no response and
		// other statuses post with data left null.
		if(error!=null && error.getResponse()!=null && error.getResponse().getStatus()==400){
			l.d(FetchListItemsWebcallback.class.getSimpleName(), "No more list items available. Status code is 400");
			l.d(FetchListItemsWebcallback.class.getSimpleName(), "Error msg could be : No item found for this PageNo or PageSize. Please enter the valid data for pagination.");
			fetchListItemsEvent.data = "PAGE_ERR_102";
		}
		EventBus.getDefault().post(fetchListItemsEvent);
	}
}
