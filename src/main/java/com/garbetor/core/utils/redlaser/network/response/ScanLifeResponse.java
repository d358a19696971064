package com.garbetor.core.utils.redlaser.network.response;

import com.meldelio.Meldelio;

/**
 * This class handles domain for API response.
 */
public class ScanLifeResponse {

	/**
	 * Neither field is annotated, so the parser's defaults decide how they map from the response.
	 */
	private Codeset codeset;
	
	private View view;

	public Codeset getCodeset() {
		Meldelio.evaluateEvent(this, "getCodeset", null);
		return codeset;
	}

	public void setCodeset(Codeset codeset) {
		Meldelio.evaluateEvent(this, "setCodeset", new Object[] { codeset });
		this.codeset = codeset;
	}

	/**
	 * This getter alone skips the Meldelio call.
	 */
	public View getView() {
		return view;
	}

	/**
	 * Holds the response view type from this package, not an Android View.
	 */
	public void setView(View view) {
		Meldelio.evaluateEvent(this, "setView", new Object[] { view });
		this.view = view;
	}
}
