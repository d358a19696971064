/*
 * Turns incoming push intents into a single status-bar notification whose tap opens a screen
 * chosen from the message. onHandleIntent requires a non-empty "payload" extra, notifications and
 * the message center to be enabled, and quiet time to be off. It also requires the intent to be a
 * regular message rather than a send-error or deleted notice. The payload JSON is parsed with Gson
 * into a PushMessage. sendNotification splits its OLA field into a type and an id, getLinkedAction
 * maps that pair to a target intent, and the notification is posted with a back stack of
 * HomeActivity beneath the target.
 */
package com.garbetor.core.utils.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.utils.AppSettingsUtil;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.gcm.network.response.PushMessage;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.redlaser.activity.RLScannerActivity;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.giftcards.activities.GiftCardActivity;
import com.garbetor.help.activities.AppSettingsActivity;
import com.garbetor.help.activities.HelpActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.localads.activities.LocalAdNativeActivity;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.search.history.activities.MyHistoryActivity;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.voice.VoiceSearchActivity;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.toolbox.controller.ToolboxActivity;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.activities.MyOnlineOrdersActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.workshop.activities.WorkShopActivity;

/**
 * Handles incoming Google Cloud Messages and posts them as notifications
 * in the status bar.
 */
public class GcmIntentService extends IntentService {

	/**
	 * Every post uses this one id, so a new push replaces the notification already shown instead
	 * of adding a second one.
	 */
	public static final int NOTIFICATION_ID = 1;

	NotificationCompat.Builder builder;
	public static final String TAG = "GcmIntentService";

	/**
	 * IntentService uses this name for its worker thread, and onHandleIntent runs on that thread,
	 * one intent at a time.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	/**
	 * Post Google Cloud notification into the status bar.
	 * 
	 * @param context
	 *            Context
	 * @param pushMessage
	 *            Message
	 */
	private static void sendNotification(final Context context, final PushMessage pushMessage) {
		int smalIcon = R.drawable.icon;
		try {
			System.currentTimeMillis();
			// Build the Intent

			String notificationTitle = "Alerts: " + "Example Store";

			// OLA is expected as "type:id". For example, "productid:123" splits into type
			// "productid" and id "123".
			String olaString = pushMessage.getOLA();
			String olaType = "";
			String olaId = "";

			if (!StringUtils.isEmpty(olaString)) {

				String olaIndividual[] = olaString.split(":");
				// Only an exact two-part split is used. "a:b:c" gives three parts, and "view:"
				// gives one because split drops trailing empty strings. In both cases type and id
				// stay "", which getLinkedAction resolves to StartupActivity.
				if (null != olaIndividual && olaIndividual.length == 2) {
					olaType = olaIndividual[0];
					olaId = olaIndividual[1];
				}
			}
			// Empty strings pass the null check in getLinkedAction, match no type, and fall
			// through to the StartupActivity default.
			Intent resultIntent = getLinkedAction(context, olaType, olaId);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			// Adds the parents declared for HomeActivity, then HomeActivity itself, then the
			// target. Pressing back from the opened screen therefore returns to HomeActivity
			// rather than leaving the app.
			stackBuilder.addParentStack(HomeActivity.class);

			Intent parentIntent = new Intent(context, HomeActivity.class);
			stackBuilder.addNextIntent(parentIntent);
			stackBuilder.addNextIntent(resultIntent);

			// If getAps() returns null, the exception thrown here jumps to the catch below, and no
			// notification is posted.
			l.i(TAG, "Message content?? " + pushMessage.getAps().getAlert());
			// With request code 0 and FLAG_UPDATE_CURRENT, each push reuses the same PendingIntent
			// and overwrites its extras. This matches the single notification id, so the visible
			// notification opens the latest target.
			PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// The alert text is shown collapsed as content text and in full through BigTextStyle
			// when expanded. Auto-cancel removes the notification once it is tapped.
			NotificationCompat.Builder noti = new NotificationCompat.Builder(context)
					.setContentTitle(notificationTitle)
					.setContentText(pushMessage.getAps().getAlert())
					.setSmallIcon(smalIcon)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage.getAps().getAlert()))
					.setAutoCancel(true)
					.setTicker(notificationTitle)
					.setDefaults(
							Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
									| Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent);

