/*
 * Gives the toolbox activities shared behaviour: enter and exit transitions chosen by
 * AnimationTypes, a cancelable loading dialog, a prepared delete-confirmation intent, a name-error
 * dialog, a duplicate-name check against stored results, and time and date string reformatting.
 * Subclasses call showCustomProgressDialogInForeground before background work and
 * killCustomProgressDialog when it ends or the screen stops. deleteIntent is built in onCreate, so
 * processDeleteSavedResultsButton depends on that having run.
 */
package com.garbetor.toolbox.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.toolbox.foundation.utilities.AlertDialogActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ToolboxBaseActivity extends AbstractActivity implements
		DialogInterface.OnCancelListener {

	/**
	 * Holds the most recently shown loading dialog; it is null until the first show.
	 */
	private AlertDialog customProgressDialog;
	/**
	 * Selects the exit transition in onBackPressed: slide-out when true, slide-down otherwise.
	 */
	protected Boolean showBackButton = false;

	public static enum AnimationTypes {
		ANIMATION_FOLD_BACK, ANIMATION_SLIDE_DOWN, ANIMATION_SLIDE_IN, ANIMATION_SLIDE_OUT
	}

	/**
	 * Request code for the confirmation activity started by processDeleteSavedResultsButton.
	 */
	static final int REQ_DELETE_HISTORY = 2;

	Intent deleteIntent;

	/**
	 *  Applies the transition used when a new activity starts.
	 */	
	protected void startActivityAnimation(AnimationTypes slideAnimation) {
		// Only FOLD_BACK and SLIDE_IN are mapped here; other values keep the default transition.
		// The override must follow startActivity to apply to that launch.
		if (slideAnimation == AnimationTypes.ANIMATION_FOLD_BACK) 
		{
			overridePendingTransition(R.anim.slide_up, R.anim.foldback);
		}
		else if (slideAnimation == AnimationTypes.ANIMATION_SLIDE_IN)
		{
			overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left);
		}
	}

	/**
	 *  Applies the transition used when an activity finishes.
	 */
	protected void finishActivityAnimation(AnimationTypes slideAnimation) {
		// Only SLIDE_DOWN and SLIDE_OUT are mapped; callers call finish first so the override
		// applies to that exit.
		if (slideAnimation == AnimationTypes.ANIMATION_SLIDE_DOWN) {
			overridePendingTransition(R.anim.foldin, R.anim.slide_down);
		}else if (slideAnimation == AnimationTypes.ANIMATION_SLIDE_OUT) {
			overridePendingTransition(R.anim.slide_to_right, R.anim.home_anin_out);
		}
	}

	public void onBackPressed() {
		if (checkAndCloseDrawer())
			return;
		finish();
		if(showBackButton){
			finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_OUT);
		} else {
			finishActivityAnimation(AnimationTypes.ANIMATION_SLIDE_DOWN);
		}
		super.onBackPressed();
	}

	/**
	 * Registered on the loading dialog; cancelling it by back or an outside touch does nothing
	 * further here, so any background work keeps running.
	 */
	@Override
	public void onCancel(DialogInterface arg0) {

	}
	/**
	 * Creates a fresh dialog each call from the loading layout with the localized loading text; it
	 * is cancelable, so back dismisses it.
	 */
	private AlertDialog getCustomProgressDialog(Context mContext) {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.loading_dialog, null);

		TextView messageTextView = (TextView) view
				.findViewById(R.id.loading_dialog_message_TextView);
		messageTextView.setText(mContext.getResources().getString(R.string.loading));

		alertDialog.setView(view);

		alertDialog.setCancelable(true);
		return alertDialog;
	}

	protected void showCustomProgressDialogInForeground() {

		// Each call replaces the field with a new dialog.
		customProgressDialog = getCustomProgressDialog(this);

		// Custom progress show function
		if (customProgressDialog != null) {
			customProgressDialog.setOnCancelListener(this);
		}
		customProgressDialog.show();
	}

	/**
	 * Does nothing when no dialog has been shown or it is already hidden, so it can run from both
	 * onStop and a task's completion.
	 */
	protected void killCustomProgressDialog() {

		// Custom progress kill function
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per activity; each delete request rewrites the same message extra on it.
		deleteIntent = new Intent(this, AlertDialogActivity.class);
	}

	public void processDeleteSavedResultsButton(View view) {
		deleteIntent.putExtra("message", "Delete Result?");
		// The user's answer is delivered to onActivityResult with REQ_DELETE_HISTORY.
		startActivityForResult(deleteIntent, REQ_DELETE_HISTORY);
	}

	/**
	 * Shows a non-cancelable dialog with a single OK button, tagged and identified by 11; clicking
	 * the button only dismisses it.
	 */
	protected void showExstingNameDialog() {
		Bundle bundle = new Bundle();
		bundle.putString("DIALOG TITLE", "Name Error");
		bundle.putString("DIALOG_TEXT",
				getString(R.string.toolbox_use_new_name));
		bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
		bundle.putString("NEGATIVE_BUTTON_TEXT", null);
		bundle.putInt("DIALOG_IDENTIFIER", 11);
		bundle.putBoolean("IS_CANCELABLE", false);
		bundle.putBoolean("DIALOG_STACKABLE", false);
		final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(bundle);

		iDialog.show(getSupportFragmentManager(),
				String.valueOf(11));
		AppLogger.d(getClass().getSimpleName(), getClass().getSimpleName()
				+ " showDialog");

		/*
		 * Handle dialog clicks
		 */
		iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {

			@Override
			public void onDialogClicked(int buttonID, Bundle bundle) {
				iDialog.dismiss();

			}
		});
	}

	/**
	 * Returns false when resultName is already a key in the resultsVO preferences and true
	 * otherwise. The comparison is exact and case-sensitive, so "Deck" and "deck" count as
	 * different names.
	 */
	public boolean checkResultName(String resultName) {
		SharedPreferences settings = getSharedPreferences("resultsVO", 0);
		Map<String, ?> map = settings.getAll();
		for (String key : map.keySet()) {
			if (key.equals(resultName)) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Drops the seconds from a 12-hour time, for example "03:45:12 PM" becomes "03:45 PM".
	 * Unparseable input is returned unchanged. Both formats use the default locale for the AM/PM
	 * marker.
	 */
	public static String displayTimeFormat(String timeToFormat) {
		String time = null;
		final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
		try {
			final Date dateObj = sdf.parse(timeToFormat);
			final SimpleDateFormat dateformat = new SimpleDateFormat("hh:mm a");
			time = dateformat.format(dateObj);
		} catch (final ParseException e) {
			e.printStackTrace();
			return timeToFormat;
		}
		return time;
	}

	/**
	 * Converts text in the month-name pattern "MMM dd yyyy hh:mm a" to the numeric pattern
	 * "MM/dd/yyyy hh:mm a" using the default locale; unparseable input is returned unchanged.
	 */
	public String dateFormat(String dateToFormat) {
		String time = null;
		final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy hh:mm a");
		try {
			final Date dateObj = sdf.parse(dateToFormat);
			final SimpleDateFormat dateformat = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm a");
			time = dateformat.format(dateObj);
		} catch (final ParseException e) {
			e.printStackTrace();
			return dateToFormat;
		}
		return time;
	}
	
}
