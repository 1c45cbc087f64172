/*
 * Contact entry node holding three plain text fields, contactNumber, deliveryData and SMSEnabled,
 * and no child objects, since both object tables are null.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CustomerContact extends ParseableObject{

	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = {
		"contactNumber",
		"deliveryData",
		"SMSEnabled",
	};
	public CustomerContact(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
