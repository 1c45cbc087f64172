/*
 * Describes one constraint with four simple nodes, id, lower, upper and dafault, and null child
 * tables.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Constraint extends com.rensatec.compass.model.parsing.ParseableObject{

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
		"lower",
		"upper",
		"dafault"
	};


	public Constraint(){
		// Every instance passes the same static arrays.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
