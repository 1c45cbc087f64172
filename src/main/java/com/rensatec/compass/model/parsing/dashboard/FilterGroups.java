/*
 * Gathers the text of typeId elements met after an alertAccountTypes element into a list of
 * strings. Each override runs the base SAX handling first. startElement arms collection,
 * characters appends, and endElement disarms it, so only text directly inside typeId is kept.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.tools.Tools;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FilterGroups extends ParseableObject{
	/**
	 * Null until an alertAccountTypes element is seen after startDocument.
	 */
	public Vector<String> getOperationList(){
		return operations;
	}


	private boolean parse;
	private Vector<String> operations;
	private String auxOperation;
	/**
	 * 1 marks an open typeId being collected; -100 means text is ignored.
	 */
	private int currentValue = 0;
	
	@Override
	public void startDocument(){
		currentValue = -100;
		parse = false;
		auxOperation = null;
		operations = null;
	}
	
	@Override
	public void startElement (String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		String lname = null;
		
		if(localName != null)
			lname = localName.toLowerCase(Tools.getStringCaseComparisonLocale());
		
		// Matching ignores case. A second alertAccountTypes replaces the list and drops earlier
		// entries.
		if ("alertAccountTypes".toLowerCase(Tools.getStringCaseComparisonLocale()).equals(lname)){
			parse = true;
			operations = new Vector<String>();
		}
		if (parse && "typeId".toLowerCase(Tools.getStringCaseComparisonLocale()).equals(lname))
			currentValue = 1;
		else
			currentValue = -100;
	}

	@Override
	public void characters(char ch[], int start, int length)
	throws SAXException
	{
		super.characters(ch, start, length);
		if (currentValue > 0){
			String value = null;
			if (ch != null && start >= 0 && length > 0)
				value = new String(ch, start, length);
			switch(currentValue){
			case 1:
				// Each characters call adds its own entry, so typeId text split across several
				// calls yields several entries.
				auxOperation = Tools.concat(auxOperation,value);
				operations.addElement(auxOperation);
				auxOperation = null;
				break;
			default :
				break;
			}
		}
	}
	
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException{
		super.endElement(uri, localName, qName);
		currentValue = -100;
	}
	
}
