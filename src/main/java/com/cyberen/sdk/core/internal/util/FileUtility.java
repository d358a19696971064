/*
 * Small file and stream helpers shared by the SDK's internals.
 */
package com.cyberen.sdk.core.internal.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import com.cyberen.sdk.core.internal.helpers.DataHelper;

public class FileUtility {

	/** Closes quietly; a null stream is ignored. */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// A failure to close is logged at verbose level and not passed on.
				Log.v("FileUtility", "Failed to close stream", e);
			}
		}
	}

	/** Replaces target with a copy of source. */
	public static void copyFile(File source, File target) throws IOException {
		// FileOutputStream truncates an existing target before the copy, and both streams are
		// closed afterwards, even on failure.
		DataHelper.copyFromStreamToStream(new FileInputStream(source), new FileOutputStream(target), true, true);
	}

	/** Deletes a file or a directory with everything under it. */
	public static void deleteRecursive(File file) {
		StorageUtil.recursiveFileDelete(file);
	}
}
