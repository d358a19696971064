/*
 * A second name for FileUtility.closeStream, so helpers can close streams without reaching into
 * util.
 */
package com.cyberen.sdk.core.internal.helpers;

import java.io.Closeable;

import com.cyberen.sdk.core.internal.util.FileUtility;

public class IOHelper {

	/** Closes quietly; a null stream is ignored. */
	public static void close(Closeable closeable) {
		FileUtility.closeStream(closeable);
	}
}
