package com.rensatec.compass.model.csapi;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the result and data returned from the service's operation.
 */
public class OperationHandler extends ParseableObject
{
	// Values
	private ParseableObject dataHandler;
	private ResultNode resultNode = null;

	// Variables for parsing
	private int currentValue = 0;

	/**
	 * Constructor.
	 * @param obj Handler that processes the 'Data' node.
	 */
	public OperationHandler(ParseableObject obj)
	{
		// Initialize values
		dataHandler = obj;
		// obj must not be null. Its notification is copied here so that this wrapper posts the
		// same one.
		notificationToPost = obj.getNotificationToPost();
		// The node is created here and never reassigned, so the null checks on it below always
		// pass.
		resultNode = new ResultNode();
	}

	/**
	 * Gets the data's handler.
	 * @return Object or null.
	 */
	public ParseableObject getDataHandler()
	{
		return dataHandler;
	}

	/**
	 * Gets the result's node.
	 * @return Result's node or null.
	 */
	public ResultNode getResultNode()
	{
		return resultNode;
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
		// Check which element we're in
		String element = (localName != null) ? localName.toLowerCase(Tools.getStringCaseComparisonLocale()) : null;
		// State 0 means outside both sections, 1 forwards to the result node and 2 to the data
		// handler. Names are lowercased first, so Result, RESULT and result all match.
		if (currentValue == 0)
		{
			// Check the element
			if ("result".equals(element))
				currentValue = 1;
			else if ("data".equals(element))
				currentValue = 2;
		}
		else
		{
			// Send other elements to the objects
			switch (currentValue)
			{
				// The opening Result or Data tag itself is never forwarded; the handlers see only
				// its children.
				case 1:
					if (resultNode != null)
						resultNode.startElement(namespaceURI, localName, qName, attrs);
					break;

				case 2:
					if (dataHandler != null)
						dataHandler.startElement(namespaceURI, localName, qName, attrs);
					break;
			}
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
		// Check which element we're in
		if (currentValue > 0)
		{
			// Send other elements to the objects
			switch (currentValue)
			{
				// Text outside Result and Data is dropped.
				case 1:
					if (resultNode != null)
						resultNode.characters(ch, start, length);
					break;

				case 2:
					if (dataHandler != null)
						dataHandler.characters(ch, start, length);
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
		// Check which element we're in
		String element = (localName != null) ? localName.toLowerCase(Tools.getStringCaseComparisonLocale()) : null;
		// Any closing tag named result or data, at any depth, returns to state 0. A nested element
		// with either name therefore ends forwarding, and that closing tag is not forwarded.
		if (currentValue > 0)
		{
			// Check if this is changing the current node
			if ("result".equals(element))
				currentValue = 0;
			else if ("data".equals(element))
				currentValue = 0;
			else
			{
				// Send other elements to the objects
				switch (currentValue)
				{
					case 1:
						if (resultNode != null)
							resultNode.endElement(namespaceURI, localName, qName);
						break;

					case 2:
						if (dataHandler != null)
							dataHandler.endElement(namespaceURI, localName, qName);
						break;
				}
			}
		}
	}
}
