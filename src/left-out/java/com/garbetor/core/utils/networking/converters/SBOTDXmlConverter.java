/*
 * Turns an XML response body into a ContentItemVO for a Retrofit 1 client, without looking at the
 * requested type. fromBody builds a SAX parser and streams the body through an
 * SBOTDParsingHandler. It then copies the list the handler collected into a fresh ContentItemVO.
 * Each call makes its own parser and handler, so no parse state is shared between calls.
 */
package com.garbetor.core.utils.networking.converters;

import com.meldelio.Meldelio;
import com.google.gson.JsonParseException;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.SBOTDParsingHandler;
import com.garbetor.startup.network.pagelayout.sbotd.response.ContentItemVO;

import java.io.IOException;
import java.lang.reflect.Type;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class SBOTDXmlConverter implements Converter {
	public SBOTDXmlConverter(){
		
	}
	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		Meldelio.evaluateEvent(this, "fromBody", new Object[] { body, type });
		// Created before parsing, so a ContentItemVO is returned even when parsing or parser setup
		// fails; in those cases this method never sets its list.
		ContentItemVO sbotdContentItemVO=new ContentItemVO();
		
		if (body.mimeType() != null) {
			MimeUtil.parseCharset(body.mimeType());
		}

						try{
							SAXParserFactory spf=SAXParserFactory.newInstance();
							SAXParser saxParser=spf.newSAXParser();
							// Keep external entities out of the parsed feed where the parser allows it
							try {
								saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
								saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							} catch (SAXException e) {
								// the parser does not support switching these features off
							}

							SBOTDParsingHandler myHandler=new SBOTDParsingHandler();
							// The parser pushes events into the handler, and the handler's list is
							// read only after parse returns, once the whole document has been
							// seen.
							saxParser.parse(body.in(), myHandler);
							l.i(getClass().getSimpleName(), "SBOTD LIST SIZE==>"+myHandler.getSBOTDList().size());
							sbotdContentItemVO.setProductVOSBOTDList(myHandler.getSBOTDList());
						}catch (IOException e) {
							throw new ConversionException(e);
						} catch (JsonParseException e) {
							throw new ConversionException(e);
						} catch (SAXException e) {
							// A malformed document or a parser setup failure prints a stack trace
							// and falls through to the return below, whereas read errors raise
							// ConversionException.
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						}
		return sbotdContentItemVO;
	}
	@Override
	public TypedOutput toBody(Object object) {
		Meldelio.evaluateEvent(this, "toBody", new Object[] { object });
		return null;
	}
}
