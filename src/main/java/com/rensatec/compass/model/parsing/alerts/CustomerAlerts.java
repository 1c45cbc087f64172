/*
 * Describes the customer-alerts response: error and errors are paired with error.MonarchOldError
 * and error.MonarchError, accounts with alerts.Accounts, and resultCode is the one simple node;
 * arrayParseableObjects is null.
 */
package com.rensatec.compass.model.parsing.alerts;

public class CustomerAlerts extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"error","error.MonarchOldError"},
		{"errors", "error.MonarchError"},
		{"accounts", "alerts.Accounts"}
	};	

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"resultCode"
	};

	
	public CustomerAlerts(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
