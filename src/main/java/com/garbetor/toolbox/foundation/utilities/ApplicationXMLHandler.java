/*
 * SAX handler that turns App elements into suggestedListItems collected in a Vector. startElement
 * clears the text buffer and opens a new item on App, and characters fills the buffer. endElement
 * then copies the buffer into the current item by tag name, and closing RelatedApps passes the
 * whole Vector to sugAppInt.
 */
package com.garbetor.toolbox.foundation.utilities;

import android.util.Log;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * class used for parsing the XML
 */
public class ApplicationXMLHandler extends DefaultHandler {

	private Vector<suggestedListItems> applications = null;
	/**
	 * Must be set before a RelatedApps end tag is reached, because endElement calls it directly.
	 */
	SuggestionAppInterface sugAppInt;

	public suggestedListItems data = null;
	String tempVal = null;

	public ApplicationXMLHandler() {
		applications = new Vector<suggestedListItems>();
		Log.i(getClass().getSimpleName(),"INSIDE PRSER ::>>>");

	}

	/**
	 * @return Method return Vector after parsing xml
	 */
	public Vector<suggestedListItems> getApplications() {
		return applications;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// reset
		tempVal = "";
		if (qName.equals("App")) {
			data = new suggestedListItems();
		}
		Log.i(getClass().getSimpleName(),"Local Name S App ::>>>" + qName);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		Log.i(getClass().getSimpleName(),"Local Name E App ::>>>" + qName);
		// Tag names match in any case here; Title, CompanyName and PackageName need an open App so
		// that data is non-null.
		if (qName.equalsIgnoreCase("title")) {
			data.setName(tempVal);

		} else if (qName.equalsIgnoreCase("CompanyName")) {
			data.setNick(tempVal);
		} else if (qName.equalsIgnoreCase("PackageName")) {
			data.setNation(tempVal);
		} else if (qName.equalsIgnoreCase("App")) {
			applications.add(data);

		} else if (qName.equalsIgnoreCase("RelatedApps")) {
			sugAppInt.isReturnSuggestApp(applications);

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls; each chunk is appended.
		tempVal = (tempVal == null ? "" : tempVal) + new String(ch, start, length);
		
		Log.i(getClass().getSimpleName(),"Local Name C App ::>>>" + tempVal);
	}

}
