package com.cybenor.googlemaps.model;

import com.cybenor.googlemaps.tools.ToolBox;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Collects the text of an instructions element with markup tags stripped out.
 */
public class GoogleMapsInstructions extends GoogleMapsParseableObject {

// Public Types

// Private Types

	private enum AnalyzingState {
		IDLE,
		ANALYZING_HTML_MARK
	}

// Constants

// Public Attributes

// Protected Attributes

// Private Attributes
	
	private StringBuffer string;

// Initializers

// Constructors

// Finalizer

// Manipulators

// Low Level Entities Management

// Input-Output

// Override and Interfaces Implementation

// Methods - Public

	public String getString() {
		// If no end tag has appended anything yet, falls back to getElementString(). Storing that
		// result makes later calls return the same string.
		if (this.string.length() == 0) {
			this.string.append(this.removeHTML(this.getElementString()));
		}
		
		return this.string.toString();
	}

// Methods - Protected

// Methods - Private

	private String removeHTML(String s) {
		String buf = s;
		
		// Removes each span from '<' to the next '>', and a '<' with no later '>' stays. For
		// example "Turn <b>left</b>" becomes "Turn left". replace removes every copy of that tag
		// text, not just the one at i.
		for(int i = 0; i < buf.length(); i++) {
	    	if (buf.charAt(i) == '<') {
		    	for(int j = i+1; j < buf.length(); j++) {
		    		if (buf.charAt(j) == '>') {
		    			buf = buf.replace(buf.substring(i, j+1), "");
		    			// Re-check the same position, a new tag may start there
		    			i--;
		    			break;
		    		}
		    	}
		    }
	    }         

		return ToolBox.htmlEscapedCharactersTransformed(buf);
	}

// Methods - Callbacks

// XML Parsing Methods

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.string = new StringBuffer();
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException {
		
		super.startElement(namespaceURI, localName, qName, atts);
		
		// Every start tag, including nested markup, sets this state.
		this.xmlAnalysisState = AnalyzingState.ANALYZING_HTML_MARK;
		
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		super.endElement(namespaceURI, localName, qName);
		
		// Runs on every end tag, so the text of each closed element is appended in closing order.
		this.string.append(this.removeHTML(this.getElementString()));
		this.xmlAnalysisState = AnalyzingState.IDLE;
		
	}

}
