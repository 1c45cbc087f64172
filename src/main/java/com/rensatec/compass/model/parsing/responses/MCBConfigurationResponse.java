/*
 * Collects the text of every method element, in document order, into a Vector of strings, while
 * matconfiguration only ensures the list exists. startDocument creates the empty Vector and
 * startElement picks a code. characters buffers the method text, and endElement adds the buffer to
 * the list and clears it.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MCBConfigurationResponse extends ParseableObject {

	
	private int currentValue = 0;
	
	/**
	 * Null until startDocument or a matconfiguration text callback runs, so getOperationList
	 * returns null before any parse.
	 */
	private Vector operations;
	private String auxOperation;
	
	public MCBConfigurationResponse(){
		notificationToPost = "kNotificationMCBConfigurationResponseReceived";
	}
	
	public Vector getOperationList() { 
		return operations; 
	}
	
	//Inherited methods---------------------------------
	
	@Override
	public void startDocument(){ 
		currentValue = -100; 
		
		auxOperation = null;
		// A fresh Vector is made for each document, so a reused handler never mixes the operations
		// of two documents.
		operations = new Vector();
	}
	
	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, attributes);
		
		String lname = null;
		if (localName != null) {
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		}
		
		if ("matconfiguration".equals(lname)) { 
			currentValue = 1;
		} else if ("method".equals(lname)) { 
			currentValue = 2;
		} else {
			currentValue = -100;
		}
	}
	
	@Override
	public void characters (char[] ch, int start, int length) throws SAXException{
		super.characters(ch,start,length);
		
		if (currentValue>0) {
			
			String value = null; 
			if (ch!=null && start>=0 && length>0) {
				value = new String(ch, start, length);
			}
			
			switch (currentValue) {
				case 1: 
					// Creates the list only if nothing has created it yet, and the text itself is
					// discarded.
					if (operations == null) {
						operations = new Vector();
					}
					break;
				case 2: 
					auxOperation = Tools.concat(auxOperation, value);
					break;
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException{
		
		super.endElement(uri, localName, qName);
		
		String lname = null; 
		if (localName!=null) {
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		}
		
		if ("method".equals(lname)) { 
			// Each method end tag adds exactly one entry, which is null if no text callback
			// arrived for that element.
			operations.addElement(auxOperation);
			auxOperation = null;
		} else if ("matconfiguration".equals(lname)) {
			//do nothing
		}
		currentValue = -100;
	}

}
