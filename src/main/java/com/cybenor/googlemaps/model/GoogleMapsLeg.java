package com.cybenor.googlemaps.model;

import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>This class represents a Google Maps leg. A leg is the part of a route between two geographic points,
 * independently of whether it has some transport changes or not.</p>
 * <p>This class models the leg information that can be retrieved in a call to the Google Maps API.
 * Its attributes names are equals to Google. Each leg has steps that describe the distance, duration,
 * start address, end address and the polyline associated to it.</p>
 *
 */
public class GoogleMapsLeg extends GoogleMapsParseableObject {

	// Constants----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	private static final String STEP_ELEMENT_TAG = "step";
	private static final String DISTANCE_ELEMENT_TAG = "distance";
	private static final String DURATION_ELEMENT_TAG = "duration";
	private static final String START_LOCATION_ELEMENT_TAG = "start_location";
	private static final String END_LOCATION_ELEMENT_TAG = "end_location";
	private static final String START_ADDRESS_ELEMENT_TAG = "start_address";
	private static final String END_ADDRESS_ELEMENT_TAG = "end_address";

	// Properties attributes----------------------------------------------------------------------------------------------------------------------------------------------------------------
	private GoogleMapsStep step;
	private Vector<GoogleMapsStep> steps;
	private GoogleMapsDistance distance;
	private GoogleMapsDuration duration;
	private GoogleMapsLocation startLocation;
	private GoogleMapsLocation endLocation;
	private GoogleMapsDistance innerDistance;
	private GoogleMapsDuration innerDuration;
	private GoogleMapsLocation innerStartLocation;
	private GoogleMapsLocation innerEndLocation;
	private String startAddress;
	private String endAddress;

	// Temporal attributes-------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	protected AnalyzingState xmlAnalysisState = AnalyzingState.IDLE;

	// Methods------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * This method retrieves an array with all steps associated to this leg.
	 *
	 * @return Array of GoogleMapsStep objects.
	 */
	public GoogleMapsStep[] getSteps () {
		// Returns a new array, so callers cannot change the steps vector through it. The null
		// check covers an instance whose startDocument was never called.
		return (this.steps == null ? new GoogleMapsStep[0] : this.steps.toArray(new GoogleMapsStep[this.steps.size()]));
	}
	
