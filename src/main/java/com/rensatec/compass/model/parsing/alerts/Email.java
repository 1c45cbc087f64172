/*
 * Works as a SAX handler that records which alert email addresses are switched on. It notes when
 * an emailId element starts, collects that element's text over one or more characters calls, and
 * at the element's end reads the trimmed text as an id. Each callback calls the base class first,
 * so the base class sees every event before this one acts. The two flags can only turn on, so one
 * instance should be fed one email block; other ids and other elements leave the flags unchanged.
 */
package com.rensatec.compass.model.parsing.alerts;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The email addresses an account's alerts go to: each emailId child names one, 1 the primary and
 * 2 the secondary address.
 */
public class Email extends com.rensatec.compass.model.parsing.ParseableObject {

	private boolean email1;

	private boolean email2;

	private String emailId;

	/**
	 * True only between the start and the end of an emailId element; every startElement and
	 * endElement sets it again.
	 */
	private boolean inEmailId;

	public Email(){
		super(null, null, null);
	}

	public boolean isEmail1() {
		return email1;
	}

	public boolean isEmail2() {
		return email2;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Lowercased with the fixed comparison locale, so emailId, EMAILID and emailid all match
		// on any device language; a null localName never matches.
		this.inEmailId = "emailid".equals((localName != null) ? localName.toLowerCase(Tools.getStringCaseComparisonLocale()) : null);
		// Cleared on each start so text left from an earlier element cannot mix into this one.
		this.emailId = null;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (this.inEmailId && ch != null && start >= 0 && length > 0) {
			// The parser may split one text node across several calls, so chunks are joined in
			// order instead of replacing each other.
			this.emailId = Tools.concat(this.emailId, new String(ch, start, length));
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (this.inEmailId && this.emailId != null) {
			// Trimmed so the text can surround the digit with whitespace or line breaks; a text of
			// " 2 " still sets the second flag.
			String id = this.emailId.trim();
			if ("1".equals(id)) {
				this.email1 = true;
			} else if ("2".equals(id)) {
				this.email2 = true;
			}
		}
		// Reset after any end tag, so text arriving after the emailId element closes is not
		// collected.
		this.inEmailId = false;
	}
}
