/*
 * Declares how an account node is read: the constructor gives ParseableObject a null
 * arrayParseableObjects table, a table pairing alerts, lists and associatedContacts with class
 * names under the parsing package, and accountNumber and numberOfConfiguredAlerts as simple nodes.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Account extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"alerts","alerts.Alerts"},
		{"lists","alerts.Lists"},
		{"associatedContacts","alerts.AccountAssociatedContacts"}
	};	

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"accountNumber",
		"numberOfConfiguredAlerts"
	};
	
	public Account(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
