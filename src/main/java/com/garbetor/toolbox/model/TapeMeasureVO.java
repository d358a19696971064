/*
 * Serializable tape-measure state. The constructor fills the shoe size table, and all other fields
 * start at fixed defaults.
 */
package com.garbetor.toolbox.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * State of the tape measure tool: the shoe size that is walked heel to toe, the steps taken, the
 * distance and the ruler labels, and saved-result metadata.
 */
public class TapeMeasureVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Length of a shoe in inches by its US size: (size + 22) / 3. */
	public HashMap<String, String> shoeSizeTranslation = new HashMap<String, String>();
	public String shoeSize = "";
	public int shoeSizeSelector = -1;
	public int numSteps = 0;
	public double totalDistance = 0;
	public String tapeValue1 = "0";
	public String tapeValue2 = "1";
	public String tapeValue3 = "2";

	public String currentTabStep = "tapeIntro";
	public String currentSavedState = "unsaved";
	public String resultName = "";
	public String resultToolName = "";
	public String resultSavedDateStamp = "";
	public String resultSavedTimeStamp = "";
	public String resultKeyName = "";

	public TapeMeasureVO() {
		// halfSizes 10 to 30 covers US sizes 5 to 15 in half steps.
		for (int halfSizes = 10; halfSizes <= 30; halfSizes++) {
			double size = halfSizes / 2.0;
			// Whole sizes lose the ".0", so the key is "10" and not "10.0"; half sizes keep it, as
			// in "10.5".
			String label = size == Math.floor(size) ? String.valueOf((int) size) : String.valueOf(size);
			// Size 10 gives 32 / 3 = 10.666…, and rounding to hundredths stores "10.67"; size 5
			// gives exactly 9, stored as "9.0".
			shoeSizeTranslation.put(label, String.valueOf(Math.round((size + 22) / 3 * 100) / 100.0));
		}
	}
}
