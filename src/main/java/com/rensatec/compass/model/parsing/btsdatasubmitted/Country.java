/*
 * Holds a country node with only the plain children code and description, and declares no nested
 * or repeated objects.
 */
package com.rensatec.compass.model.parsing.btsdatasubmitted;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Country  extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"code","description"};
	
	public Country()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
