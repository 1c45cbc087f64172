/*
 * Describes the associated-contacts node: email and sms children are paired with alerts.Email and
 * alerts.SMS, and both the arrayParseableObjects table and the simple-node list are null.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AccountAssociatedContacts extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"email", "alerts.Email"},
		{"sms", "alerts.SMS"}
	};

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = null;


	public AccountAssociatedContacts(){
		// Every instance passes the same static arrays to the superclass constructor.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
