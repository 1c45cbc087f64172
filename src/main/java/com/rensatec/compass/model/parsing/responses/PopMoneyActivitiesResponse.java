/*
 * Configures a PopMoney activities reply: the GetActivitiesResultDoc node maps to a popmoney
 * result doc class with a different name, there are no array or simple nodes, and an activities
 * notification is named.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyActivitiesResponse extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{"GetActivitiesResultDoc",
			"popmoney.PopMoneyActivitiesResultDoc"},
	};
	private static String[] simpleNodes = null;

	public PopMoneyActivitiesResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPopMoneyActivities";
	}
	
}
