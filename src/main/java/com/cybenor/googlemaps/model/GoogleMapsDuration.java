/*
 * Parses a duration element from SAX events into a whole seconds count, from its value child, and
 * a display string, from its text child. startDocument zeroes both fields, and startElement picks
 * the target field only when in IDLE. endElement converts or copies the element text and falls
 * back to IDLE.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsDuration extends GoogleMapsParseableObject {

// Public Types

// Private Types

	private enum AnalyzingState {
		IDLE,
		ANALYZING_SECONDS,
		ANALYZING_STRING
	}

// Constants

	private static final String SECONDS_ELEMENT_TAG = "value";
	private static final String STRING_ELEMENT_TAG = "text";

// Public Attributes

// Protected Attributes

// Private Attributes
	
	private int seconds;
	private String string;

// Initializers

// Constructors

// Finalizer

// Manipulators

// Low Level Entities Management

// Input-Output

// Override and Interfaces Implementation

// Methods - Public

	public int getSeconds() {
		// Stays 0 when no value element was parsed or when its text was not a valid int.
		return this.seconds;
	}
	
	public String getString() {
		return this.string;
	}

// Methods - Protected

// Methods - Private

// Methods - Callbacks

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.seconds = 0;
		this.string = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		super.startElement(namespaceURI, localName, qName, atts);
		
		if (this.xmlAnalysisState == AnalyzingState.IDLE) {
			String filteredName = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

			if (filteredName.equals(GoogleMapsDuration.SECONDS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_SECONDS;
			} else if (filteredName.equals(GoogleMapsDuration.STRING_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_STRING;
			}
			
		}
		
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		if (this.xmlAnalysisState == AnalyzingState.ANALYZING_SECONDS) {
			try {
				// For example, 3600 yields 3600, while text such as 1 hour or a number beyond the
				// int range fails to parse and the catch stores 0.
				this.seconds = Integer.parseInt(this.getElementString());
			} catch (NumberFormatException e) {
				this.seconds = 0;
			}
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_STRING) {
			this.string = this.getElementString();
		}
		
		// Reset after every closing tag, so the text of unrecognised elements is never stored.
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}

}
