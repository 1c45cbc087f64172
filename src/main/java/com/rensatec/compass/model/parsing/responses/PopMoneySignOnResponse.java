/*
 * Configures a PopMoney sign-on reply: UserSignOnWithSummaryResponseResultDoc maps to the popmoney
 * sign-on result doc class, the other two tables are null, and a sign-on notification name is
 * stored.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneySignOnResponse extends ParseableObject {

	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"UserSignOnWithSummaryResponseResultDoc", 
				"popmoney.PopMoneySignOnResultDoc"},
	};
	private static String []   simpleNodes = null;
	
	public PopMoneySignOnResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPopMoneySignOn";
	}
}
