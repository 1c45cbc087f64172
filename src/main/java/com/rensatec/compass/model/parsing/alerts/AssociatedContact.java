/*
 * Describes a contact node whose only simple node is contactNumber; both child tables are null, so
 * it names no nested classes.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AssociatedContact extends com.rensatec.compass.model.parsing.ParseableObject{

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
		"contactNumber"
	};
	
	public AssociatedContact(){
		// Passes the shared static arrays rather than per-instance copies.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
