/*
 * Builds one route step from SAX events. The travel mode is read as element text, and each of the
 * six nested parts (instructions, distance, duration, start location, end location, polyline) is
 * parsed by its own child object. While a child is open, startElement, characters and endElement
 * forward events to it. When the child's closing tag arrives, the child moves to a finished field,
 * and the getters return that field. Call startDocument before each reuse, because it clears every
 * child and result. Tag names are lower-cased with the locale from Tools before comparison, so
 * matching ignores case.
 */
package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GoogleMapsStep extends GoogleMapsParseableObject {
	
	private static final String TRAVEL_MODE_ELEMENT_TAG = "travel_mode";
	private static final String INSTRUCTIONS_ELEMENT_TAG = "html_instructions";
	private static final String DISTANCE_ELEMENT_TAG = "distance";
	private static final String DURATION_ELEMENT_TAG = "duration";
	private static final String START_LOCATION_ELEMENT_TAG = "start_location";
	private static final String END_LOCATION_ELEMENT_TAG = "end_location";
	private static final String POLYLINE_ELEMENT_TAG = "polyline";
	
	/**
	 * IDLE lets startElement act. ANALYZING_TRAVEL_MODE is set by an opening travel_mode tag so
	 * that its closing tag stores the text; any start tag nested inside it is ignored.
	 */
	private enum AnalyzingState {
		IDLE, ANALYZING_TRAVEL_MODE;
	}

	/**
	 * endElement puts this back to IDLE after every closing tag, whatever its name or depth.
	 */
	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	/**
	 * Stays null until a travel_mode element closes while no child is open.
	 */
	private String travelMode = null;
	private GoogleMapsInstructions instructions = null;
	private GoogleMapsDistance distance = null;
	private GoogleMapsDuration duration = null;
	private GoogleMapsLocation startLocation = null;
	private GoogleMapsLocation endLocation = null;
	private GoogleMapsPolyline polyline = null;
	/**
	 * The plain fields, instructions through polyline, hold a child still being parsed. The inner
	 * fields hold the finished child and back the getters, so a getter returns null until that
	 * element's closing tag has been seen.
	 */
	private GoogleMapsInstructions innerInstructions = null;
	private GoogleMapsDistance innerDistance = null;
	private GoogleMapsDuration innerDuration = null;
	private GoogleMapsLocation innerStartLocation = null;
	private GoogleMapsLocation innerEndLocation = null;
	private GoogleMapsPolyline innerPolyline = null;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		resetGoogleMapStepAttributes();
	}

	@Override
	public void startElement(String namespaceURI, String sName,
			String qualifiedName, Attributes attrs) throws SAXException {
		super.startElement(namespaceURI, sName, qualifiedName, attrs);
		if (xmlAnalysisState == AnalyzingState.IDLE) {

			final String elementLowerCase = sName
					.toLowerCase(Tools.getStringCaseComparisonLocale());

			// At most one child is open at a time, because a new one is created only when all six
			// are null. The order of these checks decides which child receives the event. For
			// example, with distance open, a <value> tag is forwarded to distance instead of being
			// matched here.
			if (instructions != null) {
				instructions.startElement(namespaceURI, sName, qualifiedName,
						attrs);
			}
			else if (distance != null) {
				distance.startElement(namespaceURI, sName, qualifiedName, attrs);
			}
			else if (duration != null) {
				duration.startElement(namespaceURI, sName, qualifiedName, attrs);
			}
			else if (startLocation != null) {
				startLocation.startElement(namespaceURI, sName, qualifiedName, attrs);
			}
			else if (endLocation != null) {
				endLocation.startElement(namespaceURI, sName, qualifiedName, attrs);
			}
			else if (polyline != null) {
				polyline.startElement(namespaceURI, sName, qualifiedName, attrs);
			}
			else if (elementLowerCase.equals(TRAVEL_MODE_ELEMENT_TAG)) {
				xmlAnalysisState = AnalyzingState.ANALYZING_TRAVEL_MODE;
			}
			else if (elementLowerCase.equals(INSTRUCTIONS_ELEMENT_TAG)) {
				// The child gets startDocument but never the startElement for its own opening tag,
				// so it only sees events from inside that element.
				instructions = new GoogleMapsInstructions();
				instructions.startDocument();
			}
			else if (elementLowerCase.equals(DISTANCE_ELEMENT_TAG)) {
				distance = new GoogleMapsDistance();
				distance.startDocument();
			}
			else if (elementLowerCase.equals(DURATION_ELEMENT_TAG)) {
				duration = new GoogleMapsDuration();
				duration.startDocument();
			}
			else if (elementLowerCase.equals(START_LOCATION_ELEMENT_TAG)) {
				startLocation = new GoogleMapsLocation();
				startLocation.startDocument();
			}
			else if (elementLowerCase.equals(END_LOCATION_ELEMENT_TAG)) {
				endLocation = new GoogleMapsLocation();
				endLocation.startDocument();
			}
			else if (elementLowerCase.equals(POLYLINE_ELEMENT_TAG)) {
				polyline = new GoogleMapsPolyline();
				polyline.startDocument();
			}
		}

	}

	@Override
	public void characters(char[] buf, int offset, int len)
			throws SAXException {

		if (instructions != null) {
			instructions.characters(buf, offset, len);
		}
		else if (distance != null) {
			distance.characters(buf, offset, len);
		}
		else if (duration != null) {
			duration.characters(buf, offset, len);
		}
		else if (startLocation != null) {
			startLocation.characters(buf, offset, len);
		}
		else if (endLocation != null) {
			endLocation.characters(buf, offset, len);
		}
		else if (polyline != null) {
			polyline.characters(buf, offset, len);
		}
		else {
			super.characters(buf, offset, len);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);

		final String elementLowerCase = localName.toLowerCase(Tools.getStringCaseComparisonLocale());

		// A closing tag with the open child's name finishes it. The child moves to its inner
		// field, and the open field is cleared so later events stop going to it. Trace:
		// <distance><value>120</value></distance> creates distance, forwards <value>, the text 120
		// and </value>, then </distance> stores the child in innerDistance.
		if (elementLowerCase.equals(INSTRUCTIONS_ELEMENT_TAG) && instructions != null) {
			this.innerInstructions = instructions;
			this.instructions = null;
		}
		else if (elementLowerCase.equals(DISTANCE_ELEMENT_TAG) && distance != null) {
			this.innerDistance = distance;
			this.distance = null;
		}
		else if (elementLowerCase.equals(DURATION_ELEMENT_TAG) && duration != null) {
			this.innerDuration = duration;
			this.duration = null;
		}
		else if (elementLowerCase.equals(START_LOCATION_ELEMENT_TAG) && startLocation != null) {
			this.innerStartLocation = startLocation;
			this.startLocation = null;
		}
		else if (elementLowerCase.equals(END_LOCATION_ELEMENT_TAG) && endLocation != null) {
			this.innerEndLocation = endLocation;
			this.endLocation = null;
		}
		else if (elementLowerCase.equals(POLYLINE_ELEMENT_TAG) && polyline != null) {
			this.innerPolyline = polyline;
			this.polyline = null;
		}
		else if (instructions != null) {
			instructions.endElement(uri, localName, qName);
		}
		else if (distance != null) {
			distance.endElement(uri, localName, qName);
		}
		else if (duration != null) {
			duration.endElement(uri, localName, qName);
		}
		else if (startLocation != null) {
			startLocation.endElement(uri, localName, qName);
		}
		else if (endLocation != null) {
			endLocation.endElement(uri, localName, qName);
		}
		else if (polyline != null) {
			polyline.endElement(uri, localName, qName);
		}
		else if (xmlAnalysisState == AnalyzingState.ANALYZING_TRAVEL_MODE) {
			// Reached only when no child is open and the most recent start tag seen while idle was
			// travel_mode.
			this.travelMode = getElementString();
		}

		xmlAnalysisState = AnalyzingState.IDLE;
		
	}
	
	public String getTravelMode() {
		return travelMode;
	}

	public GoogleMapsInstructions getInstructions() {
		return innerInstructions;
	}
	
	public GoogleMapsDistance getDistance() {
		return innerDistance;
	}
	
	public GoogleMapsDuration getDuration() {
		return innerDuration;
	}

	public GoogleMapsLocation getStartLocation() {
		return innerStartLocation;
	}
	
	public GoogleMapsLocation getEndLocation() {
		return innerEndLocation;
	}

	public GoogleMapsPolyline getPolyline() {
		return innerPolyline;
	}

	
	/**
	 * Called from startDocument so that a reused instance keeps no parts of an earlier step.
	 * xmlAnalysisState is left unchanged here.
	 */
	private void resetGoogleMapStepAttributes() {
		this.travelMode = null;
		this.instructions = null;
		this.innerInstructions = null;
		this.distance = null;
		this.innerDistance = null;
		this.duration = null;
		this.innerDuration = null;
		this.startLocation = null;
		this.innerStartLocation = null;
		this.endLocation = null;
		this.innerEndLocation = null;
		this.polyline = null;
		this.innerPolyline = null;
	}

}
