/*
 * Holds a fee amount node with the single plain child amount and no nested or repeated objects.
 */
package com.rensatec.compass.model.parsing.btsfees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class FeeAmount  extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"amount"};
	
	public FeeAmount()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
