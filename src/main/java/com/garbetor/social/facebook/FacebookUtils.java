/*
 * Builds Graph API parameter bundles for each share target and sends them through the Facebook
 * SDK's AsyncFacebookRunner. processFacebookShare first restores the saved session. If a new login
 * is needed, it posts only after the permission dialog completes. startFacebookShare picks the
 * endpoint from the calling activity's simple class name and the bundle's keys, then shows a
 * progress dialog that the listeners hide. A check-in takes two steps: a place search whose
 * results fill a picker, then a feed post for the chosen place, worded by the shared
 * isWorkshopCheckIn flag.
 */
package com.garbetor.social.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.utils.PIPShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUtils 
{
	private static final String TAG = "FacebookUtils";
	/**
	 * Static and shared across calls. The three-argument processFacebookShare sets it, and it is
	 * read only when a place is picked at the end of a search. The two-argument overload leaves
	 * whatever value was set last.
	 */
	private static boolean isWorkshopCheckIn = false;

	//Return workshop Content
	public static Bundle getWorkshopShareData()
	{
		Bundle params = new Bundle();
		params.putString("message", "Check out these cool workshops!");
		params.putString("link", "http://workshops.store.example/");
		params.putString("picture", "http://workshops.store.example/workshops/resources/images/default.png");
		return params;
	}

	//Return PIP Content
	public static Bundle getPIPShareData(String imageUri, String tinyURL)
	{
		Bundle params = new Bundle();
		params.putString("caption", THDApplication.getInstance().getString(R.string.friend_shared_link) + " " + tinyURL); 
		// Reads the image file at imageUri and stores its bytes under "picture". From
		// ShoppingListActivity, that key sends the bundle to me/photos instead of me/feed.
		params.putByteArray("picture", BitmapUtils.decodeBitmapToByteArray(BitmapUtils.getBitmapFromURI(Uri.fromFile(new File(imageUri)))));
		return params;
	}	

	//Return AR Content
	public static Bundle getARShareData(byte[] imageData, String tinyURL)
	{
		Bundle postParams = new Bundle();
		postParams.putString("caption", THDApplication.getInstance().getString(R.string.tweet_product_in_my_home));
		postParams.putString("link", tinyURL);
		postParams.putByteArray("photo", imageData);
		return postParams;
	}	

	//Return Holiday Content
	public static Bundle getHolidayData(byte[] imageData, String tinyURL)
	{
		Bundle holidayContent = new Bundle();
		holidayContent.putString("caption", THDApplication.getInstance().getString(R.string.holiday_shared_link));
		holidayContent.putString("link", tinyURL);
		holidayContent.putByteArray("photo", imageData);
		return holidayContent;
	}

	/**
	 * The "distance" key is what startFacebookShare uses to tell a place search from a post. For
	 * example, lat "40.7" and lang "-74.0" give a center of "40.7,-74.0" searched within 1000.
	 */
	public static Bundle getStoreCheckinData(String lat, String lang)
	{
		Bundle params = new Bundle();
		params.putString("type", "place");
		params.putString("center", lat+","+lang);
		params.putString("distance", "1000");
		params.putString("q", "Maple Hardware");
		return params;
	}

	public static Bundle getShoppingListShareData(String freeFormText)
	{
		Bundle params = new Bundle();
		params.putString("message", PIPShareUtils.getSLFreeFormShareContent(freeFormText));
		return params;
	}

	/**
	 * Receives the picked place's id and name. The name is used as workshopName, so the workshop
	 * message quotes the place's name.
	 */
	private static Bundle getWorkshopCheckInFinalData(String id,String workshopName,boolean isWorkshopCheckin)
	{
		Bundle params = new Bundle();
		if(isWorkshopCheckin)
		{
			params.putString("link", "http://workshops.store.example/");

			// An empty name falls back to the generic workshop message.
			if(workshopName.length() > 0)
				params.putString("message" , "I'm attending a workshop at Maple Hardware: " + workshopName);
			else
				params.putString("message" , "I'm attending a workshop at Maple Hardware!");
		}
		else
		{
			params.putString("link", "http://www.store.example");
			params.putString("message", "I'm at Maple Hardware!");
		}
		params.putString("place", id);
		return params;
	}

	/**
	 * A response counts as success only when it is non-empty, parses as a JSON object and has no
	 * "error" key. BaseRequestListener hands over "" on every failure callback, so those failures,
	 * like unparsable text, return false.
	 */
	private static boolean isSuccess(String response)
	{
		if (!StringUtils.isEmpty(response)) 
		{
			boolean error = false;
			try 
			{
				error = new JSONObject(response.toString()).has("error");
			} catch (Exception e) 
			{
				e.printStackTrace();
				error = true;
			}
			return !error;
		}
		return false;
	}

	/**
	 * A null bundle starts nothing and shows no progress dialog.
	 */
	private static void startFacebookShare(Bundle postParams,Activity activity)
	{
		if(postParams != null) 
		{
			String progressTxt = "Posting..";
			AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(FacebookClient.getFacebook());
			// This check must come first. Otherwise the next branch would post a
			// StoreDetailActivity search bundle to me/feed instead of running a GET on "search".
			if(activity.getClass().getSimpleName().equals("StoreDetailActivity") && (postParams != null && postParams.containsKey("distance")))
			{
				progressTxt = "Loading Nearby Places..";
				mAsyncRunner.request("search", postParams ,"GET", new checkInFacebookListener(activity),null);
			}
			else if (activity.getClass().getSimpleName().equals("WorkShopActivity") || activity.getClass().getSimpleName().equals("StoreDetailActivity"))
			{
				mAsyncRunner.request("me/feed", postParams,"POST",new facebookShareListener(activity), null);	
			}
			else if (activity.getClass().getSimpleName().equals("ShoppingListActivity") && !postParams.containsKey("picture"))
			{
				mAsyncRunner.request("me/feed", postParams,"POST",new facebookShareListener(activity), null);	
			}
			else
			{
				mAsyncRunner.request("me/photos", postParams,"POST",new facebookShareListener(activity), null);
			}
			((AbstractActivity)activity).showProgressDialog(progressTxt);
		}
	}

	/**
	 * FacebookClient.authorize returns true when the restored session is not valid, which triggers
	 * a permission request. Error and cancel in that dialog do nothing, so no share happens. Any
	 * exception thrown here hides the progress dialog and shows the unavailable toast.
	 */
	public static void processFacebookShare(final Activity activity,final Bundle bundle)
	{
		try 
		{
			if (FacebookClient.authorize(activity)) 
			{
				// MainDialogListener saves the new token before this onComplete runs, so the share
				// uses a session that later calls can restore.
				FacebookClient.authorizeForType(activity, FacebookClient.FACEBOOK_PERMISSIONS.POST_PHOTOS, new Facebook.DialogListener() {
					public void onFacebookError(FacebookError e) {
					}
					@Override
					public void onError(DialogError e) {
					}
					@Override
					public void onComplete(Bundle values) {
						startFacebookShare(bundle,activity);
					}
					@Override
					public void onCancel() {
					}
				});

			} 
			else 
			{
				startFacebookShare(bundle,activity);
			}

		} 
		catch (Exception e) {
			e.printStackTrace();
			((AbstractActivity)activity).hideProgressDialog();
			Toast.makeText(activity, activity.getString(R.string.facebook_unavailable), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Sets the check-in flag before sharing, so a place picked from this share's search is posted
	 * with the matching message.
	 */
	public static void processFacebookShare(final Activity activity,final Bundle bundle,boolean isWorkshopCheckin)
	{
		isWorkshopCheckIn = isWorkshopCheckin;
		processFacebookShare(activity, bundle);
	}


	/**
	 * Handles feed and photo posts. The result is reported through runOnUiThread, since the
	 * request callback arrives off the UI thread.
	 */
	private static class facebookShareListener extends BaseRequestListener {

		private Activity activity;
		/**
		 * Toasts use the application context rather than the activity.
		 */
		private Context context = THDApplication.getInstance();

		public facebookShareListener(Activity act)
		{
			activity = act;
		}

		public void onComplete(final String response, final Object state) {

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					((AbstractActivity)activity).hideProgressDialog();

					if(isSuccess(response))
					{
						l.i(TAG,"Success: " + response.toString());
						Toast.makeText(context, "Posted successfully!",
								Toast.LENGTH_LONG).show();

					}
					else
					{
						l.i(TAG,"Error: " + response.toString());
						Toast.makeText(context, context.getString(R.string.facebook_unavailable), Toast.LENGTH_LONG).show();
					}

				}
			});
		}
	}

	private static class checkInFacebookListener extends BaseRequestListener {

		private Activity activity;
		checkInFacebookListener(Activity act) 
		{
			activity = act;
		}
		public void onComplete(final String response, final Object state) {

			((AbstractActivity)activity).hideProgressDialog();

			if(isSuccess(response))
			{

				l.i(TAG, response);
				final List<String> listItems = new ArrayList<String>();
				final List<String> listIDItems = new ArrayList<String>();

				try 
				{
					// Each place in "data" adds its name and id at the same index, so the picker's
					// index selects the matching id. Entries read before a JSON error are kept.
					JSONArray places = new JSONObject(response.toString()).getJSONArray("data");
					for (int i = 0; i < places.length(); i++) {
						JSONObject o = places.getJSONObject(i);
						listItems.add(o.get("name").toString());
						listIDItems.add(o.get("id").toString());
					}
				} 
				catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The array is built before switching threads, so the dialog gets a fixed snapshot
				// of the names.
				final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);

				activity.runOnUiThread(new Runnable() {

					public void run() 
					{
						ContextThemeWrapper cw = new ContextThemeWrapper(activity, R.style.AppCompatAlertDialogStyle);
						AlertDialog.Builder builder = new AlertDialog.Builder(cw);
						builder.setTitle("Select Store");
						builder.setItems(items, new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								// The new bundle has no "distance" key, so from
								// StoreDetailActivity it takes the me/feed branch and posts the
								// check-in.
								startFacebookShare(getWorkshopCheckInFinalData(listIDItems.get(which),listItems.get(which),isWorkshopCheckIn),activity);
							}
						});
						builder.show();
					}
				});


			}
			else
			{
				// A failed search shows only a toast; no picker appears.
				activity.runOnUiThread(new Runnable() {
					public void run()
					{
						Toast.makeText(activity, activity.getString(R.string.facebook_unavailable), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

}
