/*
 * Stream copying used for files and for reading whole responses as text. Failures always close
 * what the caller asked to close.
 */
package com.cyberen.sdk.core.internal.helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DataHelper {

	/** Copies until the end of in; each flag closes its stream afterwards. */
	public static void copyFromStreamToStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			// Loops until read returns -1; a read of zero bytes writes nothing and goes on.
			while ((read = in.read(buffer)) > -1) {
				out.write(buffer, 0, read);
			}
			// Flushes before the finally block closes anything, so buffered output reaches the
			// target.
			out.flush();
		} finally {
			if (closeIn) IOHelper.close(in);
			if (closeOut) IOHelper.close(out);
		}
	}

	public static void copyFromStreamToFile(InputStream in, File file) throws IOException {
		copyFromStreamToStream(in, new FileOutputStream(file), true, true);
	}

	/** Reads the whole stream as UTF-8 and closes it; null when the stream is null or fails. */
	public static String getTextFromStream(InputStream in) {
		if (in == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The byte array stream is left open; only the input is closed.
			copyFromStreamToStream(in, out, true, false);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