	/**
	 * <p>This method is overrides startDocument() in {@link DefaultHandler}.
	 * It resets all attributes before analyzing the XML.</p>
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Clears the results of any earlier parse, so one instance can be reused for another leg.
		this.resetGoogleMapsLegAttributes();
	}

	/**
	 * <p>This method is overrides startElement() in {@link DefaultHandler}.
	 * <p>It manages a state machine to analyze all the XML elements associated to the leg. Most of the work is done in the functions
	 * that manage events for the objects GoogleMapsStep, GoogleMapsDistance, GoogleMapsDuration, GoogleMapsLocation for start and
	 * end locations.</p>
	 *
	 * @param uri
	 * @param localName
	 * @param name
	 * @param attrs
	 * @throws SAXException
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes attrs) throws SAXException {
		String tmpString;
		super.startElement(uri, localName, name, attrs);
		// While an address element is open, nested start tags are ignored and the state stays on
		// that address.
		if (this.xmlAnalysisState == AnalyzingState.IDLE) {
			tmpString = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
			// An open child takes every nested start tag. A "distance" inside a step therefore
			// goes to the step, not to this leg. The child never receives its own opening tag,
			// because it is created below.
			if (this.step != null) {
				this.step.startElement(uri, localName, name, attrs);
			} else if (this.distance != null) {
				this.distance.startElement(uri, localName, name, attrs);
			} else if (this.duration != null) {
				this.duration.startElement(uri, localName, name, attrs);
			} else if (this.startLocation != null) {
				this.startLocation.startElement(uri, localName, name, attrs);
			} else if (this.endLocation != null) {
				this.endLocation.startElement(uri, localName, name, attrs);
			} else if (tmpString.equals(STEP_ELEMENT_TAG)) {
				this.step = new GoogleMapsStep();
				// Resets the new child before it sees any event.
				this.step.startDocument();
			} else if (tmpString.equals(DISTANCE_ELEMENT_TAG)) {
				this.distance = new GoogleMapsDistance();
				this.distance.startDocument();
			} else if (tmpString.equals(DURATION_ELEMENT_TAG)) {
				this.duration = new GoogleMapsDuration();
				this.duration.startDocument();
			} else if (tmpString.equals(START_LOCATION_ELEMENT_TAG)) {
				this.startLocation = new GoogleMapsLocation();
				this.startLocation.startDocument();
			} else if (tmpString.equals(END_LOCATION_ELEMENT_TAG)) {
				this.endLocation = new GoogleMapsLocation();
				this.endLocation.startDocument();
			} else if (tmpString.equals(START_ADDRESS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_START_ADDRESS;
			} else if (tmpString.equals(END_ADDRESS_ELEMENT_TAG)) {
				this.xmlAnalysisState = AnalyzingState.ANALYZING_END_ADDRESS;
			}
		}
	}

	/**
	 * <p>This method is overrides characters() in {@link DefaultHandler}.
	 * It is used to retrieve the characters of the XML document associated to GoogleMapsLeg object.</p>
	 *
	 * @param ch
	 * @param start
	 * @param length
	 * @throws SAXException
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text goes to the innermost open child, in the same order as startElement. Only text
		// outside every child reaches the base class.
		if (this.step != null) {
			this.step.characters(ch, start, length);
		} else if (this.distance != null) {
			this.distance.characters(ch, start, length);
		} else if (this.duration != null) {
			this.duration.characters(ch, start, length);
		} else if (this.startLocation != null) {
			this.startLocation.characters(ch, start, length);
		} else if (this.endLocation != null) {
			this.endLocation.characters(ch, start, length);
		} else {
			super.characters(ch, start, length);
		}
	}

	/**
	 * <p>This method is overrides endElement() in {@link DefaultHandler}.
	 * It manages the state machine to handle the different elements associated to the GoogleMapsLeg object.</p>
	 * <p>The code is very similar to the one in the method startElement().</p>
	 *
	 * @param uri
	 * @param localName
	 * @param name
	 * @throws SAXException
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		String tmpString;
		super.endElement(uri, localName, name);
		tmpString = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		// The closing tag of an open child is checked before forwarding, so the child is finished
		// here and never receives its own end tag. A nested tag with the same name only matches
		// when that field is open. Inside a step it is null, so a step's inner "distance" end goes
		// to the step.
		if (tmpString.equals(STEP_ELEMENT_TAG) && this.step != null) {
			this.steps.addElement(this.step);
			this.step = null;
		} else if (tmpString.equals(DISTANCE_ELEMENT_TAG) && this.distance != null) {
			// The finished child moves to its inner field, and the working field is cleared so
			// later events stop going to it. The getters read only the inner fields, so a value
			// appears only after its closing tag.
			this.innerDistance = this.distance;
			this.distance = null;
		} else if (tmpString.equals(DURATION_ELEMENT_TAG) && this.duration != null) {
			this.innerDuration = this.duration;
			this.duration = null;
		} else if (tmpString.equals(START_LOCATION_ELEMENT_TAG) && this.startLocation != null) {
			this.innerStartLocation = this.startLocation;
			this.startLocation = null;
		} else if (tmpString.equals(END_LOCATION_ELEMENT_TAG) && this.endLocation != null) {
			this.innerEndLocation = this.endLocation;
			this.endLocation = null;
		} else if (this.step != null) {
			this.step.endElement(uri, localName, name);
		} else if (this.distance != null) {
			this.distance.endElement(uri, localName, name);
		} else if (this.duration != null) {
			this.duration.endElement(uri, localName, name);
		} else if (this.startLocation != null) {
			this.startLocation.endElement(uri, localName, name);
		} else if (this.endLocation != null) {
			this.endLocation.endElement(uri, localName, name);
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_START_ADDRESS) {
			// Address text is read at its closing tag, after all of its characters have arrived.
			this.startAddress = this.getElementString();
		} else if (this.xmlAnalysisState == AnalyzingState.ANALYZING_END_ADDRESS) {
			this.endAddress = this.getElementString();
		}
		// Every end tag returns this level to IDLE, including tags that were only forwarded. Only
		// an address element ever leaves this level out of IDLE.
		this.xmlAnalysisState = AnalyzingState.IDLE;
	}

	/**
	 * <p>This method retrieves the total distance for this leg.</p>
	 *
	 * @return  This method retrieves the total distance for this leg.
	 * </p>
	 */
	public GoogleMapsDistance getDistance () {
		return this.innerDistance;
	}

	/**
	 * <p>This method retrieves the total duration for this leg.</p>
	 *
	 * @return DURATION element.
	 * </p>
	 */
	public GoogleMapsDuration getDuration () {
		return this.innerDuration;
	}

	/**
	 * <p>This method extracts the location information related to the starting point of this leg.</p>
	 *
	 * @return  Location object of the starting point for this leg.
	 * </p>
	 */
	public GoogleMapsLocation getStartLocation () {
		return this.innerStartLocation;
	}

	/**
	 * <p>This method extracts the location information related to the end point of this leg.</p>
	 *
	 * @return  Location object of the end point for this leg.
	 * </p>
	 */
	public GoogleMapsLocation getEndLocation () {
		return this.innerEndLocation;
	}

	/**
	 * <p>This method retrieves the string description of the starting point for this leg.</p>
	 *
	 * @return Start address element.
	 * </p>
	 */
	public String getStartAddress () {
		return this.startAddress;
	}

	/**
	 * <p>This method retrieves the string description of the end point for this leg.</p>
	 *
	 * @return End address element.
	 * </p>
	 */
	public String getEndAddress () {
		return this.endAddress;
	}

	/**
	 * <p>This method resets all attributes associated to this leg.</p>
	 */
	private void resetGoogleMapsLegAttributes () {
		// The existing vector is cleared, not replaced. Arrays already returned by getSteps are
		// separate copies and keep their contents.
		if (this.steps == null) {
			this.steps = new Vector<GoogleMapsStep>();
		} else {
			this.steps.removeAllElements();
		}
		// Clears both the working fields and the finished fields, so a reused instance keeps
		// nothing from a previous leg.
		this.step = null;
		this.distance = null; 
		this.innerDistance = null;
		this.duration = null;
		this.innerDuration = null; 
		this.startLocation = null; 
		this.innerStartLocation = null; 
		this.endLocation  = null; 
		this.innerEndLocation = null;
		this.startAddress = null;
		this.endAddress = null;
	}

	/**
	 * <p>This class is used for the internal state machine to manages the XML.
	 * </p>
	 *
	 */
	private enum AnalyzingState {
		IDLE, ANALYZING_START_ADDRESS, ANALYZING_END_ADDRESS
	}
}
