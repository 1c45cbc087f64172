/*
 * Holds a state node with only the plain children code and description; its tables match Country,
 * but it is a distinct class.
 */
package com.rensatec.compass.model.parsing.btsdatasubmitted;

import com.rensatec.compass.model.parsing.ParseableObject;

public class State  extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"code","description"};
	
	public State()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
