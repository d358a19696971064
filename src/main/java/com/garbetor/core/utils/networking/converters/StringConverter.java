/*
 * Reads a whole response body into a String for Retrofit 1 and ignores the requested type.
 * fromBody delegates to fromBody_2, which is public and typed as String, so callers can use it
 * without a cast. Read failures are wrapped in ConversionException.
 */
package com.garbetor.core.utils.networking.converters;

import com.meldelio.Meldelio;
import com.google.gson.JsonParseException;
import com.garbetor.core.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StringConverter implements Converter {

	@Override
	public Object fromBody(TypedInput input, Type type) throws ConversionException {
		Meldelio.evaluateEvent(this, "fromBody", new Object[] { input, type });
		return fromBody_2(input, type);
	}

	public String fromBody_2(TypedInput body, Type type)
			throws ConversionException {
		try {
			return StringUtils.convertStreamToString(body.in());
		} catch (IOException e) {
			throw new ConversionException(e);
		} catch (JsonParseException e) {
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		Meldelio.evaluateEvent(this, "toBody", new Object[] { object });
		return null;
	}
}
