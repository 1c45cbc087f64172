/*
 * Holds a destination amount node with the single plain child amount; its tables are the same as
 * FeeAmount's.
 */
package com.rensatec.compass.model.parsing.btsfees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DestinationAmount  extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"amount"};
	
	public DestinationAmount()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
