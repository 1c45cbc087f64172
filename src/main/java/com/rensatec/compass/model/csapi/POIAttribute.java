package com.rensatec.compass.model.csapi;

import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An attribute of a POI.
 */
public class POIAttribute extends BaseResult
{
	// Values
	private String name, value;

	// Variables for parsing
	private int currentValue;

	/**
	 * Sets the values.
	 * @param attrName Attribute's name.
	 * @param attrValue Attribute's value.
	 */
	public void set(String attrName, String attrValue)
	{
		// Set values
		this.name = attrName;
		// Values are stored as given, and null is allowed. POI's parser skips attributes whose
		// name or value is null.
		this.value = attrValue;
	}

	/**
	 * Accesses the attribute's name.
	 * @return The attribute's name (can be null).
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Accesses the attribute's value.
	 * @return The attribute's value (can be null).
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// Reset values
		name = value = null;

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
		// These codes must match the switch in characters. The enclosing PoiAttribute tag gets
		// -100, so its own whitespace is ignored.
		if ("Name".equals(localName))
			currentValue = -1;
		else if ("Value".equals(localName))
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
			// Text is combined across calls, since SAX may split it. Because endElement sets -100,
			// whitespace after a closing Name or Value tag is not appended.
			case -1:
				name = Tools.concat(name, characters);
				break;

			case -2:
				value = Tools.concat(value, characters);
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
		// Reset variables for parsing
		currentValue = -100;
	}
}
