/*
 * Turns a bitmap into JPEG bytes, resizing it first when scale is not 1; any failure is rethrown
 * unchecked, and the buffer is closed either way.
 */
package com.cyberen.sdk.core.internal.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtility {

	public static byte[] getImageData(Bitmap image, int quality, float scale) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			if (scale != 1f) {
				// Sizes truncate toward zero, so a scale of 0.5 on a 101x75 image gives 50x37.
				image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), true);
			}
			image.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			return stream.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			FileUtility.closeStream(stream);
		}
	}

}
