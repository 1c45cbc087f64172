/*
 * Describes one list with id and option as simple nodes and both child tables null.
 */
package com.rensatec.compass.model.parsing.alerts;

public class List extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = null;	

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"id",
		"option"
	};

	public List(){
		// Every List passes the same static arrays to the superclass.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
