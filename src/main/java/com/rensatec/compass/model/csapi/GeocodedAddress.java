package com.rensatec.compass.model.csapi;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores information about a geocoded address from a service.
 */
public class GeocodedAddress extends BaseResult
{
	// Constants
	private static final String TAG = "GeocodedAddress";

	// Values
	private String address1, address2, fullAddress;
	private String description;
	private GeographicCoordinates coordinates;
	private GeographicFeatures features;

	// Variables for parsing
	private String degrees, radians;
	/**
	 * Each holds {degrees, radians} from the last Latitude or Longitude element. Each stays null
	 * until that element closes.
	 */
	private float[] latitude, longitude;
	private String routing, distance;
	/**
	 * Selects which field receives text. Codes -1 to -7 map to fields, and -100 means the text is
	 * ignored.
	 */
	private int currentValue;

	/** Constructor. */
	public GeocodedAddress()
	{
		// Initialize values
		notificationToPost = "kNotificationClosestPlacenameReceived";
	}

	/**
	 * Accesses the first line of the address.
	 * @return First line of the address.
	 */
	public String getAddress1()
	{
		return address1;
	}

	/**
	 * Accesses the second line of the address.
	 * @return Second line of the address.
	 */
	public String getAddress2()
	{
		return address2;
	}

	/**
	 * Accesses the full address line (address line 1 + address line 2).
	 * @return Full address line.
	 */
	public String getFullAddress()
	{
		// Return the current value
		if (fullAddress == null)
		{
			// Check values
			String line1;
			// Blank or whitespace-only lines count as absent, so no stray separator appears.
			if (address1 != null)
			{
				if (address1.trim().length() > 0)
					line1 = address1.trim();
				else
					line1 = null;
			}
			else line1 = null;
			String line2;
			if (address2 != null)
			{
				if (address2.trim().length() > 0)
					line2 = address2.trim();
				else
					line2 = null;
			}
			else line2 = null;

			// Generate full address's line
			if ((line1 != null) && (line2 != null))
			{
				// Example: " Main St " and "Apt 4" give "Main St, Apt 4".
				StringBuffer tmpBuffer = new StringBuffer();
				tmpBuffer.append(line1);
				tmpBuffer.append(", ");
				tmpBuffer.append(line2);
				fullAddress = tmpBuffer.toString();
			}
			else if (line1 != null)
				fullAddress = line1;
			else if (line2 != null)
				fullAddress = line2;
		}
		// The value is cached once built. It stays null, and is rebuilt on each call, while both
		// lines are blank.
		return fullAddress;
	}

	/**
	 * Accesses the description text.
	 * @return Description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Accesses the distance.
	 * @return Distance as text (can be null).
	 */
	public String getDistance()
	{
		return distance;
	}

	/**
	 * Accesses the coordinates.
	 * @return Coordinates or null.
	 */
	public GeographicCoordinates getCoordinates()
	{
		return coordinates;
	}

	/**
	 * Accesses the features.
	 * @return Features or null.
	 */
	public GeographicFeatures getFeatures()
	{
		return features;
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// Reset values
		address1 = address2 = description = null;
		// Parsing leftovers are cleared too, so values from an earlier document cannot leak in.
		degrees = radians = null;
		latitude = longitude = null;
		routing = null;
		distance = null;

		// Reset variables for parsing
		currentValue = -1;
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
		// These codes must match the switch in characters. Container and unknown elements get
		// -100, so their whitespace is dropped.
		if ("Address1".equals(localName))
			currentValue = -1;
		else if ("Address2".equals(localName))
			currentValue = -2;
		else if ("Description".equals(localName))
			currentValue = -3;
		else if ("Degrees".equals(localName))
			currentValue = -4;
		else if ("Radians".equals(localName))
			currentValue = -5;
		else if ("RoutingAvailable".equals(localName))
			currentValue = -6;
		else if ("Distance".equals(localName))
			currentValue = -7;
		else if ("Latitude".equals(localName))
		{
			// Degrees and radians are shared by both axes, so they are cleared at each opening tag
			// to keep Latitude's text out of Longitude.
			currentValue = -100;
			degrees = radians = null;
			latitude = null;
		}
		else if ("Longitude".equals(localName))
		{
			currentValue = -100;
			degrees = radians = null;
			longitude = null;
		}
		else if ("GeoFeatures".equals(localName))
		{
			currentValue = -100;
			routing = distance = null;
		}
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
			// SAX may split one element's text over several calls, so each chunk is combined with
			// the text gathered so far.
			case -1:
				address1 = Tools.concat(address1, characters);
				break;

			case -2:
				address2 = Tools.concat(address2, characters);
				break;

			case -3:
				description = Tools.concat(description, characters);
				break;

			case -4:
				degrees = Tools.concat(degrees, characters);
				break;

			case -5:
				radians = Tools.concat(radians, characters);
				break;

			case -6:
				routing = Tools.concat(routing, characters);
				break;

			case -7:
				distance = Tools.concat(distance, characters);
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
			// Parse coordinates
			float degreesValue = 0, radiansValue = 0;
			// Text that is not a number is logged and leaves the value at 0.
			try
			{
				if (degrees != null)
					degreesValue = Float.parseFloat(degrees);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
			try
			{
				if (radians != null)
					radiansValue = Float.parseFloat(radians);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
			// Kept as {degrees, radians}. Only index 0 is used for the position.
			latitude = new float[] {degreesValue, radiansValue};
		}
		else if ("Longitude".equals(localName))
		{
			// Parse coordinates
			float degreesValue = 0, radiansValue = 0;
			try
			{
				if (degrees != null)
					degreesValue = Float.parseFloat(degrees);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
			try
			{
				if (radians != null)
					radiansValue = Float.parseFloat(radians);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
			longitude = new float[] {degreesValue, radiansValue};
		}
		else if ("Position".equals(localName))
		{
			// Parse geographic coordinates
			coordinates = new GeographicCoordinates();
			// An axis that was absent or not yet closed falls back to 0, yet the coordinates still
			// report themselves valid.
			coordinates.set(
					(latitude != null) ? latitude[0] : 0,
					(longitude != null) ? longitude[0] : 0);
		}
		else if ("GeoFeatures".equals(localName))
		{
			// Parse geographic features
			boolean routingValue = ("true".equals(routing));
			float distanceValue = 0;
			// An unparsable distance is logged and becomes 0.
			try
			{
				if (distance != null)
					distanceValue = Float.parseFloat(distance);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
			features = new GeographicFeatures();
			features.set(
				routingValue,
				distanceValue);
		}

		// Reset variables for parsing
		currentValue = -100;
	}
}
