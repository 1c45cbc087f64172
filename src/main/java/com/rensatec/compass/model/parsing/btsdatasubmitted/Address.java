/*
 * Lists an address node's three plain text children, plus country and state children that each map
 * to their own class in btsdatasubmitted.
 */
package com.rensatec.compass.model.parsing.btsdatasubmitted;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Address extends ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = new String[][] 
	{
	    {"country","btsdatasubmitted.Country"} ,
	    {"state","btsdatasubmitted.State"}
	};
	
	private static String[] simpleNodes = new String[] {"address","city","zipCode"};
	
	public Address()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
