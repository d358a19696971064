package com.evdedex.mobile.android.service.chat;

import android.content.Context;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.ServiceHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle all the logic related to the localized strings message.
 * Most of the time, request is made to display some message to the user
 *
 */
public class LocalizedStringsHandler {

    /**
     * Get a message by its name in the localized strings.
     * Will return an empty string in case of any failure
     *
     * @param msgName the message key
     * @return the message to be displayed to the user
     */
    public static String getStringMsg(final String msgName) {

        // Uses the existing service without creating one; returns an empty string if no ChatService
        // has been built yet.
        if (ChatServiceFactory.getInstance().getChatService(null) == null) {
            LPMobileLog.e("<LocalizedStrings> Failed to find the string message: " + msgName + ", ChatService not initialized");
            return "";
        }
        final LocalizedStrings localizedStrings = ChatServiceFactory.getInstance().getChatService(null).getLocalizedStrings();

        if (localizedStrings == null) {
            LPMobileLog.e("<LocalizedStrings> Failed to find the string message: " + msgName + ", LocalizedString obj not initialized");
            // Missing strings or keys give an empty string, never null, so callers can pass the
            // result straight to UI text.
            return "";
        }

      final String msg = localizedStrings.getStringsMap().get(msgName);

      if (msg == null) {
            LPMobileLog.e("<LocalizedStrings> Failed to find the string message: " + msgName);
            return "";
      }
      return msg;
    }

    /**
     * Create the default localized strings object
     *
     * @param applicationContext the application context for accessing to the assets package to get Localizable.strings file
     * @return the LocalizedStrings object, empty if the file could not be read
     */
    public static LocalizedStrings buildDefaultLocalizedStrings(final Context applicationContext) {
        final LocalizedStrings tmpLS = new LocalizedStrings();

        try {
            InputStream is;
            try {
                //  Extracting the localize file from the application assets
                is = applicationContext.getAssets().open("Localizable.strings");
            } catch (FileNotFoundException fe) {
                //  Fall back to the file in the SDK resource folder
                is = LPMobileResource.class.getResourceAsStream("Localizable.strings");
            }

            // available() is taken as the whole file size and a single read() fills the buffer; a
            // partial read would leave trailing zero bytes and fail JSON parsing.
            final int size = is.available();

            final byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            final String json_string = new String(buffer, "UTF-8");

            final JSONObject jstrings;
            jstrings = new JSONObject(json_string);
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d(jstrings.toString());
            }

            final Map<String, String> stringsMap = new HashMap<String, String>();
            @SuppressWarnings("unchecked")
            final Iterator<String> keys = jstrings.keys();
            while( keys.hasNext() ){
                final String k = keys.next();
                stringsMap.put(k, jstrings.getString(k));
            }

            // An empty file or parse failure returns a LocalizedStrings with no map and no hash,
            // which beginSession treats as a load failure.
            if (!stringsMap.isEmpty()) {
                tmpLS.setStringsMap(stringsMap);
                // The default file is always labelled "en".
                tmpLS.setLang("en");
                //  Calculating the hash values
                calculateLocalizedStringsHash(tmpLS);
            } else {
                LPMobileLog.e("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file - file is empty...");
            }
        } catch (IOException e) {
            LPMobileLog.e("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file");
            LPMobileLog.e(e);
        } catch (JSONException e) {
            LPMobileLog.e("<LocalizedStringsHandler.buildDefaultLocalizedStrings> Failed to build the default localized strings from file");
            LPMobileLog.e(e);
        }
        return tmpLS;
    }

    /**
     * Order the localize string and calculate its hash value
     * @param s the LocalizedStrings object that contains all the strings
     */
    public static void calculateLocalizedStringsHash(final LocalizedStrings s) {

        Map<String, String> stringsMap = s.getStringsMap();
        if (stringsMap == null || stringsMap.isEmpty())
            return;

        final StringBuilder singleStringContainer = new StringBuilder(1000);

        // Keys are sorted so the concatenation, and its MD5, do not depend on HashMap order; e.g.
        // {b:"2", a:"1"} hashes "12".
        final ArrayList<String> lst = new ArrayList<String>(s.getStringsMap().keySet());

        Collections.sort(lst);

        // Only values are joined, with no separator, so moving text between adjacent keys can
        // leave the hash unchanged.
        for (String key : lst) {
            singleStringContainer.append(s.getStringsMap().get(key));
        }

        //  Calculating the hash string
        s.setStringHash(ServiceHelper.md5(singleStringContainer.toString()));
        if (LPMobileLog.isDebug())
            LPMobileLog.d("<LocalizedStringsHandler.calculateLocalizedStringsHash>Calculated HashString: " + s.getStringHash() + ", From String:\n" + singleStringContainer);
    }
}
