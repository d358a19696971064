/*
 * Wraps the platform encoder with fixed flags, so every caller gets the same compact, URL-safe
 * text.
 */
package com.cyberen.sdk.core.internal.helpers;

import java.nio.charset.StandardCharsets;

public class Base64 {

	/** URL- and file-name-safe Base64 of the UTF-8 text, without padding or line breaks. */
	public static String encodeString(String text) {
		// URL_SAFE uses - and _ instead of + and /. Without padding, "a" becomes YQ rather than
		// YQ==.
		return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
				android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
	}
}
