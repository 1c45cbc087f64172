/*
 * Serves as the SAX handler that every maps model extends. It appends all character data to one
 * buffer and clears the buffer at the document start and at each start tag. Subclasses read that
 * text in endElement through getElementString. notificationToPost is set by subclasses.
 */
package com.cybenor.googlemaps.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the maps models: a SAX handler that keeps the text read since the last start tag, and
 * names the notification that is posted with the object once its operation ends.
 */
public class GoogleMapsParseableObject extends DefaultHandler {
	
	/**
	 * The notification posted with this object; null posts nothing.
	 */
	public String notificationToPost;
	
	/**
	 * The buffer is not cleared at end tags. In <a>x<b>y</b>z</a>, for example, the text at the
	 * end of a is "yz".
	 */
	private StringBuffer elementString = new StringBuffer();
	
	public String getNotificationToPost() {
		return this.notificationToPost;
	}
	
	/**
	 * The text received since the last start tag, or since the document start when no tag has
	 * started yet; never null.
	 */
	protected String getElementString() {
		return this.elementString.toString();
	}
	
	@Override
	public void startDocument() throws SAXException {
		this.elementString.setLength(0);
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		this.elementString.setLength(0);
	}
	
	@Override
	public void characters(char characters[], int start, int length) throws SAXException {
		// The parser may split one text run over several calls; appending joins the pieces.
		this.elementString.append(characters, start, length);
	}
	
}
