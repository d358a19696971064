/*
 * Thin wrappers over BitmapFactory; it returns null rather than throwing when the data cannot be
 * decoded.
 */
package com.cyberen.sdk.core.internal.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper
{
	private static final String TAG = "BitmapHelper";
	
	public static Bitmap decodeBitmapPath(String iconPath) {
		return BitmapFactory.decodeFile(iconPath);
	}
	
	public static Bitmap decodeByteArray(byte[] bytes) {
		// The whole array is decoded, and a null array throws from bytes.length.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
