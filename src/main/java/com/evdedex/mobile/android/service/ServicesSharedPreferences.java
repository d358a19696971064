/*
 * Reads and writes app settings as key/value entries in one private SharedPreferences file, and
 * stores a LocalizedStrings object by Java serialization in a file under the app's "data"
 * directory. Every accessor opens the preferences by the same name on each call, so nothing is
 * cached in memory between calls. Each save method writes one key and commits before returning.
 * The localized strings use two stores together: saveLocalizedStringToFile writes the object's
 * hash into a preferences key built from the SDK version, then serializes the object to a single
 * file that retrieveLocalizedString reads back.
 */
package com.evdedex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LocalizedStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * this class is used to save & retrieve important data from LookIO prefereces
 * 
 *
 */
public class ServicesSharedPreferences {
	
	/**
	 * Name of the preferences file that every method here opens, always with mode 0, which is
	 * Context.MODE_PRIVATE.
	 */
	public static final String LOOK_IO_PREFERENCES = "LPMobilePreferences";
	public static final String CHAT_ALERT_PARAM = "chat_alert_param";
	public static final String UDE_NAME = "udeName";
	public static final String UDE_VALUE     = "udeValue";
	public static final String EXIT_ON_BACK_PRESS = "exitOnBackPress";
	public static final String IAR_MODE = "iarMode";
	/**
	 * Format pattern, not a key in itself: the %s is filled with the SDK version, so sdkVer "2.1"
	 * yields the key "localizedHashStrings_2.1", and a null sdkVer yields
	 * "localizedHashStrings_null".
	 */
	public static final String LOCALIZED_HASH_STRINGS = "localizedHashStrings_%s";
	
	public static final String SUPPORT_STATIC_BUTTON_SKILL = "supportButtonSkill";
	public static final String SUPPORT_STATIC_BUTTON_ACCOUNT = "supportButtonAccount";
	public static final String SALES_STATIC_BUTTON_SKILL = "salesButtonSkill";
	public static final String SALES_STATIC_BUTTON_ACCOUNT = "salesButtonAccount";
	
	/**
	 * Holds the same string as SUPPORT_STATIC_BUTTON_SKILL, so the "current" and "support" skill
	 * accessors read and write one shared entry, and saving through either replaces what the other
	 * returns.
	 */
	public static final String CURRENT_STATIC_BUTTON_SKILL = "supportButtonSkill";
	/**
	 * Holds the same string as SUPPORT_STATIC_BUTTON_ACCOUNT, so the current and support account
	 * accessors share one entry in the same way.
	 */
	public static final String CURRENT_STATIC_BUTTON_ACCOUNT = "supportButtonAccount";
	
	public static final String SSO_URL = "sso_url";
	
	/**
	 * These keys are private, so the entries behind them are reached only through the accessors in
	 * this class.
	 */
	private static final String VISIT_ID	  = "visit_id";
	private static final String PACKAGE_NAME  = "package_name";
	private static final String SKILL_NAME    = "skill_name";
	private static final String IS_SETTINGS_CHANGED   = "is_settings_changed";
	private static final String IS_PRODUCTION_ENV   = "is_production_env";
	
	public static String retrieveVisitId(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Returns null when no visit id has been saved yet.
		return Pref.getString(VISIT_ID, null);
	}

