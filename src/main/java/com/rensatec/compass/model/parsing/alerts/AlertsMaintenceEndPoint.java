/*
 * Declares the same three tables as AlertsMaintenance: error and errors paired with
 * error.MonarchOldError and error.MonarchError, resultCode as the only simple node, and a null
 * arrayParseableObjects.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AlertsMaintenceEndPoint extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"error","error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};	

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"resultCode"
	};


	public AlertsMaintenceEndPoint(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
