/*
 * Holds the answer to one geocoding request and fills it as a SAX handler. startDocument resets
 * the status and results. A status element makes its text the status. A result element creates a
 * GoogleMapsGeocodingResult that receives every start tag, text run and end tag until the matching
 * result end tag adds it to the list. The code comes from the constructor. Latitude, longitude and
 * accuracy are set by the caller and are never touched by parsing.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a geocoding response: the status text and each result element. A result's contents are
 * handed to a GoogleMapsGeocodingResult while it is open. The request's code and, for reverse
 * geocoding, its point and accuracy travel with the response.
 */
public class GoogleMapsGeocodingResponse extends GoogleMapsParseableCacheableObject {

// Private Types

	private enum AnalyzingState {
		IDLE,
		/**
		 * Holds only from the status start tag to the next end tag.
		 */
		ANALYZING_STATUS
	}

// Constants

	private static final String STATUS_ELEMENT_TAG = "status";
	/**
	 * Tags are compared with the lowercased local name, so "Result" matches as well.
	 */
	private static final String RESULT_ELEMENT_TAG = "result";

// Private Attributes
	
	private int code;
	/**
	 * Parsing never sets latitude, longitude or accuracy; they keep what the caller set.
	 */
	private double latitude;
	private double longitude;
	private float accuracy;
	private String status;
	private Vector<GoogleMapsGeocodingResult> results;

// Constructors

	public GoogleMapsGeocodingResponse() {
		super();
		// The name posted with this response once its operation ends.
		this.notificationToPost = "kGoogleMapsGeocodingResponseReceived";
	}

	/**
	 * The code tells requests apart; the no-argument constructor leaves it 0.
	 */
	public GoogleMapsGeocodingResponse(int code) {
		this();
		this.code = code;
	}

// Methods - Public

	public int getCode() {
		return this.code;
	}
	
	public double getLatitude() {
		return this.latitude;
	}
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public double getLongitude() {
		return this.longitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public float getAccuracy() {
		return this.accuracy;
	}
	
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	/**
	 * Empty array before the first parse, otherwise the results in document order.
	 */
	public GoogleMapsGeocodingResult[] getResults() {
		// A new array on every call, so a later parse doesn't change one already returned.
		return (this.results == null ? new GoogleMapsGeocodingResult[0] : this.results.toArray(new GoogleMapsGeocodingResult[this.results.size()]));
	}

// Methods - Private

	private void resetGoogleMapsGeocodingResponseAttributes() {
		this.status = null;
		// The Vector is reused across parses, but arrays handed out earlier are separate copies
		// and stay as they were.
		if (this.results == null) {
			this.results = new Vector<GoogleMapsGeocodingResult>();
		} else {
			this.results.removeAllElements();
		}
		// Drops a result left open by an earlier parse that stopped inside it.
		this.result = null;
	}

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;
	/**
	 * Non-null only between a result start tag and its end tag; while set, it takes all parsing
	 * events.
	 */
	private GoogleMapsGeocodingResult result;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Called after super so the element text is cleared along with the response's own fields.
		this.resetGoogleMapsGeocodingResponseAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		// super clears the element text at every start tag, nested ones included.
		super.startElement(namespaceURI, localName, qName, atts);
		
		// A start tag arriving while the status is being read is ignored, even a result tag.
		if (this.xmlAnalysisState.equals(AnalyzingState.IDLE)) {
			String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

			// While a result is open it takes every start tag.
			if (this.result != null) {
				// A result tag nested inside an open result goes to that result; it does not open
				// a second one.
				this.result.startElement(namespaceURI, localName, qName, atts);
			} else if (filteredName.equals(GoogleMapsGeocodingResponse.STATUS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_STATUS;
			} else if (filteredName.equals(GoogleMapsGeocodingResponse.RESULT_ELEMENT_TAG)) {
				this.result = new GoogleMapsGeocodingResult();
				// The new result resets its own state before it receives any element.
				this.result.startDocument();
			}
			
		}
		
	}
	
	@Override
    public void characters (char characters[], int start, int length) throws SAXException {
		// Text inside a result goes only to the result; the response's own buffer is not appended.
		if (this.result != null) {
			this.result.characters(characters, start, length);
		} else {
			super.characters(characters, start, length);
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

		// The closing result tag finishes the result and stores it; any other end tag inside a
		// result is passed on.
		if (filteredName.equals(GoogleMapsGeocodingResponse.RESULT_ELEMENT_TAG) && (this.result != null)) {
			this.results.addElement(this.result);
			this.result = null;
		} else if (this.result != null) {
			this.result.endElement(namespaceURI, localName, qName);
		} else if (this.xmlAnalysisState.equals(AnalyzingState.ANALYZING_STATUS)) {
			// The status is the text since the last start tag. For example, <status>OK</status>
			// gives "OK".
			this.status = this.getElementString();
		}
		
		// Every end tag returns to IDLE, so ANALYZING_STATUS never outlasts the status element.
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}

}
