/*
 * Contacts container whose only table row binds customerContact elements to CustomerContact; it
 * declares no text fields and no single child objects.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CustomerContacts extends ParseableObject{

	private static String [][] arrayParseableObjects = {
		{"customerContact", "dashboard.CustomerContact"}, 
	};
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = null;
	public CustomerContacts(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
