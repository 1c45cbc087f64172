/*
 * Works as a SAX handler that records which alert phones get SMS. It notes when an smsId element
 * starts, joins that element's text over the characters calls, and at the element's end reads the
 * trimmed text as an id. Each callback calls the base class first. The flags can only turn on, so
 * one instance reflects one SMS block; ids other than 3 and 4 are ignored.
 */
package com.rensatec.compass.model.parsing.alerts;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The phones an account's alerts go to by SMS: each smsId child names one, 3 the primary and 4
 * the alternate phone.
 */
public class SMS extends com.rensatec.compass.model.parsing.ParseableObject {

	private boolean phone1;

	private boolean phone2;

	private String smsId;

	/**
	 * True only between the start and the end of an smsId element; every startElement and
	 * endElement sets it again.
	 */
	private boolean inSmsId;

	public SMS(){
		super(null, null, null);
	}

	public boolean isPhone1() {
		return phone1;
	}

	public boolean isPhone2() {
		return phone2;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Uses the fixed comparison locale so that a different device language does not change how
		// the lowercased tag compares; a null localName never matches.
		this.inSmsId = "smsid".equals((localName != null) ? localName.toLowerCase(Tools.getStringCaseComparisonLocale()) : null);
		this.smsId = null;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (this.inSmsId && ch != null && start >= 0 && length > 0) {
			// Text may come in several chunks for one element, so the chunks are joined rather
			// than replaced.
			this.smsId = Tools.concat(this.smsId, new String(ch, start, length));
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (this.inSmsId && this.smsId != null) {
			// Trimming lets whitespace around the digit pass, so "\n3\n" sets the primary phone
			// flag.
			String id = this.smsId.trim();
			if ("3".equals(id)) {
				this.phone1 = true;
			} else if ("4".equals(id)) {
				this.phone2 = true;
			}
		}
		// Cleared on every end tag, so only text inside smsId is ever collected.
		this.inSmsId = false;
	}
}
