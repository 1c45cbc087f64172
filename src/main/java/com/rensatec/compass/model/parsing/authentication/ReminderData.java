/*
 * Declares accountNumber and email as simple nodes, with both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ReminderData extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = {
		"accountNumber", 
		"email"
	};
	
	public ReminderData(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
