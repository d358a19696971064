/*
 * Reads a JSON or JSONP response and returns only the object held under its "layers" key. Gson
 * decodes it as a map of string keys to string-to-string maps, whatever type Retrofit asks for.
 * fromBody reads the body as text and removeUnwantedJson slices out the layers object. Any read,
 * slicing or Gson failure becomes a ConversionException. toBody serializes with the same Gson and
 * encodes with the charset chosen at construction, sending it as application/json with that
 * charset.
 */
package com.garbetor.core.utils.networking.converters;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class THDImage360JsonConverter implements Converter {
	private static final String TAG = "THDImage360JsonConverter";
	private final Gson gson;
	private String encoding;

	public THDImage360JsonConverter(Gson gson) {
		this(gson, "UTF-8");
	}

	/** @param charset example is <code>UTF-8</code>. */
	public THDImage360JsonConverter(Gson gson, String charset) {
		this.gson = gson;
		this.encoding = charset;
	}

	@SuppressWarnings("serial")
	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		Meldelio.evaluateEvent(this, "fromBody", new Object[] { body, type });
		if (body.mimeType() != null) {
			MimeUtil.parseCharset(body.mimeType());
		}
		String json = null;
		try {
			json = StringUtils.convertStreamToString(body.in());
			if (StringUtils.isEmpty(json))
				throw new JsonParseException("Input string null");
			String extractedJson = removeUnwantedJson(json);
			if (StringUtils.isEmpty(extractedJson))
				throw new ConversionException("Input string null");
			// An anonymous TypeToken subclass keeps the nested generic map type, which a plain
			// Map.class would lose.
			Type jsonType = new TypeToken<Map<String, Map<String, String>>>() {
			}.getType();
			return gson.fromJson(extractedJson, jsonType);

		} catch (IOException e) {
			throw new ConversionException(e);
		} catch (JsonParseException e) {
			throw new ConversionException(e);
		} catch (IndexOutOfBoundsException e) {
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		Meldelio.evaluateEvent(this, "toBody", new Object[] { object });
		try {
			// The charset used to encode the bytes is also named in the content type, so the
			// receiver can decode them.
			return new JsonTypedOutput(gson.toJson(object).getBytes(encoding), encoding);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Cuts twice. The first cut runs from the "layers": key through the opening quote of the
	 * "settings" key. The second narrows that to the span from its first '{' to its last '}'. For
	 * {"layers":{"a":{"x":"1"}},"settings":{}} the keys start at 1 and 26, the first cut is
	 * "layers":{"a":{"x":"1"}}," and the second leaves {"a":{"x":"1"}}.
	 */
	private String removeUnwantedJson(String input) {
		Meldelio.evaluateEvent(this, "removeUnwantedJson", new Object[] { input });

		// Requires both "layers": and "settings": keys, with "layers" first; otherwise substring
		// throws an unchecked exception, which fromBody reports as a conversion error.
		if (input != null && input.length() > 0) {
			int startIndex = input.indexOf("\"layers\":");
			int lastIndex = input.indexOf("\"settings\":");
			l.d(TAG, "firstDelimiterIndex - " + startIndex);
			l.d(TAG, "lastDelimiterIndex - " + lastIndex);
			input = input.substring(startIndex, lastIndex + 1);
			startIndex = input.indexOf("{");
			lastIndex = input.lastIndexOf("}");
			input = input.substring(startIndex, lastIndex + 1);
			l.d(TAG, "firstDelimiterIndex - " + startIndex);
			l.d(TAG, "lastDelimiterIndex - " + lastIndex);
			l.d(TAG, "response - " + input);
		}
		return input;
	}

	/**
	 * JSON data with mime type and collecting it into an array of bytes.
	 */
	private static class JsonTypedOutput implements TypedOutput {
		/**
		 * Holds the already-encoded JSON; length reports its size and writeTo writes it unchanged,
		 * so the two agree.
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
