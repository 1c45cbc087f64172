/*
 * Holds one recipient entry with the plain children recipientId and recipientFullName, and no
 * nested or repeated objects.
 */
package com.rensatec.compass.model.parsing.btsrecipient;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Recipient extends ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"recipientId","recipientFullName"};
	
	public Recipient()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
