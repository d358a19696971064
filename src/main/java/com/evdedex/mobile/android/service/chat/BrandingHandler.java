/*
 * Reads engagement branding values by dot-separated path from a Branding object's engagement JSON,
 * and caches the font, logo and loading image taken from branding. getBrandingObj chooses the demo
 * branding when one is set, otherwise the branding in VisitService app settings. The engagement
 * readers and the cached asset getters both start from it. The asset getters fall back to branding
 * kept in LPMobilePreferences when it gives null. setDemoAppBranding clears the three cached
 * assets and then calls init so they are reloaded. buildDefaultBranding separately parses a
 * Branding.settings file.
 */
package com.evdedex.mobile.android.service.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandingHandler {

    /**
     * split takes a regex, so the dot is escaped. An unescaped "." would match every character and
     * leave no path parts.
     */
    final static String PATH_SEPERATOR = "\\."; // regex used by String[] split()

    /**
     * Null means not loaded yet. The getters fill it on first use and setDemoAppBranding resets
     * it.
     */
    private static Typeface font;
    private static Bitmap logoImage;
    private static Bitmap loadingImage;

    /**
     * When non-null, getBrandingObj returns this instead of the app-settings branding.
     */
    private static Branding demoAppBranding = null;

    public static String getEngagementBrandingFieldStr(String fieldPath) {

        String field;

        Branding brandingObj = BrandingHandler.getBrandingObj();
        field = getFieldStrFromJson(fieldPath, brandingObj);

        return field;
    }

    /**
     * Walks the path from the engagement JSON root: the first part and every middle part must be
     * objects, and the last part is read with getString. For "a.b.c" it reads root.a, then .b,
     * then getString("c"). A one-part path never enters the loop and returns "". A missing key or
     * a wrong type throws JSONException, which is logged, and "" is returned. A null branding or
     * null JSON also returns "".
     */
    public static String getFieldStrFromJson(String fieldPath, Branding componentBrandingObj) {
        String field = "";

        if (componentBrandingObj != null) {
            JSONObject json = componentBrandingObj.getEngagementJson();
            if (json != null) {
                String[] path = fieldPath.split(PATH_SEPERATOR);

                try {
                    JSONObject fieldNode = json.getJSONObject(path[0]);
                    for (int i = 1; i < path.length; i++) {

                        if (i + 1 == path.length) { // Reached the final node - take its value
                            field = fieldNode.getString(path[i]);
                        } else {
                            fieldNode = fieldNode.getJSONObject(path[i]);
                        }
                    }
                } catch (JSONException e) {
                    LPMobileLog.i("<BrandingHandler> Failed to find the field: " + fieldPath);
                    if (LPMobileLog.isDebug()) {
                        LPMobileLog.d(e);
                    }
                }
            } else {
                LPMobileLog.i("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
            }

        } else {
            LPMobileLog.i("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
        }

        return field;
    }

    /**
     * Same walk as getFieldStrFromJson, but it always uses getBrandingObj and reads the last part
     * with getInt. It returns -1 when the branding, the JSON or the field is missing, or when the
     * path has only one part.
     */
    public static int getEngagementBrandingFieldInt(String fieldPath) {

        int field = -1;

        Branding brandingObj = BrandingHandler.getBrandingObj();

        if (brandingObj != null) {
            JSONObject json = brandingObj.getEngagementJson();
            if (json != null) {
                String[] path = fieldPath.split(PATH_SEPERATOR);

                try {
                    JSONObject fieldNode = json.getJSONObject(path[0]);
                    for (int i = 1; i < path.length; i++) {

                        if (i + 1 == path.length) { // Reached the final node - take its value
                            field = fieldNode.getInt(path[i]);
                        } else {
                            fieldNode = fieldNode.getJSONObject(path[i]);
                        }
                    }
                } catch (JSONException e) {
                    LPMobileLog.i("<BrandingHandler> Failed to find the field: " + fieldPath);

                    if (LPMobileLog.isDebug()) {
                        LPMobileLog.d(e);
                    }
                }
            } else {
                LPMobileLog.i("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
            }

        } else {
            LPMobileLog.i("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
        }

        return field;
    }

    /**
     * Goes through the string reader, so a missing field arrives as "" and gives -1. For "1.5" it
     * returns 1.5f. A non-numeric string makes Float.valueOf throw NumberFormatException, which is
     * not caught here.
     */
    public static float getEngagementBrandingFieldFloat(String fieldPath) {
        float field = -1;

        String fieldStr = BrandingHandler.getEngagementBrandingFieldStr(fieldPath);
        if (!ServiceHelper.isEmpty(fieldStr)) {
            field = Float.valueOf(fieldStr);
        }

        return field;
    }

    /**
     * Returns null when any IOException occurs, so callers must handle a null result.
     */
    public static Branding buildDefaultBranding(Context context) {

        Branding defaultBrandingObj = null;

        try {
            // Read the Branding settings file
            InputStream brandingSettingsStream;
            try {
                // App assets are tried first. On FileNotFoundException the file is looked up as a
                // class resource beside LPMobileResource.
                brandingSettingsStream = context.getAssets().open("Branding.settings");
            } catch (FileNotFoundException e) {
                brandingSettingsStream = LPMobileResource.class.getResourceAsStream("Branding.settings");
            }

            // The buffer is sized from available(), and a single read call fills it.
            int sizeOfJSONFile = brandingSettingsStream.available();
            byte[] bytes = new byte[sizeOfJSONFile];
            brandingSettingsStream.read(bytes);
            brandingSettingsStream.close();

            // Create String type json file
            String brandingSettingsStr;
            brandingSettingsStr = new String(bytes, "UTF-8");
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d(brandingSettingsStr);
            }

            // Create new instance of Branding class
            defaultBrandingObj = new Branding(brandingSettingsStr);

        } catch (IOException e) {
            if (LPMobileLog.isDebug()) {
                LPMobileLog.d("<BrandingHandler.buildDefaultBranding> Failed to build the default branding from file");
                LPMobileLog.d(e.toString());
            }
        }

        return defaultBrandingObj;
    }

    /**
     * Loaded once and then served from the cache. If getBrandingObj gives null, the branding
     * stored in preferences is read, using the current foreground activity as context. If the
     * branding returns a null font, the next call tries again.
     */
    public static Typeface getFont() {

        if (font == null) {
            Branding brandingObj = getBrandingObj();
            if (brandingObj == null) {
                brandingObj = LPMobilePreferences.retrieveBranding(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
            }

            font = brandingObj.getFont();
        }

        return font;
    }

    /**
     * Same lazy pattern as getFont, for the logo bitmap.
     */
    public static Bitmap getLogoImage() {

        if (logoImage == null) {
            Branding brandingObj = getBrandingObj();
            if (brandingObj == null) {
                brandingObj = LPMobilePreferences.retrieveBranding(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
            }

            logoImage = brandingObj.getLogoImage();
        }

        return logoImage;
    }

    /**
     * Same lazy pattern as getFont, for the loading bitmap.
     */
    public static Bitmap getLoadingImage() {

        if (loadingImage == null) {
            Branding brandingObj = getBrandingObj();
            if (brandingObj == null) {
                brandingObj = LPMobilePreferences.retrieveBranding(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
            }

            loadingImage = brandingObj.getLoadingImage();
        }

        return loadingImage;
    }

    /**
     * Loads all three assets eagerly. The outer null checks only skip calls, because each getter
     * checks the cache itself.
     */
    public static void init() {
        if (logoImage == null) {
            getLogoImage();
        }

        if (loadingImage == null) {
            getLoadingImage();
        }

        if (font == null) {
            getFont();
        }
    }

    public static Branding getBrandingObj() {
        if (demoAppBranding != null) {
            return demoAppBranding;
        }

        return VisitService.getAppSettings().getBranding();
    }

    /**
     * The caches are cleared before init so the assets come from the new branding and not from the
     * old one. Passing null returns to the app-settings branding and reloads the assets from it.
     */
    public static void setDemoAppBranding(Branding demoAppBranding) {
        BrandingHandler.demoAppBranding = demoAppBranding;
        BrandingHandler.logoImage = null;
        BrandingHandler.loadingImage = null;
        BrandingHandler.font = null;

        BrandingHandler.init();
    }
}