	public static void saveVisitId(Context context, String visitId) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new visitId: " + visitId);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(VISIT_ID, visitId);
		// commit() writes to disk synchronously on the calling thread before returning; every save
		// method below ends the same way.
		prefsEditor.commit();
		
	}

	public static String retrievePackageName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		return Pref.getString(PACKAGE_NAME, null);
	}

	public static void savePackageName(Context context, String packageName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new package name: " + packageName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(PACKAGE_NAME, packageName);
		prefsEditor.commit();
		
	}
	
	public static boolean retrieveIsSettingsChanged(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Defaults to false when the flag has never been saved.
		return Pref.getBoolean(IS_SETTINGS_CHANGED, false);
	}

	public static void saveIsSettingsChanged(Context context, boolean isSettingsChanged) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> isSettingsChanged: " + isSettingsChanged);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putBoolean(IS_SETTINGS_CHANGED, isSettingsChanged);
		prefsEditor.commit();
	}

	public static boolean retrieveIsProductionEnv(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Unlike the other boolean flags, this one defaults to true, so a fresh install reads as
		// the production environment until false is saved.
		return Pref.getBoolean(IS_PRODUCTION_ENV, true);
	}
	
	public static void saveIsProductionEnv(Context context, boolean isProductionEnv) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new isProductionEnv: " + isProductionEnv);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putBoolean(IS_PRODUCTION_ENV, isProductionEnv);
		prefsEditor.commit();
	}
	
	public static String retrieveLocalizedHashStrings(Context context, String sdkVer){
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Uses the same versioned key as saveLocalizedHashStrings, so a hash saved for one sdkVer
		// is not found under another; it returns null in that case.
		String localizedKey = String.format(LOCALIZED_HASH_STRINGS, sdkVer);
		return Pref.getString(localizedKey, null);
	}
	
	/**
	 * This method saving localization hash strings locally to SharedPreferences 
	 * @param context
	 * @param hashStrings
	 */
	public static void saveLocalizedHashStrings(Context context, String hashStrings, String sdkVer){
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new localizedHashString: " + hashStrings);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		// Builds the key from sdkVer, so each SDK version keeps its own hash entry while the
		// serialized file stays a single shared one.
		String localizedKey = String.format(LOCALIZED_HASH_STRINGS, sdkVer);
		prefsEditor.putString(localizedKey, hashStrings);
		prefsEditor.commit();
	}
	/**
	 * This method retrieving file from given file path and deserialize LocalizedStrings obj
	 * @param context
	 */
	public static LocalizedStrings retrieveLocalizedString(Context context){
		// Placeholder only: it is replaced either by the deserialized object or by null in the
		// catch blocks.
		LocalizedStrings localizedStr = new LocalizedStrings();
		// Same directory and file name as saveLocalizedStringToFile; getDir creates the "data"
		// directory if it does not exist yet.
		File file = new File(context.getDir("data", 0), "localizedStrings");
		try {
			// If the file was never written, FileInputStream throws FileNotFoundException, an
			// IOException, so the method takes the catch path below and returns null.
			ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
			localizedStr = (LocalizedStrings)inputStream.readObject();
			inputStream.close();
		}catch (IOException ioEx) {
			LPMobileLog.e(ioEx.toString());
			localizedStr = null;
		}
		catch (ClassNotFoundException e) {
			LPMobileLog.e(e.toString());
			localizedStr = null;
		}
		// Callers must handle null, which means no usable cached strings were found.
		return localizedStr;

	}
	/**
	 * This method saving the LocalizedStrings obj hash string, for future retrieving of LocalizedStrings obj,
	 * and after that saving the LocalizedStrings obj to file path.
	 * @param context
	 * @param localizedString
	 */
	public static void saveLocalizedStringToFile(Context context, LocalizedStrings localizedString, String sdkVer) {
		//verifying that given string obj is valid
		if(localizedString != null && 
				!localizedString.getStringsMap().isEmpty() 
				&& localizedString.getStringHash() != null){
			//saving localizedStringHash to shared pref.
			saveLocalizedHashStrings(context, localizedString.getStringHash(), sdkVer);
			// The hash has already been committed to preferences by this point, so if the write
			// below throws IOException, the new hash stays saved while the file keeps whatever it
			// held before.
			File file = new File(context.getDir("data", 0), "localizedStrings");
			try {
				// FileOutputStream replaces any existing contents of the file, so only the most
				// recently saved object is kept.
				ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
				outputStream.writeObject(localizedString);
				outputStream.flush();
				outputStream.close();
			} catch (IOException ioEx) {
				LPMobileLog.e(ioEx.toString());
			}
		}else{
			// Reached when the object is null, has an empty strings map or has no hash; in that
			// case neither the hash nor the file is written.
			if(LPMobileLog.isDebug())
				LPMobileLog.d("<saveLocalizedStringToFile> Failed to serialized LocalizedString obj to file");
		}
	}

	public static boolean retrieveExitOnBackPress(Context context){
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Returns false both when the flag is unset and when getSharedPreferences yields null.
		return Pref != null && Pref.getBoolean(EXIT_ON_BACK_PRESS, false);
	}
	
	public static void saveExitOnBackPress(Context context, boolean exitOnBackPress){
		LPMobileLog.d("<ServicesSharedPreferences> new exitOnBack: " + exitOnBackPress);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putBoolean(EXIT_ON_BACK_PRESS, exitOnBackPress);
		prefsEditor.commit();
	}
	
	public static String retrieveUdeName(Context context){
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);;
		// Returns null when no name has been saved.
		return Pref.getString(UDE_NAME, null);
	}
	/**
	 * This method saving UDE name SharedPreferences 
	 * @param context
	 * @param optionName
	 */
	public static void saveUdeName(Context context, String optionName){
		LPMobileLog.d("<ServicesSharedPreferences> new ude name: " + optionName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(UDE_NAME, optionName);
		prefsEditor.commit();
	}
	
	public static String retrieveUdeValue(Context context){
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);;
		return Pref.getString(UDE_VALUE, null);
	}
	/**
	 * This method saving UDE value to SharedPreferences 
	 * @param context
	 * @param optionValue
	 */
	public static void saveUdeValue(Context context, String optionValue){
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new udeValue: " + optionValue);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(UDE_VALUE, optionValue);
		prefsEditor.commit();
	}
	
	public static boolean retrieveIarMode(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Defaults to false when never saved.
		return sharedPreferences.getBoolean(IAR_MODE, false);
	}
	/**
	 * This method set IAR mode SharedPreferences 
	 * @param context
	 * @param iarMode
	 */
	public static void saveIarMode(Context context, boolean iarMode){
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new iarMode: " + iarMode);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putBoolean(IAR_MODE, iarMode);
		prefsEditor.commit();
	}

	public static String retrieveSupportSkillName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Returns null when unset; this reads the same entry as retrieveCurrentSkillName.
		return Pref.getString(SUPPORT_STATIC_BUTTON_SKILL, null);
	}

	public static void saveSupportSkillName(Context context, String skillName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new support skill name: " + skillName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(SUPPORT_STATIC_BUTTON_SKILL, skillName);
		prefsEditor.commit();
		
	}

	public static String retrieveCurrentSkillName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Reads the support skill entry, because CURRENT_STATIC_BUTTON_SKILL and
		// SUPPORT_STATIC_BUTTON_SKILL hold the same key string.
		return Pref.getString(CURRENT_STATIC_BUTTON_SKILL, null);
	}

	public static void saveCurrentSkillName(Context context, String skillName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new current skill name: " + skillName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		// Overwrites the support skill as well, since the two keys are the same.
		prefsEditor.putString(CURRENT_STATIC_BUTTON_SKILL, skillName);
		prefsEditor.commit();
		
	}
	
	public static String retrieveCurrentAccountName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Reads the support account entry, because the key strings are the same.
		return Pref.getString(CURRENT_STATIC_BUTTON_ACCOUNT, null);
	}

	public static void saveCurrentAccountName(Context context, String accountName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new current account name: " + accountName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		// Overwrites the support account as well, since the two keys are the same.
		prefsEditor.putString(CURRENT_STATIC_BUTTON_ACCOUNT, accountName);
		prefsEditor.commit();
		
	}
	
	public static String retrieveSupportAccountName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		return Pref.getString(SUPPORT_STATIC_BUTTON_ACCOUNT, null);
	}

	public static void saveSupportAccountName(Context context, String accountName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new support account name: " + accountName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(SUPPORT_STATIC_BUTTON_ACCOUNT, accountName);
		prefsEditor.commit();
		
	}

	public static String retrieveSalesSkillName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Sales skill and sales account use keys of their own, so they are independent of the
		// support and current entries.
		return Pref.getString(SALES_STATIC_BUTTON_SKILL, null);
	}

	public static void saveSalesSkillName(Context context, String skillName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new sales skill name: " + skillName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(SALES_STATIC_BUTTON_SKILL, skillName);
		prefsEditor.commit();
		
	}
	
	public static String retrieveSalesAccountName(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		return Pref.getString(SALES_STATIC_BUTTON_ACCOUNT, null);
	}

	public static void saveSalesAccountName(Context context, String accountName) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new sales account name: " + accountName);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(SALES_STATIC_BUTTON_ACCOUNT, accountName);
		prefsEditor.commit();
		
	}
	
	public static String retrieveSsoUrl(Context context) {
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		// Returns null when no URL has been saved.
		return Pref.getString(SSO_URL, null);
	}

	public static void saveSsoUrl(Context context, String url) {
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new udeValue: " + url);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(SSO_URL, url);
		prefsEditor.commit();
		
	}
	
	/**
	 * This method retrieve webview url SharedPreferences 
	 * @param context
	 */
	public static String retrieveChatAlertParam(Context context){
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);;
		// Defaults to the empty string, not null, so callers see "" when nothing has been saved.
		return Pref.getString(CHAT_ALERT_PARAM, "");
	}
	
	/**
	 * This method saving webview url to SharedPreferences 
	 * @param context
	 * @param webViewUrl
	 */
	public static void saveChatAlertParam(Context context, String webViewUrl){
		if(LPMobileLog.isDebug())
			LPMobileLog.d("<ServicesSharedPreferences> new webview url: " + webViewUrl);
		SharedPreferences Pref = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
		SharedPreferences.Editor prefsEditor = Pref.edit();
		prefsEditor.putString(CHAT_ALERT_PARAM, webViewUrl);
		prefsEditor.commit();
	}
	
	
	
}
