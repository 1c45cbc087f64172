/*
 * Reads a terms date from an XML reply by overriding the SAX callbacks of ParseableObject and
 * calling each super method first. startElement turns text collection on only for an element named
 * date, in any letter case. characters adds each text chunk to a buffer while collection is on.
 * endElement turns the buffered text into a Date with Tools.dateFromServerString, and
 * startDocument clears the date and the buffer before each parse.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AcceptedTermsDateResponse extends ParseableObject {
	private String type;
	/**
	 * Stays null until a date element closes, and becomes null again at the next startDocument.
	 */
	protected Date termsDate;
	private String auxDateTermsString;

	/**
	 * Collection state: 1 inside a date element, -100 elsewhere, and characters acts only on
	 * values above zero.
	 */
	private int currentValue = 0;

	public AcceptedTermsDateResponse() {
		notificationToPost = "kNotificationAcceptedTermsDate";
	}

	public void setTypee(String type) {
		this.type = type;
	}

	public String getTypee() {
		return type;
	}

	public Date getTermsDate() {
		return termsDate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() {

		currentValue = -100;

		termsDate = null;
		auxDateTermsString = null;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		String lname;

		if (localName != null) {
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		} else {
			lname = null;
		}

		if ("date".equals(lname)) {

			currentValue = 1;
		} else {
			// Any other element, including one nested inside date, stops collection, and
			// collection is not turned back on when that child closes.
			currentValue = -100;
		}

	}

	/*
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		super.characters(ch, start, length);
		String value = null;
		if ((currentValue > 0)) {
			if ((ch == null) || (start < 0) || (length <= 0)) {
				value = null;
			} else {
				value = new String(ch, start, length);
			}

			// A parser may split one text node across several calls, so the chunks are joined:
			// calls of 6 and 4 characters give one 10-character buffer.
			switch (currentValue) {
			case 1:
				auxDateTermsString = Tools.concat(auxDateTermsString, value);
				break;

			default:
				break;
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		String lname;

		super.endElement(uri, localName, qName);

		if (localName != null) {
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		} else {
			lname = null;
		}


		// The buffer is cleared after conversion so that a later date element starts empty.
		if ("date".equals(lname)) {
			termsDate = Tools.dateFromServerString(auxDateTermsString);
			auxDateTermsString = null;
		}

		currentValue = -100;
	}

}
