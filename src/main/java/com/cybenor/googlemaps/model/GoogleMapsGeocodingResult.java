/*
 * Assembles one geocoding result from SAX events: type strings, a formatted address, a
 * partial-match flag, address components and a geometry. Opening an address_component or geometry
 * tag creates the matching child object and calls its startDocument. While a child is set, start
 * tags, text and end tags are routed to it, and its own closing tag hands it over to this result.
 * Simple fields go through the same IDLE to state to IDLE cycle as the other models, and
 * startDocument must run first because it creates the vectors that endElement appends to.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsGeocodingResult extends GoogleMapsParseableObject {

// Public Types

// Private Types

	private enum AnalyzingState {
		IDLE,
		ANALYZING_TYPE,
		ANALYZING_FORMATTED_ADDESS,
		ANALYZING_PARTIAL_MATCH,
	}

// Constants

	private static final String TYPE_ELEMENT_TAG = "type";
	private static final String FORMATTED_ADDRESS_ELEMENT_TAG = "formatted_address";
	private static final String ADDRESS_COMPONENT_ELEMENT_TAG = "address_component";
	private static final String PARTIAL_MATCH_ELEMENT_TAG = "partial_match";
	private static final String GEOMETRY_ELEMENT_TAG = "geometry";
	
	private static final String PARTIAL_MATCH_POSITIVE_VALUE = "true";

// Public Attributes

// Protected Attributes

// Private Attributes
	
	private Vector<String> types;
	private String formattedAddress;
	private Vector<GoogleMapsAddressComponent> addressComponents;
	private GoogleMapsGeometry geometry;
	/**
	 * Stays false unless the text of a partial_match element reads true.
	 */
	private boolean partialMatch;

// Initializers

// Constructors

// Finalizer

// Manipulators

// Low Level Entities Management

// Input-Output

// Override and Interfaces Implementation

// Methods - Public

	public String getFormattedAddress() {
		return this.formattedAddress;
	}
	 
	public boolean isPartialMatch() {
		return this.partialMatch;
	}
	
	public GoogleMapsGeometry getGeometry() {
		// Null until a geometry element has closed; a second geometry element would replace the
		// first.
		return this.geometry;
	}
	
	public String[] getTypes() {
		return (this.types == null ? new String[0] : this.types.toArray(new String[this.types.size()]));
	}
	
	public GoogleMapsAddressComponent[] getAddressComponents() {
		// Components come back in document order as a new array, or an empty one before
		// startDocument.
		return (this.addressComponents == null ? new GoogleMapsAddressComponent[0] : this.addressComponents.toArray(new GoogleMapsAddressComponent[this.addressComponents.size()]));
	}

// Methods - Protected

// Methods - Private

	private void resetGoogleMapsGeocodingResultAttributes() {
		if (this.types == null) {
			this.types = new Vector<String>();
		} else {
			this.types.removeAllElements();
		}
		
		this.formattedAddress = null;
		
		if (this.addressComponents == null) {
			this.addressComponents = new Vector<GoogleMapsAddressComponent>();
		} else {
			this.addressComponents.removeAllElements();
		}
		// Clearing the in-progress child too keeps a reused instance from routing a new parse into
		// an unfinished component.
		this.addressComponent = null;
		
		this.geometry = null;
		
		this.partialMatch = false;
	}
	
// Methods - Callbacks

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;
	/**
	 * Non-null only between an address_component's opening and closing tags; while set, it
	 * receives all nested events.
	 */
	private GoogleMapsAddressComponent addressComponent;
	/**
	 * Holds the geometry being built, which becomes visible through getGeometry only once its
	 * closing tag is seen.
	 */
	private GoogleMapsGeometry auxGeometry;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.resetGoogleMapsGeocodingResultAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		super.startElement(namespaceURI, localName, qName, atts);
		
		if (this.xmlAnalysisState.equals(AnalyzingState.IDLE)) {
			String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

			// Pending children are tested before tag names, so a type element inside an address
			// component fills that component's types and not this result's.
			if (this.addressComponent != null) {
				this.addressComponent.startElement(namespaceURI, localName, qName, atts);
			} else if (this.auxGeometry != null) {
				this.auxGeometry.startElement(namespaceURI, localName, qName, atts);
			} else if (filteredName.equals(GoogleMapsGeocodingResult.ADDRESS_COMPONENT_ELEMENT_TAG)) {
				this.addressComponent = new GoogleMapsAddressComponent();
				this.addressComponent.startDocument();
			} else if (filteredName.equals(GoogleMapsGeocodingResult.GEOMETRY_ELEMENT_TAG)) {
				this.auxGeometry = new GoogleMapsGeometry();
				this.auxGeometry.startDocument();
			} else if (filteredName.equals(GoogleMapsGeocodingResult.TYPE_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_TYPE;
			} else if (filteredName.equals(GoogleMapsGeocodingResult.FORMATTED_ADDRESS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_FORMATTED_ADDESS;
			} else if (filteredName.equals(GoogleMapsGeocodingResult.PARTIAL_MATCH_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_PARTIAL_MATCH;
			}
			
		}
		
	}
	
	@Override
    public void characters (char characters[], int start, int length) throws SAXException {
		if (this.addressComponent != null) {
			// Estamos en medio de un elemento address component
			this.addressComponent.characters(characters, start, length);
		} else if (this.auxGeometry != null) {
			// Estamos en medio de un elemento geometry 
			this.auxGeometry.characters(characters, start, length);
		} else {
			// Estamos en un elemento normal
			super.characters(characters, start, length);
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

		// Children's own closing tags are tested before delegation, so a child only ever sees the
		// tags nested inside it.
		if (filteredName.equals(GoogleMapsGeocodingResult.ADDRESS_COMPONENT_ELEMENT_TAG) && (this.addressComponent != null)) {
			this.addressComponents.addElement(this.addressComponent);
			this.addressComponent = null;
		} else if (filteredName.equals(GoogleMapsGeocodingResult.GEOMETRY_ELEMENT_TAG) && (this.auxGeometry != null)) {
			this.geometry = this.auxGeometry;
			this.auxGeometry = null;
		} else if (this.addressComponent != null) {
			// Estamos en medio de un elemento address component
			this.addressComponent.endElement(namespaceURI, localName, qName);
		} else if (this.auxGeometry != null) {
			// Estamos en medio de un elemento geometry 
			this.auxGeometry.endElement(namespaceURI, localName, qName);
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_TYPE) {
			this.types.addElement(this.getElementString());
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_PARTIAL_MATCH) {
			// The text is lowercased before the comparison, so TRUE and True count as true, while
			// anything else, such as 1 or yes, gives false.
			this.partialMatch = GoogleMapsGeocodingResult.PARTIAL_MATCH_POSITIVE_VALUE.equals(this.getElementString().toLowerCase(Tools.getStringCaseComparisonLocale()));
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_FORMATTED_ADDESS) {
			this.formattedAddress = this.getElementString();
		}
		
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}

}
