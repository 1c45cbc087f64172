package com.rensatec.compass.model.csapi;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class to represent an object structure and parse the response from CSAPI
 * when requesting information about the route between two points.
 */
public class RouteSummaries extends BaseResult {
	// Type of route
	public static final String BY_CAR  = "Driving";
	public static final String ON_FOOT = "Walking";
	
	// Structure to return information
	protected Hashtable summaries = new Hashtable();
	
	// To save temporarily the information about a certain summary
	private RouteSummary summary;
	
	/**
	 * Constructor.
	 */
	public RouteSummaries () {
		this.notificationToPost = "kNotificationGetRouteSummariesReceived";
	}
	
	/** 
	 * Returns an object that contains the summary information for one
	 * route type (foot or car).
	 * @param type	type of route (BY_CAR or ON_FOOT, as defined in this class)
	 * @return	Object that contains route information or null
	 */
	public RouteSummary getSummary (String type) {
		// Returns null when no parsed summary carried this Type text.
		return (RouteSummary)this.summaries.get(type);
	}
	
	// CALLBACKS ////////////////////////////////////////////////////////////////
	
	/**
	 * SAX callback - Called when beginning to parse a new document.
	 */
	@Override
	public void startDocument() {
		// Clearing here makes a reused object report only the summaries of the latest document.
		this.summaries.clear();
		this.summary = null;
	}
	
	/**
	 * SAX callback - Called when a XML node starts.
	 */
	@Override
	public void startElement( String namespaceURI, String localName,
            String qName, Attributes atts ) throws SAXException {
		// While a summary is open, every nested start tag goes to it, and its own wrapper tag is
		// passed on first, so the child sees the whole element.
		if (this.summary != null) {
			this.summary.startElement(namespaceURI, localName, qName, atts);
		}
		else if ("DrivingSummary".equals(localName)) {
			this.summary = new RouteSummary();
			// The new summary has to be reset before its first event.
			this.summary.startDocument();
			this.summary.startElement(namespaceURI, localName, qName, atts);
		}
		else if ("WalkingSummary".equals(localName)) {
			this.summary = new RouteSummary();
			this.summary.startDocument();
			this.summary.startElement(namespaceURI, localName, qName, atts);
		}
	}

	/**
	 * SAX callback - Called when node contents are sent, maybe by chunks.
	 */
	@Override
	public void characters( char[] ch, int start, int length )
            throws SAXException {
		if (this.summary != null) {
			this.summary.characters(ch, start, length);
		}
	}
	
	/**
	 * SAX callback - Called when a XML node ends
	 */
	@Override
	public void endElement( String namespaceURI, String localName,
            String qName) throws SAXException {

		if (this.summary != null) {
			this.summary.endElement(namespaceURI, localName, qName);

			if ("DrivingSummary".equals(localName)) {
				this.summary.endDocument();
				// Summaries are keyed by the Type text read inside the element, not by the element
				// name. Two summaries with the same Type keep only the last one. A summary with no
				// Type gives a null key, which Hashtable.put rejects with a NullPointerException.
				this.summaries.put(this.summary.getType(), this.summary);
				this.summary = null;
			}
			else if ("WalkingSummary".equals(localName)) {
				this.summary.endDocument();
				this.summaries.put(this.summary.getType(), this.summary);
				this.summary = null;
			}
		}
	}
}
