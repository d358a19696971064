/*
 * Forwards app screen and event names to the ForeSee SDK as significant-event counts and CPP
 * values, and manages a local broadcast receiver for SDK lifecycle events. trackForeSeeEventView
 * maps a view name to a counter key and a flag CPP, then calls addUserCPPs so the session and
 * store values are sent again on each call. registerClickReceiver keeps its receiver in a static
 * field that stopClickReceiver later unregisters, so stopping does nothing until registration has
 * run.
 */
package com.garbetor.appfeedback.foresee;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.meldelio.Meldelio;
import com.mitetia.sdk.ForeSee;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.VersioningUtils;
import com.garbetor.user.model.UserSession;

public class ForeSeeUtils {
	/**
	 * Value sent for every flag-style CPP set in the switch below.
	 */
	final static String YES = "Y";
	/**
	 * Shared across all callers; each registerClickReceiver call replaces it, and
	 * stopClickReceiver unregisters only the instance held here.
	 */
	static ForeSeeEventReceiver myForeSeeEvent;
	public static void trackForeSeeEventView(String viewName){
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "trackForeSeeEventView", new Object[]{viewName});
		// A String switch matches by equals, so names must match exactly, case included; a null
		// viewName throws a NullPointerException here.
		switch (viewName) {

		case "store finder list view":

			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.STORE_SEARCH);
			ForeSee.addCPPValue("store finder view", YES);

			break;

		case "search performed":

			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.PRODUCT_SEARCH);
			ForeSee.addCPPValue(ForeSeeConstants.PRODUCT_SEARCH_CPP, YES);

			break;

		// Same counter key and CPP as the store finder list view case, so both screens count as
		// one store search.
		case "store finder view":

			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.STORE_SEARCH);
			ForeSee.addCPPValue("store finder view", YES);

			break;
		case "my online orders view":

			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.ORDERS_AND_PURCHASES_VIEW);
			ForeSee.addCPPValue(ForeSeeConstants.ORDER_PURCHASES_VIEW_CPP, YES);
			break;
		case "savings view":

			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.SAVINGS_CENTER_VIEW);
			ForeSee.addCPPValue(ForeSeeConstants.SAVINGS_CENTER_VIEW_CPP, YES);

			break;
		case "my list view":


			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.MY_LIST_VIEW);
			ForeSee.addCPPValue(ForeSeeConstants.MY_LIST_VIEW_CPP, YES);
			break;

		case "order confirmation view":

			// The CPP key here is PRODUCT_PURCHASE ("purchase"), not a separate view CPP.
			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.POST_ORDER);
			ForeSee.addCPPValue(ForeSeeConstants.PRODUCT_PURCHASE, YES);
			break;

		case "plp view":

			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.PLP_VIEW);
			ForeSee.addCPPValue("plp view", YES);
			break;
			
		// Sets the CPP only and increments no counter.
		case "home view":
			
			ForeSee.addCPPValue("home view", YES);
			break;
			
		// Increments a counter only and sets no CPP.
		case "app load":
			
			ForeSee.incrementSignificantEventCountWithKey(ForeSeeConstants.APP_LOAD);
			
			break;
		default:
			break;

		}
		// Runs after every case, including unmatched names, so the user CPPs are sent even when no
		// counter changes.
		addUserCPPs();


	}


	/**
	 * Reads the local store through UserSession, so it needs user details to be present when
	 * called.
	 */
	public static void addUserCPPs() {
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "addUserCPPs", null);
		ForeSee.addCPPValue(ForeSeeConstants.SESSION_ID,DeviceUtils.getCertonaSessionID());

		ForeSee.addCPPValue(ForeSeeConstants.LOCAL_STORE,UserSession.getInstance().getUserDetails().localStoreId);


	}
	/**
	 * Sends the app version name and the device id read through the given context as CPPs.
	 */
	public static void setForeSeeAppVersion(Context context) {
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "setForeSeeAppVersion", new Object[]{context});
		
		ForeSee.addCPPValue(ForeSeeConstants.APP_VERSION, VersioningUtils.getAppVersionName());
		ForeSee.addCPPValue(ForeSeeConstants.DEVICE_ID, DeviceUtils.getDeviceId(context));
	}

	/**
	 * The receiver only gets local broadcasts whose action equals FORESEE_INTENT_FILTER.
	 */
	public static void registerClickReceiver(Activity context) {
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "registerClickReceiver", new Object[]{context});

		myForeSeeEvent = new ForeSeeEventReceiver(context);
		IntentFilter intentFilter = new IntentFilter(ForeSeeConstants.FORESEE_INTENT_FILTER);
		LocalBroadcastManager.getInstance(context).registerReceiver(myForeSeeEvent, intentFilter);
	}
	
	/**
	 * A null check skips unregistering when registration never ran; the field is not cleared
	 * afterwards.
	 */
	public static void stopClickReceiver(Activity context){
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "stopClickReceiver", new Object[]{context});

		if(null!=myForeSeeEvent){
			LocalBroadcastManager.getInstance(context).unregisterReceiver(myForeSeeEvent);
		}
	}
	public static void launchForeseeInvite(String eventName){
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "launchForeseeInvite", new Object[]{eventName});

		// The event name is passed straight through as the survey id.
		ForeSee.showInviteForSurveyID(eventName);

	}
	public static void resetForeseeCounters(){
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "resetForeseeCounters", null);

		ForeSee.resetState();

	}
	public static void useLocalTriggersOnly(){
		Meldelio.evaluateEvent(null, "com.garbetor.appfeedback.foresee.ForeSeeUtils", "useLocalTriggersOnly", null);

		//to turn off server side rules
		ForeSee.setSkipPoolingCheck(true);
	}
}
