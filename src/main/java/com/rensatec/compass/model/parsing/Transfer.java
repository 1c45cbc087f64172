/*
 * Flat node with the leaves trantype, tranno and refno; Response's transfer row builds this class.
 */
package com.rensatec.compass.model.parsing;

public class Transfer extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= 	{
		"trantype",
		"tranno",
		"refno"
	};

	public Transfer() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
