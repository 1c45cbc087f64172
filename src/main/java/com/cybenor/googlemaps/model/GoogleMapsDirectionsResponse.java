/*
 * Builds a directions response from SAX events: a status string and an ordered list of routes. A
 * route opening tag creates a GoogleMapsRoute child and calls its startDocument. While that child
 * exists, every start tag, character chunk and end tag inside it is forwarded to it, and its own
 * closing tag appends it to routes. Outside a route, only the status element's text is captured,
 * and startDocument must be called first because it creates the routes vector that endElement
 * appends to.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsDirectionsResponse extends GoogleMapsParseableCacheableObject {

// Public Types

// Private Types

	private enum AnalyzingState {
		IDLE,
		ANALYZING_STATUS
	}

// Constants

	private static final String STATUS_ELEMENT_TAG = "status";
	private static final String ROUTE_ELEMENT_TAG = "route";

// Public Attributes

// Protected Attributes

// Private Attributes
	
	private String status;
	private Vector<GoogleMapsRoute> routes;

// Initializers

// Constructors

	public GoogleMapsDirectionsResponse() {
		super();
		// Sets the inherited notificationToPost field, so every instance of this class carries the
		// same name.
		this.notificationToPost = "kGoogleMapsDirectionsResponseReceived";
	}

// Finalizer

// Manipulators

// Low Level Entities Management

// Input-Output

// Override and Interfaces Implementation

// Methods - Public

	public String getStatus() {
		return this.status;
	}
	
	public GoogleMapsRoute[] getRoutes() {
		// Routes come back in document order as a fresh array, or as an empty one if startDocument
		// never ran.
		return (this.routes == null ? new GoogleMapsRoute[0] : this.routes.toArray(new GoogleMapsRoute[this.routes.size()]));
	}

// Methods - Protected

// Methods - Private

	private void resetGoogleMapsDirectionsResponseAttributes() {
		this.status = null;
		if (this.routes == null) {
			this.routes = new Vector<GoogleMapsRoute>();
		} else {
			this.routes.removeAllElements();
		}
		// Dropping any unfinished route keeps a new parse from forwarding events into a child left
		// over from an earlier one.
		this.route = null;
	}
	
	
// Methods - Callbacks

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;
	/**
	 * Non-null only between a route's opening and closing tags; while it is set, events go to the
	 * child instead of to this object.
	 */
	private GoogleMapsRoute route;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.resetGoogleMapsDirectionsResponseAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		super.startElement(namespaceURI, localName, qName, atts);
		
		if (this.xmlAnalysisState.equals(AnalyzingState.IDLE)) {
			String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

			// Delegation is tested before tag matching, so a status element inside a route is
			// handed to the route and never fills this.status.
			if (this.route != null) {
				this.route.startElement(namespaceURI, localName, qName, atts);
			} else if (filteredName.equals(GoogleMapsDirectionsResponse.STATUS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_STATUS;
			} else if (filteredName.equals(GoogleMapsDirectionsResponse.ROUTE_ELEMENT_TAG)) {
				this.route = new GoogleMapsRoute();
				this.route.startDocument();
			}
			
		}
		
	}
	
	@Override
    public void characters (char characters[], int start, int length) throws SAXException {
		// Text inside a route goes only to the child, so it never reaches this object's own
		// element text.
		if (this.route != null) {
			this.route.characters(characters, start, length);
		} else {
			super.characters(characters, start, length);
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

		// Tested before delegation so the child never receives its own closing tag; the first
		// closing tag named route while a child is open finishes it and adds it to the list.
		if (filteredName.equals(GoogleMapsDirectionsResponse.ROUTE_ELEMENT_TAG) && (this.route != null)) {
			this.routes.addElement(this.route);
			this.route = null;
		} else if (this.route != null) {
			// Estamos en medio de un elemento route
			this.route.endElement(namespaceURI, localName, qName);
		} else if (this.xmlAnalysisState.equals(AnalyzingState.ANALYZING_STATUS)) {
			this.status = this.getElementString();
		}
		
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}

}