			noti.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, noti.build());

		} catch (Exception e) {
			// Any failure while building or posting is logged here and swallowed, so a bad message
			// never stops the service.
			e.printStackTrace();
			l.e(TAG, "GCM: Error occured in processing received message :" + e.getMessage());
		}
	}
/**
 * Gets the linked action and builds an intent for the most related activity.
 * Falls back to the startup activity when no action matches.
 * @param context
 * @param olaStringType
 * @param olaStringIdentifier
 * @return intent to open from the notification
 */
	private static Intent getLinkedAction(Context context, String olaStringType, String olaStringIdentifier) {
		// Stays null for unknown actions.
		Intent mIntent = null;
		// If either value is null, all matching is skipped and the StartupActivity default is
		// used.
		if (null != olaStringType && null != olaStringIdentifier) {
			// Matching ignores case. For "view", the identifier names a screen; for the other
			// types, the identifier is data passed to the screen.
			if (!olaStringType.equalsIgnoreCase("view")) {

				if (olaStringType.equalsIgnoreCase("categoryid")) {
					mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("thdapp://plp/N-" + olaStringIdentifier), context, PLPActivityNew.class);
					mIntent.putExtra("PLP_TITLE", "Search");
				} else if (olaStringType.equalsIgnoreCase("productid") || olaStringType.equalsIgnoreCase("product")) {
					mIntent = new Intent(context, PIPActivity.class);
					mIntent.putExtra("productID", olaStringIdentifier);
				}

			} else if (olaStringType.equalsIgnoreCase("view")) {
				if (olaStringIdentifier.equalsIgnoreCase("workshop") || olaStringIdentifier.equalsIgnoreCase("workshops")) {
					mIntent = new Intent(context, WorkShopActivity.class);
					// In in-store mode, the geofenced store's id and address are used; otherwise
					// the localized store's are. STORE_SHARE_DATA is formatted as "address, city,
					// state postal".
					if (InstoreUtils.isInStoreModeActive()) {
						mIntent.putExtra("STORE_ID", SharedPrefUtils.getStringPreference("USER_GEOFENCED_STORE_ID"));
						mIntent.putExtra(
								"STORE_SHARE_DATA",
								UserSession.getInstance().getGeofencedStoreVO().address + ", "
										+ UserSession.getInstance().getGeofencedStoreVO().city + ", "
										+ UserSession.getInstance().getGeofencedStoreVO().stateProvince + " "
										+ UserSession.getInstance().getGeofencedStoreVO().postalCode);

					} else {
						mIntent.putExtra("STORE_ID", SharedPrefUtils.getStringPreference("SP_LOCAL_STORE_ID"));
						mIntent.putExtra(
								"STORE_SHARE_DATA",
								UserSession.getInstance().getLocalizedStoreVO().address + ", "
										+ UserSession.getInstance().getLocalizedStoreVO().city + ", "
										+ UserSession.getInstance().getLocalizedStoreVO().stateProvince + " "
										+ UserSession.getInstance().getLocalizedStoreVO().postalCode);

					}
				} else if (olaStringIdentifier.equalsIgnoreCase("shop")) {
					// "shop" opens the product list with a PLPParcelable flagged fromShop, passed
					// under "PLP_INPUT".
					PLPParcelable plpParcelableObj = new PLPParcelable();
					plpParcelableObj.setFromShop(true);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("PLP_INPUT", plpParcelableObj);
					mIntent = new Intent(context, PLPActivityNew.class);
					mIntent.putExtras(mBundle);
				} else if (olaStringIdentifier.equalsIgnoreCase("storefinder")) {
					mIntent = new Intent(context, StoreFinderActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("savingscenter")) {
					mIntent = new Intent(context, SavingsCenterActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("toolbox")) {
					mIntent = new Intent(context, ToolboxActivity.class);
					mIntent.putExtra("isProApp", false);
				} else if (olaStringIdentifier.equalsIgnoreCase("history")) {
					mIntent = new Intent(context, MyHistoryActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("giftcard")) {
					mIntent = new Intent(context, GiftCardActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("localad")) {
					mIntent = new Intent(context, LocalAdNativeActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("sbotd")) {
					// "sbotd" and "giftcenter" both open SavingsCenterActivity. Only the boolean
					// extra each one sets tells the screen which view to show.
					mIntent = new Intent(context, SavingsCenterActivity.class);
					mIntent.putExtra("IS_SBOTD", true);
				} else if (olaStringIdentifier.equalsIgnoreCase("giftcenter")) {
					mIntent = new Intent(context, SavingsCenterActivity.class);
					mIntent.putExtra("IS_FROM_GIFT_CENTER", true);
				} else if (olaStringIdentifier.equalsIgnoreCase("history")) {
					mIntent = new Intent(context, MyHistoryActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("myaccount")) {
					mIntent = new Intent(context, MyAccountActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("mylist")) {
					mIntent = new Intent(context, ListOfListsActivityNew.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("onlineorders")) {
					mIntent = new Intent(context, MyOnlineOrdersActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("voicesearch")) {
					mIntent = new Intent(context, VoiceSearchActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("scanner")) {
					// The scanner target depends on Environment.isFirstPhone(): RLScannerActivity
					// when it is true, BarcodeCaptureActivity otherwise.
					if (Environment.isFirstPhone()) {
						mIntent = new Intent(context, RLScannerActivity.class);
					} else {
						mIntent = new Intent(context, BarcodeCaptureActivity.class);
					}
				} else if (olaStringIdentifier.equalsIgnoreCase("cart")) {
					mIntent = new Intent(context, CartActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("settings")) {
					mIntent = new Intent(context, AppSettingsActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("help")) {
					mIntent = new Intent(context, HelpActivity.class);
				} else if (olaStringIdentifier.equalsIgnoreCase("homepage")) {
					mIntent = new Intent(context, HomeActivity.class);
				}

			}
		}
		// Any unmatched type or identifier lands here, so the notification always has a tap
		// target.
		if (null == mIntent) {
			mIntent = new Intent(context, StartupActivity.class);
		}
		return mIntent;
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		Bundle extras = intent.getExtras();
		// If the extras are missing or empty, or the payload is absent or empty, the intent is
		// dropped without any log.
		if ((extras != null) && !extras.isEmpty()) {

			if (extras.getString("payload") != null && extras.getString("payload").length() > 0) {
				// When any of these settings blocks the message, it is discarded. It is not queued
				// for later display.
				if (AppSettingsUtil.isNotificationEnabled() && AppSettingsUtil.isMessageCenterEnabled()
						&& !AppSettingsUtil.isQuiteTimeSet()) {
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
					// getMessageType classifies the intent. Only MESSAGE_TYPE_MESSAGE leads to a
					// notification; the other two known types are accepted and ignored.
					String messageType = gcm.getMessageType(intent);

					l.i(TAG, "Received: " + extras.toString());
					l.i(TAG, "Received Payload: " + extras.getString("payload"));

					if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
						// Send errors are ignored.
					} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
						// Deleted-messages notices are ignored.
					} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
						// If it's a regular GCM message, post it to the status bar.

						try {
							String payLoad = intent.getExtras().getString("payload");
							Gson gson = new GsonBuilder().create();
							// Malformed JSON throws inside this try and is logged by the catch
							// below.
							PushMessage pushMsg = gson.fromJson(payLoad, PushMessage.class);

							// sendNotification catches its own exceptions, so this outer catch
							// mainly covers parsing failures.
							sendNotification(THDApplication.getInstance(), pushMsg);

							l.i(TAG, "Received: " + extras.toString());
						} catch (Exception e) {
							l.e(TAG, "Error Message: " + e.getMessage());
							e.printStackTrace();
						}
					}
				}

			}
		}
	}
}
