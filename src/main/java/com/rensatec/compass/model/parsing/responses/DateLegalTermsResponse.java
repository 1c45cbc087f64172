/*
 * Parses a legal-terms response by hand through SAX callbacks instead of ParseableObject tables.
 * It keeps an FAQ URL and an Android version string as text and turns the text of nine term
 * elements into Date fields. startElement lowercases the element name and stores a slot code in
 * currentValue, and characters appends each text chunk to that slot's buffer. endElement converts
 * a date buffer with Tools.dateFromServerString, clears it and resets the code to -100.
 * startDocument must run before the first element so the dates and buffers start empty.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DateLegalTermsResponse extends ParseableObject {

	
	/**
	 * Holds the slot code of the element whose text is being collected, from 1 to 11, while -100
	 * means text is ignored.
	 */
	private int currentValue = 0;
	
	protected Date legalTermsDate;
	
	/**
	 * Each aux...String buffer holds raw text until its element closes, and is then set back to
	 * null.
	 */
	private String auxDateLegalTermsString;
	private String version;
	
	protected Date mrdcLegalTermsDate;
	
	private String auxDateMRDCLegalTermsString;
	
	protected Date billPayLegalTermsDate;
	
	private String auxDateBillPayLegalTermsString;
	
	protected Date creditCardLegalTermsDate;
	
	private String auxDateCreditCardLegalTermsString;
	
	protected Date payPeoplelTermsDate;
	
	private String auxDatePayPeopleLegalTermsString;
	
	protected Date bTSLegalTermsDate;
	
	private String auxDateBTSLegalTermsString;
	
	protected Date transferToExternalAccountLegalTermsDate;
	
	private String auxDateTransferToExternalAccountLegalTermsString;
	
	protected Date transferFromExternalAccountLegalTermsDate;
	
	private String auxDateTransferFromExternalAccountLegalTermsString;
	
	protected Date domesticWiresLegalTermsDate;
	
	private String auxDateDomesticWiresLegalTermsString;
	
	/**
	 * Kept as raw text, since endElement does no conversion for it.
	 */
	private String faqUrl;
	
	
	/**
	 * No tables are passed, so the implicit super() runs ParseableObject's no-argument
	 * constructor.
	 */
	public DateLegalTermsResponse(){
		notificationToPost = "kNotificationDateLegalTermsReceived";
	}
	
	public String getVersion() {
		return version;
	}

	public String getFaqUrl() {
		return faqUrl;
	}

	/**
	 * Returns the Date object held by the field itself, which is null until the avisolegal element
	 * has closed in the current parse.
	 */
	public Date getLegalTermsDate() {
		return legalTermsDate;
	}
	
	public Date getMRDCLegalTermsDate() { 
		return mrdcLegalTermsDate;  
	} 
	
	public Date getBillPayLegalTermsDate() { 
		return billPayLegalTermsDate; 
	} 
	
	public Date getCreditCardLegalTermsDate() { 
		return creditCardLegalTermsDate; 
	} 
	
	public Date getPayPeoplelTermsDate() { 
		return payPeoplelTermsDate; 
	} 
	
	public Date getBTSLegalTermsDate() { 
		return bTSLegalTermsDate; 
	} 
	
	public Date getTransferToExternalAccountLegalTermsDate() { 
		return transferToExternalAccountLegalTermsDate; 
	}
	
	public Date getTransferFromExternalAccountLegalTermsDate() { 
		return transferFromExternalAccountLegalTermsDate; 
	}
	
	public Date getDomesticWiresLegalTermsDate() { 
		return domesticWiresLegalTermsDate; 
	}
	
	//Inherited methods---------------------------------
	
	@Override
	public void startDocument(){
		
		// Clears the dates, buffers and version so a reused handler does not carry values over
		// from a previous document.
		currentValue = -100;
		
		legalTermsDate = null;
		auxDateLegalTermsString = null;
		
		mrdcLegalTermsDate = null; 
		auxDateMRDCLegalTermsString = null;
		
		billPayLegalTermsDate = null; 
		auxDateBillPayLegalTermsString = null; 
		
		creditCardLegalTermsDate = null; 
		auxDateCreditCardLegalTermsString = null;
		
		payPeoplelTermsDate = null; 
		auxDatePayPeopleLegalTermsString = null;
		
		bTSLegalTermsDate = null; 
		auxDateBTSLegalTermsString = null;
		
		transferToExternalAccountLegalTermsDate = null; 
		auxDateTransferToExternalAccountLegalTermsString = null;
		
		transferFromExternalAccountLegalTermsDate = null; 
		auxDateTransferFromExternalAccountLegalTermsString = null;
		
		domesticWiresLegalTermsDate = null; 
		auxDateDomesticWiresLegalTermsString = null;
		
		version = null;
		
	}
	
	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException{
		
		// super.startElement runs first so ParseableObject sees every element before the slot code
		// is chosen.
		super.startElement(uri, localName, qName, attributes);
		
		// A null localName leaves lname null, which matches nothing and yields -100. Lowercasing
		// with the fixed comparison locale makes the match case-insensitive, so AvisoLegal and
		// AVISOLEGAL both select slot 3.
		String lname = null;
		if (localName != null) {
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		}
		
		if ("urlfaq".equals(lname)) {
			currentValue = 1;
		} else if ("version_android".equals(lname)) {
			currentValue = 2;
		} else if ("avisolegal".equals(lname)) {
			currentValue = 3;
		} else if ("mrdc".equals(lname)) {
			currentValue = 4;
		} else if ("billpay".equals(lname)) {
			currentValue = 5;
		} else if ("creditcard".equals(lname)) {
			currentValue = 6;
		} else if ("paypeople".equals(lname)) {
			currentValue = 7;
		} else if ("bts".equals(lname)) {
			currentValue = 8;
		} else if ("achtransfers".equals(lname)) {
			currentValue = 9;
		} else if ("domesticwires".equals(lname)) {
			currentValue = 10;
		} else if ("transferfromexternal".equals(lname)) {
			currentValue = 11;
		} else {
			// Any other element, including one nested inside a tracked element, stops collection,
			// so text after a nested child is dropped.
			currentValue = -100;
		}
	}
	
	@Override 
	public void characters (char[] ch, int start, int length) throws SAXException{
		super.characters(ch, start, length);
		
		// Text between elements arrives while the code is -100 and is ignored.
		if (currentValue>0) {
			
			String value = null;
			// SAX may deliver one element's text in several chunks. A zero length or a bad range
			// gives a null value, which is still passed on to Tools.concat.
			if (ch!=null && start>=0 && length>0) {
				value = new String(ch, start, length);
			}
			
			// For example, <BillPay> sets code 5, and the chunks "ab" then "cd" both reach case 5
			// and are joined by Tools.concat into auxDateBillPayLegalTermsString before endElement
			// parses it.
			switch (currentValue) {
				case 1:
					// faqUrl and version are not cleared when their element ends, so repeated
					// urlfaq or version_android elements append to the same string.
					faqUrl = Tools.concat(faqUrl, value);
					break;
				case 2:
					version = Tools.concat(version, value);
					break;
				case 3:
					auxDateLegalTermsString = Tools.concat(auxDateLegalTermsString, value);
					break;
				case 4:
					auxDateMRDCLegalTermsString = Tools.concat(auxDateMRDCLegalTermsString, value);
					break;
				case 5:
					auxDateBillPayLegalTermsString = Tools.concat(auxDateBillPayLegalTermsString, value);
					break;
				case 6:
					auxDateCreditCardLegalTermsString = Tools.concat(auxDateCreditCardLegalTermsString, value);
					break;
				case 7:
					auxDatePayPeopleLegalTermsString = Tools.concat(auxDatePayPeopleLegalTermsString, value);
					break;
				case 8:
					auxDateBTSLegalTermsString = Tools.concat(auxDateBTSLegalTermsString, value);
					break;
				case 9:
					auxDateTransferToExternalAccountLegalTermsString = Tools.concat(auxDateTransferToExternalAccountLegalTermsString, value);
					break;
				case 10:
					auxDateDomesticWiresLegalTermsString = Tools.concat(auxDateDomesticWiresLegalTermsString, value);
					break;
				case 11:
					auxDateTransferFromExternalAccountLegalTermsString = Tools.concat(auxDateTransferFromExternalAccountLegalTermsString, value);
					break;
			}
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException{
		
		super.endElement(uri, localName, qName);
		
		String lname = null;
		if (localName != null) {
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		}

		// urlfaq and version_android need no conversion, because their text is already in its
		// final field.
		if ("urlfaq".equals(lname)) { 
			//do nothing
		} else if ("version_android".equals(lname)) {
			//do nothing
		} else if ("avisolegal".equals(lname)) { 
			// Parses the buffered text, then sets the buffer to null so a second avisolegal
			// element starts from empty text.
			legalTermsDate = Tools.dateFromServerString(auxDateLegalTermsString);
			auxDateLegalTermsString = null;
		} else if ("mrdc".equals(lname)) { 
			mrdcLegalTermsDate = Tools.dateFromServerString(auxDateMRDCLegalTermsString);
			auxDateMRDCLegalTermsString = null; 
		} else if ("billpay".equals(lname)) {
			billPayLegalTermsDate = Tools.dateFromServerString(auxDateBillPayLegalTermsString);
			auxDateBillPayLegalTermsString = null; 
		} else if ("creditcard".equals(lname)) {
			creditCardLegalTermsDate = Tools.dateFromServerString(auxDateCreditCardLegalTermsString);
			auxDateCreditCardLegalTermsString = null;
		} else if ("paypeople".equals(lname)) {
			payPeoplelTermsDate = Tools.dateFromServerString(auxDatePayPeopleLegalTermsString);
			auxDatePayPeopleLegalTermsString = null;
		} else if ("bts".equals(lname)) {
			bTSLegalTermsDate = Tools.dateFromServerString(auxDateBTSLegalTermsString);
			auxDateBTSLegalTermsString = null;
		} else if ("achtransfers".equals(lname)) {
			// achtransfers (code 9) fills the transfer-to-external date, while
			// transferfromexternal (code 11) fills the transfer-from-external one.
			transferToExternalAccountLegalTermsDate = Tools.dateFromServerString(auxDateTransferToExternalAccountLegalTermsString);
			auxDateTransferToExternalAccountLegalTermsString = null;
		} else if ("domesticwires".equals(lname)) {
			domesticWiresLegalTermsDate = Tools.dateFromServerString(auxDateDomesticWiresLegalTermsString);
			auxDateDomesticWiresLegalTermsString = null;
		} else if ("transferfromexternal".equals(lname)) {
			transferFromExternalAccountLegalTermsDate = Tools.dateFromServerString(auxDateTransferFromExternalAccountLegalTermsString);
			auxDateTransferFromExternalAccountLegalTermsString = null;
		} 
		// The code is reset after every end tag, tracked or not, so text that follows a closing
		// tag is never added to a buffer.
		currentValue=-100;
	}

}
