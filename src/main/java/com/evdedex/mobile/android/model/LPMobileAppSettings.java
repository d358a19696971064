/*
 * Holds the chat button settings (text, colours, visibility, welcome text) along with localized
 * strings, branding, visitor ID, credit masking and the popup-on-new-message option. Setters
 * compare the new value with the stored one and raise one of three flags: a general change flag, a
 * localization flag or a branding flag. Callers read a flag with its is-method and lower it with
 * the matching reset method; setters only ever raise flags. Setting button visibility also pushes
 * a tab setting into StateHandler.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;

/***
 * 
 * The class LPMobileAppSettings holds the values that are properties of the LP Mobile application's button display screen.
 */
public class LPMobileAppSettings {
	// Default Button Settings
	public static String DEFAULT_BUTTON_TEXT = "";
	/**
	 * These defaults are static but not final, so any code can reassign them; the constructor
	 * copies them when it runs, so a reassignment affects only instances created afterwards.
	 */
	public static String DEFAULT_TEXT_COLOR = "ffffff";
	public static String DEFAULT_BUTTON_TINT = "000000";

	//region *** Properties ***

	// Change flags
	private boolean isChanged = false;
	/**
	 * Raised by setLocalizedStrings and setBranding respectively, and stays raised until the
	 * matching reset method is called.
	 */
	private boolean isLocalizationChanged = false;
	private boolean isBrandingChanged = false;

	// App Button params
	String buttonText;
	String buttonTextColor;
	String buttonTint;
	/**
	 * Starts at 0, but StateHandler is untouched until setButtonVisibility is first called.
	 */
	private int buttonVisibility;
	String welcomeText;

	LocalizedStrings localizedStrings;
	Branding branding;
	String visitorID;

	private boolean maskCredit;
    /**
     * Defaults to true, unlike the other booleans, so the first setPopupChatOnNewMsg(false) raises
     * the change flag.
     */
    boolean popupChatOnNewMsg = true;

    //endregion *** Properties ***

	public LPMobileAppSettings() {
		buttonText = DEFAULT_BUTTON_TEXT;
		buttonTextColor = DEFAULT_TEXT_COLOR;
		buttonTint = DEFAULT_BUTTON_TINT;
	}

