/*
 * Static toolbox helpers. Each saved result is stored as Gson JSON in the "resultsVO" preferences
 * under its key, and the result list and its emptiness are both read from that same store. The
 * date and time stamps use the formats that ResultSavedVO.getDateStr parses back. The length
 * helpers split a length into whole units and a remainder, and fill the length-picker spinners
 * from a field's text.
 */
package com.garbetor.toolbox.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.toolbox.model.ResultSavedVO;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The toolbox's saved results (kept as JSON in the "resultsVO" preferences, keyed by result name),
 * its time stamps, length conversions and length pickers.
 */
public class CalculatorUtilities {

	/**
	 * hasResultsSaved and getAllResultsVO treat every entry in this file as a saved result.
	 */
	private static final String RESULTS_PREFERENCES = "resultsVO";
	private static final double METERS_PER_FOOT = 0.3048;
	private static final double METERS_PER_INCH = 0.0254;

	public static void saveResultVO(ResultSavedVO vo, String key, Context context) {
		// Mode 0 is MODE_PRIVATE; apply writes in the background, and saving again under the same
		// key replaces the old result.
		context.getSharedPreferences(RESULTS_PREFERENCES, 0).edit().putString(key, new Gson().toJson(vo)).apply();
	}

	public static void removeSavedVO(String key, Context context) {
		context.getSharedPreferences(RESULTS_PREFERENCES, 0).edit().remove(key).apply();
	}

	public static boolean hasResultsSaved(Context context) {
		// Any entry at all counts as a saved result.
		return !context.getSharedPreferences(RESULTS_PREFERENCES, 0).getAll().isEmpty();
	}

	public static ArrayList<ResultSavedVO> getAllResultsVO(Context context) {
		SharedPreferences settings = context.getSharedPreferences(RESULTS_PREFERENCES, 0);
		ArrayList<ResultSavedVO> results = new ArrayList<ResultSavedVO>();
		Gson gson = new Gson();
		// getAll returns its entries in no set order, so the list is unsorted; getDateStr provides
		// a sortable key.
		for (Map.Entry<String, ?> entry : settings.getAll().entrySet()) {
			// getAll values are typed Object, so String.valueOf turns the JSON back into text for
			// Gson.
			results.add(gson.fromJson(String.valueOf(entry.getValue()), ResultSavedVO.class));
		}
		return results;
	}

	/** Today, e.g. "Mar 05 2024". */
	public static String getToolDateStamp() {
		return new SimpleDateFormat("MMM dd yyyy", Locale.US).format(new Date());
	}

	/** Now, e.g. "03:15 PM". */
	public static String getToolTimeStamp() {
		return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			// With no focused view there is no window token, so nothing is hidden.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Whole meters of a length in feet, the rest being {@link #convertFeetToCentiMeterPart}. */
	public static int convertFeetToMeterPart(double feet) {
		// Rounding to whole centimetres first keeps the two parts consistent: 10 ft gives 3.048 m,
		// rounded to 305 cm, so 3 m here.
		return (int) (Math.round(feet * METERS_PER_FOOT * 100) / 100);
	}

	/** Centimeters beyond the whole meters of a length in feet, rounded. */
	public static int convertFeetToCentiMeterPart(double feet) {
		// Continuing that example, 305 % 100 gives 5 cm, so the remainder never reaches 100.
		return (int) (Math.round(feet * METERS_PER_FOOT * 100) % 100);
	}

	/** Whole feet of a length in meters, the rest being {@link #convertMetersToInchesPart}. */
	public static int convertMetersToFeetPart(double meters) {
		// 1 m gives 39.37 in, rounded to 39, and 39 / 12 gives 3 ft.
		return (int) (Math.round(meters / METERS_PER_INCH) / 12);
	}

	/** Inches beyond the whole feet of a length in meters, rounded. */
	public static int convertMetersToInchesPart(double meters) {
		// The same 39 in leaves 39 % 12 = 3 in.
		return (int) (Math.round(meters / METERS_PER_INCH) % 12);
	}

	/**
	 * Opens a length picker at the length that its field shows (feet and inches, e.g. 12'6", or
	 * meters, e.g. 3.2M); an empty field leaves the pickers at zero.
	 */
	public static void initSizeSpinnerSelection(Context context, int textFieldID, Dialog dialog, boolean isMetric) {
		// The field is looked up on the activity, so any other kind of context leaves the pickers
		// untouched.
		if (dialog == null || !(context instanceof Activity)) {
			return;
		}
		View field = ((Activity) context).findViewById(textFieldID);
		// A view that is not a TextView gives empty text, which matches neither branch below.
		String text = field instanceof TextView ? ((TextView) field).getText().toString().trim() : "";
		try {
			if (isMetric && text.endsWith("M")) {
				// "3.2M" gives 3 m and round(0.2 × 100) = 20 cm; a bare "M" leaves empty text, and
				// the exception that follows is caught below.
				double meters = Double.parseDouble(text.substring(0, text.length() - 1));
				select(dialog, R.id.toolbox_lengthpicker_meters_SV, (int) meters);
				select(dialog, R.id.toolbox_lengthpicker_centimeter_SV, (int) Math.round((meters - (int) meters) * 100));
			} else if (!isMetric && text.matches("\\d+'\\d+\"")) {
				select(dialog, R.id.toolbox_lengthpicker_feet_SV, Integer.parseInt(text.substring(0, text.indexOf('\''))));
				select(dialog, R.id.toolbox_lengthpicker_inches_SV, Integer.parseInt(text.substring(text.indexOf('\'') + 1, text.length() - 1)));
			}
		} catch (NumberFormatException e) {
			// a field that shows no length keeps the pickers at zero
		}
	}

	private static void select(Dialog dialog, int spinnerID, int position) {
		Spinner spinner = (Spinner) dialog.findViewById(spinnerID);
		// A position past the adapter's items is ignored, so the spinner keeps its current
		// selection.
		if (spinner != null && spinner.getAdapter() != null && position < spinner.getAdapter().getCount()) {
			spinner.setSelection(position);
		}
	}
}
