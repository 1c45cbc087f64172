package com.rensatec.compass.model.csapi;

import com.rensatec.compass.io.BaseHandler;
import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class to represent an object structure with information about all 
 * summary information provided by CSAPI managing routes between two
 * points.
 */
public class RouteSummary extends BaseHandler {
	// Values of currentValue, telling which field is being read
	private static final int NO_CURRENT_VALUE       =   -1;
	private static final int WORKING_VALUE_TYPE     =   -1;
	private static final int WORKING_VALUE_DISTANCE =   -2;
	private static final int WORKING_VALUE_DURATION =   -3;
	private static final int IGNORE_VALUE           = -100;

	// Internal variables
	private int    currentValue;

	// Fields returned by CSAPI
	protected String type;
	protected String distance;
	protected String duration;
	
	/**
	 * Gets the type of route that this object represents (by a car, or on foot)
	 * @return	String, with the constants defined in the RouteSummaries class
	 */
	public String getType() {
		return this.type;
	}
	
	/**
	 * Returns the distance of the route
	 * @return	String that contains the distance
	 */
	public String getDistance() {
		return this.distance;
	}
	
	/**
	 * Returns the duration of traveling this route
	 * @return String that contains the duration
	 */
	public String getDuration() {
		return this.duration;
	}

	// CALLBACKS ////////////////////////////////////////////////////////////////
	
	/**
	 * SAX callback - Called when beginning to parse a new document.
	 */
	@Override
	public void startDocument() {
		// RouteSummaries calls this on each new instance before passing its wrapper element.
		this.type = null;
		this.distance = null;
		this.duration = null;
		this.currentValue = NO_CURRENT_VALUE;
	}
	
	/**
	 * SAX callback - Called when a XML node starts.
	 */
	@Override
	public void startElement( String namespaceURI, String localName,
            String qName, Attributes atts ) throws SAXException {

		// Any other element, including the DrivingSummary or WalkingSummary wrapper passed on by
		// RouteSummaries, switches to IGNORE_VALUE, so its text is not stored.
		if ("Type".equals(localName)) {
			this.currentValue = WORKING_VALUE_TYPE;
		}
		else if ("Distance".equals(localName)) {
			this.currentValue = WORKING_VALUE_DISTANCE;
		}
		else if ("Time".equals(localName)) {
			this.currentValue = WORKING_VALUE_DURATION;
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
		// An empty or out-of-range chunk leaves str null, and it is still handed to Tools.concat.
		if (ch != null && start >= 0 && length > 0) {
			str = new String (ch, start, length);
		}

		switch (this.currentValue) {
			case WORKING_VALUE_TYPE:
				// Chunks are appended to the field, which startDocument set to null before the
				// first one.
				this.type = Tools.concat(this.type, str);
				break;
			case WORKING_VALUE_DISTANCE:
				this.distance = Tools.concat(this.distance, str);
				break;
			case WORKING_VALUE_DURATION:
				this.duration = Tools.concat(this.duration, str);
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

	   // Every end tag stops collection, not only the field's own. Text that follows a closed
	   // child element inside a field is therefore dropped.
	   this.currentValue = IGNORE_VALUE;
	}	
}
