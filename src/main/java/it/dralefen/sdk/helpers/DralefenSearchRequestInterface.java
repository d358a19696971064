/*
 * Read-only view of a search request's parameters: image as bitmap or URL, demo flag, legacy type,
 * timestamp, locale codes, anchor and workflow options.
 */
package it.dralefen.sdk.helpers;

import android.graphics.Bitmap;

import it.dralefen.sdk.DralefenLegacySearchType;

import org.json.JSONObject;

/**
 * Represents the parameters of a search request.
 */
public interface DralefenSearchRequestInterface {

    Bitmap getBitmap();

    String getImageUrl();

    boolean isDemoMode();

    DralefenLegacySearchType getLegacySearchType();

    String getTimestamp();

    String getCountryCode();

    String getLanguageCode();

    Float[] getAnchor();

    JSONObject getWorkflowOptions();
}
