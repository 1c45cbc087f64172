package com.rensatec.compass.model.csapi;

import com.rensatec.compass.io.BaseHandler;
import com.rensatec.compass.tools.Tools;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Stores information contained on a list of POIs.
 */
public class POIList extends BaseHandler
{
	// Constants
	private static final String TAG = "POIList";

	// Values
	protected Vector pois = new Vector();
	/**
	 * Unique tags of the kept POIs, used to drop later POIs that repeat one.
	 */
	protected Vector poiUniqueTags = new Vector();

	// Variables
	private POI poi;

	/**
	 * Acceses the list.
	 * @return List of points of interest (can be empty).
	 */
	public Vector getPOIs()
	{
		return pois;
	}

	/**
	 * Gets the number of points of interest found.
	 * @return Number of POIs.
	 */
	public int getPOICount()
	{
		return (pois != null) ? pois.size() : 0;
	}

	/** Clears the collection of points of interest (POI). */
	public void clearPOIs()
	{
		// Initialize containers
		pois = new Vector();
		// New vectors are created rather than clearing, so lists handed out earlier keep their
		// contents. startDocument instead empties them in place.
		poiUniqueTags = new Vector();
	}

	/** Reposition the POIs according to their distance. */
	public void reSort()
	{
		// Collections.sort is stable, so POIs that compare equal keep their order.
		Collections.sort(pois, new SortByDistance());
	}

	/**
	 * Starts analyzing a new document.
	 */
	public void startDocument()
	{
		// Reset values
		pois.removeAllElements();
		poiUniqueTags.removeAllElements();

		// Reset variables
		poi = null;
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
		if (poi != null)
			poi.startElement(namespaceURI, localName, qName, attrs);
		else if ("Poi".equals(localName))
		{
			// A fresh POI is created per element, so stored POIs are never reused.
			poi = new POI();
			poi.startDocument();
			poi.startElement(namespaceURI, localName, qName, attrs);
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
		if (poi != null)
			poi.characters(ch, start, length);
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
		if (poi != null)
		{
			// Pass information to the object
			poi.endElement(namespaceURI, localName, qName);

			// Check if this is the last node
			if ("Poi".equals(localName))
			{
				poi.endDocument();
				String uniqueTag = poi.getUniqueTag();
				// The first POI with a given tag wins, and later duplicates are logged and
				// dropped. contains is a linear scan, so the cost grows with the square of the
				// list size.
				if (poiUniqueTags.contains(uniqueTag))
					Tools.logLine(TAG, "Unique tag duplicated = " + uniqueTag);
				else
				{
					poiUniqueTags.addElement(uniqueTag);
					pois.addElement(poi);
				}
				poi = null;
			}
		}
	}

	/**
	 * Comparator for the distance field of POIs.
	 */
	private class SortByDistance implements Comparator<POI>
	{
		/**
		 * Orders by the distance attribute, ascending. A missing or unparsable distance sorts
		 * before any numeric one, and two such POIs compare equal. Example: "5", "abc", "2" sorts
		 * to "abc", "2", "5".
		 */
		public int compare(POI poi1, POI poi2)
		{
			String distanceText1 = poi1.getAttribute("distance");
			String distanceText2 = poi2.getAttribute("distance");
			double distance1, distance2;
			try
			{
				distance1 = Double.parseDouble(distanceText1);
			}
			catch(Throwable t)
			{
				try {
					Double.parseDouble(distanceText2);
					return -1;
				} catch (Throwable t2) {
					return 0;
				}
			}
			try
			{
				distance2 = Double.parseDouble(distanceText2);
			}
			catch(Throwable t)
			{
				return 1;
			}
			// Double.compare gives a total order and places NaN after all numbers.
			return Double.compare(distance1, distance2); 
		}
	}
}
