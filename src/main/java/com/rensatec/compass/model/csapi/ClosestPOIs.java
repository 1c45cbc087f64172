/*
 * Parses an answer that lists nearby points of interest by passing every SAX event to one POIList,
 * which keeps the result. The notification name given to the constructor is stored in the
 * inherited notificationToPost field.
 */
package com.rensatec.compass.model.csapi;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores the points of interest closest to a position, as a service returns them.
 */
public class ClosestPOIs extends BaseResult
{
	// Values
	protected POIList pois = new POIList();

	/**
	 * Constructor.
	 * @param notification Notification to post when the answer arrives.
	 */
	public ClosestPOIs(String notification)
	{
		notificationToPost = notification;
	}

	/**
	 * Acceses the list.
	 * @return List of points of interest (can be empty).
	 */
	public POIList getClosestPOIs()
	{
		// Returns the same list object that the parser fills, not a copy, so later parses show
		// through it.
		return pois;
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// The list object is created once with this instance and kept across documents; each parse
		// reaches it only through these forwarding methods.
		pois.startDocument();
	}

	/**
	 * Starts analyzing a new element; the list picks out its Poi elements.
	 * @param namespaceURI Namespace's URI (can be null).
	 * @param localName Element's name.
	 * @param qName Element's qualified name (can be null).
	 * @param attrs Element's attributes.
	 * @throws SAXException May be thrown if a parsing error occurs.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException
	{
		pois.startElement(namespaceURI, localName, qName, attrs);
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
		pois.characters(ch, start, length);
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
		pois.endElement(namespaceURI, localName, qName);
	}
}
