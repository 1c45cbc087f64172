/*
 * SAX handler state for alert codes and an account type: startElement sets currentValue to say
 * what the next text is, characters appends that text to auxCode or typeID, and endElement turns a
 * finished alertCode into an Integer in codes. Only alertCode elements seen after an alertCodes
 * element count, and startDocument clears every field before a parse.
 */
package com.rensatec.compass.model.parsing.alerts;

import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CodesPerAccType extends com.rensatec.compass.model.parsing.ParseableObject {

	private Vector<Integer> codes;

	private String typeID;

	private String auxCode;

	private boolean parse;

	// 1: alert code, 2: account type, negative: node text is ignored
	private int currentValue = 0;

	public Vector<Integer> getCodes() {
		return codes;
	}

	public String getTypeID() {
		return typeID;
	}	

	/*
	 * (non-Javadoc)
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument(){
		this.currentValue = -100;
		this.parse = false;
		this.auxCode = null;
		this.typeID = null;
		this.codes = null;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		String lname;
		if(localName != null){
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		} else {
			lname = null;
		}

		// Each alertCodes element starts a fresh Vector, dropping codes gathered before it.
		if(("alertCodes").toLowerCase(Tools.getStringCaseComparisonLocale()).equals(lname)) {
			this.parse = true;
			this.codes = new Vector<Integer>();
		}

		if (this.parse && ("alertCode").toLowerCase(Tools.getStringCaseComparisonLocale()).equals(lname)) {
			this.currentValue = 1;
		} else if(("accountType").toLowerCase(Tools.getStringCaseComparisonLocale()).equals(lname)) {
			this.currentValue = 2;
		} else {
			this.currentValue = -100;
		}

	}

	public void characters(char[] ch, int start, int length)throws SAXException {
		super.characters(ch,start,length);
		if (this.currentValue > 0){
			String value = null;
			if (ch != null && start >= 0 && length > 0)
				value = new String(ch, start, length);
			switch (this.currentValue) {
			case 1:
				// Text chunks are joined and become one code when the element ends. Non-numeric text
				// makes Integer.valueOf throw NumberFormatException.
				this.auxCode = Tools.concat(this.auxCode,value);
				break;
			case 2:
				// typeID is cleared only by startDocument, so text of a later accountType element
				// is joined onto the earlier value.
				this.typeID = Tools.concat(this.typeID,value);
				break;
			}
		}
	}

	public void endElement(String uri, String localName, String qName)	throws SAXException {
		super.endElement(uri,localName,qName);
		if (this.currentValue == 1 && this.auxCode != null) {
			// codes is non-null here, since currentValue 1 needs parse, which is set together with
			// codes. Elements with text 12 then 7 give codes [12, 7].
			this.codes.addElement(Integer.valueOf(this.auxCode));
			this.auxCode = null;
		}
		// Text between elements, such as whitespace after an alertCode, is then ignored by
		// characters.
		this.currentValue = -100;
	}
}
