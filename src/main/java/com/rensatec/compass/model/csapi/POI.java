package com.rensatec.compass.model.csapi;

import com.rensatec.compass.io.BaseHandler;
import com.rensatec.compass.tools.Tools;

import java.io.Serializable;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A POI.
 */
public class POI extends BaseHandler implements Serializable
{
	// Constants
	private static final String TAG = "POI";

	// Values
	private String id, country;
	/**
	 * Name-to-value table filled from PoiAttribute children. startDocument clears it in place.
	 */
	private Hashtable attributes;
	private String category, fullAddress;
	private String latitudeText, longitudeText;
	/**
	 * These are NaN after startDocument until a coordinate parses. A POI built with set alone
	 * starts at 0.
	 */
	private float latitude, longitude;
	private String uniqueTag;

	// Variables for parsing
	private POIAttribute currentAttribute;
	private int currentValue;

	/**
	 * Sets the values.
	 * @param identifier POI's identifier.
	 * @param categoryID POI's category.
	 * @param attributesTable Attributes' table.
	 * @param lat Latitude value as text.
	 * @param lng Longitude value as text.
	 * @param countryCode Country's code.
	 */
	public void set(
			String identifier,
			String categoryID,
			Hashtable attributesTable,
			String lat,
			String lng,
			String countryCode)
	{
		// Set values
		this.id = identifier;
		this.category = categoryID;
		this.attributes = attributesTable;
		this.latitudeText = lat;
		this.longitudeText = lng;
		this.country = countryCode;

		// Parse the coordinates
		try
		{
			// A failed parse is logged and keeps the previous value, so unparsable text leaves NaN
			// or 0.
			latitude = Float.parseFloat(latitudeText);
		}
		catch (NumberFormatException ex)
		{
			Tools.logThrowable(TAG, ex);
		}
		try
		{
			longitude = Float.parseFloat(longitudeText);
		}
		catch (NumberFormatException ex)
		{
			Tools.logThrowable(TAG, ex);
		}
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
			// The attributes address1 and address2 act as the address lines. Blank values count as
			// absent.
			String tmpValue = getAttribute("address1");
			if (tmpValue != null)
			{
				if (tmpValue.trim().length() > 0)
					line1 = tmpValue.trim();
				else
					line1 = null;
			}
			else line1 = null;
			String line2;
			tmpValue = getAttribute("address2");
			if (tmpValue != null)
			{
				if (tmpValue.trim().length() > 0)
					line2 = tmpValue.trim();
				else
					line2 = null;
			}
			else line2 = null;

			// Generate full address's line
			if ((line1 != null) && (line2 != null))
			{
				// Example: "Main St" and " 4B " give "Main St, 4B".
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
		// The value is cached once built. It stays null, and is rebuilt on each call, when both
		// lines are blank.
		return fullAddress;
	}

	/**
	 * Accesses the tag that provides uniqueness for this POI.
	 * @return POI's unique tag's text.
	 */
	public String getUniqueTag()
	{
		// Check if the text was calculated
		if (uniqueTag == null)
		{
			// Generate the tag
			StringBuffer uniqueTagBuffer = new StringBuffer();
			// Missing fields become empty strings and every field ends with '|', so positions stay
			// fixed. Example: category "12", address1 "Main St", no address2 and deslugar "X" give
			// "12|Main St||X|". Values are not trimmed, so differing whitespace makes different
			// tags.
			uniqueTagBuffer.append((category != null) ? category : "").append("|");
			String tmpText = getAttribute("address1");
			if (tmpText == null)
				tmpText = "";
			uniqueTagBuffer.append(tmpText).append("|");
			tmpText = getAttribute("address2");
			if (tmpText == null)
				tmpText = "";
			uniqueTagBuffer.append(tmpText).append("|");
			tmpText = getAttribute("deslugar");
			if (tmpText == null)
				tmpText = "";
			uniqueTagBuffer.append(tmpText).append("|");

			// Set the cached value
			uniqueTag = uniqueTagBuffer.toString();
		}
		// Cached after the first call, so later changes to the category or attributes do not alter
		// it.
		return uniqueTag;
	}

	/**
	 * Accesses the POI's identifier.
	 * @return The POI's identifier (can be null).
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * Accesses the POI's category.
	 * @return The category's identifier (can be null).
	 */
	public String getCategory()
	{
		return category;
	}

	/**
	 * Accesses the attributes.
	 * @return The attributes table (can be null).
	 */
	public Hashtable getAttributes()
	{
		return attributes;
	}

	/**
	 * Gets one of the attributes.
	 * @param key Attribute's key.
	 * @return Attribute's value or null.
	 */
	public String getAttribute(String key)
	{
		// The table must exist, so startDocument or set must have run first; otherwise this throws
		// NullPointerException. Stored values must be strings or the cast fails.
		return (String)attributes.get(key);
	}

	/**
	 * Accesses the latitude.
	 * @return The latitude's value.
	 */
	public float getLatitude()
	{
		return latitude;
	}

	/**
	 * Accesses the longitude.
	 * @return The longitude's value.
	 */
	public float getLongitude()
	{
		return longitude;
	}

	/**
	 * Accesses the country's code.
	 * @return The country's code.
	 */
	public String getCountry()
	{
		return country;
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// Reset values
		id = category = null;
		currentAttribute = null;
		latitudeText = longitudeText = null;
		// NaN marks a coordinate not yet parsed, distinct from a real 0.
		latitude = longitude = Float.NaN;
		// The attribute table is reused, so any reference obtained from getAttributes sees it
		// emptied.
		country = null;
		fullAddress = uniqueTag = null;

		// Check current table instance
		if (attributes == null)
			attributes = new Hashtable();
		else
			attributes.clear();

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
		// Check if currently analyzing a sub-element (attribute)
		if (currentAttribute != null)
			currentAttribute.startElement(namespaceURI, localName, qName, attrs);
		else if ("IdPoi".equals(localName))
			currentValue = -1;
		else if ("Category".equals(localName))
			currentValue = -2;
		else if ("Latitude".equals(localName))
			currentValue = -3;
		else if ("Longitude".equals(localName))
			currentValue = -4;
		else if ("Country".equals(localName))
			currentValue = -5;
		else if ("PoiAttribute".equals(localName))
		{
			// The opening PoiAttribute tag goes to the child too. Until the child closes, every
			// event goes to it.
			currentAttribute = new POIAttribute();
			currentAttribute.startDocument();
			currentAttribute.startElement(namespaceURI, localName, qName, attrs);
			// Text directly under PoiAttribute is not stored in this POI.
			currentValue = -100;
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
		// Check if currently analyzing a sub-element (attribute)
		if (currentAttribute != null)
			currentAttribute.characters(ch, start, length);
		else
		{
			// Extract the characters
			String characters = null;
			// A null buffer, a negative start or an empty chunk yields null text for this call.
			if ((ch != null) && (start >= 0) && (length > 0))
				characters = new String(ch, start, length);

			// Analyze each case
			switch (currentValue)
			{
				// SAX may split text over several calls, so chunks are combined per field.
				case -1:
					id = Tools.concat(id, characters);
					break;

				case -2:
					category = Tools.concat(category, characters);
					break;

				case -3:
					latitudeText = Tools.concat(latitudeText, characters);
					break;

				case -4:
					longitudeText = Tools.concat(longitudeText, characters);
					break;

				case -5:
					country = Tools.concat(country, characters);
					break;
			}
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
		// Check if currently analyzing a sub-element (attribute)
		if (currentAttribute != null)
		{
			// Pass information to the attribute and check if it just ended
			currentAttribute.endElement(namespaceURI, localName, qName);
			// Every event inside the attribute, including its closing tag, reaches the child
			// before the entry is stored.
			if ("PoiAttribute".equals(localName))
			{
				// Check if already registered an attribute
				if (currentAttribute != null)
				{
					// Add the attribute's information to the table
					String tmpKey = currentAttribute.getName();
					String tmpValue = currentAttribute.getValue();
					// Hashtable rejects null keys and values, so incomplete attributes are
					// skipped. A repeated name overwrites the earlier value.
					if ((tmpKey != null) && (tmpValue != null))
						attributes.put(tmpKey, tmpValue);
				}
				currentAttribute = null;
			}
		}
		else if ("Latitude".equals(localName))
		{
			// Parse the coordinate
			try
			{
				// Unparsable text is logged and leaves the coordinate at NaN.
				if (latitudeText != null)
					latitude = Float.parseFloat(latitudeText);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
		}
		else if ("Longitude".equals(localName))
		{
			// Parse the coordinate
			try
			{
				if (longitudeText != null)
					longitude = Float.parseFloat(longitudeText);
			}
			catch (NumberFormatException ex)
			{
				Tools.logThrowable(TAG, ex);
			}
		}

		// Reset variables for parsing
		currentValue = -100;
	}
}
