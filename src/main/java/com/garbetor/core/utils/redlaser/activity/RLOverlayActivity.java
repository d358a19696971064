/*
 * Shows a full-screen coach-note or error overlay, chosen by the integer extra OVERLAY_TYPE, and
 * closes on any tap. onCreate reads the extra, finds the note views and sets their visibility by
 * type; the oops type also sends an analytics event. onClick is wired to the overlay root. For the
 * two coach-note types it stores a true preference and then finishes, so the flag is written only
 * once the user dismisses the note.
 */
package com.garbetor.core.utils.redlaser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.utils.BitmapUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;

/**
 * This class handles RedLaser Overlay Coach Notes.
 */
public class RLOverlayActivity extends AbstractActivity implements OnClickListener {

	View overlay;
	Context context;
	private View coachNoteRL, historyCoachNotesRL, cameraViewCoachNotesRL;
	private View oopsView;
	ImageView historyArrowIV;
	/**
	 * Stays -1 when the extra is absent. That matches no case, so both switches do nothing and the
	 * layout's own visibilities remain.
	 */
	private int overlayType = -1;

	/**
	 * Values expected in the OVERLAY_TYPE extra; they serve as the case labels in both onCreate
	 * and onClick.
	 */
	final int SCANNER_CN = 0, HISTORY_CN = 1, OOPS = 2, BLANK = 3;

	/* (non-Javadoc)
	 * @see com.garbetor.core.activities.AbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Chooses the window's enter and exit animation style for this overlay.
		getWindow().getAttributes().windowAnimations = R.style.Transition_Bloom;
		setContentView(R.layout.activity_redlaser_overlay);
		overlay = findViewById(R.id.redlaser_overlay);
		// The whole overlay is the click target, so a tap anywhere dismisses it.
		overlay.setOnClickListener(this);
		context = this;
		Bundle b = getIntent().getExtras();
		if(b.containsKey("OVERLAY_TYPE"))
			overlayType = getIntent().getExtras().getInt("OVERLAY_TYPE");
		coachNoteRL = findViewById(R.id.capture_coach_notes_RL);
		historyCoachNotesRL = findViewById(R.id.scanner_history_coach_notes);
		cameraViewCoachNotesRL = findViewById(R.id.scanner_capture_view_coach_notes);
		historyArrowIV = (ImageView) findViewById(R.id.capture_coach_notes_arrow_history);
		oopsView = findViewById(R.id.ll_view_finder_oops);
		
		// Asks BitmapUtils to turn the small left arrow drawable by 90 degrees for the history
		// note.
		BitmapUtils.rotateImage(context,historyArrowIV,R.drawable.cm_aro_small_left, 90);

		// SCANNER_CN shows the container with the camera-view note. HISTORY_CN shows the container
		// with the history note. OOPS shows only the oops view, and BLANK hides all four views.
		switch (overlayType)
		{
		case SCANNER_CN:
			coachNoteRL.setVisibility(View.VISIBLE);
			historyCoachNotesRL.setVisibility(View.GONE);
			cameraViewCoachNotesRL.setVisibility(View.VISIBLE);
			oopsView.setVisibility(View.GONE);
			break;
		case HISTORY_CN:
			coachNoteRL.setVisibility(View.VISIBLE);
			historyCoachNotesRL.setVisibility(View.VISIBLE);
			cameraViewCoachNotesRL.setVisibility(View.GONE);
			oopsView.setVisibility(View.GONE);
			break;
		case OOPS:
			coachNoteRL.setVisibility(View.GONE);
			historyCoachNotesRL.setVisibility(View.GONE);
			cameraViewCoachNotesRL.setVisibility(View.GONE);
			oopsView.setVisibility(View.VISIBLE);
			this.setBarcodeFailureAnalytics();
			break;
		case BLANK:
			coachNoteRL.setVisibility(View.GONE);
			historyCoachNotesRL.setVisibility(View.GONE);
			cameraViewCoachNotesRL.setVisibility(View.GONE);
			oopsView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected boolean isToolBarDefaultItemsRequired() {
		Meldelio.evaluateEvent(this, "isToolBarDefaultItemsRequired", null);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View arg0) {
		Meldelio.evaluateEvent(this, "onClick", new Object[] { arg0 });
		// Only the two coach-note types persist a flag; OOPS, BLANK and unknown types just close.
		switch (overlayType)
		{
		case SCANNER_CN:
			SharedPrefUtils.addPreference("scanner_camera_view_coach_notes", true);
			break;
		case HISTORY_CN:
			SharedPrefUtils.addPreference("scanner_history_coach_notes", true);
			break;
		}
		finish();
	}
	private void setBarcodeFailureAnalytics() {
		Meldelio.evaluateEvent(this, "setBarcodeFailureAnalytics", null);
		// Any exception from the analytics call is printed and swallowed, so the oops overlay is
		// still shown.
		try {
			AnalyticsDataLayer.trackEvent("barcode opps view");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
