/*
 * Calls must come in order: connectForMultipart opens the connection and its body stream,
 * addFormPart and addFilePart write parts, finishMultipart writes the closing boundary and closes
 * the stream, and getResponse reads the answer. Every part starts with the boundary line and its
 * headers, and text is written as UTF-8. One instance serves one upload.
 */
package com.evdedex.mobile.android.networking.chat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a multipart/form-data body (form fields and files) to one URL.
 */
public class HttpMultipartClient {

	private static final String LINE_END = "\r\n";

	private final String url;
	/**
	 * Built from the current time. Per multipart rules, it must not occur inside any part's
	 * content.
	 */
	private final String boundary = "----LPMobileBoundary" + System.currentTimeMillis();
	/**
	 * Null until connectForMultipart; the other methods need it.
	 */
	private HttpURLConnection connection;
	private OutputStream out;

	public HttpMultipartClient(String url) {
		this.url = url;
	}

	public void connectForMultipart() throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.connect();
		out = connection.getOutputStream();
	}

	public void addFormPart(String paramName, String value) throws IOException {
		// For a field "a" with value "x" this writes --boundary, then Content-Disposition:
		// form-data; name="a", then an empty line, then x, each line ending in CRLF.
		write("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + paramName + "\"" + LINE_END + LINE_END
				+ value + LINE_END);
	}

	public void addFilePart(String paramName, String fileName, byte[] data) throws IOException {
		write("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName
				+ "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
		// The file bytes are written raw between the header block and the closing CRLF.
		out.write(data);
		write(LINE_END);
	}

	public void finishMultipart() throws IOException {
		// The trailing "--" marks the last boundary, and closing the stream ends the body.
		write("--" + boundary + "--" + LINE_END);
		out.close();
	}

	/**
	 * Reads the server's answer; a status other than 200 is an error.
	 */
	public String getResponse() throws IOException {
		// A status other than 200 throws before the body is read.
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("Upload failed with status " + status);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		// Reads in 1 KB chunks until the stream ends, then decodes all the bytes as UTF-8.
		while ((read = in.read(buffer)) != -1) {
			body.write(buffer, 0, read);
		}
		in.close();
		connection.disconnect();
		return body.toString("UTF-8");
	}

	private void write(String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
