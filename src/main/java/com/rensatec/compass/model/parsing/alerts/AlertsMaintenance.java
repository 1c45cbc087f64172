/*
 * Describes a maintenance result: error and errors children are paired with error.MonarchOldError
 * and error.MonarchError, resultCode is the one simple node, and no arrayParseableObjects table is
 * given.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AlertsMaintenance extends com.rensatec.compass.model.parsing.ParseableObject{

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


	public AlertsMaintenance(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
