/*
 * Configures a PopMoney contacts reply by mapping GetContactsResultDoc to the popmoney contacts
 * result doc class, passing null array and simple node tables, and setting the contacts
 * notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyContactsResponse extends ParseableObject {

	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"GetContactsResultDoc", 
			"popmoney.PopMoneyContactsResultDoc"},
	};
	private static String []   simpleNodes = null;
	
	public PopMoneyContactsResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPopMoneyContacts";
	}
}
