/*
 * Persists LPMobileAppSettings fields as SharedPreferences entries, and the Branding as a
 * serialized Java object in a file named "branding" in the app's private "data" directory. load
 * reads the entries back and falls back to the file only when the settings hold no branding.
 * savePreferences writes the same keys back, so load and savePreferences must list the same
 * fields.
 */
package com.evdedex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.service.chat.BrandingHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the application settings that the visit server sends, and the branding, across runs.
 */
public class LPMobilePreferences {

	/**
	 * These keys are shared by load and savePreferences. Renaming one makes the value stored under
	 * the old key unreadable on the next run.
	 */
	private static final String BUTTON_TEXT = "buttonText";
	private static final String BUTTON_TEXT_COLOR = "buttonTextColor";
	private static final String BUTTON_TINT = "buttonTint";
	private static final String BUTTON_VISIBILITY = "buttonVisibility";
	private static final String WELCOME_TEXT = "welcomeText";
	private static final String VISITOR_ID = "visitorId";
	private static final String MASK_CREDIT = "maskCredit";
	private static final String POPUP_CHAT_ON_NEW_MSG = "popupChatOnNewMsg";
	private static final String LAST_USED_TIME = "lastUsedTime";
	private static final String BRANDING_FILE = "branding";

	/**
	 * Reads the stored settings and branding into the given settings; what was read counts as
	 * unchanged.
	 */
	public static void load(Context context, LPMobileAppSettings settings) {
		// Mode 0 is MODE_PRIVATE. Each read falls back to the field's current value, so a key that
		// was never saved leaves its field as it was.
		SharedPreferences pref = context.getSharedPreferences(ServicesSharedPreferences.LOOK_IO_PREFERENCES, 0);
		settings.setButtonText(pref.getString(BUTTON_TEXT, settings.getButtonText()));
		settings.setButtonTextColor(pref.getString(BUTTON_TEXT_COLOR, settings.getButtonTextColor()));
		settings.setButtonTint(pref.getString(BUTTON_TINT, settings.getButtonTint()));
		settings.setButtonVisibility(pref.getInt(BUTTON_VISIBILITY, settings.getButtonVisibility()));
		settings.setWelcomeText(pref.getString(WELCOME_TEXT, settings.getWelcomeText()));
		settings.setVisitorID(pref.getString(VISITOR_ID, settings.getVisitorID()));
		settings.setMaskCredit(pref.getBoolean(MASK_CREDIT, settings.shouldMaskCredit()));
		settings.setPopupChatOnNewMsg(pref.getBoolean(POPUP_CHAT_ON_NEW_MSG, settings.isPopupChatOnNewMsg()));
		settings.resetIsChanged();
		// A branding already in memory wins over the stored one. Otherwise the result of the file
		// read is used, and that result may be the default branding or null.
		if (settings.getBranding() == null) {
			settings.setRetrievedBranding(retrieveBranding(context));
		}
	}

	public static void savePreferences(Context context, LPMobileAppSettings settings) {
		// Every field is written, whether changed or not, and commit blocks until the values are
		// on disk.
		context.getSharedPreferences(ServicesSharedPreferences.LOOK_IO_PREFERENCES, 0).edit()
				.putString(BUTTON_TEXT, settings.getButtonText())
				.putString(BUTTON_TEXT_COLOR, settings.getButtonTextColor())
				.putString(BUTTON_TINT, settings.getButtonTint())
				.putInt(BUTTON_VISIBILITY, settings.getButtonVisibility())
				.putString(WELCOME_TEXT, settings.getWelcomeText())
				.putString(VISITOR_ID, settings.getVisitorID())
				.putBoolean(MASK_CREDIT, settings.shouldMaskCredit())
				.putBoolean(POPUP_CHAT_ON_NEW_MSG, settings.isPopupChatOnNewMsg())
				.commit();
	}

	public static void setLastUsedTime(Context context) {
		context.getSharedPreferences(ServicesSharedPreferences.LOOK_IO_PREFERENCES, 0).edit()
				.putLong(LAST_USED_TIME, System.currentTimeMillis()).commit();
	}

	public static void saveBrandingToFile(Context context, Branding branding) {
		try {
			// getDir creates the private "data" directory if needed, and the stream replaces any
			// earlier file. A Branding that isn't Serializable makes writeObject throw
			// NotSerializableException, which is an IOException.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getDir("data", 0), BRANDING_FILE)));
			out.writeObject(branding);
			out.close();
		} catch (IOException e) {
			LPMobileLog.e(e);
		}
	}

	/**
	 * The stored branding; before the server sent one, the SDK's default. Null when the stored one
	 * can't be read.
	 */
	public static Branding retrieveBranding(Context context) {
		File file = new File(context.getDir("data", 0), BRANDING_FILE);
		if (!file.exists()) {
			// The default is built afresh on each such call and is not written to the file.
			return BrandingHandler.buildDefaultBranding(context);
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			// A file holding another class throws ClassCastException out of this method, since
			// only IOException and ClassNotFoundException are caught.
			Branding branding = (Branding) in.readObject();
			in.close();
			return branding;
		} catch (IOException e) {
			LPMobileLog.e(e);
		} catch (ClassNotFoundException e) {
			LPMobileLog.e(e);
		}
		return null;
	}
}
