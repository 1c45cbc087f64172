/*
 * Parses the same date reply as AcceptedTermsDateResponse but names kNotificationAcceptTerms as
 * its notification. Each SAX callback calls its super method first. An element named date, matched
 * in any letter case, turns collection on, and text chunks are joined into a buffer. At the
 * closing date tag the buffer becomes termsDate through Tools.dateFromServerString.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AcceptsTermsResponse extends ParseableObject {
	private String type;
	protected Date termsDate;
	private String auxDateTermsString;

	/**
	 * Set to 1 only while inside date, and to -100 after any other start tag and after every end
	 * tag, so stray whitespace between elements is never buffered.
	 */
	private int currentValue = 0;

	public AcceptsTermsResponse() {
		notificationToPost = "kNotificationAcceptTerms";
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
			// A null array, a negative start or a non-positive length passes null to Tools.concat
			// instead of building a string.
			if ((ch == null) || (start < 0) || (length <= 0)) {
				value = null;
			} else {
				value = new String(ch, start, length);
			}

			switch (currentValue) {
			case 1:
				auxDateTermsString = Tools.concat(auxDateTermsString, value);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Converts only when the closing tag is date, then clears the buffer and always stops
	 * collection.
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

		if ("date".equals(lname)) {
			termsDate = Tools.dateFromServerString(auxDateTermsString);
			auxDateTermsString = null;
		}

		currentValue = -100;
	}

}
