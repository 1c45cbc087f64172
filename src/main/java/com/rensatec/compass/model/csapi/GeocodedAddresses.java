package com.rensatec.compass.model.csapi;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores a list of geocoded addresses from a service.
 */
public class GeocodedAddresses extends BaseResult
{
	// Values
	protected Vector addresses = new Vector();

	// Variables
	private GeocodedAddress address;

	/** Constructor. */
	public GeocodedAddresses()
	{
		// Initialize values
		notificationToPost = "kNotificationGetAddressLikeReceived";
	}

	/**
	 * Acceses the list.
	 * @return List of geocoded addresses (can be empty).
	 */
	public Vector<GeocodedAddress> getGeocodedAddresses()
	{
		// Returns the live list, which is emptied in place when a new document starts.
		return addresses;
	}

	/**
	 * Sets the list.
	 * @param list List of addresses.
	 */
	public void set(Vector list)
	{
		// Replaces the reference without copying, so later parsing fills or clears the given
		// vector.
		addresses = list;
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// Reset values
		addresses.removeAllElements();

		// Reset variables
		address = null;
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
		// Check if currently analyzing a sub-element
		if (address != null)
			address.startElement(namespaceURI, localName, qName, attrs);
		else if ("GeocodedAddress".equals(localName))
		{
			// A fresh object is created per entry, so entries already in the list are never
			// overwritten.
			address = new GeocodedAddress();
			address.startDocument();
			// The opening GeocodedAddress tag is forwarded as well; the child treats it as unknown
			// and ignores its text.
			address.startElement(namespaceURI, localName, qName, attrs);
		}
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
		// Check if currently analyzing a sub-element
		if (address != null)
			address.characters(ch, start, length);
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
		// Check if currently analyzing a sub-element
		if (address != null)
		{
			// Pass information to the object
			address.endElement(namespaceURI, localName, qName);

			// Check if this is the last node
			if ("GeocodedAddress".equals(localName))
			{
				// While a child is active, every event goes to it. The entry is added only when
				// its own closing tag arrives, so a document cut short adds nothing partial.
				address.endDocument();
				addresses.addElement(address);
				address = null;
			}
		}
	}
}
