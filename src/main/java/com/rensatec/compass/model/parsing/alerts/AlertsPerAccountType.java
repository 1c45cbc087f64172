/*
 * Describes the alerts-per-account-type response: besides error and errors, it pairs accountTypes
 * with alerts.AlertAccountTypes and alertOptions with alerts.AlertOptions, and lists
 * accountTypesNumber as a simple node. Those two child classes in turn hold codesPerAccType and
 * alertOption entries.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AlertsPerAccountType extends com.rensatec.compass.model.parsing.ParseableObject{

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
		{"accountTypes","alerts.AlertAccountTypes"},
		{"alertOptions","alerts.AlertOptions"}
	};	

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"accountTypesNumber"
	};
	
	public AlertsPerAccountType(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