	//region *** Getters/Setters ***

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		// The value is assigned even when equal; only the flag depends on the comparison, and it
		// is never lowered here.
		if (different(buttonText, this.buttonText)) {
			isChanged = true;
		}
		this.buttonText = buttonText;
	}

	// Null-safe string comparison: two nulls are equal, one null is different.
	private boolean different(String str1, String str2) {
		// Examples: ("a", "a") gives false, ("a", null) gives true, (null, null) gives false.
		boolean isDifferent = true;
		if (str1 != null && str2 != null) {
			isDifferent = !str1.equals(str2);
		} else {
			isDifferent = !(str1 == null && str2 == null);
		}
		return isDifferent;
	}

	private boolean different(int int1, int int2) {
		return int1 != int2;
	}

	private boolean different(boolean bool1, boolean bool2) {
		return bool1 != bool2;
	}

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(String buttonTextColor) {
		if (different(buttonTextColor, this.buttonTextColor)) {
			isChanged = true;
		}
		this.buttonTextColor = buttonTextColor;
	}

	public String getButtonTint() {
		return buttonTint;
	}

	public void setButtonTint(String buttonTint) {
		if (different(buttonTint, this.buttonTint)) {
			isChanged = true;
		}
		this.buttonTint = buttonTint;
	}

	public int getButtonVisibility() {
		return buttonVisibility;
	}

	public void setButtonVisibility(int buttonVisibilityVal) {
		if (different(buttonVisibilityVal, this.buttonVisibility)) {
			isChanged = true;
		}
		this.buttonVisibility = buttonVisibilityVal;

		// Mapping: 1 gives ALWAYS, 2 or 3 give IN_SESSION, and any other value, including 0 and
		// negatives, gives NEVER. The tab setting is pushed on every call, even when the value is
		// unchanged.
		switch (buttonVisibilityVal) {
			case 1:
				StateHandler.setTabSetting(StateHandler.TabSetting.ALWAYS);
				break;
			case 2:
			case 3:
				StateHandler.setTabSetting(StateHandler.TabSetting.IN_SESSION);
				break;
			default:
				StateHandler.setTabSetting(StateHandler.TabSetting.NEVER);
				break;
		}
	}

	public String getWelcomeText() {
		return welcomeText;
	}

	public void setWelcomeText(String welcomeText) {
		if (different(welcomeText, this.welcomeText)) {
			isChanged = true;
		}
		this.welcomeText = welcomeText;
	}

	public boolean isChanged() { return isChanged; }

	public void resetIsChanged() {
		isChanged = false;
	}

	public LocalizedStrings getLocalizedStrings() {
		return localizedStrings;
	}

	public void setLocalizedStrings(LocalizedStrings localizedStrings) {
		// This is a reference comparison: a distinct instance with equal content still raises the
		// flag, while passing the same instance again does not, even if its contents were changed
		// in place.
		if (localizedStrings != this.localizedStrings) {
			isLocalizationChanged = true;
		}
		this.localizedStrings = localizedStrings;
	}

	public boolean isLocalizationChanged() {
		return isLocalizationChanged;
	}

	public void resetIsLocalizationChanged() {
		isLocalizationChanged = false;
	}

	public Branding getBranding() {
		return branding;
	}

	public void setBranding(Branding branding) {
		if (branding != this.branding) {
			// The log string is built only in debug mode, so the toString calls cost nothing
			// otherwise.
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("Set new banding Obj, old branding: " + (this.branding == null ? "null" : this.branding.toString()) + "\nnew branding:  " + (branding == null ? "null" : branding.toString()));
			}
			isBrandingChanged = true;
		}
		this.branding = branding;
	}

	public void setRetrievedBranding(Branding branding) {
		// Unlike setBranding, this neither logs nor raises isBrandingChanged.
		this.branding = branding;
	}

	public boolean isBrandingChanged() {
		return isBrandingChanged;
	}

	public void resetIsBrandingChanged() {
		isBrandingChanged = false;
	}

	public String getVisitorID() {
		return visitorID;
	}

	public void setVisitorID(String visitorID) {
		if (different(visitorID, this.visitorID)) {
			isChanged = true;
			// Assignment happens only inside the check, but an equal value leaves the same result
			// either way.
			this.visitorID = visitorID;
		}
	}

	//endregion *** Getters/Setters ***

	//region *** Public methods ***

	@Override
	public String toString() {
		// Only the first two change flags and the button fields are included; isBrandingChanged,
		// branding, localization, visitor ID and the two boolean options are left out.
		return "LPMobileAppSettings{" +
				"isChanged=" + isChanged +
				", isLocalizationChanged=" + isLocalizationChanged +

				", buttonText='" + buttonText + '\'' +
				", buttonTextColor='" + buttonTextColor + '\'' +
				", buttonTint='" + buttonTint + '\'' +
				", buttonVisibility=" + buttonVisibility +
				", welcomeText='" + welcomeText + '\'' +
				'}';
	}

	public void setMaskCredit(boolean maskCredit) {
		if (different(maskCredit, this.maskCredit)){
			isChanged = true;
		}
		this.maskCredit = maskCredit;
	}

	public boolean shouldMaskCredit(){
		// False until setMaskCredit(true) is called.
		return maskCredit;
	}

    public boolean isPopupChatOnNewMsg() {
        return popupChatOnNewMsg;
    }

    public void setPopupChatOnNewMsg(boolean popupChatOnNewMsg) {
        if (different(popupChatOnNewMsg, this.popupChatOnNewMsg)) {
            isChanged = true;
        }
        this.popupChatOnNewMsg = popupChatOnNewMsg;
    }

    //endregion *** Public methods ***
}
