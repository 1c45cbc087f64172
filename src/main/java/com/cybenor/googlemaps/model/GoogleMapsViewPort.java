/*
 * Parses a viewport from SAX events into two corner locations, southwest and northeast, each
 * handled by its own GoogleMapsLocation child. While a corner child is open, start tags, text and
 * end tags are forwarded to it. The corner's own closing tag moves the child into the finished
 * field that the getters read. Tag names are lower-cased with the locale from Tools, so matching
 * ignores case.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsViewPort extends GoogleMapsParseableObject {

	private static final String NORTHEAST_ELEMENT_TAG = "northeast";
	private static final String SOUTHWEST_ELEMENT_TAG = "southwest";

	private enum AnalyzingState {
		IDLE;
	}

	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	private GoogleMapsLocation southwest = null;
	private GoogleMapsLocation northeast = null;

	/**
	 * The aux fields hold a corner still being parsed. Only one is open at a time, since a new one
	 * is created only when both are null.
	 */
	private GoogleMapsLocation auxSouthwest = null;
	private GoogleMapsLocation auxNortheast = null;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		resetGoogleMapsViewPortAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String sName,
			String qualifiedName, Attributes attrs) throws SAXException {
		super.startElement(namespaceURI, sName, qualifiedName, attrs);
		if (xmlAnalysisState == AnalyzingState.IDLE) {

			final String elementLowerCase = sName
					.toLowerCase(Tools.getStringCaseComparisonLocale());

			// The southwest check comes first, so it takes every event while it is open. A child
			// receives startDocument but not the start tag of its own corner element.
			if (auxSouthwest != null) {
				auxSouthwest.startElement(namespaceURI, sName, qualifiedName,
						attrs);
			}
			else if (auxNortheast != null) {
				auxNortheast.startElement(namespaceURI, sName, qualifiedName,
						attrs);
			}
			else if (elementLowerCase.equals(SOUTHWEST_ELEMENT_TAG)) {
				auxSouthwest = new GoogleMapsLocation();
				auxSouthwest.startDocument();
			}
			else if (elementLowerCase.equals(NORTHEAST_ELEMENT_TAG)) {
				auxNortheast = new GoogleMapsLocation();
				auxNortheast.startDocument();
			}
		}

	}

	@Override
	public void characters(char[] buf, int offset, int len)
			throws SAXException {

		// Text outside an open corner is not passed on here.
		if (auxSouthwest != null) {
			auxSouthwest.characters(buf, offset, len);
		}
		else if (auxNortheast != null) {
			auxNortheast.characters(buf, offset, len);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);

		final String elementLowerCase = localName
				.toLowerCase(Tools.getStringCaseComparisonLocale());

		// A matching closing tag ends the corner, and clearing the aux field stops further
		// forwarding. Any other closing tag lies inside the open corner and goes to it.
		if (elementLowerCase.equals(SOUTHWEST_ELEMENT_TAG)
				&& auxSouthwest != null) {
			this.southwest = auxSouthwest;
			this.auxSouthwest = null;
		}
		else if (elementLowerCase.equals(NORTHEAST_ELEMENT_TAG)
				&& auxNortheast != null) {
			this.northeast = auxNortheast;
			this.auxNortheast = null;
		}
		else if (auxSouthwest != null) {
			auxSouthwest.endElement(uri, localName, qName);
		}
		else if (auxNortheast != null) {
			auxNortheast.endElement(uri, localName, qName);
		}

		xmlAnalysisState = AnalyzingState.IDLE;
	}

	/**
	 * Null until a southwest closing tag has been seen since the last startDocument.
	 */
	public GoogleMapsLocation getSouthWest() {
		return southwest;
	}

	public GoogleMapsLocation getNorthEast() {
		return northeast;
	}

	/**
	 * Clears only the finished corners, so the getters return null at the start of a new document.
	 */
	private void resetGoogleMapsViewPortAttributes() {
		this.southwest = null;
		this.northeast = null;
	}

}
