/*
 * Converts JSON or JSONP response bodies to objects with Gson, and objects to JSON request bodies.
 * fromBody reads the whole body as text and cuts it to the span from the first '{' to the last '}'
 * via removeServiceBlock. It then hands that span to Gson for the requested type. Read errors,
 * empty bodies, unusable braces and Gson parse errors become ConversionException. toBody
 * serializes with the same Gson and wraps the bytes, encoded in the constructor's charset, in
 * JsonTypedOutput.
 */
package com.garbetor.core.utils.networking.converters;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class THDCustomJsonConverter implements Converter {
	private static final String TAG = "THDCustomJsonConverter";
	private final Gson gson;
	private String encoding;

	public THDCustomJsonConverter(Gson gson) {
		// UTF-8 is used both to encode serialized JSON and as the charset named in the request's
		// content type.
		this(gson, "UTF-8");
	}

	/** @param charset example is <code>UTF-8</code>. */
	public THDCustomJsonConverter(Gson gson, String charset) {
		this.gson = gson;
		this.encoding = charset;
	}

	@Override
	public Object fromBody(TypedInput body, Type type)
			throws ConversionException {
		Meldelio.evaluateEvent(this, "fromBody", new Object[] { body, type });
		if (body.mimeType() != null) {
			MimeUtil.parseCharset(body.mimeType());
		}

		String json = null;
		try {
			json = StringUtils.convertStreamToString(body.in());
			// An empty body is raised as JsonParseException so that the catch below wraps it like
			// any other parse error.
			if (StringUtils.isEmpty(json))
				throw new JsonParseException("Input string null");
			String extractedJson = removeServiceBlock(json);
			if (StringUtils.isEmpty(extractedJson))
				throw new ConversionException("Input string null");
			return gson.fromJson(extractedJson, type);

		} catch (IOException e) {
			throw new ConversionException(e);
		} catch (JsonParseException e) {
			throw new ConversionException(e);
		} catch (StringIndexOutOfBoundsException e) {
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		Meldelio.evaluateEvent(this, "toBody", new Object[] { object });
		try {
			return new JsonTypedOutput(gson.toJson(object).getBytes(encoding), encoding);
		} catch (UnsupportedEncodingException e) {
			// A charset name the platform doesn't support is treated as a programming error, not
			// as a failed request.
			throw new AssertionError(e);
		}
	}

	
	private String rectifyJson(String json) {
		Meldelio.evaluateEvent(this, "rectifyJson", new Object[] { json });
		
		json = json.trim();		
		int startIndex = 23 + 1;
		int lastIndex = json.length() - 1;
		return json.substring(startIndex, lastIndex);
	}
		
	/**
	 * removeServiceBlock strips the JSONP wrapper and keeps the JSON from the first '{' to the last '}'.
	 */
	private String removeServiceBlock(String input) {
		Meldelio.evaluateEvent(this, "removeServiceBlock", new Object[] { input });

		// Null or empty input, or a body that is just "mobileTypeAheadCallback()" after trimming,
		// skips the cut and reaches the caller unchanged.
		if (input != null && input.length() > 0 && !input.trim().equals("mobileTypeAheadCallback()")) {
			int startIndex = input.indexOf("{");
			int lastIndex = input.lastIndexOf("}");
			l.d(TAG, "response - " + input);
			l.d(TAG, "firstDelimiterIndex - " + startIndex);
			l.d(TAG, "lastDelimiterIndex - " + lastIndex);
			// For "cb({\"a\":1})" this keeps {"a":1}. With no '{' in the input, indexOf gives -1
			// and substring throws StringIndexOutOfBoundsException, which the caller turns into
			// a ConversionException.
			input = input.substring(startIndex, lastIndex + 1);
		}
		return input;
	}
	
	/**
	 * JSON data with mime type and collecting it into an array of bytes.
	 */
	private static class JsonTypedOutput implements TypedOutput {
		/**
		 * Holds the already-encoded JSON; length and writeTo both use it, so the reported length
		 * matches the bytes written.
		 */
		private final byte[] jsonBytes;
		private final String mimeType;

		JsonTypedOutput(byte[] jsonBytes, String encode) {
			this.jsonBytes = jsonBytes;
			this.mimeType = "application/json; charset=" + encode;
		}

		public String fileName() {
			Meldelio.evaluateEvent(this, "fileName", null);
			return null;
		}

		public String mimeType() {
			Meldelio.evaluateEvent(this, "mimeType", null);
			return mimeType;
		}

		public long length() {
			Meldelio.evaluateEvent(this, "length", null);
			return jsonBytes.length;
		}

		public void writeTo(OutputStream out) throws IOException {
			Meldelio.evaluateEvent(this, "writeTo", new Object[] { out });
			out.write(jsonBytes);
		}
	}
}
