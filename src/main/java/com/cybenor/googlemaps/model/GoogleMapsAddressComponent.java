/*
 * Collects one address component from SAX callbacks: a list of type strings plus a long and a
 * short name. startDocument must run first, because it creates or empties the types vector that
 * endElement appends to. startElement moves the state from IDLE to the field named by a type,
 * long_name or short_name tag, compared in lower case. endElement then stores the element text
 * from getElementString into that field and returns to IDLE, and the getters read the results.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsAddressComponent extends GoogleMapsParseableObject {

// Public Types

// Private Types

	private enum AnalyzingState {
		IDLE,
		ANALYZING_TYPE,
		ANALYZING_LONG_NAME,
		ANALYZING_SHORT_NAME,
		// Estos estados no se usan
		ANALYZING_STATE_COUNT
	}

// Constants

	private static final String TYPE_ELEMENT_TAG = "type";
	private static final String LONG_NAME_ELEMENT_TAG = "long_name";
	private static final String SHORT_NAME_ELEMENT_TAG = "short_name";

// Public Attributes

// Protected Attributes

// Private Attributes

	private Vector<String> types;
	/**
	 * Only the last long_name element seen is kept, since a later one overwrites this value.
	 */
	private String longName;
	private String shortName;

// Initializers

// Constructors

// Finalizer

// Manipulators

// Low Level Entities Management

// Input-Output

// Override and Interfaces Implementation

// Methods - Public

	public String getLongName() {
		return longName;
	}
	
	public String getShortName() {
		return shortName;
	}
	
	public String[] getTypes() {
		// Returns a new array copy, so callers cannot change the stored list; before startDocument
		// has run, types is null and an empty array comes back.
		return (types == null ? new String[0] : types.toArray(new String[types.size()]));
	}

// Methods - Protected

// Methods - Private

	private void resetGoogleMapsAddressComponentAttributes() {
		// Reusing the vector and emptying it means a second startDocument on the same instance
		// drops the types from the earlier parse instead of appending to them.
		if (types == null) {
			types = new Vector<String>();
		} else {
			types.removeAllElements();
		}
		shortName = null;
		longName = null;
	}
	
// Methods - Callbacks

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		resetGoogleMapsAddressComponentAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		super.startElement(namespaceURI, localName, qName, atts);
		
		// Tags are only recognised from IDLE; an unknown tag leaves the state at IDLE, so its text
		// is ignored at endElement.
		if (this.xmlAnalysisState == AnalyzingState.IDLE) {
			
			String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
			
			if (filteredName.equals(GoogleMapsAddressComponent.TYPE_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_TYPE;
			} else if (filteredName.equals(GoogleMapsAddressComponent.LONG_NAME_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_LONG_NAME;
			} else if (filteredName.equals(GoogleMapsAddressComponent.SHORT_NAME_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_SHORT_NAME;
			}
			
		}
		
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		if (this.xmlAnalysisState == AnalyzingState.ANALYZING_TYPE) {
			this.types.addElement(this.getElementString());
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_LONG_NAME) {
			this.longName = this.getElementString();
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_SHORT_NAME) {
			this.shortName = this.getElementString();
		}
		
		// Reset on every closing tag, unrecognised ones included, so text is stored only for the
		// element whose opening tag set the state.
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}
	
}
