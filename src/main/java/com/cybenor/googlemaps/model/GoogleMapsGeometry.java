/*
 * Builds a geometry from SAX events: a location_type string, a location, and two areas of the same
 * viewport type, one for viewport and one for bounds. Location, viewport and bounds each get a
 * child object that is created and started on its opening tag. The child is fed every nested event
 * while it is pending and is published to its field when its own closing tag arrives. At most one
 * child is open at a time, because while one is pending any new tag is forwarded to it rather than
 * matched here, and startDocument clears all four results so a reused instance keeps no old
 * values.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsGeometry extends GoogleMapsParseableObject {

// Public Types

// Private Types

	private enum AnalyzingState {
		IDLE,
		ANALYZING_LOCATION_TYPE,
	}

// Constants
	
	private static final String LOCATION_ELEMENT_TAG = "location";
	private static final String VIEWPORT_ELEMENT_TAG = "viewport";
	private static final String BOUNDS_ELEMENT_TAG = "bounds";
	private static final String LOCATION_TYPE_ELEMENT_TAG = "location_type";

// Public Attributes

// Protected Attributes

// Private Attributes

	private String locationType;
	/**
	 * Viewport and bounds share the GoogleMapsViewPort type and differ only by the tag that filled
	 * them.
	 */
	private GoogleMapsViewPort viewport;
	private GoogleMapsViewPort bounds;
	private GoogleMapsLocation location;

// Initializers

// Constructors

// Finalizer

// Manipulators

// Low Level Entities Management

// Input-Output

// Override and Interfaces Implementation

// Methods - Public

	public String getLocationType() {
		return this.locationType;
	}
	
	public GoogleMapsLocation getLocation() {
		return this.location;
	}
	
	public GoogleMapsViewPort getViewport() {
		return this.viewport;
	}
	
	public GoogleMapsViewPort getBounds() {
		return this.bounds;
	}

// Methods - Protected

// Methods - Private

	private void resetGoogleMapsGeometryAttributes() {
		this.locationType = null;
		this.location = null;
		this.viewport = null;
		this.bounds = null;
	}
	
// Methods - Callbacks

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;
	/**
	 * These three fields hold children still being parsed; a non-null one means the current events
	 * belong to it.
	 */
	private GoogleMapsViewPort auxBounds;
	private GoogleMapsLocation auxLocation;
	private GoogleMapsViewPort auxViewPort;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();	
		this.resetGoogleMapsGeometryAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		super.startElement(namespaceURI, localName, qName, atts);
		
		if (this.xmlAnalysisState == AnalyzingState.IDLE) {
			
			String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

			// Because pending children are tested first, a location tag inside a viewport is
			// parsed by the viewport and is not taken as this geometry's location.
			if (this.auxLocation != null) {
				this.auxLocation.startElement(namespaceURI, localName, qName, atts);
			} else if (this.auxViewPort != null) {
				this.auxViewPort.startElement(namespaceURI, localName, qName, atts);
			} else if (this.auxBounds != null) {
				this.auxBounds.startElement(namespaceURI, localName, qName, atts);
			} else if (filteredName.equals(GoogleMapsGeometry.LOCATION_ELEMENT_TAG)) {
				this.auxLocation = new GoogleMapsLocation();
				this.auxLocation.startDocument();
			} else if (filteredName.equals(GoogleMapsGeometry.VIEWPORT_ELEMENT_TAG)){
				this.auxViewPort = new GoogleMapsViewPort();
				this.auxViewPort.startDocument();
			} else if (filteredName.equals(GoogleMapsGeometry.BOUNDS_ELEMENT_TAG)) {
				this.auxBounds = new GoogleMapsViewPort();
				this.auxBounds.startDocument();
			} else if (filteredName.equals(GoogleMapsGeometry.LOCATION_TYPE_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_LOCATION_TYPE;
			}
			
		}
		
	}
	
	@Override
    public void characters (char characters[], int start, int length) throws SAXException {
		if (this.auxLocation != null) {
			// Estamos en medio de un elemento location
			this.auxLocation.characters(characters, start, length);
		} else if (this.auxViewPort != null) {
			// Estamos en medio de un elemento viewport
			this.auxViewPort.characters(characters, start, length);
		} else if (this.auxBounds != null) {
			// Estamos en medio de un elemento bounds
			this.auxBounds.characters(characters, start, length);
		} else {
			// Estamos en un elemento normal
			super.characters(characters, start, length);
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		
		// A child's own closing tag is matched before delegation, so the child never receives it
		// and the result field is set only once the element is complete.
		if (filteredName.equals(GoogleMapsGeometry.LOCATION_ELEMENT_TAG) && (this.auxLocation != null)) {
			this.location = this.auxLocation;
			this.auxLocation = null;
		} else if (filteredName.equals(GoogleMapsGeometry.VIEWPORT_ELEMENT_TAG) && (this.auxViewPort != null)) {
			this.viewport = this.auxViewPort;
			this.auxViewPort = null;
		} else if (filteredName.equals(GoogleMapsGeometry.BOUNDS_ELEMENT_TAG) && (this.auxBounds != null)) {
			this.bounds = this.auxBounds;
			this.auxBounds = null;
		} else if (this.auxLocation != null) {
			// Estamos en medio de un elemento location
			this.auxLocation.endElement(namespaceURI, localName, qName);
		} else if (this.auxViewPort != null){
			// Estamos en medio de un elemento viewport
			this.auxViewPort.endElement(namespaceURI, localName, qName);
		} else if (this.auxBounds != null) {
			// Estamos en medio de un elemento bounds
			this.auxBounds.endElement(namespaceURI, localName, qName);
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_LOCATION_TYPE) {
			// Reached only when no child is pending and the state was set by a location_type
			// opening tag.
			this.locationType = this.getElementString();
		}
		
		// Returns to IDLE after every closing tag, nested ones included, which keeps startElement
		// able to delegate or match the next tag.
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}

}
