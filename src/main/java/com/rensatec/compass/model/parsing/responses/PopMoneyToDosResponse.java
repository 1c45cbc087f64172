/*
 * Configures a PopMoney to-dos reply, mapping GetToDosResultDoc to the popmoney to-dos result doc
 * class, with null array and simple node tables and its own notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyToDosResponse extends ParseableObject {

	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"GetToDosResultDoc", 
				"popmoney.PopMoneyToDosResultDoc"},
	};
	private static String []   simpleNodes = null;
	
	public PopMoneyToDosResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPopMoneyToDos";
	}
}
