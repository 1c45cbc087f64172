package com.rensatec.compass.model.csapi;

import com.rensatec.compass.io.BaseHandler;
import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class to represent information about the result of a SOAP/XML call to CSAPI.
 * This information is obtained from <Result> nodes and inserted into the
 * ResultNode object structure. Basically, contains the
 * result code and the information message associated with it.
 */
public class ResultNode extends BaseHandler {
	// Internal variables
	private static final int NO_VALUE      = -1;
	private static final int IDLE          =  0;
	private static final int VALUE         =  1;
	private static final int INFO          =  2;

	/**
	 * Stays NO_VALUE until the first Value or Info element starts, and drops to IDLE when one
	 * ends; characters only collects while it is above IDLE, so text before, between or after
	 * those elements is dropped.
	 */
	private int    currentValue = NO_VALUE;
	private String auxValue     = "";

	// Constants to define the result
	public static final int ERROR_RESULT      = -1;
	public static final int OK_RESULT         =  0;
	public static final int SUGGESTED_UPDATE  =  1;
	public static final int MANDATORY_UPDATE  =  2;

	// variables to save the information
	private int    code    = OK_RESULT;
	private String message = null;
	
	/**
	 * Returns the Result code.
	 * @return The code contained in the RESULT. See the static constants for more details.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Returns the Result or error message, in case there is one.
	 * @return The message contained in the RESULT, or null if it didn't have one.
	 */
	public String getMessage() {
		return message;
	}
	
	// CALLBACKS ////////////////////////////////////////////////////////////////
	
	/**
	 * SAX callback - Called when a XML node starts.
	 */
	@Override
	public void startElement( String namespaceURI, String localName,
            String qName, Attributes atts ) throws SAXException {
		if ("Value".equals(localName)) {
			this.currentValue = VALUE;
		}
		else if ("Info".equals(localName)) {
			this.currentValue = INFO;
		}
		
		// In any case, we reset the aux value string
		this.auxValue = "";
	}

	/**
	 * SAX callback - Called when node contents are sent, maybe by chunks.
	 */
	@Override
	public void characters( char[] ch, int start, int length )
            throws SAXException {
		if (this.currentValue > IDLE) {
			String str = null;
			if (ch != null && start >= 0 && length > 0) {
				// Chunks are appended one by one, so a value delivered as "1" then "2" ends up as
				// "12".
				str = new String (ch, start, length);
			}

			switch (this.currentValue) {
				case VALUE:
					this.auxValue = Tools.concat(this.auxValue, str);
					break;
				case INFO:
					// Info text goes straight into message, so the auxValue resets at each start
					// and end tag do not clear it.
					this.message = Tools.concat(this.message, str);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * SAX callback - Called when a XML node ends
	 */
	@Override
	public void endElement( String namespaceURI, String localName,
            String qName) throws SAXException {

		if ("Value".equals (localName)) {
			try {
				// Any start tag clears auxValue, so only the text after the last start tag inside
				// Value is parsed. An empty or non-numeric value such as "" or "abc" sets
				// ERROR_RESULT.
				this.code = Integer.parseInt (this.auxValue);
			}
			catch (Exception e) {
				this.code = ERROR_RESULT;
			}
			this.currentValue = IDLE;
		}
		else if ("Info".equals(localName)) {
			this.currentValue = IDLE;
		}
		
		// Reset the aux value
		this.auxValue = "";
	}
	
}
