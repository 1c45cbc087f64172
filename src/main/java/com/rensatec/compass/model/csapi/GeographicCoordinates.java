package com.rensatec.compass.model.csapi;

import com.rensatec.compass.io.BaseHandler;
import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Geographic coordinates extracted from a service.
 */
public class GeographicCoordinates extends BaseHandler
{
	// Values
	private float latitudeDegrees, longitudeDegrees;
	/**
	 * These flags tell a real 0 apart from an unset axis. isValid needs both to be set.
	 */
	private boolean isLatitudeSet = false;
	private boolean isLongitudeSet = false;

	// Variables for parsing
	private String latitude, longitude;
	private int currentValue;

	/** Constructor. */
	public GeographicCoordinates()
	{
		// Both axes are left unset, so isValid is false until set or parsing supplies both.
		latitudeDegrees = 0f;
		longitudeDegrees = 0f;
	}

	/**
	 * Constructor.
	 * @param lat Value for latitude.
	 * @param lng Value for longitude.
	 */
	public GeographicCoordinates(float lat, float lng)
	{
		latitudeDegrees = lat;
		longitudeDegrees = lng;
		// Values given here always count as set.
		isLatitudeSet = isLongitudeSet = true;
	}

	/**
	 * Sets the values.
	 * @param lat Value for latitude.
	 * @param lng Value for longitude.
	 */
	public void set(float lat, float lng)
	{
		latitudeDegrees = lat;
		longitudeDegrees = lng;
		// Marks both axes as set even when the values are 0.
		isLatitudeSet = isLongitudeSet = true;
	}

	/**
	 * Checks if the values are valid.
	 * @return True if both are set.
	 */
	public boolean isValid()
	{
		return isLatitudeSet && isLongitudeSet;
	}

	/**
	 * Accesses the latitude in degrees value.
	 * @return Latitude as a float in degrees.
	 */
	public float getLatitudeDegrees()
	{
		return latitudeDegrees;
	}

	/**
	 * Accesses the longitude in degrees value.
	 * @return Longitude as a float in degrees.
	 */
	public float getLongitudeDegrees()
	{
		return longitudeDegrees;
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// Reset values
		latitude = longitude = null;

		// Reset variables for parsing
		currentValue = -1;

		// Reset flags
		isLatitudeSet = isLongitudeSet = false;
	}

	/**
	 * Starts analyzing a new element.
	 * @param namespaceURI Namespace's URI (can be null).
	 * @param localName Element's name.
	 * @param qName Element's qualified name (can be null).
	 * @param attrs Element's attributes.
	 * @throws SAXException May be thrown if a parsing error occurs.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
	{
		// -1 and -2 must match the switch in characters. -100 drops the text of any other element.
		if ("Latitude".equals(localName))
			currentValue = -1;
		else if ("Longitude".equals(localName))
			currentValue = -2;
		else
			currentValue = -100;
	}

	/**
	 * Processes an element's content.
	 * @param ch Character's buffer.
	 * @param start Start index into the buffer.
	 * @param length Number of characters in the buffer.
	 * @throws SAXException May be thrown if a parsing error occurs.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Extract the characters
		String characters = null;
		// A null buffer, a negative start or an empty chunk yields null text for this call.
		if ((ch != null) && (start >= 0) && (length > 0))
			characters = new String(ch, start, length);

		// Analyze each case
		switch (currentValue)
		{
			// Chunks of one element are combined, since SAX may deliver text in pieces.
			case -1:
				latitude = Tools.concat(latitude, characters);
				break;

			case -2:
				longitude = Tools.concat(longitude, characters);
				break;
		}
	}

	/**
	 * End analyzing the element.
	 * @param namespaceURI Namespace's URI (can be null).
	 * @param localName Element's name.
	 * @param qName Element's qualified name (can be null).
	 * @throws SAXException May be thrown if a parsing error occurs.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		// Analyze each case
		if ("Latitude".equals(localName))
		{
			// Parse the value
			try
			{
				latitudeDegrees = Float.parseFloat(latitude);
				// Any exception from the parse above skips this line, so the flag
				// stays false.
				isLatitudeSet = true;
			}
			catch (RuntimeException e)
			{
				// Empty or malformed value: leave the axis unset
			}
		}
		else if ("Longitude".equals(localName))
		{
			// Parse the value
			try
			{
				longitudeDegrees = Float.parseFloat(longitude);
				isLongitudeSet = true;
			}
			catch (RuntimeException e)
			{
				// Empty or malformed value: leave the axis unset
			}
		}

		// Reset variables for parsing
		currentValue = -100;
	}
}
