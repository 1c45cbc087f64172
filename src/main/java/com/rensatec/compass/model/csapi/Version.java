package com.rensatec.compass.model.csapi;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class to represent information about the version upgrade process asked by the user
 * to CSApi.
 */
public class Version extends BaseResult {
	// Upgrade parameters sent from CSApi
	public static final String VERSION_OK                      = "0";
	/**
	 * The action is kept as raw element text, so compare it with these constants using equals,
	 * e.g. "2" rather than 2.
	 */
	public static final String NOT_MANDATORY_UPGRADE_AVAILABLE = "1";
	public static final String MANDATORY_UPGRADE_AVAILABLE     = "2";
	public static final String ALTERNATE_VERSION_OK            = "3";

	// Values of currentValue, telling which field is being read
	private static final int NO_CURRENT_VALUE     =   -1;
	private static final int WORKING_VALUE_ACTION =   -1;
	private static final int WORKING_VALUE_URL    =   -2;
	private static final int IGNORE_VALUE         = -100;

	// variables to save the information
	private String action;
	private String url;

	// internal working variables
	private int currentValue;
	
	/**
	 * Returns the action to be performed by the application (VERSION_OK: no upgrade needed,
	 * NOT_MANDATORY_UPGRADE_AVAILABLE: application has an upgrade, but not mandatory,
	 * MANDATORY_UPGRADE_AVAILABLE: application has to perform an upgrade,
	 * ALTERNATE_VERSION_OK: alternate version accepted)
	 */
	public String getAction() {
		return this.action;
	}
	
	/**
	 * Gets the URL where the new application should be downloaded, or null
	 * if none was received.
	 */
	public String getURL() {
		return this.url;
	}
	
	// CALLBACKS ////////////////////////////////////////////////////////////////
	
	/**
	 * SAX callback - Called to reinitialize data (on starting parsing a new XML)
	 */
	@Override
	public void startDocument() {
		// Clearing makes a reused object never return an action or URL from an earlier response.
		// Both stay null when the element is absent.
		this.action = null;
		this.url = null;
		this.currentValue = NO_CURRENT_VALUE;
	}
	
	/**
	 * SAX callback - Called when a XML node starts.
	 */
	@Override
	public void startElement( String namespaceURI, String localName,
            String qName, Attributes atts ) throws SAXException {

		String nodeName = null;
		if (localName != null) {
			// Names are lowercased with the locale from Tools, so "Action", "ACTION" and "action"
			// all match. A null localName matches nothing and its text is ignored.
			nodeName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		}
		
		if ("action".equals(nodeName)) {
			this.currentValue = WORKING_VALUE_ACTION;
		}
		else if ("url".equals(nodeName)) {
			this.currentValue = WORKING_VALUE_URL;
		}
		else {
			this.currentValue = IGNORE_VALUE;
		}
	}

	/**
	 * SAX callback - Called when node contents are sent, maybe by chunks.
	 */
	@Override
	public void characters( char[] ch, int start, int length )
            throws SAXException {
		String str = null;
		if (ch != null && start >= 0 && length > 0) {
			str = new String (ch, start, length);
		}

		switch (this.currentValue) {
			case WORKING_VALUE_ACTION:
				this.action = Tools.concat(this.action, str);
				break;
			case WORKING_VALUE_URL:
				this.url = Tools.concat(this.url, str);
				break;
			default:
				break;
		}
	}
	
	/**
	 * SAX callback - Called when a XML node ends
	 */
	@Override
	public void endElement( String namespaceURI, String localName,
            String qName) throws SAXException {

		String nodeName = null;
		if (localName != null) {
			nodeName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		}

		if ("action".equals(nodeName)) {
			// Trimming waits for the element's own end tag, so it applies to the fully assembled
			// text, not to each chunk.
			this.action = Tools.trim(this.action);
		}
		else if ("url".equals(nodeName)) {
			this.url = Tools.trim(this.url);
		}
		
	    // Any end tag stops collection, including that of a child nested in action or url.
	    this.currentValue = IGNORE_VALUE;
	}	
}
